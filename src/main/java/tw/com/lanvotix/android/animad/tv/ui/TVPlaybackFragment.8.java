package tw.com.lanvotix.android.animad.tv.ui;
import static android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_MENU;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.VideoSupportFragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.HttpDataSource;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.player.InitController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import unnamed.ColorResolver;

// Player event listener, native ad manager, auto-play-next countdown, elapsed-time timer,
// init callbacks and D-pad key handling of the playback screen. Helpers these use that are
// declared elsewhere in this class:
//   static TVBaseActivity getActivity2(TVPlaybackFragment fragment)
//   static VideoData getVideoData(TVPlaybackFragment fragment)
//   static AdController getAdController(TVPlaybackFragment fragment)
//   static AspectRatioFrameLayout getVideoFrame(TVPlaybackFragment fragment)
//   static InitController getInitController(TVPlaybackFragment fragment)
//   static PlayerManager getPlayer(TVPlaybackFragment fragment)
//   static TVPlayerGlue getPlayerGlue(TVPlaybackFragment fragment)
//   static void callPauseDanmaku(TVPlaybackFragment fragment)
//   static AutoPlayNextHandler getAutoPlayNextHandler(TVPlaybackFragment fragment)
//   static void callHidePlaySpeedView(TVPlaybackFragment fragment)
//   static void callHideProgressView(TVPlaybackFragment fragment)
//   static void callHideQualityView(TVPlaybackFragment fragment)
//   static AdsManager getAdsManager(TVPlaybackFragment fragment)
//   static void callResumeDanmaku(TVPlaybackFragment fragment)
//   static InitController.InitPlayListener getInitControllerListener(TVPlaybackFragment fragment)
//   static void invokeShowProgressView(TVPlaybackFragment fragment)
//   static NativeAdListener getNativeAdListener(TVPlaybackFragment fragment)
//   static void hideDanmakuSizeViewFor(TVPlaybackFragment fragment)
//   static void hideEpisodeViewFor(TVPlaybackFragment fragment)
//   static View getProgressBar(TVPlaybackFragment fragment)
//   static View getQualityView(TVPlaybackFragment fragment)
//   static boolean checkAutoPlayNextEnabled(TVPlaybackFragment fragment)
//   static void callOnAnimeResponseCode403(TVPlaybackFragment fragment)
//   static Bahamut getBahamut(TVPlaybackFragment fragment)
//   static void callPrepareAutoPlayNext(TVPlaybackFragment fragment)
//   static void callRecordVideoWatch(TVPlaybackFragment fragment)
//   static void clearAutoPlayNextHandler(TVPlaybackFragment fragment)
//   static void callResetVideoWatchRecord(TVPlaybackFragment fragment)
//   static View getDanmakuSizeView(TVPlaybackFragment fragment)
//   static DanmakuViewModel getDanmakuViewModel(TVPlaybackFragment fragment)
//   static View getEpisodeView(TVPlaybackFragment fragment)
//   static Handler getHandler(TVPlaybackFragment fragment)
//   static void applySelectedTrack(TVPlaybackFragment fragment)
//   static boolean isAdxAdPlaying(TVPlaybackFragment fragment)
//   static void triggerShowDanmakuView(TVPlaybackFragment fragment)
//   static void setLastPosition(TVPlaybackFragment fragment, long position)
//   static boolean isDanmakuSizeViewShown(TVPlaybackFragment fragment)
//   static boolean isEpisodeViewShown(TVPlaybackFragment fragment)
//   static boolean isPlaySpeedViewShown(TVPlaybackFragment fragment)
//   static boolean isPlayingAnime2(TVPlaybackFragment fragment)
//   static void invokeShowR18LoginNotice(TVPlaybackFragment fragment)
//   static boolean isQualityViewShown(TVPlaybackFragment fragment)
//   static boolean isRatingScreenShown(TVPlaybackFragment fragment)
//   static boolean isRewardTutorialShown(TVPlaybackFragment fragment)
//   static void callStartAdTimer(TVPlaybackFragment fragment)
//   static void callElapse(TVPlaybackFragment fragment)
//   static void startAutoPlayActivity(TVPlaybackFragment fragment, long sn)
//   static View getPlaySpeedView(TVPlaybackFragment fragment)
//   static void callFetchToken(TVPlaybackFragment fragment)
//   static void callStopAdTimer(TVPlaybackFragment fragment)
//   static void hideDanmakuViewFor(TVPlaybackFragment fragment)
//   void setupQualityList()
//   void startTimer()
//   void pauseTimer()
//   void stopTimer()
//   void updateLastPosition()
public class TVPlaybackFragment extends VideoSupportFragment {

