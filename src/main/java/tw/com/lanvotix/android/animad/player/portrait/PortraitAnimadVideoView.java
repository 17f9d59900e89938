/*
 * Drives one portrait-mode episode from first tap to playback. It fetches a token, ad
 * configuration and the playlist through the `bahamut` account object, runs a pre-roll ad chain,
 * then plays the stream with a danmaku overlay. The chain walks `adPriorityList` through
 * `currentAdPriorityPosition`: each ad type either plays or calls `playAdWithNextPriority`, and
 * past the end of the list a supplement countdown starts. `AdTimer`, the two rewarded-ad status
 * LiveData objects and the flags `isAdxPlaying`, `isRewarded` and `isDetached` are shared by every
 * ad path. The usual order is `onFinishInflate`, `updateVideoData` → `fetchToken` →
 * `isTokenPrepared` → `initPlay` → rating → `playAd`, then `statAd(..., true)` whose success calls
 * `playAnime`. `onDetachedFromWindow` tears all of this down and sets `isDetached`, so late
 * network or SDK callbacks return early.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.preference.PreferenceManager;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AgeAuthFragment;
import tw.com.lanvotix.android.animad.ParentModeSettingFragment;
import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsKt;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyAndAgeAuthNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerNativeAdLayoutBinding;
import tw.com.lanvotix.android.animad.databinding.VideoViewBinding;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.player.AdController;
import tw.com.lanvotix.android.animad.player.AdTimer;
import tw.com.lanvotix.android.animad.player.InitController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.RatingController;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuDrawHandler;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.status.AdStatus;
import tw.com.lanvotix.android.animad.util.CountDownHandler;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.util.OrientationManager;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.view.WatermarkView;
import tw.com.lanvotix.android.animad.viewModel.AdViewModel;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;

/**
 * Acts as the callback hub for every controller, the IMA loader and manager, the orientation
 * manager, the surface holder and the player manager. Controllers are added to and removed from
 * this view's root or its video frame as playback moves between the init screen, rating, ads and
 * anime.
 */
