package tw.com.lanvotix.android.animad.tv.ui;

import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.leanback.app.VideoSupportFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.leanback.LeanbackPlayerAdapter;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.player.AdController;
import tw.com.lanvotix.android.animad.player.AdTimer;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.tv.player.TVPlayerGlue;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import androidx.preference.PreferenceManager;
import unnamed.PlaybackAction;
import unnamed.TvPlayerGlueHost;

public class TVPlaybackFragment extends VideoSupportFragment {

    private void fetchM3u8() {
        // Nothing to play into yet; the request is not sent.
        if (player == null)
            return;

        RequestParams params = new RequestParams();
        params.put("videoSn",           videoData.sn);
        params.put("deviceid",          prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "4");

        // Captured before the request so the new playlist resumes where playback stood when it was
        // asked for, not when the answer arrives.
        final long lastPosition = player.getCurrentPosition();
        bahamut.get("https://video-service.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                // The response can arrive after the fragment has left its activity; touching views
                // or prefs then would fail, so the result is dropped.
                if (TVPlaybackFragment.getActivity2(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                NetworkHelper.updateCurrentIp();
                // Cleared first so a playlist URL from an earlier response is never reused. If
                // several entries have deviceType 4, the last one wins.
                TVPlaybackFragment.setAnimeUrl(TVPlaybackFragment.this, "");
                JsonObject srcUseCases;
                JsonArray srcUseCasesArray = response.getAsJsonArray("srcUseCases");
                for (JsonElement element : srcUseCasesArray) {
                    srcUseCases = element.getAsJsonObject();
                    String animeUrl = srcUseCases.getAsJsonObject("src").getAsJsonObject().get("playlist").getAsString();
                    final int deviceType = srcUseCases.get("deviceType").getAsInt();
                        switch (deviceType) {
                            // Matches the deviceTypeUseCases value sent in the request.
                            case 4:
                                TVPlaybackFragment.setAnimeUrl(TVPlaybackFragment.this, animeUrl);
                                break;
                    }
                }
                play(TVPlaybackFragment.getAnimeUrl(TVPlaybackFragment.this), lastPosition);

                // The server may hand back a new device id; it is stored so later token and
                // playlist requests send it.
                String deviceId = response.get("deviceid").getAsString();
                TVPlaybackFragment.getPrefs(TVPlaybackFragment.this).edit().putString("device_id", deviceId).apply();
            }

            @Override
            public void onError(int statusCode, String message, List<?> list) {
                if (TVPlaybackFragment.getActivity2(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                switch (statusCode) {
                    case 1011:
                        TVPlaybackFragment.triggerShowIPForbiddenDialog(TVPlaybackFragment.this);
                        break;
                    case 1015:
                        Analytics.debugLog("M3U8 - 資格不符");
                        // Ad state is rebuilt from defaults and the priority cursor rewound, so
                        // the first ad type in the priority list plays, whatever was tried before.
                        TVPlaybackFragment.setAdData(TVPlaybackFragment.this,
                                TVPlaybackFragment.callCreateDefaultAdData(TVPlaybackFragment.this));
                        TVPlaybackFragment.resetCurrentAdPriorityPosition(TVPlaybackFragment.this);
                        AdType adType = (AdType) TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this)
                                .get(TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this));
                        TVPlaybackFragment.callPlayAd(TVPlaybackFragment.this, adType);
                        break;
                }
            }
        });
    }