    public class PlayerEventListener implements PlayerManager.Listener {

        @Override
        public final void onInitComplete() {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // While a native ad is attached, play/pause drives the ad countdown and ad timer
            // instead of the danmaku. Starting content playback also closes the episode, quality,
            // speed and danmaku-size panels.
            if (isPlaying) {
                if (getAdController(TVPlaybackFragment.this) != null && getAdController(TVPlaybackFragment.this).isAttached()) {
                    getAdController(TVPlaybackFragment.this).startCountDown();
                    callStartAdTimer(TVPlaybackFragment.this);
                } else {
                    callResumeDanmaku(TVPlaybackFragment.this);
                    hideEpisodeViewFor(TVPlaybackFragment.this);
                    callHideQualityView(TVPlaybackFragment.this);
                    callHidePlaySpeedView(TVPlaybackFragment.this);
                    hideDanmakuSizeViewFor(TVPlaybackFragment.this);
                }
            } else {
                if (getAdController(TVPlaybackFragment.this) != null && getAdController(TVPlaybackFragment.this).isAttached()) {
                    getAdController(TVPlaybackFragment.this).stopCountDown();
                    callStopAdTimer(TVPlaybackFragment.this);
                } else {
                    callPauseDanmaku(TVPlaybackFragment.this);
                }
            }
        }

        @Override
        public final void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason) {
            // Being at or past the end counts only when the duration is positive, so a zero or
            // non-positive duration never schedules the end handling here.
            if (getPlayer(TVPlaybackFragment.this).getCurrentPosition() >=
                getPlayer(TVPlaybackFragment.this).getDuration() &&
                getPlayer(TVPlaybackFragment.this).getDuration() > 0) {

                // Runs the STATE_ENDED branch one second later through the fragment handler, even
                // if the player itself never reports ENDED.
                getHandler(TVPlaybackFragment.this).postDelayed(this::endPlaybackState, 1000L);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_BUFFERING:
                    invokeShowProgressView(TVPlaybackFragment.this);
                    callPauseDanmaku(TVPlaybackFragment.this);
                    pauseTimer();
                    break;

                case Player.STATE_ENDED:
                    // The ENDED work runs only when the position has reached the duration, or the
                    // duration is zero or less. An ENDED report short of the end does nothing.
                    if (getPlayer(TVPlaybackFragment.this).getCurrentPosition() >=
                            getPlayer(TVPlaybackFragment.this).getDuration() ||
                        getPlayer(TVPlaybackFragment.this).getDuration() <= 0) {

                        callRecordVideoWatch(TVPlaybackFragment.this);

                        getVideoFrame(TVPlaybackFragment.this).setBackgroundResource(R.color.player_transparent_dark);

                        callHideProgressView(TVPlaybackFragment.this);

                        // Stores the full duration as the last position, so the saved position
                        // marks the episode as watched to the end.
                        setLastPosition(TVPlaybackFragment.this, getPlayer(TVPlaybackFragment.this).getDuration());
                        updateLastPosition();

                        stopTimer();

                        // Auto-play-next is prepared only for anime playback with the setting
                        // enabled. Otherwise playback simply stops here.
                        if (isPlayingAnime2(TVPlaybackFragment.this)) {
                            if (checkAutoPlayNextEnabled(TVPlaybackFragment.this))
                                callPrepareAutoPlayNext(TVPlaybackFragment.this);
                        }
                    }
                    break;

                case Player.STATE_IDLE:
                    invokeShowProgressView(TVPlaybackFragment.this);
                    callPauseDanmaku(TVPlaybackFragment.this);
                    break;

                case Player.STATE_READY:
                    // This mirrors the ENDED check: a READY report at or past a positive duration
                    // leaves the ended state alone.
                    if (getPlayer(TVPlaybackFragment.this).getCurrentPosition() <
                        getPlayer(TVPlaybackFragment.this).getDuration() ||
                        getPlayer(TVPlaybackFragment.this).getDuration() <= 0) {

                        getVideoFrame(TVPlaybackFragment.this).setBackgroundColor(Color.TRANSPARENT);

                        callHideProgressView(TVPlaybackFragment.this);

                        // Track, quality list and timer are set up only when playback will
                        // actually run. A paused READY only pauses the elapsed-time timer.
                        if (getPlayer(TVPlaybackFragment.this).getPlayWhenReady()) {
                            applySelectedTrack(TVPlaybackFragment.this);
                            setupQualityList();
                            startTimer();
                        } else
                            pauseTimer();

                        // With an ad attached, the steps below are skipped: any auto-play
                        // countdown stays, and danmaku is not shown or resumed.
                        if (getAdController(TVPlaybackFragment.this) != null &&
                            getAdController(TVPlaybackFragment.this).isAttached()) {
                            break;
                        }

                        // Playback became ready again, for example after seeking back from the
                        // end, so a running auto-play countdown is stopped and its label removed.
                        // The queued messages are dropped and the handler reference cleared.
                        if (getAutoPlayNextHandler(TVPlaybackFragment.this) != null) {
                            AutoPlayNextHandler.cancelCountdown(getAutoPlayNextHandler(TVPlaybackFragment.this));
                            getAutoPlayNextHandler(TVPlaybackFragment.this).removeCallbacksAndMessages(null);
                            clearAutoPlayNextHandler(TVPlaybackFragment.this);
                        }

                        if (getDanmakuViewModel(TVPlaybackFragment.this).isShowDanmaku())
                            triggerShowDanmakuView(TVPlaybackFragment.this);
                        else
                            hideDanmakuViewFor(TVPlaybackFragment.this);

                        callResumeDanmaku(TVPlaybackFragment.this);
                    }
                    break;
            }
        }

