package tw.com.lanvotix.android.animad.tv.ui;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;

import androidx.leanback.app.VideoSupportFragment;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.util.TimerTask;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.player.AdController;
import tw.com.lanvotix.android.animad.tv.player.TVPlayerGlue;
import tw.com.lanvotix.android.animad.util.CountDownHandler;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import unnamed.IndexedRunnable;

public class TVPlaybackFragment extends VideoSupportFragment {

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public class SurafaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // From API 34 on, a layer with a zero-size buffer is built to hold the video surface.
            // Reparenting is repeated in surfaceChanged.
            if (DeviceHelper.isAtLeastUpsideDownCake()) {
                TVPlaybackFragment.setSurfaceControl(TVPlaybackFragment.this,
                        new SurfaceControl.Builder()
                                .setName("playback")
                                .setBufferSize(0, 0)
                                .build());
                // Failures are ignored, so playback goes on with the surface where it is.
                try {
                    TVPlaybackFragment.callReparentFixedFrameRateSurface(TVPlaybackFragment.this,
                            TVPlaybackFragment.this.getSurfaceView());
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (DeviceHelper.isAtLeastUpsideDownCake()) {
                try {
                    TVPlaybackFragment.callReparentFixedFrameRateSurface(TVPlaybackFragment.this,
                            TVPlaybackFragment.this.getSurfaceView());
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    public class AdxErrorListener implements AdErrorEvent.AdErrorListener {

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            Analytics.logAdError("onImaAdError", adErrorEvent);

            if (getContext() == null || isDetached())
                return;
            else {
                TVPlaybackFragment.getHandler(TVPlaybackFragment.this)
                        .post(new IndexedRunnable(TVPlaybackFragment.this, 13));

                TVPlaybackFragment.setAdxAdPlaying(TVPlaybackFragment.this, false);
                TVPlaybackFragment.skipImaAdWith(TVPlaybackFragment.this);

                // The bounds check keeps get() from throwing once every priority has been tried.
                if (TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                        < TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this).size()) {
                    AdType adPriority = (AdType) TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this)
                            .get(TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this));
                    // The next priority is tried only if the current slot is an IMA-backed type.
                    // Otherwise the error ends here.
                    if (AdType.IMA == adPriority || AdType.GOOGLE == adPriority)
                        TVPlaybackFragment.callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }
    }

    public class AdxLoadedListener implements AdsLoader.AdsLoadedListener {

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // The bounds check keeps get() from throwing when the priority list is used up.
            if (TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                    < TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this).size()) {
                AdType adPriority = (AdType) TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this)
                        .get(TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this));

                Analytics.logEvent("onImaAdManagerLoaded", "AD");

                if (TVPlaybackFragment.getBaseActivity(TVPlaybackFragment.this) == null)
                    return;

                // The loaded manager is kept only if the current slot still expects IMA. Otherwise
                // it is dropped without init.
                if (AdType.IMA == adPriority || AdType.GOOGLE == adPriority) {
                    TVPlaybackFragment.setAdsManager(TVPlaybackFragment.this, adsManagerLoadedEvent.getAdsManager());
                    // Listeners are attached before init() so no event raised after init is
                    // missed.
                    TVPlaybackFragment.getAdsManager(TVPlaybackFragment.this).addAdErrorListener(new AdxErrorListener());
                    TVPlaybackFragment.getAdsManager(TVPlaybackFragment.this).addAdEventListener(new AdxEventListener());
                    TVPlaybackFragment.getAdsManager(TVPlaybackFragment.this).init();
                }
            }
        }
    }

    public class AdControllerListener implements AdController.AdListener {

        @Override
        public void onAdEnd(VideoAdData video) {
            // Teardown order: stop the ad in the player, detach the controller so seeking and
            // danmaku work again, release the timer, then report the ad as watched.
            Analytics.logEvent("onAnimadAdEnd", "AD");
            TVPlaybackFragment.getPlayer(TVPlaybackFragment.this).stopAd();
            TVPlaybackFragment.getAdController(TVPlaybackFragment.this).detach();

            TVPlaybackFragment.callReleaseAdTimer(TVPlaybackFragment.this);

            TVPlaybackFragment.callStatAd(TVPlaybackFragment.this, video.sn, true);
        }

        @Override
        public void onAdFullScreen() {

        }

        @Override
        public void onAdSkip(VideoAdData video) {
            // A skip is torn down and reported exactly like a finished ad.
            Analytics.logEvent("onAnimadAdSkip", "AD");
            TVPlaybackFragment.getPlayer(TVPlaybackFragment.this).stopAd();
            TVPlaybackFragment.getAdController(TVPlaybackFragment.this).detach();
            TVPlaybackFragment.callReleaseAdTimer(TVPlaybackFragment.this);
            TVPlaybackFragment.callStatAd(TVPlaybackFragment.this, video.sn, true);
        }
    }

    public class AdMobRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        private CountDownHandler countDownHandler;
        // Keeps the close handling from running more than once
        private boolean hasClosed;

        public static void startAutoSkip(AdMobRewardedAdCallback callback) {
            callback.applyAutoSkipWorkAround();
        }

        // Closes the ad on its own after 32 seconds
        private void applyAutoSkipWorkAround() {
            countDownHandler = new CountDownHandler(32000L) {
                @Override
                public void onFinishCountDown() {
                    AdMobRewardedAdCallback.this.onAdDismissedFullScreenContent();
                }
            }.startCountDown();
        }

        private void skipAdForDeviceWithoutPlayServices() {
            if (!TVPlaybackFragment.isPlayServicesAvailable(TVPlaybackFragment.this)) {
                onAdDismissedFullScreenContent();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Analytics.logEvent("onAdMobRewardedAdClosed", "AD");

            // This method can be reached from the SDK, from the 32-second countdown and from
            // skipAdForDeviceWithoutPlayServices. The event above is logged on every call, but the
            // work below runs once per showing.
            if (hasClosed) {
                return;
            } else {
                // The ad timer is stopped and the ad reference cleared even when the fragment has
                // been detached. Only the later steps are skipped.
                TVPlaybackFragment.callStopAdTimer(TVPlaybackFragment.this);
                hasClosed = true;
                TVPlaybackFragment.setAdMobRewardedAd(TVPlaybackFragment.this, null);

                if (isDetached()) {
                    return;
                } else {
                    if (countDownHandler != null) {
                        countDownHandler.stopCountDown();
                        countDownHandler = null;
                    }

                    // Elapsed time is validated only once the user has earned the reward.
                    if (TVPlaybackFragment.isRewarded(TVPlaybackFragment.this))
                        TVPlaybackFragment.callValidateAdElapsedTime(TVPlaybackFragment.this);
                }
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Analytics.logAdError("onAdMobRewardedAdFailedToShow", adError);
            TVPlaybackFragment.setAdMobRewardedAd(TVPlaybackFragment.this, null);

            if (isDetached())
                return;

            // A failed showing falls through to the next ad type in the priority list.
            TVPlaybackFragment.callPlayAdWithNextPriority(TVPlaybackFragment.this);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // The stored ad is cleared as soon as it shows, so the same object is not shown twice.
            TVPlaybackFragment.setAdMobRewardedAd(TVPlaybackFragment.this, null);

            // Re-arms the close handling for this showing, since one callback object may see more
            // than one ad.
            hasClosed = false;

            Analytics.logEvent("onAdMobRewardedAdOpened", "AD");

            TVPlaybackFragment.callStartAdTimerWithFlag(TVPlaybackFragment.this);
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onAdMobRewardedAdRewarded", "AD");

            TVPlaybackFragment.markRewarded(TVPlaybackFragment.this);

            // When Play Services is not available, the ad is closed here right after the reward
            // instead of waiting for the SDK to dismiss it.
            skipAdForDeviceWithoutPlayServices();
        }
    }

    public class AdManagerRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        private CountDownHandler countDownHandler;
        // Keeps the close handling from running more than once
        private boolean hasClosed;

        public static void startAutoSkip(AdManagerRewardedAdCallback callback) {
            callback.applyAutoSkipWorkAround();
        }

        // Closes the ad on its own after 32 seconds
        private void applyAutoSkipWorkAround() {
            countDownHandler = new CountDownHandler(32000L) {
                @Override
                public void onFinishCountDown() {
                    AdManagerRewardedAdCallback.this.onAdDismissedFullScreenContent();
                }
            }.startCountDown();
        }

        private void skipAdForDeviceWithoutPlayServices() {
            if (!TVPlaybackFragment.isPlayServicesAvailable(TVPlaybackFragment.this)) {
                onAdDismissedFullScreenContent();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Analytics.logEvent("onRewardedAdClosed", "AD");

            // Same close guard as the AdMob callback: the event is logged on every call, and the
            // work below runs once per showing.
            if (hasClosed) {
                return;
            } else {
                // The ad timer is stopped and the ad reference cleared even when the fragment has
                // been detached.
                TVPlaybackFragment.callStopAdTimer(TVPlaybackFragment.this);
                hasClosed = true;
                TVPlaybackFragment.setAdManagerRewardedAd(TVPlaybackFragment.this, null);

                if (isDetached()) {
                    return;
                } else {
                    if (countDownHandler != null) {
                        countDownHandler.stopCountDown();
                        countDownHandler = null;
                    }

                    // Elapsed time is validated only once the user has earned the reward.
                    if (TVPlaybackFragment.isRewarded(TVPlaybackFragment.this))
                        TVPlaybackFragment.callValidateAdElapsedTime(TVPlaybackFragment.this);
                }
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Analytics.logAdError("onRewardedAdFailedToShow", adError);
            TVPlaybackFragment.setAdManagerRewardedAd(TVPlaybackFragment.this, null);

            if (isDetached())
                return;

            TVPlaybackFragment.callPlayAdWithNextPriority(TVPlaybackFragment.this);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            TVPlaybackFragment.setAdManagerRewardedAd(TVPlaybackFragment.this, null);

            // Re-arms the close handling for this showing.
            hasClosed = false;

            Analytics.logEvent("onRewardedAdOpened", "AD");

            TVPlaybackFragment.callStartAdTimerWithFlag(TVPlaybackFragment.this);
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onRewardedAdRewarded", "AD");

            TVPlaybackFragment.markRewarded(TVPlaybackFragment.this);

            // When Play Services is not available, the ad is closed here right after the reward.
            skipAdForDeviceWithoutPlayServices();
        }
    }

    public class NativeAdTimeoutTask extends TimerTask {
        NativeAdTimeoutHandler timeoutHandler = new NativeAdTimeoutHandler(Looper.getMainLooper());

        private NativeAdTimeoutTask() {
        }

        @Override
        public void run() {
            // run() is called on the Timer thread. Sending to a main-looper handler moves the
            // timeout work to the UI thread.
            timeoutHandler.sendEmptyMessage(0);
        }

        public NativeAdTimeoutTask(int i) {
            this();
        }
    }

    public class ImaAdTask extends TimerTask {

        ImaAdHandler imaAdHandler = new ImaAdHandler(Looper.getMainLooper());

        private ImaAdTask() {
        }

        @Override
        public void run() {
            // run() is called on the Timer thread. Sending to a main-looper handler moves the IMA
            // work to the UI thread.
            imaAdHandler.sendEmptyMessage(0);
        }

        public ImaAdTask(int i) {
            this();
        }
    }

    public class PlayerGlueControlActionListener implements TVPlayerGlue.OnControlActionListener {
        public class SeekHandler extends Handler {

            private static final int MESSAGE_SEEK_POSITION = 1;

            private static final int DELAY = 500;

            private long targetPosition;

            public SeekHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Only the last of a burst of seek requests is carried out
                if (!hasMessages(MESSAGE_SEEK_POSITION) && msg.what == MESSAGE_SEEK_POSITION) {
                    if (TVPlaybackFragment.getPlayer(TVPlaybackFragment.this) != null) {
                        seekToNewPosition();
                    }
                }
            }

            public void postDelayedSeek(long targetPosition) {
                // targetPosition is read only when the message is handled, so setting it after
                // sending still makes the newest value win.
                sendEmptyMessageDelayed(MESSAGE_SEEK_POSITION, DELAY);

                this.targetPosition = targetPosition;
            }

            private void seekToNewPosition() {
                // The buffer is cleared before seeking, so the next burst of presses counts from
                // the new position.
                PlayerGlueControlActionListener.resetSeekDeltaBuffer(PlayerGlueControlActionListener.this);

                TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).seekTo(targetPosition);

                TVPlaybackFragment.callSeekDanmakuTo(TVPlaybackFragment.this, targetPosition);

                TVPlaybackFragment.this.updateLastPosition();
            }
        }

        private SeekHandler seekHandler = new SeekHandler(Looper.getMainLooper());
        private long seekDeltaBuffer = 0;

        public static void resetSeekDeltaBuffer(PlayerGlueControlActionListener listener) {
            listener.seekDeltaBuffer = 0L;
        }

        @Override
        public void onToggleDanmaku(final boolean visible) {
            Analytics.logEvent(visible ? "打開彈幕" : "關閉彈幕", "播放頁");

            // The danmaku toggle is likewise ignored while an ad is attached.
            if (TVPlaybackFragment.getAdController(TVPlaybackFragment.this) != null
                    && TVPlaybackFragment.getAdController(TVPlaybackFragment.this).isAttached())
                return;

            TVPlaybackFragment.applyDanmakuVisibility(TVPlaybackFragment.this, visible);
            TVPlaybackFragment.getDanmakuViewModel(TVPlaybackFragment.this).saveIsShowDanmaku(visible);
            TVPlaybackFragment.showAdjustedToastText(TVPlaybackFragment.this,
                    getString(visible ? R.string.player_controller_danmaku_on : R.string.player_controller_danmaku_off));
        }

        @Override
        public void onToggleDanmakuSizeView() {
            if (TVPlaybackFragment.getDanmakuSizeView(TVPlaybackFragment.this) == null)
                TVPlaybackFragment.buildDanmakuSizeViewWith(TVPlaybackFragment.this);

            // At most one side panel is shown at a time. Opening one hides the other three, and
            // panels are built on first use.
            if (!TVPlaybackFragment.isDanmakuSizeViewShown(TVPlaybackFragment.this)) {
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
                TVPlaybackFragment.triggerShowDanmakuSizeView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
        }

        @Override
        public void onToggleEpisodeView() {
            if (TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this) == null)
                TVPlaybackFragment.buildEpisodeViewWith(TVPlaybackFragment.this);

            // Opening the episode panel hides quality, speed and danmaku size first.
            if (!TVPlaybackFragment.isEpisodeViewShown(TVPlaybackFragment.this)) {
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.triggerShowEpisodeView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
        }

        @Override
        public void onToggleQualityView() {
            if (TVPlaybackFragment.getQualityView(TVPlaybackFragment.this) == null)
                TVPlaybackFragment.callBuildQualityView(TVPlaybackFragment.this);

            // Opening the quality panel hides the other three first.
            if (!TVPlaybackFragment.isQualityViewShown(TVPlaybackFragment.this)) {
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.invokeShowQualityView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
        }

        @Override
        public void onTogglePlaySpeedView() {
            if (TVPlaybackFragment.getPlaySpeedView(TVPlaybackFragment.this) == null)
                TVPlaybackFragment.buildPlaySpeedViewWith(TVPlaybackFragment.this);

            // Opening the speed panel hides the other three first.
            if (!TVPlaybackFragment.isPlaySpeedViewShown(TVPlaybackFragment.this)) {
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.invokeShowPlaySpeedView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
        }

        @Override
        public void onFastForward(long position, boolean showUI) {
            // While an ad is attached, seeking is ignored. Detaching the controller when the ad
            // ends or is skipped lets it through again.
            if (TVPlaybackFragment.getAdController(TVPlaybackFragment.this) != null
                    && TVPlaybackFragment.getAdController(TVPlaybackFragment.this).isAttached())
                return;

            long duration = TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).getDuration();

            // A negative duration means it is not known yet, so there is nothing to measure the
            // seek against.
            if (TVPlaybackFragment.getPlayer(TVPlaybackFragment.this) == null || duration < 0)
                return;

            long currentPosition = TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).getCurrentPosition();
            long timeRemaining = duration - currentPosition;
            // Repeated presses add up in seekDeltaBuffer until the delayed seek runs, capped at
            // the time left. Example: duration 600000, current 590000, a 15000 step gives
            // min(15000, 10000) = 10000, so the seek lands at 600000.
            seekDeltaBuffer = Math.min(seekDeltaBuffer + (position - currentPosition), timeRemaining);

            position = currentPosition + seekDeltaBuffer;

            seekHandler.postDelayedSeek(position);

            if (showUI)
                TVPlaybackFragment.invokeShowProgressWidget(TVPlaybackFragment.this, 1, position, duration);
        }

        @Override
        public void onRewind(long position, boolean showUI) {
            if (TVPlaybackFragment.getAdController(TVPlaybackFragment.this) != null
                    && TVPlaybackFragment.getAdController(TVPlaybackFragment.this).isAttached())
                return;

            long duration = TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).getDuration();

            if (TVPlaybackFragment.getPlayer(TVPlaybackFragment.this) == null || duration < 0)
                return;

            long currentPosition = TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).getCurrentPosition();
            long timeAdvanced = currentPosition - position;
            // The offset is capped at currentPosition so the target never goes below zero.
            // Example: current 5000, a 10000 step gives min(10000, 5000) = 5000, so the seek lands
            // at 0.
            seekDeltaBuffer = Math.min(seekDeltaBuffer + timeAdvanced, currentPosition);

            position = currentPosition - seekDeltaBuffer;

            seekHandler.postDelayedSeek(position);

            if (showUI)
                TVPlaybackFragment.invokeShowProgressWidget(TVPlaybackFragment.this, 2, position, duration);
        }

        @Override
        public void onHideControlsOverlay(boolean runAnimation) {
            // Every side panel is closed along with the controls overlay, so none is left on
            // screen alone.
            TVPlaybackFragment.this.hideControlsOverlay(runAnimation);
            TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
            TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
            TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
            TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
        }

        @Override
        public void onSkipToNext() {
            // nextSn is used only after checkHasNextEpisode confirms there is one.
            if (TVPlaybackFragment.checkHasNextEpisode(TVPlaybackFragment.this)) {
                TVPlaybackFragment.startAutoPlayActivity(TVPlaybackFragment.this,
                        TVPlaybackFragment.getVideoData(TVPlaybackFragment.this).nextSn);
                TVPlaybackFragment.showAdjustedToastCode(TVPlaybackFragment.this, R.string.player_controller_play_next_volume);
            } else
                TVPlaybackFragment.showAdjustedToastCode(TVPlaybackFragment.this, R.string.player_controller_no_next_volume);
        }

        @Override
        public void onSkipToPrevious() {
            // prevSn is used only after checkHasPrevEpisode confirms there is one.
            if (TVPlaybackFragment.checkHasPrevEpisode(TVPlaybackFragment.this)) {
                TVPlaybackFragment.startAutoPlayActivity(TVPlaybackFragment.this,
                        TVPlaybackFragment.getVideoData(TVPlaybackFragment.this).prevSn);
                TVPlaybackFragment.showAdjustedToastCode(TVPlaybackFragment.this, R.string.player_controller_play_previous_volume);
            } else
                TVPlaybackFragment.showAdjustedToastCode(TVPlaybackFragment.this, R.string.player_controller_no_previous_volume);
        }
    }

    public class PlayStateChangeListener implements TVPlayerGlue.OnPlayStateChangeListener {

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }
    }

    public class LoginStateChangeListener implements TVPlaybackActivity.OnLoginStateChangeListener {
        @Override
        public void onLoggedIn() {
            // Login and logout both reopen playback of the same video, so the page reloads with
            // the new login state.
            TVPlaybackFragment.callStartPlaybackActivity(TVPlaybackFragment.this,
                    TVPlaybackFragment.getVideoSn(TVPlaybackFragment.this));
        }

        @Override
        public void onLoggedOut() {
            TVPlaybackFragment.callStartPlaybackActivity(TVPlaybackFragment.this,
                    TVPlaybackFragment.getVideoSn(TVPlaybackFragment.this));
        }
    }
}
