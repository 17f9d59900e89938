/*
 * Runs one episode's playback screen. It fetches the episode's ad setup, shows the rating prompt,
 * plays a chain of pre-roll ads, then fetches HLS playlists and plays the anime with danmaku drawn
 * on top. After the rating is agreed, playAd walks adPriorityList with the shared cursor
 * currentAdPriorityPosition: each type either starts its own loader or calls
 * playAdWithNextPriority to move on. A finished ad is reported through statAd, and that request's
 * success callback is what starts playAnime. AdTimer counts the seconds of ad watched, so a short
 * ad is topped up by a supplement native ad until 25 seconds are reached. Network and ad callbacks
 * check isDetached or a null context, because replies may arrive after the view has gone.
 */
package tw.com.lanvotix.android.animad.player;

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
import android.preference.PreferenceManager;
import android.text.SpannableString;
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
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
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
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyAndAgeAuthNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerNativeAdLayoutBinding;
import tw.com.lanvotix.android.animad.databinding.VideoViewBinding;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuDrawHandler;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.status.AdStatus;
import tw.com.lanvotix.android.animad.util.BaseActivity;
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
 * The view is itself the listener for its controllers, the IMA loader and manager, orientation
 * changes, system UI visibility, the surface holder and the player. So most entry points below are
 * callbacks, and their order is set by those sources, not by this class.
 */