    private void fetchToken() {
        RequestParams params = new RequestParams();
        params.put("videoSn",       videoData.sn);
        params.put("device",        prefs.getString("device_id", ""));
        params.put("disableDanmu",  true);

        bahamut.get("https://video-service.example/mobile_app/anime/v4/token.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                if (TVPlaybackFragment.getActivity2(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                // Ad lists, watermark flag and sponsor are reset before parsing so ads from a
                // previous video never carry over when the response omits a section.
                TVPlaybackFragment.setMajorAdList(TVPlaybackFragment.this, new ArrayList<>());
                TVPlaybackFragment.setMinorAdList(TVPlaybackFragment.this, new ArrayList<>());
                TVPlaybackFragment.setShowWaterMark(TVPlaybackFragment.this, false);
                TVPlaybackFragment.setSponsorAdData(TVPlaybackFragment.this, null);
                JsonObject adEntity = response.get("ad").getAsJsonObject();
                // An empty sponsor object counts as no sponsor; the watermark is shown only when a
                // logo is present.
                if (adEntity.has("sponsor") && !adEntity.getAsJsonObject("sponsor").isEmpty()) {
                    JsonObject sponsorEntity = adEntity.getAsJsonObject("sponsor");
                    if (sponsorEntity.has("video")) {
                        JsonObject sponsorVideoEntity = sponsorEntity.get("video").getAsJsonObject();
                        TVPlaybackFragment.setSponsorAdData(TVPlaybackFragment.this, new VideoAdData(sponsorVideoEntity));
                    }
                    if (sponsorEntity.has("logo")) {
                        JsonObject sponsorLogoEntity = sponsorEntity.get("logo").getAsJsonObject();
                        TVPlaybackFragment.setShowWaterMark(TVPlaybackFragment.this, true);
                        String logoUrl = sponsorLogoEntity.get("clickUrl").getAsString();
                        String logoImageUrl = sponsorLogoEntity.get("imageUrl").getAsString();
                        float alpha = sponsorLogoEntity.get("alpha").getAsFloat();
                        TVPlaybackFragment.getWatermarkView(TVPlaybackFragment.this).setWaterMark(logoUrl, logoImageUrl, alpha);
                    }
                }
                if (adEntity.has("major")) {
                    for (JsonElement element : adEntity.getAsJsonArray("major")) {
                        TVPlaybackFragment.getMajorAdList(TVPlaybackFragment.this)
                                .add(new VideoAdData(element.getAsJsonObject()));
                    }
                }
                if (adEntity.has("minor")) {
                    for (JsonElement element : adEntity.getAsJsonArray("minor")) {
                        TVPlaybackFragment.getMinorAdList(TVPlaybackFragment.this)
                                .add(new VideoAdData(element.getAsJsonObject()));
                    }
                }

                String deviceId = response.get("deviceid").getAsString();
                TVPlaybackFragment.getPrefs(TVPlaybackFragment.this).edit().putString("device_id", deviceId).apply();

                // The init controller is detached before the rating screen or auto-play starts.
                TVPlaybackFragment.getInitController(TVPlaybackFragment.this).detach();
                // Rating 6 needs age authorization unless it was already granted. Auto-play skips
                // the rating screen only when no such authorization is needed.
                boolean ageAuthRequired = TVPlaybackFragment.getVideoData(TVPlaybackFragment.this).rating == 6
                        && !TVPlaybackFragment.isAgeAuthGranted(TVPlaybackFragment.this);
                if (TVPlaybackFragment.isFromAutoPlay(TVPlaybackFragment.this) && !ageAuthRequired) {
                    TVPlaybackFragment.callOnRatingAgree(TVPlaybackFragment.this);
                } else {
                    TVPlaybackFragment.invokeShowRatingScreen(TVPlaybackFragment.this, ageAuthRequired);
                }
            }

            @Override
            public void onError(int statusCode, String message, List<?> list) {
                if (TVPlaybackFragment.getActivity2(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                switch (statusCode) {
                    case 1014:
                        TVPlaybackFragment.getInitController(TVPlaybackFragment.this).detach();
                        TVPlaybackFragment.showVipOnlyNoticeWith(TVPlaybackFragment.this);
                        break;
                    case 1019:
                        TVPlaybackFragment.getInitController(TVPlaybackFragment.this).detach();
                        TVPlaybackFragment.showVipAgeAuthNoticeWith(TVPlaybackFragment.this, list);
                        break;
                    // Unlike 1014 and 1019, this path leaves the init controller attached and
                    // always asks for age authorization.
                    case 1017:
                        TVPlaybackFragment.invokeShowRatingScreen(TVPlaybackFragment.this, true);
                        break;
                    case 1011:
                        TVPlaybackFragment.triggerShowIPForbiddenDialog(TVPlaybackFragment.this);
                        break;
                }
            }
        });
    }

