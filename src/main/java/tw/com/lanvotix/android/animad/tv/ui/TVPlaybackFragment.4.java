package tw.com.lanvotix.android.animad.tv.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.leanback.app.VideoSupportFragment;
import androidx.lifecycle.LiveData;
import androidx.media3.ui.AspectRatioFrameLayout;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsKt;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.IAnimadDanmakuView;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.tv.player.TVPlayerGlue;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import androidx.preference.PreferenceManager;
import unnamed.FragmentRunnable;

/**
 * Leanback playback screen that plays one pre-roll ad (sponsor ad, or the first usable entry of
 * adPriorityList) and then requests the anime stream. Every ad path that cannot play falls through
 * playAdWithNextPriority.
 */
public class TVPlaybackFragment extends VideoSupportFragment {
    // 介面相關
    private TVBaseActivity activity;
    private AspectRatioFrameLayout videoFrame;
    private IAnimadDanmakuView danmakuView;
    private TVPlayerGlue playerGlue;
    private ProgressBar progressBar;

    // 播放相關元件
    private PlayerManager player;

    // ViewModel
    private VideoViewModel videoViewModel;
    private TvMemberViewModel memberViewModel;
    private DanmakuViewModel danmakuViewModel;

    // 資料相關物件
    private VideoData videoData;
    private VideoAdData adData;
    private VideoAdData sponsorAdData;

    // 播放相關
    private List<AdType> adPriorityList = new ArrayList<>();
    private int currentAdPriorityPosition = 0;
    private boolean isRewarded;
    private long retryBackoff;
    private boolean isAgeAuthGranted;
    private boolean isRatingScreenShown;
    private boolean isRewardTutorialShown;

    // model相關
    private SharedPreferences prefs;
    private AnimadAccount bahamut;

    // 延遲請求
    private final Handler handler = new Handler(Looper.getMainLooper());


    ///////////////////
    /// Rewarded Ad ///
    ///////////////////

    // 廣告相關變數
    private AdManagerAdRequest adManagerAdRequest;
    private RewardedAd adManagerRewardedAd;
    private AdError adManagerRewardedAdError;

    private AdRequest adMobRequest;
    private RewardedAd adMobRewardedAd;
    private AdError adMobRewardedAdError;

    private boolean hasPreloadRewardedAd;
    private boolean isAdManagerRewardedAdEnabled;
    private boolean isAdMobRewardedAdEnabled;

    // 廣告播放狀態監聽
    private AdsLoader adsLoader;
    private AdsRequest adsRequest;
    private boolean isPlayServicesAvailable;

    // 原生廣告
    private NativeAdListener nativeAdListener;
    private NativeAdManager nativeAdManager;

    // 動畫廣告
    private List<VideoAdData> majorAdList;
    private List<VideoAdData> minorAdList;