        private void endPlaybackState() {
            onPlaybackStateChanged(Player.STATE_ENDED);
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            // A seek while paused restarts playback. Other discontinuity reasons leave the play
            // state unchanged.
            if (Player.DISCONTINUITY_REASON_SEEK == reason) {
                if (getPlayerGlue(TVPlaybackFragment.this) != null &&
                        !getPlayerGlue(TVPlaybackFragment.this).isPlaying()) {

                    getPlayerGlue(TVPlaybackFragment.this).play();
                }
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Analytics.debugLog("onPlayerError", new AnalyticsParams()
                    .put("errorMessage", String.valueOf(error.getMessage())));

            Throwable throwable = error.getCause();
            // An HTTP 403 goes to the fragment's 403 handling. Other HTTP response codes get no
            // toast, and only non-HTTP causes show the generic error toast. The timer stops in
            // every case.
            if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                if (((HttpDataSource.InvalidResponseCodeException) throwable).responseCode == 403)
                    callOnAnimeResponseCode403(TVPlaybackFragment.this);
            } else
                getActivity2(TVPlaybackFragment.this).showToast(R.string.player_controller_on_error, Toast.LENGTH_SHORT);

            stopTimer();
        }

        @Override
        public final void onRenderedFirstFrame() {

        }

        @Override
        public final void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        }

        @Override
        public final void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        }
    }

    public class DpadKeyDownListener implements TVPlaybackActivity.OnDpadKeyDownListener {

        @Override
        public void onDpadKeyDown(int keyCode, KeyEvent event) {

            // Screens take keys in a fixed order. The init screen comes first, then the rating
            // screen, the reward tutorial, the ADX ad and the native ad, and only then normal
            // playback. Each one that is showing consumes the key and returns.
            if (getInitController(TVPlaybackFragment.this) != null &&
                    getInitController(TVPlaybackFragment.this).isAttached()) {
                if (KEYCODE_BACK == keyCode)
                    getInitControllerListener(TVPlaybackFragment.this).onInitBack();
                else if (KEYCODE_DPAD_CENTER == keyCode ||
                        KEYCODE_ENTER == keyCode)
                    getInitControllerListener(TVPlaybackFragment.this).onInitPlay();

                return;
            }

            // While the rating screen is shown, every key is swallowed.
            if (isRatingScreenShown(TVPlaybackFragment.this))
                return;

            if (isRewardTutorialShown(TVPlaybackFragment.this)) {
                if (KEYCODE_DPAD_CENTER == keyCode ||
                        KEYCODE_ENTER == keyCode) {
                    Button button = getVideoFrame(TVPlaybackFragment.this).findViewById(R.id.rewarded_video_tutorial_play_button);
                    if (button != null) {
                        // ENTER is consumed on the tutorial, but only DPAD_CENTER clicks the play
                        // button.
                        if (KEYCODE_DPAD_CENTER == keyCode)
                            button.performClick();
                    }
                }

                return;
            }

            if (isAdxAdPlaying(TVPlaybackFragment.this) &&
                getAdsManager(TVPlaybackFragment.this) != null) {
                if ((KEYCODE_DPAD_CENTER == keyCode ||
                        KEYCODE_ENTER == keyCode)) {
                    getAdsManager(TVPlaybackFragment.this).skip();
                }

                return;
            }

            if (getAdController(TVPlaybackFragment.this) != null &&
                getAdController(TVPlaybackFragment.this).isAttached()) {
                if (KEYCODE_DPAD_CENTER == keyCode ||
                        KEYCODE_ENTER == keyCode) {
                    // A native ad is skipped only while the controls overlay is hidden, so a
                    // centre press on visible controls is not taken as a skip.
                    if (!isControlsOverlayVisible() &&
                            getAdController(TVPlaybackFragment.this).isAdSkippable()) {
                        getAdController(TVPlaybackFragment.this).skipAd();
                    }
                }

                return;
            }

            // Any key that reaches normal playback handling resets the video watch record first.
            callResetVideoWatchRecord(TVPlaybackFragment.this);

            switch (keyCode) {
                case KEYCODE_MENU:
                // Key code 257 opens the overlay the same way as MENU.
                case 257:
                    showControlsOverlay(true);
                    return;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    getPlayerGlue(TVPlaybackFragment.this).next();
                    return;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    getPlayerGlue(TVPlaybackFragment.this).previous();
                    return;

                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    getPlayerGlue(TVPlaybackFragment.this).fastForward();
                    return;

                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    getPlayerGlue(TVPlaybackFragment.this).rewind();
                    return;

                case KeyEvent.KEYCODE_BACK:
                    // BACK closes every panel that is currently shown, not just one. It never
                    // falls through to the overlay delay below.
                    if (getQualityView(TVPlaybackFragment.this) != null &&
                            isQualityViewShown(TVPlaybackFragment.this))
                        callHideQualityView(TVPlaybackFragment.this);

                    if (getEpisodeView(TVPlaybackFragment.this) != null && isEpisodeViewShown(TVPlaybackFragment.this))
                        hideEpisodeViewFor(TVPlaybackFragment.this);

                    if (getPlaySpeedView(TVPlaybackFragment.this) != null && isPlaySpeedViewShown(TVPlaybackFragment.this))
                        callHidePlaySpeedView(TVPlaybackFragment.this);

                    if (getDanmakuSizeView(TVPlaybackFragment.this) != null && isDanmakuSizeViewShown(TVPlaybackFragment.this))
                        hideDanmakuSizeViewFor(TVPlaybackFragment.this);

                    return;
            }

            // Keys not handled above, such as D-pad moves, push back the auto-hide of the controls
            // overlay.
            if (getPlayerGlue(TVPlaybackFragment.this) != null)
                getPlayerGlue(TVPlaybackFragment.this).delayHideControlOverlay();
        }
    }

    public class InitControllerListener implements InitController.InitPlayListener {

        @Override
        public void onInitBack() {
            getActivity2(TVPlaybackFragment.this).supportFinishAfterTransition();
        }

        @Override
        public void onInitPlay() {
            if (getVideoData(TVPlaybackFragment.this) == null)
                return;

            // Ratings 5 and 6 require a logged-in account
            if ((5 == getVideoData(TVPlaybackFragment.this).rating ||
                    6 ==
                            getVideoData(TVPlaybackFragment.this).rating) &&
                    !getBahamut(TVPlaybackFragment.this).isLogged())
                invokeShowR18LoginNotice(TVPlaybackFragment.this);
            else {
                // The progress bar is shown before the token fetch starts and is left for later
                // code to hide.
                if (getInitController(TVPlaybackFragment.this) != null)
                    getInitController(TVPlaybackFragment.this).setProgressBarVisibility(View.VISIBLE);

                callFetchToken(TVPlaybackFragment.this);
            }
        }
    }

    /**
     * Drives a native ad overlay with a skip countdown of INIT_COUNTDOWN seconds, ticking once per
     * COUNT_DOWN_INTERVAL_MS on the main looper.
     */
    public class NativeAdManager implements View.OnClickListener {

        private static final int INIT_COUNTDOWN = 30;
        private static final int COUNT_DOWN_INTERVAL_MS = 1000;

        private NativeAdHandler handler;
        private int countdown;
        private String countdownString;
        private ForegroundColorSpan countdownSpan;
        private NativeAdView nativeAdView;
        private TextView skipButton;
        private boolean adSkippable;
        private boolean adAttached;
        private boolean isSupplement;

        public NativeAdManager() {
            handler = new NativeAdHandler();
            countdownString = getActivity2(TVPlaybackFragment.this).getString(R.string.player_controller_ad_skip_format);
            countdownSpan = new ForegroundColorSpan(ColorResolver.getColor(getActivity2(TVPlaybackFragment.this), R.color.colorAccent));
            countdown = INIT_COUNTDOWN;
            adAttached = false;
            isSupplement = false;
        }

        public void inflateAd(NativeAd ad) {
            if (getActivity2(TVPlaybackFragment.this) == null ||
                    getActivity2(TVPlaybackFragment.this).isFinishing())
                return;

            nativeAdView = (NativeAdView) View.inflate(getActivity2(TVPlaybackFragment.this), R.layout.player_native_ad_layout, null);

            MediaView mediaView = nativeAdView.findViewById(R.id.media_view);
            nativeAdView.setMediaView(mediaView);

            TextView headlineView = (TextView) nativeAdView.findViewById(R.id.headline_view);
            headlineView.setText(ad.getHeadline());
            nativeAdView.setHeadlineView(headlineView);

            TextView bodyView = (TextView) nativeAdView.findViewById(R.id.body_view);
            bodyView.setText(ad.getBody());
            nativeAdView.setBodyView(bodyView);

            TextView callToActionView = (TextView) nativeAdView.findViewById(R.id.call_to_action_button);
            callToActionView.setText(ad.getCallToAction());
            nativeAdView.setCallToActionView(callToActionView);

            if (ad.getIcon() != null) {
                ImageView iconView = (ImageView) nativeAdView.findViewById(R.id.icon_view);
                iconView.setImageDrawable(ad.getIcon().getDrawable());
                iconView.setVisibility(View.VISIBLE);
                nativeAdView.setIconView(iconView);
            }

            if (ad.getAdvertiser() != null) {
                TextView advertiserView = (TextView) nativeAdView.findViewById(R.id.advertiser_view);
                advertiserView.setText(ad.getAdvertiser());
                advertiserView.setVisibility(View.VISIBLE);
                nativeAdView.setAdvertiserView(advertiserView);
            }

            // Every newly inflated ad starts unskippable. Only the countdown reaching zero enables
            // skipping.
            adSkippable = false;

            skipButton = (TextView) nativeAdView.findViewById(R.id.skip_button);
            skipButton.setOnClickListener(this);

            // Shows the current count before attaching. The first tick is sent right away by
            // attachAd, so 30 is quickly replaced by 29.
            updateCountdown();

            nativeAdView.setNativeAd(ad);

            getProgressBar(TVPlaybackFragment.this).setVisibility(View.GONE);

            attachAd();
        }

        @Override
        public void onClick(View v) {
            if (R.id.skip_button == v.getId()) {
                skipAd();
            }
        }

        public boolean isAdAttached() {
            return adAttached;
        }

        public void attachAd() {
            // A view can have only one parent, so the ad view is removed from any earlier
            // container before being added to the video frame.
            if (nativeAdView.getParent() != null)
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);

            getVideoFrame(TVPlaybackFragment.this).addView(nativeAdView);

            adAttached = true;

            // Hides the controls overlay without animation so the ad is fully visible.
            hideControlsOverlay(false);

            startCountdown();
        }

        public void detachAd() {
            if (nativeAdView.getParent() != null)
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);

            adAttached = false;

            // The countdown value is kept. A later attach resumes from it rather than from
            // INIT_COUNTDOWN.
            handler.removeCallbacksAndMessages(null);
        }

        public void startCountdown() {
            handler.sendEmptyMessage(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        public void stopCountdown() {
            // Only pending ticks are removed, so startCountdown continues from the current value.
            handler.removeMessages(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        public void updateCountdown() {
            // At zero a supplement ad skips itself. Otherwise the label switches to the plain skip
            // text and takes focus, so a D-pad press can skip.
            if (countdown <= 0) {
                if (isSupplement) {
                    adSkippable = true;

                    skipAd();
                } else {
                    skipButton.setText(R.string.player_controller_ad_skip);
                    skipButton.requestFocus();
                }
            } else {
                // The accent colour covers as many characters as the number has digits, starting
                // at index 15 for supplement ads and 0 otherwise. For example, 12 highlights two
                // characters.
                int softIndex = 0;

                String countdownString =
                        String.format(this.countdownString, countdown);

                if (isSupplement)
                    softIndex = 15;

                final int countdownLength = String.valueOf(countdown).length();

                SpannableString text = new SpannableString(countdownString);
                text.setSpan(countdownSpan, softIndex, softIndex + countdownLength, SPAN_INCLUSIVE_INCLUSIVE);

                skipButton.setText(text);
            }
        }

        public void skipAd() {
            // Does nothing until the countdown has enabled skipping, which also makes early clicks
            // on the skip button no-ops.
            if (adSkippable) {
                if (getNativeAdListener(TVPlaybackFragment.this) != null) {
                    getNativeAdListener(TVPlaybackFragment.this).onNativeAdSkip();
                }
            }
        }

        public void setIsSupplement(boolean isSupplement) {
            this.isSupplement = isSupplement;
        }

        public void setCountdown(String text, int countdown) {
            countdownString = text;
            // The argument is seconds already elapsed. Passing 10 leaves 30 - 10 = 20 seconds to
            // count down.
            this.countdown = INIT_COUNTDOWN - countdown;
        }

        public void destroy() {
            if (nativeAdView != null)
                nativeAdView.destroy();

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        public class NativeAdHandler extends Handler {

            static final int MESSAGE_COUNTDOWN = 1;

            public NativeAdHandler() {
                super(Looper.getMainLooper());
            }

            @Override
            public void handleMessage(@NonNull Message message) {
                switch (message.what) {
                    case MESSAGE_COUNTDOWN:
                        // When a tick finds the count at zero, the ad becomes skippable and no
                        // further tick is scheduled. For non-supplement ads this happens one
                        // interval after the label turns to the skip text.
                        if (countdown <= 0)
                            adSkippable = true;
                        else {
                            -- countdown;

                            updateCountdown();

                            sendEmptyMessageDelayed(message.what, COUNT_DOWN_INTERVAL_MS);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Counts down to auto-playing the next episode, with a label at the bottom of the video frame
     * updated once per DELAY.
     */
    public class AutoPlayNextHandler extends Handler {

        public static final int MESSAGE_COUNT_DOWN = 1;
        public static final int DELAY = 1000;

        private int countdown;
        private String countdownString;
        private ForegroundColorSpan countdownSpan;
        private TextView countdownText;

        public AutoPlayNextHandler(Context context, Looper looper) {
            super(looper);

            countdown = 5;
            countdownString = context.getString(R.string.player_controller_auto_play_next_notice);
            countdownSpan = new ForegroundColorSpan(ColorResolver.getColor(context, R.color.colorAccent));
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case MESSAGE_COUNT_DOWN:
                    // From a start of 5, the label shows 5, then 4 through 0 a second apart, and
                    // the next episode starts on the tick after 0, about six seconds after
                    // beginCountdown.
                    if (countdown > 0) {
                        updateCountdownText(-- countdown);

                        sendEmptyMessageDelayed(message.what, DELAY);
                    } else
                        playNext();
                    break;
            }
        }

        public static void beginCountdown(AutoPlayNextHandler handler) {
            handler.startCountdown();
        }

        private void startCountdown() {
            showCountdownText();

            sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, DELAY);
        }

        private void stopCountdown() {
            removeCountdownText();

            removeMessages(MESSAGE_COUNT_DOWN);
        }

        public static void cancelCountdown(AutoPlayNextHandler handler) {
            handler.stopCountdown();
        }

        private void playNext() {
            // Uses nextSn from the current video data, so that data must still be present when the
            // countdown finishes.
            startAutoPlayActivity(TVPlaybackFragment.this, getVideoData(TVPlaybackFragment.this).nextSn);
        }

        private void showCountdownText() {
            countdownText = new TextView(getActivity2(TVPlaybackFragment.this));

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity2(TVPlaybackFragment.this).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // The bottom margin is 8% of the screen height. On a screen 1080 pixels high that is
            // 86 pixels.
            params.bottomMargin = (int) (metrics.heightPixels * 0.08f);

            countdownText.setLayoutParams(params);
            countdownText.setText(getCountdownSpan(countdown));
            countdownText.setTextAppearance(getActivity2(TVPlaybackFragment.this), android.R.style.TextAppearance_Large);

            getVideoFrame(TVPlaybackFragment.this).addView(countdownText);
        }

        private void removeCountdownText() {
            // Safe to call repeatedly, because the reference is cleared once the label is removed.
            if (countdownText != null) {
                getVideoFrame(TVPlaybackFragment.this).removeView(countdownText);
                countdownText = null;
            }
        }

        private void updateCountdownText(int number) {
            countdownText.setText(getCountdownSpan(number));
        }

        private SpannableString getCountdownSpan(int number) {
            String countdownString = String.format(this.countdownString, number);

            final int countdownLength = String.valueOf(number).length();

            SpannableString text = new SpannableString(countdownString);
            // The highlight starts at character 3 and spans the digits of the number. It relies on
            // the format string placing the number there.
            text.setSpan(countdownSpan, 3, 3 + countdownLength, SPAN_INCLUSIVE_INCLUSIVE);

            return text;
        }
    }

    /**
     * Counts seconds of playback with one message per DELAY and calls callElapse after every 60
     * ticks.
     */
    public class ElapseTimer extends Handler {

        public static final int MESSAGE_ELAPSE = 1;
        public static final int DELAY = 1000;

        private int playedTime;
        private int reportTime;

        public ElapseTimer(Looper looper) {
            super(looper);

            playedTime = 0;
            reportTime = 0;
        }

        public long getPlayedTime() {
            // playedTime counts ticks of one second. For example, 90 ticks return 90000 ms.
            return playedTime * 1000L;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            // If another tick is already queued, this one is dropped. Repeated starts therefore
            // collapse into a single chain instead of counting faster.
            if (hasMessages(MESSAGE_ELAPSE))
                return;

            switch (message.what) {
                case MESSAGE_ELAPSE:
                    ++ playedTime;

                    // reportTime restarts after each report, so callElapse fires once per 60
                    // ticks, at 60, 120 and so on seconds of playedTime.
                    if ((++ reportTime) % 60 == 0) {
                        callElapse(TVPlaybackFragment.this);

                        reportTime = 0;
                    }

                    sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
                    break;
            }
        }

        public void resetPlayedTime() {
            // Only the counters are reset. Any queued tick keeps running.
            playedTime = 0;
            reportTime = 0;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
}