public class PortraitAnimadVideoView extends FrameLayout implements SurfaceHolder.Callback, PortraitAnimeController.AnimeListener, InitController.InitPlayListener,
        RatingController.RatingClickListener, AdController.AdListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener,
        OrientationManager.OrientationChangeListener, View.OnSystemUiVisibilityChangeListener, PlayerManager.Listener {

    /**
     * Each constant maps to one `AspectRatioFrameLayout` resize mode in `setVideoScaleMode`:
     * NATIVE to FIT, FIT_XY to FILL, FIT_WITH_CROP to ZOOM. The `videoScaleMode` field stores an
     * ordinal of this enum.
     */
    public enum VideoScaleMode {
        NATIVE,
        FIT_XY,
        FIT_WITH_CROP
    }

    /**
     * Connects the danmaku view's preparation to the player: once the danmaku data is ready, it
     * seeks the overlay to the playback position at which this callback was created.
     */
    public class DanmakuDrawHandlerCallback implements AnimadDanmakuDrawHandler.Callback {

        /**
         * Player position, in milliseconds, captured when the callback was built; `loadDanmaku`,
         * `fetchM3u8` and `playAnime` each pass their own current or start position.
         */
        private long startPos;

        public DanmakuDrawHandlerCallback(long startPos) {
            this.startPos = startPos;
        }

        /**
         * Pauses the overlay so comments do not scroll while the video is paused.
         */
        private void pauseDanmakuOnPrepared() {
            viewBinding.danmakuView.pause();
        }

        /**
         * Only acts when the player is ready and the anime controller is attached; otherwise the
         * prepared overlay is left untouched until a later start call.
         */
        private void seekAndResumeDanmaku() {
            danmakuViewModel.updateDanmakuData();
            // The danmaku view does not know the video position, so it is synced to `startPos`
            // through the controller before its visibility is applied.
            if (player.isReady() && animeController != null && animeController.isAttached()) {
                animeController.seekDanmakuTo(startPos);
                final boolean shouldContinue = danmakuViewModel.isShowDanmaku();
                setDanmakuVisibility(shouldContinue);

                // Handles only the case where comments are shown but the player is not set to
                // play; when the player is already playing, the overlay keeps running.
                if (shouldContinue && !player.getPlayWhenReady()) {
                    // The reloading flag is set by `loadDanmaku(..., true)`. Clearing it here
                    // makes the `togglePlay` call happen once per reload rather than on every
                    // prepare.
                    if (danmakuViewModel.isReloadingDanmaku()) {
                        danmakuViewModel.setIsReloadingDanmaku(false);
                        animeController.togglePlay();
                    } else {
                        // The 200 ms delay lets the view start drawing at the new position first;
                        // pausing immediately would leave the overlay frozen at its previous
                        // frame.
                        viewBinding.danmakuView.postDelayed(() -> {
                            pauseDanmakuOnPrepared();
                        }, 200);
                    }
                }
            }
        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {}

        @Override
        public void drawingFinished() {}

        /**
         * The danmaku library calls this from its drawing machinery, so the work is moved to the
         * UI thread, where the player and views may be touched.
         */
        @Override
        public void prepared() {
            activity.runOnUiThread(() -> {
                seekAndResumeDanmaku();
            });
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {}
    }

    /**
     * Reacts to connectivity broadcasts by checking whether a non-Wi-Fi notice is due. It is
     * registered in `onFinishInflate` and unregistered in `onDetachedFromWindow`.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();

            // Any other action on the same receiver is ignored.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }

            // The notice is considered only while content is actually playing: player ready, state
            // READY and play-when-ready set.
            if (player.isReady() && Player.STATE_READY == player.getPlaybackState() && player.getPlayWhenReady()) {
                wifiNotice();
            }
        }
    }

    /**
     * Receives the load result for the Ad Manager rewarded ad. It publishes the result through
     * `adManagerRewardedAdStatus`, which `loadAdManagerRewardedAd` reads directly or observes
     * while a load is in progress.
     */
    public class AdManagerRewardedAdLoadCallback extends RewardedAdLoadCallback {

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // The error is kept so `handleAdManagerRewardedAdFailedToLoad` can log it before
            // clearing it.
            adManagerRewardedAd = null;
            adManagerRewardedAdError = adError;
            // `MutableLiveData.setValue` must run on the main thread; observers registered in
            // `handleAdManagerRewardedAdPreparing` react to this value.
            adManagerRewardedAdStatus.setValue(AdStatus.FAILED);
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            // The ad object is kept until it is shown or the controller is reset;
            // `handleAdManagerRewardedAdPrepared` checks it for null before calling `show`.
            adManagerRewardedAd = ad;
            adManagerRewardedAdStatus.setValue(AdStatus.PREPARED);
        }

    }

    /**
     * Tracks one showing of the Ad Manager rewarded ad. The reward flag decides whether dismissal
     * continues to the anime or returns the user to the rating prompt.
     */
    public class AdManagerRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        @Override
        public void onAdDismissedFullScreenContent() {
            Analytics.logEvent("onRewardedAdClosed", "AD");
            stopAdTimer();
            isAdxPlaying = false;
            adManagerRewardedAd = null;
            regainPreferredVolume();
            // When a reward was earned, `validateAdElapsedTime` either reports the ad as finished
            // (at 25 or more timer units) or moves to a supplement native ad.
            if (isRewarded) {
                validateAdElapsedTime();
            } else if (ratingController != null) {
                ratingController.detach();
                ratingController.attachTo(viewBinding.getRoot());
                prepareAdManagerRewardedAd();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError rewardedAdError) {
            // The error is stored first because `handleAdManagerRewardedAdFailedToShow` logs and
            // then clears it.
            adManagerRewardedAdError = rewardedAdError;
            // The prepare-to-show timeout is cancelled here so it cannot report a second failure
            // for the same ad.
            releaseAdRequestTimeOutHandler();
            handleAdManagerRewardedAdFailedToShow();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // A shown rewarded ad is single-use, so the reference is dropped as soon as it opens.
            adManagerRewardedAd = null;
            releaseAdRequestTimeOutHandler();
            handleAdManagerRewardedAdOpened();
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onRewardedAdRewarded", "AD");
            // Read in `onAdDismissedFullScreenContent`; the flag is reset to false before each
            // `show` call.
            isRewarded = true;
        }

    }

    /**
     * Same flow as the Ad Manager load callback, but writes to the AdMob fields and
     * `adMobRewardedAdStatus`.
     */
    public class AdMobRewardedAdLoadCallback extends RewardedAdLoadCallback {

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            adMobRewardedAd = null;
            adMobRewardedAdError = adError;
            adMobRewardedAdStatus.setValue(AdStatus.FAILED);
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            adMobRewardedAd = ad;
            adMobRewardedAdStatus.setValue(AdStatus.PREPARED);
        }

    }

    /**
     * Same flow as `AdManagerRewardedAdCallback` for the AdMob rewarded ad, using its own fields,
     * its own log event names and `prepareAdMobRewardedAd` for the reload.
     */
    public class AdMobRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        @Override
        public void onAdDismissedFullScreenContent() {
            // Logged under a separate name so the two rewarded sources can be told apart in
            // analytics.
            Analytics.logEvent("onAdMobRewardedAdClosed", "AD");
            stopAdTimer();
            isAdxPlaying = false;
            adMobRewardedAd = null;
            regainPreferredVolume();
            if (isRewarded) {
                validateAdElapsedTime();
            } else if (ratingController != null) {
                ratingController.detach();
                ratingController.attachTo(viewBinding.getRoot());
                prepareAdMobRewardedAd();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError rewardedAdError) {
            // Stored so `handleAdMobRewardedAdFailedToShow` can log it before clearing it.
            adMobRewardedAdError = rewardedAdError;
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdFailedToShow();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // The reference is cleared on open because a rewarded ad can only be shown once.
            adMobRewardedAd = null;
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdOpened();
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onAdMobRewardedAdRewarded", "AD");
            // Consumed in `onAdDismissedFullScreenContent` above to pick between continuing
            // playback and returning to the rating prompt.
            isRewarded = true;
        }

    }

    /**
     * Shows a "resumed from" label for the countdown duration and hides it when the count ends.
     * `onStartCountDown` sets the text, and `onFinishCountDown` releases the view.
     */
    public class BreakpointNoticeHandler extends CountDownHandler {

        /**
         * Selects the breakpoint wording; any type other than `TYPE_TIME_CODE` falls back to this
         * wording.
         */
        public static final int TYPE_BREAKPOINT = 0;
        public static final int TYPE_TIME_CODE = 1;

        private TextView breakpointView;

        private int noticeType;

        /**
         * Resume position in milliseconds, narrowed to int by the callers; it is divided by 1000
         * before being formatted.
         */
        private int positionMs;

        /**
         * Looks up the label view at construction, so the notice layout must already be inflated
         * in this view.
         */
        public BreakpointNoticeHandler(long durationMs, int positionMs, int type) {
            super(durationMs);
            this.positionMs = positionMs;
            this.noticeType = type;
            breakpointView = findViewById(R.id.play_from_breakpoint_text);
        }

        /**
         * Rebuilds the left margin from the dimension resource each time, so repeated notices do
         * not add the cutout padding more than once.
         */
        private void applyDisplayCutoutPadding() {
            int leftMargin = activity.getResources()
                    .getDimensionPixelOffset(R.dimen.player_play_from_breakpoint_text_margin_start);

            // The cutout padding is added only in landscape outside multi-window, where the label
            // would otherwise sit under a display cutout.
            if (isOrientationLandscape() && !isInMultiWindowMode()) {
                leftMargin += cutoutPadding;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) breakpointView.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            breakpointView.setLayoutParams(layoutParams);
        }

        /**
         * Hides the label by blanking its text and background instead of changing its visibility.
         */
        private void hideViewWorkaroundForAndroid7() {
            breakpointView.setText("");
            breakpointView.setBackgroundResource(android.R.color.transparent);
        }

        @Override
        public void onFinishCountDown() {
            // Only API 25 takes the blanking path; every other level sets GONE.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hideViewWorkaroundForAndroid7();
            } else {
                breakpointView.setVisibility(GONE);
            }
            // The view reference is released after the notice ends; a handler instance is used for
            // one countdown.
            breakpointView = null;
        }

        @Override
        public void onStartCountDown() {
            // Type 1 is `TYPE_TIME_CODE`; any other value falls back to the breakpoint wording.
            int stringRes = 1 == noticeType
                    ? R.string.player_controller_play_from_time_code_notice
                    : R.string.player_controller_play_from_breakpoint_notice;

            // For example, a `positionMs` of 754000 passes 754 seconds to `Static.getTimeString`.
            String timeString = Static.getTimeString(activity, positionMs / 1000);
            String noticeText = activity.getString(stringRes, timeString);

            breakpointView.setText(noticeText);

            applyDisplayCutoutPadding();
            breakpointView.setVisibility(VISIBLE);
        }

    }

    /**
     * Shows a Mobile Ads native ad as a pre-roll with its own skip countdown. `inflateAd` binds
     * and attaches the ad, the handler ticks once per second, and `skipAd` hands control back
     * through `onNativeAdSkip` once skipping is allowed.
     */
    public class NativeAdManager implements View.OnClickListener {

        /**
         * Tick period of the skip countdown.
         */
        private static final int COUNT_DOWN_INTERVAL_MS = 1000;
        /**
         * Seconds before the skip button becomes active for a regular native ad; `setCountdown`
         * shortens this for supplement ads.
         */
        private static final int INIT_COUNTDOWN = 30;

        /**
         * Runs on the main looper because every tick updates the skip button text.
         */
        public class NativeAdHandler extends Handler {

            static final int MESSAGE_COUNTDOWN = 1;

            public NativeAdHandler() {
                super(Looper.getMainLooper());
            }

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_COUNTDOWN) {
                    // When the count is already zero, the tick only enables skipping and does not
                    // reschedule, which ends the loop.
                    if (countdown <= 0) {
                        adSkippable = true;
                    } else {
                        // For example, from 1 the count drops to 0, the label switches to the skip
                        // text, and the next tick, one second later, sets `adSkippable`.
                        countdown--;
                        updateCountdown();
                        sendEmptyMessageDelayed(MESSAGE_COUNTDOWN, COUNT_DOWN_INTERVAL_MS);
                    }
                }
            }
        }

        private NativeAdHandler handler = new NativeAdHandler();

        private NativeAdView nativeAdView;

        private PlayerNativeAdLayoutBinding adViewBinding;

        /**
         * Format string for the countdown label; `setCountdown` replaces it with the supplement
         * wording.
         */
        private String countdownString = getContext().getString(R.string.player_controller_ad_skip_format);

        /**
         * Colours the digits of the countdown inside the label.
         */
        private ForegroundColorSpan countdownSpan = new ForegroundColorSpan(
                ContextCompat.getColor(getContext(), R.color.colorAccent));

        /**
         * Read by `pause` and `resume` to decide whether this ad's countdown and the ad timer
         * should be stopped or restarted.
         */
        private boolean adAttached = false;

        /**
         * Gate checked by `skipAd`. It is false after `inflateAd` and becomes true either on the
         * tick after the count reaches zero or at once for a supplement ad.
         */
        private boolean adSkippable;

        /**
         * Seconds left before skipping is allowed; the handler decrements it once per second.
         */
        private int countdown = INIT_COUNTDOWN;

        private boolean isSupplement = false;

        /**
         * Removes the ad view from any previous parent first, because adding a view that already
         * has a parent throws `IllegalStateException`.
         */
        public void attachAd() {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            addView(nativeAdView);
            adAttached = true;
            // Sends the first tick immediately; later ticks schedule themselves one second apart.
            startCountdown();
        }

        @Override
        public void onClick(View view) {
            if (R.id.skip_button == view.getId()) {
                skipAd();
            }
        }

        /**
         * Destroys the ad view and drops the handler with all its pending messages, so no tick
         * runs after teardown.
         */
        public void destroy() {
            if (nativeAdView != null) {
                nativeAdView.destroy();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        /**
         * Unlike `destroy`, this keeps the handler, only clearing its queued ticks.
         */
        public void detachAd() {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            adAttached = false;
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Inflates a fresh layout each time and registers each asset view with the `NativeAdView`
         * before `setNativeAd`, so the SDK can track those views.
         */
        public void inflateAd(NativeAd nativeAd) {
            adViewBinding = PlayerNativeAdLayoutBinding.inflate(activity.getLayoutInflater());
            nativeAdView = adViewBinding.getRoot();

            nativeAdView.setMediaView(adViewBinding.mediaView);

            adViewBinding.headlineView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(adViewBinding.headlineView);

            adViewBinding.bodyView.setText(nativeAd.getBody());
            nativeAdView.setBodyView(adViewBinding.bodyView);

            adViewBinding.callToActionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(adViewBinding.callToActionButton);

            // The icon and advertiser views stay hidden and unregistered when the ad has no such
            // asset.
            if (nativeAd.getIcon() != null) {
                adViewBinding.iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
                adViewBinding.iconView.setVisibility(VISIBLE);
                nativeAdView.setIconView(adViewBinding.iconView);
            }

            if (nativeAd.getAdvertiser() != null) {
                adViewBinding.advertiserView.setText(nativeAd.getAdvertiser());
                adViewBinding.advertiserView.setVisibility(VISIBLE);
                nativeAdView.setAdvertiserView(adViewBinding.advertiserView);
            }

            // Blocks skipping until the countdown has run out.
            adSkippable = false;
            adViewBinding.skipButton.setOnClickListener(this);
            updateCountdown();

            // Registers the ad with its view only after all asset views are bound and the label
            // has its first text.
            nativeAdView.setNativeAd(nativeAd);
            viewBinding.progressView.setVisibility(GONE);
            // In portrait the player is switched to vertical full screen so the ad layout gets the
            // whole height.
            if (!isOrientationLandscape()) {
                enterVerticalFullScreen();
            }
            attachAd();
        }

        public boolean isAdAttached() {
            return adAttached;
        }

        /**
         * Turns the ad into a supplement with a shorter countdown. For example, an elapsed time of
         * 12 gives 30 - 12 = 18 seconds; the prefix becomes the format string.
         */
        public void setCountdown(String prefix, int elapsed) {
            countdownString = prefix;
            countdown = INIT_COUNTDOWN - elapsed;
        }

        public void setIsSupplement(boolean supplement) {
            isSupplement = supplement;
        }

        public void startCountdown() {
            handler.sendEmptyMessage(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        public void stopCountdown() {
            handler.removeMessages(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        private void skipAd() {
            if (!adSkippable) {
                return;
            }
            onNativeAdSkip();
        }

        /**
         * Formats the label for the current count, or, at zero, either skips at once (supplement)
         * or presents the skip action.
         */
        private void updateCountdown() {
            if (countdown <= 0) {
                // A supplement ad that has reached zero ends on its own, without the user tapping
                // skip.
                if (isSupplement) {
                    adSkippable = true;
                    skipAd();
                } else {
                    // On TV devices, focus moves to the skip button so it can be chosen with the
                    // remote; elsewhere it is highlighted with the accent colour.
                    if (DeviceHelper.isTVDevice(getContext())) {
                        adViewBinding.skipButton.requestFocus();
                    } else {
                        adViewBinding.skipButton.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                    }
                    adViewBinding.skipButton.setText(R.string.player_controller_ad_skip);
                }
            } else {
                // The count is formatted into the label, and only its digits are coloured by the
                // span below.
                String countdownSkip = String.format(countdownString, countdown);
                int start = 0;
                if (isSupplement) {
                    // the number starts later in the supplement countdown text
                    start = 15;
                }
                // For example, a count of 18 has two digits, so a regular ad colours characters 0
                // to 2 and a supplement ad colours characters 15 to 17.
                int end = start + String.valueOf(countdown).length();

                SpannableString spannableString = new SpannableString(countdownSkip);
                spannableString.setSpan(countdownSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                adViewBinding.skipButton.setText(spannableString);
            }
        }

    }

    /**
     * Fires once after the IMA request timeout on the `Timer`'s background thread, and only posts
     * a message to `imaAdHandler`, which does the work on that handler's looper.
     */
    public class ImaAdTask extends TimerTask {
        private ImaAdTask() {}

        @Override
        public void run() {
            imaAdHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Width-to-height ratio of a portrait frame, 9/16 = 0.5625.
     */
    private static final float DEFAULT_VIDEO_ASPECT_RATIO = 9f/16;

    /**
     * Share of the screen's short side used as each horizontal margin in the non-full-screen
     * portrait layout; for example, 135 px on a 1080 px side.
     */
    private static final float VIDEO_HORIZONTAL_PADDING_PERCENTAGE = 0.125f;

    /**
     * Reciprocal of the portrait ratio, about 1.778, used both as a landscape aspect ratio and to
     * turn a frame width into a portrait frame height.
     */
    private static final float DEFAULT_VIDEO_ASPECT_RATIO_INVERSE = 1/DEFAULT_VIDEO_ASPECT_RATIO;

    /**
     * API status code answered with the IP-forbidden dialog by `fetchToken`, `fetchM3u8` and
     * `playAnime`.
     */
    private static final int ERROR_IP_AUTH_REQUIRED = 1011;

    /**
     * API status code from the playlist requests that restarts the ad chain from position 0
     * instead of playing the anime.
     */
    private static final int ERROR_AD_AUTH_REQUIRED = 1015;

    /**
     * Token status code that only marks the token as prepared, leaving age handling to the rating
     * step.
     */
    private static final int ERROR_AGE_AUTH_REQUIRED = 1017;

    /**
     * Token status code that makes `initPlay` show the VIP-only notice.
     */
    private static final int ERROR_VIP_AUTH_REQUIRED = 1014;

    /**
     * Token status code that makes `initPlay` show the combined VIP and age notice, or the login
     * dialog when logged out.
     */
    private static final int ERROR_VIP_AND_AGE_AUTH_REQUIRED = 1019;

    /**
     * Milliseconds allowed for an IMA request, a rewarded-ad load or a rewarded-ad show before the
     * next ad is tried.
     */
    private static final int AD_REQUEST_TIME_OUT = 5000;

    /**
     * Schedule value reported to `statAd` when the ad in play is not a self-offer entry; it is
     * used by `createDefaultAdData` and for "facebook" entries in `playSelfOfferAd`.
     */
    private static final long AD_SN_NON_SELF_OFFER = -1;

    /**
     * The three `AUTH_ERROR_TYPE_*` values choose which missing entitlement the combined notice
     * highlights and which button it shows.
     */
    private static final int AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED = 1;

    private static final int AUTH_ERROR_TYPE_VIP_NOT_GRANTED = 2;

    private static final int AUTH_ERROR_TYPE_VIP_AND_AGE_AUTH_NOT_GRANTED = 3;

    /**
     * Error message from the elapse report that leads to an IP-change check instead of an
     * immediate playback block.
     */
    private static final String TOKEN_ERROR = "登入狀態異常(1)。";

    /**
     * Host activity, set from the context in `onFinishInflate`; this view needs a
     * `PortraitVideoActivity` as its context.
     */
    private PortraitVideoActivity activity;

    /**
     * Overlay for self-offer, sponsor, animad and supplement video ads; `resetController` replaces
     * it, and `onDetachedFromWindow` nulls it.
     */
    private AdController adController;

    private VideoViewBinding viewBinding;

    private AdManagerAdRequest adManagerAdRequest;

    private AdRequest adMobRequest;

    private AdsRequest adsRequest;

    private BahamutAccount bahamut;

    private ConnectivityManager connectivityManager;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * Pending timeout for a rewarded-ad load or show. Only one exists at a time, and
     * `releaseAdRequestTimeOutHandler` stops it.
     */
    private CountDownHandler adRequestTimeOutHandler;

    private DanmakuViewModel danmakuViewModel;

    private InitController initController;

    /**
     * False while a token request for the current video is in flight. `onInitPlay` observes it so
     * that `initPlay` waits for `fetchToken` or one of its handled error codes.
     */
    private MutableLiveData<Boolean> isTokenPrepared;

    private NativeAdManager nativeAdManager;

    private PortraitAnimeController animeController;

    private MemberViewModel memberViewModel;

    private AdViewModel adViewModel;

    private OrientationManager orientationManager;

    /**
     * Player wrapper shared through `VideoViewModel`; `playAnime` fetches it again before use.
     */
    private PlayerManager player;

    private RatingController ratingController;

    private SharedPreferences prefs;

    private SqliteHelper sqlite;

    /**
     * Child surface created on API 34 and above so the video can be drawn with a fixed frame rate;
     * see `surfaceCreated`.
     */
    private SurfaceControl surfaceControl;

    private VideoViewModel videoViewModel;

    private WatermarkView watermarkView;

    private AnimeData animeData;

    /**
     * Set only when `cutAdVolume` actually lowered the volume, so `regainPreferredVolume` restores
     * it at most once.
     */
    private boolean hasCutAdVolume = false;

    private VideoAdData adData;

    /**
     * Sponsor opening video from the token response. When present it plays instead of the priority
     * chain.
     */
    private VideoAdData sponsorAdData;

    private AdsLoader adsLoader;

    /**
     * Manager for the current IMA ad. It is kept only while that ad is being set up or played, and
     * each path that ends the ad destroys it.
     */
    private AdsManager adsManager;

    /**
     * True while an IMA ad is running; `pause` and `resume` use it to forward to `adsManager`.
     */
    private boolean isAdxPlaying = false;

    /**
     * Shared ad elapsed-time counter. Its current time also tells whether a supplement ad is due
     * (above 0) and how far a reward has progressed.
     */
    private AdTimer adTimer;

    private ImaSdkFactory imaSdkFactory;

    /**
     * Volume that `cutAdVolume` set; a mismatch on restore means the user changed the volume
     * during the ad.
     */
    private int adjustedVolume;

    /**
     * Music-stream volume before the ad, restored by `regainPreferredVolume`.
     */
    private int preferredVolume;

    /**
     * Set at the end of `onDetachedFromWindow`; async ad and network callbacks check it before
     * touching views.
     */
    private boolean isDetached = false;

    /**
     * Whether the current rewarded ad granted its reward; it is reset before each `show`.
     */
    private boolean isRewarded = false;

    /**
     * Auto-play start: the rating prompt is skipped for non-R18 content and playback starts from 0
     * instead of the breakpoint.
     */
    private boolean isFromAutoPlay = false;

    private int orientation;

    /**
     * Makes `onMemberChanged` preload rewarded ads only once per view.
     */
    private boolean hasPreloadRewardedAd;

    private View tutorialView;

    private View decorView;

    private Handler uiHandler;

    private float deviceAspectRatio;

    /**
     * Ordinal of the `VideoScaleMode` applied in landscape by `updateVideoScaleMode`.
     */
    private int videoScaleMode;

    /**
     * Seconds to wait before the next 403 retry. It starts at 1, doubles after each retry, and
     * past 32 the retries stop.
     */
    private long retryBackoff;

    private boolean showWaterMark;

    /**
     * Limits the non-Wi-Fi snackbar to once per video; `resetController` clears it.
     */
    private boolean wifiNoticeShown;

    private boolean hasShownRewardedVideoTutorial = false;

    /**
     * Set by the token error handler and read by `initPlay` to show a notice instead of the rating
     * prompt.
     */
    private boolean shouldShowVipOnlyNotice = false;

    private boolean shouldShowVipOnlyAndAgeAuthNotice = false;

    /**
     * Which entitlement is missing for the combined notice; 0 means not yet decided, and
     * `showVipOnlyAndAgeAuthNotice` then derives it from the member state.
     */
    private int vipAndAgeAuthErrorCode;

    private String vipAndAgeAuthErrorMessage;

    private VideoData videoData;

    private RewardedAd adManagerRewardedAd;

    private AdError adManagerRewardedAdError;

    private MutableLiveData<AdStatus> adManagerRewardedAdStatus;

    private RewardedAd adMobRewardedAd;

    private AdError adMobRewardedAdError;

    private MutableLiveData<AdStatus> adMobRewardedAdStatus;

    /**
     * When set, `playAnime` starts at `timeCodeJumpPosition` instead of the breakpoint, and `play`
     * shows the time-code notice.
     */
    private boolean fromTimeCode = false;

    /**
     * Jump target in milliseconds for a comment time code.
     */
    private int timeCodeJumpPosition = 0;

    private boolean isAdManagerRewardedAdEnabled;

    private boolean isAdMobRewardedAdEnabled;

    /**
     * Remote switch: when on, ad timing starts once the rewarded ad reports it opened, and a show
     * timeout is armed; when off, timing starts right after `show`.
     */
    private boolean isRewardedAdRequestTimeoutEnabled;

    // --- 跳廣告機制
    private List<AdType> adPriorityList = new ArrayList<>();
    /**
     * Index into `adPriorityList` of the ad now being tried. Each entry point of the chain sets it
     * to 0, and `playAdWithNextPriority` increments it.
     */
    private int currentAdPriorityPosition = 0;
    // ---

    private int cutoutPadding;

    /**
     * One-shot IMA request timeout; it is cancelled on load, on skip, when it fires, and on
     * detach.
     */
    private Timer imaAdTimer;

    /**
     * Brings the IMA timeout from the timer thread onto this handler's looper; the no-argument
     * constructor binds it to the thread that builds the view.
     */
    private Handler imaAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (imaAdTimer != null) {
                imaAdTimer.cancel();
                imaAdTimer = null;
            }
            // `checkImaAd` is cleared once the ad loads or is skipped, so a late timer message
            // does nothing.
            if (PortraitAnimadVideoView.this.checkImaAd) {
                skipImaAd();
                AdType currentAd = adPriorityList.get(currentAdPriorityPosition);
                // The chain advances only when the current entry is still an IMA-type ad, so a
                // timeout cannot skip an unrelated ad.
                if ((AdType.IMA == currentAd || AdType.GOOGLE == currentAd)) {
                    playAdWithNextPriority();
                }
            }
        }
    };

    /**
     * True from the IMA request until the ad loads or is skipped; it arms the timeout's effect.
     */
    private boolean checkImaAd;

    /**
     * Every constructor only inflates the layout; all other setup waits for `onFinishInflate`,
     * where the activity context and child views are available.
     */
    public PortraitAnimadVideoView(Context context) {
        super(context);
        init();
    }

    public PortraitAnimadVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitAnimadVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * For example, on a screen whose short side is 1080 px, the bottom margin is 1080 / 4.5 = 240
     * px and the top margin is 80 px.
     */
    private void adjustDanmakuViewMarginLandscape() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightMax = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int margin = (int) (heightMax / 4.5f);
        // The params object is changed in place; the new margins show on the next layout pass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBinding.danmakuView.getLayoutParams();
        layoutParams.bottomMargin = margin;
        layoutParams.topMargin = margin / 3;
    }

    /**
     * Fixed margins leave room for the portrait controls above and below the comments.
     */
    private void adjustDanmakuViewMarginPortrait() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBinding.danmakuView.getLayoutParams();
        layoutParams.bottomMargin = Static.dp2px(activity, 120f);
        layoutParams.topMargin = Static.dp2px(activity, 48f);
    }

    /**
     * Uses the long side; for example, 2400 px gives a 600 px bottom margin, with a fixed 80 dp
     * top margin.
     */
    private void adjustDanmakuViewMarginPortraitFullScreen() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightMax = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int margin = (int) (heightMax / 4f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBinding.danmakuView.getLayoutParams();
        layoutParams.bottomMargin = margin;
        layoutParams.topMargin = Static.dp2px(activity, 80f);
    }

    /**
     * Layout for an ad in the boxed portrait view: the frame takes a landscape ratio and the
     * margins are the same as for anime. On a 1080 px short side: margin 135, width 810, height
     * 810 × 1.778 = 1440.
     */
    private void applyAdVerticalDefaultConstraint() {
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthMax = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int margin = (int) (widthMax * VIDEO_HORIZONTAL_PADDING_PERCENTAGE);
        int width = widthMax - (margin * 2);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.videoFrame
                .getLayoutParams();
        marginLayoutParams.height = (int) (width * DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.rightMargin = margin;
    }

    /**
     * Full-screen portrait layout for an ad: landscape aspect ratio, full height, no side margins.
     */
    private void applyAdVerticalFullScreenConstraint() {
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.videoFrame
                .getLayoutParams();
        marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
    }

    /**
     * Boxed portrait layout for anime: a 9:16 aspect with the same 135/810/1440 geometry on a 1080
     * px short side.
     */
    private void applyVerticalDefaultConstraint() {
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthMax = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int margin = (int) (widthMax * VIDEO_HORIZONTAL_PADDING_PERCENTAGE);
        int width = widthMax - (margin * 2);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.videoFrame
                .getLayoutParams();
        marginLayoutParams.height = (int) (width * DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.rightMargin = margin;
    }

    /**
     * Full-screen portrait layout for anime: 9:16 aspect, full height, no side margins.
     */
    private void applyVerticalFullScreenConstraint() {
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.videoFrame
                .getLayoutParams();
        marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
    }

    /**
     * Network error callbacks can arrive off the UI thread, so the block is posted to it.
     */
    private void blockVideoPlay(String message) {
        activity.runOnUiThread(() -> blockVideoPlayAction(message));
    }

    /**
     * Stops the comments, covers the video with a black shutter and detaches the controller, so no
     * controls remain to restart playback.
     */
    private void blockVideoPlayAction(String message) {
        viewBinding.danmakuView.stop();
        viewBinding.shutterView.setBackgroundColor(Color.BLACK);
        viewBinding.shutterView.setVisibility(View.VISIBLE);

        // The UI lock is released first so the user can still navigate away after the controller
        // is gone.
        animeController.unlockUi();
        animeController.detach();
        // Playback is stopped, both locally and while casting.
        player.stop();
        ToastCompat.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Arms a single `AD_REQUEST_TIME_OUT` (5000 ms) task; if the ad has not loaded by then,
     * `imaAdHandler` skips it.
     */
    private void checkImaRequestTimeout() {
        checkImaAd = true;
        imaAdTimer = new Timer();
        imaAdTimer.schedule(new ImaAdTask(), AD_REQUEST_TIME_OUT);
    }

    /**
     * Divides by screen density; for example, 300 px at density 2.0 gives 150 dp, with fractions
     * truncated.
     */
    private int pxToDP(int pixel) {
        return (int) (pixel / getResources().getDisplayMetrics().density);
    }

    /**
     * Builds the placeholder ad used when the chain starts. Its schedule of `AD_SN_NON_SELF_OFFER`
     * is what `statAd` reports unless a later step picks a real ad.
     */
    private VideoAdData createDefaultAdData() {
        JsonObject adJsonObject = new JsonObject();
        adJsonObject.addProperty("schedule", AD_SN_NON_SELF_OFFER);
        adJsonObject.addProperty("videoUrl", "");
        adJsonObject.addProperty("clickUrl", "");
        adJsonObject.addProperty("type", "facebook");

        return new VideoAdData(adJsonObject);
    }

    /**
     * The AdType placed at rank r is the one whose ordinal holds the value r. For the table
     * 1,4,6,2,8,7,5,3 the order of ordinals is 0,3,7,1,6,2,5,4.
     */
    private List<AdType> createDefaultAdPriorityList() {
        // each entry is the priority rank of the AdType with the same ordinal
        List<Integer> priorityIdList = Arrays.asList(1, 4, 6, 2, 8, 7, 5, 3);
        priorityIdList = new ArrayList<>(priorityIdList);

        List<AdType> adList = new ArrayList<>();
        // `indexOf(i)` finds the ordinal ranked i-th; the table needs each rank from 1 to its size
        // exactly once, and at least that many AdType values.
        for (int i = 1; i <= priorityIdList.size(); i++) {
            int index = priorityIdList.indexOf(i);
            adList.add(AdType.values()[index]);
        }
        return adList;
    }

    /**
     * Halves the music volume for ad playback and records both values so it can be restored later.
     */
    private void cutAdVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        preferredVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // At volume 0 nothing changes and `hasCutAdVolume` stays false.
        if (preferredVolume > 0) {
            try {
                // Integer truncation: 9 becomes 4, and 1 becomes 0.
                adjustedVolume = (int) (preferredVolume * 0.5);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume, 0);
                hasCutAdVolume = true;
            } catch (Exception e) {
                Analytics.debugLog("SetStreamVolumeException", new AnalyticsParams()
                        .put("errorMessage", String.valueOf(e.getMessage())));
            }
        }
    }

    /**
     * Fills the screen height in portrait; the aspect follows whatever is attached: landscape for
     * an ad overlay, 9:16 otherwise.
     */
    private void enterVerticalFullScreen() {
        if (adController != null && adController.isAttached()) {
            viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);
            viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
            viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
            viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.videoFrame
                .getLayoutParams();
        marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;

        // The activity adjusts its own layout before the controller refreshes, so the controller
        // sees the new mode.
        activity.enterVerticalFullScreen();
        animeController.updateController();
        adjustDanmakuViewMarginPortraitFullScreen();
    }

    /**
     * Reverses `enterVerticalFullScreen` with the boxed geometry also used by
     * `applyVerticalDefaultConstraint`.
     */
    private void exitVerticalFullScreen() {
        if (adController != null && adController.isAttached()) {
            viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);
            viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
            viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
            viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthMax = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
        int margin = (int) (widthMax * VIDEO_HORIZONTAL_PADDING_PERCENTAGE);
        int width = widthMax - (margin * 2);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.videoFrame
                .getLayoutParams();
        marginLayoutParams.height = (int)(width * DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.rightMargin = margin;

        activity.exitVerticalFullScreen();
        animeController.updateController();
        adjustDanmakuViewMarginPortrait();
    }

    private void logPreparePlayingAnimeEvent() {
        String memberTypeString = AnalyticsKt.getAnalyticsMemberTypeString(new ViewModelProvider(activity)
                .get(MemberViewModel.class)
                .getMemberType());

        Analytics.debugLog("準備播放動畫", new AnalyticsParams()
                .put("memberType", memberTypeString));
    }

    /**
     * Resume point in seconds reported by `elapse`, or 0 when 120 s or less remain. For example,
     * duration 1,500,000 ms at position 1,400,000 ms leaves 100,000 ms, which gives 0.
     */
    private long getBreakpoint() {
        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();

        if (duration - currentPosition > 120000) {
            return currentPosition / 1000;
        }
        return 0;
    }

    /**
     * After logging, the ad references are cleared. The chain advances unless the view has been
     * detached.
     */
    private void handleAdManagerRewardedAdFailedToLoad() {
        if (adManagerRewardedAdError != null) {
            Analytics.logAdError("onRewardedAdFailedToLoad", adManagerRewardedAdError);
        }
        adManagerRewardedAd = null;
        adManagerRewardedAdError = null;

        if (isDetached) {
            return;
        }

        playAdWithNextPriority();
    }

    /**
     * Both the SDK failure callback and the show timeout can reach this method; it is synchronized
     * because it reads and writes the shared ad fields.
     */
    private synchronized void handleAdManagerRewardedAdFailedToShow() {
        if (adManagerRewardedAdError != null) {
            Analytics.logAdError("onRewardedAdFailedToShow", adManagerRewardedAdError);
        }
        adManagerRewardedAd = null;
        adManagerRewardedAdError = null;

        if (isDetached) {
            return;
        }

        // Moves on only if this rewarded type is still the current entry, so a late failure does
        // not skip whichever ad is now running.
        if (AdType.AD_MANAGER_REWARDED != adPriorityList.get(currentAdPriorityPosition)) {
            return;
        }

        playAdWithNextPriority();
    }

    /**
     * With the timeout switch on, the ad has not been timed yet; ad timing, volume cut and stats
     * start here once the ad is really on screen.
     */
    private void handleAdManagerRewardedAdOpened() {
        Analytics.logEvent("onRewardedAdOpened", "AD");

        if (isRewardedAdRequestTimeoutEnabled) {
            handleRewardedAdStart();
        }
    }

    /**
     * If the ad has not reported opening within 5000 ms, it is treated as a failure to show.
     */
    private void handleAdManagerRewardedAdPrepareToShow() {
        adRequestTimeOutHandler = new CountDownHandler(AD_REQUEST_TIME_OUT) {
            @Override
            public void onFinishCountDown() {
                Analytics.logEvent("OnRewardedAdPrepareToShowTimeOut", "AD");
                handleAdManagerRewardedAdFailedToShow();
            }
        }.startCountDown();
    }

    /**
     * Called once the status reaches PREPARED, either directly from `loadAdManagerRewardedAd` or
     * through the status observer.
     */
    private void handleAdManagerRewardedAdPrepared() {
        Analytics.logEvent("onRewardedAdLoaded", "AD");

        if (isDetached) {
            return;
        }

        // PREPARED with no ad object means the ad was already used or cleared, so the next
        // priority is tried.
        if (adManagerRewardedAd == null) {
            Analytics.logEvent("onRewardedAdPreparedButFailedToLoad", "AD");
            playAdWithNextPriority();
        } else {
            // Reset before `show` so that only a reward from this showing counts.
            isRewarded = false;
            AdManagerRewardedAdCallback callback = new AdManagerRewardedAdCallback();
            adManagerRewardedAd.setFullScreenContentCallback(callback);
            adManagerRewardedAd.show(activity, callback);

            // With the timeout on, timing waits for the opened callback; otherwise it starts right
            // after `show` is called.
            if (isRewardedAdRequestTimeoutEnabled) {
                handleAdManagerRewardedAdPrepareToShow();
            } else {
                handleRewardedAdStart();
            }
        }
    }

    /**
     * Waits for an in-flight load: after 5000 ms the status is forced to FAILED, and the observer
     * below routes PREPARED or FAILED to the matching handler.
     */
    private void handleAdManagerRewardedAdPreparing() {
        adRequestTimeOutHandler = new CountDownHandler(AD_REQUEST_TIME_OUT) {
            @Override
            public void onFinishCountDown() {
                Analytics.logEvent("OnRewardedAdRequestTimeOut", "AD");
                if (adManagerRewardedAdStatus != null) {
                    adManagerRewardedAdStatus.setValue(AdStatus.FAILED);
                }
            }
        }.startCountDown();

        // `observe` is tied to the activity lifecycle; `onAdManagerRewardedAdStatus` removes the
        // observer once a final status arrives, so a later wait does not leave a second one
        // attached.
        adManagerRewardedAdStatus.observe(activity, o -> {
            onAdManagerRewardedAdStatus(o);
        });
    }

    /**
     * AdMob counterpart of `handleAdManagerRewardedAdFailedToLoad`: log, clear, then advance
     * unless detached.
     */
    private void handleAdMobRewardedAdFailedToLoad() {
        if (adMobRewardedAdError != null) {
            Analytics.logAdError("onAdMobRewardedAdFailedToLoad", adMobRewardedAdError);
        }
        adMobRewardedAd = null;
        adMobRewardedAdError = null;

        if (isDetached) {
            return;
        }

        playAdWithNextPriority();
    }

    /**
     * Synchronized for the same reason as its Ad Manager counterpart: both the SDK failure and the
     * show timeout can reach it.
     */
    private synchronized void handleAdMobRewardedAdFailedToShow() {
        if (adMobRewardedAdError != null) {
            Analytics.logAdError("onAdMobRewardedAdFailedToShow", adMobRewardedAdError);
        }
        adMobRewardedAd = null;
        adMobRewardedAdError = null;

        if (isDetached) {
            return;
        }

        // Advances only while AdMob rewarded is still the current entry.
        if (AdType.AD_MOB_REWARDED != adPriorityList.get(currentAdPriorityPosition)) {
            return;
        }

        playAdWithNextPriority();
    }

    private void handleAdMobRewardedAdOpened() {
        Analytics.logEvent("onAdMobRewardedAdOpened", "AD");
        if (isRewardedAdRequestTimeoutEnabled) {
            handleRewardedAdStart();
        }
    }

    /**
     * Treats an AdMob ad that has not opened within 5000 ms as a failure to show.
     */
    private void handleAdMobRewardedAdPrepareToShow() {
        adRequestTimeOutHandler = new CountDownHandler(AD_REQUEST_TIME_OUT) {
            @Override
            public void onFinishCountDown() {
                Analytics.logEvent("OnAdMobRewardedAdPrepareToShowTimeOut", "AD");
                handleAdMobRewardedAdFailedToShow();
            }
        }.startCountDown();
    }

    /**
     * AdMob counterpart of `handleAdManagerRewardedAdPrepared`, with the same reward reset and
     * timing choice.
     */
    private void handleAdMobRewardedAdPrepared() {
        Analytics.logEvent("onAdMobRewardedAdLoaded", "AD");

        if (isDetached) {
            return;
        }

        if (adMobRewardedAd == null) {
            Analytics.logEvent("onAdMobRewardedAdPreparedButFailedToLoad", "AD");
            playAdWithNextPriority();
        } else {
            isRewarded = false;
            AdMobRewardedAdCallback callback = new AdMobRewardedAdCallback();
            adMobRewardedAd.setFullScreenContentCallback(callback);
            adMobRewardedAd.show(activity, callback);

            if (isRewardedAdRequestTimeoutEnabled) {
                handleAdMobRewardedAdPrepareToShow();
            } else {
                handleRewardedAdStart();
            }
        }
    }

    /**
     * Same timeout-and-observe wait as the Ad Manager version, on `adMobRewardedAdStatus`.
     */
    private void handleAdMobRewardedAdPreparing() {
        adRequestTimeOutHandler = new CountDownHandler(AD_REQUEST_TIME_OUT) {
            @Override
            public void onFinishCountDown() {
                Analytics.logEvent("OnAdMobRewardedAdRequestTimeOut", "AD");
                if (adMobRewardedAdStatus != null) {
                    adMobRewardedAdStatus.setValue(AdStatus.FAILED);
                }
            }
        }.startCountDown();

        adMobRewardedAdStatus.observe(activity, o -> {
            onAdMobRewardedAdStatus(o);
        });
    }

    // no ad to play, start supplement count down
    private void handleNoAdToPlay() {
        // Moving the timer from 0 to 1 reports the ad start once, and it makes
        // `isPlayingSupplementAd` and `prepareAdController` treat what follows as a supplement.
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        if (adTimer.getCurrentTime() == 0) {
            statAd(adData.sn, false);
            adTimer.setCurrentTime(1);
        }

        // The ad controller is attached and runs its supplement countdown even though no ad video
        // was loaded.
        prepareAdController();

        adController.startSupplementCountDown();
    }

    /**
     * Shared start for rewarded ads: hide the spinner, lower the volume, report the start with a
     * fresh timer, and broadcast the ad-start event.
     */
    private void handleRewardedAdStart() {
        viewBinding.progressView.setVisibility(GONE);
        cutAdVolume();
        statAd(adData.sn, false);
        startAdTimer(true);
        Static.postPlayEvent("animad.event.PLAY_AD_START");
    }

    /**
     * Inflates straight into this view; `viewBinding` exists from construction, before
     * `onFinishInflate`.
     */
    private void init() {
        viewBinding = VideoViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Runs once a token is ready. An entitlement notice, if any, replaces the rating step;
     * otherwise the rating controller is shown with the video's rating and sponsor text.
     */
    private void initPlay() {
        initController.detach();

        // Logged-out users are first asked to log in; logged-in users see which of VIP and age
        // authentication they lack.
        if (shouldShowVipOnlyAndAgeAuthNotice) {
            if (!bahamut.isLogged()) {
                showR18LoginNotice();
            } else {
                showVipOnlyAndAgeAuthNotice();
            }
            return;
        }

        if (shouldShowVipOnlyNotice) {
            showVipOnlyNotice();
            return;
        }

        // Age-auth state is passed to the rating controller so it can offer the age-auth action
        // for restricted ratings.
        boolean ageAuthGranted = memberViewModel.isAgeAuthGranted();
        ratingController.setRatingContent(videoData.rating, videoData.ratingDesc, ageAuthGranted);
        ratingController.setSponsorContent(videoData.sponsorText);
        ratingController.detach();
        ratingController.attachTo(viewBinding.getRoot());

        // skip the rating prompt on auto play unless the content needs age authentication
        if (isFromAutoPlay && ((
                6 != videoData.rating) || ageAuthGranted)) {
            onRatingAgree();
        }
    }

    /**
     * Multi-window mode changes the cutout padding rule in `BreakpointNoticeHandler`.
     */
    private boolean isInMultiWindowMode() {
        return activity.isMultiWindowMode();
    }

    private boolean isNotificationPolicyAccessGranted() {
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    /**
     * `orientation` holds a `Configuration` constant and is updated by `onOrientationChanged` and
     * `playAnime`.
     */
    private boolean isOrientationLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == orientation;
    }

    /**
     * A timer above 0 means an ad was already counted for this video, so later ads are supplements
     * and no new start is reported.
     */
    private boolean isPlayingSupplementAd() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        return adTimer.getCurrentTime() > 0;
    }

    /**
     * Dispatches on the preload status. NOT_PREPARED deliberately falls through into PREPARING, so
     * a fresh load also installs the timeout and observer.
     */
    private void loadAdManagerRewardedAd() {
        if (isDetached) {
            return;
        }

        switch(adManagerRewardedAdStatus.getValue()) {
            // The fall-through depends on this case having no `break`.
            case NOT_PREPARED:
                prepareAdManagerRewardedAd();
            case PREPARING:
                handleAdManagerRewardedAdPreparing();
                break;
            case PREPARED:
                handleAdManagerRewardedAdPrepared();
                break;
            case FAILED:
                handleAdManagerRewardedAdFailedToLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as `loadAdManagerRewardedAd`, including the NOT_PREPARED fall-through, for the
     * AdMob rewarded ad.
     */
    private void loadAdMobRewardedAd() {
        if (isDetached) {
            return;
        }

        switch(adMobRewardedAdStatus.getValue()) {
            case NOT_PREPARED:
                prepareAdMobRewardedAd();
            case PREPARING:
                handleAdMobRewardedAdPreparing();
                break;
            case PREPARED:
                handleAdMobRewardedAdPrepared();
                break;
            case FAILED:
                handleAdMobRewardedAdFailedToLoad();
                break;
            default:
                break;
        }
    }

    /**
     * The current time is added to the tag URL along with the video sn, so each request URL is
     * different.
     */
    private void loadAdxVastAd() {
        Resources resource = getResources();
        String adTagUrl = resource.getString(R.string.ima_ad_tag_url,
                String.valueOf(videoData.sn),
                System.currentTimeMillis());
        // The result arrives through `onAdsManagerLoaded` or `onAdError`, both registered on
        // `adsLoader`.
        adsRequest.setAdTagUrl(adTagUrl);
        adsLoader.requestAds(adsRequest);
    }

    /**
     * Picks a minor ad by the shared counter; this path does not increment it, so consecutive
     * plays pick the same minor ad until `playSelfOfferAd` advances the counter.
     */
    private void loadAnimadAd() {
        List<VideoAdData> minorAdList = adViewModel.getVideoMinorAdList();
        // With no minor ads, this entry is skipped.
        if (minorAdList.isEmpty()) {
            playAdWithNextPriority();
        } else {
            SharedPreferences preferences = prefs;
            int adCounter = preferences.getInt("player_ad_counter", 0);
            // For example, a counter of 7 with 3 minor ads selects index 1.
            adData = minorAdList.get(adCounter % minorAdList.size());

            prepareAdController();
            play(adData.adUrl);
            Analytics.logEvent("onAnimadAdPlay", "AD");
        }
    }

    /**
     * With `seek` set, the old overlay is released and the reloading flag makes the new callback
     * resume playback after seeking.
     */
    private void loadDanmaku(JsonArray danmaku, boolean seek) {
        if (seek) {
            danmakuViewModel.setIsReloadingDanmaku(true);
            viewBinding.danmakuView.release();
        }
        // The callback captures the current player position, so the fresh overlay lines up with
        // the video once prepared.
        viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(player.getCurrentPosition()));
        viewBinding.danmakuView.prepare(danmakuViewModel.createDanmakuParser(danmaku),
                danmakuViewModel.getDanmakuContext());
    }

    /**
     * The IMA tag template comes from remote config and is filled with the current time.
     */
    private void loadImaAd() {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        String adTagUrl = String.format(manager.getImaAdTag(), System.currentTimeMillis());
        adsRequest.setAdTagUrl(adTagUrl);
        adsLoader.requestAds(adsRequest);
    }

    /**
     * Native ad video starts with sound and plays inline; multiple images are requested.
     */
    private void loadNativeAd() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .setClickToExpandRequested(false)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setRequestMultipleImages(true)
                .build();

        // A manager is reused when one exists, for example for a supplement after a rewarded ad.
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        AdLoader adLoader = new AdLoader.Builder(getContext(),
                getContext().getString(R.string.player_pre_native_ad_unit_id))
                .forNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        PortraitAnimadVideoView.this.onNativeAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdImpression() {
                        Analytics.logEvent("onPreRollNativeAdImpression", "AD");
                    }
                })
                .withNativeAdOptions(nativeAdOptions)
                .build();

        // Orientation is locked while the native ad loads and shows; `onNativeAdFailedToLoad` and
        // `onNativeAdSkip` unlock it.
        OrientationManager.lockOrientation(activity);
        adLoader.loadAd(adManagerAdRequest);
    }

    /**
     * On failure, the manager is discarded and orientation unlocked. A supplement falls back to an
     * animad ad, and a regular pre-roll moves down the priority list.
     */
    private void onNativeAdFailedToLoad(LoadAdError loadAdError) {
        if (loadAdError != null) {
            Analytics.logAdError("onPreRollNativeAdFailedToLoad", loadAdError);
        }
        if (isDetached) {
            return;
        }
        // A callback that arrives after the chain has passed its end is ignored.
        if (adPriorityList == null || currentAdPriorityPosition >= adPriorityList.size()) {
            return;
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
            nativeAdManager = null;
        }
        OrientationManager.unlockOrientation(activity);
        // A timer above 0 means this native ad was a supplement, so an animad ad is tried instead
        // of continuing the chain.
        if (adTimer != null && adTimer.getCurrentTime() > 0) {
            playAnimadAd();
        } else {
            playAdWithNextPriority();
        }
    }

    /**
     * Binds and shows the loaded ad; as a supplement it gets the shortened countdown and is not
     * reported as a new ad start.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        Analytics.logEvent("onPreRollNativeAdLoaded", "AD");
        if (isDetached) {
            return;
        }
        // The manager is missing when the load was outlasted by a reset, so the chain continues
        // instead of showing the ad.
        if (nativeAdManager == null) {
            playAdWithNextPriority();
            return;
        }
        nativeAdManager.setIsSupplement(false);
        // The supplement countdown continues from the seconds already counted by the shared ad
        // timer.
        if (adTimer != null) {
            int supplementCountdown = adTimer.getCurrentTime();
            if (supplementCountdown > 0) {
                nativeAdManager.setCountdown(getContext().getString(R.string.ad_countdown_supplement_text), supplementCountdown);
                nativeAdManager.setIsSupplement(true);
            }
        }
        viewBinding.progressView.setVisibility(GONE);
        nativeAdManager.inflateAd(nativeAd);
        // Starts are reported only for a first ad; supplements were reported when the earlier ad
        // began.
        if (!isPlayingSupplementAd()) {
            statAd(adData.sn, false);
        }
        Static.postPlayEvent("animad.event.PLAY_AD_START");
    }

    /**
     * Tears down the native ad and reports it ended. The success callback of that report starts
     * the anime, and the layout returns to the current orientation.
     */
    private void onNativeAdSkip() {
        Analytics.logEvent("onPreRollNativeAdSkip", "AD");
        if (nativeAdManager != null) {
            nativeAdManager.detachAd();
            nativeAdManager.destroy();
            nativeAdManager = null;
        }
        releaseAdTimer();
        // `statAd(..., true)` calls `playAnime` on success, so this line is what continues to the
        // episode.
        statAd(adData.sn, true);
        if (activity.isVerticalFullScreenMode()) {
            exitVerticalFullScreen();
        }
        OrientationManager.unlockOrientation(activity);
        // Re-applies the layout for the current orientation now that the orientation lock is
        // released.
        onOrientationChanged(orientation);
    }

    /**
     * Handles only final statuses; both remove the observer and cancel the load timeout before
     * continuing.
     */
    private void onAdManagerRewardedAdStatus(AdStatus adStatus) {
        switch (adStatus) {
            case PREPARED:
                adManagerRewardedAdStatus.removeObservers(activity);
                releaseAdRequestTimeOutHandler();
                handleAdManagerRewardedAdPrepared();
                break;
            case FAILED:
                adManagerRewardedAdStatus.removeObservers(activity);
                releaseAdRequestTimeOutHandler();
                handleAdManagerRewardedAdFailedToLoad();
                break;
            default:
                break;
        }
    }

    /**
     * AdMob counterpart of `onAdManagerRewardedAdStatus`: final statuses remove the observer and
     * cancel the timeout.
     */
    private void onAdMobRewardedAdStatus(AdStatus adStatus) {
        if (AdStatus.PREPARED == adStatus) {
            adMobRewardedAdStatus.removeObservers(activity);
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdPrepared();
        } else if (AdStatus.FAILED == adStatus) {
            adMobRewardedAdStatus.removeObservers(activity);
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdFailedToLoad();
        }
    }

    private void updateDanmakuList() {
        animeController.hideDanmakuLoading();
        animeController.updateDanmakuList();
    }

    /**
     * Preloads rewarded ads once for a non-VIP member; a member type of -2 skips the preload.
     */
    private void onMemberChanged(Member member) {
        if (member.getMemberType() != -2) {
            if (!memberViewModel.isMemberVIP()) {
                if (!hasPreloadRewardedAd) {
                    hasPreloadRewardedAd = true;
                    prepareAd();
                }
            }
        }
    }

    /**
     * Observer for `isTokenPrepared`: it removes itself on the first true value so `initPlay` runs
     * once per wait.
     */
    private void onTokenPrepared(Boolean isTokenPrepared) {
        if (isTokenPrepared) {
            this.isTokenPrepared.removeObservers(activity);
            initPlay();
        }
    }

    /**
     * Refetches the playlist at the current position, then doubles the delay used for the next
     * 403.
     */
    private void retryAfter403() {
        fetchM3u8();
        retryBackoff *= 2;
    }

    /**
     * Asks the server for a new device id and stores it; the id is sent with the token, elapse and
     * playlist requests.
     */
    private void renewToken() {
        RequestParams params = new RequestParams();

        params.put("id", prefs.getString("device_id", ""));
        bahamut.get("https://api.video-portal.example/mobile_app/anime/v1/deviceid.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        });
    }

    /**
     * `AdTimer.getInstance` is used again if `releaseAdTimer` has cleared the field.
     */
    private void resetAdTimer() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        adTimer.reset();
    }

    /**
     * Does nothing until the danmaku view is prepared; after preparation, the callback applies
     * visibility itself.
     */
    private void setDanmakuVisibility(boolean visible) {
        if (viewBinding.danmakuView.isPrepared()) {
            if (visible) {
                viewBinding.danmakuView.show();
                // Shown comments must also be resumed, or they stay frozen if the view was paused.
                if (viewBinding.danmakuView.isPaused()) {
                    viewBinding.danmakuView.resume();
                }
            } else {
                viewBinding.danmakuView.hide();
            }
        }
    }

    private void setupDanmaku() {
        viewBinding.danmakuView.enableDanmakuDrawingCache(true);
        danmakuViewModel = new ViewModelProvider(activity).get(DanmakuViewModel.class);
    }

    /**
     * Defaults to true until the user ticks the checkbox on the tutorial.
     */
    private boolean shouldShowRewardedVideoTutorial() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return preferences.getBoolean("show_rewarded_video_tutorial", true);
    }

    /**
     * Not cancelable; the only button closes the activity.
     */
    private void showIPForbiddenDialog() {
        final DialogInterface.OnClickListener listener = this::onIPForbiddenDialogClick;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_ip_forbidden)
                .setNegativeButton(R.string.dialog_button_back, listener)
                .setCancelable(false)
                .show();
    }

    private void onIPForbiddenDialogClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            activity.finish();
        }
    }

    /**
     * Shows the resume notice for 5000 ms; the position is narrowed to int milliseconds.
     */
    private void showPlayFromBreakpointNotice(long positionMs) {
        new BreakpointNoticeHandler(5000, (int) positionMs, BreakpointNoticeHandler.TYPE_BREAKPOINT).startCountDown();
    }

    private void showPlayFromTimeCodeNotice(long positionMs) {
        new BreakpointNoticeHandler(5000, (int) positionMs, BreakpointNoticeHandler.TYPE_TIME_CODE).startCountDown();
    }

    /**
     * Built with `create` and shown through `Static.showDialogWithoutStretch` rather than `show`.
     * Both buttons go to `onR18LoginNoticeClick`.
     */
    private void showR18LoginNotice() {
        final DialogInterface.OnClickListener listener = this::onR18LoginNoticeClick;
        AlertDialog r18LoginNoticeDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_message_r18_restriction)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .create();
        Static.showDialogWithoutStretch(r18LoginNoticeDialog);
    }

    /**
     * Cancel leaves the player; confirm starts the account login.
     */
    private void onR18LoginNoticeClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            activity.finish();
        } else if (DialogInterface.BUTTON_POSITIVE == which) {
            bahamut.login(activity);
        }
    }

    /**
     * Overlays the tutorial on the video view; its play button resumes the ad chain at the entry
     * that was pending.
     */
    private void showRewardedVideoTutorial() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        ViewGroup videoView = findViewById(R.id.video_view);
        tutorialView = layoutInflater.inflate(R.layout.rewarded_video_tutorial_layout, videoView, false);
        CheckBox checkBox = tutorialView.findViewById(R.id.rewarded_video_tutorial_notice_checkbox);
        Button playButton = tutorialView.findViewById(R.id.rewarded_video_tutorial_play_button);

        viewBinding.progressView.setVisibility(GONE);
        videoView.addView(tutorialView);

        playButton.setOnClickListener(v -> onRewardedVideoTutorialPlayClick(checkBox, videoView, v));
    }

    /**
     * Marks the tutorial as seen for this view, and persists opting out only when the checkbox is
     * ticked.
     */
    private void onRewardedVideoTutorialPlayClick(CheckBox checkBox, ViewGroup videoView, View view) {
        hasShownRewardedVideoTutorial = true;
        if (checkBox.isChecked()) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_rewarded_video_tutorial", false).apply();
        }
        tutorialView.setVisibility(GONE);
        videoView.removeView(tutorialView);
        viewBinding.progressView.setVisibility(VISIBLE);

        // Continues with the entry that was pending when the tutorial appeared.
        AdType currentAd = adPriorityList.get(currentAdPriorityPosition);
        if (AdType.AD_MANAGER_REWARDED == currentAd) {
            playAdManagerRewardedAd();
        } else if (AdType.AD_MOB_REWARDED == currentAd) {
            playAdMobRewardedAd();
        } else {
            playAd(currentAd);
        }
    }

    /**
     * Inflates the notice from its ViewStub. The missing entitlement is derived when the stored
     * code or message is empty, and the message with the matching button is shown.
     */
    private void showVipOnlyAndAgeAuthNotice() {
        PlayerControllerVipOnlyAndAgeAuthNoticeBinding binding =
                PlayerControllerVipOnlyAndAgeAuthNoticeBinding.bind(viewBinding.vipOnlyAndAgeAuthNoticeViewStub.inflate());

        // Derivation order: a VIP member can only lack age auth, an age-authed member can only
        // lack VIP, and anyone else lacks both.
        if (vipAndAgeAuthErrorCode == 0 || TextUtils.isEmpty(vipAndAgeAuthErrorMessage)) {
            if (memberViewModel.isMemberVIP()) {
                vipAndAgeAuthErrorCode = AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED;
                vipAndAgeAuthErrorMessage = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_suffix);
            } else if (memberViewModel.isAgeAuthGranted()) {
                vipAndAgeAuthErrorCode = AUTH_ERROR_TYPE_VIP_NOT_GRANTED;
                vipAndAgeAuthErrorMessage = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_suffix);
            } else {
                vipAndAgeAuthErrorCode = AUTH_ERROR_TYPE_VIP_AND_AGE_AUTH_NOT_GRANTED;
                vipAndAgeAuthErrorMessage = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_and_age_auth_suffix);
            }
        }

        binding.backButton.setOnClickListener(v -> onAnimeBack());

        String fullMessage = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_prefix).concat(vipAndAgeAuthErrorMessage);
        int spanColor = ContextCompat.getColor(activity, R.color.player_vip_and_age_auth_error_accent_color);
        SpannableString spannableString;
        // Only the VIP-missing case offers payment; the other two cases offer age authentication
        // and hide the payment button.
        if (vipAndAgeAuthErrorCode == AUTH_ERROR_TYPE_VIP_NOT_GRANTED) {
            spannableString = Static.buildColorSpanString(spanColor, fullMessage, activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span));
            binding.vipOnlyAndAgeAuthNotice.setText(spannableString);
            binding.vipPaymentButton.setOnClickListener(v -> startIapActivity());
            binding.ageAuthButton.setVisibility(View.GONE);
        } else {
            if (vipAndAgeAuthErrorCode == AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED) {
                spannableString = Static.buildColorSpanString(spanColor,
                        fullMessage,
                        activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span));
            } else {
                spannableString = Static.buildColorSpanString(spanColor,
                        fullMessage,
                        activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span),
                        activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span));
            }
            binding.vipOnlyAndAgeAuthNotice.setText(spannableString);
            binding.ageAuthButton.setOnClickListener(v -> startAgeAuthentication());
            binding.vipPaymentButton.setVisibility(View.GONE);
        }

        // The guideline is moved so text and buttons fit the shorter landscape height.
        binding.textButtonGuideline.setGuidelinePercent(isOrientationLandscape() ? 0.5f : 0.6f);
    }

    /**
     * Inflates the VIP-only notice from its ViewStub; the notice offers only back and payment.
     */
    private void showVipOnlyNotice() {
        PlayerControllerVipOnlyNoticeBinding binding =
            PlayerControllerVipOnlyNoticeBinding.bind(viewBinding.vipOnlyNoticeViewStub.inflate());

        binding.backButton.setOnClickListener(v -> onAnimeBack());
        binding.vipPaymentButton.setOnClickListener(v -> startIapActivity());
    }

    /**
     * Records that the notice was shown, so connectivity changes do not bring it back for this
     * video.
     */
    private void showWifiNotice() {
        Snackbar noticePopup = Snackbar.make(viewBinding.videoFrame, R.string.animad_wifi_notice, Snackbar.LENGTH_LONG);
        noticePopup.setAction(R.string.animad_wifi_notice_disable, v -> onWifiNoticeDisableClick(noticePopup, v));
        noticePopup.show();
        wifiNoticeShown = true;
    }

    /**
     * Turns the notice off permanently through the `wifi_notice` preference.
     */
    private void onWifiNoticeDisableClick(Snackbar noticePopup, View view) {
        prefs.edit().putBoolean("wifi_notice", false).apply();
        noticePopup.dismiss();
    }

    /**
     * Ends any IMA attempt: disarms the timeout and destroys the manager. It is synchronized
     * because it runs from both the timeout handler and the SDK error callback.
     */
    private synchronized void skipImaAd() {
        checkImaAd = false;
        if (imaAdTimer != null) {
            imaAdTimer.cancel();
            imaAdTimer = null;
        }
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    private void startAdTimer() {
        startAdTimer(false);
    }

    /**
     * `reset` clears the count first, which is used when a new rewarded ad starts; otherwise
     * timing continues from where it stopped.
     */
    private void startAdTimer(boolean reset) {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        if (reset) {
            resetAdTimer();
        }
        adTimer.start();
    }

    /**
     * Shows the age-authentication dialog fragment with empty arguments.
     */
    private void startAgeAuthentication() {
        Bundle arguments = new Bundle();
        AgeAuthFragment fragment = AgeAuthFragment.newInstance(arguments);
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, AgeAuthFragment.TAG);
    }

    /**
     * Opens the in-app purchase screen, for example from the VIP notices.
     */
    private void startIapActivity() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IapActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reports an ad start or end for this video. On a successful end report, the anime is started,
     * which makes the end report the hand-off from ads to content.
     */
    private void statAd(long schedule, boolean end) {
        RequestParams params = new RequestParams();

        params.put("sn", videoData.sn);
        params.put("schedule", schedule);
        if (end) {
            params.put("ad", "end");
        }
        bahamut.get("https://api.video-portal.example/mobile_app/anime/v1/stat_ad.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                // Start reports (`end` false) never start playback.
                if (PortraitAnimadVideoView.this.getContext() != null && end) {
                    playAnime();
                }
            }
        });
    }

    private void stopAdTimer() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        adTimer.stop();
    }

    /**
     * Flips between portrait and landscape through the normal orientation path, which also
     * requests the matching sensor orientation.
     */
    private void toggleFullScreen() {
        onOrientationChanged(Configuration.ORIENTATION_PORTRAIT == orientation
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * On API 33 and above, landscape registers a back handler with the activity and portrait
     * removes it.
     */
    private void updateBackPressHandler() {
        if (!DeviceHelper.isAtLeastTiramisu()) {
            return;
        }
        if (isOrientationLandscape()) {
            activity.registerBackPressHandler();
        } else {
            activity.unregisterBackPressHandler();
        }
    }

    /**
     * Decides whether an ad counts as fully watched. At 25 or more timer units the end is
     * reported, which starts the anime; below that, a supplement native ad makes up the rest.
     */
    private void validateAdElapsedTime() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        int adTime = adTimer.getCurrentTime();

        // For example, a rewarded ad closed at timer value 18 leads to a supplement, and that
        // native ad's countdown then starts at 30 - 18 = 12.
        if (adTime >= 25) {
            statAd(adData.sn, true);
            releaseAdTimer();
        } else {
            playSupplementAd();
        }
    }

    /**
     * Shows the parent-mode dialog; `onParentModeVerified` continues the load afterwards.
     */
    private void verifyParentMode() {
        ParentModeSettingFragment fragment = ParentModeSettingFragment.newInstance();
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, ParentModeSettingFragment.TAG);
    }

    /**
     * Shown once per video and only while the user has not disabled it; the check covers non-Wi-Fi
     * transports.
     */
    private void wifiNotice() {
        if (wifiNoticeShown || !prefs.getBoolean("wifi_notice", true)) {
            return;
        }
        // Below API 23 the older `NetworkInfo` API is used, because `getActiveNetwork` is not
        // available there.
        if (!DeviceHelper.isAtLeastMarshmallow()) {
            wifiNoticeLegacy();
        } else {
            Network network = connectivityManager.getActiveNetwork();
            if (null != network) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (null != networkCapabilities && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    showWifiNotice();
                }
            }
        }
    }

    /**
     * Shows the notice only for a connected active network whose type is not Wi-Fi.
     */
    private void wifiNoticeLegacy() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null
                && networkInfo.getState() == NetworkInfo.State.CONNECTED
                && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            showWifiNotice();
        }
    }

    /**
     * Periodic watch-progress report, skipped unless anime content is actually playing.
     */
    public void elapse() {
        if (animeController == null || !animeController.isAttached() ||
                player.getPlaybackState() == Player.STATE_ENDED || !player.isPlaying()) {
            return;
        }
        RequestParams params = new RequestParams();

        params.put("sn", videoData.sn);
        params.put("device", prefs.getString("device_id", ""));
        // Resume point in seconds, or 0 near the end, from `getBreakpoint`.
        params.put("time", getBreakpoint());
        if (player.isCastSessionConnected()) {
            params.put("cast", "yes");
        }

        bahamut.get("https://api.video-portal.example/mobile_app/anime/v2/elapse.php", params, new BahamutResponseHandler(true) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (PortraitAnimadVideoView.this.getContext() == null) {
                    return;
                }
                Analytics.debugLog("onElapseError", new AnalyticsParams()
                        .put("errorCode", String.valueOf(errorCode))
                        .put("errorMessage", errorMessage));

                // The token error may come from an IP change, so that is checked before blocking;
                // any other error blocks playback with the server's message.
                if (TOKEN_ERROR.equals(errorMessage)) {
                    verifyIpChange(errorMessage);
                } else {
                    blockVideoPlay(errorMessage);
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                // 由 API 返回值決定是否要更新裝置 ID
                if (result.has("device")) {
                    String deviceId = result.get("device").getAsString();
                    prefs.edit().putString("device_id", deviceId).apply();
                }
            }
        });
    }

    /**
     * With no sources selected, an empty overlay is still prepared so the list UI updates. After a
     * load, the list is refreshed 1000 ms later.
     */
    public void fetchDanmaku(final boolean seek) {
        String source = danmakuViewModel.buildDanmakuSourceParam();

        if (source.isEmpty()) {
            loadDanmaku(new JsonArray(), seek);
            animeController.getRootView().postDelayed(() -> updateDanmakuList(), 1000);
            return;
        }

        RequestParams params = new RequestParams();

        params.put("videoSn", videoData.sn);
        params.put("geo", source);
        bahamut.get("https://api.video-portal.example/anime/v1/danmu.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                loadDanmaku(result.get("danmu").getAsJsonArray(), seek);
                animeController.getRootView().postDelayed(() -> updateDanmakuList(), 1000);
            }

            @Override
            public void onError(int statusCode, String error) {
                animeController.hideDanmakuLoading();
            }
        });
    }

    /**
     * Refetches the playlist and restarts at the current position; this is the retry after a 403.
     * It does nothing unless anime playback is active.
     */
    private void fetchM3u8() {
        if (!player.isReady() || !animeController.isAttached()) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "2,3");

        // The position is captured before the request, so the replay resumes where the 403
        // happened.
        long pos = player.getCurrentPosition();
        bahamut.get("https://api.video-portal.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                if (PortraitAnimadVideoView.this.getContext() == null) {
                    return;
                }
                NetworkHelper.updateCurrentIp();

                String localUrl = "";
                String castUrl = "";
                JsonArray jsonArray = result.getAsJsonArray("srcUseCases");

                // Device type 2 is local playback and 3 is casting; if an entry repeats, the last
                // one wins, and an absent one stays "".
                for (JsonElement item : jsonArray) {
                    JsonObject jsonObject = item.getAsJsonObject();

                    String url = jsonObject.getAsJsonObject("src")
                            .getAsJsonObject()
                            .get("playlist")
                            .getAsString();
                    int deviceType = jsonObject.get("deviceType").getAsInt();

                    // 2: local playback, 3: cast
                    switch (deviceType) {
                        case 2:
                            localUrl = url;
                            break;
                        case 3:
                            castUrl = url;
                            break;
                    }
                }

                // Restarts playback with the fresh URLs at the captured position.
                play(localUrl, castUrl, pos);

                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
                viewBinding.danmakuView.setVisibility(VISIBLE);

                boolean isShow = danmakuViewModel.isShowDanmaku();
                setDanmakuVisibility(isShow);

                // A prepared overlay is restarted at the same position; otherwise a callback is
                // installed to seek it once preparation finishes.
                if (viewBinding.danmakuView.isPrepared()) {
                    viewBinding.danmakuView.start(pos);
                    if (isShow && !player.getPlayWhenReady()) {
                        viewBinding.danmakuView.pause();
                    }
                } else {
                    viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(pos));
                }
            }

            @Override
            public void onError(int statusCode, String error, List<?> errors) {
                if (PortraitAnimadVideoView.this.getContext() == null) {
                    return;
                }
                animeController.unlockUi();
                // 1011 shows the IP dialog; 1015 means the content now requires an ad, so the ad
                // chain restarts from the first entry with placeholder ad data.
                if (ERROR_IP_AUTH_REQUIRED == statusCode) {
                    showIPForbiddenDialog();
                } else if (statusCode == ERROR_AD_AUTH_REQUIRED) {
                    Analytics.debugLog("M3U8 - 資格不符");
                    adData = createDefaultAdData();
                    currentAdPriorityPosition = 0;
                    animeController.detach();
                    viewBinding.surfaceView.setVisibility(GONE);
                    viewBinding.danmakuView.setVisibility(GONE);
                    playAd(adPriorityList.get(currentAdPriorityPosition));
                }
            }
        });
    }

    /**
     * Requests the play token and ad configuration. On success it resets the per-video sponsor,
     * watermark and notice state, publishes the major and minor ad lists, stores the device id and
     * marks the token as prepared.
     */
    private void fetchToken() {
        RequestParams params = new RequestParams();

        params.put("videoSn", videoData.sn);
        params.put("device", prefs.getString("device_id", ""));
        params.put("disableDanmu", true);
        bahamut.get("https://api.video-portal.example/mobile_app/anime/v4/token.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                if (PortraitAnimadVideoView.this.getContext() == null) {
                    return;
                }
                // A response arriving after teardown is dropped.
                if (isDetached) {
                    return;
                }
                // Cleared before parsing so values from a previous episode do not carry over.
                showWaterMark = false;
                sponsorAdData = null;
                shouldShowVipOnlyNotice = false;
                shouldShowVipOnlyAndAgeAuthNotice = false;

                JsonObject adObject = result.get("ad").getAsJsonObject();

                // An empty sponsor object counts as no sponsor.
                if (adObject.has("sponsor") &&
                        !adObject.getAsJsonObject("sponsor").isEmpty()) {
                    JsonObject sponsorObject = adObject.getAsJsonObject("sponsor");

                    // 品牌開場贊助廣告
                    if (sponsorObject.has("video")) {
                        sponsorAdData = new VideoAdData(sponsorObject.get("video").getAsJsonObject());
                    }

                    // 品牌 logo 浮水印
                    if (sponsorObject.has("logo")) {
                        JsonObject logoObject = sponsorObject.get("logo").getAsJsonObject();
                        showWaterMark = true;
                        String clickUrl = logoObject.get("clickUrl").getAsString();
                        String imageUrl = logoObject.get("imageUrl").getAsString();
                        float alpha = logoObject.get("alpha").getAsFloat();
                        watermarkView.setWaterMark(clickUrl, imageUrl, alpha);
                    }
                }
                // Absent lists are published as empty, which `playAd` checks to decide whether to
                // skip ads entirely.
                List<VideoAdData> majorAdList = new ArrayList<>();
                if (adObject.has("major")) {
                    JsonArray jsonArray = adObject.getAsJsonArray("major");
                    for (JsonElement jsonObject : jsonArray) {
                        majorAdList.add(new VideoAdData(jsonObject.getAsJsonObject()));
                    }
                }
                adViewModel.setVideoMajorAdList(majorAdList);

                List<VideoAdData> minorAdList = new ArrayList<>();
                if (adObject.has("minor")) {
                    JsonArray jsonArray = adObject.getAsJsonArray("minor");
                    for (JsonElement jsonObject : jsonArray) {
                        minorAdList.add(new VideoAdData(jsonObject.getAsJsonObject()));
                    }
                }
                adViewModel.setVideoMinorAdList(minorAdList);

                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();

                // Setting true wakes the observer from `onInitPlay`, which then runs `initPlay`.
                isTokenPrepared.setValue(true);
            }

            @Override
            public void onError(int statusCode, String error, List<?> errors) {
                if (PortraitAnimadVideoView.this.getContext() == null) {
                    return;
                }
                // Only the four known codes are handled; any other error leaves `isTokenPrepared`
                // false, and the init screen keeps waiting.
                if (ERROR_IP_AUTH_REQUIRED == statusCode) {
                    showIPForbiddenDialog();
                } else if (ERROR_VIP_AUTH_REQUIRED == statusCode) {
                    shouldShowVipOnlyNotice = true;
                    isTokenPrepared.setValue(true);
                } else if (statusCode == ERROR_AGE_AUTH_REQUIRED) {
                    isTokenPrepared.setValue(true);
                } else if (statusCode == ERROR_VIP_AND_AGE_AUTH_REQUIRED) {
                    shouldShowVipOnlyAndAgeAuthNotice = true;
                    isTokenPrepared.setValue(true);
                }
            }
        });
    }

    public PortraitAnimeController getAnimeController() {
        return animeController;
    }

    public float getDeviceAspectRatio() {
        return deviceAspectRatio;
    }

    /**
     * End of a video ad shown through `AdController`: stop ad playback, detach the overlay,
     * release the timer and report the end, which starts the anime.
     */
    @Override
    public void onAdEnd(VideoAdData adData) {
        Analytics.logEvent("onAnimadAdEnd", "AD");
        player.stopAd();
        adController.detach();
        releaseAdTimer();
        statAd(adData.sn, true);
    }

    /**
     * IMA error from the loader or the manager. It ends the attempt and moves on, but only when
     * the current entry is an IMA-type ad.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Analytics.logAdError("onImaAdError", adErrorEvent);

        if (isDetached) {
            return;
        }

        // A late error after the chain has finished is ignored.
        if (null == adPriorityList || currentAdPriorityPosition >= adPriorityList.size()) {
            return;
        }

        isAdxPlaying = false;
        skipImaAd();

        AdType currentAd = adPriorityList.get(currentAdPriorityPosition);

        if (AdType.IMA == currentAd || AdType.GOOGLE == currentAd) {
            playAdWithNextPriority();
        }
    }

    /**
     * Drives IMA playback. LOADED starts the ad and its timing, STARTED and PAUSED run and halt
     * the timer, and COMPLETED and SKIPPED clean up and check elapsed time.
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
        if (isDetached) {
            return;
        }

        switch (adEvent.getType()) {
            // Loading in time disarms the request timeout.
            case LOADED:
                Analytics.logEvent("onImaAdLoaded", "AD");

                checkImaAd = false;
                if (imaAdTimer != null) {
                    imaAdTimer.cancel();
                    imaAdTimer = null;
                }

                // The manager can be null if the timeout already skipped this ad; in that case
                // nothing starts.
                if (adsManager != null) {
                    viewBinding.progressView.setVisibility(GONE);
                    cutAdVolume();
                    adsManager.start();
                    isAdxPlaying = true;
                    resetAdTimer();
                    statAd(adData.sn, false);
                    Static.postPlayEvent("animad.event.PLAY_AD_START");
                }

                break;
            // Continues the timer without resetting; LOADED has already reset it.
            case STARTED: {
                startAdTimer();
                break;
            }
            case PAUSED: {
                stopAdTimer();
                break;
            }
            // Completion and skip share one ending: destroy the manager, restore the volume, then
            // let `validateAdElapsedTime` choose between the anime and a supplement.
            case COMPLETED: {
                Analytics.logEvent("onImaAdCompleted", "AD");

                stopAdTimer();
                isAdxPlaying = false;
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                regainPreferredVolume();
                validateAdElapsedTime();
                break;
            }
            case SKIPPED: {
                Analytics.logEvent("onImaAdSkipped", "AD");

                stopAdTimer();
                isAdxPlaying = false;
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                regainPreferredVolume();
                validateAdElapsedTime();
                break;
            }
            case CLICKED: {
                Analytics.logEvent("onImaAdClicked", "AD");

                break;
            }
            default:
                break;
        }
    }

    /**
     * In landscape, the button returns to portrait and the boxed layout; in portrait, it toggles
     * vertical full screen.
     */
    @Override
    public void onAdFullScreen() {
        if (isOrientationLandscape()) {
            toggleFullScreen();
            exitVerticalFullScreen();
        } else {
            if (!activity.isVerticalFullScreenMode()) {
                enterVerticalFullScreen();
            } else {
                exitVerticalFullScreen();
            }
        }
    }

    /**
     * Skipping an `AdController` ad ends it the same way as `onAdEnd`, including the end report
     * that starts the anime.
     */
    @Override
    public void onAdSkip(VideoAdData adData) {
        Analytics.logEvent("onAnimadAdSkip", "AD");

        player.stopAd();
        adController.detach();
        releaseAdTimer();
        statAd(adData.sn, true);
    }

    /**
     * Accepts the manager only if the view is attached and the current entry is IMA or GOOGLE; any
     * other loaded manager is not initialized.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // only continue when the current ad in the priority list is an IMA ad
        if (currentAdPriorityPosition >= adPriorityList.size()) {
            return;
        }
        AdType currentAd = adPriorityList.get(currentAdPriorityPosition);

        Analytics.logEvent("onImaAdManagerLoaded", "AD");

        if (isDetached || !(AdType.IMA == currentAd || AdType.GOOGLE == currentAd)) {
            return;
        }

        adsManager = adsManagerLoadedEvent.getAdsManager();
        // `init` starts ad loading; the LOADED event in `onAdEvent` then starts playback.
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }

    @Override
    public void onAnimeBack() {
        if (activity != null) {
            activity.onBackPress();
        }
    }

    @Override
    public void onAnimeFullScreen() {
        if (isOrientationLandscape()) {
            toggleFullScreen();
            exitVerticalFullScreen();
        } else {
            if (!activity.isVerticalFullScreenMode()) {
                enterVerticalFullScreen();
            } else {
                exitVerticalFullScreen();
            }
        }
    }

    /**
     * Opens the next episode in the portrait or landscape player, chosen per episode; with no next
     * episode, a toast is shown.
     */
    @Override
    public void onAnimeNextVolume(boolean isFromAutoPlay) {
        if (videoData.nextSn > 0) {
            player.stop();

            // The portrait check is made for the target episode, not the current one.
            boolean needShowPortrait = Static.isPortraitVideo(activity, videoData.nextSn);
            Class<?> targetVideoActivity = needShowPortrait ? PortraitVideoActivity.class : VideoActivity.class;

            Intent intent = new Intent(activity, targetVideoActivity);
            intent.putExtra("sn", videoData.nextSn);
            if (isFromAutoPlay) {
                intent.putExtra("from_auto_play", true);
            }
            activity.startActivity(intent);

            // When switching to the landscape player, orientation is unlocked and this activity
            // finishes; for a portrait target, this method does not finish the current activity.
            if (!needShowPortrait) {
                OrientationManager.unlockOrientation(activity);
                activity.finish();
            }
        } else {
            ToastCompat.makeText(activity, R.string.player_controller_no_next_volume, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAnimePlayedSecondsReport(long sinceTs, boolean isAd) {}

    /**
     * Mirror of `onAnimeNextVolume` for the previous episode.
     */
    @Override
    public void onAnimePreviousVolume(boolean isFromAutoPlay) {
        if (videoData.prevSn > 0) {
            player.stop();

            boolean needShowPortrait = Static.isPortraitVideo(activity, videoData.prevSn);
            Class<?> targetVideoActivity = needShowPortrait ? PortraitVideoActivity.class : VideoActivity.class;

            Intent intent = new Intent(activity, targetVideoActivity);
            intent.putExtra("sn", videoData.prevSn);

            if (isFromAutoPlay) {
                intent.putExtra("from_auto_play", true);
            }
            activity.startActivity(intent);

            if (!needShowPortrait) {
                OrientationManager.unlockOrientation(activity);
                activity.finish();
            }
        } else {
            ToastCompat.makeText(activity, R.string.player_controller_no_previous_volume, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Retries a 403 with a doubling delay: 1, 2, 4, 8, 16 and 32 s, six tries in all, then a toast
     * once the delay would reach 64 s.
     */
    @Override
    public void onAnimeResponseCode403() {
        Analytics.debugLog("onAnimeResponse403");

        if (retryBackoff > 32) {
            ToastCompat.makeText(activity, R.string.player_controller_on_response_403_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            // `retryAfter403` doubles `retryBackoff` after refetching; `resetRetryBackoff` and
            // `resetController` set it back to 1.
            postDelayed(this::retryAfter403, retryBackoff * 1000);
        }
    }

    /**
     * Before playback, a time-code click starts playback at that time like an auto-play start;
     * during playback it only seeks.
     */
    @Override
    public void onAnimeTimeCodeClick(TimeCode timeCode) {
        Analytics.logEvent("點擊時間碼", "留言板");

        if (initController != null && initController.isAttached()) {
            // Auto-play skips the rating prompt for non-R18 content; `fromTimeCode` then overrides
            // the start position set to 0 by auto-play.
            isFromAutoPlay = true;
            fromTimeCode = true;

            timeCodeJumpPosition = timeCode.timeMs;
            onInitPlay();
        } else if (animeController != null && animeController.isAttached()) {
            animeController.seekTo(timeCode.timeMs);
        }
    }

    /**
     * Releases every controller, SDK object, timer and handler, then sets `isDetached`, so pending
     * callbacks see it and stop.
     */
    @Override
    public void onDetachedFromWindow() {
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
            nativeAdManager = null;
        }
        releaseAdRequestTimeOutHandler();
        if (adManagerRewardedAd != null) {
            adManagerRewardedAd = null;
        }
        if (adMobRewardedAd != null) {
            adMobRewardedAd = null;
        }
        if (orientationManager != null) {
            orientationManager.setOrientationChangedListener(null);
            orientationManager = null;
        }
        if (initController != null) {
            initController.detach();
            initController = null;
        }
        if (adController != null) {
            adController.detach();
            adController = null;
        }
        if (ratingController != null) {
            ratingController.detach();
            ratingController = null;
        }
        if (animeController != null) {
            animeController.detach();
            animeController = null;
        }
        if (watermarkView != null) {
            watermarkView.detach();
            watermarkView = null;
        }
        if (imaAdTimer != null) {
            imaAdTimer.cancel();
            imaAdTimer = null;
        }
        // Shared timer state is released as well, so the next player view starts counting from
        // zero.
        releaseAdTimer();
        viewBinding.danmakuView.release();
        sqlite.close();
        // Pairs with `registerReceiver` in `onFinishInflate`; unregistering a receiver that was
        // never registered throws.
        activity.unregisterReceiver(connectivityReceiver);
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * PIP uses the full-screen layout but keeps the portrait comment margins.
     */
    public void onEnterPipMode() {
        enterVerticalFullScreen();
        adjustDanmakuViewMarginPortrait();
    }

    /**
     * Completes setup once the layout is inflated. It binds the activity, view models and player,
     * sizes the frame for the current orientation, builds the controllers through
     * `resetController`, creates the ad requests and IMA loader, registers the connectivity
     * receiver and loads the ad priority list. `player` must be set before `resetController` runs,
     * because that method checks `player.isReady()`.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The hosting context must be a `PortraitVideoActivity`; the cast fails otherwise.
        activity = (PortraitVideoActivity) getContext();
        bahamut = activity.getBahamut();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        sqlite = SqliteHelper.getInstance(activity);
        deviceAspectRatio = Static.getAspectRatio(activity);
        uiHandler = new Handler(Looper.getMainLooper());

        // Both rewarded statuses start as NOT_PREPARED, which makes the first `load*RewardedAd`
        // call start a request.
        adManagerRewardedAdStatus = new MutableLiveData<>();
        adManagerRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);

        adMobRewardedAdStatus = new MutableLiveData<>();
        adMobRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);

        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        videoViewModel = viewModelProvider.get(VideoViewModel.class);
        adViewModel = viewModelProvider.get(AdViewModel.class);
        memberViewModel = viewModelProvider.get(MemberViewModel.class);
        // Each member update can trigger the one-time rewarded-ad preload in `onMemberChanged`.
        memberViewModel.getMember().observe(activity, this::onMemberChanged);
        memberViewModel.verifyVip();
        player = videoViewModel.getPlayerManager();
        decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
        viewBinding.surfaceView.getHolder().addCallback(this);

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Captured once here; `cutAdVolume` records it again right before each cut.
        preferredVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthMax = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBinding.videoFrame.getLayoutParams();
        int margin = (int) (widthMax * VIDEO_HORIZONTAL_PADDING_PERCENTAGE);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        // Same boxed geometry as `applyVerticalDefaultConstraint`: a 1080 px short side gives 135
        // px margins and a 1440 px height.
        viewBinding.videoFrame.getLayoutParams().height = (int) ((widthMax-(margin*2)) * DEFAULT_VIDEO_ASPECT_RATIO_INVERSE);

        orientationManager = OrientationManager.getInstance(getContext().getApplicationContext());
        orientationManager.setOrientationChangedListener(this);
        orientation = Static.getScreenOrientation(activity);
        // Landscape starts filling the frame at the device aspect ratio with system bars hidden;
        // portrait uses the boxed 9:16 layout.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            viewBinding.videoFrame.setAspectRatio(deviceAspectRatio);
            adjustDanmakuViewMarginLandscape();
            Static.hideSystemUI(decorView);
        } else {
            viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
            viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            adjustDanmakuViewMarginPortrait();
        }
        videoScaleMode = VideoScaleMode.NATIVE.ordinal();
        setVideoScaleMode(VideoScaleMode.NATIVE, false);
        cutoutPadding = DeviceHelper.getDisplayCutoutPadding(activity);
        isTokenPrepared = new MutableLiveData<>();

        setupDanmaku();
        // Builds fresh controllers and attaches the init screen; this needs `player`, `activity`
        // and `danmakuViewModel` from the lines above.
        resetController();

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        isAdManagerRewardedAdEnabled = remoteConfigManager.getAdManagerRewardedAdEnabled();
        isAdMobRewardedAdEnabled = remoteConfigManager.getAdMobRewardedAdEnabled();
        isRewardedAdRequestTimeoutEnabled = remoteConfigManager.getRewardedAdRequestTimeoutEnabled();

        adManagerAdRequest = new AdManagerAdRequest.Builder().build();

        adMobRequest = new AdRequest.Builder().build();

        imaSdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings imaSdkSettings = imaSdkFactory.createImaSdkSettings();
        imaSdkSettings.setLanguage("zh_tw");
        adsRequest = imaSdkFactory.createAdsRequest();
        // If the IMA loader cannot be created, `adsLoader` stays null, and the IMA entries in the
        // chain are skipped.
        try {
            AdDisplayContainer adDisplayContainer = imaSdkFactory.createAdDisplayContainer();
            adDisplayContainer.setAdContainer(viewBinding.videoFrame);
            adsLoader = imaSdkFactory.createAdsLoader(activity, imaSdkSettings,
                    adDisplayContainer);
            adsLoader.addAdErrorListener(this);
            adsLoader.addAdsLoadedListener(this);
        } catch (Exception e) {
            adsLoader = null;
        }

        adTimer = AdTimer.getInstance();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityManager =
                (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityReceiver = new ConnectivityReceiver();
        // Connectivity broadcasts drive the non-Wi-Fi notice while content plays.
        activity.registerReceiver(connectivityReceiver, intentFilter);

        adPriorityList = viewModelProvider.get(ConstantViewModel.class).getAdPriorityList();
        // With no priority list from `ConstantViewModel`, the built-in order from
        // `createDefaultAdPriorityList` is used.
        if (adPriorityList.isEmpty()) {
            adPriorityList = createDefaultAdPriorityList();
        }
    }

    @Override
    public void onInitBack() {
        onAnimeBack();
    }

    @Override
    public final void onInitComplete() {}

    /**
     * Play-button entry: R18-rated content (5 or 6) needs a login first. Otherwise it plays at
     * once if the token is ready, or it waits for `isTokenPrepared`.
     */
    @Override
    public void onInitPlay() {
        if (videoData == null) {
            return;
        }
        int rating = videoData.rating;

        if ((5 == rating || 6 == rating) && !bahamut.isLogged()) {
            showR18LoginNotice();
        } else {
            // `updateVideoData` sets this to false before each token request, so the init screen
            // shows its progress bar and observes until `fetchToken` reports.
            if (isTokenPrepared.getValue()) {
                initPlay();
            } else {
                initController.setProgressBarVisibility(VISIBLE);
                isTokenPrepared.observe(activity, this::onTokenPrepared);
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    /**
     * Records the new orientation and refreshes the back-press handler; while orientation is
     * locked, the layout is left alone.
     */
    @Override
    public void onOrientationChanged(int newOrientation) {
        orientation = newOrientation;
        deviceAspectRatio = Static.getAspectRatio(activity);

        Analytics.logEvent("旋轉螢幕",
                "播放頁", new AnalyticsParams()
                        .put("newOrientation", String.valueOf(orientation)));
        updateBackPressHandler();
        // A locked orientation, for example during a native ad, skips the relayout;
        // `onNativeAdSkip` calls this again after unlocking.
        if (OrientationManager.isOrientationLocked()) {
            return;
        }
        updateVideoScaleMode(orientation);
        animeController.updateController(orientation);
        adController.updateController(orientation);
        // In landscape, an ad fills the frame at the device aspect ratio, while anime keeps 9:16
        // within full height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (adController != null && adController.isAttached()) {
                viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                viewBinding.videoFrame.setAspectRatio(deviceAspectRatio);
            } else {
                viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
            }
            viewBinding.videoFrame.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            adjustDanmakuViewMarginLandscape();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            // In PIP the frame uses the inverse of the device aspect ratio; otherwise one of the
            // four portrait layouts is picked from full-screen mode and whether an ad is attached.
            if (activity.isInPIPMode()) {
                viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                viewBinding.videoFrame.setAspectRatio(1/deviceAspectRatio);
            } else {
                boolean isVerticalFullScreen = activity.isVerticalFullScreenMode();
                if (isVerticalFullScreen) {
                    if (adController != null && adController.isAttached()) {
                        applyAdVerticalFullScreenConstraint();
                    } else {
                        applyVerticalFullScreenConstraint();
                    }
                } else {
                    if (adController != null && adController.isAttached()) {
                        applyAdVerticalDefaultConstraint();
                    } else {
                        applyVerticalDefaultConstraint();
                    }
                }
                adjustDanmakuViewMarginPortrait();
            }
        }
    }

    /**
     * Continues from `verifyParentMode` with the same token fetch and auto-play start as
     * `updateVideoData`.
     */
    public void onParentModeVerified() {
        fetchToken();
        if (isFromAutoPlay) {
            postDelayed(this::playAnime, 500);
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition,
            Player.PositionInfo newPosition, int reason) {}

    @Override
    public void onRatingAgeAuth() {
        if (DeviceHelper.isTVDevice(activity)) {
            return;
        }
        if (!bahamut.isLogged()) {
            bahamut.login(activity);
        } else {
            startAgeAuthentication();
            Analytics.logEvent("點選年齡認證", "播放頁");
        }
    }

    /**
     * Accepting the rating hides it and starts the ad phase.
     */
    @Override
    public void onRatingAgree() {
        ratingController.detach();
        logPreparePlayingAnimeEvent();
        playAd();
    }

    @Override
    public void onRatingBack() {
        activity.finish();
    }

    @Override
    public void onRatingDisagree() {
        activity.finish();
    }

    /**
     * Reveals the video by hiding the shutter and spinner; `resetController` shows the shutter
     * again.
     */
    public void onRenderFirstFrame() {
        viewBinding.shutterView.setVisibility(GONE);
        viewBinding.progressView.setVisibility(GONE);
    }

    @Override
    public final void onRenderedFirstFrame() {}

    /**
     * Picks the current video and anime data back up from the view model after state restore.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        videoData = videoViewModel.getVideoData();
        animeData = videoViewModel.getAnimeData();
    }

    /**
     * In landscape, system bars are hidden again whenever they reappear.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // 全螢幕，隱藏系統 UI
        if ((SYSTEM_UI_FLAG_FULLSCREEN & visibility) != SYSTEM_UI_FLAG_FULLSCREEN
                && Configuration.ORIENTATION_LANDSCAPE == orientation) {
            Static.hideSystemUI(decorView);
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {}

    /**
     * Pauses whatever is active: anime, an `AdController` ad, an IMA ad or a native ad. Each ad
     * path also stops the ad timer.
     */
    public void pause(boolean stalled) {
        if (player.isReady() && (animeController.isAttached() || adController.isAttached())) {
            if (animeController.isAttached()) {
                animeController.updateLastPosition();
                // While casting, anime keeps playing on the remote device unless the pause was
                // caused by a stall.
                if (!player.isCastSessionConnected() || stalled) {
                    animeController.pause();
                }
            }

            if (adController.isAttached()) {
                player.pauseAd();
                adController.stopCountDown();
                stopAdTimer();
            }
        }

        if (adsManager != null && isAdxPlaying) {
            adsManager.pause();
            stopAdTimer();
        }

        if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
            nativeAdManager.stopCountdown();
            stopAdTimer();
        }
    }

    /**
     * Single entry point for starting a stream, used for both anime and ads. Whether an
     * `AdController` is attached decides the speed, the stats report and which playback mode is
     * prepared.
     */
    public void play(String localUrl, String castUrl, long pos) {
        viewBinding.surfaceView.setVisibility(VISIBLE);
        animeController.stopTimer();
        animeController.startTimer(pos);

        float playSpeed = 1f;
        boolean isAdAttached = adController != null && adController.isAttached();
        // The saved playback speed applies only to anime; ads always run at 1x.
        if (!isAdAttached) {
            playSpeed = prefs.getFloat("play_speed", 1f);
        }
        // A first ad reports its start here; supplements were already counted.
        if (isAdAttached && !isPlayingSupplementAd()) {
            statAd(adData.sn, false);
        }

        MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                .setTitle(videoData.title)
                .setArtworkUri(Uri.parse(videoData.imageUrl))
                .build();

        // The local URL doubles as the media id; the MIME type is fixed to HLS.
        MediaItem mediaItem = new MediaItem.Builder()
                .setMediaId(localUrl)
                .setMediaMetadata(mediaMetadata)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build();

        player.setPlaybackParameters(new PlaybackParameters(playSpeed));
        player.setLocalUrl(localUrl);
        player.setCastUrl(castUrl);
        if (adController != null && adController.isAttached()) {
            player.prepareAdPlayback(mediaItem, pos, true);
        } else {
            player.prepareAnimePlayback(mediaItem, pos, true);
        }

        viewBinding.progressView.setVisibility(GONE);
        animeController.setLastPosition(pos);
        animeController.setHas1080p(videoData.has1080p);

        // The resume notice appears only for anime resumed past 0, with time-code wording when the
        // start came from a comment.
        if (pos > 0 && !isAdAttached) {
            if (fromTimeCode) {
                showPlayFromTimeCodeNotice(pos);
            } else {
                showPlayFromBreakpointNotice(pos);
            }
        }
    }

    public void play(String url) {
        play(url, "", 0L);
    }

    /**
     * Starts the episode: resets the view to a loading state, fetches the playlist, attaches the
     * anime controller, works out the start position, then plays and syncs comments.
     */
    public void playAnime() {

        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        adManagerRewardedAd = null;
        adMobRewardedAd = null;
        // The player is fetched again from the view model and stopped, so any ad playback ends
        // before the anime starts.
        player = videoViewModel.getPlayerManager();
        player.stop();
        viewBinding.surfaceView.setVisibility(VISIBLE);
        viewBinding.shutterView.setVisibility(View.VISIBLE);
        viewBinding.progressView.setVisibility(View.VISIBLE);

        regainPreferredVolume();

        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "2,3");

        bahamut.get("https://api.video-portal.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                if (PortraitAnimadVideoView.this.getContext() == null) {
                    return;
                }
                if (isDetached) {
                    return;
                }

                NetworkHelper.updateCurrentIp();

                String localUrl = "";
                String castUrl = "";
                JsonArray jsonArray = result.getAsJsonArray("srcUseCases");

                for (JsonElement item : jsonArray) {
                    JsonObject jsonObject = item.getAsJsonObject();

                    String url = jsonObject.getAsJsonObject("src")
                            .getAsJsonObject()
                            .get("playlist")
                            .getAsString();
                    int deviceType = jsonObject.get("deviceType").getAsInt();

                    // 2: local playback, 3: cast
                    switch (deviceType) {
                        case 2:
                            localUrl = url;
                            break;
                        case 3:
                            castUrl = url;
                            break;
                    }
                }

                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
                animeController.detach();
                animeController.attachTo(viewBinding.getRoot());

                if (showWaterMark) {
                    animeController.setWatermarkView(watermarkView);
                    watermarkView.attachTo(viewBinding.getRoot());
                }

                long pos;

                // The more recent of the local history and the server breakpoint, compared by
                // timestamp, gives the resume position.
                if (videoViewModel.getLocalHistoryTimeStamp().compareTo(videoData.breakpointTimeStamp) > 0) {
                    pos = videoViewModel.getLocalHistory();
                } else {
                    pos = videoData.breakpoint;
                }

                // start over when auto playing or within the last two minutes
                if (isFromAutoPlay || pos > videoData.duration * 60 * 1000L - 120000L) {
                    pos = 0;
                }
                // A time-code jump overrides both the breakpoint and the auto-play reset to 0.
                if (fromTimeCode) {
                    pos = timeCodeJumpPosition;
                }
                // Comments are fetched only if shown, not yet prepared and not already reloading.
                if (danmakuViewModel.isShowDanmaku() && !viewBinding.danmakuView.isPrepared()
                    && !danmakuViewModel.isReloadingDanmaku()) {
                    fetchDanmaku(false);
                }

                orientation = Static.getScreenOrientation(activity);

                updateVideoScaleMode(orientation);
                animeController.updateController(orientation);

                if (prefs.getBoolean("prefs_enable_playback_ui_lock", false)) {
                    animeController.lockUi();
                }
                play(localUrl, castUrl, pos);
                Static.postPlayEvent("animad.event.PLAY_ANIME_START");
                viewBinding.danmakuView.setVisibility(VISIBLE);

                boolean isShow = danmakuViewModel.isShowDanmaku();
                setDanmakuVisibility(isShow);

                // A prepared overlay starts at the same position and follows play-when-ready;
                // otherwise a callback aligns it once it is prepared.
                if (viewBinding.danmakuView.isPrepared()) {
                    viewBinding.danmakuView.start(pos);
                    if (isShow) {
                        if (player.getPlayWhenReady()) {
                            viewBinding.danmakuView.resume();
                        } else {
                            viewBinding.danmakuView.pause();
                        }
                    }
                    // While casting, the comment seek is posted to run after the overlay has
                    // started.
                    if (player != null && player.isCastSessionConnected()) {
                        final long startPos = pos;
                        viewBinding.danmakuView.post(() -> {
                            animeController.seekDanmakuTo(startPos);
                        });
                    }
                } else {
                    viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(pos));
                }
            }

            @Override
            public void onError(int statusCode, String error, List<?> errors) {
                if (PortraitAnimadVideoView.this.getContext() == null) {
                    return;
                }
                animeController.unlockUi();
                if (ERROR_IP_AUTH_REQUIRED == statusCode) {
                    showIPForbiddenDialog();
                } else if (statusCode == ERROR_AD_AUTH_REQUIRED) {
                    Analytics.debugLog("M3U8 - 資格不符");
                    adData = createDefaultAdData();
                    currentAdPriorityPosition = 0;
                    animeController.detach();
                    viewBinding.surfaceView.setVisibility(GONE);
                    viewBinding.danmakuView.setVisibility(GONE);
                    playAd(adPriorityList.get(currentAdPriorityPosition));
                }
            }
        });
    }

    /**
     * Starts the ad phase. With no ads configured, the anime plays at once. Otherwise a sponsor
     * video takes precedence over the priority chain, which starts at position 0, after the
     * rewarded tutorial if that is still due.
     */
    private void playAd() {
        // Aspect ratio 16:9
        viewBinding.videoFrame.setAspectRatio(16f / 9);
        viewBinding.videoFrame.requestFocus();

        viewBinding.progressView.setVisibility(View.VISIBLE);

        wifiNotice();

        // An orientation lock set by the UI-lock feature is released so ads can rotate.
        if (videoViewModel.isUiLockEnabled() && OrientationManager.isOrientationLocked()) {
            OrientationManager.unlockOrientation(activity);
        }
        if (sponsorAdData == null && adViewModel.getVideoMajorAdList().isEmpty() && adViewModel.getVideoMinorAdList().isEmpty()) {
            playAnime();
        } else {
            if (sponsorAdData != null) {
                adData = sponsorAdData;
                playSponsorAd();
            } else {
                // Placeholder ad data keeps `adData.sn` valid for `statAd` until an ad entry
                // replaces it.
                adData = createDefaultAdData();
                currentAdPriorityPosition = 0;
                if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
                    showRewardedVideoTutorial();
                } else {
                    playAd(adPriorityList.get(currentAdPriorityPosition));
                }
            }
        }
    }

    /**
     * Dispatches one priority entry; FACEBOOK, GOOGLE and unknown types are passed over to the
     * next entry.
     */
    private void playAd(AdType adType) {
        switch (adType) {
            case SELF_OFFER:
                playSelfOfferAd();
                break;
            case FACEBOOK:
                playAdWithNextPriority();
                break;
            case GOOGLE:
                playAdWithNextPriority();
                break;
            case AD_MANAGER_REWARDED:
                playAdManagerRewardedAd();
                break;
            case ANIMAD:
                playAnimadAd();
                break;
            case NATIVE_AD:
                playNativeAd();
                break;
            case IMA:
                playImaAd();
                break;
            case AD_MOB_REWARDED:
                playAdMobRewardedAd();
                break;
            default:
                playAdWithNextPriority();
        }
    }

    /**
     * Some devices skip rewarded ads. The tutorial, when due, defers the load, and any exception
     * from loading moves down the chain.
     */
    private void playAdManagerRewardedAd() {
        if (DeviceHelper.isSkipRewardedAdDevice(getContext())) {
            playAdWithNextPriority();
        } else if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
            showRewardedVideoTutorial();
        } else {
            Analytics.logEvent("onRewardedAdRequest", "AD");

            viewBinding.progressView.setVisibility(VISIBLE);

            try {
                loadAdManagerRewardedAd();
            } catch (Exception e) {
                playAdWithNextPriority();
            }
        }
    }

    /**
     * AdMob counterpart of `playAdManagerRewardedAd`, with the same skip, tutorial and exception
     * fallback.
     */
    private void playAdMobRewardedAd() {
        if (DeviceHelper.isSkipRewardedAdDevice(getContext())) {
            playAdWithNextPriority();
        } else if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
            showRewardedVideoTutorial();
        } else {
            Analytics.logEvent("onAdMobRewardedAdRequest", "AD");

            viewBinding.progressView.setVisibility(VISIBLE);

            try {
                loadAdMobRewardedAd();
            } catch (Exception e) {
                playAdWithNextPriority();
            }
        }
    }

    /**
     * Advances the chain; past the last entry, the supplement countdown of `handleNoAdToPlay`
     * takes over.
     */
    private void playAdWithNextPriority() {
        currentAdPriorityPosition++;

        if (currentAdPriorityPosition >= adPriorityList.size()) {
            // 沒有廣告可以播，開始 supplement count down
            handleNoAdToPlay();
        } else {
            playAd(adPriorityList.get(currentAdPriorityPosition));
        }
    }

    /**
     * Posted to the UI handler so loading runs after the current callback returns.
     */
    private void playAnimadAd() {
        Analytics.logEvent("onAnimadAdRequest", "AD");
        uiHandler.post(this::loadAnimadAd);
    }

    /**
     * IMA request with the tag URL from the resources; without a loader, the entry is skipped.
     */
    private void playGoogleAd() {
        if (adsLoader == null) {
            playAdWithNextPriority();
        } else {
            Analytics.logEvent("onImaAdRequest", "AD");

            viewBinding.progressView.setVisibility(VISIBLE);
            loadAdxVastAd();
            checkImaRequestTimeout();
        }
    }

    /**
     * IMA request with the remote-config tag; without a loader, the entry is skipped. Results
     * arrive through `onAdsManagerLoaded` or `onAdError`.
     */
    private void playImaAd() {
        if (adsLoader == null) {
            playAdWithNextPriority();
        } else {
            Analytics.logEvent("onImaAdRequest", "AD");

            viewBinding.progressView.setVisibility(VISIBLE);
            loadImaAd();
            checkImaRequestTimeout();
        }
    }

    private void playNativeAd() {
        Analytics.logEvent("onPreRollNativeAdRequest", "AD");

        viewBinding.progressView.setVisibility(VISIBLE);
        loadNativeAd();
    }

    /**
     * Plays the next major ad in rotation. Entries of type "facebook" are passed over with the
     * non-self-offer schedule value.
     */
    private void playSelfOfferAd() {
        Analytics.logEvent("playSelfOfferAd", "AD");

        List<VideoAdData> adList = adViewModel.getVideoMajorAdList();
        if (adList.isEmpty()) {
            playAdWithNextPriority();
        } else {
            SharedPreferences preferences = prefs;
            // rotate through the major ads on each play
            int adCounter = preferences.getInt("player_ad_counter", 0);
            adData = adList.get(adCounter % adList.size());
            // The counter advances before playback, so the next call picks the following ad; for
            // example, 7 with 3 ads plays index 1 and stores 8.
            preferences.edit().putInt("player_ad_counter", ++adCounter).apply();

            if ("facebook".equals(adData.type)) {
                adData.sn = AD_SN_NON_SELF_OFFER;
                playAdWithNextPriority();
            } else {
                prepareAdController();
                play(adData.adUrl);
                Analytics.logEvent("onSelfOfferAdLoaded", "AD");
            }
        }
    }

    // for sponsor ads
    private void playSponsorAd() {
        // The sponsor video runs through the same `AdController` path as self-offer ads.
        prepareAdController();
        play(adData.adUrl);
    }

    /**
     * A supplement is always a native ad; its countdown comes from the shared ad timer.
     */
    private void playSupplementAd() {
        playNativeAd();
    }


    /**
     * Reuses or creates the `AdController`, sets supplement mode from the shared timer, and
     * reattaches it to the video frame with the current ad data and player.
     */
    private void prepareAdController() {
        if (adController == null) {
            adController = new AdController(activity);
        } else {
            adController.resetCountdown();
        }

        adController.setIsSupplement(false);
        // A timer above 0 makes this a supplement whose countdown continues from the time already
        // counted.
        if (adTimer != null) {
            int supplementCountdown = adTimer.getCurrentTime();
            if (supplementCountdown > 0) {
                adController.setCountdown(getContext().getString(R.string.ad_countdown_supplement_text), supplementCountdown);
                adController.setIsSupplement(true);
            }
        }

        // Detaching before attaching keeps the controller from being added to the frame twice.
        adController.detach();
        adController.setAdData(adData);
        adController.setPlayer(player);
        adController.attachTo(viewBinding.videoFrame);
    }

    /**
     * Starts both rewarded preloads; each one returns at once if remote config disables it.
     */
    public void prepareAd() {
        prepareAdManagerRewardedAd();
        prepareAdMobRewardedAd();
    }

    /**
     * Sends the load request and sets the status to PREPARING, so a later
     * `loadAdManagerRewardedAd` waits instead of requesting again.
     */
    private void prepareAdManagerRewardedAd() {
        if (!isAdManagerRewardedAdEnabled) {
            return;
        }

        try {
            RewardedAd.load(
                    activity,
                    activity.getString(R.string.rewarded_video_ad_unit_id),
                    adManagerAdRequest,
                    new AdManagerRewardedAdLoadCallback()
            );
            // Set after `RewardedAd.load` returns; if `load` throws, the status keeps its previous
            // value.
            adManagerRewardedAdStatus.setValue(AdStatus.PREPARING);
        } catch (Exception e) {
            adManagerRewardedAd = null;
        }
    }

    /**
     * AdMob counterpart of `prepareAdManagerRewardedAd`.
     */
    private void prepareAdMobRewardedAd() {
        if (!isAdMobRewardedAdEnabled) {
            return;
        }

        try {
            RewardedAd.load(
                    activity,
                    activity.getString(R.string.admob_rewarded_video_ad_unit_id),
                    adMobRequest,
                    new AdMobRewardedAdLoadCallback()
            );
            adMobRewardedAdStatus.setValue(AdStatus.PREPARING);
        } catch (Exception e) {
            adMobRewardedAd = null;
        }
    }

    /**
     * Runs at most once per cut, and restores the volume only when it is still the halved value.
     */
    private void regainPreferredVolume() {
        if (!hasCutAdVolume) {
            return;
        }
        hasCutAdVolume = false;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // restore only if the user did not change the volume during the ad
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == adjustedVolume && preferredVolume > 0) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preferredVolume, 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Safe to call repeatedly; the timeout is stopped and dropped.
     */
    private void releaseAdRequestTimeOutHandler() {
        if (adRequestTimeOutHandler != null) {
            adRequestTimeOutHandler.stopCountDown();
            adRequestTimeOutHandler = null;
        }
    }

    /**
     * Releases the shared timer and clears the field; later uses go back to `AdTimer.getInstance`.
     */
    private void releaseAdTimer() {
        if (adTimer != null) {
            adTimer.release();
            adTimer = null;
        }
    }

    public void refetchDanmaku() {
        fetchDanmaku(true);
    }

    /**
     * Returns the view to its pre-play state: ad SDK objects and statuses cleared, every
     * controller rebuilt, the init screen attached, comments released and playback stopped.
     */
    public void resetController() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        releaseAdRequestTimeOutHandler();
        resetAdTimer();
        if (adManagerRewardedAd != null) {
            adManagerRewardedAd = null;
        }
        if (adMobRewardedAd != null) {
            adMobRewardedAd = null;
        }
        if (adManagerRewardedAdStatus != null) {
            adManagerRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);
        }
        if (adMobRewardedAdStatus != null) {
            adMobRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);
        }
        if (initController != null) {
            initController.detach();
        }
        if (adController != null) {
            adController.detach();
        }
        if (ratingController != null) {
            ratingController.detach();
        }
        if (animeController != null) {
            animeController.detach();
        }
        if (watermarkView != null) {
            watermarkView.detach();
        }
        // A fresh watermark is built each time; `fetchToken` fills it when a sponsor logo is
        // present.
        watermarkView = new WatermarkView(activity);

        initController = new InitController(activity);
        // The cover image gets the same side margins as the boxed video frame.
        View coverImage = initController.findViewById(R.id.cover_image);
        if (coverImage != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int widthMax = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int margin = (int) (widthMax * VIDEO_HORIZONTAL_PADDING_PERCENTAGE);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
            marginLayoutParams.leftMargin = margin;
            marginLayoutParams.rightMargin = margin;
        }

        initController.setInitPlayListener(this);
        ratingController = new RatingController(activity);
        ratingController.setRatingClickListener(this);
        adController = new AdController(activity);
        adController.setAdListener(this);
        animeController = new PortraitAnimeController(activity, viewBinding.danmakuView, this);
        animeController.setAnimeListener(this);

        initController.attachTo(viewBinding.getRoot());

        viewBinding.danmakuView.clearDanmakusOnScreen();
        viewBinding.danmakuView.release();
        viewBinding.danmakuView.setVisibility(GONE);

        // Only a ready player is stopped here.
        if (player.isReady()) {
            player.stop();
        }
        if (tutorialView != null && tutorialView.getVisibility() == VISIBLE) {
            tutorialView.setVisibility(GONE);
            tutorialView = null;
        }
        viewBinding.surfaceView.setVisibility(GONE);
        viewBinding.shutterView.setBackgroundColor(Color.TRANSPARENT);
        viewBinding.shutterView.setVisibility(VISIBLE);
        viewBinding.progressView.setVisibility(GONE);

        // A new video starts with a 1 s 403 retry delay and can show the non-Wi-Fi notice again.
        retryBackoff = 1;
        wifiNoticeShown = false;
    }

    public void resetRetryBackoff() {
        retryBackoff = 1;
    }

    /**
     * Reattaches the surface and resumes whichever of `AdController` ad, IMA ad or native ad is
     * active; for anime it only reapplies the UI lock and the last position.
     */
    public void resume() {
        if (player.isReady() && (animeController.isAttached() || adController.isAttached())) {
            SurfaceHolder surfaceHolder = viewBinding.surfaceView.getHolder();
            if (surfaceHolder != null) {
                player.setVideoSurfaceHolder(surfaceHolder);
            }

            if (adController.isAttached()) {
                player.playAd();
                adController.startCountDown();
                startAdTimer();
            } else {
                // The UI lock is reapplied after returning, as it was set for this playback.
                if (videoViewModel.isUiLockEnabled()) {
                    animeController.lockUi();
                }
                animeController.updateLastPosition();
            }
        } else if (adsManager != null && isAdxPlaying) {
            adsManager.resume();
            startAdTimer();
        } else if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
            nativeAdManager.startCountdown();
            startAdTimer();
        }
    }

    public void sendDanmaku(String text) {
        if (animeController != null && animeController.isAttached()) {
            animeController.sendDanmaku(text);
        }
    }

    public void setIsFromTimeCode(boolean isFromTimeCode) {
        this.fromTimeCode = isFromTimeCode;
    }

    public void setTimeCodeJumpPosition(int timeCodeJumpPosition) {
        this.timeCodeJumpPosition = timeCodeJumpPosition;
    }

    /**
     * Converts the enum to a resize mode; `showToast` false passes 0, which suppresses the toast.
     */
    public void setVideoScaleMode(VideoScaleMode mode, boolean showToast) {
        switch (mode) {
            case NATIVE: {
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_FIT,
                        showToast ? R.string.player_controller_switch_video_scale_mode_native : 0);
                break;
            }
            case FIT_XY: {
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_FILL,
                        showToast ? R.string.player_controller_switch_video_scale_mode_fit_xy : 0);
                break;
            }
            case FIT_WITH_CROP: {
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
                        showToast ? R.string.player_controller_switch_video_scale_mode_fit_with_crop : 0);
                break;
            }
        }
    }

    /**
     * A message id of 0 or less shows no toast.
     */
    public void setVideoScaleMode(int resizeMode, int toastMessage) {
        viewBinding.videoFrame.setResizeMode(resizeMode);
        if (toastMessage > 0) {
            ToastCompat.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 34 and above, each size change reapplies the reparent so the child surface's buffer
     * matches the new view size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (DeviceHelper.isAtLeastUpsideDownCake()) {
            // Android 14 之後因為給了 fixed frame rate API，所以可以試試看從上層控制渲染區域
            try {
                reparentFixedFrameRateSurface(viewBinding.surfaceView);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Gives the surface to the player. On API 34 and above, a child `SurfaceControl` is tried for
     * fixed-frame-rate output, falling back to the holder's surface if reparenting throws.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player.isReady()) {
            player.setVideoSurface(holder.getSurface());

            // Android 14 之後因為給了 fixed frame rate API，所以可以試試看從上層控制渲染區域
            if (DeviceHelper.isAtLeastUpsideDownCake()) {
                // Created with a 0×0 buffer; `reparentFixedFrameRateSurface` sets the real size
                // from the view.
                surfaceControl = new SurfaceControl.Builder()
                        .setName("portrait")
                        .setBufferSize(0, 0)
                        .build();
                Surface surface = new Surface(surfaceControl);
                player.setVideoSurface(surface);
                try {
                    reparentFixedFrameRateSurface(viewBinding.surfaceView);
                } catch (Exception e) {
                    player.setVideoSurface(holder.getSurface());
                }
            }
        }
    }

    /**
     * Attaches the child surface under the view's surface, asks for the display's maximum refresh
     * rate with fixed-source compatibility, and sizes and shows it in a single transaction.
     */
    private void reparentFixedFrameRateSurface(SurfaceView surfaceView) {
        if (surfaceControl == null) {
            return;
        }
        new SurfaceControl.Transaction()
                .reparent(surfaceControl, surfaceView.getSurfaceControl())
                .setFrameRate(surfaceControl, DeviceHelper.getDisplayMaxRefreshRate(getContext()),
                        Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE, Surface.CHANGE_FRAME_RATE_ALWAYS)
                // 調整 buffer 大小以因應 make reparent active
                .setBufferSize(surfaceControl, surfaceView.getWidth(), surfaceView.getHeight())
                // 調整為可視狀態以因應 make reparent active
                .setVisibility(surfaceControl, true)
                .apply();
    }

    /**
     * The player lets go of the surface before it is destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player.isReady()) {
            player.clearVideoSurface();
        }
    }

    /**
     * Saves watch history only during anime playback with loaded video data.
     */
    public void updateHistory() {
        if (animeController != null && animeController.isAttached() && videoData != null &&
                player.isReady()) {
            videoViewModel.updateWatchedHistory();
        }
    }

    /**
     * Reapplies the layout for the current orientation.
     */
    public void updateLayout() {
        onOrientationChanged(orientation);
    }

    /**
     * Loads the current video from the view model and refreshes both controllers. It then requests
     * a token, after a parent-mode check when one is required; auto-play starts the anime 500 ms
     * later.
     */
    public void updateVideoData(boolean isFromAutoPlay) {
        videoData = videoViewModel.getVideoData();
        this.isFromAutoPlay = isFromAutoPlay;
        animeData = videoViewModel.getAnimeData();

        if (animeData == null) {
            return;
        }

        // A video type missing from the anime's episodes is logged and not loaded.
        if (animeData.episodes.get(videoData.type) == null) {
            try {
                Analytics.debugLog("UpdateVideoDataException", new AnalyticsParams()
                        .put("videoSn", String.valueOf(videoData.sn))
                        .put("animeSn", String.valueOf(animeData.sn)));
            } catch (Exception ignored) {}
            return;
        }

        initController.setData(videoData);
        initController.setProgressBarVisibility(GONE);
        initController.updateEpisodeData();
        animeController.setTitle(videoData.title);
        animeController.setHasNextVolume(videoData.nextSn > 0);
        animeController.setVideoSn(videoData.sn);
        animeController.setHas1080p(videoData.has1080p);
        animeController.updateEpisodeData();

        // Marks the token as pending, so `onInitPlay` waits for this request.
        isTokenPrepared.setValue(false);

        if (memberViewModel.isParentModeEnabled() && videoViewModel.shouldVerifyParentMode()) {
            verifyParentMode();
        } else {
            fetchToken();
            if (isFromAutoPlay) {
                postDelayed(this::playAnime, 500);
            }
        }
    }

    /**
     * Portrait always uses NATIVE; landscape uses the stored `videoScaleMode`.
     */
    public void updateVideoScaleMode(int orientation) {
        VideoScaleMode scaleMode = VideoScaleMode.NATIVE;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            scaleMode = VideoScaleMode.values()[videoScaleMode];
        }
        setVideoScaleMode(scaleMode, false);
    }

    /**
     * On Wi-Fi, the address is looked up asynchronously; otherwise the local address is checked. A
     * changed IP renews the device id and keeps playback; an unchanged one blocks it.
     */
    private void verifyIpChange(String errorMessage) {
        if (NetworkHelper.isWifiConnected(activity)) {
            NetworkHelper.getWifiIpAddress(address -> {
                verifyIpChangeCallback(errorMessage, address);
            });
        } else {
            if (NetworkHelper.hasIpChanged(NetworkHelper.getLocalIpAddress())) {
                renewToken();
                NetworkHelper.updateCurrentIp();
            } else {
                blockVideoPlay(errorMessage);
            }
        }
    }

    /**
     * Completes the Wi-Fi path of `verifyIpChange` with the looked-up address.
     */
    private void verifyIpChangeCallback(String errorMessage, String address) {
        if (NetworkHelper.hasIpChanged(address)) {
            renewToken();
            NetworkHelper.updateCurrentIp(address);
        } else {
            blockVideoPlay(errorMessage);
        }
    }
}