    public static void callOnRewardedVideoTutorialClick(TVPlaybackFragment fragment, View view, View view1) {
        fragment.onRewardedVideoTutorialClick(view, view1);
    }

    public static boolean isEpisodeViewShown(TVPlaybackFragment fragment) {
        return fragment.isEpisodeViewShown;
    }

    public static void setMinorAdList(TVPlaybackFragment fragment, ArrayList minorAdList) {
        fragment.minorAdList = minorAdList;
    }

    public static void callShowPlaySpeedView(TVPlaybackFragment fragment) {
        fragment.showPlaySpeedView();
    }

    // Returns the position in seconds, or -1 when two minutes or less are left.
    private long getBreakpoint() {
        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();

        // Example: duration 1,500,000 ms at position 1,000,000 ms leaves 500 s, so 1000 is
        // returned; at 1,400,000 ms only 100 s remain and -1 is returned.
        if (duration - currentPosition > 120 * 1000) {
            return currentPosition / 1000;
        } else {
            return -1;
        }
    }

    private long getCurrentDanmakuTime(long currentPosition) {
        // Converts player time to danmaku time by dividing by the speed: 60,000 ms at speed 2.0
        // gives 30,000. A speed of zero would make this Long.MAX_VALUE.
        return (long) (currentPosition / currentPlaySpeed);
    }

    private long getRetryDelayMillis() {
        int min = 0;
        int max = 1000;

        Random random = new Random();
        int randomTime = random.nextInt(max - min) + min;

        // Delay is retryBackoff seconds plus up to 999 ms of jitter, capped at 10 s. With
        // retryBackoff 2 it is 2000 to 2999 ms; from retryBackoff 10 onward it is always 10000.
        return Math.min((retryBackoff * 1000) + randomTime, 10000);
    }

    public static void callOnPrepareAdManagerRewardedAd(TVPlaybackFragment fragment) {
        fragment.onPrepareAdManagerRewardedAd();
    }

    public static boolean isFromAutoPlay(TVPlaybackFragment fragment) {
        return fragment.isFromAutoPlay;
    }

    public static void clearNativeAdManager(TVPlaybackFragment fragment) {
        fragment.nativeAdManager = null;
    }

    public static void callShowProgressView(TVPlaybackFragment fragment) {
        fragment.showProgressView();
    }

