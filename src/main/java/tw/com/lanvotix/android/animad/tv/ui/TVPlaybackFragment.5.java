package tw.com.lanvotix.android.animad.tv.ui;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.leanback.app.VideoSupportFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.ui.AspectRatioFrameLayout;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.player.AdController;
import tw.com.lanvotix.android.animad.player.AdTimer;
import tw.com.lanvotix.android.animad.player.InitController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.VideoWatchRecorder;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuView;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.IAnimadDanmakuView;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.view.WatermarkView;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import androidx.preference.PreferenceManager;
import unnamed.FragmentTask;

public class TVPlaybackFragment extends VideoSupportFragment {

    private boolean isAdxAdPlaying;
    private boolean isAdManagerRewardedAdEnabled;
    private boolean isAdMobRewardedAdEnabled;
    private AnimeData animeData;
    private TVBaseActivity activity;
    private AnimadAccount bahamut;
    private SqliteHelper sqlite;
    private PlayerManager player;
    private VideoData videoData;
    private long videoSn;
    private AspectRatioFrameLayout videoFrame;
  
    private ProgressBar progressBar;
    private ElapseTimer elapseTimer;
    private AdController adController;
    private InitController initController;
    private SurfaceControl surfaceControl;
    private InitControllerListener initControllerListener;
    private SurafaceHolderCallback surfaceHolderCallback;
    private WatermarkView watermarkView;
    private boolean isPlayingAnime;
    private SharedPreferences prefs;

    private LinearLayout playSpeedView;
    private LinearLayout danmakuSizeView;
    private View ratingComposeView;

    private float currentPlaySpeed;
    private float currentDanmakuSize;
    private boolean currentAdaptive;
    private boolean trackAdaptive;
    private int preferredVolume;

    private IAnimadDanmakuView danmakuView;
    private DanmakuViewModel danmakuViewModel;
    private AutoPlayNextHandler autoPlayNextHandler;
    private boolean hasRecordWatch;
    private AdsManager adsManager;
    private boolean isPlayServicesAvailable;
    private RewardedAd adMobRewardedAd;
    private RewardedAd adManagerRewardedAd;
    private NativeAdListener nativeAdListener;
    private NativeAdManager nativeAdManager;

    private boolean isRewarded;
    private AdTimer adTimer;
    private boolean isRewardTutorialShown;
    private View episodeView;
    private int bottomDanmakuHeight;
    private boolean isFromAutoPlay;
    private boolean isParentModeVerified;
    private VideoViewModel videoViewModel;
    private List<VideoAdData> majorAdList;
    private List<VideoAdData> minorAdList;
    private VideoAdData adData;
    private TvMemberViewModel memberViewModel;
    private boolean hasCutAdVolume = false;
    private long retryBackoff;
    private List<AdType> adPriorityList = new ArrayList<AdType>();

    /**
     * Counts whole seconds of playback on the given looper and calls elapse() once every 60 ticks;
     * only one pending tick chain is kept at a time.
     */
    public class ElapseTimer extends Handler {
        public static final int MESSAGE_ELAPSE = 1;
        public static final int DELAY = 1000;
        private int playedTime = 0;
        private int reportTime = 0;

        public ElapseTimer(Looper looper) {
            super(looper);
        }

        public void resetPlayedTime() {
            playedTime = 0;
            reportTime = 0;
        }

        /**
         * Ticks are one second apart, so 90 ticks return 90000 ms.
         */
        public long getPlayedTime() {
            return playedTime * 1000L;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops a tick while another is already queued, so repeated starts cannot run two
            // chains and count seconds twice.
            if (!hasMessages(MESSAGE_ELAPSE) && msg.what == MESSAGE_ELAPSE) {
                playedTime++;
                reportTime++;
                // reportTime restarts at 0 after each report, so elapse() fires at 60, 120, 180
                // seconds of ticking, and so on.
                if (reportTime % 60 == 0) {
                    elapse();
                    reportTime = 0;
                }
                sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
            }
        }
    }

    /**
     * Logging in or out restarts playback of the same sn, so the session reloads with the new
     * account state.
     */
    public class LoginStateChangeListener implements TVPlaybackActivity.OnLoginStateChangeListener {
        @Override
        public void onLoggedIn() {
            startPlaybackActivity(getVideoSn(TVPlaybackFragment.this));
        }

