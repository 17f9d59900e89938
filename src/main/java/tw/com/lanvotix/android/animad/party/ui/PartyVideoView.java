/*
 * Hosts the party-room video player, taking an episode through the token fetch, age and VIP
 * checks, a pre-roll ad chain and finally HLS playback with two danmaku layers. updateVideoData
 * starts the token and danmaku requests, and onInitPlay waits on isTokenPrepared. initPlay then
 * shows a notice or the rating screen, and onRatingAgree starts playAd. Ads are tried in
 * adPriorityList order, and each failure calls playAdWithNextPriority. A finished ad reports
 * through statAd, whose successful wrap-up calls playAnime. Async SDK and network callbacks find
 * their way back into this flow through isDetached, the shared AdTimer, adData and the rewarded-ad
 * LiveData statuses.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.preference.PreferenceManager;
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.ui.AspectRatioFrameLayout;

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
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsKt;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyAndAgeAuthNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerNativeAdLayoutBinding;
import tw.com.lanvotix.android.animad.databinding.VideoViewBinding;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.party.PartyManager;
import tw.com.lanvotix.android.animad.party.danmaku.PartyChatDanmakuParser;
import tw.com.lanvotix.android.animad.party.model.PartyNoticeState;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyChatDanmakuViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyVideoDanmakuViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyViewModel;
import tw.com.lanvotix.android.animad.player.AdController;
import tw.com.lanvotix.android.animad.player.AdTimer;
import tw.com.lanvotix.android.animad.player.InitController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.RatingController;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuDrawHandler;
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

public class PartyVideoView extends FrameLayout implements SurfaceHolder.Callback, PartyController.AnimeListener, 
    InitController.InitPlayListener, RatingController.RatingClickListener, AdController.AdListener, 
    AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, OrientationManager.OrientationChangeListener,
    View.OnSystemUiVisibilityChangeListener, PlayerManager.Listener {

    /**
     * Aspect ratio of the portrait player frame and the ratio restored when leaving vertical full
     * screen; landscape layouts use deviceAspectRatio instead.
     */
    private static final float DEFAULT_VIDEO_ASPECT_RATIO = 16f / 9f;

    /**
     * Milliseconds allowed for the IMA request watchdog and for the rewarded-ad load and show
     * timeouts; the same 5000 is also the time the breakpoint and time-code notices stay on
     * screen.
     */
    private static final int AD_REQUEST_TIME_OUT = 5 * 1000;
    /**
     * Schedule sn sent to stat_ad when the ad is not a self-offer entry, such as the placeholder
     * from createDefaultAdData or a facebook-type major entry that is skipped.
     */
    private static final long AD_SN_NON_SELF_OFFER = -1L;
  
    /**
     * Server error codes compared with errCode. 1011 opens the IP forbidden dialog wherever it is
     * checked, and 1015 makes a video_src request fall back to the ad chain. In fetchToken, 1014
     * and 1019 set a notice flag, while 1017 only marks the token prepared.
     */
    private static final int ERROR_IP_AUTH_REQUIRED        = 1011;
    private static final int ERROR_AGE_AUTH_REQUIRED       = 1017;
    private static final int ERROR_AD_AUTH_REQUIRED        = 1015;
    private static final int ERROR_VIP_AUTH_REQUIRED       = 1014;
    private static final int ERROR_VIP_AND_AGE_AUTH_REQUIRED = 1019;
  
    /**
     * Message from elapse.php that is treated as a token mismatch: it sends the flow to
     * verifyIpChange instead of blocking playback at once.
     */
    private static final String TOKEN_ERROR = "登入狀態異常(1)。";

    /**
     * Values cached in vipAndAgeAuthErrorCode to pick the combined notice's text and buttons; 0
     * means none has been derived yet, so showVipOnlyAndAgeAuthNotice computes one from the member
     * state.
     */
    private static final int AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED = 1;
    private static final int AUTH_ERROR_TYPE_VIP_NOT_GRANTED = 2;
    private static final int AUTH_ERROR_TYPE_VIP_AND_AGE_AUTH_NOT_GRANTED = 3;

    /**
     * Ordinals are saved under the scale_video preference and cycled by switchVideoScaleMode, so
     * reordering the constants changes what saved values mean; setVideoScaleMode maps each one to
     * an AspectRatioFrameLayout resize mode.
     */
    public enum VideoScaleMode {
        NATIVE,
        FIT_XY,
        FIT_WITH_CROP
    }

    private PartyActivity activity;
    private BahamutAccount bahamut;
    private SharedPreferences prefs;
    private SqliteHelper sqlite;

    private PartyViewModel partyViewModel;
    private VideoViewModel videoViewModel;
    private PlayerManager player;
    private AdViewModel adViewModel;
    private MemberViewModel memberViewModel;
    
    private AdTimer adTimer;
    private AdController adController;
    private InitController initController;
    private VideoViewBinding viewBinding;
    private PartyController animeController;
    private RatingController ratingController;
    private NativeAdManager nativeAdManager;
    private WatermarkView watermarkView;
    
    private PartyVideoDanmakuViewModel danmakuViewModel;
    private PartyChatDanmakuViewModel chatDanmakuViewModel;
    
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private AdsRequest adsRequest;
    
    private ImaSdkFactory imaSdkFactory;
    
    /**
     * Rewarded ad loaded through the Ad Manager unit. Its LiveData status moves from NOT_PREPARED
     * to PREPARING when a load starts, then to PREPARED or FAILED from the load callback or the
     * request timeout. The error is kept until a handler logs and clears it.
     */
    private RewardedAd adManagerRewardedAd;
    private AdManagerAdRequest adManagerAdRequest;
    private MutableLiveData<AdStatus> adManagerRewardedAdStatus;
    private AdError adManagerRewardedAdError;

    /**
     * Same state machine as the Ad Manager fields above, for the AdMob rewarded unit.
     */
    private RewardedAd adMobRewardedAd;
    private AdRequest adMobRequest;
    private MutableLiveData<AdStatus> adMobRewardedAdStatus;
    private AdError adMobRewardedAdError;

    /**
     * Remote config switches read once in onFinishInflate. A disabled unit makes its prepare
     * method return without loading. The timeout switch decides whether the ad start is counted
     * right after show() or deferred to the opened callback.
     */
    private boolean isAdManagerRewardedAdEnabled;
    private boolean isAdMobRewardedAdEnabled;
    private boolean isRewardedAdRequestTimeoutEnabled;
    
    /**
     * videoData and animeData are copied from VideoViewModel in updateVideoData and
     * onRestoreInstanceState. adData is the ad whose sn statAd reports and is replaced as each ad
     * in the chain is chosen. sponsorAdData comes from the token response.
     */
    private VideoData videoData;
    private AnimeData animeData;
    private VideoAdData adData;
    private VideoAdData sponsorAdData;
    private boolean showWaterMark;

    /**
     * checkImaAd stays true from checkImaRequestTimeout until a LOADED event or skipImaAd clears
     * it, and the timeout handler acts only while it is true.
     */
    private boolean checkImaAd;
    /**
     * Set at the end of onDetachedFromWindow; SDK and network callbacks that arrive later check it
     * and return, so released controllers and views are not touched.
     */
    private boolean isDetached = false;
    /**
     * Makes onMemberChanged preload the rewarded ads only once for the life of this view; it is
     * never cleared.
     */
    private boolean hasPreloadRewardedAd;
    /**
     * Cleared just before a rewarded ad is shown and set by onUserEarnedReward; the dismiss
     * callback reads it to choose between finishing the ad and returning to the rating screen.
     */
    private boolean isRewarded = false;

    // adx
    private boolean isAdxPlaying = false;
    
    
    /**
     * Watchdog for one IMA request. ImaAdTask fires after AD_REQUEST_TIME_OUT on the Timer's
     * thread and posts to imaAdHandler. If checkImaAd is still true when handleMessage runs, no
     * LOADED event arrived, so the IMA ad is dropped and the chain may advance.
     */
    private Timer imaAdTimer;
    private Handler imaAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != imaAdTimer) {
              imaAdTimer.cancel();
              imaAdTimer = null;
            }
            // A LOADED event clears checkImaAd before this runs, so a late message after the ad
            // started only cancels the timer.
            if (checkImaAd) {
              skipImaAd();
              // The type check keeps the timeout from advancing the chain a second time when an ad
              // error already moved it past the IMA or GOOGLE entry.
              AdType adType = adPriorityList.get(currentAdPriorityPosition);
              if (AdType.IMA == adType || AdType.GOOGLE == adType) {
                playAdWithNextPriority();
              }
            }
        }
    };

    /**
     * Limits the mobile-data notice to once between resetController calls; ConnectivityReceiver
     * relies on this too.
     */
    private boolean wifiNoticeShown;
    
    /**
     * Screen aspect ratio from Static.getAspectRatio, refreshed on each orientation change; its
     * inverse is the vertical full screen ratio used for native ads.
     */
    private float deviceAspectRatio;
    /**
     * Ordinal of the saved VideoScaleMode; updateVideoScaleMode applies it only in landscape.
     */
    private int videoScaleMode;
    /**
     * Seconds to wait before the next 403 retry; resetRetryBackoff sets it to 1 and retryFetchM3u8
     * doubles it after each retry runs.
     */
    private long retryBackoff;
    /**
     * Configuration.ORIENTATION_* value last applied; toggleFullScreen flips it and the layout
     * code branches on it.
     */
    private int orientation;
    /**
     * Cutout inset added to the breakpoint notice's start margin in landscape, read once in
     * onFinishInflate.
     */
    private int cutoutPadding;

    private Handler uiHandler;

    private ConnectivityReceiver connectivityReceiver;
    private ConnectivityManager connectivityManager;

    private OrientationManager orientationManager;

    private View decorView;

    /**
     * preferredVolume is the music stream volume before an ad cut it, and adjustedVolume is the
     * halved value that was set; regainPreferredVolume restores only while the stream still holds
     * adjustedVolume.
     */
    private int adjustedVolume;
    private int preferredVolume;

    /**
     * Set false by updateVideoData and true once the token request resolves or returns a notice
     * code; onInitPlay observes it when play is pressed before that.
     */
    private MutableLiveData<Boolean> isTokenPrepared;

    private boolean hasShownRewardedVideoTutorial = false;
    private View tutorialView;

    private boolean hasCutAdVolume = false;

    private boolean isInVerticalFullScreen = false;

    /**
     * Cached reason code and text for the combined VIP and age notice; only
     * showVipOnlyAndAgeAuthNotice assigns them, from the member state.
     */
    private int vipAndAgeAuthErrorCode;
    private String vipAndAgeAuthErrorMessage;
    /**
     * Notice flags set by fetchToken error codes and cleared when a token request succeeds;
     * initPlay checks the combined flag before the VIP-only one.
     */
    private boolean shouldShowVipOnlyNotice = false;
    private boolean shouldShowVipOnlyAndAgeAuthNotice = false;

    /**
     * Child surface created on Android 14 and above so the player can render under the SurfaceView
     * at a fixed frame rate.
     */
    private SurfaceControl surfaceControl;

    /**
     * isFromAutoPlay skips the manual play press. fromTimeCode with timeCodeJumpPosition makes
     * playAnime start at a clicked time code instead of 0, and fromTimeCode is cleared once used.
     */
    private boolean isFromAutoPlay = false;
    private boolean fromTimeCode = false;
    private int timeCodeJumpPosition = 0;

    /**
     * adRequestTimeOutHandler is the one active rewarded load or show timeout. Each
     * handle*Preparing or handle*PrepareToShow call replaces it, and
     * releaseAdRequestTimeOutHandler stops it. autoPlayAdConfirmTimer drives the countdown on the
     * auto-play confirm dialog.
     */
    private CountDownHandler adRequestTimeOutHandler;
    private CountDownHandler autoPlayAdConfirmTimer;

    /**
     * Ad types in the order they are tried. currentAdPriorityPosition indexes the entry in
     * progress; it is set to 0 when a chain starts and only grows within a chain.
     */
    private List<AdType> adPriorityList = new ArrayList<>();
    private int currentAdPriorityPosition = 0;

    /**
     * Every constructor only inflates the binding; the rest of the setup waits for
     * onFinishInflate, which needs the hosting PartyActivity.
     */
    public PartyVideoView(Context context) {
        super(context);
        init();
    }

    public PartyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PartyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Observer added by handleAdManagerRewardedAdPreparing. On the first PREPARED or FAILED it
     * unsubscribes, so statuses from a later preload don't reach it, and it stops the request
     * timeout before handing off. NOT_PREPARED and PREPARING are ignored.
     */
    private void onAdManagerRewardedAdStatusChanged(AdStatus status) {
        switch (status) {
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
        }
    }

    /**
     * Same handling as onAdManagerRewardedAdStatusChanged, for the AdMob status and handlers.
     */
    private void onAdMobRewardedAdStatusChanged(AdStatus status) {
        if (AdStatus.PREPARED == status) {
            adMobRewardedAdStatus.removeObservers(activity);
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdPrepared();
        } else if (AdStatus.FAILED == status) {
            adMobRewardedAdStatus.removeObservers(activity);
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdFailedToLoad();
        }
    }

    /**
     * Once the member is known to be non-VIP with a member type other than -2, both rewarded ads
     * are preloaded so they may already be ready when the chain reaches them; hasPreloadRewardedAd
     * stops later member updates from loading again.
     */
    private void onMemberChanged(Member member) {
        if (-2 != member.getMemberType() && !memberViewModel.isMemberVIP()) {
            if (!hasPreloadRewardedAd) {
              hasPreloadRewardedAd = true;
              prepareAd();
            }
        }
    }

    /**
     * Called for every value of isTokenPrepared, and only true continues. Observers are removed
     * first, so the next episode's false-then-true cycle doesn't rerun initPlay through this
     * subscription.
     */
    private void onTokenPreparedChanged(Boolean isPrepared) {
        if (isPrepared) {
            isTokenPrepared.removeObservers(activity);
            // Auto-play for a non-VIP goes through the countdown dialog, whose confirm button
            // calls initPlay.
            if (isFromAutoPlay && !memberViewModel.isMemberVIP()) {
              showAutoPlayAdConfirm();
              return;
            }
            initPlay();
        }
    }

    /**
     * Reached by a tap or by the countdown's own performClick; the timer is released before
     * initPlay so it cannot click again.
     */
    private void onAutoPlayAdConfirmClick(DialogInterface dialog, int which) {
        releaseAutoPlayAdConfirmDialogCountDown();
        initPlay();
    }

    /**
     * The dialog has only a negative button and cannot be cancelled, so closing the activity is
     * the only way out.
     */
    private void onIPForbiddenDialogClick(DialogInterface dialog, int which) {
        if (Dialog.BUTTON_NEGATIVE == which) {
            activity.finish();
        }
    }

    /**
     * Positive starts the login flow with the dialog closed; negative closes the activity.
     */
    private void onR18LoginNoticeClick(DialogInterface dialog, int which) {
        switch (which) {
          case DialogInterface.BUTTON_POSITIVE:
            bahamut.login(activity);
            break;
          case DialogInterface.BUTTON_NEGATIVE:
            activity.finish();
            break;
        }
    }

    private void hideDanmakuLoading() {
        animeController.hideDanmakuLoading();
    }

    /**
     * Continues the ad chain at the entry that was paused for the tutorial.
     * hasShownRewardedVideoTutorial is set first so the play methods don't show the tutorial
     * again. A checked box turns the tutorial off for later sessions through the
     * show_rewarded_video_tutorial preference.
     */
    private void onRewardedVideoTutorialPlayClick(CheckBox checkbox, ViewGroup root, View v) {
        hasShownRewardedVideoTutorial = true;
        if (checkbox.isChecked()) {
          PreferenceManager.getDefaultSharedPreferences(activity)
              .edit().putBoolean("show_rewarded_video_tutorial", false).apply();
        }
        tutorialView.setVisibility(View.GONE);
        root.removeView(tutorialView);
        viewBinding.progressView.setVisibility(View.VISIBLE);
        // The tutorial can come from playAd() before the first dispatch or from a rewarded play
        // method, so the current priority entry decides which ad to start.
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        if (AdType.AD_MANAGER_REWARDED == adType) {
          playAdManagerRewardedAd();
        } else if (AdType.AD_MOB_REWARDED == adType) {
          playAdMobRewardedAd();
        } else {
          playAd(adType);
        }
    }

    private void onVipOnlyAndAgeAuthBackClick(View v) {
        onAnimeBack();
    }

    private void onVipOnlyAndAgeAuthPaymentClick(View v) {
        startIapActivity();
    }

    private void onVipOnlyAndAgeAuthAgeAuthClick(View v) {
        startAgeAuthentication();
    }

    private void onVipOnlyBackClick(View v) {
        onAnimeBack();
    }

    private void onVipOnlyPaymentClick(View v) {
        startIapActivity();
    }

    /**
     * Turns the mobile-data notice off for good through the wifi_notice preference that wifiNotice
     * reads.
     */
    private void onWifiNoticeDisableClick(Snackbar popup, View v) {
        prefs.edit().putBoolean("wifi_notice", false).apply();
        popup.dismiss();
    }

    /**
     * Gets the Wi-Fi address from verifyIpChange. A changed IP renews the device id and records
     * the new address; an unchanged one means the token error stands, so playback is blocked with
     * the server message.
     */
    private void onWifiIpAddressReceived(String message, String localIp) {
        if (NetworkHelper.hasIpChanged(localIp)) {
            renewToken();
            NetworkHelper.updateCurrentIp(localIp);
        } else {
            blockVideoPlay(message);
        }
    }

    public PartyController getAnimeController() {
        return animeController;
    }

    public float getDeviceAspectRatio() {
        return deviceAspectRatio;
    }

    /**
     * Leaves room for the controller in landscape. The bottom margin is the shorter screen side
     * divided by 4.5, and the top margin is a third of that, for both danmaku layers. Example: a
     * 1080-pixel short side gives a bottom margin of 240 and a top margin of 80.
     */
    private void adjustDanmakuViewMarginLandscape() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ViewGroup.MarginLayoutParams danmakuLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.danmakuView.getLayoutParams();
        int margin = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / 4.5f);
        danmakuLayoutParams.bottomMargin = margin;
        danmakuLayoutParams.topMargin = margin / 3;
        ViewGroup.MarginLayoutParams chatDanmakuLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.chatDanmakuView.getLayoutParams();
        chatDanmakuLayoutParams.bottomMargin = margin;
        chatDanmakuLayoutParams.topMargin = margin / 3;
    }

    /**
     * Portrait uses fixed margins of 56 and 16 on both layers; layout param margins are pixel
     * values.
     */
    private void adjustDanmakuViewMarginPortrait() {
        ViewGroup.MarginLayoutParams danmakuLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.danmakuView.getLayoutParams();
        danmakuLayoutParams.bottomMargin = 56;
        danmakuLayoutParams.topMargin = 16;
        ViewGroup.MarginLayoutParams chatDanmakuLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.chatDanmakuView.getLayoutParams();
        chatDanmakuLayoutParams.bottomMargin = 56;
        chatDanmakuLayoutParams.topMargin = 16;
    }

    /**
     * runOnUiThread runs the block at once on the UI thread and posts it otherwise, so this can be
     * called from the elapse response or the Wi-Fi address callback.
     */
    private void blockVideoPlay(String message) {
        activity.runOnUiThread(() -> applyVideoBlock(message));
    }

    /**
     * Stops the danmaku, covers the surface with an opaque shutter, removes the controller and
     * stops the player, then shows the server message as a long toast.
     */
    private void applyVideoBlock(String message) {
        viewBinding.danmakuView.stop();

        viewBinding.shutterView.setBackgroundColor(Color.BLACK);
        viewBinding.shutterView.setVisibility(View.VISIBLE);

        animeController.detach();

        // The player is stopped, and the black shutter covers the surface once the controller is
        // detached.
        player.stop();

        ToastCompat.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Arms the 5 s IMA watchdog right after a request. ImaAdTask posts to imaAdHandler, which
     * advances the chain unless a LOADED event cleared checkImaAd first.
     */
    private void checkImaRequestTimeout() {
        checkImaAd = true;
        imaAdTimer = new Timer();
        imaAdTimer.schedule(new ImaAdTask(), AD_REQUEST_TIME_OUT);
    }

    /**
     * Placeholder ad used while the chain searches. Its schedule is AD_SN_NON_SELF_OFFER, so
     * statAd reports -1 unless a self-offer or Animad entry later replaces adData.
     */
    private VideoAdData createDefaultAdData() {
        JsonObject adJson = new JsonObject();

        adJson.addProperty("schedule", AD_SN_NON_SELF_OFFER);
        adJson.addProperty("videoUrl", "");
        adJson.addProperty("clickUrl", "");
        adJson.addProperty("type", "facebook");

        return new VideoAdData(adJson);
    }

    /**
     * Fallback order for when ConstantViewModel has none. Each list index is an AdType ordinal and
     * its value is that type's rank, so for rank i, indexOf(i) gives the ordinal. Example: rank 1
     * is at index 0, so AdType.values()[0] is tried first; rank 2 is at index 3, so values()[3] is
     * second. AdType must have at least eight constants.
     */
    private List<AdType> createDefaultAdPriorityList() {
        List<Integer> adPriorityIdList = Arrays.asList(1, 4, 6, 2, 8, 7, 5, 3);
        List<Integer> tallyList = new ArrayList<>(adPriorityIdList);
        List<AdType> priorityList = new ArrayList<>();

        for (int i = 1; i <= tallyList.size(); i++) {
              priorityList.add(AdType.values()[tallyList.indexOf(i)]);
        }
        return priorityList;
    }

    /**
     * Halves the music volume for an ad, truncating: 15 becomes 7 and 1 becomes 0. At volume 0
     * nothing is set and hasCutAdVolume stays false, so regainPreferredVolume has nothing to undo.
     * If setStreamVolume throws, the failure is only logged and the flag stays false.
     */
    private void cutAdVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        preferredVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (preferredVolume > 0) {
            int adVolume = (int) (preferredVolume * 0.5D);
            try {
              adjustedVolume = adVolume;
              audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume, 0);
              hasCutAdVolume = true;
            } catch (Exception e) {
              Analytics.debugLog("SetStreamVolumeException");
            }
        }
    }

    /**
     * Stretches the player to the screen's portrait shape for a native ad: the ratio is the
     * inverse of deviceAspectRatio, so 16/9 gives 0.5625. FILL makes the frame ignore the video's
     * own ratio.
     */
    private void enterVerticalFullScreen() {
        isInVerticalFullScreen = true;
        float aspectRatio = 1f / deviceAspectRatio;
        viewBinding.playerRootView.setAspectRatio(aspectRatio);
        viewBinding.videoFrame.setAspectRatio(aspectRatio);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    /**
     * Restores the 16:9 layout with FIT; onNativeAdSkip calls it when the native ad ends in
     * vertical full screen.
     */
    private void exitVerticalFullScreen() {
        isInVerticalFullScreen = false;
        viewBinding.playerRootView.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /**
     * Re-requests the playlist for the current episode and resumes at the position captured before
     * the request. retryFetchM3u8 calls it after a 403. It returns at once unless the player is
     * ready and the anime controller is attached.
     */
    private void fetchM3u8() {
        if (!player.isReady() || !animeController.isAttached()) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "2");
        params.put("partyRoomHash", partyViewModel.getPartyUrl());

        // Captured before the request, so the reload resumes where playback stood when the retry
        // started.
        final long lastPosition = player.getCurrentPosition();

        bahamut.get("https://api.anime-site.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int errCode, String message, List<?> errItems) {
                if (PartyVideoView.this.getContext() == null) {
                    return;
                }

                if (errCode == ERROR_IP_AUTH_REQUIRED) {
                    showIPForbiddenDialog();
                } else if (errCode == ERROR_AD_AUTH_REQUIRED) {
                    Analytics.debugLog("M3U8 - 資格不符");

                    adData = createDefaultAdData();
                    currentAdPriorityPosition = 0;

                    animeController.detach();
                    viewBinding.surfaceView.setVisibility(View.GONE);
                    viewBinding.danmakuView.setVisibility(View.GONE);
                    viewBinding.chatDanmakuView.setVisibility(View.GONE);

                    playAd(adPriorityList.get(currentAdPriorityPosition));
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                if (PartyVideoView.this.getContext() == null) {
                    return;
                }

                // Ip auth successful, update ip address.
                NetworkHelper.updateCurrentIp();
    
                // Takes the playlist of the entry whose deviceType is 2. With several matches the
                // last one wins; with none, play receives an empty URL.
                String playListUrl = "";
                for (JsonElement elem : result.getAsJsonArray("srcUseCases")) {
                    JsonObject elemObj = elem.getAsJsonObject();
                    String src = elemObj.getAsJsonObject("src").getAsJsonObject().get("playlist").getAsString();
                    int deviceType = elemObj.get("deviceType").getAsInt();
                    if (deviceType == 2) {
                        playListUrl = src;
                    }
                }
                play(playListUrl, lastPosition);
                // After the reload, party commands are enabled again and the room's current info
                // is requested.
                PartyManager partyManager = partyViewModel.getPartyManager();
                if (partyManager != null) {
                    partyManager.setPartyCommandEnabled(true);
                    partyManager.requestPartyInfo();
                }

                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
    
                viewBinding.danmakuView.setVisibility(View.VISIBLE);
                viewBinding.chatDanmakuView.setVisibility(View.VISIBLE);
    
                // Both danmaku layers follow the chat view model's toggle combined with the
                // party's danmaku setting.
                boolean showDanmaku = chatDanmakuViewModel.isShowDanmaku() && partyViewModel.isDanmakuEnabled();
                setDanmakuVisibility(showDanmaku);
                setChatDanmakuVisibility(showDanmaku);
                // A prepared danmaku view starts at lastPosition at once and is paused if the
                // player is paused. Otherwise DanmakuDrawHandlerCallback seeks it to lastPosition
                // when preparation finishes.
                boolean isDanmakuPrepared = viewBinding.danmakuView.isPrepared();
                if (isDanmakuPrepared) {
                    viewBinding.danmakuView.start(lastPosition);
                    if (showDanmaku && !player.getPlayWhenReady()) {
                        viewBinding.danmakuView.pause();
                    }
                } else {
                    viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(lastPosition));
                }
                if (showDanmaku && viewBinding.chatDanmakuView.isPrepared()) {
                    viewBinding.chatDanmakuView.resume();
                }
            }
        });
    }


    /**
     * Requests the play token and ad config for videoData.sn. On success it replaces the sponsor,
     * watermark, major and minor ad lists and the device id, then sets isTokenPrepared to true.
     * Codes 1014, 1017 and 1019 also set it true so initPlay can go on to the matching notice or
     * rating screen. Any other error, 1011 included, leaves it false.
     */
    private void fetchToken() {
        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("device", prefs.getString("device_id", ""));
        params.put("disableDanmu", true);
    
        bahamut.get("https://api.anime-site.example/mobile_app/anime/v4/token.php", params, new BahamutResponseHandler() {

            @Override
            public void onError(int errCode, String message, List<?> errItems) {
                if (PartyVideoView.this.getContext() == null) {
                    return;
                }

                if (errCode == ERROR_IP_AUTH_REQUIRED) {
                    showIPForbiddenDialog();
                    return;
                }

                // 1014 and 1019 set the flag initPlay checks; 1017 sets none, so initPlay goes on
                // to the rating screen with the member's age state.
                if (ERROR_VIP_AUTH_REQUIRED == errCode) {
                    shouldShowVipOnlyNotice = true;
                    isTokenPrepared.setValue(true);
                } else if (ERROR_AGE_AUTH_REQUIRED == errCode) {
                    isTokenPrepared.setValue(true);
                } else if (ERROR_VIP_AND_AGE_AUTH_REQUIRED == errCode) {
                    shouldShowVipOnlyAndAgeAuthNotice = true;
                    isTokenPrepared.setValue(true);
                }
            }
    
            @Override
            public void onSuccess(JsonObject result) {
                // Unlike the error path, success also drops responses that arrive after the view
                // is detached.
                if (PartyVideoView.this.getContext() == null || isDetached) {
                    return;
                }
                // Reset before parsing so a previous episode's sponsor, watermark or notice flags
                // don't carry over to a response that lacks them.
                showWaterMark = false;
                sponsorAdData = null;
                shouldShowVipOnlyNotice = false;
                shouldShowVipOnlyAndAgeAuthNotice = false;
                JsonObject ad = result.get("ad").getAsJsonObject();
                // A sponsor object may carry a video and a logo. The video becomes the only
                // pre-roll in playAd, and the logo is shown as the watermark with its click URL
                // and alpha.
                if (ad.has("sponsor") && !ad.getAsJsonObject("sponsor").isEmpty()) {
                    JsonObject sponsor = ad.getAsJsonObject("sponsor");
                    if (sponsor.has("video")) {
                        sponsorAdData = new VideoAdData(sponsor.get("video").getAsJsonObject());
                    }
                    if (sponsor.has("logo")) {
                        JsonObject logo = sponsor.get("logo").getAsJsonObject();
                        showWaterMark = true;
                        String clickUrl = logo.get("clickUrl").getAsString();
                        String imageUrl = logo.get("imageUrl").getAsString();
                        float alpha = logo.get("alpha").getAsFloat();
    
                        watermarkView.setWaterMark(clickUrl, imageUrl, alpha);
                    }
                }
                // Major entries feed playSelfOfferAd and minor entries feed loadAnimadAd; both
                // lists are replaced, and a missing key leaves the list empty.
                ArrayList<VideoAdData> majorAdList = new ArrayList<>();
                if (ad.has("major")) {
                    JsonArray major = ad.getAsJsonArray("major");
                    for (JsonElement elem : major) {
                        majorAdList.add(new VideoAdData(elem.getAsJsonObject()));
                    }
                }
                adViewModel.setVideoMajorAdList(majorAdList);
    
                ArrayList<VideoAdData> minorAdList = new ArrayList<>();
                if (ad.has("minor")) {
                    JsonArray minor = ad.getAsJsonArray("minor");
                    for (JsonElement elem : minor) {
                        minorAdList.add(new VideoAdData(elem.getAsJsonObject()));
                    }
                }
                adViewModel.setVideoMinorAdList(minorAdList);
    
                // The response may carry a new device id, which is stored for the following
                // requests.
                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
    
                isTokenPrepared.setValue(true);
            }
        });
    }


    /**
     * Resume point in whole seconds, or 0 when two minutes or less remain. Example: a duration of
     * 1,440,000 ms at position 600,000 leaves 840,000 > 120,000, so 600 is sent. At 1,350,000 only
     * 90,000 remain, so 0 is sent.
     */
    private long getBreakpoint() {
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        if (duration - position > 2 * 60 * 1000) {
            return position / 1000;
        }

        return 0;
    }
    
    /**
     * Logs and clears the load error and the ad, then moves to the next priority unless the view
     * is detached.
     */
    private void handleAdManagerRewardedAdFailedToLoad() {
        if (null != adManagerRewardedAdError) {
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
      * Both the show timeout and onAdFailedToShowFullScreenContent call this. It advances the
      * chain only while the current entry is still AD_MANAGER_REWARDED, so a second call after the
      * chain moved on does nothing beyond clearing state.
      */
     private synchronized void handleAdManagerRewardedAdFailedToShow() {
        if (null != adManagerRewardedAdError) {
            Analytics.logAdError("onRewardedAdFailedToShow", adManagerRewardedAdError);
        }
        adManagerRewardedAd = null;
        adManagerRewardedAdError = null;
        if (isDetached) {
            return;
        }
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        if (AdType.AD_MANAGER_REWARDED != adType) {
            return;
        }
        playAdWithNextPriority();
    }
    
    /**
     * With the timeout switch on, the start bookkeeping waits until the ad is actually on screen;
     * without it, handleAdManagerRewardedAdPrepared already did it.
     */
    private void handleAdManagerRewardedAdOpened() {
        Analytics.logEvent("onRewardedAdOpened", "AD");
        if (isRewardedAdRequestTimeoutEnabled) {
          handleRewardedAdStart();
        }
    }
    
    /**
     * Gives show() 5 s to reach onAdShowedFullScreenContent or onAdFailedToShowFullScreenContent,
     * which both stop this timer; if neither arrives, the show is treated as failed.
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
     * Shows the loaded ad. A PREPARED status without an ad object skips to the next priority.
     * isRewarded is cleared before show so only this ad's reward counts.
     */
    private void handleAdManagerRewardedAdPrepared() {
        Analytics.logEvent("onRewardedAdLoaded", "AD");
        if (isDetached) {
            return;
        }
        if (null == adManagerRewardedAd) {
            Analytics.logEvent("onRewardedAdPreparedButFailedToLoad", "AD");
            playAdWithNextPriority();
            return;
        }
        isRewarded = false;
        AdManagerRewardedAdCallback callback = new AdManagerRewardedAdCallback();
        adManagerRewardedAd.setFullScreenContentCallback(callback);
        adManagerRewardedAd.show(activity, callback);
        if (isRewardedAdRequestTimeoutEnabled) {
            handleAdManagerRewardedAdPrepareToShow();
        } else {
            handleRewardedAdStart();
        }
    }
    
    /**
     * Waits for a load in flight: a 5 s timeout forces FAILED, and the status observer reacts to
     * PREPARED or FAILED.
     */
    private void handleAdManagerRewardedAdPreparing() {
        adRequestTimeOutHandler = new CountDownHandler(AD_REQUEST_TIME_OUT) {
            @Override
            public void onFinishCountDown() {
                Analytics.logEvent("OnRewardedAdRequestTimeOut", "AD");
                if (null != adManagerRewardedAdStatus) {
                  adManagerRewardedAdStatus.setValue(AdStatus.FAILED);
                }
            }
        }.startCountDown();
        adManagerRewardedAdStatus.observe(activity, this::onAdManagerRewardedAdStatusChanged);
    }

    /**
     * Same as handleAdManagerRewardedAdFailedToLoad, using the AdMob ad and error fields.
     */
    private void handleAdMobRewardedAdFailedToLoad() {
        if (null != adMobRewardedAdError) {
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
     * Same guard as the Ad Manager version: the chain advances only while the current entry is
     * still AD_MOB_REWARDED.
     */
    private synchronized void handleAdMobRewardedAdFailedToShow() {
        if (null != adMobRewardedAdError) {
            Analytics.logAdError("onAdMobRewardedAdFailedToShow", adMobRewardedAdError);
        }
        adMobRewardedAd = null;
        adMobRewardedAdError = null;
        if (isDetached) {
            return;
        }
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        if (AdType.AD_MOB_REWARDED != adType) {
            return;
        }
        playAdWithNextPriority();
    }

    /**
     * Defers the start bookkeeping to the moment the AdMob ad is on screen when the timeout switch
     * is on.
     */
    private void handleAdMobRewardedAdOpened() {
        Analytics.logEvent("onAdMobRewardedAdOpened", "AD");
        if (isRewardedAdRequestTimeoutEnabled) {
          handleRewardedAdStart();
        }
    }

    /**
     * Show timeout for the AdMob ad; its full-screen callbacks stop it on success or failure.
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
     * Shows the AdMob ad, or skips ahead when PREPARED arrived without an ad object; the start
     * bookkeeping follows the same timeout rule as the Ad Manager ad.
     */
    private void handleAdMobRewardedAdPrepared() {
        Analytics.logEvent("onAdMobRewardedAdLoaded", "AD");
        if (isDetached) {
            return;
        }
        if (null == adMobRewardedAd) {
            Analytics.logEvent("onAdMobRewardedAdPreparedButFailedToLoad", "AD");
            playAdWithNextPriority();
            return;
        }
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

    /**
     * Arms the AdMob request timeout and observes its status, as for the Ad Manager unit.
     */
    private void handleAdMobRewardedAdPreparing() {
        adRequestTimeOutHandler = new CountDownHandler(AD_REQUEST_TIME_OUT) {
            @Override
            public void onFinishCountDown() {
                Analytics.logEvent("OnAdMobRewardedAdRequestTimeOut", "AD");
                if (null != adMobRewardedAdStatus) {
                  adMobRewardedAdStatus.setValue(AdStatus.FAILED);
                }
            }
        }.startCountDown();
        adMobRewardedAdStatus.observe(activity, this::onAdMobRewardedAdStatusChanged);
    }

    /**
     * The chain ended without playing an ad. The first time, the start is reported with the
     * placeholder sn, and the timer is set to 1 so prepareAdController switches the AdController
     * to its supplement countdown, which then starts.
     */
    private void handleNoAdToPlay() {
        if (null == adTimer) {
          adTimer = AdTimer.getInstance();
        }
        if (adTimer.getCurrentTime() == 0) {
          statAd(adData.sn, false);
          adTimer.setCurrentTime(1);
        }
        prepareAdController();
        adController.startSupplementCountDown();
    }
    
    /**
     * Bookkeeping once a rewarded ad starts: hide the spinner, cut the volume, report the start
     * and restart the shared ad timer from zero.
     */
    private void handleRewardedAdStart() {
        viewBinding.progressView.setVisibility(View.GONE);
        cutAdVolume();
        statAd(adData.sn, false);
        startAdTimer(true);
        Static.postPlayEvent("animad.event.PLAY_AD_START");
    }


    /**
     * Inflates the layout attached to this view, so its children exist by the time onFinishInflate
     * runs.
     */
    private void init() {
        viewBinding = VideoViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Decides what follows the token. The combined VIP and age notice comes first, with the login
     * dialog first when logged out, then the VIP-only notice, otherwise the rating screen. For
     * auto-play, a rating of 6 without age authentication stays on the rating screen, and any
     * other case accepts the rating at once.
     */
    private void initPlay() {
        initController.detach();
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
        boolean isAgeAuthGranted = memberViewModel.isAgeAuthGranted();
        ratingController.setRatingContent(videoData.rating, videoData.ratingDesc, isAgeAuthGranted);
        ratingController.setSponsorContent(videoData.sponsorText);
        ratingController.detach();
        ratingController.attachTo(viewBinding.videoFrame);

        if (isFromAutoPlay) {
            boolean value = (6 == videoData.rating && !isAgeAuthGranted);
            if (value) {
                return;
            }
            onRatingAgree();
        }
    }

    private boolean isInMultiWindowMode() {
        return activity.isMultiWindowMode();
    }

    private boolean isNotificationPolicyAccessGranted() {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    private boolean isOrientationLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == orientation;
    }

    /**
     * A non-zero ad timer means part of an ad already played, so the next ad runs as a supplement
     * for the remaining time.
     */
    private boolean isPlayingSupplementAd() {
        if (null == adTimer) {
            adTimer = AdTimer.getInstance();
        }
        return adTimer.getCurrentTime() > 0;
    }

    /**
     * True while an AdController ad (sponsor, self-offer or Animad) is attached to a ready player,
     * an IMA ad is running, or a native ad is on screen.
     */
    public boolean isPlayingAd() {
        boolean hasContent;
        if (player.isReady() && adController != null && adController.isAttached()) {
            return true;
        }
        hasContent = adsManager != null && isAdxPlaying;
        if (hasContent) {
            return true;
        }
        hasContent = nativeAdManager != null && nativeAdManager.isAdAttached();
        return hasContent;
    }

    /**
     * True while the init screen or the rating screen is still shown.
     */
    public boolean isWaitingForPlay() {
        boolean hasContent;
        hasContent = false;
        if (initController != null && initController.isAttached()) {
            return true;
        }
        if (ratingController != null && ratingController.isAttached()) {
            hasContent = true;
        }
        return hasContent;
    }

    /**
     * Stops and detaches the AdController ad and reports its end; the wrap-up response then starts
     * the anime through statAd.
     */
    @Override
    public void onAdEnd(VideoAdData videoAdData) {
        Analytics.logEvent("onAnimadAdEnd", "AD");
        player.stopAd();
        adController.detach();
        releaseAdTimer();
        statAd(videoAdData.sn, true);
    }

    /**
     * Handles IMA errors from both the loader and the manager. The bounds check ignores errors
     * once the chain has run past the list. The chain only advances while the current entry is IMA
     * or GOOGLE, so a late error after it moved on is dropped.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Analytics.logAdError("onImaAdError", adErrorEvent);
        if (isDetached) {
            return;
        }
        if (adPriorityList == null || currentAdPriorityPosition >= adPriorityList.size()) {
            return;
        }
        isAdxPlaying = false;
        skipImaAd();
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        if (AdType.IMA == adType || AdType.GOOGLE == adType) {
            playAdWithNextPriority();
        }
    }

    /**
     * Follows the IMA ad after init. LOADED cancels the watchdog and starts the ad with counting,
     * and STARTED and PAUSED run the ad timer. COMPLETED and SKIPPED release the manager, restore
     * the volume and check how long the ad ran.
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
        if (isDetached) {
          return;
        }
        switch (adEvent.getType()) {
            case LOADED:
                Analytics.logEvent("onImaAdLoaded", "AD");
                checkImaAd = false;
                if (imaAdTimer != null) {
                    imaAdTimer.cancel();
                    imaAdTimer = null;
                }
                if (adsManager != null) {
                    viewBinding.progressView.setVisibility(View.GONE);
                    cutAdVolume();
                    adsManager.start();
                    isAdxPlaying = true;
        
                    // The timer restarts from zero for this ad, and STARTED then begins counting.
                    resetAdTimer();
                    statAd(adData.sn, false);
                    Static.postPlayEvent("animad.event.PLAY_AD_START");
                }
                return;
            case STARTED:
                startAdTimer();
                return;
            case PAUSED:
                stopAdTimer();
                return;
            case COMPLETED:
                Analytics.logEvent("onImaAdCompleted", "AD");
                stopAdTimer();
                isAdxPlaying = false;
    
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }

                // Under 25 on the timer, validateAdElapsedTime tops up with a native ad; at 25 or
                // more it wraps up and the anime starts.
                regainPreferredVolume();
                validateAdElapsedTime();

                return;
            case SKIPPED:
                Analytics.logEvent("onImaAdSkipped", "AD");
                stopAdTimer();
                isAdxPlaying = false;
  
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
  
                regainPreferredVolume();
                validateAdElapsedTime();
  
                return;
            case CLICKED:
                Analytics.logEvent("onImaAdClicked", "AD");
                return;
          }
  
    }

    @Override
    public void onAdFullScreen() {
        toggleFullScreen();
    }

    /**
     * Same wrap-up as onAdEnd, logged as a skip.
     */
    @Override
    public void onAdSkip(VideoAdData videoAdData) {
        Analytics.logEvent("onAnimadAdSkip", "AD");
        player.stopAd();
        adController.detach();
        releaseAdTimer();
        statAd(videoAdData.sn, true);
    }

    /**
     * Ignores a manager that arrives after detach or after the chain moved past the IMA and GOOGLE
     * entries. Otherwise it registers this view for errors and events and calls init, after which
     * a LOADED event starts the ad.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        Analytics.logEvent("onImaAdManagerLoaded", "AD");
        if (isDetached || (AdType.IMA != adType && AdType.GOOGLE != adType)) {
            return;
        }
        adsManager = adsManagerLoadedEvent.getAdsManager();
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
        toggleFullScreen();
    }

    @Override
    public void onAnimeNextVolume(boolean isInPartyMode) {
    }

    @Override
    public void onAnimePlayedSecondsReport(long playTime, boolean isInPartyMode) {
    }

    @Override
    public void onAnimePreviousVolume(boolean isInPartyMode) {
    }

    /**
     * Retries the playlist with exponential backoff of 1, 2, 4, 8, 16 and 32 s. retryBackoff
     * doubles when each retry runs, so after the 32 s retry it holds 64 and the next 403 shows an
     * error toast instead. resetRetryBackoff sets it back to 1.
     */
    @Override
    public void onAnimeResponseCode403() {
        Analytics.debugLog("onAnimeResponse403");
        if (retryBackoff > 32) {
            ToastCompat.makeText(activity, R.string.player_controller_on_response_403_error, Toast.LENGTH_SHORT).show();
            return;
        }
        postDelayed(this::retryFetchM3u8, retryBackoff * 1000);
    }

    /**
     * On the init screen, a time code acts like an auto-play start at that time; during playback
     * it just seeks.
     */
    @Override
    public void onAnimeTimeCodeClick(TimeCode timeCode) {
        Analytics.logEvent("點擊時間碼", "留言板");
        if (initController != null && initController.isAttached()) {
            isFromAutoPlay = true;
            fromTimeCode = true;
            timeCodeJumpPosition = timeCode.timeMs;
            onInitPlay();
        } else if (animeController != null && animeController.isAttached()) {
            animeController.seekTo(timeCode.timeMs);
        }
    }

    /**
     * Tears everything down in one pass: handlers, ad SDK objects, rewarded ads and every
     * controller, then timers, danmaku, the database and the connectivity receiver registered in
     * onFinishInflate. isDetached is set at the end so pending callbacks return early.
     */
    @Override
    public void onDetachedFromWindow() {
        if (uiHandler != null) {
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
            orientationManager.removeOrientationChangedListener(this);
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
        if (autoPlayAdConfirmTimer != null) {
            autoPlayAdConfirmTimer.release();
            autoPlayAdConfirmTimer = null;
        }
        releaseAdTimer();
        viewBinding.danmakuView.release();
        sqlite.close();
        activity.unregisterReceiver(connectivityReceiver);
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Setup needs the hosting PartyActivity, so the context is cast, and any other host throws
     * ClassCastException. The steps run in order: preferences and helpers, LiveData statuses, view
     * models and observers, surface and orientation layout, controllers and danmaku, remote
     * config, IMA objects, the connectivity receiver, then the ad priority list.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        activity = (PartyActivity) getContext();
        bahamut = activity.getBahamut();

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        sqlite = SqliteHelper.getInstance(activity);

        deviceAspectRatio = Static.getAspectRatio(activity);
        uiHandler = new Handler(Looper.getMainLooper());

        // The statuses must exist before the member observer below, because onMemberChanged can
        // call prepareAd, which writes them.
        adManagerRewardedAdStatus = new MutableLiveData<>();
        adManagerRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);
        adMobRewardedAdStatus = new MutableLiveData<>();
        adMobRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);

        ViewModelProvider provider = new ViewModelProvider(activity);
        videoViewModel = provider.get(VideoViewModel.class);
        partyViewModel = provider.get(PartyViewModel.class);
        adViewModel = provider.get(AdViewModel.class);
        memberViewModel = provider.get(MemberViewModel.class);
        memberViewModel.getMember().observe(activity, this::onMemberChanged);
        memberViewModel.verifyVip();
        player = videoViewModel.getPlayerManager();

        decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
        viewBinding.surfaceView.getHolder().addCallback(this);

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        preferredVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);

        orientationManager = OrientationManager.getInstance(getContext().getApplicationContext());
        orientationManager.addOrientationChangedListener(this);
        orientation = Static.getScreenOrientation(activity);

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            viewBinding.playerRootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            viewBinding.playerRootView.setAspectRatio(deviceAspectRatio);
            adjustDanmakuViewMarginLandscape();
            Static.hideSystemUI(decorView);
        }
        else {
            viewBinding.playerRootView.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
            viewBinding.playerRootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            adjustDanmakuViewMarginPortrait();
        }

        // The saved scale mode is loaded, but the frame starts at NATIVE; updateVideoScaleMode
        // applies the saved one once an orientation change reaches landscape.
        videoScaleMode = prefs.getInt("scale_video", VideoScaleMode.NATIVE.ordinal());
        setVideoScaleMode(VideoScaleMode.NATIVE, false);

        cutoutPadding = DeviceHelper.getDisplayCutoutPadding(activity);
        isTokenPrepared = new MutableLiveData<>();
        resetController();
        setupDanmaku();
        setupChatDanmaku();

        RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
        isAdManagerRewardedAdEnabled = remoteConfig.getAdManagerRewardedAdEnabled();
        isAdMobRewardedAdEnabled = remoteConfig.getAdMobRewardedAdEnabled();
        isRewardedAdRequestTimeoutEnabled = remoteConfig.getRewardedAdRequestTimeoutEnabled();

        adManagerAdRequest = new AdManagerAdRequest.Builder().build();
        adMobRequest = new AdRequest.Builder().build();

        imaSdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = imaSdkFactory.createImaSdkSettings();
        settings.setLanguage("zh_tw");

        adsRequest = imaSdkFactory.createAdsRequest();

        // If IMA setup throws, adsLoader stays null, and playImaAd and playGoogleAd then skip to
        // the next priority.
        try {
            AdDisplayContainer container = imaSdkFactory.createAdDisplayContainer();
            container.setAdContainer(viewBinding.videoFrame);
            adsLoader = imaSdkFactory.createAdsLoader(activity, settings, container);
            adsLoader.addAdErrorListener(this);
            adsLoader.addAdsLoadedListener(this);
        }
        catch (Exception e) {
            adsLoader = null;
        }

        adTimer = AdTimer.getInstance();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityReceiver = new ConnectivityReceiver();
        activity.registerReceiver(connectivityReceiver, intentFilter);

        // An empty list from ConstantViewModel falls back to the built-in order.
        adPriorityList = provider.get(ConstantViewModel.class).getAdPriorityList();
        if (adPriorityList.isEmpty()) {
          	adPriorityList = createDefaultAdPriorityList();
        }
    }

    @Override
    public void onInitBack() {
        onAnimeBack();
    }

    @Override
    public final void onInitComplete() {
    }

    /**
     * Play button handler. Ratings 5 and 6 require login. With the token ready, the flow goes
     * straight on; otherwise it shows progress and waits on isTokenPrepared. getValue is unboxed,
     * so updateVideoData must have set a value first.
     */
    @Override
    public void onInitPlay() {
        if (videoData == null) {
            return;
        }
        if ((5 == videoData.rating || 6 == videoData.rating) && !bahamut.isLogged()) {
            showR18LoginNotice();
            return;
        }
        if (isTokenPrepared.getValue()) {
            if (isFromAutoPlay && !memberViewModel.isMemberVIP()) {
              showAutoPlayAdConfirm();
            } else {
              initPlay();
            }
        } else {
            initController.setProgressBarVisibility(View.VISIBLE);
            isTokenPrepared.observe(activity, this::onTokenPreparedChanged);
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    /**
     * Stores the new orientation and aspect ratio and updates the back-press handler even while
     * orientation is locked. The layout steps are skipped while locked, as during a native ad
     * load. Landscape fills the screen with the device ratio. Portrait uses 16:9 unless in
     * picture-in-picture, which keeps the fill layout.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
        deviceAspectRatio = Static.getAspectRatio(activity);
        Analytics.logEvent("旋轉螢幕", "派對頁", new AnalyticsParams().put("newOrientation", String.valueOf(this.orientation)));
                
        updateBackPressHandler();

        if (OrientationManager.isOrientationLocked()) {
            return;
        }

        updateVideoScaleMode(this.orientation);

        animeController.updateController(orientation);
        adController.updateController(orientation);

        if (Configuration.ORIENTATION_LANDSCAPE == this.orientation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            viewBinding.playerRootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            viewBinding.playerRootView.setAspectRatio(deviceAspectRatio);
            adjustDanmakuViewMarginLandscape();
        }
        else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (activity.isInPIPMode()) {
                viewBinding.playerRootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                viewBinding.playerRootView.setAspectRatio(deviceAspectRatio);
                adjustDanmakuViewMarginLandscape();
            } else {
                viewBinding.playerRootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                viewBinding.playerRootView.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
                adjustDanmakuViewMarginPortrait();
            }
        }
    }

    /**
     * Called once parent mode is verified; it runs the token, danmaku and auto-play steps that
     * updateVideoData deferred.
     */
    public void onParentModeVerified() {
        fetchToken();
        fetchDanmaku(false);
        if (isFromAutoPlay) {
          	onInitPlay();
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        error.getClass();
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        oldPosition.getClass();
        newPosition.getClass();
    }

    /**
     * TV devices get no age authentication, and logged-out users are sent to login first.
     */
    @Override
    public void onRatingAgeAuth() {
        if (DeviceHelper.isTVDevice(activity)) {
            return;
        }
        if (!bahamut.isLogged()) {
            bahamut.login(activity);
            return;
        }
        startAgeAuthentication();
        Analytics.logEvent("點選年齡認證", "派對頁");
    }

    /**
     * The rating was accepted: remove the rating screen, focus the frame, log the event and start
     * the pre-roll flow.
     */
    @Override
    public void onRatingAgree() {
        ratingController.detach();
        viewBinding.videoFrame.requestFocus();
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
     * Removes the shutter and spinner once video is on screen.
     */
    public void onRenderFirstFrame() {
        viewBinding.shutterView.setVisibility(View.GONE);
        viewBinding.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    /**
     * Takes the episode data back from VideoViewModel after the view's state is restored.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        videoData = videoViewModel.getVideoData();
        animeData = videoViewModel.getAnimeData();
    }

    /**
     * Hides the system bars again whenever they reappear in landscape.
     */
    @Override
    public void onSystemUiVisibilityChange(int state) {
        if ((state & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN && orientation == Configuration.ORIENTATION_LANDSCAPE) {
          Static.hideSystemUI(decorView);
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        timeline.getClass();
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        videoSize.getClass();
    }

    /**
     * Pauses whatever is showing. The anime keeps playing while a cast session is connected,
     * unless the view is entering picture-in-picture. AdController, IMA and native ads stop their
     * countdown and the ad timer so paused time is not counted.
     */
    public void pause(boolean willAttachPip) {
        if (player.isReady() && (animeController.isAttached() || adController.isAttached())) {
            if (animeController.isAttached()) {
                animeController.updateLastPosition();
                if (!player.isCastSessionConnected() || willAttachPip) {
                    animeController.pause();
                }
            }
            if (adController.isAttached()) {
                player.pauseAd();

                adController.stopCountDown();
                stopAdTimer();
            }
        }
        if (null != adsManager && isAdxPlaying) {
          adsManager.pause();
          stopAdTimer();
        }
        if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
          nativeAdManager.stopCountdown();
          stopAdTimer();
        }
    }

    public void play(String videoUrl) {
        play(videoUrl, 0);
    }

    /**
     * Loads a URL into the shared player, as an ad when the AdController is attached and as the
     * anime otherwise. Ads play at 1.0 speed, and the anime plays at the saved play_speed. A start
     * position above 0 shows the time code or breakpoint notice, for the anime only.
     */
    public void play(String videoUrl, long startPosition) {
        viewBinding.surfaceView.setVisibility(View.VISIBLE);
        // The controller's timer restarts from the new start position before the media is
        // prepared.
        animeController.stopTimer();
        animeController.startTimer(startPosition);

        float playSpeed = 1.0F;
        boolean isAdControllerAttached = (adController != null && adController.isAttached());
        if (!isAdControllerAttached) {
            playSpeed = prefs.getFloat("play_speed", playSpeed);
        }

        // The ad start is reported only for a first ad; a supplement continues an ad whose start
        // was already reported.
        if (isAdControllerAttached && !isPlayingSupplementAd()) {
            // Log AD play count.
            statAd(adData.sn, false);
        }

        MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                .setTitle(videoData.title)
                .setArtworkUri(Uri.parse(videoData.imageUrl))
                .build();

        // The media id carries the URL, and the MIME type marks it as an HLS playlist.
        MediaItem mediaItem = new MediaItem.Builder()
                .setMediaId(videoUrl)
                .setMediaMetadata(mediaMetadata)
                .setMimeType("application/x-mpegURL")
                .build();

        player.setPlaybackParameters(new PlaybackParameters(playSpeed));
        player.setLocalUrl(videoUrl);
        if (adController != null && adController.isAttached()) {
            player.prepareAdPlayback(mediaItem, startPosition, true);
        } else {
            player.prepareAnimePlayback(mediaItem, startPosition, false);
        }

        viewBinding.progressView.setVisibility(View.GONE);

        animeController.setLastPosition(startPosition);
        animeController.setHas1080p(videoData.has1080p);
        if (startPosition > 0 && !isAdControllerAttached) {
            if (fromTimeCode) {
                showPlayFromTimeCodeNotice(startPosition);
            } else {
                showPlayFromBreakpointNotice(startPosition);
            }
        }
    }

    /**
     * Switches from ads to the episode. It clears the rewarded ads, stops the player, shows the
     * shutter and spinner, restores the volume, then requests the playlist. An ad-required error
     * restarts the chain at position 0 instead.
     */
    public void playAnime() {
        adManagerRewardedAd = null;
        adMobRewardedAd = null;
        player = videoViewModel.getPlayerManager();
        player.stop();
        viewBinding.surfaceView.setVisibility(View.VISIBLE);
        viewBinding.shutterView.setVisibility(View.VISIBLE);
        viewBinding.progressView.setVisibility(View.VISIBLE);
        regainPreferredVolume();

        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "2");
        params.put("partyRoomHash", partyViewModel.getPartyUrl());
        bahamut.get("https://api.anime-site.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            
            @Override
            public void onError(int errCode, String message, List<?> errItems) {
              if (PartyVideoView.this.getContext() == null) {
                return;
              }
                if (errCode == ERROR_IP_AUTH_REQUIRED) {
                    showIPForbiddenDialog();
                } else if (errCode == ERROR_AD_AUTH_REQUIRED) {
                    Analytics.debugLog("VideoSrc - 資格不符");
                    adData = createDefaultAdData();
                    currentAdPriorityPosition = 0;
                    playAd(adPriorityList.get(currentAdPriorityPosition));
                }
            }
    
            @Override
            public void onSuccess(JsonObject result) {
                if (PartyVideoView.this.getContext() == null) {
                    return;
                }
                String playlistUrl = "";
                for (JsonElement elem : result.getAsJsonArray("srcUseCases")) {
                    JsonObject elemObj = elem.getAsJsonObject();
                    String src = elemObj.getAsJsonObject("src").getAsJsonObject().get("playlist").getAsString();
                    int deviceType = elemObj.get("deviceType").getAsInt();
                    if (deviceType == 2) {
                        playlistUrl = src;
                    }
                }
                // The anime controller is attached again before play, which sets its timer,
                // position and quality on it.
                animeController.detach();
                animeController.attachTo(viewBinding.playerRootView);
                // A pending time-code jump supplies the start position and is consumed here.
                long startPosition = fromTimeCode ? timeCodeJumpPosition : 0;
                play(playlistUrl, startPosition);
                fromTimeCode = false;
                Static.postPlayEvent("animad.event.PLAY_ANIME_START");
                updatePartyInfo();
                viewBinding.danmakuView.setVisibility(View.VISIBLE);
                viewBinding.chatDanmakuView.setVisibility(View.VISIBLE);
                boolean showDanmaku = chatDanmakuViewModel.isShowDanmaku() && partyViewModel.isDanmakuEnabled();
                setDanmakuVisibility(showDanmaku);
                setChatDanmakuVisibility(showDanmaku);
                if (viewBinding.danmakuView.isPrepared()) {
                    viewBinding.danmakuView.start(startPosition);
                } else {
                    viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(startPosition));
                }
                if (showDanmaku && viewBinding.chatDanmakuView.isPrepared()) {
                    viewBinding.chatDanmakuView.resume();
                }
        
                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        });
    }


    /**
     * Starts the pre-roll. With no sponsor, major or minor ad, the anime plays at once. A sponsor
     * video, when present, is the only ad. Otherwise the chain starts at position 0 with
     * placeholder adData, after the rewarded tutorial if it is still due.
     */
    private void playAd() {
        viewBinding.progressView.setVisibility(VISIBLE);
        wifiNotice();
        if (sponsorAdData == null && adViewModel.getVideoMajorAdList().isEmpty() && adViewModel.getVideoMinorAdList().isEmpty()) {
          playAnime();
          return;
        }
        if (sponsorAdData != null) {
          adData = sponsorAdData;
          playSponsorAd();
          return;
        }

        adData = createDefaultAdData();
        currentAdPriorityPosition = 0;
        if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
          showRewardedVideoTutorial();
          return;
        }
        playAd(adPriorityList.get(currentAdPriorityPosition));
    }

    /**
     * Starts loads on both rewarded units; each returns early when its remote config switch is
     * off.
     */
    public void prepareAd() {
        prepareAdManagerRewardedAd();
        prepareAdMobRewardedAd();
    }

    public void refetchDanmaku() {
        fetchDanmaku(true);
    }

    /**
     * Returns the view to its pre-play state for a new episode. Ad objects and timers are
     * released, and both rewarded statuses go back to NOT_PREPARED. All controllers are rebuilt
     * with this view as listener and the init screen is attached. Both danmaku layers are cleared
     * and hidden, and the player is stopped with the surface behind a transparent shutter.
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

        watermarkView = new WatermarkView(activity);

        initController = new InitController(activity);
        initController.setIsParty(true);
        initController.setInitPlayListener(this);

        ratingController = new RatingController(activity);
        ratingController.setRatingClickListener(this);

        adController = new AdController(activity);
        adController.setAdListener(this);

        animeController = new PartyController(activity, viewBinding.danmakuView, viewBinding.chatDanmakuView, this);
        animeController.setAnimeListener(this);

        initController.attachTo(viewBinding.videoFrame);

        viewBinding.danmakuView.clearDanmakusOnScreen();
        viewBinding.danmakuView.release();
        viewBinding.danmakuView.setVisibility(View.GONE);

        viewBinding.chatDanmakuView.clearDanmakusOnScreen();
        viewBinding.chatDanmakuView.release();
        viewBinding.chatDanmakuView.setVisibility(View.GONE);

        if (player.isReady()) {
            player.stop();
        }
        if (tutorialView != null && View.VISIBLE == tutorialView.getVisibility()) {
            tutorialView.setVisibility(View.GONE);
            tutorialView = null;
        }

        viewBinding.surfaceView.setVisibility(View.GONE);
        viewBinding.shutterView.setBackgroundColor(Color.TRANSPARENT);
        viewBinding.shutterView.setVisibility(View.VISIBLE);
        viewBinding.progressView.setVisibility(View.GONE);

        // A new episode starts with a 1 s retry delay and may show the mobile-data notice again.
        resetRetryBackoff();
        wifiNoticeShown = false;
    }

    public void resetRetryBackoff() {
        retryBackoff = 1;
    }

    /**
     * Hands the surface holder back to the player before resuming so video renders again. It then
     * resumes the AdController ad with its countdown, or records the anime position. IMA and
     * native ads resume in the later branches.
     */
    public void resume() {
        if (player.isReady() && (animeController.isAttached() || adController.isAttached())) {
            SurfaceHolder holder = viewBinding.surfaceView.getHolder();
            if (holder != null) {
                player.setVideoSurfaceHolder(holder);
            }
            if (adController.isAttached()) {
                player.playAd();

                adController.startCountDown();
                startAdTimer();
            } else {
                animeController.updateLastPosition();
            }
        }
        else if (null != adsManager && isAdxPlaying) {
            adsManager.resume();
            startAdTimer();
        }
        else if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
            nativeAdManager.startCountdown();
            startAdTimer();
        }
    }

    /**
     * Maps a mode to a resize mode; switched adds a toast naming the new mode, and passing 0 as
     * the resource id suppresses it.
     */
    public void setVideoScaleMode(VideoScaleMode videoScaleMode, boolean switched) {
        switch (videoScaleMode) {
            case FIT_WITH_CROP:
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, switched ? R.string.player_controller_switch_video_scale_mode_fit_with_crop : 0);
                break;
            case NATIVE:
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_FIT, switched ? R.string.player_controller_switch_video_scale_mode_native : 0);
                break;
            case FIT_XY:
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_FILL, switched ? R.string.player_controller_switch_video_scale_mode_fit_xy : 0);
                break;
        }
    }

    public void setVideoScaleMode(int resizeMode, int resourceId) {
        viewBinding.videoFrame.setResizeMode(resizeMode);
        if (resourceId > 0) {
            ToastCompat.makeText(getContext(), resourceId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On Android 14 and above, reapplies the reparent so the child surface takes the SurfaceView's
     * new size; failures are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (DeviceHelper.isAtLeastUpsideDownCake()) {
            try {
                reparentFixedFrameRateSurface(viewBinding.surfaceView);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Gives the player the holder's surface. On Android 14 and above, it then swaps in a Surface
     * on a new SurfaceControl reparented under the SurfaceView with a fixed frame rate. If the
     * reparent throws, the player goes back to the holder's surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player.isReady()) {
            player.setVideoSurface(holder.getSurface());

            if (DeviceHelper.isAtLeastUpsideDownCake()) {
                surfaceControl = new SurfaceControl.Builder().setName("party").setBufferSize(0, 0).build();
                Surface dummySurface = new Surface(surfaceControl);
                player.setVideoSurface(dummySurface);

                try {
                    reparentFixedFrameRateSurface(viewBinding.surfaceView);
                }
                catch (Exception ignored) {
                    player.setVideoSurface(holder.getSurface());
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player.isReady()) {
            player.clearVideoSurface();
        }
    }

    // Moves the player's surface under the SurfaceView and pins its frame rate to the display maximum.
    private void reparentFixedFrameRateSurface(SurfaceView surfaceView) {
        if (surfaceControl == null) {
            return;
        }
        new SurfaceControl.Transaction()
                .reparent(surfaceControl, surfaceView.getSurfaceControl())
                .setFrameRate(surfaceControl, DeviceHelper.getDisplayMaxRefreshRate(getContext()).floatValue(),
                        Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE, Surface.CHANGE_FRAME_RATE_ALWAYS)
                .setBufferSize(surfaceControl, surfaceView.getWidth(), surfaceView.getHeight())
                .setVisibility(surfaceControl, true)
                .apply();
    }

    /**
     * Cycles NATIVE, FIT_XY and FIT_WITH_CROP by ordinal, then saves the mode and toasts it.
     * Example: 2 becomes 3, which equals values().length, so it wraps to 0.
     */
    public void switchVideoScaleMode() {
        videoScaleMode++;
        if (videoScaleMode >= VideoScaleMode.values().length) {
            videoScaleMode = VideoScaleMode.NATIVE.ordinal();
        }
        prefs.edit().putInt("scale_video", videoScaleMode).apply();
        setVideoScaleMode(VideoScaleMode.values()[videoScaleMode], true);

        if (animeController != null && animeController.isAttached()) {
          animeController.updateVideoScaleButton(videoScaleMode);
        }
    }

    /**
     * The watch history is written only while the episode is loaded in the anime controller and
     * the player is ready.
     */
    public void updateHistory() {
        if (animeController != null && animeController.isAttached() && videoData != null && player.isReady()) {
          videoViewModel.updateWatchedHistory();
        }
    }

    public void updateTitle(String title) {
        if (initController != null) {
            initController.setTitle(title);
        }
        if (animeController != null) {
            animeController.setTitle(title);
        }
    }

    /**
     * Loads the selected episode from VideoViewModel; nothing happens without anime data, and an
     * episode type missing from animeData.episodes is logged and stops here. Otherwise both
     * controllers get the episode and the token is marked unprepared. Then either parent-mode
     * verification or the token and danmaku requests start, and auto-play continues into
     * onInitPlay.
     */
    public void updateVideoData(boolean isFromAutoPlay) {
        videoData = videoViewModel.getVideoData();
        this.isFromAutoPlay = isFromAutoPlay;
        animeData = videoViewModel.getAnimeData();

        if (animeData != null) {
            List<AnimeEpisode> episodes = animeData.episodes.get(videoData.type);
            if (episodes == null) {
                try {
                    AnalyticsParams param = new AnalyticsParams()
                        .put("videoSn", String.valueOf(videoData.sn))
                        .put("animeSn", String.valueOf(animeData.sn));
                    Analytics.debugLog("UpdateVideoDataException", param);
                } catch (Exception e) {
                }
                return;
            }

            initController.setData(videoData);
            initController.setProgressBarVisibility(GONE);
            initController.updateEpisodeData();

            animeController.setHasNextVolume(videoData.nextSn > 0);
            animeController.setVideoSn(videoData.sn);
            animeController.setHas1080p(videoData.has1080p);
            animeController.updateEpisodeData();

            // 就算沒有改集數，也要重新要 token
            isTokenPrepared.setValue(false);
            if (memberViewModel.isParentModeEnabled() && videoViewModel.shouldVerifyParentMode()) {
              	verifyParentMode();
            } else {
              	fetchToken();
              	fetchDanmaku(false);
              	if (isFromAutoPlay) {
              	    onInitPlay();
              	}
            }
        }

    }

    /**
     * Landscape uses the saved mode, and portrait always uses NATIVE.
     */
    public void updateVideoScaleMode(int orientation) {
        VideoScaleMode videoScaleMode = Configuration.ORIENTATION_LANDSCAPE == orientation
                ? VideoScaleMode.values()[this.videoScaleMode]
                : VideoScaleMode.NATIVE;

        setVideoScaleMode(videoScaleMode, false);
    }

    /**
     * Picks a minor ad by the player_ad_counter preference modulo the list size, without advancing
     * the counter; for example, counter 5 with 3 ads plays index 2. An empty list moves to the
     * next priority.
     */
    private void loadAnimadAd() {
        List<VideoAdData> videoAdList = adViewModel.getVideoMinorAdList();
        if (videoAdList.isEmpty()) {
            playAdWithNextPriority();
            return;
        }
        int i = prefs.getInt("player_ad_counter", 0);
        adData = videoAdList.get(i % videoAdList.size());
        prepareAdController();
        play(adData.adUrl);
        Analytics.logEvent("onAnimadAdPlay", "AD");
    }

    /**
     * Fills the remote-config tag template with the current time in milliseconds and requests
     * through the shared loader; the result arrives in onAdsManagerLoaded or onAdError.
     */
    private void loadImaAd() {
        String adTagUrl = String.format(RemoteConfigManager.getInstance().getImaAdTag(), System.currentTimeMillis());
        adsRequest.setAdTagUrl(adTagUrl);
        adsLoader.requestAds(adsRequest);
    }

    /**
     * Same request, using the string resource tag filled with the video sn and the current time.
     */
    private void loadAdxVastAd() {
        String adTagUrl = getResources().getString(R.string.ima_ad_tag_url, String.valueOf(videoData.sn), System.currentTimeMillis());
        adsRequest.setAdTagUrl(adTagUrl);
        adsLoader.requestAds(adsRequest);
    }

    /**
     * A refetch marks the reload and releases the old layer so prepare starts over;
     * DanmakuDrawHandlerCallback reads the flag later to resume playback.
     */
    private void loadDanmaku(JsonArray danmakuData, boolean isRefetch) {
        if (isRefetch) {
            danmakuViewModel.setIsReloadingDanmaku(true);
            viewBinding.danmakuView.release();
        }

        viewBinding.danmakuView.prepare(danmakuViewModel.createDanmakuParser(danmakuData), danmakuViewModel.getDanmakuContext());
        danmakuViewModel.updateDanmakuData();
    }

    /**
     * Continues the load state machine. PREPARED shows the ad now. NOT_PREPARED starts a load and,
     * with no break, falls through to PREPARING, which arms the timeout and observes the status.
     * FAILED goes to the failure handler.
     */
    private void loadAdManagerRewardedAd() {
        if (isDetached) {
            return;
        }
        switch (adManagerRewardedAdStatus.getValue()) {
            case PREPARED:
              handleAdManagerRewardedAdPrepared();
              break;
            case NOT_PREPARED:
              prepareAdManagerRewardedAd();
            case PREPARING:
              handleAdManagerRewardedAdPreparing();
              break;
            case FAILED:
              handleAdManagerRewardedAdFailedToLoad();
              break;
        }
    }

    /**
     * Same state machine as loadAdManagerRewardedAd, including the NOT_PREPARED fall-through, for
     * the AdMob unit.
     */
    private void loadAdMobRewardedAd() {
        if (isDetached) {
            return;
        }
        switch (adMobRewardedAdStatus.getValue()) {
            case PREPARED:
              handleAdMobRewardedAdPrepared();
              break;
            case NOT_PREPARED:
              prepareAdMobRewardedAd();
            case PREPARING:
              handleAdMobRewardedAdPreparing();
              break;
            case FAILED:
              handleAdMobRewardedAdFailedToLoad();
              break;
        }
    }

    /**
     * Reuses or creates the AdController and sets the supplement countdown when the ad timer is
     * above 0. It then detaches and reattaches the controller with the current adData and player.
     * Example: a timer of 12 gives the supplement text with 12 passed as the time already played.
     */
    private void prepareAdController() {
        if (null == adController) {
          adController = new AdController(activity);
        } else {
          adController.resetCountdown();
        }

        adController.setIsSupplement(false);

        if (adTimer != null) {
            int currentTime = adTimer.getCurrentTime();
            if (currentTime > 0) {
                adController.setCountdown(getContext().getString(R.string.ad_countdown_supplement_text), currentTime);
                adController.setIsSupplement(true);
            }
        }

        adController.detach();
        adController.setAdData(adData);
        adController.setPlayer(player);
        adController.attachTo(viewBinding.videoFrame);
    }

    /**
     * Starts a load on the Ad Manager unit. The status becomes PREPARING only if load returns
     * normally; a throw leaves the status as it was.
     */
    private void prepareAdManagerRewardedAd() {
        if (!isAdManagerRewardedAdEnabled) {
          return;
        }
        try {
            RewardedAd.load(activity,
                  activity.getString(R.string.rewarded_video_ad_unit_id),
                  adManagerAdRequest, new AdManagerRewardedAdLoadCallback());
            adManagerRewardedAdStatus.setValue(AdStatus.PREPARING);
        } catch (Exception e) {
          adManagerRewardedAd = null;
        }
    }

    /**
     * Same as prepareAdManagerRewardedAd, for the AdMob unit and request.
     */
    private void prepareAdMobRewardedAd() {
        if (!isAdMobRewardedAdEnabled) {
          return;
        }
        try {
            RewardedAd.load(activity,
                  activity.getString(R.string.admob_rewarded_video_ad_unit_id),
                  adMobRequest, new AdMobRewardedAdLoadCallback());
            adMobRewardedAdStatus.setValue(AdStatus.PREPARING);
        } catch (Exception e) {
          adMobRewardedAd = null;
        }
    }

    /**
     * Wrap-up or top-up after an IMA or rewarded ad: at 25 or more on the ad timer the ad counts
     * as finished and statAd starts the anime; below that a native ad fills the rest.
     */
    private void validateAdElapsedTime() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        if (adTimer.getCurrentTime() >= 25) {
            statAd(adData.sn, true);
            releaseAdTimer();
        } else {
            playSupplementAd();
        }
    }


    /**
     * Requests a pre-roll native ad with sound on and multiple images. Orientation is locked for
     * the load and unlocked on failure or skip, so onOrientationChanged skips its layout changes
     * meanwhile.
     */
    private void loadNativeAd() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .setClickToExpandRequested(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setRequestMultipleImages(true)
                .build();

        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        AdLoader adLoader = new AdLoader.Builder(getContext(), getContext().getString(R.string.player_pre_native_ad_unit_id))
                .forNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        PartyVideoView.this.onNativeAdFailedToLoad(error);
                    }

                    @Override
                    public void onAdImpression() {
                        Analytics.logEvent("onPreRollNativeAdImpression", "AD");
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        OrientationManager.lockOrientation(activity);
        adLoader.loadAd(adManagerAdRequest);
    }

    private void logPreparePlayingAnimeEvent() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        MemberViewModel memberViewModel = viewModelProvider.get(MemberViewModel.class);

        String memberTypeString = AnalyticsKt.getAnalyticsMemberTypeString(memberViewModel.getMemberType());

        Analytics.logEvent(
            "準備播放動畫",
            "派對頁", 
            new AnalyticsParams().put("memberType", memberTypeString)
        );
    }

    /**
     * Releases the manager and unlocks orientation. When part of an ad already played, the Animad
     * minor ad fills the gap; otherwise the chain advances. The bounds check ignores failures
     * after the chain finished.
     */
    private void onNativeAdFailedToLoad(LoadAdError errorCode) {
        if (null != errorCode) {
          Analytics.logAdError("onPreRollNativeAdFailedToLoad", errorCode);
        }
        if (isDetached) {
          return;
        }

        if (adPriorityList == null || currentAdPriorityPosition >= adPriorityList.size()) {
            return;
        }
        if (null != nativeAdManager) {
            nativeAdManager.destroy();
            nativeAdManager = null;
        }

        OrientationManager.unlockOrientation(activity);
        if (null != adTimer && adTimer.getCurrentTime() > 0) {
            playAnimadAd();
        } else {
            playAdWithNextPriority();
        }
    }

    /**
     * Shows the native ad, with the supplement countdown when the ad timer is above 0; only a
     * first ad reports its start. A null manager advances the chain instead.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        Analytics.logEvent("onPreRollNativeAdLoaded", "AD");
        if (isDetached) {
          return;
        }

        if (null != nativeAdManager) {
            nativeAdManager.setIsSupplement(false);
            if (adTimer != null) {
                int currentTime = adTimer.getCurrentTime();
                if (currentTime > 0) {
                    nativeAdManager.setCountdown(getContext().getString(R.string.ad_countdown_supplement_text), currentTime);
                    nativeAdManager.setIsSupplement(true);
                }
            }

            viewBinding.progressView.setVisibility(View.GONE);
            nativeAdManager.inflateAd(nativeAd);
            if (!isPlayingSupplementAd()) {
                statAd(adData.sn, false);
            }

            Static.postPlayEvent("animad.event.PLAY_AD_START");
        }
        else {
            playAdWithNextPriority();
        }
    }

    /**
     * Ends the native ad by skip or at the end of a supplement. It removes and destroys the ad
     * view, reports the wrap-up and leaves vertical full screen. Then it unlocks orientation and
     * reapplies the orientation layout that was skipped while locked.
     */
    private void onNativeAdSkip() {
        Analytics.logEvent("onPreRollNativeAdSkip", "AD");
        if (null != nativeAdManager) {
            nativeAdManager.detachAd();
            nativeAdManager.destroy();
            nativeAdManager = null;
        }

        // wrap up
        releaseAdTimer();

        statAd(adData.sn, true);
        if (isInVerticalFullScreen) {
            exitVerticalFullScreen();
        }
        OrientationManager.unlockOrientation(activity);
        onOrientationChanged(orientation); // update some view
    }

    /**
     * Skips to the next priority on devices flagged to skip rewarded ads, and shows the tutorial
     * when due, whose play button returns here later. A load exception also advances the chain.
     */
    private void playAdManagerRewardedAd() {
        if (DeviceHelper.isSkipRewardedAdDevice(getContext())) {
            playAdWithNextPriority();
            return;
        } else if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
            showRewardedVideoTutorial();
            return;
        }
        Analytics.logEvent("onRewardedAdRequest", "AD");
        viewBinding.progressView.setVisibility(View.VISIBLE);
        try {
           loadAdManagerRewardedAd();
        } catch (Exception e) {
           playAdWithNextPriority();
        }
    }

    /**
     * Same flow as playAdManagerRewardedAd, for the AdMob unit.
     */
    private void playAdMobRewardedAd() {
        if (DeviceHelper.isSkipRewardedAdDevice(getContext())) {
            playAdWithNextPriority();
            return;
        } else if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
            showRewardedVideoTutorial();
            return;
        }
        Analytics.logEvent("onAdMobRewardedAdRequest", "AD");
        viewBinding.progressView.setVisibility(View.VISIBLE);
        try {
           loadAdMobRewardedAd();
        } catch (Exception e) {
           playAdWithNextPriority();
        }
    }
    
    /**
     * Moves to the next priority, and past the end handleNoAdToPlay takes over. Example: with 8
     * types, position 7 becomes 8 and no further ad is tried.
     */
    private void playAdWithNextPriority() {
        currentAdPriorityPosition++;
        if (currentAdPriorityPosition >= adPriorityList.size()) {
            handleNoAdToPlay();
            return;
        }
        playAd(adPriorityList.get(currentAdPriorityPosition));
    }

    private void playAnimadAd() {
        Analytics.logEvent("onAnimadAdRequest", "AD");
        loadAnimadAd();
    }

    private void playGoogleAd() {
        if (adsLoader == null) {
            playAdWithNextPriority();
            return;
        }
        Analytics.logEvent("onImaAdRequest", "AD");
        viewBinding.progressView.setVisibility(View.VISIBLE);
        loadAdxVastAd();
        checkImaRequestTimeout();
    }

    /**
     * Needs the IMA loader, and arms the 5 s watchdog right after the request.
     */
    private void playImaAd() {
        if (adsLoader == null) {
            playAdWithNextPriority();
            return;
        } else {
            Analytics.logEvent("onImaAdRequest", "AD");
        }
        viewBinding.progressView.setVisibility(View.VISIBLE);
        loadImaAd();
        checkImaRequestTimeout();
    }

    private void playNativeAd() {
        Analytics.logEvent("onPreRollNativeAdRequest", "AD");
        viewBinding.progressView.setVisibility(View.VISIBLE);
        loadNativeAd();
    }

    /**
     * Round-robins the major list by player_ad_counter and advances the counter; for example,
     * counter 5 with 3 ads plays index 2 and stores 6. A facebook-type entry has its sn set to
     * AD_SN_NON_SELF_OFFER and is skipped to the next priority.
     */
    private void playSelfOfferAd() {
        Analytics.logEvent("playSelfOfferAd", "AD");
        List<VideoAdData> videoAdList = adViewModel.getVideoMajorAdList();
        if (videoAdList.isEmpty()) {
            playAdWithNextPriority();
            return;
        }
        int counter = prefs.getInt("player_ad_counter", 0);
        adData = videoAdList.get(counter % videoAdList.size());
        prefs.edit().putInt("player_ad_counter", counter + 1).apply();
        if ("facebook".equals(adData.type)) {
            adData.sn = AD_SN_NON_SELF_OFFER;
            playAdWithNextPriority();
            return;
        }
        prepareAdController();
        play(adData.adUrl);
        Analytics.logEvent("onSelfOfferAdLoaded", "AD");
    }

    /**
     * A sponsor video plays through the AdController the same way a self-offer ad does.
     */
    private void playSponsorAd() {
        prepareAdController();
        play(adData.adUrl);
    }

    /**
     * The top-up after a short ad is a native ad.
     */
    private void playSupplementAd() {
        playNativeAd();
    }

    /**
     * Dispatches one priority entry. FACEBOOK, GOOGLE and any type not listed go straight to the
     * next entry.
     */
    private void playAd(AdType adType) {
        switch (adType) {
            case SELF_OFFER:
                playSelfOfferAd();
                return;
            case FACEBOOK:
                playAdWithNextPriority();
                return;
            case GOOGLE:
                playAdWithNextPriority();
                return;
            case AD_MANAGER_REWARDED:
                playAdManagerRewardedAd();
                return;
            case ANIMAD:
                playAnimadAd();
                return;
            case NATIVE_AD:
                playNativeAd();
                return;
            case IMA:
                playImaAd();
                return;
            case AD_MOB_REWARDED:
                playAdMobRewardedAd();
                return;
            default:
                playAdWithNextPriority();
        }
    }

    private int pxToDP(int px) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (px / metrics.density);
    }

    /**
     * Restores the pre-ad volume once, and only while the stream still holds the value cutAdVolume
     * set, so a volume change made during the ad is kept.
     */
    private void regainPreferredVolume() {
        if (hasCutAdVolume) {
          	hasCutAdVolume = false;
          	AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
          	if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == adjustedVolume && preferredVolume > 0) {
              	try {
                	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preferredVolume, 0);
              	} catch (Exception e) {
              	}
          	}
        }
    }

    /**
     * Stops and forgets the current rewarded timeout so it can't fire after the ad resolved.
     */
    private void releaseAdRequestTimeOutHandler() {
        if (null != adRequestTimeOutHandler) {
          	adRequestTimeOutHandler.stopCountDown();
          	adRequestTimeOutHandler = null;
        }
    }

    /**
     * Releases the shared AdTimer and drops the reference; the next user fetches it again through
     * AdTimer.getInstance.
     */
    private void releaseAdTimer() {
        if (adTimer != null) {
            adTimer.release();
            adTimer = null;
        }
    }

    private void releaseAutoPlayAdConfirmDialogCountDown() {
        if (autoPlayAdConfirmTimer != null) {
            autoPlayAdConfirmTimer.release();
            autoPlayAdConfirmTimer = null;
        }
    }

    /**
     * Exchanges the stored device id for a new one after an IP change.
     */
    private void renewToken() {
        RequestParams params = new RequestParams();
        params.put("id", prefs.getString("device_id", ""));
        bahamut.get("https://api.anime-site.example/mobile_app/anime/v1/deviceid.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                String deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        });
    }

    private void resetAdTimer() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        adTimer.reset();
    }

    /**
     * Acts only on a prepared layer; showing it also resumes it if it was paused.
     */
    private void setChatDanmakuVisibility(boolean visible) {
        if (viewBinding.chatDanmakuView.isPrepared()) {
            if (!visible) {
                viewBinding.chatDanmakuView.hide();
                return;
            }
            viewBinding.chatDanmakuView.show();
            if (viewBinding.chatDanmakuView.isPaused()) {
                viewBinding.chatDanmakuView.resume();
            }
        }
    }

    private void setDanmakuVisibility(boolean visible) {
        if (viewBinding.danmakuView.isPrepared()) {
            if (!visible) {
                viewBinding.danmakuView.hide();
                return;
            }
            viewBinding.danmakuView.show();
            if (viewBinding.danmakuView.isPaused()) {
                viewBinding.danmakuView.resume();
            }
        }
    }

    /**
     * Prepares the chat layer with an empty parser so addDanmaku can add live messages, and
     * resumes it once preparation finishes.
     */
    private void setupChatDanmaku() {
        chatDanmakuViewModel = new ViewModelProvider(activity).get(PartyChatDanmakuViewModel.class);
        viewBinding.chatDanmakuView.enableDanmakuDrawingCache(true);
        viewBinding.chatDanmakuView.prepare(chatDanmakuViewModel.createDanmakuParser(new JsonArray()),
                chatDanmakuViewModel.getDanmakuContext());
        viewBinding.chatDanmakuView.setCallback(new AnimadDanmakuDrawHandler.Callback() {
            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void prepared() {
                viewBinding.chatDanmakuView.resume();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }
        });
        setChatDanmakuVisibility(chatDanmakuViewModel.isShowDanmaku());
    }

    /**
     * Only enables caching here; loadDanmaku prepares the video danmaku later.
     */
    private void setupDanmaku() {
        viewBinding.danmakuView.enableDanmakuDrawingCache(true);
        danmakuViewModel = new ViewModelProvider(activity).get(PartyVideoDanmakuViewModel.class);
    }

    private boolean shouldShowRewardedVideoTutorial() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_rewarded_video_tutorial", true);
    }

    /**
     * Adds a live chat message. The second slash-separated part of the sender id is compared with
     * the host id, so a/b gives b. The host's message is drawn in the accent color and others in
     * white. An id without a slash throws ArrayIndexOutOfBoundsException.
     */
    public void addDanmaku(String id, String text) {
        boolean isHost = partyViewModel.getPartyManager().getHostId().equals(id.split("/")[1]);
        int color = isHost ? 0xff00b4d8 : 0xffffffff;
        JsonObject danmakuJson = PartyChatDanmakuParser.buildDanmakuJson(
                System.currentTimeMillis(),
                id,
                text,
                color == 0xffffffff ? "#FFFFFF" : "#00B4D8",
                16,
                1,
                viewBinding.chatDanmakuView.getCurrentTime());
        BaseDanmaku danmaku = PartyChatDanmakuParser.parseDanmaku(viewBinding.chatDanmakuView.getConfig_2(), danmakuJson);
        viewBinding.chatDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Periodic watch report, sent only while the anime is playing and not ended. An error carrying
     * TOKEN_ERROR checks for an IP change first; any other error blocks playback.
     */
    public void elapse() {
        if (animeController != null && animeController.isAttached() && player.getPlaybackState() != Player.STATE_ENDED && player.isPlaying()) {
            RequestParams params = new RequestParams();
            params.put("sn", videoData.sn);
            params.put("device", prefs.getString("device_id", ""));
            params.put("time", getBreakpoint());
            if (player.isCastSessionConnected()) {
                params.put("cast", "yes");
            }
            bahamut.get("https://api.anime-site.example/mobile_app/anime/v2/elapse.php", params, new BahamutResponseHandler(true) {
                @Override
                public void onError(int errCode, String message) {
                    if (PartyVideoView.this.getContext() == null) {
                        return;
                    }
                    AnalyticsParams params = new AnalyticsParams()
                            .put("errorCode", String.valueOf(errCode))
                            .put("errorMessage", message);
                    Analytics.debugLog("onElapseError", params);
                    boolean isTokenError = TOKEN_ERROR.equals(message);
                    if (isTokenError) {
                        verifyIpChange(message);
                    } else {
                        blockVideoPlay(message);
                    }
                }

                @Override
                public void onSuccess(JsonObject result) {
                    if (result.has("device")) {
                        String deviceId = result.get("device").getAsString();
                        prefs.edit().putString("device_id", deviceId).apply();
                    }
                }
            });
        }
    }

    /**
     * An empty geo value from the view model skips the request, prepares an empty layer and hides
     * the loading indicator after 1 s. Otherwise danmu.php returns allComment, which is treated as
     * empty when absent.
     */
    public void fetchDanmaku(boolean isRefetch) {
        String geo = danmakuViewModel.buildDanmakuSourceParam();
        if (geo.isEmpty()) {
            loadDanmaku(new JsonArray(), isRefetch);
            animeController.getRootView().postDelayed(this::hideDanmakuLoading, 1000);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("geo", geo);
    
        bahamut.get("https://api.anime-site.example/anime/v1/danmu.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int errCode, String message, List<?> errItems) {
                if (PartyVideoView.this.getContext() == null) {
                    return;
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                animeController.hideDanmakuLoading();
            }
    
            @Override
            public void onSuccess(JsonObject result) {
                if (PartyVideoView.this.getContext() == null) {
                    return;
                }
                NetworkHelper.updateCurrentIp();
    
                Toast.makeText(activity, R.string.player_controller_danmaku_loaded_message, Toast.LENGTH_LONG).show();
                JsonArray danmakus = result.getAsJsonArray("allComment");
                loadDanmaku(danmakus == null ? new JsonArray() : danmakus, isRefetch);
            }
        });
    }

    /**
     * The backoff doubles after the retry is issued, so the next 403 waits twice as long.
     */
    private void retryFetchM3u8() {
        fetchM3u8();
        retryBackoff *= 2;
    }

    private void showIPForbiddenDialog() {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.animad)
            .setMessage(R.string.dialog_message_ip_forbidden)
            .setNegativeButton(R.string.dialog_button_back, this::onIPForbiddenDialogClick)
            .setCancelable(false)
            .show();
    }

    /**
     * Shows the resume notice for the AD_REQUEST_TIME_OUT duration, 5 s; the long position is cast
     * to int milliseconds.
     */
    private void showPlayFromBreakpointNotice(long millis) {
      	BreakpointNoticeHandler handler = new BreakpointNoticeHandler(AD_REQUEST_TIME_OUT, (int) millis,
            BreakpointNoticeHandler.TYPE_BREAKPOINT);
      	handler.startCountDown();
    }

    private void showPlayFromTimeCodeNotice(long millis) {
      	BreakpointNoticeHandler handler = new BreakpointNoticeHandler(AD_REQUEST_TIME_OUT, (int) millis,
            BreakpointNoticeHandler.TYPE_TIME_CODE);
      	handler.startCountDown();
    }

    /**
     * One-shot notice on the play_from_breakpoint_text view. Start sets the text and padding and
     * shows it; finish hides it and drops the view reference.
     */
    public class BreakpointNoticeHandler extends CountDownHandler {
        public static final int TYPE_TIME_CODE = 1;
        public static final int TYPE_BREAKPOINT = 0;

        private int positionMs;
        private int noticeType;
        private TextView breakpointView = (TextView) PartyVideoView.this.findViewById(R.id.play_from_breakpoint_text);

        public BreakpointNoticeHandler(long durationMs, int positionMs, int noticeType) {
            super(durationMs);
            this.positionMs = positionMs;
            this.noticeType = noticeType;
        }

        /**
         * Adds cutoutPadding to the base start margin only in landscape outside multi-window mode.
         */
        private void applyDisplayCutoutPadding() {
            int playFromBreakpointTextStart = activity.getResources().getDimensionPixelOffset(R.dimen.player_play_from_breakpoint_text_margin_start);
            ViewGroup.MarginLayoutParams textViewLayoutParams = (ViewGroup.MarginLayoutParams) breakpointView.getLayoutParams();
            textViewLayoutParams.leftMargin = playFromBreakpointTextStart + ((!isOrientationLandscape() || isInMultiWindowMode())
                    ? 0
                        : cutoutPadding);
            breakpointView.setLayoutParams(textViewLayoutParams);
        }

        private void hideViewWorkaroundForAndroid7() {
            breakpointView.setText("");
            breakpointView.setBackgroundResource(android.R.color.transparent);
        }

        @Override
        public void onFinishCountDown() {
            // API 25 clears the text and background instead of setting the view to GONE.
            if (Build.VERSION.SDK_INT == 25) {
              	hideViewWorkaroundForAndroid7();
            } else {
              	breakpointView.setVisibility(View.GONE);
            }
            breakpointView = null;
        }

        @Override
        public void onStartCountDown() {
            // The position in milliseconds is turned into seconds for the time string, so 95,000
            // gives 95.
            String noticeText = activity.getString(TYPE_TIME_CODE == noticeType
                    ? R.string.player_controller_play_from_time_code_notice
                    : R.string.player_controller_play_from_breakpoint_notice,
                Static.getTimeString(activity, positionMs / 1000));

            breakpointView.setText(noticeText);
            applyDisplayCutoutPadding();
            breakpointView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Auto-play confirmation with a 5 s countdown. Each tick rewrites the button with the whole
     * seconds left, so 3400 ms shows 3, and at the end the timer clicks confirm itself. Any
     * earlier timer is released first.
     */
    private void showAutoPlayAdConfirm() {
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_playback_changed)
                .setPositiveButton(getContext().getString(R.string.dialog_button_confirm_count_down, 5), this::onAutoPlayAdConfirmClick)
                .setCancelable(false)
                .show();
        releaseAutoPlayAdConfirmDialogCountDown();
        autoPlayAdConfirmTimer = new CountDownHandler(5000) {
            private Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            @Override
            public void onFinishCountDown() {
                if (dialog != null && dialog.isShowing()) {
                    confirmButton.performClick();
                }
            }

            @Override
            public void onTimeTick(long leftTimeMs) {
                if (dialog != null && dialog.isShowing()) {
                    confirmButton.setText(PartyVideoView.this.getContext().getString(R.string.dialog_button_confirm_count_down, (int) (leftTimeMs / 1000)));
                }
            }
        }.startCountDown();
    }

    /**
     * Shown when ratings 5 or 6, or the combined notice, need a logged-in user.
     */
    private void showR18LoginNotice() {
        AlertDialog dialog =  new AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_message_r18_restriction)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_button_confirm, this::onR18LoginNoticeClick)
            .setNegativeButton(R.string.dialog_button_cancel, this::onR18LoginNoticeClick)
            .create();
        Static.showDialogWithoutStretch(dialog);
    }

    /**
     * Inserts the tutorial into the video_view group and holds the chain until its play button is
     * tapped.
     */
    private void showRewardedVideoTutorial() {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup vrParent = findViewById(R.id.video_view);
        tutorialView = inflater.inflate(R.layout.rewarded_video_tutorial_layout, vrParent, false);
        CheckBox checkboxTutorial = tutorialView.findViewById(R.id.rewarded_video_tutorial_notice_checkbox);
        View buttonTutorialPlay = tutorialView.findViewById(R.id.rewarded_video_tutorial_play_button);
        viewBinding.progressView.setVisibility(View.GONE);
        vrParent.addView(tutorialView);
        buttonTutorialPlay.setOnClickListener(v -> onRewardedVideoTutorialPlayClick(checkboxTutorial, vrParent, v));
    }

    /**
     * Inflates the combined notice from its stub. Without a cached reason, a VIP lacks only age
     * authentication, an age-authenticated non-VIP lacks only VIP, and anyone else lacks both. A
     * VIP-only lack shows the payment button; the other two show age authentication, with one or
     * two highlighted spans.
     */
    private void showVipOnlyAndAgeAuthNotice() {
        PlayerControllerVipOnlyAndAgeAuthNoticeBinding binding = PlayerControllerVipOnlyAndAgeAuthNoticeBinding.bind(viewBinding.vipOnlyAndAgeAuthNoticeViewStub.inflate());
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

        binding.backButton.setOnClickListener(this::onVipOnlyAndAgeAuthBackClick);
        String textContent = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_prefix)
                .concat(vipAndAgeAuthErrorMessage);
        int accentColor = ContextCompat.getColor(activity, R.color.player_vip_and_age_auth_error_accent_color);

        SpannableString content;
        if (vipAndAgeAuthErrorCode != AUTH_ERROR_TYPE_VIP_NOT_GRANTED) {
            content = AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED == vipAndAgeAuthErrorCode
                ? Static.buildColorSpanString(accentColor, textContent,
                    activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span))
                : Static.buildColorSpanString(accentColor, textContent,
                    activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span),
                    activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span));
            binding.vipOnlyAndAgeAuthNotice.setText(content);
            binding.ageAuthButton.setOnClickListener(this::onVipOnlyAndAgeAuthAgeAuthClick);
            binding.vipPaymentButton.setVisibility(View.GONE);
        } else {
            content = Static.buildColorSpanString(accentColor, textContent,
                    activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span));
            binding.vipOnlyAndAgeAuthNotice.setText(content);
            binding.vipPaymentButton.setOnClickListener(this::onVipOnlyAndAgeAuthPaymentClick);
            binding.ageAuthButton.setVisibility(View.GONE);
        }

        binding.textButtonGuideline.setGuidelinePercent(isOrientationLandscape() ? 0.5F : 0.6F);
    }

    /**
     * Inflates the VIP-only notice, whose buttons go back or open the purchase screen.
     */
    private void showVipOnlyNotice() {
        PlayerControllerVipOnlyNoticeBinding binding = PlayerControllerVipOnlyNoticeBinding.bind(viewBinding.vipOnlyNoticeViewStub.inflate());
        binding.backButton.setOnClickListener(this::onVipOnlyBackClick);
        binding.vipPaymentButton.setOnClickListener(this::onVipOnlyPaymentClick);
    }

    /**
     * Marks the notice as shown so it appears once per reset; its action turns the notice off for
     * good.
     */
    private void showWifiNotice() {
        AspectRatioFrameLayout frame = viewBinding.videoFrame;
        Snackbar popup = Snackbar.make(frame, R.string.animad_wifi_notice, Snackbar.LENGTH_LONG);
        popup.setAction(R.string.animad_wifi_notice_disable, v -> onWifiNoticeDisableClick(popup, v));
        popup.show();
        wifiNoticeShown = true;
    }

    /**
     * Cancels the IMA watchdog and destroys any manager; a repeat call finds nothing left to
     * release.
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
     * With reset, the shared timer restarts from zero before it starts.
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

    private void startAgeAuthentication() {
        AgeAuthFragment fragment = AgeAuthFragment.newInstance(new Bundle());
        fragment.show(activity.getSupportFragmentManager(), AgeAuthFragment.TAG);
    }

    private void startIapActivity() {
        if (activity == null) {
            return;
        }

        Intent iapIntent = new Intent(activity, IapActivity.class);
        activity.startActivity(iapIntent);
    }

    /**
     * Reports an ad start or, with isWrapUp, an ad end for the current video; a successful wrap-up
     * response is what starts the anime through playAnime.
     */
    private void statAd(long adSn, boolean isWrapUp) {
        RequestParams params = new RequestParams();
        params.put("sn", videoData.sn);
        params.put("schedule", adSn);
        if (isWrapUp) {
          params.put("ad", "end");
        }

        bahamut.get("https://api.anime-site.example/mobile_app/anime/v1/stat_ad.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                if (PartyVideoView.this.getContext() == null) {
                    return;
                }
                if (isWrapUp) {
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
     * Flips between portrait and landscape through onOrientationChanged, which still skips the
     * layout changes while orientation is locked.
     */
    private void toggleFullScreen() {
        int newOrientation = Configuration.ORIENTATION_PORTRAIT == orientation
                ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;
        onOrientationChanged(newOrientation);
    }

    /**
     * On Android 13 and above only, landscape registers the activity's back handler and portrait
     * removes it.
     */
    private void updateBackPressHandler() {
        if (!DeviceHelper.isAtLeastTiramisu()) {
            return;
        }
    
        boolean isOrientationLandscape = isOrientationLandscape();
        if (isOrientationLandscape) {
            activity.registerBackPressHandler();
        } else {
            activity.unregisterBackPressHandler();
        }
    }

    /**
     * In a joined room, this enables commands and requests the room state. Otherwise the
     * controller shows whether the room is still being joined or the connection is still coming
     * up.
     */
    private void updatePartyInfo() {
        PartyManager partyManager = partyViewModel.getPartyManager();
        if (partyManager == null) {
            return;
        }
        if (partyManager.isRoomJoined()) {
            partyManager.setPartyCommandEnabled(true);
            partyManager.requestPartyInfo();
        } else if (partyManager.isConnected()) {
            animeController.updatePartyNotice(PartyNoticeState.JOINING_ROOM);
        } else {
            animeController.updatePartyNotice(PartyNoticeState.XMPP_CONNECTING);
        }
    }

    /**
     * On Wi-Fi the address is looked up asynchronously; other networks compare the local address
     * at once. A changed IP renews the device id, and an unchanged one blocks playback with the
     * server message.
     */
    private void verifyIpChange(String message) {
        if (NetworkHelper.isWifiConnected(activity)) {
              NetworkHelper.getWifiIpAddress(localIp -> onWifiIpAddressReceived(message, localIp));
        } else {
            String localIp = NetworkHelper.getLocalIpAddress();
            if (NetworkHelper.hasIpChanged(localIp)) {
                renewToken();
                NetworkHelper.updateCurrentIp();
            } else {
                blockVideoPlay(message);
            }
        }
    }

    private void verifyParentMode() {
      	ParentModeSettingFragment fragment = ParentModeSettingFragment.newInstance();
      	fragment.show(activity.getSupportFragmentManager(), ParentModeSettingFragment.TAG);
    }

    /**
     * Warns once per reset when the wifi_notice preference is on and the active network is not
     * Wi-Fi. Android 6 and above check the network's transports; older versions check the legacy
     * network type and connected state.
     */
    private void wifiNotice() {
        if (!wifiNoticeShown && prefs.getBoolean("wifi_notice", true)) {
            if (DeviceHelper.isAtLeastMarshmallow()) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (null != activeNetwork) {
                    NetworkCapabilities capabilities =
                          connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (null != capabilities && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        showWifiNotice();
                    }
                }
            } else {
                wifiNoticeLegacy();
            }
        }
    }

    private void wifiNoticeLegacy() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            showWifiNotice();
        }
    }



    /**
     * Registered in onFinishInflate and unregistered in onDetachedFromWindow.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The notice is rechecked only during active playback.
            // wifiNoticeShown still limits it to once per resetController.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && player.isReady() && Player.STATE_READY == player.getPlaybackState()
                    && player.getPlayWhenReady()) {
                wifiNotice();
            }
        }
    }

    /**
     * Deferred danmaku start, used when the layer was not prepared at play time; startPos is the
     * playback position to seek to.
     */
    public class DanmakuDrawHandlerCallback implements AnimadDanmakuDrawHandler.Callback {
        private long startPos;

        public DanmakuDrawHandlerCallback(long startPos) {
            this.startPos = startPos;
        }

        private void callPauseDanmaku() {
            viewBinding.danmakuView.pause();
        }

        /**
         * Seeks the danmaku to startPos and applies its visibility. If the player is paused, a
         * reload clears its flag and toggles playback on; otherwise the danmaku is paused after
         * 200 ms.
         */
        private void callSeekAndUpdateDanmaku() {
            danmakuViewModel.updateDanmakuData();
            if (player.isReady() && animeController != null && animeController.isAttached()) {
                animeController.seekDanmakuTo(startPos);
                boolean showDanmaku = chatDanmakuViewModel.isShowDanmaku() && partyViewModel.isDanmakuEnabled();
                setDanmakuVisibility(showDanmaku);
                if (showDanmaku && !player.getPlayWhenReady()) {
                    if (danmakuViewModel.isReloadingDanmaku()) {
                        danmakuViewModel.setIsReloadingDanmaku(false);
                        animeController.togglePlay();
                    } else {
                      	viewBinding.danmakuView.postDelayed(this::callPauseDanmaku, 200);
                    }
                }
            }
        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
        }

        @Override
        public void drawingFinished() {
        }

        @Override
        public void prepared() {
            // Moves the work to the UI thread before touching views and the player.
            activity.runOnUiThread(this::callSeekAndUpdateDanmaku);
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {
        }
    }

    /**
     * Owns one native ad view and its 30 s skip countdown, ticking once per second on the main
     * looper.
     */
    public class NativeAdManager implements View.OnClickListener
    {
        private boolean adSkippable;

        private boolean adAttached = false;

        private boolean isSupplement = false;

        private static final int INIT_COUNTDOWN = 30;
        private static final int COUNT_DOWN_INTERVAL_MS = 1000;

        private PlayerNativeAdLayoutBinding adViewBinding;

        private NativeAdHandler handler = new NativeAdHandler();

        private String countdownString = getContext().getString(R.string.player_controller_ad_skip_format);
        private ForegroundColorSpan countdownSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent));

        private NativeAdView nativeAdView;

        /**
         * Seconds left before skip; setCountdown lowers it by the time already played, so 30 − 12
         * = 18.
         */
        private int countdown = INIT_COUNTDOWN;

        /* This method is used to show the native ad.
        * */
        public void inflateAd(NativeAd nativeAd) {
            adViewBinding = PlayerNativeAdLayoutBinding.inflate(activity.getLayoutInflater());

            nativeAdView = adViewBinding.getRoot();
            nativeAdView.setMediaView(adViewBinding.mediaView);

            // Set other ad assets.
            adViewBinding.headlineView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(adViewBinding.headlineView);
            adViewBinding.bodyView.setText(nativeAd.getBody());
            nativeAdView.setBodyView(adViewBinding.bodyView);
            adViewBinding.callToActionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(adViewBinding.callToActionButton);

            // The icon asset is guaranteed to be a drawable, but may not always be available.
            if (nativeAd.getIcon() != null) {
                adViewBinding.iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
                adViewBinding.iconView.setVisibility(View.VISIBLE);
                nativeAdView.setIconView(adViewBinding.iconView);
            }

            // Some assets are not guaranteed to be in every NativeAd.
            if (nativeAd.getAdvertiser() != null) {
                adViewBinding.advertiserView.setText(nativeAd.getAdvertiser());
                adViewBinding.advertiserView.setVisibility(View.VISIBLE);
                nativeAdView.setAdvertiserView(adViewBinding.advertiserView);
            }

            // The ad cannot be skipped until the countdown runs out.
            adSkippable = false;

            adViewBinding.skipButton.setOnClickListener(this);
            updateCountdown();

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            nativeAdView.setNativeAd(nativeAd);

            viewBinding.progressView.setVisibility(View.GONE);

            // In portrait the ad takes the whole screen through vertical full screen.
            if (!isOrientationLandscape()) {
              	enterVerticalFullScreen();
            }
            attachAd();
        }

        /**
         * destroy sets the handler to null, so detachAd has to run before it.
         */
        public void destroy() {
            if (null != nativeAdView) {
                nativeAdView.destroy();
            }
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        /**
         * Moves the view under this FrameLayout and starts ticking; the first tick message is sent
         * at once.
         */
        public void attachAd() {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            addView(nativeAdView);
            adAttached = true;

            startCountdown();
        }

        public void detachAd() {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            adAttached = false;

            handler.removeCallbacksAndMessages(null);
        }

        public void setCountdown(String countdownString, int playedSeconds) {
            this.countdownString = countdownString;
            // Example: 12 played seconds leave a countdown of 18; more than 30 gives a negative
            // value, which the next draw treats as finished.
            this.countdown = INIT_COUNTDOWN - playedSeconds;
        }

        public void setIsSupplement(boolean isSupplement) {
            this.isSupplement = isSupplement;
        }

        public void startCountdown() {
            handler.sendEmptyMessage(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        public void stopCountdown() {
            handler.removeMessages(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        public boolean isAdAttached() {
            return adAttached;
        }

        private void skipAd() {
            if (!adSkippable) {
                return;
            }
            onNativeAdSkip();
        }

        /**
         * Draws the skip button. At zero, a supplement ad ends by itself, and a regular ad shows
         * the skip label, focused on TV and colored elsewhere. Above zero the number is colored,
         * from index 15 in the supplement format or 0 otherwise, over as many characters as it
         * has. Example: 12 in the regular format colors characters 0 to 2.
         */
        private void updateCountdown() {
            if (countdown <= 0) {
                if (isSupplement) {
                    adSkippable = true;
                    skipAd();
                    return;
                }

                if (DeviceHelper.isTVDevice(getContext())) {
                    adViewBinding.skipButton.requestFocus();
                } else {
                    adViewBinding.skipButton.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                }
                adViewBinding.skipButton.setText(R.string.player_controller_ad_skip);
            } else {
                String countdownText = String.format(countdownString, countdown);
                int spanStart = isSupplement ? 15 : 0;
                int spanEnd = spanStart + String.valueOf(countdown).length();
                SpannableString spannableString = new SpannableString(countdownText);
                spannableString.setSpan(countdownSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                adViewBinding.skipButton.setText(spannableString);
            }
        }

        @Override
        public void onClick(View view) {
            if (R.id.skip_button == view.getId()) {
                skipAd();
            }
        }

        public class NativeAdHandler extends Handler
        {
            static final int MESSAGE_COUNTDOWN = 1;

            public NativeAdHandler() {
                super(Looper.getMainLooper());
            }

            /**
             * Each tick decrements the count, redraws and schedules the next one a second later.
             * The first tick from attachAd turns 30 into 29 at once. The tick that reaches 0 shows
             * the skip label. The tick after it makes the ad skippable without rescheduling.
             */
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_COUNTDOWN:
                        if (countdown <= 0) {
                            adSkippable = true;
                            return;
                        }

                        countdown--;

                        updateCountdown();

                        sendEmptyMessageDelayed(MESSAGE_COUNTDOWN, COUNT_DOWN_INTERVAL_MS);

                        break;
                }
            }
        }
    }

    /**
     * Load results feed the status LiveData; the ad or error is stored before setValue so
     * observers find it.
     */
    public class AdManagerRewardedAdLoadCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            adManagerRewardedAd = null;
            adManagerRewardedAdError = loadAdError;
            adManagerRewardedAdStatus.setValue(AdStatus.FAILED);
        }
    
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            adManagerRewardedAd = rewardedAd;
            adManagerRewardedAdStatus.setValue(AdStatus.PREPARED);
        }
    }

    /**
     * Same as AdManagerRewardedAdLoadCallback, for the AdMob fields and status.
     */
    public class AdMobRewardedAdLoadCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            adMobRewardedAd = null;
            adMobRewardedAdError = loadAdError;
            adMobRewardedAdStatus.setValue(AdStatus.FAILED);
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            adMobRewardedAd = rewardedAd;
            adMobRewardedAdStatus.setValue(AdStatus.PREPARED);
        }
    }

    /**
     * Full-screen events and the reward for the Ad Manager ad; show() also receives it as the
     * reward listener.
     */
    public class AdManagerRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {
      /**
       * On close, a rewarded user continues to validateAdElapsedTime. A user who closed early goes
       * back to the rating screen while a new ad loads, so agreeing again restarts the chain.
       */
      @Override
      public void onAdDismissedFullScreenContent() {
          Analytics.logEvent("onRewardedAdClosed", "AD");
          stopAdTimer();
          isAdxPlaying = false;
          adManagerRewardedAd = null;
    
          regainPreferredVolume();
    
          if (isRewarded) {
              validateAdElapsedTime();
          } else if (ratingController != null) {
              ratingController.detach();
              ratingController.attachTo(viewBinding.videoFrame);
              prepareAdManagerRewardedAd();
          }
      }
    
      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
            adManagerRewardedAdError = adError;
            releaseAdRequestTimeOutHandler();
            handleAdManagerRewardedAdFailedToShow();
      }
    
      /**
       * Clearing the ad reference marks it used, and stopping the show timeout keeps it from
       * failing an ad that did appear.
       */
      @Override
      public void onAdShowedFullScreenContent() {
            adManagerRewardedAd = null;
            releaseAdRequestTimeOutHandler();
            handleAdManagerRewardedAdOpened();
      }
    
      @Override
      public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onRewardedAdRewarded", "AD");
            isRewarded = true;
      }
    }

    /**
     * Same as AdManagerRewardedAdCallback, for the AdMob ad and its fields.
     */
    public class AdMobRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {
      @Override
      public void onAdDismissedFullScreenContent() {
          Analytics.logEvent("onAdMobRewardedAdClosed", "AD");
          stopAdTimer();
          isAdxPlaying = false;
          adMobRewardedAd = null;

          regainPreferredVolume();

          if (isRewarded) {
              validateAdElapsedTime();
          } else if (ratingController != null) {
              ratingController.detach();
              ratingController.attachTo(viewBinding.videoFrame);
              prepareAdMobRewardedAd();
          }
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
            adMobRewardedAdError = adError;
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdFailedToShow();
      }

      @Override
      public void onAdShowedFullScreenContent() {
            adMobRewardedAd = null;
            releaseAdRequestTimeOutHandler();
            handleAdMobRewardedAdOpened();
      }

      @Override
      public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onAdMobRewardedAdRewarded", "AD");
            isRewarded = true;
      }
    }

    /**
     * Runs on the Timer's thread and only posts to imaAdHandler, which does the work.
     */
    public class ImaAdTask extends TimerTask {
          @Override
          public void run() {
              imaAdHandler.sendEmptyMessage(0);
          }
  
    }
}
