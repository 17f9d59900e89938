package tw.com.lanvotix.android.animad.tv.ui;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.VideoSupportFragment;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.leanback.LeanbackPlayerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonArray;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import tw.com.lanvotix.android.animad.EpisodeAdapter;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyAndAgeAuthNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyNoticeBinding;
import tw.com.lanvotix.android.animad.player.AdController;
import tw.com.lanvotix.android.animad.player.AdTimer;
import tw.com.lanvotix.android.animad.player.InitController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.TrackResolutionIndexMapper;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.IAnimadDanmakuView;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.tv.player.TVPlayerGlue;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel;
import tw.com.lanvotix.android.animad.view.WatermarkView;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class TVPlaybackFragment extends VideoSupportFragment {
    public static final String TAG = "TVPlaybackFragment";
    private static final int QUALITY_1080P = 1080;
    private static final int QUALITY_360P = 360;
    private static final int VIDEO_SN_NOT_EXIST = -1;
    private static final long AD_SN_NON_SELF_OFFER = -1;
    private static final int UPDATE_DELAY = 16;
    private static final int TOGGLE_ANIMATION_DURATION = 250;
    private static final String EPISODE_LIST_TAG = "episode_list_view";
    private static final int AD_REQUEST_TIME_OUT = 5000;
    private static final int REWARDED_AD_COUNT_DOWN_TIME = 32000; // 32 secs in milliseconds
    private static final String TOKEN_ERROR = "登入狀態異常(1)。";
    private static final long VALIDATE_AD_ELAPSED_TIME_COOLDOWN_MS = 5000; // 5 seconds in milliseconds
    private long lastValidateAdElapsedTimeMs = 0; // for throttling ad elapsed time validation
    private static final int ERROR_IP_AUTH_REQUIRED = 1011;
    private static final int ERROR_AD_AUTH_REQUIRED = 1015;
    private static final int ERROR_AGE_AUTH_REQUIRED = 1017;
    private static final int ERROR_VIP_AUTH_REQUIRED = 1014;
    private static final int ERROR_VIP_AND_AGE_AUTH_REQUIRED = 1019;
    private static final int AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED = 1;
    private static final int AUTH_ERROR_TYPE_VIP_NOT_GRANTED = 2;
    private static final int AUTH_ERROR_TYPE_VIP_AND_AGE_AUTH_NOT_GRANTED = 3;
    private static final int DANMAKU_TOP_MARGIN = 56;
    private static final long MAXIMUM_RETRY_DELAY_MS = 10000L; //10 seconds in ms
    private TVBaseActivity activity;
    private TvMemberViewModel memberViewModel;
    private VideoViewModel videoViewModel;
    private long videoSn;
    private String animeUrl;
    private VideoData videoData;
    private AnimeData animeData;
    private VideoAdData adData;
    private VideoAdData sponsorAdData;
    private List<VideoAdData> majorAdList;
    private List<VideoAdData> minorAdList;
    private boolean showWaterMark;
    private float currentPlaySpeed;
    private float currentDanmakuSize;
    private boolean currentAdaptive;
    private boolean trackAdaptive;
    private int currentQualityListIndex;
    private long lastPosition;
    private boolean isPlayingAnime;
    private boolean isAdxAdPlaying;
    private boolean hasPreloadRewardedAd;
    private boolean hasRecordWatch;
    private boolean isFromAutoPlay;
    private boolean isRatingScreenShown;
    private boolean isDanmakuSizeViewShown;
    private boolean isPlaySpeedViewShown;
    private boolean isQualityViewShown;
    private boolean isEpisodeViewShown;
    private boolean isRewardTutorialShown;
    private boolean isRewarded;
    private boolean isAgeAuthGranted;
    private boolean isParentModeVerified;
    private boolean isPlayServicesAvailable;
    private boolean isAdManagerRewardedAdEnabled;
    private boolean isAdMobRewardedAdEnabled;
    private boolean hasCutAdVolume = false;
    private int preferredVolume;
    private int bottomDanmakuHeight;

    private long retryBackoff;

    /**
     * Counts whole seconds of elapsed time by posting MESSAGE_ELAPSE to itself once per DELAY. The
     * count is a tally of delivered ticks, not real clock time, so queue delays make it drift. As
     * an inner class, each queued tick keeps the enclosing fragment reachable until the tick is
     * delivered or removed.
     */
    public class ElapseTimer extends Handler {
        public static final int MESSAGE_ELAPSE = 1;
        public static final int DELAY = 1000;
        private int playedTime;
        private int reportTime;

        /**
         * handleMessage and the report call both run on the thread of the looper passed in.
         */
        public ElapseTimer(Looper looper) {
            super(looper);
            this.playedTime = 0;
            this.reportTime = 0;
        }

        /**
         * Converts ticks to milliseconds on the assumption that one tick equals 1000 ms, for
         * example 90 ticks = 90000 ms. If DELAY changes, this factor must change with it. The long
         * literal makes the multiply run in long arithmetic rather than int.
         */
        public long getPlayedTime() {
            return playedTime * 1000L;
        }

        @Override
        public void handleMessage(Message msg) {
            // handleMessage has already removed the current tick from the queue, so in the normal
            // chain this check passes. It fails only when a second tick was sent separately, for
            // example by a repeated start. That tick is then dropped, so the two chains collapse
            // into one and time is not counted twice.
            if (!hasMessages(MESSAGE_ELAPSE)) {
                switch (msg.what) {
                    case MESSAGE_ELAPSE:
                        playedTime+=1;
                        reportTime+=1;
                        // report once every 60 ticks
                        if (reportTime % 60 == 0) {
                            TVPlaybackFragment.callElapsedTimeReport(TVPlaybackFragment.this);
                            // Resetting here keeps reportTime between 0 and 60, so the modulo
                            // check fires on exactly every 60th tick (about once a minute at DELAY
                            // = 1000).
                            reportTime = 0;
                        }
                        // The handler re-arms itself every DELAY ms. Ticking continues until
                        // MESSAGE_ELAPSE is removed from the queue; resetting the counters does
                        // not stop it.
                        sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
                        break;
                }
            }
        }

        /**
         * Clears both counters but leaves any queued tick in place, so counting restarts from zero
         * on the next tick.
         */
        public void resetPlayedTime() {
            playedTime = 0;
            reportTime = 0;
        }
    }

    public class PlayStateChangeListener implements TVPlayerGlue.OnPlayStateChangeListener {
        @Override
        public void onPause() {
        }

        @Override
        public void onPlay() {
        }
    }

    private Timer nativeAdTimer;
    private Timer imaAdTimer;
    private boolean checkNativeAd;
    private boolean checkImaAd;
    private int currentAdPriorityPosition = 0;
    private PlayerManager player;
    private TVPlayerGlue playerGlue;
    private LeanbackPlayerAdapter playerAdapter;
    private AspectRatioFrameLayout videoFrame;
    private PlayerEventListener playerEventListener = new PlayerEventListener();
    private InitController initController;
    private TrackResolutionIndexMapper resolutionIndexMapper;
    private IAnimadDanmakuView danmakuView;
    private DanmakuViewModel danmakuViewModel;
    private Toast toast;
    private SqliteHelper sqlite;
    private SharedPreferences prefs;
    private AutoPlayNextHandler autoPlayNextHandler;
    private ViewGroup progressWidget;
    private ImageView progressWidgetBackwardIcon;
    private ImageView progressWidgetForwardIcon;
    private TextView progressWidgetCurrentTime;
    private TextView progressWidgetEndTime;
    private ProgressWidgetHandler progressWidgetHandler;
    private ProgressBar progressBar;
    private LinearLayout qualityView;
    private LinearLayout playSpeedView;
    private LinearLayout danmakuSizeView;
    private View episodeView;
    private View ratingComposeView;
    private PlayerGlueControlActionListener playerGlueActionListener;
    private PlayStateChangeListener playStateChangeListener;
    private SurafaceHolderCallback surfaceHolderCallback;
    private SurfaceControl surfaceControl;
    private List<AdType> adPriorityList = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdController adController;
    private AdTimer adTimer;
    private AdManagerAdRequest adManagerAdRequest;
    private RewardedAd adManagerRewardedAd;
    private AdError adManagerRewardedAdError;
    private AdRequest adMobRequest;
    private RewardedAd adMobRewardedAd;
    private AdError adMobRewardedAdError;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private AdsRequest adsRequest;
    private ImaSdkFactory imaSdkFactory;
    private NativeAdListener nativeAdListener;
    private NativeAdManager nativeAdManager;

    private PlayerControllerVipOnlyNoticeBinding vipNoticeViewBinding;
    private PlayerControllerVipOnlyAndAgeAuthNoticeBinding vipAndAgeAuthNoticeViewBinding;
    private WatermarkView watermarkView;

    private ElapseTimer elapseTimer;
    private InitControllerListener initControllerListener;

    private AnimadAccount bahamut;

    /**
     * Toggles the episode panel. Start disables it and makes it visible so it draws during the
     * animation but takes no input. End reads the shown flag before flipping it: a false value
     * means this animation opened the panel.
     */
    private Animator.AnimatorListener episodeAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            boolean wasShown = TVPlaybackFragment.getEpisodeViewShown(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                // The casts assume the child tagged EPISODE_LIST_TAG is a RecyclerView whose
                // adapter is an EpisodeAdapter. The current holder can be null when that row is
                // not bound, so focus is skipped in that case.
                RecyclerView.ViewHolder currentEpisodeHolder = ((EpisodeAdapter) ((RecyclerView) TVPlaybackFragment.getEpisodeView(fragment)
                        .findViewWithTag(EPISODE_LIST_TAG)).getAdapter()).getCurrentEpisodeHolder();
                if (currentEpisodeHolder != null) {
                    currentEpisodeHolder.itemView.requestFocus();
                }
                TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getEpisodeView(fragment).setVisibility(View.GONE);
            }
            // The flag is flipped only after the animation ends, so it reflects the panel's state
            // before the animation for the whole animation.
            TVPlaybackFragment.setEpisodeViewShown(fragment, !TVPlaybackFragment.getEpisodeViewShown(fragment));
            TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // Disabled while animating so repeated key presses cannot start overlapping toggles;
            // onAnimationEnd re-enables it.
            TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setEnabled(false);
            TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Same toggle pattern as the episode panel. On opening, focus goes to the child at
     * currentQualityListIndex so the D-pad starts on the active quality.
     */
    private Animator.AnimatorListener qualityAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Returns early when the quality view is absent, leaving the shown flag untouched.
            if (TVPlaybackFragment.getQualityView(TVPlaybackFragment.this) == null) {
                return;
            }
            boolean wasShown = TVPlaybackFragment.getQualityViewShown(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                // getChildAt returns null when the saved index is outside the current child range.
                // In that case focus is skipped rather than failing.
                if (TVPlaybackFragment.getQualityView(fragment).getChildAt(TVPlaybackFragment.getCurrentQualityListIndex(fragment)) != null) {
                    TVPlaybackFragment.getQualityView(fragment)
                            .getChildAt(TVPlaybackFragment.getCurrentQualityListIndex(fragment)).requestFocus();
                }
                TVPlaybackFragment.getQualityView(fragment).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getQualityView(fragment).setVisibility(View.GONE);
            }
            TVPlaybackFragment.getQualityView(fragment).setEnabled(true);
            TVPlaybackFragment.setQualityViewShown(fragment, !TVPlaybackFragment.getQualityViewShown(fragment));
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            TVPlaybackFragment.getQualityView(TVPlaybackFragment.this).setEnabled(false);
            TVPlaybackFragment.getQualityView(TVPlaybackFragment.this).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Same toggle pattern. On opening, focus goes to the child tagged with the current play speed.
     */
    private Animator.AnimatorListener playSpeedAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            boolean wasShown = TVPlaybackFragment.getPlaySpeedViewShown(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                // findViewWithTag compares tags with equals, and the float speed is autoboxed to
                // Float. Only a child tagged with an equal Float matches; a Double or String tag
                // with the same value will not. With no match this call gets null and requestFocus
                // throws.
                TVPlaybackFragment.getPlaySpeedView(fragment).findViewWithTag(TVPlaybackFragment.getCurrentPlaySpeed(fragment))
                        .requestFocus();
                TVPlaybackFragment.getPlaySpeedView(fragment).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getPlaySpeedView(fragment).setVisibility(View.GONE);
            }
            TVPlaybackFragment.getPlaySpeedView(fragment).setEnabled(true);
            TVPlaybackFragment.setPlaySpeedViewShown(fragment, !TVPlaybackFragment.getPlaySpeedViewShown(fragment));
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            TVPlaybackFragment.getPlaySpeedView(TVPlaybackFragment.this).setEnabled(false);
            TVPlaybackFragment.getPlaySpeedView(TVPlaybackFragment.this).setVisibility(View.VISIBLE);
        }
    };

    private Animator.AnimatorListener danmakuSizeAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            boolean wasShown = TVPlaybackFragment.getDanmakuSizeViewShown(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                // As with play speed, the danmaku size is boxed to Float and must equal a child's
                // tag exactly. Otherwise the lookup returns null and requestFocus throws.
                TVPlaybackFragment.getDanmakuSizeView(fragment).findViewWithTag(TVPlaybackFragment.getCurrentDanmakuSize(fragment))
                        .requestFocus();
                TVPlaybackFragment.getDanmakuSizeView(fragment).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getDanmakuSizeView(fragment).setVisibility(View.GONE);
            }
            TVPlaybackFragment.getDanmakuSizeView(fragment).setEnabled(true);
            TVPlaybackFragment.setDanmakuSizeViewShown(fragment, !TVPlaybackFragment.getDanmakuSizeViewShown(fragment));
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            TVPlaybackFragment.getDanmakuSizeView(TVPlaybackFragment.this).setEnabled(false);
            TVPlaybackFragment.getDanmakuSizeView(TVPlaybackFragment.this).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Static bridges that give other classes direct access to private fields and methods. They
     * read and write the raw fields with no checks, so getters can return null before the matching
     * setup has run.
     */
    public static void callSetupFragmentCallback(TVPlaybackFragment fragment) {
        fragment.handleSetupFragmentCallback();
    }

    public static ProgressBar getProgressBar(TVPlaybackFragment fragment) {
        return fragment.progressBar;
    }

    public static void callHidePlaySpeedView(TVPlaybackFragment fragment) {
        fragment.hidePlaySpeedView();
    }

    public static void callLoadNativeAd(TVPlaybackFragment fragment) {
        fragment.loadNativeAd();
    }

    public static LinearLayout getQualityView(TVPlaybackFragment fragment) {
        return fragment.qualityView;
    }

    public static void callHideProgressView(TVPlaybackFragment fragment) {
        fragment.hideProgressView();
    }

    public static void callR18LoginNoticeCallback(TVPlaybackFragment fragment) {
        fragment.handleR18LoginNoticeCallback();
    }

    public static TrackResolutionIndexMapper getResolutionIndexMapper(TVPlaybackFragment fragment) {
        return fragment.resolutionIndexMapper;
    }

    public static void callHideProgressWidget(TVPlaybackFragment fragment) {
        fragment.hideProgressWidget();
    }

    public static void callOnRatingDisagree(TVPlaybackFragment fragment) {
        fragment.onRatingDisagree();
    }

    public static boolean getShowWaterMark(TVPlaybackFragment fragment) {
        return fragment.showWaterMark;
    }

    public static void callHideQualityView(TVPlaybackFragment fragment) {
        fragment.hideQualityView();
    }

    public static void callLoadAnimadAd(TVPlaybackFragment fragment) {
        fragment.loadAnimadAd();
    }

    public static boolean getTrackAdaptive(TVPlaybackFragment fragment) {
        return fragment.trackAdaptive;
    }

    public static boolean callIsAutoPlayNextEnabled(TVPlaybackFragment fragment) {
        return fragment.isAutoPlayNextEnabled();
    }

    public static TVBaseActivity getTvActivity(TVPlaybackFragment fragment) {
        return fragment.activity;
    }

    public static VideoData getVideoData(TVPlaybackFragment fragment) {
        return fragment.videoData;
    }

    public static boolean callIsPlayingSupplementAd(TVPlaybackFragment fragment) {
        return fragment.isPlayingSupplementAd();
    }

    public static AdController getAdController(TVPlaybackFragment fragment) {
        return fragment.adController;
    }

    public static AspectRatioFrameLayout getVideoFrame(TVPlaybackFragment fragment) {
        return fragment.videoFrame;
    }

    public static void callLoadDanmaku(TVPlaybackFragment fragment, JsonArray array) {
        fragment.loadDanmaku(array);
    }

    public static VideoAdData getAdData(TVPlaybackFragment fragment) {
        return fragment.adData;
    }

    public static long getVideoSn(TVPlaybackFragment fragment) {
        return fragment.videoSn;
    }

    public static void callOnAnimeResponseCode403(TVPlaybackFragment fragment) {
        fragment.onAnimeResponseCode403();
    }

    /**
     * Returns the live list, not a copy. Anything a caller adds or removes changes the ad order
     * this fragment walks through.
     */
    public static List getAdPriorityList(TVPlaybackFragment fragment) {
        return fragment.adPriorityList;
    }

    public static VideoViewModel getVideoViewModel(TVPlaybackFragment fragment) {
        return fragment.videoViewModel;
    }

    public static void callOnRatingAgree(TVPlaybackFragment fragment) {
        fragment.onRatingAgree();
    }

    public static AdTimer getAdTimer(TVPlaybackFragment fragment) {
        return fragment.adTimer;
    }

    public static WatermarkView getWatermarkView(TVPlaybackFragment fragment) {
        return fragment.watermarkView;
    }

    public static void callPauseDanmaku(TVPlaybackFragment fragment) {
        fragment.pauseDanmaku();
    }

    public static AdsManager getAdsManager(TVPlaybackFragment fragment) {
        return fragment.adsManager;
    }

    public static void setAdData(TVPlaybackFragment fragment, VideoAdData adData) {
        fragment.adData = adData;
    }

    public static void callPlayAd(TVPlaybackFragment fragment, AdType type) {
        fragment.playAd(type);
    }

    public static String getAnimeUrl(TVPlaybackFragment fragment) {
        return fragment.animeUrl;
    }

    public static void setAdManagerRewardedAd(TVPlaybackFragment fragment, RewardedAd adManagerRewardedAd) {
        fragment.adManagerRewardedAd = adManagerRewardedAd;
    }

    public static void callPlayAdWithNextPriority(TVPlaybackFragment fragment) {
        fragment.playAdWithNextPriority();
    }

    public static AutoPlayNextHandler getAutoPlayNextHandler(TVPlaybackFragment fragment) {
        return fragment.autoPlayNextHandler;
    }

    public static void setAdManagerRewardedAdError(TVPlaybackFragment fragment, LoadAdError adManagerRewardedAdError) {
        fragment.adManagerRewardedAdError = adManagerRewardedAdError;
    }

    public static void callPlayAnimadAd(TVPlaybackFragment fragment) {
        fragment.playAnimadAd();
    }

    public static AnimadAccount getBahamut(TVPlaybackFragment fragment) {
        return fragment.bahamut;
    }

    public static void setAdMobRewardedAd(TVPlaybackFragment fragment, RewardedAd adMobRewardedAd) {
        fragment.adMobRewardedAd = adMobRewardedAd;
    }

    public static void callPlayAnime(TVPlaybackFragment fragment) {
        fragment.playAnime();
    }

    public static boolean getCheckImaAd(TVPlaybackFragment fragment) {
        return fragment.checkImaAd;
    }

    public static void setAdMobRewardedAdError(TVPlaybackFragment fragment, LoadAdError adMobRewardedAdError) {
        fragment.adMobRewardedAdError = adMobRewardedAdError;
    }

    public static void callPrepareAutoPlayNext(TVPlaybackFragment fragment) {
        fragment.prepareAutoPlayNext();
    }

    public static boolean getCheckNativeAd(TVPlaybackFragment fragment) {
        return fragment.checkNativeAd;
    }

    public static void setAdsManager(TVPlaybackFragment fragment, AdsManager adsManager) {
        fragment.adsManager = adsManager;
    }

    public static void callRecordVideoWatch(TVPlaybackFragment fragment) {
        fragment.recordVideoWatch();
    }

    public static int getCurrentAdPriorityPosition(TVPlaybackFragment fragment) {
        return fragment.currentAdPriorityPosition;
    }

    public static void setAnimeUrl(TVPlaybackFragment fragment, String animeUrl) {
        fragment.animeUrl = animeUrl;
    }

    public static void callReleaseAdTimer(TVPlaybackFragment fragment) {
        fragment.releaseAdTimer();
    }

    public static boolean getCurrentAdaptive(TVPlaybackFragment fragment) {
        return fragment.currentAdaptive;
    }

    /**
     * After this, getAutoPlayNextHandler returns null until a new handler is assigned.
     */
    public static void clearAutoPlayNextHandler(TVPlaybackFragment fragment) {
        fragment.autoPlayNextHandler = null;
    }

    public static void callReparentFixedFrameRateSurface(TVPlaybackFragment fragment, SurfaceView view) {
        fragment.reparentFixedFrameRateSurface(view);
    }

    public static float getCurrentDanmakuSize(TVPlaybackFragment fragment) {
        return fragment.currentDanmakuSize;
    }

    public static void clearCheckImaAd(TVPlaybackFragment fragment) {
        fragment.checkImaAd = false;
    }

    public static void callResetAdTimer(TVPlaybackFragment fragment) {
        fragment.resetAdTimer();
    }

    public static float getCurrentPlaySpeed(TVPlaybackFragment fragment) {
        return fragment.currentPlaySpeed;
    }

    public static void clearCheckNativeAd(TVPlaybackFragment fragment) {
        fragment.checkNativeAd = false;
    }

    public static void callResetVideoWatchRecord(TVPlaybackFragment fragment) {
        fragment.resetVideoWatchRecord();
    }

    public static int getCurrentQualityListIndex(TVPlaybackFragment fragment) {
        return fragment.currentQualityListIndex;
    }

    /**
     * Sets the position back to 0 so the next ad attempt starts again from the first entry of
     * adPriorityList.
     */
    public static void resetCurrentAdPriorityPosition(TVPlaybackFragment fragment) {
        fragment.currentAdPriorityPosition = 0;
    }

    public static void callResumeDanmaku(TVPlaybackFragment fragment) {
        fragment.resumeDanmaku();
    }

    public static LinearLayout getDanmakuSizeView(TVPlaybackFragment fragment) {
        return fragment.danmakuSizeView;
    }

    public static void setCurrentAdaptive(TVPlaybackFragment fragment, boolean currentAdaptive) {
        fragment.currentAdaptive = currentAdaptive;
    }

    public static void callSeekDanmakuTo(TVPlaybackFragment fragment, long milliseconds) {
        fragment.seekDanmakuTo(milliseconds);
    }

    public static IAnimadDanmakuView getDanmakuView(TVPlaybackFragment fragment) {
        return fragment.danmakuView;
    }

    public static void setCurrentQualityListIndex(TVPlaybackFragment fragment, int currentQualityListIndex) {
        fragment.currentQualityListIndex = currentQualityListIndex;
    }
}