        @Override
        public void onLoggedOut() {
            startPlaybackActivity(getVideoSn(TVPlaybackFragment.this));
        }
    }

    private void playSelfOfferAd() {
        Analytics.logEvent("playSelfOfferAd", "AD");

        if (majorAdList.isEmpty()) {
            playAdWithNextPriority();
        } else {
            // The counter is kept in prefs, so ads rotate across sessions; with 3 ads and a stored
            // counter of 7, index 1 is played and 8 is saved.
            int counter = prefs.getInt("player_ad_counter", 0);
            adData = majorAdList.get(counter % majorAdList.size());
            ++counter;
            prefs.edit().putInt("player_ad_counter", counter).apply();

            // The counter has already advanced, so a skipped facebook entry still uses up its turn
            // in the rotation.
            if ("facebook".equals(adData.type)) {
                // skip facebook ad
                adData.sn = -1;
                playAdWithNextPriority();
            } else {
                prepareAdController();
                play(adData.adUrl);

                Analytics.logEvent("onSelfOfferAdLoaded", "AD");
            }
        }
    }

    private void playSponsorAd() {
        prepareAdController();
        play(adData.adUrl);
    }

    private void playSupplementAd() {
        playNativeAd();
    }

    private void prepareAdController() {
        // Does nothing without a player, because the controller needs one to drive the ad.
        if (null == player) {
            return;
        }
        if (null == adController) {
            adController = new AdController(activity);
        } else {
            adController.resetCountdown();
        }
        adController.setIsSupplement(false);

        if (null != adTimer) {
            int currentTime = adTimer.getCurrentTime();
            // A remaining ad timer turns this into a supplement ad with a countdown that starts
            // from the time left.
            if (currentTime > 0) {
                adController.setCountdown(getContext().getString(R.string.ad_countdown_supplement_text), currentTime);
                adController.setIsSupplement(true);
            }
        }

        // Detaching first keeps the controller from being added to videoFrame twice when it is
        // reused.
        adController.detach();
        adController.setAdData(adData);
        adController.setPlayer(player);
        adController.attachTo(videoFrame);
    }

    private void prepareAdMobRewardedAd() {
        if (!isAdMobRewardedAdEnabled) {
            return;
        }
        // Any failure while posting the load leaves no rewarded ad, so callers see null.
        try {
            activity.runOnUiThread(new FragmentTask(this, 10));
        } catch (Exception e) {
            adMobRewardedAd = null;
        }
    }

    private void prepareAdManagerRewardedAd() {
        if (!isAdManagerRewardedAdEnabled) {
            return;
        }
        try {
            activity.runOnUiThread(new FragmentTask(this, 9));
        } catch (Exception e) {
            adManagerRewardedAd = null;
        }
    }

    private void prepareAutoPlayNext() {
        // Runs at most once while a countdown handler exists, and never without a next episode.
        if (!hasNextEpisode() || autoPlayNextHandler != null) {
            return;
        }
        if (shouldShowAutoPlayNextConfirmView()) {
            showAutoPlayNextConfirm();
        } else {
            autoPlayNextHandler = new AutoPlayNextHandler(activity, Looper.getMainLooper());
            AutoPlayNextHandler.beginCountdown(autoPlayNextHandler);
        }
    }

    private void prepareMediaForPlaying(String url, long position) {
        MediaMetadata metadata = new MediaMetadata.Builder()
                .setTitle(videoData.title)
                .setArtworkUri(Uri.parse(videoData.imageUrl))
                .build();
        // The URL doubles as the media id, and the MIME type is always HLS.
        MediaItem media = new MediaItem.Builder()
                .setMediaId(url)
                .setMediaMetadata(metadata)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build();
        // An attached ad controller means this URL is an ad, so it goes through the ad path
        // instead of the episode path.
        if (adController != null && adController.isAttached()) {
            player.prepareAdPlayback(media, position, true);
        } else {
            player.prepareAnimePlayback(media, position, true);
        }
    }