public class AnimadVideoView extends FrameLayout implements SurfaceHolder.Callback, AnimeController.AnimeListener,
        InitController.InitPlayListener, RatingController.RatingClickListener, AdController.AdListener,
        AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener,
        OrientationManager.OrientationChangeListener, View.OnSystemUiVisibilityChangeListener,
        PlayerManager.Listener {

    /**
     * Local codes that showVipOnlyAndAgeAuthNotice stores in vipAndAgeAuthErrorCode to pick the
     * notice text and the button to keep. The field's default of 0 means no choice has been made
     * yet.
     */
    private static final int AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED = 1;
    private static final int AUTH_ERROR_TYPE_VIP_NOT_GRANTED = 2;
    private static final int AUTH_ERROR_TYPE_VIP_AND_AGE_AUTH_NOT_GRANTED = 3;
    /**
     * Server error codes. 1011 opens the IP-forbidden dialog from the token and playlist requests.
     * From fetchToken, 1014, 1017 and 1019 still release the token wait, but 1014 and 1019 set
     * notice flags. From a playlist request, 1015 sends the viewer back through the ad chain with
     * placeholder ad data.
     */
    private static final int ERROR_AD_AUTH_REQUIRED = 1015;
    private static final int ERROR_AGE_AUTH_REQUIRED = 1017;
    private static final int ERROR_IP_AUTH_REQUIRED = 1011;
    private static final int ERROR_VIP_AND_AGE_AUTH_REQUIRED = 1019;
    private static final int ERROR_VIP_AUTH_REQUIRED = 1014;

    /**
     * Milliseconds an IMA request may take before ImaAdTask fires. The rewarded-ad waits use their
     * own 5000 ms literal, so changing this value does not change them.
     */
    private static final int AD_REQUEST_TIME_OUT = 5000;
    /**
     * Ratio used for both frames in portrait and when leaving vertical full screen.
     */
    private static final float DEFAULT_VIDEO_ASPECT_RATIO = 16f / 9f;
    /**
     * Schedule number that statAd reports for the placeholder from createDefaultAdData. It is also
     * written into major-list entries that playSelfOfferAd passes over.
     */
    private static final long AD_SN_NON_SELF_OFFER = -1L;

    /**
     * Compared verbatim with the elapse error message. Only this exact text leads to
     * verifyIpChange; every other elapse error blocks playback at once.
     */
    private static final String TOKEN_ERROR = "登入狀態異常(1)。";

    private AdController adController;
    /**
     * Singleton holding the seconds of ad watched. releaseAdTimer sets this field to null, so
     * every helper re-fetches the instance lazily before use.
     */
    private AdTimer adTimer;
    private AdViewModel adViewModel;
    private AnimeController animeController;
    private BahamutAccount bahamut;
    private BaseActivity activity;
    private ConnectivityReceiver connectivityReceiver;
    private DanmakuViewModel danmakuViewModel;
    private InitController initController;
    private MemberViewModel memberViewModel;
    /**
     * Created for each native ad request in loadNativeAd. It is set to null when the ad fails, is
     * skipped or the view detaches, and onNativeAdLoaded treats null as a request that is no
     * longer wanted.
     */
    private NativeAdManager nativeAdManager;
    private OrientationManager orientationManager;
    /**
     * PlayerManager owned by VideoViewModel. playAnime re-reads it before stopping and restarting
     * playback.
     */
    private PlayerManager player;
    private RatingController ratingController;
    private SqliteHelper sqlite;
    private SharedPreferences prefs;
    /**
     * Surface handed to the player. On API 34 and above it wraps surfaceControl, a separate layer
     * that reparentFixedFrameRateSurface places under the SurfaceView.
     */
    private Surface surface;
    private SurfaceControl surfaceControl;
    private View decorView;
    private VideoViewModel videoViewModel;
    private VideoViewBinding viewBinding;
    private WatermarkView watermarkView;

    private AdManagerAdRequest adManagerAdRequest;
    private AdRequest adMobRequest;
    private ConnectivityManager connectivityManager;
    /**
     * Holds at most one rewarded-ad countdown at a time. Each new countdown overwrites the field,
     * and releaseAdRequestTimeOutHandler stops and clears it.
     */
    private CountDownHandler adRequestTimeOutHandler;
    private ImaSdkFactory imaSdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private AdsRequest adsRequest;
    private AnimeData animeData;
    private Handler uiHandler;
    /**
     * Load state of each preloaded rewarded ad. The load callbacks and the timeouts write it, and
     * the preparing observers and the load dispatchers read it.
     */
    private MutableLiveData<AdStatus> adManagerRewardedAdStatus;
    private MutableLiveData<AdStatus> adMobRewardedAdStatus;
    /**
     * Set to FALSE by updateVideoData and to TRUE when fetchToken gets a success or a handled auth
     * error. onInitPlay waits on it before initPlay.
     */
    private MutableLiveData<Boolean> isTokenPrepared;
    private RewardedAd adManagerRewardedAd;
    private RewardedAd adMobRewardedAd;
    private AdError adMobRewardedAdError;
    private AdError adManagerRewardedAdError;
    /**
     * True while an IMA ad runs, so that pause and resume drive adsManager instead of the player.
     */
    private boolean isAdxPlaying = false;
    /**
     * Set last in onDetachedFromWindow. Late network and ad callbacks return early once it is set.
     */
    private boolean isDetached = false;
    /**
     * Cleared before each rewarded ad is shown and set by onUserEarnedReward. The dismiss
     * callbacks read it to choose between going on and returning to the rating prompt.
     */
    private boolean isRewarded = false;
    private boolean isFromAutoPlay = false;
    private boolean isFromAutoPlayBreakpoint = false;
    /**
     * Keeps the rewarded-ad preload triggered by the member observer to a single run for this
     * view.
     */
    private boolean hasPreloadRewardedAd;
    private boolean isAdManagerRewardedAdEnabled;
    private boolean isAdMobRewardedAdEnabled;
    private boolean isRewardedAdRequestTimeoutEnabled;
    private boolean hasShownRewardedVideoTutorial = false;
    /**
     * True only after cutAdVolume has lowered the stream, so regainPreferredVolume restores the
     * volume at most once per cut.
     */
    private boolean hasCutAdVolume = false;
    /**
     * Limits the Wi-Fi snackbar to one showing until resetController clears the flag.
     */
    private boolean wifiNoticeShown;
    /**
     * True while a portrait native ad stretches the player to the screen height. onNativeAdSkip
     * uses it to undo the stretch.
     */
    private boolean isInVerticalFullScreen = false;
    /**
     * Flags set by fetchToken's error branch and read by initPlay to show a notice instead of the
     * rating prompt. A later successful token reply clears both.
     */
    private boolean shouldShowVipOnlyNotice = false;
    private boolean shouldShowVipOnlyAndAgeAuthNotice = false;
    private boolean showWaterMark;

    /**
     * Screen ratio from Static.getAspectRatio. It is read again on every orientation change and
     * drives the landscape and vertical-full-screen layouts.
     */
    private float deviceAspectRatio;
    /**
     * Volume levels saved by cutAdVolume: the level before the ad and the halved level set for it.
     * regainPreferredVolume compares against the halved level.
     */
    private int adjustedVolume;
    private int cutoutPadding;
    private int orientation;
    private int preferredVolume;
    /**
     * Seconds to wait before the next playlist retry after a 403. It starts at 1 and doubles after
     * each retry.
     */
    private long retryBackoff;
    private VideoData videoData;

    /**
     * A pending time-code jump. While fromTimeCode is set, playAnime starts at
     * timeCodeJumpPosition, in ms, instead of the breakpoint, and play shows the time-code notice.
     */
    private boolean fromTimeCode = false;
    private int timeCodeJumpPosition = 0;
    /**
     * Ordinal of the VideoScaleMode the user picked, persisted under scale_video. It must stay
     * between 0 and 2 for the values() lookups.
     */
    private int videoScaleMode;
    /**
     * Missing-permission message and code reused by showVipOnlyAndAgeAuthNotice. They are filled
     * only when the code is 0 or the message is empty.
     */
    private String vipAndAgeAuthErrorMessage;
    private int vipAndAgeAuthErrorCode;
    private View tutorialView;

    /**
     * One-shot IMA timeout. checkImaAd is cleared when the ad loads, fails or is skipped, so a
     * late timer tick finds it false and does nothing.
     */
    private Timer imaAdTimer;
    private boolean checkImaAd;
    /**
     * Ad currently being played or reported. Its sn is what statAd sends as the schedule.
     */
    private VideoAdData adData;
    /**
     * Sponsor video from the token reply. When it is present, playAd plays it instead of the
     * priority chain.
     */
    private VideoAdData sponsorAdData;
    /**
     * Order in which ad types are tried. currentAdPriorityPosition is the shared cursor: each
     * loader that gives up moves it on through playAdWithNextPriority, and several callbacks check
     * it to ignore replies meant for a type the chain has already left.
     */
    private List<AdType> adPriorityList = new ArrayList<>();
    private int currentAdPriorityPosition = 0;

    /**
     * Places the danmaku area for landscape, scaled to the shorter screen side.
     */
    private void adjustDanmakuViewMarginLandscape() {
        int bottomMargin;
        int topMargin;
        DisplayMetrics m;
        ViewGroup.MarginLayoutParams lps;
        m = getResources().getDisplayMetrics();
        lps = (ViewGroup.MarginLayoutParams)viewBinding.danmakuView.getLayoutParams();
        // On a 1080 x 2340 screen the bottom margin is 1080 / 4.5 = 240 px and the top margin a
        // third of that, 80 px.
        bottomMargin = (int)(Math.min(m.widthPixels, m.heightPixels) / 4.5f);
        topMargin = bottomMargin / 3;
        lps.topMargin = lps.bottomMargin = bottomMargin;
        lps.topMargin = topMargin;
    }

    private void adjustDanmakuViewMarginPortrait() {
        ViewGroup.MarginLayoutParams lps;
        lps = (ViewGroup.MarginLayoutParams)viewBinding.danmakuView.getLayoutParams();
        // Fixed pixel values, assigned without density scaling.
        lps.bottomMargin = 56;
        lps.topMargin = 16;
    }

    /**
     * The work is posted to the UI thread because it is reached from network and Wi-Fi IP
     * callbacks. The player is stopped, the anime controller is detached and a black shutter
     * covers the surface.
     */
    private void blockVideoPlay(final String errorMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewBinding.danmakuView.stop();
                viewBinding.shutterView.setBackgroundColor(Color.BLACK);
                viewBinding.shutterView.setVisibility(VISIBLE);
                animeController.unlockUi();
                animeController.detach();
                player.stop();

                ToastCompat.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Arms the IMA timeout. After AD_REQUEST_TIME_OUT ms, ImaAdTask posts to imaAdHandler, which
     * skips to the next ad type unless checkImaAd was cleared first.
     */
    private void checkImaRequestTimeout() {
        checkImaAd = true;
        imaAdTimer = new Timer();
        imaAdTimer.schedule(new ImaAdTask(), AD_REQUEST_TIME_OUT);
    }

    /**
     * Builds placeholder ad data with schedule AD_SN_NON_SELF_OFFER and empty URLs. Native, IMA
     * and rewarded ads never replace adData, so statAd reports this placeholder's sn for them.
     */
    private VideoAdData createDefaultAdData() {
        final String facebook = "facebook";
        JsonObject json;

        json = new JsonObject();
        json.addProperty("schedule", AD_SN_NON_SELF_OFFER);
        json.addProperty("videoUrl", "");
        json.addProperty("clickUrl", "");
        json.addProperty("type", facebook);

        return new VideoAdData(json);
    }

    /**
     * Fallback order used when ConstantViewModel has none. The array gives each AdType ordinal its
     * rank, and the loop inverts it by looking up where rank 1, 2, 3 and so on sit. Rank 1 is at
     * index 0, rank 2 at index 3 and rank 3 at index 7, so the result is ordinals 0, 3, 7, 1, 6,
     * 2, 5, 4. This needs AdType to have at least eight values.
     */
    private List<AdType> createDefaultAdPriorityList() {
        List<Integer> priorityList = Arrays.asList(1, 4, 6, 2, 8, 7, 5, 3);
        ArrayList<Integer> defaultPriorityList = new ArrayList<>(priorityList);
        ArrayList<AdType> result = new ArrayList<>();

        for (int i = 1; i <= defaultPriorityList.size(); i++) {
            int index = defaultPriorityList.indexOf(i);
            result.add(AdType.values()[index]);
        }
        return result;
    }

    /**
     * Halves the music stream for an ad: 10 becomes 5, and 1 becomes 0 because of the int cast.
     * The current level is remembered even when it is 0, but a stream already at 0 is not changed.
     */
    private void cutAdVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        preferredVolume = currentVolume;
        if (preferredVolume > 0) {
            adjustedVolume = (int) (preferredVolume * 0.5);
            // If setStreamVolume throws, the failure is only logged and hasCutAdVolume stays
            // false, so regainPreferredVolume later leaves the volume alone.
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume, 0);
                hasCutAdVolume = true;
            } catch (Exception e) {
                final String eventName = "SetStreamVolumeException";
                AnalyticsParams params;
                params = new AnalyticsParams();
                params.put("errorMessage", String.valueOf(e.getMessage()));
                Analytics.debugLog(eventName, params);
            }
        }
    }

    /**
     * Stretches the player to the full portrait screen for a native ad. With deviceAspectRatio 2.0
     * both frames get the ratio 0.5, twice as tall as wide, and FILL ignores the content's own
     * ratio. activity must be a VideoActivity for the cast.
     */
    private void enterVerticalFullScreen() {
        isInVerticalFullScreen = true;
        float videoAspectRatio = 1.0f / deviceAspectRatio;
        viewBinding.playerRootView.setAspectRatio(videoAspectRatio);
        viewBinding.videoFrame.setAspectRatio(videoAspectRatio);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        VideoActivity videoActivity = (VideoActivity)activity;
        videoActivity.hideSubscribeButton();
    }

    /**
     * Undoes enterVerticalFullScreen: both frames return to 16:9, the content fits inside, and the
     * subscribe button comes back.
     */
    private void exitVerticalFullScreen() {
        isInVerticalFullScreen = false;
        viewBinding.playerRootView.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        viewBinding.videoFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        VideoActivity videoActivity = (VideoActivity)activity;
        videoActivity.showSubscribeButton();
    }

    /**
     * Asks again for the current episode's playlists and resumes where playback was. It is reached
     * from the 403 retry in onAnimeResponseCode403.
     */
    private void fetchM3u8() {
        long lastPosition;
        RequestParams params;
        BahamutResponseHandler handler;
        final String url = "https://api.streaming-service.example/anime/v1/video_src.php";

        // Without a ready player and an attached anime controller there is nothing to resume, so
        // no request is made.
        if (!player.isReady() || !animeController.isAttached()) {
            return;
        }

        params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "2,3");

        // Taken before the request, so playback resumes where the failing stream was rather than
        // where the position has drifted to by the time the reply arrives.
        lastPosition = player.getCurrentPosition();

        handler = new BahamutResponseHandler() {

            @Override
            public void onError(int code, String msg, List<?> details) {
                AdType adType;

                // The view may be gone by the time the reply arrives.
                if (AnimadVideoView.this.getContext() == null) {
                    return;
                }

                animeController.unlockUi();

                if (ERROR_IP_AUTH_REQUIRED == code) {
                    showIPForbiddenDialog();
                    return;
                }

                // The viewer must now watch ads: the anime UI is removed and the chain restarts
                // from its first type with placeholder ad data. Any other error code only unlocks
                // the UI.
                if (ERROR_AD_AUTH_REQUIRED == code) {
                    Analytics.debugLog("M3U8 - 資格不符");
                    adData = createDefaultAdData();
                    currentAdPriorityPosition = 0;
                    animeController.detach();
                    viewBinding.surfaceView.setVisibility(GONE);
                    viewBinding.danmakuView.setVisibility(GONE);
                    adType = adPriorityList.get(currentAdPriorityPosition);
                    playAd(adType);
                    return;
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                String m3u8, m3u8Cast, deviceID;
                boolean isDanmakuEnabled;

                if (AnimadVideoView.this.getContext() == null) {
                    return;
                }

                NetworkHelper.updateCurrentIp();

                JsonArray useCases = result.getAsJsonArray("srcUseCases");
                m3u8 = m3u8Cast = "";
                // Each use case carries a playlist and a deviceType. Type 2 fills the local
                // playlist and type 3 the cast playlist; other types are ignored, and a missing
                // type leaves its URL empty.
                for (JsonElement element : useCases) {
                    JsonObject obj = element.getAsJsonObject();
                    JsonObject source = obj.getAsJsonObject("src");
                    JsonObject url = source.getAsJsonObject();
                    String tmp =  url.get("playlist").getAsString();

                    int deviceType = obj.get("deviceType").getAsInt();
                    switch (deviceType) {
                        case 2:
                            m3u8 = tmp;
                            break;

                        case 3:
                            m3u8Cast = tmp;
                            break;

                        default:
                            break;
                    }
                }

                // Playback restarts at lastPosition. play shows the breakpoint notice only when
                // that position is above 0 and no ad controller is attached.
                AnimadVideoView.this.play(m3u8, m3u8Cast, lastPosition);

                deviceID = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceID).apply();

                viewBinding.danmakuView.setVisibility(VISIBLE);
                isDanmakuEnabled = danmakuViewModel.isShowDanmaku();
                setDanmakuVisibility(isDanmakuEnabled);
                // Danmaku that are not prepared yet will seek to lastPosition from the prepared
                // callback. Prepared danmaku restart here, and are paused again when the player is
                // not set to play.
                if (!viewBinding.danmakuView.isPrepared()) {
                    viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(lastPosition));
                } else {
                    viewBinding.danmakuView.start(lastPosition);
                    if (isDanmakuEnabled && !player.getPlayWhenReady()) {
                        viewBinding.danmakuView.pause();
                    }
                }
            }
        };

        bahamut.get(url, params, handler);
    }

    /**
     * Fetches the episode's ad setup and device id, then sets isTokenPrepared so a waiting
     * onInitPlay can go on. disableDanmu is always sent as true.
     */
    private void fetchToken() {
        final String url = "https://api.streaming-service.example/mobile_app/anime/v4/token.php";
        RequestParams params;
        BahamutResponseHandler handler;

        params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("device", prefs.getString("device_id", ""));
        params.put("disableDanmu", true);

        handler = new BahamutResponseHandler() {

            // Every handled code except 1011 ends by releasing isTokenPrepared. For any other code
            // the flag stays FALSE, so a waiting onInitPlay keeps showing its progress bar.
            @Override
            public void onError(int code, String msg, List<?> details) {
                if (AnimadVideoView.this.getContext() == null) {
                    return;
                }

                if (ERROR_IP_AUTH_REQUIRED == code) {
                    showIPForbiddenDialog();
                    return;
                }

                if (ERROR_VIP_AUTH_REQUIRED == code) {
                    shouldShowVipOnlyNotice = true;
                    isTokenPrepared.setValue(Boolean.TRUE);
                    return;
                }

                // No flag is set here, so initPlay shows the rating prompt, which is given the
                // member's age-auth state.
                if (ERROR_AGE_AUTH_REQUIRED == code) {
                    isTokenPrepared.setValue(Boolean.TRUE);
                    return;
                }

                if (ERROR_VIP_AND_AGE_AUTH_REQUIRED == code) {
                    shouldShowVipOnlyAndAgeAuthNotice = true;
                    isTokenPrepared.setValue(Boolean.TRUE);
                    return;
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                JsonObject animeAdData;
                String deviceId;
                VideoAdData sponsorVideoAdData;
                ArrayList<VideoAdData> majorVideoAdDataArrayList;
                ArrayList<VideoAdData> minorVideoAdDataArrayList;

                // A reply that arrives after detach must not touch the torn-down watermark or view
                // models.
                if (AnimadVideoView.this.getContext() == null || isDetached) {
                    return;
                }

                // Per-episode state is cleared first, so a reply without sponsor data does not
                // inherit the previous episode's sponsor video or watermark.
                showWaterMark = false;
                sponsorAdData = null;
                shouldShowVipOnlyNotice = false;
                shouldShowVipOnlyAndAgeAuthNotice = false;
                animeAdData = result.get("ad").getAsJsonObject();

                // A sponsor object may carry a video, which replaces the whole ad chain, and a
                // logo, which is shown as a watermark over the anime.
                if (animeAdData.has("sponsor") && !animeAdData.getAsJsonObject("sponsor").isEmpty()) {
                    JsonObject sponsor;

                    sponsor = animeAdData.getAsJsonObject("sponsor");
                    if (sponsor.has("video")) {
                        sponsorVideoAdData = new VideoAdData(sponsor.get("video").getAsJsonObject());
                        sponsorAdData = sponsorVideoAdData;
                    }

                    if (sponsor.has("logo")) {
                        JsonObject logo;
                        String clickUrl;
                        String imageUrl;
                        float alpha;

                        showWaterMark = true;
                        logo = sponsor.get("logo").getAsJsonObject();
                        clickUrl = logo.get("clickUrl").getAsString();
                        imageUrl = logo.get("imageUrl").getAsString();
                        alpha = logo.get("alpha").getAsFloat();
                        watermarkView.setWaterMark(clickUrl, imageUrl, alpha);
                    }
                }

                // A missing major or minor array becomes an empty list. playAd goes straight to
                // the anime when there is no sponsor and both lists are empty.
                majorVideoAdDataArrayList = new ArrayList<>();
                if (animeAdData.has("major")) {
                    JsonArray majorAdList;

                    majorAdList = animeAdData.getAsJsonArray("major");
                    for (JsonElement element : majorAdList) {
                        VideoAdData adData;

                        adData = new VideoAdData(element.getAsJsonObject());
                        majorVideoAdDataArrayList.add(adData);
                    }
                }
                adViewModel.setVideoMajorAdList(majorVideoAdDataArrayList);

                minorVideoAdDataArrayList = new ArrayList<>();
                if (animeAdData.has("minor")) {
                    JsonArray minorAdList;

                    minorAdList = animeAdData.getAsJsonArray("minor");
                    for (JsonElement element : minorAdList) {
                        VideoAdData adData;

                        adData = new VideoAdData(element.getAsJsonObject());
                        minorVideoAdDataArrayList.add(adData);
                    }
                }
                adViewModel.setVideoMinorAdList(minorVideoAdDataArrayList);

                // The server may hand out a new device id. It replaces the stored one, which later
                // requests read from prefs.
                deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();

                // Set last, so the ad lists and sponsor data are in place before initPlay runs.
                isTokenPrepared.setValue(Boolean.TRUE);
            }
        };

        bahamut.get(url, params, handler);
    }

    /**
     * Returns the position in whole seconds, or -1 when two minutes or less remain. At 600000 ms
     * of 1440000 it returns 600; at 1400000 ms it returns -1, because only 40000 ms are left.
     */
    private long getBreakpoint() {
        long breakpoint, duration;

        breakpoint = player.getCurrentPosition();
        duration = player.getDuration();

        if (duration - breakpoint > 120000L) {
            return breakpoint / 1000;
        }

        return -1;
    }

    /**
     * Logs and clears the failed Ad Manager ad, then moves the chain on unless the view has
     * detached.
     */
    private void handleAdManagerRewardedAdFailedToLoad() {
        if (adManagerRewardedAdError != null) {
            final String eventName = "onRewardedAdFailedToLoad";
            Analytics.logAdError(eventName, adManagerRewardedAdError);
        }
        adManagerRewardedAd = null;
        adManagerRewardedAdError = null;
        if (isDetached) {
            return;
        }
        playAdWithNextPriority();
    }

    /**
     * Like the load failure, but it advances only while the cursor still points at
     * AD_MANAGER_REWARDED. A show timeout that fires after the chain has moved on therefore skips
     * nothing.
     */
    private synchronized void handleAdManagerRewardedAdFailedToShow() {
        if (adManagerRewardedAdError != null) {
            final String eventName = "onRewardedAdFailedToShow";
            Analytics.logAdError(eventName, adManagerRewardedAdError);
        }
        adManagerRewardedAd = null;
        adManagerRewardedAdError = null;
        if (isDetached) {
            return;
        }
        if (AdType.AD_MANAGER_REWARDED != adPriorityList.get(currentAdPriorityPosition)) {
            return;
        }
        playAdWithNextPriority();
    }

    /**
     * With the show timeout on, start bookkeeping waits until the ad is on screen. With it off,
     * handleAdManagerRewardedAdPrepared has already done it.
     */
    private void handleAdManagerRewardedAdOpened() {
        final String eventName = "onRewardedAdOpened";
        Analytics.logEvent(eventName, "AD");
        if (isRewardedAdRequestTimeoutEnabled) {
            handleRewardedAdStart();
        }
    }

    /**
     * Gives a shown ad 5 s to appear. The showed and failed-to-show callbacks release this
     * countdown; if it runs out, the ad counts as failed to show.
     */
    private void handleAdManagerRewardedAdPrepareToShow() {
        final int count = 5000;

        adRequestTimeOutHandler = new CountDownHandler(count) {

            @Override
            public void onFinishCountDown() {
                final String eventName = "OnRewardedAdPrepareToShowTimeOut";
                Analytics.logEvent(eventName, "AD");
                handleAdManagerRewardedAdFailedToShow();
            }
        };
        adRequestTimeOutHandler.startCountDown();
    }

    /**
     * Shows a loaded Ad Manager ad. A PREPARED status with no ad object moves on instead.
     */
    private void handleAdManagerRewardedAdPrepared() {
        String eventName;

        eventName = "onRewardedAdLoaded";
        Analytics.logEvent(eventName, "AD");

        if (isDetached) {
            return;
        }

        if (adManagerRewardedAd == null) {
            eventName = "onRewardedAdPreparedButFailedToLoad";
            Analytics.logEvent(eventName, "AD");
            playAdWithNextPriority();
            return;
        }

        // Cleared before showing, so only a reward from this showing counts when the ad is
        // dismissed.
        isRewarded = false;

        AdManagerRewardedAdCallback callback;

        callback = new AdManagerRewardedAdCallback();
        adManagerRewardedAd.setFullScreenContentCallback(callback);
        adManagerRewardedAd.show(activity, callback);

        // With the timeout on, start bookkeeping is deferred to the opened callback, so a show
        // that never happens does not cut the volume or report a start.
        if (isRewardedAdRequestTimeoutEnabled) {
            handleAdManagerRewardedAdPrepareToShow();
            return;
        }

        handleRewardedAdStart();
    }

    /**
     * Waits up to 5 s for the Ad Manager load result. The observer acts only on PREPARED or
     * FAILED; it then removes itself, stops the timeout and hands over. The timeout writes FAILED,
     * which leads to the same failure path.
     */
    private void handleAdManagerRewardedAdPreparing() {
        final int count = 5000;
        final Observer<AdStatus> observer = status -> {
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

                default:
                    break;
            }
        };

        adRequestTimeOutHandler = new CountDownHandler(count) {

            @Override
            public void onFinishCountDown() {
                final String eventName = "OnRewardedAdRequestTimeOut";
                Analytics.logEvent(eventName, "AD");
                if (null == adManagerRewardedAdStatus) {
                    return;
                }
                adManagerRewardedAdStatus.setValue(AdStatus.FAILED);
            }
        };
        adRequestTimeOutHandler.startCountDown();
        // Started after the countdown. LiveData passes the current value at once if the activity
        // is started; here that is PREPARING, or NOT_PREPARED when the request was disabled, and
        // both fall to the default branch.
        adManagerRewardedAdStatus.observe(activity, observer);
    }

    /**
     * AdMob counterpart of handleAdManagerRewardedAdFailedToLoad.
     */
    private void handleAdMobRewardedAdFailedToLoad() {
        if (adMobRewardedAdError != null) {
            final String eventName = "onAdMobRewardedAdFailedToLoad";
            Analytics.logAdError(eventName, adMobRewardedAdError);
        }
        adMobRewardedAd = null;
        adMobRewardedAdError = null;
        if (isDetached) {
            return;
        }
        playAdWithNextPriority();
    }

    /**
     * AdMob counterpart of the show failure: it advances only while the cursor is on
     * AD_MOB_REWARDED.
     */
    private synchronized void handleAdMobRewardedAdFailedToShow() {
        if (adMobRewardedAdError != null) {
            final String eventName = "onAdMobRewardedAdFailedToShow";
            Analytics.logAdError(eventName, adMobRewardedAdError);
        }
        adMobRewardedAd = null;
        adMobRewardedAdError = null;
        if (isDetached) {
            return;
        }
        if (AdType.AD_MOB_REWARDED != adPriorityList.get(currentAdPriorityPosition)) {
            return;
        }
        playAdWithNextPriority();
    }

    /**
     * AdMob counterpart: start bookkeeping runs here only when the show timeout is on.
     */
    private void handleAdMobRewardedAdOpened() {
        final String eventName = "onAdMobRewardedAdOpened";
        Analytics.logEvent(eventName, "AD");
        if (isRewardedAdRequestTimeoutEnabled) {
            handleRewardedAdStart();
        }
    }

    /**
     * Gives a shown AdMob ad 5 s to appear before it counts as failed to show.
     */
    private void handleAdMobRewardedAdPrepareToShow() {
        final int count = 5000;

        adRequestTimeOutHandler = new CountDownHandler(count) {

            @Override
            public void onFinishCountDown() {
                final String eventName = "OnAdMobRewardedAdPrepareToShowTimeOut";
                Analytics.logEvent(eventName, "AD");
                handleAdMobRewardedAdFailedToShow();
            }
        };
        adRequestTimeOutHandler.startCountDown();
    }

    /**
     * Shows a loaded AdMob ad in the same way as handleAdManagerRewardedAdPrepared, with
     * isRewarded cleared first.
     */
    private void handleAdMobRewardedAdPrepared() {
        String eventName;

        eventName = "onAdMobRewardedAdLoaded";
        Analytics.logEvent(eventName, "AD");

        if (isDetached) {
            return;
        }

        if (adMobRewardedAd == null) {
            eventName = "onAdMobRewardedAdPreparedButFailedToLoad";
            Analytics.logEvent(eventName, "AD");
            playAdWithNextPriority();
            return;
        }

        isRewarded = false;

        AdMobRewardedAdCallback callback;

        callback = new AdMobRewardedAdCallback();
        adMobRewardedAd.setFullScreenContentCallback(callback);
        adMobRewardedAd.show(activity, callback);

        if (isRewardedAdRequestTimeoutEnabled) {
            handleAdMobRewardedAdPrepareToShow();
            return;
        }

        handleRewardedAdStart();
    }

    /**
     * AdMob counterpart of the 5 s load wait. The observer stops at the first PREPARED or FAILED,
     * and the timeout forces FAILED.
     */
    private void handleAdMobRewardedAdPreparing() {
        final int count = 5000;
        final Observer<AdStatus> observer = status -> {
            if (AdStatus.PREPARED == status) {
                adMobRewardedAdStatus.removeObservers(activity);
                releaseAdRequestTimeOutHandler();
                handleAdMobRewardedAdPrepared();
                return;
            }
            if (AdStatus.FAILED == status) {
                adMobRewardedAdStatus.removeObservers(activity);
                releaseAdRequestTimeOutHandler();
                handleAdMobRewardedAdFailedToLoad();
            }
        };

        adRequestTimeOutHandler = new CountDownHandler(count) {

            @Override
            public void onFinishCountDown() {
                final String eventName = "OnAdMobRewardedAdRequestTimeOut";
                Analytics.logEvent(eventName, "AD");
                if (null == adMobRewardedAdStatus) {
                    return;
                }
                adMobRewardedAdStatus.setValue(AdStatus.FAILED);
            }
        };
        adRequestTimeOutHandler.startCountDown();
        adMobRewardedAdStatus.observe(activity, observer);
    }

    /**
     * Reached when the cursor passes the end of adPriorityList. If no ad time was recorded, it
     * reports the placeholder ad as started and sets the timer to 1 s. That makes
     * prepareAdController build a supplement countdown, which adController then runs.
     */
    private void handleNoAdToPlay() {
        if (adTimer == null) {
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
     * Start bookkeeping shared by both rewarded ads: it hides the spinner, halves the volume,
     * reports the start and restarts AdTimer from zero.
     */
    private void handleRewardedAdStart() {
        viewBinding.progressView.setVisibility(GONE);
        cutAdVolume();
        statAd(adData.sn, false);
        startAdTimer(true);

        final String action = "animad.event.PLAY_AD_START";
        Static.postPlayEvent(action);
    }

    /**
     * Every constructor inflates the layout. onFinishInflate, which runs when the view comes from
     * XML, does the rest of the wiring.
     */
    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        viewBinding = VideoViewBinding.inflate(inflater, this, true);
    }

    /**
     * Runs once the token reply is in. It removes the init screen, then shows one of the login
     * dialog, the VIP-and-age notice, the VIP notice or the rating prompt.
     */
    private void initPlay() {
        initController.detach();

        // Viewers who are not logged in get the login dialog first. Logged-in viewers see which of
        // VIP or age auth they lack.
        if (shouldShowVipOnlyAndAgeAuthNotice) {
            if (!bahamut.isLogged()) {
                showR18LoginNotice();
                return;
            } else {
                showVipOnlyAndAgeAuthNotice();
                return;
            }
        }

        if (shouldShowVipOnlyNotice) {
            showVipOnlyNotice();
            return;
        }

        boolean isAgeAuthGranted = memberViewModel.isAgeAuthGranted();

        // The rating controller receives the age-auth state, so it can offer age authentication
        // for restricted ratings.
        ratingController.setRatingContent(videoData.rating, videoData.ratingDesc, isAgeAuthGranted);
        ratingController.setSponsorContent(videoData.sponsorText);
        ratingController.detach();
        ratingController.attachTo(viewBinding.videoFrame);

        // when auto-playing, skip the rating prompt unless the video needs an age authentication that is missing
        if (isFromAutoPlay) {
            if (videoData.rating != 6 || isAgeAuthGranted) {
                onRatingAgree();
            }
        }
    }

    /**
     * activity must be a VideoActivity for this cast.
     */
    private boolean isInMultiWindowMode() {
        VideoActivity videoActivity = (VideoActivity)activity;
        return videoActivity.isMultiWindowMode();
    }

    /**
     * Asks NotificationManager whether the app holds notification policy access.
     */
    private boolean isNotificationPolicyAccessGranted() {
        final String service = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager;

        notificationManager = (NotificationManager) activity.getSystemService(service);
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    private boolean isOrientationLandscape() {
        return (Configuration.ORIENTATION_LANDSCAPE == orientation);
    }

    /**
     * Any recorded ad time above zero means an earlier ad ended short, so the one now playing is a
     * supplement.
     */
    private boolean isPlayingSupplementAd() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        return (adTimer.getCurrentTime() > 0);
    }

    /**
     * Dispatches on the Ad Manager ad's state. NOT_PREPARED requests an ad and then falls through,
     * with no break, to the same wait as PREPARING. If the request is disabled the status stays
     * NOT_PREPARED, and the 5 s timeout turns it into FAILED.
     */
    private void loadAdManagerRewardedAd() {
        if (isDetached) {
            return;
        }
        switch (adManagerRewardedAdStatus.getValue()) {

            case PREPARED:
                /// We have the ad prepared.
                handleAdManagerRewardedAdPrepared();
                break;

            case NOT_PREPARED:
                /// We don't have the ad at all. So we request one.
                prepareAdManagerRewardedAd();
            case PREPARING:
                /// We are preparing the ad. So we wait.
                handleAdManagerRewardedAdPreparing();
                break;

            case FAILED:
                /// We have failed to load the ad. We need to react to this.
                handleAdManagerRewardedAdFailedToLoad();
                break;

            default:
                break;
        }
    }

    /**
     * AdMob counterpart. NOT_PREPARED also falls through into the wait, and a disabled request
     * times out into FAILED.
     */
    private void loadAdMobRewardedAd() {
        if (isDetached) {
            return;
        }
        switch (adMobRewardedAdStatus.getValue()) {

            case PREPARED:
                /// We have the ad prepared.
                handleAdMobRewardedAdPrepared();
                break;

            case NOT_PREPARED:
                /// We don't have the ad at all. So we request one.
                prepareAdMobRewardedAd();
            case PREPARING:
                /// We are preparing the ad. So we wait.
                handleAdMobRewardedAdPreparing();
                break;

            case FAILED:
                /// We have failed to load the ad. We need to react to this.
                handleAdMobRewardedAdFailedToLoad();
                break;

            default:
                break;
        }
    }

    /**
     * Fills the VAST tag from a string resource with the video sn and the current time in ms, then
     * requests it through the shared adsLoader.
     */
    private void loadAdxVastAd() {
        String tagUrl = getResources().getString(R.string.ima_ad_tag_url, String.valueOf(videoData.sn),
                System.currentTimeMillis());
        adsRequest.setAdTagUrl(tagUrl);
        adsLoader.requestAds(adsRequest);
    }

    /**
     * Plays an entry of the minor ad list through the player. The entry is picked as
     * player_ad_counter modulo the list size: counter 5 with three entries picks index 2.
     */
    private void loadAnimadAd() {
        List<VideoAdData> videoAdDataList;
        String eventName;

        videoAdDataList = adViewModel.getVideoMinorAdList();
        if (videoAdDataList.isEmpty()) {
            playAdWithNextPriority();
            return;
        }

        int index;
        // Only read here. playSelfOfferAd is the method that advances the counter.
        index = prefs.getInt("player_ad_counter",0);
        adData = videoAdDataList.get(index % videoAdDataList.size());
        prepareAdController();

        play(adData.adUrl);

        eventName = "onAnimadAdPlay";
        Analytics.logEvent(eventName, "AD");
    }

    /**
     * Prepares the danmaku view with parsed comments. On reload the old data is released first,
     * and isReloadingDanmaku tells the prepared callback to restore the play state.
     */
    private void loadDanmaku(JsonArray danmakuArray, boolean isReload) {
        if (isReload) {
            danmakuViewModel.setIsReloadingDanmaku(true);
            viewBinding.danmakuView.release();
        }

        // The callback takes the player's position now, so the comments line up with playback once
        // they are prepared.
        viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(player.getCurrentPosition()));

        viewBinding.danmakuView.prepare(danmakuViewModel.createDanmakuParser(danmakuArray),
                danmakuViewModel.getDanmakuContext());
    }

    /**
     * The remote-config tag is a format string whose placeholder receives the current time in ms.
     */
    private void loadImaAd() {
        long currentTime = System.currentTimeMillis();
        String adTagUrl = String.format(RemoteConfigManager.getInstance().getImaAdTag(), currentTime);
        adsRequest.setAdTagUrl(adTagUrl);
        adsLoader.requestAds(adsRequest);
    }

    /**
     * Requests one native pre-roll. Results go to onNativeAdLoaded or onNativeAdFailedToLoad, and
     * the ad plays with sound.
     */
    private void loadNativeAd() {
        VideoOptions videoOptions;
        NativeAdOptions adOptions;
        AdLoader adLoader;
        String adUnit;

        videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .setClickToExpandRequested(false)
                .build();
        adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setRequestMultipleImages(true)
                .build();

        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        adUnit = getContext().getString(R.string.player_pre_native_ad_unit_id);
        adLoader = new AdLoader.Builder(getContext(), adUnit)
                .forNativeAd(nativeAd -> onNativeAdLoaded(nativeAd))
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        onNativeAdFailedToLoad(error);
                    }

                    @Override
                    public void onAdImpression() {
                        String eventName;

                        eventName = "onPreRollNativeAdImpression";
                        Analytics.logEvent(eventName, "AD");
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // Orientation stays locked while the request runs. It is unlocked again on failure or
        // skip.
        OrientationManager.lockOrientation(activity);
        adLoader.loadAd(adManagerAdRequest);
    }

    private void logPreparePlayingAnimeEvent() {
        String eventName;
        String eventCategory;
        AnalyticsParams params;
        ViewModelProvider provider;
        MemberViewModel memberViewModel;
        String memberTypeStr;

        eventName = "準備播放動畫";
        eventCategory = "播放頁";

        params = new AnalyticsParams();
        // A provider with the same activity returns the same MemberViewModel instance as the
        // field.
        provider = new ViewModelProvider(activity);
        memberViewModel = provider.get(MemberViewModel.class);
        memberTypeStr = AnalyticsKt.getAnalyticsMemberTypeString(memberViewModel.getMemberType());
        params.put("memberType", memberTypeStr);
        Analytics.logEvent(eventName, eventCategory, params);
    }

    /**
     * Logs the failure, destroys the manager and unlocks orientation. It then either moves the
     * chain on or, when a supplement is due, plays a minor-list ad instead. It returns early once
     * detached or when the cursor is already past the list.
     */
    private void onNativeAdFailedToLoad(LoadAdError error) {
        if (null != error) {
            String eventName;

            eventName = "onPreRollNativeAdFailedToLoad";
            Analytics.logAdError(eventName, error);
        }

        if (isDetached) {
            return;
        }
        if (null == adPriorityList) {
            return;
        }
        if (currentAdPriorityPosition >= adPriorityList.size()) {
            return;
        }

        if (null != nativeAdManager) {
            nativeAdManager.destroy();
            nativeAdManager = null;
        }

        OrientationManager.unlockOrientation(activity);

        // A missing or zero timer means this was a normal pre-roll, so the chain advances.
        // Recorded time means a supplement was wanted.
        if (null == adTimer) {
            playAdWithNextPriority();
            return;
        }
        if (adTimer.getCurrentTime() <= 0) {
            playAdWithNextPriority();
            return;
        }

        /// We are playing supplement ad.
        playAnimadAd();
    }

    /**
     * Shows the loaded native ad. A null manager means it was destroyed in the meantime, so the
     * chain moves on instead.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        String eventName;

        eventName = "onPreRollNativeAdLoaded";
        Analytics.logEvent(eventName, "AD");

        if (isDetached) {
            return;
        }

        if (nativeAdManager == null) {
            playAdWithNextPriority();
            return;
        }

        // With recorded ad time, the countdown becomes 30 minus the watched seconds and the ad is
        // marked as supplement. For example, 12 s watched gives an 18 s countdown that skips
        // itself at zero.
        nativeAdManager.setIsSupplement(false);
        if (adTimer != null) {

            int currentTime;

            currentTime = adTimer.getCurrentTime();
            if (currentTime > 0) {
                String text;

                text = getContext().getString(R.string.ad_countdown_supplement_text);
                nativeAdManager.setCountdown(text, currentTime);
                nativeAdManager.setIsSupplement(true);
            }
        }

        viewBinding.progressView.setVisibility(GONE);
        nativeAdManager.inflateAd(nativeAd);

        // Only a normal pre-roll reports a start. A supplement continues an ad already reported.
        if (!isPlayingSupplementAd()) {
            // Play normal ad
            statAd(adData.sn, false);
        }

        final String action = "animad.event.PLAY_AD_START";
        Static.postPlayEvent(action);
    }

    /**
     * Ends the native ad and reports the end; the anime starts from that report's success
     * callback.
     */
    private void onNativeAdSkip() {
        String eventName;

        eventName = "onPreRollNativeAdSkip";
        Analytics.logEvent(eventName, "AD");

        if (nativeAdManager != null) {
            // detachAd must run before destroy, because destroy clears the handler that detachAd
            // uses.
            nativeAdManager.detachAd();
            nativeAdManager.destroy();
            nativeAdManager = null;
        }

        releaseAdTimer();
        statAd(adData.sn, true);

        if (isInVerticalFullScreen) {
            exitVerticalFullScreen();
        }

        // Unlocks the orientation taken in loadNativeAd, then applies the layout for the current
        // orientation, since changes were ignored while it was locked.
        OrientationManager.unlockOrientation(activity);
        onOrientationChanged(orientation);
    }

    /**
     * Entry point after the rating is agreed. A sponsor video comes first. With no sponsor and no
     * ad lists, the anime plays at once. Otherwise the chain starts at position 0 with placeholder
     * ad data, unless the rewarded tutorial must be shown first.
     */
    private void playAd() {
        AdType adType;

        viewBinding.progressView.setVisibility(VISIBLE);
        wifiNotice();

        // Ads need the orientation free, so a lock left by the playback UI lock is released.
        if (videoViewModel.isUiLockEnabled()) {
            if (OrientationManager.isOrientationLocked()) {
                OrientationManager.unlockOrientation(activity);
            }
        }

        if (sponsorAdData == null && adViewModel.getVideoMajorAdList().isEmpty() &&  adViewModel.getVideoMinorAdList().isEmpty()) {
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

        adType = adPriorityList.get(currentAdPriorityPosition);
        playAd(adType);
    }

    /**
     * Maps a type to its loader. The cases that call playAdWithNextPriority directly, and the
     * default, pass over that type at once.
     */
    private void playAd(AdType adType) {
        switch (adType) {

            case ANIMAD:
                playAnimadAd();
                break;

            case FACEBOOK:
                playAdWithNextPriority();
                break;

            case GOOGLE:
                playAdWithNextPriority();
                break;

            case NATIVE_AD:
                playNativeAd();
                break;

            case SELF_OFFER:
                playSelfOfferAd();
                break;

            case IMA:
                playImaAd();
                break;

            case AD_MANAGER_REWARDED:
                playAdManagerRewardedAd();
                break;

            case AD_MOB_REWARDED:
                playAdMobRewardedAd();
                break;

            default:
                playAdWithNextPriority();
                break;
        }
    }

    /**
     * Plays the Ad Manager rewarded ad. Devices on DeviceHelper's skip list go straight to the
     * next type.
     */
    private void playAdManagerRewardedAd() {
        String eventName;
        String eventCategory;

        if (DeviceHelper.isSkipRewardedAdDevice(getContext())) {
            playAdWithNextPriority();
            return;
        }

        // The tutorial interrupts the chain until its play button is pressed, and the button calls
        // this method again.
        if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
            showRewardedVideoTutorial();
            return;
        }

        eventName = "onRewardedAdRequest";
        eventCategory = "AD";
        Analytics.logEvent(eventName, eventCategory);

        viewBinding.progressView.setVisibility(VISIBLE);
        // Anything thrown while dispatching moves the chain on instead of stalling with the
        // spinner shown.
        try {
            loadAdManagerRewardedAd();
        } catch (Exception e) {
            playAdWithNextPriority();
            return;
        }
    }

    /**
     * AdMob counterpart, with the same skip-list check, tutorial and exception fallback.
     */
    private void playAdMobRewardedAd() {
        String eventName;
        String eventCategory;

        if (DeviceHelper.isSkipRewardedAdDevice(getContext())) {
            playAdWithNextPriority();
            return;
        }

        if (shouldShowRewardedVideoTutorial() && !hasShownRewardedVideoTutorial) {
            showRewardedVideoTutorial();
            return;
        }

        eventName = "onAdMobRewardedAdRequest";
        eventCategory = "AD";
        Analytics.logEvent(eventName, eventCategory);

        viewBinding.progressView.setVisibility(VISIBLE);
        try {
            loadAdMobRewardedAd();
        } catch (Exception e) {
            playAdWithNextPriority();
            return;
        }
    }

    /**
     * Advances the shared cursor before reading it. With 8 entries and the cursor at 7, it becomes
     * 8 and handleNoAdToPlay runs.
     */
    private void playAdWithNextPriority() {
        int sizeOfListOfPriority = adPriorityList.size();
        // Check if priority list exceeded it boundary
        if (++currentAdPriorityPosition >= sizeOfListOfPriority) {
            handleNoAdToPlay();
        } else {
            playAd(adPriorityList.get(currentAdPriorityPosition));
        }
    }

    /**
     * Loading is posted to uiHandler, whose pending work is removed when the view detaches.
     */
    private void playAnimadAd() {
        String eventName;

        eventName = "onAnimadAdRequest";
        Analytics.logEvent(eventName, "AD");

        uiHandler.post(() -> loadAnimadAd());
    }

    /**
     * Like playImaAd, but with the tag built by loadAdxVastAd. adsLoader is null when IMA setup
     * threw in onFinishInflate, and then the type is passed over.
     */
    private void playGoogleAd() {
        String eventName;

        if (adsLoader == null) {
            playAdWithNextPriority();
            return;
        }

        eventName = "onImaAdRequest";
        Analytics.logEvent(eventName, "AD");

        viewBinding.progressView.setVisibility(VISIBLE);
        loadAdxVastAd();
        checkImaRequestTimeout();
    }

    /**
     * Requests the remote-config IMA ad and arms the 5 s timeout. Without an adsLoader the type is
     * passed over.
     */
    private void playImaAd() {
        String eventName;

        if (adsLoader == null) {
            playAdWithNextPriority();
            return;
        }

        eventName = "onImaAdRequest";
        Analytics.logEvent(eventName, "AD");

        viewBinding.progressView.setVisibility(VISIBLE);
        loadImaAd();
        checkImaRequestTimeout();
    }

    /**
     * The spinner stays until onNativeAdLoaded or the failure path hides it.
     */
    private void playNativeAd() {
        String eventName;

        eventName = "onPreRollNativeAdRequest";
        Analytics.logEvent(eventName, "AD");

        viewBinding.progressView.setVisibility(VISIBLE);
        loadNativeAd();
    }

    /**
     * Rotates through the major list with the persisted player_ad_counter. Counter 4 with a list
     * of 3 picks index 1 and stores 5, so the next episode starts from the next entry.
     */
    private void playSelfOfferAd() {
        String eventName;
        List<VideoAdData> videoAdDataList;

        eventName = "playSelfOfferAd";
        Analytics.logEvent(eventName, "AD");

        videoAdDataList = adViewModel.getVideoMajorAdList();
        if (videoAdDataList.isEmpty()) {
            playAdWithNextPriority();
            return;
        }

        int index = prefs.getInt("player_ad_counter", 0);

        adData = videoAdDataList.get(index % videoAdDataList.size());

        prefs.edit().putInt("player_ad_counter", index + 1).apply();

        // Entries with the same type string as createDefaultAdData's placeholder are marked with
        // AD_SN_NON_SELF_OFFER and passed over.
        if ("facebook".equals(adData.type)) {
            adData.sn = AD_SN_NON_SELF_OFFER;
            playAdWithNextPriority();
        } else {
            prepareAdController();

            play(adData.adUrl);

            eventName = "onSelfOfferAdLoaded";
            Analytics.logEvent(eventName, "AD");
        }
    }

    /**
     * adData is already the sponsor entry, as set by playAd.
     */
    private void playSponsorAd() {
        prepareAdController();
        play(adData.adUrl);
    }

    /**
     * A supplement is shown as a native ad. That ad's countdown covers only the time still
     * missing.
     */
    private void playSupplementAd() {
        playNativeAd();
    }

    /**
     * Readies AdController for adData. An existing controller only has its countdown reset.
     */
    private void prepareAdController() {
        if (adController == null) {
            adController = new AdController(activity);
        } else {
            adController.resetCountdown();
        }

        adController.setIsSupplement(false);
        // When AdTimer has recorded seconds, the countdown text switches to the supplement string
        // and starts from the elapsed seconds.
        if (adTimer != null) {
            int currentTime;

            currentTime = adTimer.getCurrentTime();
            if (currentTime > 0) {
                String supplementCountdownText;

                supplementCountdownText = getContext().getString(R.string.ad_countdown_supplement_text);
                adController.setCountdown(supplementCountdownText, currentTime);
                adController.setIsSupplement(true);
            }
        }

        // Detaching first keeps the controller from being added to the frame twice.
        adController.detach();
        adController.setAdData(adData);
        adController.setPlayer(player);
        adController.attachTo(viewBinding.videoFrame);
    }

    /**
     * Starts an Ad Manager rewarded load when remote config enables it, and marks the status
     * PREPARING. The load callback later sets PREPARED or FAILED. If load throws, the status is
     * left as it was.
     */
    private void prepareAdManagerRewardedAd() {
        String adUnitId;

        if (!isAdManagerRewardedAdEnabled) {
            return;
        }

        try {
            adUnitId = activity.getString(R.string.rewarded_video_ad_unit_id);
            RewardedAd.load(
                    activity,
                    adUnitId,
                    adManagerAdRequest,
                    new AdManagerRewardedAdLoadCallback());
            adManagerRewardedAdStatus.setValue(AdStatus.PREPARING);
        } catch (Exception e) {
            adManagerRewardedAd = null;
        }
    }

    /**
     * AdMob counterpart, gated by isAdMobRewardedAdEnabled.
     */
    private void prepareAdMobRewardedAd() {
        String adUnitId;

        if (!isAdMobRewardedAdEnabled) {
            return;
        }

        try {
            adUnitId = activity.getString(R.string.admob_rewarded_video_ad_unit_id);
            RewardedAd.load(
                    activity,
                    adUnitId,
                    adMobRequest,
                    new AdMobRewardedAdLoadCallback());
            adMobRewardedAdStatus.setValue(AdStatus.PREPARING);
        } catch (Exception e) {
            adMobRewardedAd = null;
        }
    }

    /**
     * Divides by screen density: 300 px at density 2.0 gives 150.
     */
    private int pxToDP(int pxValue) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (pxValue / displayMetrics.density);
    }

    /**
     * Restores the pre-ad volume once after a cut. The flag is cleared first, so later calls do
     * nothing.
     */
    private void regainPreferredVolume() {
        if (hasCutAdVolume) {
            hasCutAdVolume = false;
            AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);

            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // If the user changed the volume during the ad, for example from 5 to 7, the new level
            // is kept.
            if (currentVolume != adjustedVolume) {
                return;
            }
            if (preferredVolume > 0) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preferredVolume, 0);
                } catch (Exception ignored) {
                    /* do nothing */
                }
            }
        }
    }

    /**
     * Stops and drops the one pending rewarded countdown, so a timeout cannot fire after its ad
     * has been handled.
     */
    private void releaseAdRequestTimeOutHandler() {
        if (adRequestTimeOutHandler != null) {
            adRequestTimeOutHandler.stopCountDown();
            adRequestTimeOutHandler = null;
        }
    }

    /**
     * Releases the singleton and drops the reference. Later helpers fetch a fresh instance through
     * getInstance.
     */
    private void releaseAdTimer() {
        if (adTimer != null) {
            adTimer.release();
            adTimer = null;
        }
    }

    /**
     * Exchanges the stored device id for a new one and saves it. Only success is handled here.
     */
    private void renewToken() {
        final String url = "https://api.streaming-service.example/mobile_app/anime/v1/deviceid.php";
        RequestParams params;
        BahamutResponseHandler handler;

        params = new RequestParams();
        params.put("id", prefs.getString("device_id", ""));

        handler = new BahamutResponseHandler() {

            @Override
            public void onSuccess(JsonObject result) {
                String deviceId;

                deviceId = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        };

        bahamut.get(url, params, handler);
    }

    /**
     * Reparents the player's own layer under the SurfaceView, fixes its frame rate at the
     * display's highest rate and sizes it to the view. It does nothing until surfaceCreated has
     * built surfaceControl.
     */
    private void reparentFixedFrameRateSurface(SurfaceView sourceSurfaceView) {
        if (surfaceControl == null) {
            return;
        }
        new SurfaceControl.Transaction()
                .reparent(surfaceControl, sourceSurfaceView.getSurfaceControl())
                .setFrameRate(
                      surfaceControl,
                      DeviceHelper.getDisplayMaxRefreshRate(getContext()),
                      Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE,
                      Surface.CHANGE_FRAME_RATE_ALWAYS)
                .setBufferSize(surfaceControl, sourceSurfaceView.getWidth(), sourceSurfaceView.getHeight())
                .setVisibility(surfaceControl, true)
                .apply();
    }

    /**
     * Sets the ad time back to zero, creating the timer first if it was released.
     */
    private void resetAdTimer() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        adTimer.reset();
    }

    /**
     * Has no effect until the danmaku view is prepared. Showing the danmaku also resumes them if
     * they were paused.
     */
    private void setDanmakuVisibility(boolean isVisible) {
        if (!viewBinding.danmakuView.isPrepared()) {
            return;
        }

        if (!isVisible) {
            viewBinding.danmakuView.hide();
            return;
        }

        viewBinding.danmakuView.show();
        if (viewBinding.danmakuView.isPaused()) {
            viewBinding.danmakuView.resume();
        }
    }

    /**
     * The view model is scoped to the activity, so it keeps danmaku settings across resets of this
     * view.
     */
    private void setupDanmaku() {
        viewBinding.danmakuView.enableDanmakuDrawingCache(true);
        danmakuViewModel = new ViewModelProvider(activity).get(DanmakuViewModel.class);
    }

    /**
     * Reads the same default preferences as prefs. It returns true until the tutorial's checkbox
     * is ticked.
     */
    private boolean shouldShowRewardedVideoTutorial() {
        String name;
        SharedPreferences prefs;
        Context context;
        boolean result;

        name = "show_rewarded_video_tutorial";
        context = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        result = prefs.getBoolean(name, true);
        return result;
    }

    /**
     * The only way out of this dialog is its negative button, which closes the activity.
     */
    private void showIPForbiddenDialog() {
        int message;
        int negativeText;
        DialogInterface.OnClickListener listener;

        message = R.string.dialog_message_ip_forbidden;
        negativeText = R.string.dialog_button_back;

        listener = (dialog, which) -> {
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                activity.finish();
            }
        };

        new AlertDialog.Builder(activity)
                .setTitle(R.string.animad)
                .setMessage(message)
                .setNegativeButton(negativeText, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * breakpoint is in ms. The notice shows for 5 s.
     */
    private void showPlayFromBreakpointNotice(long breakpoint) {
        long duration;

        duration = 5000L;
        new BreakpointNoticeHandler(duration, (int)breakpoint, BreakpointNoticeHandler.TYPE_BREAKPOINT).startCountDown();
    }

    private void showPlayFromTimeCodeNotice(long position) {
        long duration;

        duration = 5000L;
        new BreakpointNoticeHandler(duration, (int)position, BreakpointNoticeHandler.TYPE_TIME_CODE).startCountDown();
    }

    /**
     * Positive starts the login and negative closes the activity. The dialog cannot be cancelled
     * otherwise.
     */
    private void showR18LoginNotice() {
        int message;

        message = R.string.dialog_message_r18_restriction;
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                activity.finish();
            } else if (DialogInterface.BUTTON_POSITIVE == which) {
                bahamut.login(activity);
            }
        };
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .create();

        Static.showDialogWithoutStretch(dialog);
    }

    /**
     * The tutorial is added to the view with id video_view, found below this view. After the play
     * button is pressed, the two rewarded types are retried directly, and any other current type
     * is played from the current position.
     */
    private void showRewardedVideoTutorial() {
        LayoutInflater inflater;
        ViewGroup container;
        int viewId;

        int layoutId = R.layout.rewarded_video_tutorial_layout;
        int checkBoxId = R.id.rewarded_video_tutorial_notice_checkbox;
        int playButtonId = R.id.rewarded_video_tutorial_play_button;

        inflater = activity.getLayoutInflater();
        viewId = R.id.video_view;
        container = findViewById(viewId);

        tutorialView = inflater.inflate(layoutId, container, false);

        CheckBox checkBox = tutorialView.findViewById(checkBoxId);
        Button playButton = tutorialView.findViewById(playButtonId);

        viewBinding.progressView.setVisibility(GONE);
        container.addView(tutorialView);

        playButton.setOnClickListener(view -> {
            hasShownRewardedVideoTutorial = true;
            if (checkBox.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("show_rewarded_video_tutorial", false).apply();
            }
            tutorialView.setVisibility(GONE);
            container.removeView(tutorialView);
            viewBinding.progressView.setVisibility(VISIBLE);

            // The cursor has not moved while the tutorial was shown, so the same type is tried
            // again.
            AdType adType = adPriorityList.get(currentAdPriorityPosition);
            if (AdType.AD_MANAGER_REWARDED == adType) {
                playAdManagerRewardedAd();
                return;
            }
            if (AdType.AD_MOB_REWARDED == adType) {
                playAdMobRewardedAd();
                return;
            }
            playAd(adType);
        });
    }

    /**
     * Inflates the stub (a ViewStub can be inflated only once) and shows the missing requirement
     * with the fixing button. When no code is stored: a VIP member lacks age auth, an age-authed
     * member lacks VIP, and anyone else lacks both.
     */
    private void showVipOnlyAndAgeAuthNotice() {
        ViewStub stub = viewBinding.vipOnlyAndAgeAuthNoticeViewStub;

        PlayerControllerVipOnlyAndAgeAuthNoticeBinding noticeBinding = PlayerControllerVipOnlyAndAgeAuthNoticeBinding.bind(stub.inflate());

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

        noticeBinding.backButton.setOnClickListener(view -> onAnimeBack());

        int spanColorId = R.color.player_vip_and_age_auth_error_accent_color;
        String noticePrefix = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_prefix);
        String errorMessage = noticePrefix.concat(vipAndAgeAuthErrorMessage);
        int spanColor = ContextCompat.getColor(activity, spanColorId);
        SpannableString builtNoticeString;
        Context ctx = activity;


        // The missing parts are colored inside the prefix-plus-suffix text. The VIP case keeps the
        // payment button; the age and both cases keep the age-auth button.
        if (vipAndAgeAuthErrorCode == AUTH_ERROR_TYPE_VIP_NOT_GRANTED) {
            int noticeResId = R.string.player_controller_vip_only_and_age_auth_notice_vip_span;

            builtNoticeString = Static.buildColorSpanString(spanColor, errorMessage, ctx.getString(noticeResId));
            noticeBinding.vipOnlyAndAgeAuthNotice.setText(builtNoticeString);

            noticeBinding.vipPaymentButton.setOnClickListener(view -> startIapActivity());

            noticeBinding.ageAuthButton.setVisibility(GONE);
        } else if (vipAndAgeAuthErrorCode == AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED) {
            int noticeResId = R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span;

            builtNoticeString = Static.buildColorSpanString(spanColor, errorMessage, ctx.getString(noticeResId));
            noticeBinding.vipOnlyAndAgeAuthNotice.setText(builtNoticeString);

            noticeBinding.ageAuthButton.setOnClickListener(view -> startAgeAuthentication());

            noticeBinding.vipPaymentButton.setVisibility(GONE);
        } else {
            int vipNoticeResId = R.string.player_controller_vip_only_and_age_auth_notice_vip_span;
            String vipNotice = ctx.getString(vipNoticeResId);
            int ageAuthNoticeResId = R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span;
            String ageAuthNotice = activity.getString(ageAuthNoticeResId);

            builtNoticeString = Static.buildColorSpanString(spanColor, errorMessage, vipNotice, ageAuthNotice);
            noticeBinding.vipOnlyAndAgeAuthNotice.setText(builtNoticeString);

            noticeBinding.ageAuthButton.setOnClickListener(view -> startAgeAuthentication());

            noticeBinding.vipPaymentButton.setVisibility(GONE);
        }

        // The text-button guideline sits at 60 % of the height in portrait and 50 % in landscape.
        float percent = 0.6f;
        if (isOrientationLandscape()) {
            percent = 0.5f;
        }
        noticeBinding.textButtonGuideline.setGuidelinePercent(percent);
    }

    /**
     * Inflates the VIP-only stub; like any ViewStub it can be inflated only once.
     */
    private void showVipOnlyNotice() {
        ViewStub stub = viewBinding.vipOnlyNoticeViewStub;
        PlayerControllerVipOnlyNoticeBinding noticeBinding = PlayerControllerVipOnlyNoticeBinding.bind(stub.inflate());

        noticeBinding.backButton.setOnClickListener(view -> onAnimeBack());

        noticeBinding.vipPaymentButton.setOnClickListener(view -> startIapActivity());
    }

    /**
     * The snackbar action turns the notice off for good through wifi_notice.
     */
    private void showWifiNotice() {
        int textId = R.string.animad_wifi_notice;
        int textDisableId = R.string.animad_wifi_notice_disable;

        Snackbar popup;
        popup = Snackbar.make(viewBinding.videoFrame, textId, Snackbar.LENGTH_LONG);

        popup.setAction(textDisableId, view -> {
            prefs.edit().putBoolean("wifi_notice", false).apply();
            popup.dismiss();
        });
        popup.show();

        wifiNoticeShown = true;
    }

    /**
     * Disarms the timeout and destroys the current ads manager. The timeout handler, ad errors and
     * ad events all call it.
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
     * With resetCountdown, timing restarts from zero; without it, timing continues from the time
     * already recorded.
     */
    private void startAdTimer(boolean resetCountdown) {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        if (resetCountdown) {
            resetAdTimer();
        }

        adTimer.start();
    }

    private void startAgeAuthentication() {
        AgeAuthFragment fragment;
        Bundle bundle;

        bundle = new Bundle();
        fragment = AgeAuthFragment.newInstance(bundle);
        fragment.show(activity.getSupportFragmentManager(), AgeAuthFragment.TAG);
    }

    private void startIapActivity() {
        if (activity != null) {
            Intent intent = new Intent(activity, IapActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Reports an ad start or end for this episode, with the ad's schedule number. playAnime runs
     * only from an end report's success callback.
     */
    private void statAd(long sn, final boolean isAdFinished) {
        final String url = "https://api.streaming-service.example/mobile_app/anime/v1/stat_ad.php";
        RequestParams params;
        BahamutResponseHandler handler;

        params = new RequestParams();
        params.put("sn", videoData.sn);
        params.put("schedule", sn);

        if (isAdFinished) {
            params.put("ad", "end");
        }

        handler = new BahamutResponseHandler() {

            @Override
            public void onSuccess(JsonObject result) {
                if (AnimadVideoView.this.getContext() == null) {
                    return;
                }
                if (isAdFinished) {
                    playAnime();
                }
            }
        };

        bahamut.get(url, params, handler);
    }

    /**
     * Stops counting but keeps the recorded time, which the supplement logic reads later.
     */
    private void stopAdTimer() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        adTimer.stop();
    }

    /**
     * Flips between portrait and landscape by feeding the opposite orientation to
     * onOrientationChanged.
     */
    private void toggleFullScreen() {
        int newOrientation = Configuration.ORIENTATION_PORTRAIT;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            newOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        onOrientationChanged(newOrientation);
    }

    /**
     * From API 33, landscape registers the activity's own back handler, and portrait removes it.
     */
    private void updateBackPressHandler() {
        if (!DeviceHelper.isAtLeastTiramisu()) {
            return;
        }

        boolean isLandscape = isOrientationLandscape();
        if (isLandscape) {
            activity.registerBackPressHandler();
        } else {
            activity.unregisterBackPressHandler();
        }
    }

    /**
     * Decides whether enough ad was watched. 25 s or more reports the end, which starts the anime.
     * Less plays a native supplement whose countdown covers the rest up to 30 s: 10 s watched
     * leaves 20 s.
     */
    private void validateAdElapsedTime() {
        boolean shouldReleaseAdTimer;

        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        shouldReleaseAdTimer = (adTimer.getCurrentTime() >= 25);
        if (shouldReleaseAdTimer) {
            statAd(adData.sn, true);
            releaseAdTimer();
        } else {
            playSupplementAd();
        }
    }

    /**
     * Handles the TOKEN_ERROR elapse error. If the IP differs from the recorded one, the device id
     * is renewed and playback continues; otherwise playback is blocked with the server's message.
     * On Wi-Fi the address arrives in a callback, otherwise it is read at once.
     */
    private void verifyIpChange(final String errorMessage) {
        if (NetworkHelper.isWifiConnected(activity)) {
            NetworkHelper.getWifiIpAddress(ip -> {
                if (NetworkHelper.hasIpChanged(ip)) {
                    renewToken();
                    NetworkHelper.updateCurrentIp(ip);
                    return;
                }
                blockVideoPlay(errorMessage);
            });
            return;
        }

        final String ip = NetworkHelper.getLocalIpAddress();
        final boolean ip_changed = NetworkHelper.hasIpChanged(ip);
        if (ip_changed) {
            renewToken();
            NetworkHelper.updateCurrentIp();
        } else {
            blockVideoPlay(errorMessage);
        }
    }

    /**
     * Only a VideoActivity gets the parent-mode dialog.
     */
    private void verifyParentMode() {
        if (activity instanceof VideoActivity) {
            ParentModeSettingFragment fragment;
            FragmentManager manager;
            String tag;

            fragment = ParentModeSettingFragment.newInstance();
            manager = activity.getSupportFragmentManager();
            tag = ParentModeSettingFragment.TAG;
            fragment.show(manager, tag);
        }
    }

    /**
     * Warns when the active network is not Wi-Fi, unless the warning was already shown or the user
     * turned it off. No active network or missing capabilities show nothing. Before API 23 the
     * NetworkInfo path is used.
     */
    private void wifiNotice() {
        if (wifiNoticeShown || !prefs.getBoolean("wifi_notice", true)) {
            return;
        }

        if (!DeviceHelper.isAtLeastMarshmallow()) {
            wifiNoticeLegacy();
            return;
        }

        Network network;

        network = connectivityManager.getActiveNetwork();
        if (null == network) {
            return;
        }

        NetworkCapabilities caps;

        caps = connectivityManager.getNetworkCapabilities(network);
        if (null == caps) {
            return;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return;
        }
        showWifiNotice();
    }

    /**
     * Shows the warning only when a connected network is not of Wi-Fi type.
     */
    @SuppressWarnings("deprecation")
    private void wifiNoticeLegacy() {
        NetworkInfo info;

        info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return;
        }
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return;
        }
        if (info.getType() != ConnectivityManager.TYPE_WIFI) {
            showWifiNotice();
        }
    }

    /**
     * Handles the IMA timeout on the thread that created the view, since ImaAdTask fires on the
     * Timer's own thread. It moves on only if checkImaAd is still set and the cursor still points
     * at an IMA or GOOGLE type.
     */
    private Handler imaAdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (imaAdTimer != null) {
                imaAdTimer.cancel();
                imaAdTimer = null;
            }
            if (checkImaAd) {
                skipImaAd();

                AdType adType = adPriorityList.get(currentAdPriorityPosition);
                if (AdType.IMA == adType || AdType.GOOGLE == adType) {
                    playAdWithNextPriority();
                }
            }
        }
    };

    /**
     * Reports the watch position while the anime is actually playing, with cast=yes while casting.
     * A device id in the reply replaces the stored one.
     */
    public void elapse() {
        long breakpoint;
        RequestParams params;
        BahamutResponseHandler handler;

        if (animeController == null || !animeController.isAttached()) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED || !player.isPlaying()) {
            return;
        }

        params = new RequestParams();
        params.put("sn", videoData.sn);
        params.put("device", prefs.getString("device_id", ""));
        // This is the position in seconds, or -1 within the last two minutes, as getBreakpoint
        // returns it.
        breakpoint = getBreakpoint();
        params.put("time", breakpoint);

        if (player.isCastSessionConnected()) {
            params.put("cast", "yes");
        }

        final String url = "https://api.streaming-service.example/mobile_app/anime/v2/elapse.php";
        handler = new BahamutResponseHandler(true) {

            @Override
            public void onError(int code, String msg) {
                if (AnimadVideoView.this.getContext() == null) {
                    return;
                }

                final String eventName = "onElapseError";
                AnalyticsParams params;
                params = new AnalyticsParams();
                params.put("errorCode", String.valueOf(code));
                params.put("errorMessage", msg);
                Analytics.debugLog(eventName, params);

                // Only the exact TOKEN_ERROR text gets the IP check. Any other error blocks
                // playback at once.
                boolean isTokenError = TOKEN_ERROR.equals(msg);
                if (isTokenError) {
                    verifyIpChange(msg);
                    return;
                }

                blockVideoPlay(msg);
            }

            @Override
            public void onSuccess(JsonObject result) {
                String deviceid;

                if (result.has("device")) {
                    deviceid = result.get("device").getAsString();
                    prefs.edit().putString("device_id", deviceid).apply();
                }
            }
        };

        bahamut.get(url, params, handler);
    }

    /**
     * Loads danmaku for the sources in the geo parameter. With no source selected, an empty list
     * is loaded, and the loading indicator is cleared 1 s later, as the network path does after
     * its reply.
     */
    public void fetchDanmaku(boolean isReload) {
        String geo;

        geo = danmakuViewModel.buildDanmakuSourceParam();
        if (geo.isEmpty()) {
            JsonArray empty;

            empty = new JsonArray();
            loadDanmaku(empty, isReload);
            animeController.getRootView().postDelayed(() -> {
                animeController.hideDanmakuLoading();
                animeController.updateDanmakuList();
            }, 1000);
            return;
        }

        final String url = "https://api.streaming-service.example/anime/v1/danmu.php";
        RequestParams params;
        BahamutResponseHandler handler;

        params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("geo", geo);

        handler = new BahamutResponseHandler() {

            @Override
            public void onSuccess(JsonObject result) {
                if (AnimadVideoView.this.getContext() == null) {
                    return;
                }

                loadDanmaku(result.getAsJsonArray("danmu"), isReload);
                animeController.hideDanmakuLoading();
                animeController.updateDanmakuList();
            }
        };
        bahamut.get(url, params, handler);
    }

    /**
     * Exposes the current controller. resetController replaces it and onDetachedFromWindow sets it
     * to null.
     */
    public AnimeController getAnimeController() {
        return animeController;
    }

    public float getDeviceAspectRatio() {
        return deviceAspectRatio;
    }

    /**
     * Called by AdController when a player ad finishes. The end report's success starts the anime.
     */
    @Override
    public void onAdEnd(VideoAdData adData) {
        String eventName;

        eventName = "onAnimadAdEnd";
        Analytics.logEvent(eventName, "AD");

        player.stopAd();
        adController.detach();
        releaseAdTimer();
        statAd(adData.sn, true);
    }

    /**
     * Errors after detach, or with the cursor past the list, are only logged. Otherwise the IMA ad
     * is torn down, and the chain advances if the cursor is still on an IMA type.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        final String eventName = "onImaAdError";
        Analytics.logAdError(eventName, adErrorEvent);

        if (isDetached) {
            return;
        }
        if (null == adPriorityList) {
            return;
        }
        if (currentAdPriorityPosition >= adPriorityList.size()) {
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
     * Runs an IMA ad's lifecycle. LOADED disarms the timeout and starts playback with the volume
     * cut; STARTED and PAUSED run and stop AdTimer; COMPLETED and SKIPPED release the manager,
     * restore the volume and let validateAdElapsedTime choose between a supplement and the anime.
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
        String eventName;

        if (isDetached) {
            return;
        }

        switch (adEvent.getType()) {

            case LOADED:
                eventName = "onImaAdLoaded";
                Analytics.logEvent(eventName, "AD");

                checkImaAd = false;
                if (imaAdTimer != null) {
                    imaAdTimer.cancel();
                    imaAdTimer = null;
                }
                // A null manager here means the ad was torn down by an error or a timeout, so
                // nothing starts.
                if (adsManager != null) {
                    viewBinding.progressView.setVisibility(GONE);
                    cutAdVolume();
                    adsManager.start();
                    isAdxPlaying = true;
                    // The timer restarts from zero here, and the STARTED event then runs it.
                    resetAdTimer();
                    statAd(adData.sn, false);

                    final String action = "animad.event.PLAY_AD_START";
                    Static.postPlayEvent(action);
                }
                break;

            case STARTED:
                startAdTimer();
                break;

            case PAUSED:
                stopAdTimer();
                break;

            // Completed and skipped ads follow the same path. A skipped ad under 25 s therefore
            // gets a supplement.
            case COMPLETED:
                eventName = "onImaAdCompleted";
                Analytics.logEvent(eventName, "AD");

                stopAdTimer();
                isAdxPlaying = false;
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                regainPreferredVolume();
                validateAdElapsedTime();
                break;

            case SKIPPED:
                eventName = "onImaAdSkipped";
                Analytics.logEvent(eventName, "AD");

                stopAdTimer();
                isAdxPlaying = false;
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                regainPreferredVolume();
                validateAdElapsedTime();
                break;

            case CLICKED:
                eventName = "onImaAdClicked";
                Analytics.logEvent(eventName, "AD");
                break;

            default:
                break;
        }
    }

    /**
     * The ad controller's full-screen button switches orientation, as the anime's does.
     */
    @Override
    public void onAdFullScreen() {
        toggleFullScreen();
    }

    /**
     * Same as onAdEnd: a skipped player ad is also reported as ended, which starts the anime.
     */
    @Override
    public void onAdSkip(VideoAdData adData) {
        String eventName;

        eventName = "onAnimadAdSkip";
        Analytics.logEvent(eventName, "AD");

        player.stopAd();
        adController.detach();
        releaseAdTimer();
        statAd(adData.sn, true);
    }

    /**
     * Takes the manager only while the cursor is on IMA or GOOGLE, so a reply after the timeout
     * has moved on is ignored. init then leads to the LOADED event.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        AdType adType;
        String eventName;

        adType = adPriorityList.get(currentAdPriorityPosition);
        eventName = "onImaAdManagerLoaded";
        Analytics.logEvent(eventName, "AD");

        if (isDetached) {
            return;
        }

        if (AdType.IMA == adType || AdType.GOOGLE == adType) {
            adsManager = adsManagerLoadedEvent.getAdsManager();
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);
            adsManager.init();
        }
    }

    /**
     * Delegates to the activity's own back handling. Other activity types ignore it.
     */
    @Override
    public void onAnimeBack() {
        if (activity instanceof VideoActivity) {
            VideoActivity videoActivity;

            videoActivity = (VideoActivity)activity;
            videoActivity.onBackPress();
        }
    }

    @Override
    public void onAnimeFullScreen() {
        toggleFullScreen();
    }

    /**
     * Opens the next episode in the activity that matches its orientation, with from_auto_play set
     * when chained. The current activity is finished here only when the next one is the portrait
     * activity.
     */
    @Override
    public void onAnimeNextVolume(boolean isAutoPlay) {
        if (videoData.nextSn <= 0) {
            ToastCompat.makeText(activity, R.string.player_controller_no_next_volume, Toast.LENGTH_SHORT).show();
            return;
        }

        player.stop();
        final boolean isNextVolumePortrait = Static.isPortraitVideo(activity, videoData.nextSn);
        final Class<?> nextVolumeActivityClass = isNextVolumePortrait ?
                PortraitVideoActivity.class :
                VideoActivity.class;
        Intent intent = new Intent(activity, nextVolumeActivityClass);
        intent.putExtra("sn", videoData.nextSn);

        if (isAutoPlay) {
            intent.putExtra("from_auto_play", true);
        }

        activity.startActivity(intent);

        if (isNextVolumePortrait) {
            OrientationManager.unlockOrientation(activity);
            activity.finish();
        }
    }

    @Override
    public void onAnimePlayedSecondsReport(long second, boolean isCasting) {
    }

    /**
     * Mirror of onAnimeNextVolume for the previous episode.
     */
    @Override
    public void onAnimePreviousVolume(boolean isAutoPlay) {
        if (videoData.prevSn <= 0) {
            ToastCompat.makeText(activity, R.string.player_controller_no_previous_volume, Toast.LENGTH_SHORT).show();
            return;
        }

        player.stop();
        final boolean isPrevVolumePortrait = Static.isPortraitVideo(activity, videoData.prevSn);
        final Class<?> prevVolumeActivityClass = isPrevVolumePortrait ?
                PortraitVideoActivity.class :
                VideoActivity.class;
        final Intent prevVolumeIntent = new Intent(activity, prevVolumeActivityClass);
        prevVolumeIntent.putExtra("sn", videoData.prevSn);
        if (isAutoPlay) {
            prevVolumeIntent.putExtra("from_auto_play", true);
        }
        activity.startActivity(prevVolumeIntent);

        if (isPrevVolumePortrait) {
            OrientationManager.unlockOrientation(activity);
            activity.finish();
        }
    }

    /**
     * Retries the playlist with doubling delays of 1, 2, 4, 8, 16 and 32 s. The next 403 finds 64
     * above maxRetry and only shows a toast. resetRetryBackoff or resetController start again at
     * 1.
     */
    @Override
    public void onAnimeResponseCode403() {
        final long maxRetry = 32L;
        final String eventName = "onAnimeResponse403";
        Analytics.debugLog(eventName);

        if (retryBackoff > maxRetry) {
            ToastCompat.makeText(activity, R.string.player_controller_on_response_403_error, Toast.LENGTH_SHORT).show();
            return;
        }

        final long backoffSeconds = retryBackoff * 1000L;
        // The backoff doubles only when the retry runs, so several 403s arriving before it fires
        // all use the same delay.
        postDelayed(() -> {
            fetchM3u8();
            retryBackoff *= 2;
        }, backoffSeconds);
    }

    /**
     * Before playback starts, a time code acts like auto-play from that position. During playback
     * it seeks.
     */
    @Override
    public void onAnimeTimeCodeClick(TimeCode timeCode) {
        final String eventName = "點擊時間碼";

        Analytics.logEvent(eventName, "留言板");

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
     * Tears down ads, controllers, timers and the receiver registered in onFinishInflate, then
     * sets isDetached so pending callbacks return. Rewarded ad objects are only dropped; their
     * load callbacks may still update the status later.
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

        releaseAdTimer();

        // The danmaku view and the SQLite helper are released here; uiHandler's pending work was
        // removed above.
        viewBinding.danmakuView.release();
        sqlite.close();
        surfaceControl = null;
        surface = null;
        activity.unregisterReceiver(connectivityReceiver);
        isDetached = true;

        super.onDetachedFromWindow();
    }

    /**
     * Wires the view after XML inflation. The order matters: player is read before
     * resetController, which may stop it. The rewarded status LiveData exist before
     * resetController resets them. If IMA setup fails, adsLoader stays null, which the IMA play
     * methods check.
     */
    @Override
    public void onFinishInflate() {
        ViewModelProvider provider;
        AdRequest.Builder adMobRequestBuilder;
        AdManagerAdRequest.Builder adManagerRequestBuilder;
        AdDisplayContainer displayContainer;
        ImaSdkSettings settings;
        IntentFilter filter;
        AudioManager audioManager;
        ConstantViewModel constantViewModel;

        super.onFinishInflate();

        activity = (BaseActivity)getContext();
        bahamut = activity.getBahamut();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        sqlite = SqliteHelper.getInstance(activity);
        deviceAspectRatio = Static.getAspectRatio(activity);
        uiHandler = new Handler(Looper.getMainLooper());
        adManagerRewardedAdStatus = new MutableLiveData<>();
        adManagerRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);
        adMobRewardedAdStatus = new MutableLiveData<>();
        adMobRewardedAdStatus.setValue(AdStatus.NOT_PREPARED);

        provider = new ViewModelProvider(activity);
        videoViewModel = provider.get(VideoViewModel.class);
        adViewModel = provider.get(AdViewModel.class);
        memberViewModel = provider.get(MemberViewModel.class);
        memberViewModel.getMember().observe(activity, member -> {
            // preload a rewarded ad once for non-VIP members
            if (member.getMemberType() != -2 && !memberViewModel.isMemberVIP() && !hasPreloadRewardedAd) {
                hasPreloadRewardedAd = true;
                prepareAd();
            }
        });
        // Starts the VIP check. Its result reaches the member observer above and may trigger the
        // rewarded preload.
        memberViewModel.verifyVip();
        player = videoViewModel.getPlayerManager();

        // The decor view is kept for hiding the system bars again in landscape.
        decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
        viewBinding.surfaceView.getHolder().addCallback(this);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        preferredVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        viewBinding.videoFrame.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
        orientationManager = OrientationManager.getInstance(getContext().getApplicationContext());
        orientationManager.setOrientationChangedListener(this);
        // The first layout follows the current orientation, and the system bars are hidden in
        // landscape.
        orientation = Static.getScreenOrientation(activity);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewBinding.playerRootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            viewBinding.playerRootView.setAspectRatio(deviceAspectRatio);
            adjustDanmakuViewMarginLandscape();
            Static.hideSystemUI(decorView);
        } else {
            viewBinding.playerRootView.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
            viewBinding.playerRootView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            adjustDanmakuViewMarginPortrait();
        }

        // The saved mode is read, but NATIVE is applied until updateVideoScaleMode runs for
        // landscape.
        videoScaleMode = prefs.getInt("scale_video", VideoScaleMode.NATIVE.ordinal());
        setVideoScaleMode(VideoScaleMode.NATIVE, false);

        cutoutPadding = DeviceHelper.getDisplayCutoutPadding(activity);
        isTokenPrepared = new MutableLiveData<>();
        setupDanmaku();
        resetController();
        RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
        isAdManagerRewardedAdEnabled = remoteConfig.getAdManagerRewardedAdEnabled();
        isAdMobRewardedAdEnabled = remoteConfig.getAdMobRewardedAdEnabled();
        isRewardedAdRequestTimeoutEnabled = remoteConfig.getRewardedAdRequestTimeoutEnabled();
        adManagerRequestBuilder = new AdManagerAdRequest.Builder();
        adManagerAdRequest = adManagerRequestBuilder.build();
        adMobRequestBuilder = new AdRequest.Builder();
        adMobRequest = adMobRequestBuilder.build();
        imaSdkFactory = ImaSdkFactory.getInstance();
        settings = imaSdkFactory.createImaSdkSettings();
        settings.setLanguage("zh_tw");
        adsRequest = imaSdkFactory.createAdsRequest();
        // An exception here leaves IMA unused for this view rather than failing inflation.
        try {
            displayContainer = imaSdkFactory.createAdDisplayContainer();
            displayContainer.setAdContainer(viewBinding.videoFrame);
            adsLoader = imaSdkFactory.createAdsLoader(activity, settings, displayContainer);
            adsLoader.addAdErrorListener(this);
            adsLoader.addAdsLoadedListener(this);
        } catch (Exception ignored) {
            adsLoader = null;
        }

        adTimer = AdTimer.getInstance();
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Used by wifiNotice. The receiver below calls it again on each connectivity change.
        connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityReceiver = new ConnectivityReceiver();
        activity.registerReceiver(connectivityReceiver, filter);

        constantViewModel = provider.get(ConstantViewModel.class);
        // An empty remote list falls back to the built-in order.
        adPriorityList = constantViewModel.getAdPriorityList();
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
        /* do nothing */
    }

    /**
     * Called by the init screen's play button and after auto-play. Ratings 5 and 6 need a login.
     * When the token reply is in, play starts at once; otherwise a progress bar shows until
     * isTokenPrepared turns TRUE.
     */
    @Override
    public void onInitPlay() {
        boolean hasNoVideoData = videoData == null;
        if (hasNoVideoData) {
            return;
        }
        if (isDetached) {
            return;
        }

        boolean isRatingLimited = 5 == videoData.rating || 6 == videoData.rating;
        if (isRatingLimited) {
            if (!bahamut.isLogged()) {
                showR18LoginNotice();
                return;
            }
        }

        // The value is unboxed, so updateVideoData must have set it first. The observer removes
        // itself on the first TRUE.
        if (isTokenPrepared.getValue()) {
            initPlay();
        } else {
            initController.setProgressBarVisibility(VISIBLE);
            isTokenPrepared.observe(activity, isPrepared -> {
                if (isPrepared) {
                    isTokenPrepared.removeObservers(activity);
                    initPlay();
                }
            });
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        /* do nothing */
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        /* do nothing */
    }

    /**
     * Records the new orientation and screen ratio and updates back handling. Unless the
     * orientation is locked, it then lays out the player: landscape fills the screen at the device
     * ratio, portrait fits 16:9, and portrait in picture-in-picture uses the landscape layout.
     */
    @Override
    public void onOrientationChanged(int newOrientation) {
        final int RESIZE_MODE_LANDSCAPE = AspectRatioFrameLayout.RESIZE_MODE_FILL;
        final int RESIZE_MODE_PORTRAIT = AspectRatioFrameLayout.RESIZE_MODE_FIT;

        orientation = newOrientation;
        deviceAspectRatio = Static.getAspectRatio(activity);
        Analytics.logEvent("旋轉螢幕", "播放頁", new AnalyticsParams().put("newOrientation", String.valueOf(orientation)));

        updateBackPressHandler();

        if (OrientationManager.isOrientationLocked()) {
            // do nothing if orientation is locked
            return;
        }

        // The scale mode is applied before the controllers update, so landscape uses the saved
        // mode and portrait NATIVE.
        updateVideoScaleMode(orientation);

        animeController.updateController(orientation);
        adController.updateController(orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            viewBinding.playerRootView.setResizeMode(RESIZE_MODE_LANDSCAPE);
            viewBinding.playerRootView.setAspectRatio(deviceAspectRatio);
            adjustDanmakuViewMarginLandscape();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            VideoActivity activity;
            boolean isInPIPMode;

            activity = (VideoActivity)this.activity;
            isInPIPMode = activity.isInPIPMode();

            if (isInPIPMode) {
                viewBinding.playerRootView.setResizeMode(RESIZE_MODE_LANDSCAPE);
                viewBinding.playerRootView.setAspectRatio(deviceAspectRatio);
                adjustDanmakuViewMarginLandscape();
            } else {
                viewBinding.playerRootView.setResizeMode(RESIZE_MODE_PORTRAIT);
                viewBinding.playerRootView.setAspectRatio(DEFAULT_VIDEO_ASPECT_RATIO);
                adjustDanmakuViewMarginPortrait();
            }
        }
    }

    /**
     * Continues updateVideoData's path once parent mode has been verified: the token is fetched,
     * and auto-play starts 500 ms later.
     */
    public void onParentModeVerified() {
        fetchToken();

        if (isFromAutoPlay) {
            postDelayed(() -> onInitPlay(), 500);
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        /* do nothing */
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        /* do nothing */
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        /* do nothing */
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        /* do nothing */
    }

    /**
     * On TV devices the age-auth action does nothing. A viewer who is not logged in is sent to
     * login first.
     */
    @Override
    public void onRatingAgeAuth() {
        final String eventName = "點選年齡認證";
        final String eventCategory = "播放頁";
        final boolean tvDevice = DeviceHelper.isTVDevice(activity);

        if (tvDevice) {
            return;
        }
        if (!bahamut.isLogged()) {
            bahamut.login(activity);
            return;
        }

        startAgeAuthentication();

        Analytics.logEvent(eventName, eventCategory);
    }

    /**
     * Removes the rating prompt and begins the ad chain.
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
     * Reveals the video once a frame is drawn, by removing the shutter and the spinner.
     */
    public void onRenderFirstFrame() {
        viewBinding.shutterView.setVisibility(GONE);
        viewBinding.progressView.setVisibility(GONE);
    }

    @Override
    public final void onRenderedFirstFrame() {
        /* do nothing */
    }

    /**
     * The episode data comes back from VideoViewModel rather than from the saved state.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        videoData = videoViewModel.getVideoData();
        animeData = videoViewModel.getAnimeData();
    }

    /**
     * fullscreen is true when the fullscreen flag has been cleared, that is when the bars are
     * visible again; in landscape they are hidden once more.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean fullscreen = (View.SYSTEM_UI_FLAG_FULLSCREEN & visibility) != View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (fullscreen && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Static.hideSystemUI(decorView);
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        /* do nothing */
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        /* do nothing */
    }

    /**
     * Pauses whatever is on screen: the anime, a player ad, an IMA ad or a native ad countdown.
     * Each ad path also stops AdTimer.
     */
    public void pause(boolean fromPause) {
        if (player.isReady() && (animeController.isAttached() || adController.isAttached())) {
            if (animeController.isAttached()) {
                animeController.updateLastPosition();
                // While casting, the anime pauses only on a real pause (fromPause); other calls
                // just save the position.
                if (!player.isCastSessionConnected() || fromPause) {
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
     * Starts HLS playback of an ad or of the anime, depending on whether adController is attached.
     * Ads always play at speed 1; the anime uses the saved play_speed.
     */
    public void play(String url, String castUrl, long breakpoint) {
        viewBinding.surfaceView.setVisibility(View.VISIBLE);
        animeController.stopTimer();
        animeController.startTimer(breakpoint);
        boolean isPlayingAd;
        float playSpeed;

        isPlayingAd = adController != null && adController.isAttached();
        playSpeed = 1f;
        if (!isPlayingAd) {
            String preferenceName;
            preferenceName = "play_speed";
            playSpeed = prefs.getFloat(preferenceName, 1f);
        }
        // A normal ad reports its start here. A supplement continues an ad already reported.
        if (isPlayingAd && !isPlayingSupplementAd()) {
            // Play normal ad
            statAd(adData.sn, false);
        }

        Uri imageUri;
        imageUri = Uri.parse(videoData.imageUrl);
        MediaMetadata metadata;
        metadata = new MediaMetadata.Builder()
                .setTitle(videoData.title)
                .setArtworkUri(imageUri)
                .build();
        String mimeType = "application/x-mpegURL";
        MediaItem mediaItem = new MediaItem.Builder()
                .setMediaId(url)
                .setMediaMetadata(metadata)
                .setMimeType(mimeType)
                .build();

        // The speed and both URLs are set before preparing, so the chosen prepare call works from
        // them.
        player.setPlaybackParameters(new PlaybackParameters(playSpeed));
        player.setLocalUrl(url);
        player.setCastUrl(castUrl);

        // The playback is prepared differently for an ad and for the anime.
        if (adController != null && adController.isAttached()) {
            player.prepareAdPlayback(mediaItem, breakpoint, true);
        } else {
            player.prepareAnimePlayback(mediaItem, breakpoint, true);
        }

        viewBinding.progressView.setVisibility(View.GONE);
        animeController.setLastPosition(breakpoint);
        animeController.setHas1080p(videoData.has1080p);

        boolean shouldShowBreakpointNotice;
        // The resume notice appears only for the anime with a breakpoint above 0. A pending time
        // code turns it into the time-code notice.
        shouldShowBreakpointNotice = (breakpoint > 0) && !isPlayingAd;
        if (!shouldShowBreakpointNotice) {
            return;
        }

        if (fromTimeCode) {
            showPlayFromTimeCodeNotice(breakpoint);
        } else {
            showPlayFromBreakpointNotice(breakpoint);
        }
    }

    public void play(String url) {
        this.play(url, "", 0);
    }

    /**
     * Fetches the playlists after the ads and starts the anime. The start position is the newer of
     * local history and the server breakpoint. It is reset to 0 on auto-play without a breakpoint,
     * or within two minutes of the end, and a pending time code overrides it.
     */
    public void playAnime() {
        String url;
        RequestParams params;
        BahamutResponseHandler handler;

        // Rewarded ads are one-shot. Dropping them here keeps a used object from being shown
        // again.
        adManagerRewardedAd = null;
        adMobRewardedAd = null;

        player = videoViewModel.getPlayerManager();
        player.stop();
        viewBinding.surfaceView.setVisibility(VISIBLE);
        viewBinding.shutterView.setVisibility(VISIBLE);
        viewBinding.progressView.setVisibility(View.VISIBLE);

        regainPreferredVolume();

        url = "https://api.streaming-service.example/anime/v1/video_src.php";
        params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "2,3");

        handler = new BahamutResponseHandler() {

            @Override
            public void onError(int code, String msg, List<?> details) {
                AdType adType;

                if (AnimadVideoView.this.getContext() == null) {
                    return;
                }

                animeController.unlockUi();

                if (ERROR_IP_AUTH_REQUIRED == code) {
                    showIPForbiddenDialog();
                    return;
                }

                if (ERROR_AD_AUTH_REQUIRED == code) {
                    Analytics.debugLog("M3U8 - 資格不符");
                    adData = createDefaultAdData();
                    currentAdPriorityPosition = 0;
                    animeController.detach();
                    viewBinding.surfaceView.setVisibility(GONE);
                    viewBinding.danmakuView.setVisibility(GONE);
                    adType = adPriorityList.get(currentAdPriorityPosition);
                    playAd(adType);
                    return;
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                String m3u8;
                String m3u8Cast;
                int deviceType;
                AnimadVideoView view;
                long breakpoint;
                String deviceID;

                view = AnimadVideoView.this;
                if (view.getContext() == null || view.isDetached) {
                    return;
                }

                NetworkHelper.updateCurrentIp();

                JsonArray useCases;

                useCases = result.getAsJsonArray("srcUseCases");
                m3u8 = m3u8Cast = "";
                for (JsonElement element : useCases) {
                    JsonObject obj;
                    JsonObject src;
                    JsonObject srcInner;
                    String tmp;

                    obj = element.getAsJsonObject();
                    src = obj.getAsJsonObject("src");
                    srcInner = src.getAsJsonObject();
                    tmp = srcInner.get("playlist").getAsString();

                    deviceType = obj.get("deviceType").getAsInt();
                    switch (deviceType) {
                        case 2:
                            m3u8 = tmp;
                            break;

                        case 3:
                            m3u8Cast = tmp;
                            break;

                        default:
                            break;
                    }
                }

                deviceID = result.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceID).apply();

                // Reattaching puts the anime controller on top in the player root, with the
                // watermark when the token reply had a logo.
                animeController.detach();
                animeController.attachTo(viewBinding.playerRootView);
                animeController.updateVideoScaleButton(videoScaleMode);
                if (showWaterMark) {
                    animeController.setWatermarkView(watermarkView);
                    watermarkView.attachTo(viewBinding.playerRootView);
                }

                // prefer the local history when it is newer than the server breakpoint
                breakpoint = view.videoViewModel.getLocalHistoryTimeStamp().compareTo(view.videoData.breakpointTimeStamp);
                breakpoint = breakpoint > 0 ? view.videoViewModel.getLocalHistory() : view.videoData.breakpoint;

                long dragDownThreshold;

                // duration is in minutes. For 24 the threshold is 1440000 - 120000 = 1320000 ms,
                // so a breakpoint at 1330000 ms restarts from 0.
                dragDownThreshold = (view.videoData.duration * 60 * 1000L) - 120000L;

                // Read as (auto-play without breakpoint) or (past the threshold).
                if (view.isFromAutoPlay && !isFromAutoPlayBreakpoint || breakpoint > dragDownThreshold) {
                    breakpoint = 0;
                }

                // A time code wins over every other start position.
                if (fromTimeCode) {
                    breakpoint = timeCodeJumpPosition;
                }

                boolean isDanmakuEnabled;

                isDanmakuEnabled = view.danmakuViewModel.isShowDanmaku();
                // Danmaku are fetched only when not yet prepared and no reload is already fetching
                // them.
                if (isDanmakuEnabled && !view.viewBinding.danmakuView.isPrepared() && !view.danmakuViewModel.isReloadingDanmaku()) {
                    fetchDanmaku(false);
                }

                // Orientation is read again because the ads may have changed it.
                view.orientation = Static.getScreenOrientation(view.activity);
                view.updateVideoScaleMode(view.orientation);
                view.animeController.updateController(view.orientation);

                String uiLockString;
                boolean isUiLockEnabled;
                boolean isOrientationLandscape;

                uiLockString = "prefs_enable_playback_ui_lock";
                isUiLockEnabled = prefs.getBoolean(uiLockString, false);
                // With the UI lock preference on, landscape starts locked and portrait explicitly
                // unlocked.
                if (isUiLockEnabled) {
                    isOrientationLandscape = isOrientationLandscape();
                    if (isOrientationLandscape) {
                        view.animeController.lockUi();
                    } else {
                        view.animeController.unlockUi(true);
                    }
                }

                view.play(m3u8, m3u8Cast, breakpoint);

                final String action = "animad.event.PLAY_ANIME_START";
                Static.postPlayEvent(action);

                viewBinding.danmakuView.setVisibility(VISIBLE);
                isDanmakuEnabled = view.danmakuViewModel.isShowDanmaku();
                setDanmakuVisibility(isDanmakuEnabled);
                // Unprepared danmaku will seek to the breakpoint from their prepared callback.
                // Prepared ones restart here and follow the player's play state.
                if (!view.viewBinding.danmakuView.isPrepared()) {
                    view.viewBinding.danmakuView.setCallback(new DanmakuDrawHandlerCallback(breakpoint));
                } else {
                    view.viewBinding.danmakuView.start(breakpoint);
                    if (isDanmakuEnabled) {
                        if (view.player.getPlayWhenReady()) {
                            view.viewBinding.danmakuView.resume();
                        } else {
                            view.viewBinding.danmakuView.pause();
                        }
                    }
                    // While casting, the seek is posted so that it runs after the danmaku restart.
                    if (view.player != null && view.player.isCastSessionConnected()) {
                        final long seekPosition = breakpoint;
                        view.viewBinding.danmakuView.post(() -> view.animeController.seekDanmakuTo(seekPosition));
                    }
                }
            }
        };

        bahamut.get(url, params, handler);
    }

    /**
     * Preloads both rewarded ads. Each is skipped when remote config disables it.
     */
    public void prepareAd() {
        prepareAdManagerRewardedAd();
        prepareAdMobRewardedAd();
    }

    public void refetchDanmaku() {
        fetchDanmaku(true);
    }

    /**
     * Returns the view to its pre-play state for a new episode. It destroys IMA and rewarded
     * state, replaces every controller with a new one wired to this view, shows the init screen,
     * clears the danmaku and hides the surface behind a transparent shutter.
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

        // New instances are created every time, so no listener or state carries over from the last
        // episode.
        watermarkView = new WatermarkView(activity);
        initController = new InitController(activity);
        initController.setInitPlayListener(this);
        ratingController = new RatingController(activity);
        ratingController.setRatingClickListener(this);
        adController = new AdController(activity);
        adController.setAdListener(this);
        animeController = new AnimeController(activity, viewBinding.danmakuView, this);
        animeController.setAnimeListener(this);
        initController.attachTo(viewBinding.videoFrame);

        viewBinding.danmakuView.clearDanmakusOnScreen();
        viewBinding.danmakuView.release();
        viewBinding.danmakuView.setVisibility(GONE);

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
        // The 403 backoff and the Wi-Fi notice start fresh for each episode.
        retryBackoff = 1;
        wifiNoticeShown = false;
    }

    public void resetRetryBackoff() {
        retryBackoff = 1;
    }

    /**
     * Mirror of pause. A ready player with an anime or ad controller gets its surface back,
     * reparented on API 34 and above; a player ad resumes its countdown and AdTimer; the anime
     * re-locks the UI if enabled. Otherwise an IMA ad or a native countdown resumes.
     */
    public void resume() {
        if (player.isReady() && (animeController.isAttached() || adController.isAttached())) {
            if (surface != null) {
                player.setVideoSurface(surface);
                if (DeviceHelper.isAtLeastUpsideDownCake()) {
                    reparentFixedFrameRateSurface(viewBinding.surfaceView);
                }
            }
            if (adController.isAttached()) {
                player.playAd();
                adController.startCountDown();
                startAdTimer();
            } else {
                if (videoViewModel.isUiLockEnabled()) {
                    animeController.lockUi();
                }
                animeController.updateLastPosition();
            }
        } else {
            if (adsManager != null && isAdxPlaying) {
                adsManager.resume();
                startAdTimer();
            } else {
                if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
                    nativeAdManager.startCountdown();
                    startAdTimer();
                }
            }
        }
    }

    public void sendDanmaku(String text) {
        if (animeController != null && animeController.isAttached()) {
            animeController.sendDanmaku(text);
        }
    }

    public void setIsFromTimeCode(boolean isFromTimeCode) {
        fromTimeCode = isFromTimeCode;
    }

    public void setTimeCodeJumpPosition(int timeCodeJumpPosition) {
        this.timeCodeJumpPosition = timeCodeJumpPosition;
    }

    /**
     * Maps NATIVE to FIT, FIT_XY to FILL and FIT_WITH_CROP to ZOOM. A toast text is passed on only
     * when shouldNotify is set.
     */
    public void setVideoScaleMode(VideoScaleMode videoScaleMode, boolean shouldNotify) {
        int toastText;

        toastText = 0;

        switch (videoScaleMode) {

            case FIT_WITH_CROP:
                if (shouldNotify) {
                    toastText = R.string.player_controller_switch_video_scale_mode_fit_with_crop;
                }
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, toastText);
                break;

            case FIT_XY:
                if (shouldNotify) {
                    toastText = R.string.player_controller_switch_video_scale_mode_fit_xy;
                }
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_FILL, toastText);
                break;

            case NATIVE:
                if (shouldNotify) {
                    toastText = R.string.player_controller_switch_video_scale_mode_native;
                }
                setVideoScaleMode(AspectRatioFrameLayout.RESIZE_MODE_FIT, toastText);
                break;

            default:
                break;
        }
    }

    /**
     * Re-sizes the reparented layer to the new view size. Failures are ignored.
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
     * Hands the new surface to the player. On API 34 and above the player switches to the surface
     * of a separate layer, which is sized and placed under the view with a fixed frame rate.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player.isReady()) {
            surface = holder.getSurface();
            player.setVideoSurface(surface);
            if (DeviceHelper.isAtLeastUpsideDownCake()) {
                // The layer starts with a zero-size buffer. reparentFixedFrameRateSurface then
                // gives it the view's width and height.
                surfaceControl = new SurfaceControl.Builder()
                        .setName("playback")
                        .setBufferSize(0, 0)
                        .build();
                surface = new Surface(surfaceControl);
                player.setVideoSurface(surface);
                try {
                    reparentFixedFrameRateSurface(viewBinding.surfaceView);
                } catch (Exception ignored) {
                    player.setVideoSurface(surface);
                }
            }
        }
    }

    /**
     * Drops the surface reference and detaches the player from it while the view has no surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player.isReady()) {
            player.clearVideoSurface();
        }
    }

    /**
     * Cycles NATIVE, FIT_XY, FIT_WITH_CROP and back to NATIVE, saves the ordinal, and applies the
     * mode with a toast.
     */
    public void switchVideoScaleMode() {
        VideoScaleMode videoScaleMode;

        if (++this.videoScaleMode >= VideoScaleMode.values().length) {
            this.videoScaleMode = VideoScaleMode.NATIVE.ordinal();
        }

        prefs.edit().putInt("scale_video", this.videoScaleMode).apply();
        videoScaleMode = VideoScaleMode.values()[this.videoScaleMode];
        setVideoScaleMode(videoScaleMode, true);

        if (animeController != null && animeController.isAttached()) {
            animeController.updateVideoScaleButton(this.videoScaleMode);
        }
    }

    /**
     * Saves watch history only while the anime is actually set up and playing.
     */
    public void updateHistory() {
        if (animeController != null && animeController.isAttached() && videoData != null && player.isReady()) {
            videoViewModel.updateWatchedHistory();
        }
    }

    /**
     * Re-applies the layout for the orientation the screen reports now.
     */
    public void updateLayout() {
        int orientation = Static.getScreenOrientation(activity);
        onOrientationChanged(orientation);
    }

    /**
     * Starts a new episode from VideoViewModel's data. It fills the init and anime controllers,
     * marks the token as not ready, and either asks for parent-mode verification or fetches the
     * token; on auto-play it calls onInitPlay 500 ms later.
     */
    public void updateVideoData(boolean isAutoPlay, boolean isAutoPlayFromBreakpoint) {
        videoData = videoViewModel.getVideoData();
        isFromAutoPlay = isAutoPlay;
        isFromAutoPlayBreakpoint = isAutoPlayFromBreakpoint;
        animeData = videoViewModel.getAnimeData();

        // Without anime data nothing is set up and no token request is made.
        boolean isExploded = (animeData == null);
        if (isExploded) {
            return;
        }

        // Episodes are keyed by the video's type. A missing list is logged and stops the setup
        // before the token request.
        List<AnimeEpisode> episodes = (List<AnimeEpisode>) animeData.episodes.get(videoData.type);
        boolean isEpisodeDataSane = (episodes != null);
        if (!isEpisodeDataSane) {
            try {
                AnalyticsParams params;
                final String eventName = "UpdateVideoDataException";

                params = new AnalyticsParams();
                params.put("videoSn", String.valueOf(videoData.sn));
                params.put("animeSn", String.valueOf(animeData.sn));
                Analytics.debugLog(eventName, params);
            } catch (Exception ignored) {
                /* do nothing */
            }
            return;
        }

        initController.setData(videoData);
        initController.setProgressBarVisibility(GONE);
        initController.updateEpisodeData();

        /// set animeController data
        animeController.setTitle(videoData.title);
        animeController.setHasNextVolume(videoData.nextSn > 0);
        animeController.setVideoSn(videoData.sn);
        animeController.setHas1080p(videoData.has1080p);
        animeController.updateEpisodeData();

        // Reset before any request, so onInitPlay waits for this episode's reply rather than the
        // last one's.
        isTokenPrepared.setValue(Boolean.FALSE);

        if (memberViewModel.isParentModeEnabled() && videoViewModel.shouldVerifyParentMode()) {
            verifyParentMode();
        } else {
            fetchToken();

            if (isFromAutoPlay) {
                postDelayed(() -> onInitPlay(), 500);
            }
        }
    }

    /**
     * Only landscape uses the saved mode. Portrait is always NATIVE.
     */
    public void updateVideoScaleMode(int orientation) {
        VideoScaleMode mode;
        boolean isOrientationLandscape;

        isOrientationLandscape = (Configuration.ORIENTATION_LANDSCAPE == orientation);
        mode = isOrientationLandscape ? VideoScaleMode.values()[videoScaleMode] : VideoScaleMode.NATIVE;
        setVideoScaleMode(mode, false);
    }

    /**
     * A toastText of 0 changes the mode without a toast.
     */
    public void setVideoScaleMode(int resizeMode, int toastText) {
        final boolean shouldNotify = (toastText > 0);

        viewBinding.videoFrame.setResizeMode(resizeMode);
        if (!shouldNotify) {
            return;
        }

        final Context context = getContext();
        ToastCompat.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each constructor inflates the layout through init.
     */
    public AnimadVideoView(Context context) {
        super(context);
        init();
    }

    public AnimadVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimadVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shows the resume or time-code notice for the countdown's length, then hides it. The view is
     * looked up when the handler is created and set to null after finishing, so each instance
     * shows once.
     */
    public class BreakpointNoticeHandler extends CountDownHandler {

        public static final int TYPE_BREAKPOINT = 0;
        public static final int TYPE_TIME_CODE = 1;

        // 原本播放進度提示的 TextView
        private TextView breakpointView = findViewById(R.id.play_from_breakpoint_text);
        // 記錄原本的播放進度
        private int positionMs;
        // 記錄顯示類型
        private int noticeType;

        /**
         * @param milliseconds 毫秒為單位的數字
         * @param positionMs   目前的播放進度
         * @param noticeType   是跳轉到 breakpoint 還是 timeCode
         */
        public BreakpointNoticeHandler(long milliseconds, int positionMs, int noticeType) {
            super(milliseconds);

            this.positionMs = positionMs;
            this.noticeType = noticeType;
        }

        // On Android 7.1 the notice is emptied instead of being hidden.
        private void hideViewWorkaroundForAndroid7() {
            breakpointView.setText("");
            breakpointView.setBackgroundResource(android.R.color.transparent);
        }

        /**
         * In full-window landscape the left margin grows by the cutout padding: a 16 px start
         * margin with 80 px padding becomes 96 px. Otherwise only the start margin applies.
         */
        private void applyDisplayCutoutPadding() {
            final Resources res = activity.getResources();
            final int startMargin = res
                    .getDimensionPixelOffset(R.dimen.player_play_from_breakpoint_text_margin_start);
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) breakpointView
                    .getLayoutParams();
            final boolean isLandscapeAndNonMultiWindows = isOrientationLandscape() && !isInMultiWindowMode();
            final int padding = isLandscapeAndNonMultiWindows ? cutoutPadding : 0;

            lp.leftMargin = startMargin + padding;
            breakpointView.setLayoutParams(lp);
        }

        @Override
        public void onFinishCountDown() {
            // Only API level 25 empties the text; every other level hides the view.
            if (Build.VERSION.SDK_INT == 25) {
                hideViewWorkaroundForAndroid7();
            } else {
                breakpointView.setVisibility(View.GONE);
            }

            breakpointView = null;
        }

        /**
         * The text shows the start position in whole seconds: 754000 ms gives 754.
         */
        @Override
        public void onStartCountDown() {
            final int stringId;

            switch (noticeType) {

                case TYPE_BREAKPOINT:
                default:
                    stringId = R.string.player_controller_play_from_breakpoint_notice;
                    break;

                case TYPE_TIME_CODE:
                    stringId = R.string.player_controller_play_from_time_code_notice;
                    break;
            }

            final String timeString = Static.getTimeString(activity, (positionMs / 1000));
            final String text = activity.getString(stringId, timeString);

            breakpointView.setText(text);
            applyDisplayCutoutPadding();
            breakpointView.setVisibility(View.VISIBLE);
            breakpointView.bringToFront();
        }
    }

    /**
     * Ordinals are saved in preferences and used as indexes, so the order of these values matters.
     */
    public enum VideoScaleMode {
        NATIVE,
        FIT_XY,
        FIT_WITH_CROP
    }

    /**
     * Shows one native ad over the player, with a skip button that unlocks after a countdown. The
     * countdown ticks once per second on the main looper. A normal ad waits for a tap on skip at
     * zero; a supplement skips itself.
     */
    public class NativeAdManager implements View.OnClickListener {

        /**
         * 30 s is the full countdown. A supplement starts from 30 minus the seconds already
         * watched.
         */
        private static final int INIT_COUNTDOWN = 30;
        private static final int COUNT_DOWN_INTERVAL_MS = 1000;

        private boolean adAttached;
        private boolean adSkippable;
        private boolean isSupplement;
        private int countdown;
        private NativeAdView nativeAdView;
        private PlayerNativeAdLayoutBinding adViewBinding;
        private String countdownString;
        private ForegroundColorSpan countdownSpan;
        private NativeAdHandler handler;

        /**
         * Each tick lowers countdown by one, redraws the button and schedules the next tick. The
         * first tick comes without delay, so 30 becomes 29 right after start. At zero the ticks
         * stop and the ad becomes skippable.
         */
        public class NativeAdHandler extends Handler {

            static final int MESSAGE_COUNTDOWN = 1;

            public NativeAdHandler() {
                super(Looper.getMainLooper());
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_COUNTDOWN:
                        if (countdown <= 0) {
                            adSkippable = true;
                            return;
                        }
                        countdown -= 1;
                        updateCountdown();
                        sendEmptyMessageDelayed(MESSAGE_COUNTDOWN, COUNT_DOWN_INTERVAL_MS);
                        break;
                    default:
                }
            }
        }

        /**
         * Taps before the countdown ends do nothing.
         */
        private void skipAd() {
            if (!adSkippable) {
                return;
            }
            onNativeAdSkip();
        }

        /**
         * At zero, a supplement ends itself, while a normal ad turns the button into a skip
         * action, focused on TV and colored elsewhere. Above zero, the number inside the format
         * text is colored.
         */
        private void updateCountdown() {
            Resources res;

            if (countdown <= 0) {
                if (isSupplement) {
                    adSkippable = true;
                    skipAd();
                    return;
                } else {
                    if (DeviceHelper.isTVDevice(getContext())) {
                        adViewBinding.skipButton.requestFocus();
                    } else {
                        res = getContext().getResources();
                        adViewBinding.skipButton.setTextColor(res.getColor(R.color.colorAccent));
                    }
                    adViewBinding.skipButton.setText(R.string.player_controller_ad_skip);
                }
            } else {
                int startIndex;
                int endIndex;

                startIndex = 0;
                if (isSupplement) {
                    // For a supplement the colored digits start at index 15. The span covers as
                    // many characters as the number has digits, so 18 colors positions 15 and 16.
                    startIndex = 15;
                }

                endIndex = startIndex + String.valueOf(countdown).length();
                String formattedCountdownString =
                        String.format(countdownString, countdown);
                SpannableString styledCountdownString = new SpannableString(formattedCountdownString);
                styledCountdownString.setSpan(countdownSpan, startIndex, endIndex,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                adViewBinding.skipButton.setText(styledCountdownString);
            }
        }

        /**
         * Moves the ad view into this view, removing it from any previous parent first, and starts
         * the countdown.
         */
        public void attachAd() {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }

            addView(nativeAdView);
            adAttached = true;
            startCountdown();
        }

        /**
         * Releases the ad and all pending ticks. The handler is set to null, so detachAd must not
         * be called afterwards.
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
         * Removes the ad view and stops the ticks. It needs the handler, so it must run before
         * destroy.
         */
        public void detachAd() {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            adAttached = false;
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Binds the ad's assets into a fresh layout; the icon and advertiser appear only when
         * present. The countdown is drawn, and in portrait the player is stretched to vertical
         * full screen before the view is added.
         */
        public void inflateAd(NativeAd nativeAd) {
            LayoutInflater inflater = activity.getLayoutInflater();

            adViewBinding = PlayerNativeAdLayoutBinding.inflate(inflater);
            nativeAdView = adViewBinding.getRoot();
            nativeAdView.setMediaView(adViewBinding.mediaView);

            adViewBinding.headlineView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(adViewBinding.headlineView);

            adViewBinding.bodyView.setText(nativeAd.getBody());
            nativeAdView.setBodyView(adViewBinding.bodyView);

            adViewBinding.callToActionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(adViewBinding.callToActionButton);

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

            // A new ad is never skippable at first, even when the previous one was.
            adSkippable = false;
            adViewBinding.skipButton.setOnClickListener(NativeAdManager.this);
            updateCountdown();

            nativeAdView.setNativeAd(nativeAd);

            viewBinding.progressView.setVisibility(View.GONE);
            if (!isOrientationLandscape()) {
                enterVerticalFullScreen();
            }

            attachAd();
        }

        public boolean isAdAttached() {
            return adAttached;
        }

        @Override
        public void onClick(View view) {
            int id;

            id = view.getId();
            if (R.id.skip_button == id) {
                skipAd();
            }
        }

        /**
         * Puts the countdown into supplement form: 30 minus the seconds already watched, so 12
         * gives 18.
         */
        public void setCountdown(String countdownString, int elapsedSeconds) {
            this.countdownString = countdownString;
            countdown = INIT_COUNTDOWN - elapsedSeconds;
        }

        public void setIsSupplement(boolean supplement) {
            isSupplement = supplement;
        }

        /**
         * The first tick is sent at once. Later ticks follow at COUNT_DOWN_INTERVAL_MS.
         */
        public void startCountdown() {
            handler.sendEmptyMessage(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        public void stopCountdown() {
            handler.removeMessages(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        /**
         * Starts with the full 30 s countdown and the normal skip text. setCountdown changes both
         * for a supplement.
         */
        public NativeAdManager() {
            super();
            int colorPrimary;

            adAttached = false;
            handler = new NativeAdHandler();
            countdownString = getContext().getString(R.string.player_controller_ad_skip_format);
            colorPrimary = ContextCompat.getColor(getContext(), R.color.colorAccent);
            countdownSpan = new ForegroundColorSpan(colorPrimary);
            countdown = INIT_COUNTDOWN;
            adAttached = false;
            isSupplement = false;
        }
    }

    /**
     * On connectivity broadcasts, re-checks the Wi-Fi notice, but only while the player is ready,
     * in STATE_READY and set to play.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action;

            action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            if (!player.isReady()) {
                return;
            }
            if (Player.STATE_READY != player.getPlaybackState()) {
                return;
            }
            if (!player.getPlayWhenReady()) {
                return;
            }
            wifiNotice();
        }

        public ConnectivityReceiver() {
            super();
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

        public ImaAdTask() {
            super();
        }
    }

    /**
     * Given to the danmaku view before prepare. startPos is the position in ms to seek to once
     * preparation ends.
     */
    public class DanmakuDrawHandlerCallback implements AnimadDanmakuDrawHandler.Callback {

        private long startPos;

        public DanmakuDrawHandlerCallback(long startPos) {
            this.startPos = startPos;
        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
            /* do nothing */
        }

        @Override
        public void drawingFinished() {
            /* do nothing */
        }

        /**
         * The seek is moved to the UI thread with runOnUiThread.
         */
        @Override
        public void prepared() {
            activity.runOnUiThread(() -> onPreparedSeek());
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {
            /* do nothing */
        }

        /**
         * Aligns prepared danmaku with startPos once the anime is playing in this view.
         */
        private void onPreparedSeek() {
            danmakuViewModel.updateDanmakuData();

            if (!player.isReady() || animeController == null || !animeController.isAttached()) {
                return;
            }

            animeController.seekDanmakuTo(startPos);
            final boolean isDanmakuEnabled = danmakuViewModel.isShowDanmaku();
            setDanmakuVisibility(isDanmakuEnabled);

            // When danmaku are shown but the player is not set to play, a reload restores the play
            // state through togglePlay, and a first load pauses the danmaku after 200 ms.
            if (!isDanmakuEnabled || player.getPlayWhenReady()) {
                return;
            }
            if (danmakuViewModel.isReloadingDanmaku()) {
                danmakuViewModel.setIsReloadingDanmaku(false);
                animeController.togglePlay();
            } else {
                viewBinding.danmakuView.postDelayed(() -> onPreparedPause(), 200);
            }
        }

        private void onPreparedPause() {
            viewBinding.danmakuView.pause();
        }
    }

    /**
     * Publishes the Ad Manager load result through adManagerRewardedAdStatus. The waiting observer
     * or the next loadAdManagerRewardedAd reacts to it.
     */
    public class AdManagerRewardedAdLoadCallback extends RewardedAdLoadCallback {

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            adManagerRewardedAd = null;
            adManagerRewardedAdError = error;
            adManagerRewardedAdStatus.setValue(AdStatus.FAILED);
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            ad.setImmersiveMode(true);
            adManagerRewardedAd = ad;
            adManagerRewardedAdStatus.setValue(AdStatus.PREPARED);
        }
    }

    /**
     * AdMob counterpart: it publishes through adMobRewardedAdStatus.
     */
    public class AdMobRewardedAdLoadCallback extends RewardedAdLoadCallback {

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            adMobRewardedAd = null;
            adMobRewardedAdError = error;
            adMobRewardedAdStatus.setValue(AdStatus.FAILED);
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            ad.setImmersiveMode(true);
            adMobRewardedAd = ad;
            adMobRewardedAdStatus.setValue(AdStatus.PREPARED);
        }
    }

    /**
     * Follows one showing of the Ad Manager ad. Being shown or failing to show both release the
     * show timeout. On dismissal with a reward, validateAdElapsedTime decides what comes next.
     */
    public class AdManagerRewardedAdCallback
            extends FullScreenContentCallback
            implements OnUserEarnedRewardListener {

        @Override
        public void onAdDismissedFullScreenContent() {
            String eventName;

            eventName = "onRewardedAdClosed";
            Analytics.logEvent(eventName, "AD");

            stopAdTimer();
            isAdxPlaying = false;
            adManagerRewardedAd = null;

            regainPreferredVolume();

            // Without a reward, the rating prompt comes back and a new ad is preloaded, so
            // agreeing again runs the chain again.
            if (isRewarded) {
                validateAdElapsedTime();
                return;
            }

            if (ratingController == null) {
                return;
            }

            ratingController.detach();
            ratingController.attachTo(viewBinding.videoFrame);
            prepareAdManagerRewardedAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            adManagerRewardedAdError = error;
            releaseAdRequestTimeOutHandler();
            handleAdManagerRewardedAdFailedToShow();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // A rewarded ad can be shown once, so the reference is dropped as soon as it appears.
            adManagerRewardedAd = null;
            releaseAdRequestTimeOutHandler();
            handleAdManagerRewardedAdOpened();
        }

        @Override
        public void onUserEarnedReward(RewardItem item) {
            String eventName;

            eventName = "onRewardedAdRewarded";
            Analytics.logEvent(eventName, "AD");

            isRewarded = true;
        }
    }

    /**
     * AdMob counterpart of AdManagerRewardedAdCallback: the same dismissal, reward and timeout
     * handling against the AdMob fields.
     */
    public class AdMobRewardedAdCallback
            extends FullScreenContentCallback
            implements OnUserEarnedRewardListener {

        @Override
        public void onAdDismissedFullScreenContent() {
            String eventName;

            eventName = "onAdMobRewardedAdClosed";
            Analytics.logEvent(eventName, "AD");

            stopAdTimer();
            isAdxPlaying = false;
            adMobRewardedAd = null;

            regainPreferredVolume();

            if (isRewarded) {
                validateAdElapsedTime();
                return;
            }

            if (ratingController == null) {
                return;
            }

            ratingController.detach();
            ratingController.attachTo(viewBinding.videoFrame);
            prepareAdMobRewardedAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            adMobRewardedAdError = error;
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
        public void onUserEarnedReward(RewardItem item) {
            String eventName;

            eventName = "onAdMobRewardedAdRewarded";
            Analytics.logEvent(eventName, "AD");

            isRewarded = true;
        }
    }
}