    /**
     * Only stores the outcome. loadAdMobRewardedAd reads these fields later, so an ad still
     * loading at that moment counts as unavailable.
     */
    public class AdMobRewardedAdLoadCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            adMobRewardedAdError = error;
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            adMobRewardedAd = rewardedAd;
        }
    }

    /**
     * Same pattern as the AdMob callback. A null ad with a set error is only logged before moving
     * on.
     */
    public class AdManagerRewardedAdLoadCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            adManagerRewardedAdError = error;
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            adManagerRewardedAd = rewardedAd;
        }
    }

    //////////////////////////
    /// Interface callback ///
    //////////////////////////

    private void requestAdManagerRewardedAd() {
        RewardedAd.load(activity, activity.getString(R.string.rewarded_video_ad_unit_id), adManagerAdRequest,
                new AdManagerRewardedAdLoadCallback());
    }

    private void requestAdMobRewardedAd() {
        RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_video_ad_unit_id), adMobRequest,
                new AdMobRewardedAdLoadCallback());
    }

    private void onMemberDataUpdated() {
        isAgeAuthGranted = memberViewModel.isAgeAuthGranted();
        // 確保獎勵廣告只預先載入一次
        if (memberViewModel.getMemberType() != -2 && !memberViewModel.isMemberVIP() && !hasPreloadRewardedAd) {
            // The flag is set before the loads start, so a repeated member update cannot start a
            // second preload.
            hasPreloadRewardedAd = true;
            prepareAdManagerRewardedAd();
            prepareAdMobRewardedAd();
        }
    }

    private void onQualityLoginClick(View view) {
        if (playerGlue != null && playerGlue.isPlaying()) {
            playerGlue.pause();
        }
        hideQualityView();
        bahamut.loginTV(activity);
    }

    private void onAutoPlayNextConfirmed() {
        resetVideoWatchRecord();
        skipToNext();
    }

    private void onIpForbiddenDialogDismissed() {
        activity.finish();
    }

    private void onR18LoginConfirmed() {
        bahamut.loginTV(activity);
    }

    private void onR18LoginCancelled() {
        activity.finish();
    }

    private void onRewardedVideoTutorialConfirmed(View tutorialView, View clickedView) {
        // Persisted so the tutorial is not shown again, then the ad round resumes at the current
        // priority position.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_rewarded_video_tutorial", false).apply();
        tutorialView.setVisibility(View.GONE);
        videoFrame.removeView(tutorialView);
        progressBar.setVisibility(View.VISIBLE);
        isRewardTutorialShown = false;
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        if (AdType.AD_MANAGER_REWARDED == adType) {
            playAdManagerRewardedAd();
            return;
        }
        if (AdType.AD_MOB_REWARDED == adType) {
            playAdMobRewardedAd();
            return;
        }
        // Non-rewarded types are not played here. The round advances to the next priority instead.
        playAdWithNextPriority();
    }

    private void onVipOnlyAndAgeAuthPurchaseClick(View view) {
        startIapActivity();
    }

    private void onVipOnlyAndAgeAuthBackClick(View view) {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void onVipOnlyPurchaseClick(View view) {
        startIapActivity();
    }

    private void onCurrentIpFetched(String source, String ip) {
        // A changed IP renews the token and records the new IP instead of blocking. Only an
        // unchanged IP blocks playback.
        if (NetworkHelper.hasIpChanged(ip)) {
            renewToken();
            NetworkHelper.updateCurrentIp(ip);
            return;
        }
        blockVideoPlay(source);
    }

    private void onAnimeResponseCode403() {
        Analytics.debugLog("onAnimeResponse403");
        // Retries stop once retryBackoff exceeds 32. Until then the request is retried after
        // getRetryDelayMillis.
        if (retryBackoff > 32) {
            showAdjustedToast(getString(R.string.player_controller_on_response_403_error), Toast.LENGTH_SHORT);
            return;
        }
        new Handler().postDelayed(new FragmentRunnable(this, 2), getRetryDelayMillis());
    }

    private void onRatingAgree() {
        // A tap before the player is ready is ignored, and the rating screen stays up.
        if (player != null && player.isReady()) {
            dismissRatingScreen();
            initializePlayer();
            videoViewModel.setShouldRefreshHistory(true);
            logPreparePlayingAnimeEvent();
            playAd();
        }
    }

    private void onRatingDisagree() {
        dismissRatingScreen();
        activity.finish();
    }

    private void logPreparePlayingAnimeEvent() {
        String memberType = AnalyticsKt.getAnalyticsMemberTypeString(memberViewModel.getMemberType());
        Analytics.logEvent("準備播放動畫", "播放頁",
                new AnalyticsParams().put("memberType", memberType));
    }

    /**
     * Static accessors give code outside this class access to private members.
     */
    public static void accessOnAnimeDataFetched(TVPlaybackFragment fragment, LiveData data, RequestStatus status) {
        fragment.onAnimeDataFetched(data, status);
    }

    public static boolean accessIsRatingScreenShown(TVPlaybackFragment fragment) {
        return fragment.isRatingScreenShown;
    }

    public static void accessBlockVideoPlay(TVPlaybackFragment fragment, String source) {
        fragment.blockVideoPlay(source);
    }

    public static void accessShowVipOnlyAndAgeAuthNotice(TVPlaybackFragment fragment, List list) {
        fragment.showVipOnlyAndAgeAuthNotice(list);
    }

    public static void accessOn1080pResolutionItemClick(TVPlaybackFragment fragment, View view) {
        fragment.on1080pResolutionItemClick(view);
    }

    public static boolean accessIsRewardTutorialShown(TVPlaybackFragment fragment) {
        return fragment.isRewardTutorialShown;
    }

    public static void accessBuildDanmakuSizeView(TVPlaybackFragment fragment) {
        fragment.buildDanmakuSizeView();
    }

    public static void accessShowVipOnlyNotice(TVPlaybackFragment fragment) {
        fragment.showVipOnlyNotice();
    }

    public static void accessOnIpForbiddenDialogDismissed(TVPlaybackFragment fragment) {
        fragment.onIpForbiddenDialogDismissed();
    }

    public static boolean accessIsRewarded(TVPlaybackFragment fragment) {
        return fragment.isRewarded;
    }

    public static void accessBuildEpisodeView(TVPlaybackFragment fragment) {
        fragment.buildEpisodeView();
    }

    public static void accessSkipImaAd(TVPlaybackFragment fragment) {
        fragment.skipImaAd();
    }

    public static void accessShowAdMobRewardedAd(TVPlaybackFragment fragment, AdMobRewardedAdCallback callback) {
        fragment.showAdMobRewardedAd(callback);
    }

    public static List accessMajorAdList(TVPlaybackFragment fragment) {
        return fragment.majorAdList;
    }

    public static void accessBuildPlaySpeedView(TVPlaybackFragment fragment) {
        fragment.buildPlaySpeedView();
    }

    public static void accessSkipNativeAd(TVPlaybackFragment fragment) {
        fragment.skipNativeAd();
    }

    private void playAd() {
        progressBar.setVisibility(View.VISIBLE);
        if (isNotificationPolicyAccessGranted()) cutAdVolume();

        // Null lists mean the ad data has not arrived yet. The call returns with the progress bar
        // left visible.
        if (majorAdList == null || minorAdList == null) {
            return;
        } else if (sponsorAdData == null && majorAdList.isEmpty() && minorAdList.isEmpty()) {
            playAnime();
            return;
        }

        // A sponsor ad takes precedence over the whole priority list.
        if (sponsorAdData != null) {
            adData = sponsorAdData;
            playSponsorAd();
            return;
        }

        adData = createDefaultAdData();
        // Each new round starts from the highest priority.
        currentAdPriorityPosition = 0;

        if (shouldShowRewardedVideoTutorial()) {
            showRewardedVideoTutorial();
            return;
        }
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        playAd(adType);
    }

    private void playImaAd() {
        if (adsLoader == null) {
            playAdWithNextPriority();
            return;
        }
        Analytics.logEvent("onImaAdRequest", "AD");
        loadImaAd();
    }

    private void loadImaAd() {
        if (activity == null) {
            return;
        }

        // The remote-config tag must hold one format slot for the current time, so every request
        // URL differs.
        final String imaTag = String.format(RemoteConfigManager.getInstance().getImaAdTag(), System.currentTimeMillis());

        adsRequest.setAdTagUrl(imaTag);
        checkImaRequestTimeout();
        adsLoader.requestAds(adsRequest);
    }

    private void playNativeAd() {
        Analytics.logEvent("onPreRollNativeAdRequest", "AD");
        // The load runs on the UI thread. The timeout check is armed right after posting it.
        activity.runOnUiThread(new FragmentRunnable(this, 12));
        checkNativeAdRequestTimeout();
    }

    private void loadNativeAd() {
        if (activity == null) {
            return;
        }
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).setClickToExpandRequested(false)
                .build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .setRequestMultipleImages(true).build();
        // The manager is reused across loads. The listener is replaced for each load.
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }
        nativeAdListener = new NativeAdListener();
        new AdLoader.Builder(activity, activity.getString(R.string.player_pre_native_ad_unit_id))
                .forNativeAd(nativeAdListener).withAdListener(nativeAdListener).withNativeAdOptions(nativeAdOptions)
                .build()
                .loadAd(new AdManagerAdRequest.Builder().build());
    }

    private void playGoogleAd() {
        if (adsLoader == null) {
            playAdWithNextPriority();
            return;
        }

        Analytics.logEvent("onImaAdRequest", "AD");
        loadAdxVastAd();
        checkImaRequestTimeout();
    }


    private void playAdWithNextPriority() {
        // Past the last entry, handleNoAdToPlay decides what follows.
        currentAdPriorityPosition += 1;
        if (currentAdPriorityPosition >= adPriorityList.size()) {
            handleNoAdToPlay();
        } else {
            playAd(adPriorityList.get(currentAdPriorityPosition));
        }
    }

    private void loadAdxVastAd() {
        String adTag;
        try {
            // Fragment.getString throws IllegalStateException when the fragment is not attached.
            // The empty tag then skips to the next priority.
            adTag = getString(R.string.ima_ad_tag_url, String.valueOf(videoData.sn), System.currentTimeMillis());
        } catch (IllegalStateException e) {
            adTag = "";
        }
        if (TextUtils.isEmpty(adTag)) {
            playAdWithNextPriority();
            return;
        }
        adsRequest.setAdTagUrl(adTag);
        adsLoader.requestAds(adsRequest);
    }

    private void playAdManagerRewardedAd() {
        if (!isAdManagerRewardedAdEnabled) {
            playAdWithNextPriority();
            return;
        }
        Analytics.logEvent("onRewardedAdRequest", "AD");
        // Any exception while showing the rewarded ad moves to the next priority instead of
        // stalling the round.
        try {
            loadAdManagerRewardedAd();
        } catch (Exception e) {
            playAdWithNextPriority();
        }
    }

    // Play Animad ad contents.
    private void playAnimadAd() {
        Analytics.logEvent("onAnimadAdRequest", "AD");

        handler.post(new FragmentRunnable(this, 5));
    }

    private void loadAnimadAd() {
        if (minorAdList.isEmpty()) {
            playAdWithNextPriority();
            return;
        }
        // The counter is only read here and picks an ad round-robin. For example, counter 5 with 3
        // ads gives index 2.
        int adCounter = prefs.getInt("player_ad_counter", 0);
        adData = minorAdList.get(adCounter % minorAdList.size());

        prepareAdController();
        play(adData.adUrl);
        Analytics.logEvent("onAnimadAdPlay", "AD");
    }

    private void loadDanmaku(JsonArray danmakuData) {
        danmakuView.prepare(danmakuViewModel.createDanmakuParser(danmakuData), danmakuViewModel.getDanmakuContext());
    }

    // Start playing video.
    private void playAnime() {
        // Cleared so a later ad round treats these rewarded ads as not loaded.
        adManagerRewardedAd = null;
        adMobRewardedAd = null;

        player = videoViewModel.getPlayerManager();
        player.stop();
        progressBar.setVisibility(View.VISIBLE);

        // Restores the volume that playAd cut while ads played.
        if (isNotificationPolicyAccessGranted()) regainPreferredVolume();

        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "4");

        bahamut.get("https://api.streaming.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {

                // The response may arrive after the fragment left its activity. Returning early
                // keeps views and context untouched.
                if (activity == null || getContext() == null || isDetached()) {
                    return;
                }

                NetworkHelper.updateCurrentIp();

                // Stays empty when no use case has deviceType 4. If several match, the last one
                // wins.
                mediaUrl = "";

                JsonArray useCases = response.getAsJsonArray("srcUseCases");

                for (JsonElement element : useCases) {
                    JsonObject srcUseCase = element.getAsJsonObject();
                    JsonObject srcUrlObject = srcUseCase.getAsJsonObject("src").getAsJsonObject();
                    String srcUrl = srcUrlObject.get("playlist").getAsString();
                    int type = srcUseCase.get("deviceType").getAsInt();
                    if (type == 4) {
                        mediaUrl = srcUrl;
                    }
                }

                // device id
                String deviceId = response.get("deviceid").getAsString();
                // Stored so the next stream request sends the device id the server returned.
                prefs.edit().putString("device_id", deviceId).apply();

                if (isShowWatermark) {
                    watermarkView.attachTo(videoFrame);
                }

                // The local history wins only when its timestamp is newer than the server
                // breakpoint timestamp.
                int compareValue = videoViewModel.getLocalHistoryTimeStamp().compareTo(videoData.breakpointTimeStamp);
                long breakPoint = compareValue > 0 ? videoViewModel.getLocalHistory() : videoData.breakpoint;
                // Duration is in minutes. For example, 24 min gives 1,440,000 ms, so a breakpoint
                // above 1,320,000 ms restarts at 0.
                long videoDurationInMillis = videoData.duration * 60 * 1000L;
                // 剩不到兩分鐘時從頭播放
                boolean isOutOfBound = breakPoint > videoDurationInMillis - 120000L;
                if (playFromStart || isOutOfBound) {
                    breakPoint = 0;
                }

                // The listener is added only to a ready player.
                if (player.isReady()) {
                    player.addListener(playerListener);
                }
                initializePlayer();

                play(mediaUrl, breakPoint);

                // 開始播放
                boolean isDanmakuShown = danmakuViewModel.isShowDanmaku();
                setDanmakuVisibility(isDanmakuShown);

                // An unprepared danmaku view gets a callback instead, and the start happens later
                // through that callback.
                boolean isDanmakuViewPrepared = danmakuView.isPrepared();
                if (isDanmakuViewPrepared) {
                    danmakuView.start(breakPoint);
                    if (isDanmakuShown) {
                        // Danmaku follows the player's play/pause state so the two stay in step.
                        boolean playWhenReady = player.getPlayWhenReady();
                        if (playWhenReady) danmakuView.resume();
                        else danmakuView.pause();
                    }
                } else {
                    danmakuView.setCallback(new DanmakuDrawHandlerCallback());
                }
            }

            @Override
            public void onError(int statusCode, String message, List<?> responseBody) {
                if (activity == null || getContext() == null || isDetached()) {
                    return;
                }
                switch (statusCode) {
                    // 1011 goes through the 403 retry path. Other unlisted codes are ignored.
                    case 1011:
                        onAnimeResponseCode403();
                        break;
                    case 1015:
                        Analytics.debugLog("M3U8 - 資格不符");
                        // 1015 restarts ad selection from fresh default ad data and skips the
                        // current priority entry.
                        adData = createDefaultAdData();
                        currentAdPriorityPosition++;
                        playAd(adPriorityList.get(currentAdPriorityPosition));
                        break;
                }
            }
        });

    }


    ///////////////////
    /// Rewarded Ad ///
    ///////////////////

    private void loadAdManagerRewardedAd() {
        if (adManagerRewardedAd != null) {
            Analytics.logEvent("onRewardedAdLoaded", "AD");
            if (activity != null) {
                // Reset before showing, so a reward from an earlier ad does not count for this
                // one.
                isRewarded = false;
                final AdManagerRewardedAdCallback adManagerRewardedAdCallback =
                        new AdManagerRewardedAdCallback();

                activity.runOnUiThread(new AdRewardRunnable(this, adManagerRewardedAdCallback, 0));
                progressBar.setVisibility(View.GONE);
                // Without Play Services the auto-skip workaround is started.
                if (!isPlayServicesAvailable) {
                    AdManagerRewardedAdCallback.startAutoSkipWorkAround(adManagerRewardedAdCallback);
                }
                statAd(-1, false);
            }
        } else {
            if (adManagerRewardedAdError != null) {
                Analytics.logAdError("onRewardedAdFailedToLoad", adManagerRewardedAdError);
            }
            // With no activity nothing follows, and the ad round ends here.
            if (activity != null) {
                playAdWithNextPriority();
            }
        }
    }

    private void loadAdMobRewardedAd() {
        if (adMobRewardedAd != null) {
            Analytics.logEvent("onAdMobRewardedAdLoaded", "AD");
            if (activity != null) {
                // Same reset as the Ad Manager path, so only this ad's reward counts.
                isRewarded = false;
                final AdMobRewardedAdCallback adMobRewardedAdCallback =
                        new AdMobRewardedAdCallback();


                activity.runOnUiThread(new AdRewardRunnable(this, adMobRewardedAdCallback, 1));
                progressBar.setVisibility(View.GONE);
                // Same Play Services workaround as the Ad Manager path.
                if (!isPlayServicesAvailable) {
                    AdMobRewardedAdCallback.startAutoSkipWorkAround(adMobRewardedAdCallback);
                }
                statAd(-1, false);
            }
        } else {
            if (adMobRewardedAdError != null) {
                Analytics.logAdError("onAdMobRewardedAdFailedToLoad", adMobRewardedAdError);
            }
            if (activity != null) {
                playAdWithNextPriority();
            }
        }
    }

    private void playAdMobRewardedAd() {
        if (!isAdMobRewardedAdEnabled) {
            playAdWithNextPriority();
            return;
        }
        Analytics.logEvent("onAdMobRewardedAdRequest", "AD");
        try {
            loadAdMobRewardedAd();
        } catch (Exception e) {
            playAdWithNextPriority();
        }
    }

    private void pauseDanmaku() {
        // Pausing an unprepared view is skipped.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }
}