    private void handleNoAdToPlay() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        // The no-fill stat is sent once per supplement: setting the timer to 1 marks it started,
        // which also makes isPlayingSupplementAd return true.
        if (adTimer.getCurrentTime() == 0) {
            statAd(adData.sn, false);
            adTimer.setCurrentTime(1);
        }
        prepareAdController();
        adController.startSupplementCountDown();
    }

    private boolean hasNextEpisode() {
        // Episode serial numbers above zero mean a neighbour exists; zero or less means none.
        return videoData.nextSn > 0;
    }

    private boolean hasPrevEpisode() {
        return videoData.prevSn > 0;
    }

    private void hideDanmakuSizeView() {
        if (danmakuSizeView != null && isDanmakuSizeViewShown && danmakuSizeView.isEnabled()) {
            // Slides from its docked place at the bottom of the frame to just below the frame's
            // bottom edge. Runs only when the view exists, is shown and is enabled.
            int fromY = videoFrame.getMeasuredHeight() - danmakuSizeView.getMeasuredHeight();
            int toY = videoFrame.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(danmakuSizeView, "y", fromY, toY);
            animator.setDuration(250);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(danmakuSizeAnimationListener);
            animator.start();
        }
    }

    private void hideDanmakuView() {
        setDanmakuVisibility(false);
    }

    private void hideEpisodeView() {
        if (episodeView != null && isEpisodeViewShown && episodeView.isEnabled()) {
            // Slides out past the right edge of the frame, from its docked place at the frame's
            // right side.
            int fromX = videoFrame.getMeasuredWidth() - episodeView.getMeasuredWidth();
            int toX = videoFrame.getMeasuredWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(episodeView, "x", fromX, toX);
            animator.setDuration(250);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(episodeAnimationListener);
            animator.start();
        }
    }

    private void hidePlaySpeedView() {
        if (playSpeedView != null && isPlaySpeedViewShown && playSpeedView.isEnabled()) {
            // Same slide-down as the danmaku size view, over 250 ms.
            int fromY = videoFrame.getMeasuredHeight() - playSpeedView.getMeasuredHeight();
            int toY = videoFrame.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(playSpeedView, "y", fromY, toY);
            animator.setDuration(250);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(playSpeedAnimationListener);
            animator.start();
        }
    }

    private void hideProgressView() {
        progressBar.setVisibility(View.GONE);
    }

    private void hideProgressWidget() {
        if (progressWidget != null && progressWidget.getVisibility() == View.VISIBLE) {
            progressWidget.setVisibility(View.GONE);
        }
    }

    private void hideQualityView() {
        if (qualityView != null && isQualityViewShown && qualityView.isEnabled()) {
            // Moves on the y axis like the other bottom panels, from docked to just below the
            // frame.
            int fromX = videoFrame.getMeasuredHeight() - qualityView.getMeasuredHeight();
            int toX = videoFrame.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(qualityView, "y", fromX, toX);
            animator.setDuration(250);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(qualityAnimationListener);
            animator.start();
        }
    }

    public static void callPlayFromResolutionItem(TVPlaybackFragment fragment) {
        fragment.playFromResolutionItem();
    }

    public static boolean isPlayServicesAvailable(TVPlaybackFragment fragment) {
        return fragment.isPlayServicesAvailable;
    }

    public static void clearNativeAdTimer(TVPlaybackFragment fragment) {
        fragment.nativeAdTimer = null;
    }

    public static void callShowProgressWidget(TVPlaybackFragment fragment, int value, long position, long duration) {
        fragment.showProgressWidget(value, position, duration);
    }

    private void initializeAdsLoaders() {
        adManagerAdRequest = new AdManagerAdRequest.Builder().build();
        adMobRequest = new AdRequest.Builder().build();

        imaSdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = imaSdkFactory.createImaSdkSettings();
        // Settings are passed into createAdsLoader below, so the language must be set before that
        // call.
        settings.setLanguage("zh_tw");
        adsRequest = imaSdkFactory.createAdsRequest();
        // Any failure while building the IMA loader leaves adsLoader null, so every use must check
        // for null.
        try {
            AdDisplayContainer adDisplayContainer = imaSdkFactory.createAdDisplayContainer();
            adDisplayContainer.setAdContainer(videoFrame);
            adsLoader = imaSdkFactory.createAdsLoader(activity, settings, adDisplayContainer);
            adsLoader.addAdErrorListener(new AdxErrorListener());
            adsLoader.addAdsLoadedListener(new AdxLoadedListener());
        } catch (Exception ignored) {
            adsLoader = null;
        }
    }

    private void initializePlayer() {
        // The third argument is the adapter's position update period in milliseconds.
        playerAdapter = new LeanbackPlayerAdapter(activity, player.getTvPlayer(), 16);
        playerGlueActionListener = new PlayerGlueControlActionListener();
        playStateChangeListener = new PlayStateChangeListener();
        playerGlue = new TVPlayerGlue(activity, playerAdapter, playerGlueActionListener, playStateChangeListener);
        playerGlue.setHost(new TvPlayerGlueHost(TVPlaybackFragment.this));
        playerGlue.setControlsOverlayAutoHideEnabled(true);
    }

    private boolean isAutoPlayNextEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Auto-play of the next episode is on unless the user has turned it off.
        return prefs.getBoolean("prefs_enable_auto_play_next", true);
    }

    private boolean isNotificationPolicyAccessGranted() {
        final NotificationManager manager = (NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationManager.isNotificationPolicyAccessGranted needs API 23 or later.
        return manager.isNotificationPolicyAccessGranted();
    }

    private boolean isPlayingSupplementAd() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        // Any time above zero means a supplement countdown has started.
        return adTimer.getCurrentTime() > 0;
    }

    private boolean isValidateAdElapseCooldown() {
        // True within 5 s of the last validation. With the initial 0 it is false once the device
        // has been up more than 5 s.
        return SystemClock.elapsedRealtime() - lastValidateAdElapsedTimeMs < 5000;
    }

    public static void callOnPrepareAdMobRewardedAd(TVPlaybackFragment fragment) {
        fragment.onPrepareAdMobRewardedAd();
    }

    public static boolean isPlaySpeedViewShown(TVPlaybackFragment fragment) {
        return fragment.isPlaySpeedViewShown;
    }

    public static void setShowWaterMark(TVPlaybackFragment fragment, boolean showWaterMark) {
        fragment.showWaterMark = showWaterMark;
    }

    public static void callShowQualityView(TVPlaybackFragment fragment) {
        fragment.showQualityView();
    }

    public static void callOnVipOnlyAndAgeAuthNoticeClick(TVPlaybackFragment fragment, View view) {
        fragment.onVipOnlyAndAgeAuthNoticeClick(view);
    }

    public static boolean isPlayingAnime(TVPlaybackFragment fragment) {
        return fragment.isPlayingAnime;
    }

    public static void setSponsorAdData(TVPlaybackFragment fragment, VideoAdData sponsorAdData) {
        fragment.sponsorAdData = sponsorAdData;
    }

    public static void callShowR18LoginNotice(TVPlaybackFragment fragment) {
        fragment.showR18LoginNotice();
    }

    public static void callShowAdManagerRewardedAd(TVPlaybackFragment fragment, AdManagerRewardedAdCallback callback) {
        fragment.showAdManagerRewardedAd(callback);
    }

    public static boolean isQualityViewShown(TVPlaybackFragment fragment) {
        return fragment.isQualityViewShown;
    }

    public static void setSurfaceControl(TVPlaybackFragment fragment, SurfaceControl surfaceControl) {
        fragment.surfaceControl = surfaceControl;
    }

    public static void invokeShowRatingScreen(TVPlaybackFragment fragment, boolean ageAuthRequired) {
        fragment.showRatingScreen(ageAuthRequired);
    }

    private void onAnimeDataPrepared(LiveData liveData, RequestStatus status) {
        if (RequestStatus.PREPARED == status
                && activity != null
                && getContext() != null
                && !isDetached()) {

            // Observers are removed first so this setup runs only once per load even if the data
            // is posted again.
            liveData.removeObservers(activity);
            animeData  = videoViewModel.getAnimeData();
            videoData  = videoViewModel.getVideoData();

            ConstantViewModel constantViewModel =
                    new ViewModelProvider(getActivity()).get(ConstantViewModel.class);
            videoViewModel.setVideoTypeList(constantViewModel.getVideoTypeList());

            // Parent mode verification must pass before init play; once verified, the flag lets
            // later loads go straight to play.
            if (memberViewModel.isParentModeEnabled()
                    && videoViewModel.shouldVerifyParentMode()
                    && !isParentModeVerified) {
                verifyParentMode();
            } else {
                initControllerListener.onInitPlay();
            }
        }
    }

    private void playFromResolutionItem() {
        // Resumes playback.
        playerGlue.play();
    }

    private void onResolutionItemClick(View view) {
        // Playback is paused before the dialog opens.
        playerGlue.pause();
        TvPlaybackAlertDialogHelper.showResolutionRestrictionDialog(videoFrame, new PlaybackAction(this, 8));
    }

    private void showAdjustedToastAndStop(String message) {
        // The toast is shown before the player stops, so the message still appears if stopping
        // changes the screen.
        showAdjustedToast(message, Toast.LENGTH_SHORT);
        player.stop();
    }

    private void playAndHideEpisode(View view) {
        playerGlue.play();
        hideEpisodeView();
        // Plays on, closes the episode list and hides the controls together so the video is left
        // unobstructed.
        hideControlsOverlay(true);
    }

    private void showAdManagerRewardedAd(AdManagerRewardedAdCallback callback) {
        // The same callback serves as the full-screen content callback and the reward listener.
        // The rewarded ad must already be loaded, since it is used without a null check.
        adManagerRewardedAd.setFullScreenContentCallback(callback);
        adManagerRewardedAd.show(activity, callback);
    }

    private void showAdMobRewardedAd(AdMobRewardedAdCallback callback) {
        // Same contract as the Ad Manager rewarded ad above.
        adMobRewardedAd.setFullScreenContentCallback(callback);
        adMobRewardedAd.show(activity, callback);
    }

    private void retryFetchM3u8() {
        fetchM3u8();
        // The backoff doubles after the request is sent, so this fetch uses the old value and the
        // next delay uses the doubled one, e.g. 1, 2, 4, 8 seconds before the 10 s cap.
        retryBackoff *= 2L;
    }

    private PlayerManager           player;
    private LeanbackPlayerAdapter   playerAdapter;
    private TVPlayerGlue            playerGlue;
    private PlayStateChangeListener playStateChangeListener;
    private PlayerGlueControlActionListener     playerGlueActionListener;
    private InitControllerListener  initControllerListener;
    private TVBaseActivity          activity;
    private SharedPreferences       prefs;
    private NativeAdManager         nativeAdManager;
    private SurfaceControl          surfaceControl;
    private LinearLayout            playSpeedView;
    private LinearLayout            qualityView;
    private LinearLayout            danmakuSizeView;
    private ViewGroup               progressWidget;
    private AspectRatioFrameLayout  videoFrame;
    private ProgressBar             progressBar;
    private View                    episodeView;
    private AdController            adController;
    private AdTimer                 adTimer;
    private TvMemberViewModel       memberViewModel;
    private Timer                   nativeAdTimer;
    private VideoViewModel          videoViewModel;
    private AnimadAccount           bahamut;
    private AdManagerAdRequest      adManagerAdRequest;
    private RewardedAd              adManagerRewardedAd;
    private AdRequest               adMobRequest;
    private RewardedAd              adMobRewardedAd;
    private AdsLoader               adsLoader;
    private AdsRequest              adsRequest;
    private ImaSdkFactory           imaSdkFactory;

    /**
     * Divisor for danmaku timing; it must not be zero.
     */
    private float           currentPlaySpeed;
    private VideoAdData     adData;
    private VideoAdData     sponsorAdData;
    private AnimeData       animeData;
    private VideoData       videoData;
    private List<VideoAdData>   minorAdList;

    /**
     * Zero means no ad validation has happened yet.
     */
    private long lastValidateAdElapsedTimeMs = 0L;
    /**
     * Seconds used as the retry delay base; doubled on each playlist retry.
     */
    private long retryBackoff;

    private boolean isEpisodeViewShown;
    private boolean isFromAutoPlay;
    private boolean isPlayingAnime;
    private boolean isPlaySpeedViewShown;
    private boolean isQualityViewShown;
    private boolean isDanmakuSizeViewShown;
    private boolean showWaterMark;
    private boolean isParentModeVerified;
    private boolean isPlayServicesAvailable;

    /**
     * Both callbacks are intentionally empty; play-state changes need no handling here.
     */
    public class PlayStateChangeListener implements TVPlayerGlue.OnPlayStateChangeListener{

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }
    }
}