    private void recordVideoWatch() {
        // Records at most once until resetController clears the flag.
        if (hasRecordWatch) {
            return;
        }
        if (videoViewModel != null && player != null) {
            // Floors to whole minutes: 125000 ms gives 125 s, then 2 min.
            long sec = player.getCurrentPosition() / 1000;
            long min = sec / 60;
            videoViewModel.recordVideoWatch(min);
        }
        // Set even when nothing was sent, so a missing player or view model is not retried.
        hasRecordWatch = true;
    }

    private void regainPreferredVolume() {
        // Restores volume only after an ad lowered it, and only once per cut.
        if (!hasCutAdVolume) {
            return;
        }
        hasCutAdVolume = false;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A stored volume of 0 is never written back.
        if (0 < preferredVolume) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preferredVolume, 0);
            } catch (Exception e) {}
        }
    }

    private void releaseAdTimer() {
        if (adTimer != null) {
            adTimer.release();
            adTimer = null;
        }
    }

    private void renewToken() {
        RequestParams params = new RequestParams();
        params.put("id", prefs.getString("device_id", ""));
        bahamut.get("https://api.app.example/mobile_app/anime/v1/deviceid.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                // The fragment may no longer be attached when the reply arrives; null prefs means
                // the result is dropped.
                SharedPreferences prefs = TVPlaybackFragment.getPrefs(TVPlaybackFragment.this);
                if (prefs == null) {
                    return;
                }
                String deviceId = response.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        });
    }

    private void reparentFixedFrameRateSurface(SurfaceView surfaceView) {
        // Without a child surface control there is nothing to reparent.
        if (null == surfaceControl) {
            return;
        }
        // Moves the child surface under the SurfaceView, sizes its buffer to the view, pins its
        // frame rate to the display's highest refresh rate and shows it, all in one applied
        // transaction.
        new SurfaceControl.Transaction()
                .reparent(surfaceControl, surfaceView.getSurfaceControl())
                .setFrameRate(surfaceControl, DeviceHelper.getDisplayMaxRefreshRate(getContext()), Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE, Surface.CHANGE_FRAME_RATE_ALWAYS)
                .setBufferSize(surfaceControl, surfaceView.getWidth(), surfaceView.getHeight())
                .setVisibility(surfaceControl, true)
                .apply();
    }

    private void resetAdTimer() {
        if (null == adTimer) {
            adTimer = AdTimer.getInstance();
        }
        adTimer.reset();
    }

    /**
     * Tears down ads, overlays, danmaku and playback before the next video; the new init
     * controller is attached last so it sits on top of videoFrame.
     */
    private void resetController() {
        if (null != adsManager) {
            adsManager.destroy();
            adsManager = null;
        }
        if (null != adManagerRewardedAd) {
            adManagerRewardedAd = null;
        }
        if (null != adMobRewardedAd) {
            adMobRewardedAd = null;
        }

        resetAdTimer();

        if (initController != null) {
            initController.detach();
        }
        if (adController != null) {
            adController.detach();
        }
        if (ratingComposeView != null) {
            dismissRatingScreen();
        }
        if (watermarkView != null) {
            watermarkView.detach();
        }
        // Fresh controllers are built each time, so no countdown or listener state carries over
        // from the last video.
        watermarkView = new WatermarkView(activity);
        initController = new InitController(activity);
        initController.setInitPlayListener(initControllerListener);
        initController.setProgressBarVisibility(View.GONE);
        adController = new AdController(activity);
        adController.setAdListener(new AdControllerListener());
        initController.attachTo(videoFrame);

        hideDanmakuView();
        danmakuView.clearDanmakusOnScreen();
        danmakuView.release();

        hideProgressView();
        hideControlsOverlay(false);

        if (episodeView != null) {
            videoFrame.removeView(episodeView);
            episodeView = null;
        }

        // Only a ready player is stopped.
        if (null != player && player.isReady()) {
            player.stop();
        }

        // Restarts the retry backoff at 1 and allows the next playback to be recorded again.
        retryBackoff = 1;
        hasRecordWatch = false;
    }

    private void resetVideoWatchRecord() {
        videoViewModel.resetVideoWatchRecord();
    }

    private void resumeDanmaku() {
        if (null != danmakuView && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    private void seekDanmakuTo(long position) {
        if (null == danmakuView || !danmakuView.isPrepared()) {
            return;
        }
        // Maps the player position to danmaku time first, then matches pause or resume to the
        // player's state.
        long pos = getCurrentDanmakuTime(position);
        danmakuView.seekTo(pos);
        if (player.isPlaying()) {
            danmakuView.resume();
        } else {
            danmakuView.pause();
        }
    }

    private void setDanmakuSize(float danmakuSize) {
        currentDanmakuSize = danmakuSize;
        danmakuViewModel.setDanmakuSize(currentDanmakuSize);
    }

    private void setDanmakuVisibility(boolean isShow) {
        if (player == null || danmakuView == null || !danmakuView.isPrepared()) {
            return;
        }
        if (isShow) {
            danmakuView.show();
            if (danmakuView.isPaused() && player.isPlaying()) {
                danmakuView.resume();
            }
        } else {
            danmakuView.hide();
        }
    }

    private void setPlaySpeed(float playSpeed) {
        currentPlaySpeed = playSpeed;
        player.setPlaybackParameters(new PlaybackParameters(currentPlaySpeed));
        // Danmaku timing depends on speed, so it is rescaled and re-seeked to stay in step with
        // the video; the speed is then saved for later sessions.
        danmakuViewModel.adjustSpeededDanmakuTime(currentPlaySpeed);
        if (danmakuView != null && danmakuView.isPrepared()) {
            seekDanmakuTo(player.getCurrentPosition());
        }
        prefs.edit().putFloat("play_speed", currentPlaySpeed).apply();
    }

    private void setupDanmaku() {
        danmakuView.enableDanmakuDrawingCache(true);

        danmakuViewModel = new ViewModelProvider(activity).get(DanmakuViewModel.class);
        danmakuViewModel.setPlaySpeed(currentPlaySpeed);
    }

    private void setupDanmakuSizeList() {
        // Sizes 0.5, 0.75, 1.0, 1.25 and 1.5.
        for (int i = 2; i < 7; ++i) {
            View view = createDanmakuSizeItem(i * 0.25f);
            danmakuSizeView.addView(view);
        }
    }

    private void setupFragment() {
        activity = (TVBaseActivity) getActivity();
        bahamut = (AnimadAccount) BahamutAccount.getInstance(activity);
        sqlite = SqliteHelper.getInstance(activity);

        Intent intent = activity.getIntent();
        isFromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
        isParentModeVerified = intent.getBooleanExtra("parent_mode_verified", false);

        // sn -1 means no sn extra was passed; the video and anime are then read from parcelables
        // instead.
        videoSn = intent.getLongExtra("sn", -1);
        if (-1 == videoSn) {
            videoData = intent.getParcelableExtra("video_data");
            animeData = intent.getParcelableExtra("anime_data");
        }

        RemoteConfigManager remote = RemoteConfigManager.getInstance();
        isAdManagerRewardedAdEnabled = remote.getAdManagerRewardedAdEnabledTV();
        isAdMobRewardedAdEnabled = remote.getAdMobRewardedAdEnabledTV();

        elapseTimer = new ElapseTimer(Looper.getMainLooper());
        adTimer = AdTimer.getInstance();
        initControllerListener = new InitControllerListener();
        ((TVPlaybackActivity)activity).setOnDpadKeyDownListener(new DpadKeyDownListener());
        ((TVPlaybackActivity)activity).setOnLoginStateChangeListener(new LoginStateChangeListener());

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        currentPlaySpeed = prefs.getFloat("play_speed", 1);
        currentDanmakuSize = prefs.getFloat("danmaku_size", 1);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The music stream volume at setup is the level restored after an ad lowers it.
        preferredVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        ViewModelProvider provider = new ViewModelProvider(activity);
        videoViewModel = provider.get(VideoViewModel.class);
        VideoWatchRecorder recorder = new VideoWatchRecorder();
        recorder.setAutoPlayNextWatchCountThreshold(remote.getAutoPlayNextVideoWatchCountThresholdTV());
        recorder.setAutoPlayNextWatchTimeThreshold(remote.getAutoPlayNextVideoWatchTimeThresholdTV());
        videoViewModel.setVideoWatchRecorder(recorder);

        ConstantViewModel constantViewModel = provider.get(ConstantViewModel.class);
        if (!constantViewModel.isInitialized()){
            constantViewModel.fetchConstant();
        }

        memberViewModel = new ViewModelProvider(activity, TvMemberViewModel.Companion.getFactory())
                .get(TvMemberViewModel.class);
        memberViewModel.verifyVip(new FragmentTask(this, 0));

        isPlayServicesAvailable = Static.isPlayServicesAvailable(activity, false);
        isAdxAdPlaying = false;
        isRewarded = false;
        isRewardTutorialShown = false;
        isPlayingAnime = false;

        player = videoViewModel.getPlayerManager();

        surfaceHolderCallback = new SurafaceHolderCallback();

        adPriorityList = constantViewModel.getAdPriorityList();
        // An empty priority list from the constants falls back to the built-in default order.
        if (adPriorityList.isEmpty()) {
            adPriorityList = createDefaultAdPriorityList();
        }
    }

    private void setupPlaySpeedList() {
        // Speeds 0.5 to 2.0 in steps of 0.25, seven items.
        for (int i = 2; i < 9; ++i) {
            View view = createPlaySpeedItem(i * 0.25f);
            playSpeedView.addView(view);
        }
    }

    private void setupSelectedTrack() {
        if (!player.isReady()) {
            return;
        }
        Tracks.Group currentTracksGroup = player.getCurrentTracksGroup();
        TrackGroup mediaTrackGroup = currentTracksGroup.getMediaTrackGroup();
        int trackCount = mediaTrackGroup.length;

        final int defaultResolution = 360;
        // -2 is the default when nothing was saved; for logged-in users it, and any index outside
        // the track list, becomes -1 (auto).
        int resolution = prefs.getInt("prefs_resolution_index", -2);

        if (bahamut.isLogged()) {
            if (resolution < -1 || resolution >= trackCount) {
                resolution = -1; // Auto
            }
        } else {
            // Guests use the default resolution track when there is one
            resolution = -1;    // Auto
            for (int i = 0; i < mediaTrackGroup.length; ++i) {
                if (defaultResolution == mediaTrackGroup.getFormat(i).height) {
                    resolution = i;
                    break;
                }
            }
        }

        trackAdaptive = currentTracksGroup.isAdaptiveSupported();
        // -1 means adaptive: all overrides are cleared and the resolution is reported as -1.
        currentAdaptive = -1 == resolution;

        if (currentAdaptive) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().clearOverrides().build());
            videoViewModel.setCurrentResolution(-1);
        } else {
            Format format = mediaTrackGroup.getFormat(resolution);
            // Clearing the old overrides first leaves only the chosen track pinned, and its height
            // is reported as the resolution.
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .addOverride(new TrackSelectionOverride(mediaTrackGroup, resolution))
                    .build());
            videoViewModel.setCurrentResolution(format.height);
        }
    }

    private void setupUIElements(View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Bottom danmaku band is a fifth of screen height; 1080 px gives 216 px.
        bottomDanmakuHeight = displayMetrics.heightPixels / 5;

        videoFrame = new AspectRatioFrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoFrame.setLayoutParams(params);
        videoFrame.setKeepScreenOn(true);

        ((ViewGroup) view).addView(videoFrame);
        // Set after videoFrame is added to the view tree.
        setSurfaceHolderCallback(surfaceHolderCallback);

        danmakuView = new AnimadDanmakuView(activity);
        ((View) danmakuView).setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((View) danmakuView).getLayoutParams();
        // Danmaku stays out of the top 56dp and the bottom fifth of the screen.
        marginLayoutParams.topMargin = Static.dp2px(activity, 56);
        marginLayoutParams.bottomMargin = bottomDanmakuHeight;
        videoFrame.addView((View) danmakuView);

        // Inflated without attaching so it can be hidden before being added to videoFrame.
        progressBar = (ProgressBar) getLayoutInflater().inflate(R.layout.tv_progress_dialog, videoFrame, false);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        videoFrame.addView(progressBar);
    }
}
