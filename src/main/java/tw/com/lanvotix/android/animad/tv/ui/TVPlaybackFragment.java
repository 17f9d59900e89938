/*
 * Plays one episode on a TV screen inside a leanback video fragment. It loads the episode data,
 * runs the login, parental, rating and VIP checks, plays a chain of pre-roll ads, then streams the
 * episode with a danmaku overlay. onViewCreated sets up state, views and ad loaders;
 * fetchAnimeData leads to onInitPlay, fetchToken fills the ad lists, and onRatingAgree starts
 * playAd. Each ad type is then tried in adPriorityList order through playAdWithNextPriority until
 * one plays, and statAd with end set starts playAnime when its report succeeds. Inner listener and
 * handler classes share the fragment's fields through static pass-through methods, and opening one
 * overlay panel through the control actions hides the others.
 */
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
import androidx.leanback.app.VideoSupportFragmentGlueHost;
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
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.media3.common.Format;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.JsonObject;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.TimerTask;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.databinding.TvLayoutEpisodeListBinding;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.api.RequestParams;
import androidx.core.content.ContextCompat;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import androidx.lifecycle.ViewModelProvider;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.gson.JsonElement;
import java.util.Random;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import androidx.preference.PreferenceManager;
import android.text.TextUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import tw.com.lanvotix.android.animad.analytics.AnalyticsKt;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Surface;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.player.VideoWatchRecorder;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuView;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Button;
import android.widget.CheckBox;
import java.util.Iterator;
import org.greenrobot.eventbus.EventBus;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.tv.event.PlaybackHistoryUpdated;
import tw.com.lanvotix.android.animad.util.CountDownHandler;
import android.os.Bundle;
import androidx.leanback.widget.PlaybackSeekDataProvider;
import static android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_MENU;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import androidx.annotation.NonNull;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.HttpDataSource;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import android.view.SurfaceHolder;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.ads.AdListener;
import java.util.Formatter;
import java.util.Locale;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuDrawHandler;

public class TVPlaybackFragment extends VideoSupportFragment {
    public static final String TAG = "TVPlaybackFragment";
    private static final int QUALITY_1080P = 1080;
    private static final int QUALITY_360P = 360;
    /**
     * Sentinel for a missing serial. setupFragment reads the sn extra with the same -1 default,
     * and fetchAnimeData returns at once while videoSn holds it, so no data request is made.
     */
    private static final int VIDEO_SN_NOT_EXIST = -1;
    /**
     * Schedule value -1 for statAd. The rewarded and IMA paths pass the same -1 as a literal when
     * they report an ad start.
     */
    private static final long AD_SN_NON_SELF_OFFER = -1;
    /**
     * Update interval in milliseconds given to LeanbackPlayerAdapter, so the leanback controls
     * refresh about sixty times a second (1000 / 16 = 62.5).
     */
    private static final int UPDATE_DELAY = 16;
    /**
     * Duration in milliseconds of the slide animations for the quality, speed, danmaku size and
     * episode panels. Both the show and the hide directions use it.
     */
    private static final int TOGGLE_ANIMATION_DURATION = 250;
    /**
     * Tag set on the episode RecyclerView so the animation listener and showEpisodeView can find
     * it with findViewWithTag. buildEpisodeView sets the same text as a literal.
     */
    private static final String EPISODE_LIST_TAG = "episode_list_view";
    /**
     * Milliseconds an IMA or native ad request may take. After that its TimerTask posts to a
     * handler that abandons the request and moves the chain on.
     */
    private static final int AD_REQUEST_TIME_OUT = 5000;
    private static final int REWARDED_AD_COUNT_DOWN_TIME = 32000; // 32 secs in milliseconds
    /**
     * Error detail from the elapse report that starts an IP change check instead of blocking
     * playback outright. elapse compares the response against the same literal text.
     */
    private static final String TOKEN_ERROR = "登入狀態異常(1)。";
    private static final long VALIDATE_AD_ELAPSED_TIME_COOLDOWN_MS = 5000; // 5 seconds in milliseconds
    private long lastValidateAdElapsedTimeMs = 0; // for throttling ad elapsed time validation
    /**
     * Server status codes. 1011 opens the IP dialog (in fetchToken and fetchM3u8) or retries (in
     * playAnime). 1015 falls back to ad playback, 1014 and 1019 show the VIP notices, and 1017
     * shows the rating screen with age auth required.
     */
    private static final int ERROR_IP_AUTH_REQUIRED = 1011;
    private static final int ERROR_AD_AUTH_REQUIRED = 1015;
    private static final int ERROR_AGE_AUTH_REQUIRED = 1017;
    private static final int ERROR_VIP_AUTH_REQUIRED = 1014;
    private static final int ERROR_VIP_AND_AGE_AUTH_REQUIRED = 1019;
    /**
     * errorType values found in the server's usable-qualities list, and the same values
     * showVipOnlyAndAgeAuthNotice derives locally: 1 lacks age auth only, 2 lacks VIP only, 3
     * lacks both.
     */
    private static final int AUTH_ERROR_TYPE_AGE_AUTH_NOT_GRANTED = 1;
    private static final int AUTH_ERROR_TYPE_VIP_NOT_GRANTED = 2;
    private static final int AUTH_ERROR_TYPE_VIP_AND_AGE_AUTH_NOT_GRANTED = 3;
    /**
     * Top margin of the danmaku view in dp. setupUIElements converts it with Static.dp2px, so the
     * overlay starts below the top edge of the frame.
     */
    private static final int DANMAKU_TOP_MARGIN = 56;
    /**
     * Upper bound on a 403 retry delay. getRetryDelayMillis applies the same 10000 ms cap as a
     * literal.
     */
    private static final long MAXIMUM_RETRY_DELAY_MS = 10000L; //10 seconds in ms
    private TVBaseActivity activity;
    private TvMemberViewModel memberViewModel;
    private VideoViewModel videoViewModel;
    /**
     * Episode serial from the launching intent, or -1 when the sn extra is missing. In that case
     * setupFragment takes the episode and anime data from parcelable extras instead.
     */
    private long videoSn;
    /**
     * Playlist URL taken from the srcUseCases entry whose deviceType is 4. It is reset to empty
     * before each parse, so a response without such an entry leaves it empty.
     */
    private String animeUrl;
    private VideoData videoData;
    private AnimeData animeData;
    /**
     * Ad currently being played or reported. statAd, play and the ad controller read its sn.
     * playAd sets it to the sponsor ad or to createDefaultAdData before each chain, and the minor
     * and major paths replace it with their chosen entry.
     */
    private VideoAdData adData;
    /**
     * Sponsor video ad from the token response, or null. When it is set, playAd plays it and skips
     * the whole priority chain.
     */
    private VideoAdData sponsorAdData;
    /**
     * Major (self-offer) and minor ads from the token response. Both stay null until fetchToken
     * succeeds, and playAd returns without doing anything while either is null.
     */
    private List<VideoAdData> majorAdList;
    private List<VideoAdData> minorAdList;
    /**
     * True when the token response carried a sponsor logo. playAnime then attaches the watermark
     * view, which fetchToken has already filled with the logo data.
     */
    private boolean showWaterMark;
    /**
     * Playback speed multiplier restored from the play_speed preference. Danmaku time is divided
     * by it, and play applies the saved value when an episode starts.
     */
    private float currentPlaySpeed;
    private float currentDanmakuSize;
    /**
     * currentAdaptive means the viewer chose automatic quality. trackAdaptive means the current
     * track group supports adaptive switching; in that case an Auto row sits at child 0 of the
     * quality panel and shifts every track row by one.
     */
    private boolean currentAdaptive;
    private boolean trackAdaptive;
    /**
     * Child index of the checked row in the quality panel. It is one more than the sorted track
     * index whenever the Auto row is present.
     */
    private int currentQualityListIndex;
    /**
     * Last known playback position in milliseconds. updateLastPosition sets it from the player and
     * the end-of-playback path sets it to the duration.
     */
    private long lastPosition;
    private boolean isPlayingAnime;
    private boolean isAdxAdPlaying;
    /**
     * Guards onMemberDataUpdated so the two rewarded ads are preloaded at most once per fragment,
     * however often membership data updates.
     */
    private boolean hasPreloadRewardedAd;
    /**
     * Set once the watch has been recorded for this episode. resetController clears it, so each
     * episode records at most once.
     */
    private boolean hasRecordWatch;
    /**
     * True when launched for the next episode or from the episode list. Such launches skip the
     * rating screen unless age auth is required, and always start from position 0.
     */
    private boolean isFromAutoPlay;
    private boolean isRatingScreenShown;
    private boolean isDanmakuSizeViewShown;
    private boolean isPlaySpeedViewShown;
    private boolean isQualityViewShown;
    private boolean isEpisodeViewShown;
    private boolean isRewardTutorialShown;
    /**
     * Set when a rewarded ad grants its reward. Only then does closing the ad continue into
     * validateAdElapsedTime; without it the close handler stops after its cleanup.
     */
    private boolean isRewarded;
    private boolean isAgeAuthGranted;
    private boolean isParentModeVerified;
    private boolean isPlayServicesAvailable;
    private boolean isAdManagerRewardedAdEnabled;
    private boolean isAdMobRewardedAdEnabled;
    /**
     * True only while the music stream volume is lowered by cutAdVolume, so regainPreferredVolume
     * restores it at most once per cut.
     */
    private boolean hasCutAdVolume = false;
    /**
     * Music stream volume read in setupFragment and again before each ad cut.
     * regainPreferredVolume restores it when the episode starts.
     */
    private int preferredVolume;
    /**
     * A fifth of the screen height in pixels, reserved at the bottom. It is the danmaku view's
     * bottom margin, the progress widget's top margin and the toast's y offset; on a
     * 1080-pixel-high display it is 216.
     */
    private int bottomDanmakuHeight;

    /**
     * Multiplier for 403 retry delays. resetController sets it to 1 and retryFetchM3u8 doubles it
     * after each retry; once it exceeds 32, onAnimeResponseCode403 stops retrying.
     */
    private long retryBackoff;

    /**
     * Play-state callbacks from the glue. Both are empty, so play and pause are reacted to only
     * through PlayerEventListener.onIsPlayingChanged.
     */
    public class PlayStateChangeListener implements TVPlayerGlue.OnPlayStateChangeListener {
        @Override
        public void onPause() {
        }

        @Override
        public void onPlay() {
        }
    }

    /**
     * Timeout timers for native and IMA ad requests. A new Timer is made per request, and the
     * loaded, failed or timeout path cancels it and nulls the field.
     */
    private Timer nativeAdTimer;
    private Timer imaAdTimer;
    /**
     * Set when a request starts and cleared when the ad loads or fails. A timeout acts only while
     * its flag is still set, so a timeout firing after a successful load changes nothing.
     */
    private boolean checkNativeAd;
    private boolean checkImaAd;
    /**
     * Index into adPriorityList of the ad type being tried. playAdWithNextPriority advances it,
     * playAd resets it to 0, and the IMA and native listeners read it to decide whether a result
     * still belongs to the current step.
     */
    private int currentAdPriorityPosition = 0;
    private PlayerManager player;
    private TVPlayerGlue playerGlue;
    private LeanbackPlayerAdapter playerAdapter;
    private AspectRatioFrameLayout videoFrame;
    private PlayerEventListener playerEventListener = new PlayerEventListener();
    private InitController initController;
    /**
     * Maps between the sorted order shown in the quality panel and track indices in the player's
     * own group. setupQualityList rebuilds it when the group no longer matches.
     */
    private TrackResolutionIndexMapper resolutionIndexMapper;
    private IAnimadDanmakuView danmakuView;
    private DanmakuViewModel danmakuViewModel;
    /**
     * Single reused toast, so a new message replaces the visible one instead of queuing behind it.
     */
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
    /**
     * Order in which ad types are tried. setupFragment takes it from ConstantViewModel, falling
     * back to createDefaultAdPriorityList when that list is empty.
     */
    private List<AdType> adPriorityList = new ArrayList<>();
    /**
     * Main-looper handler for posted work such as loadAnimadAd and the delayed end-of-playback
     * check. onDestroy clears its callbacks so none of them runs after teardown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdController adController;
    /**
     * Shared AdTimer instance measuring ad time. A current time above 0 is read as the supplement
     * phase; releaseAdTimer nulls the field and later users fetch the instance again.
     */
    private AdTimer adTimer;
    private AdManagerAdRequest adManagerAdRequest;
    /**
     * Rewarded ads loaded ahead of time and their load errors. The ad is cleared once shown, and
     * the stored error is logged when the chain reaches that type and finds no ad.
     */
    private RewardedAd adManagerRewardedAd;
    private AdError adManagerRewardedAdError;
    private AdRequest adMobRequest;
    private RewardedAd adMobRewardedAd;
    private AdError adMobRewardedAdError;
    /**
     * IMA loader, manager and request. adsLoader stays null when the display container could not
     * be created, which makes the IMA paths skip to the next ad type.
     */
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
     * Slides the episode list in and out. The view is disabled during the animation, so the show
     * and hide methods, which check isEnabled, ignore calls made meanwhile; the shown flag flips
     * only when the animation ends.
     */
    private Animator.AnimatorListener episodeAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The flag still holds the old state here, so false means the list has just slid in.
            boolean wasShown = TVPlaybackFragment.isEpisodeViewShown(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                // Focus moves to the playing episode's row so D-pad navigation starts there. The
                // row may be missing when the adapter holds no holder for it, hence the null
                // check.
                RecyclerView.ViewHolder currentEpisodeHolder = ((EpisodeAdapter) ((RecyclerView) TVPlaybackFragment.getEpisodeView(fragment)
                        .findViewWithTag(EPISODE_LIST_TAG)).getAdapter()).getCurrentEpisodeHolder();
                if (currentEpisodeHolder != null) {
                    currentEpisodeHolder.itemView.requestFocus();
                }
                TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getEpisodeView(fragment).setVisibility(View.GONE);
            }
            // Flipping the flag only after the animation keeps showEpisodeView and hideEpisodeView
            // from both acting while the view moves.
            TVPlaybackFragment.setEpisodeViewShown(fragment, !TVPlaybackFragment.isEpisodeViewShown(fragment));
            TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // Disabling the view blocks re-entry from the show and hide methods. Making it visible
            // first lets the slide be seen in either direction.
            TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setEnabled(false);
            TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Same show and hide pattern for the quality panel. It returns early when the panel is null,
     * so a finished animation never touches a missing view.
     */
    private Animator.AnimatorListener qualityAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (TVPlaybackFragment.getQualityView(TVPlaybackFragment.this) == null) {
                return;
            }
            boolean wasShown = TVPlaybackFragment.isQualityViewShown(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                // currentQualityListIndex can point past the last child, for example after a
                // rebuild with fewer rows, so focus is requested only when that child exists.
                if (TVPlaybackFragment.getQualityView(fragment).getChildAt(TVPlaybackFragment.getCurrentQualityListIndex(fragment)) != null) {
                    TVPlaybackFragment.getQualityView(fragment)
                            .getChildAt(TVPlaybackFragment.getCurrentQualityListIndex(fragment)).requestFocus();
                }
                TVPlaybackFragment.getQualityView(fragment).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getQualityView(fragment).setVisibility(View.GONE);
            }
            TVPlaybackFragment.getQualityView(fragment).setEnabled(true);
            TVPlaybackFragment.setQualityViewShown(fragment, !TVPlaybackFragment.isQualityViewShown(fragment));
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
     * Same pattern for the speed panel. Focus goes to the row tagged with the current speed Float,
     * one of the values setupPlaySpeedList created from 0.5 to 2.0.
     */
    private Animator.AnimatorListener playSpeedAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            boolean wasShown = TVPlaybackFragment.isPlaySpeedViewShown(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                TVPlaybackFragment.getPlaySpeedView(fragment).findViewWithTag(TVPlaybackFragment.getCurrentPlaySpeed(fragment))
                        .requestFocus();
                TVPlaybackFragment.getPlaySpeedView(fragment).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getPlaySpeedView(fragment).setVisibility(View.GONE);
            }
            TVPlaybackFragment.getPlaySpeedView(fragment).setEnabled(true);
            TVPlaybackFragment.setPlaySpeedViewShown(fragment, !TVPlaybackFragment.isPlaySpeedViewShown(fragment));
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

    /**
     * Same pattern for the danmaku size panel. Focus goes to the row tagged with the current size
     * Float, one of 0.5 to 1.5 from setupDanmakuSizeList.
     */
    private Animator.AnimatorListener danmakuSizeAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            boolean wasShown = TVPlaybackFragment.isDanmakuSizeViewShownOf(TVPlaybackFragment.this);
            TVPlaybackFragment fragment = TVPlaybackFragment.this;
            if (!wasShown) {
                TVPlaybackFragment.getDanmakuSizeView(fragment).findViewWithTag(TVPlaybackFragment.getCurrentDanmakuSize(fragment))
                        .requestFocus();
                TVPlaybackFragment.getDanmakuSizeView(fragment).setVisibility(View.VISIBLE);
            } else {
                TVPlaybackFragment.getDanmakuSizeView(fragment).setVisibility(View.GONE);
            }
            TVPlaybackFragment.getDanmakuSizeView(fragment).setEnabled(true);
            TVPlaybackFragment.setDanmakuSizeViewShown(fragment, !TVPlaybackFragment.isDanmakuSizeViewShownOf(fragment));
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
     * Static pass-throughs follow, each taking the fragment explicitly and reading, writing or
     * calling one private member. The inner listener, handler and callback classes reach fragment
     * state through them.
     */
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

    /**
     * Replaces the ad being played or reported; statAd and prepareAdController read it afterwards.
     */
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
     * Only drops the reference. The ready-state path cancels the countdown and removes its
     * messages before calling this.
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

    /**
     * Clearing the flag makes a pending IMA timeout ignore itself when it fires.
     */
    public static void clearCheckImaAd(TVPlaybackFragment fragment) {
        fragment.checkImaAd = false;
    }

    public static void callResetAdTimer(TVPlaybackFragment fragment) {
        fragment.resetAdTimer();
    }

    public static float getCurrentPlaySpeed(TVPlaybackFragment fragment) {
        return fragment.currentPlaySpeed;
    }

    /**
     * Clearing the flag makes a pending native timeout ignore itself when it fires.
     */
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
     * Restarts the chain position at the first ad type; fetchM3u8 uses it before replaying the
     * first type.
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

    /**
     * Fetches danmaku for the current episode and prepares the danmaku view with it. An empty
     * source parameter skips the request and prepares the view with an empty array instead. Both
     * callbacks return early once the fragment has lost its activity, context or attachment, since
     * the response can arrive after teardown. A failed fetch only shows a toast.
     */
    private void fetchDanmaku() {
        String geo = danmakuViewModel.buildDanmakuSourceParam();
        if (geo.isEmpty()) {
            loadDanmaku(new JsonArray());
            return;
        }
        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("geo", geo);
        bahamut.get("https://api.video-portal.example/anime/v1/danmu.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                if (getTvActivity(TVPlaybackFragment.this) == null
                        || getContext() == null
                        || isDetached()) {
                    return;
                }
                callLoadDanmaku(TVPlaybackFragment.this, response.get("danmu").getAsJsonArray());
            }

            @Override
            public void onError(int statusCode, String detail, List<?> argument) {
                if (getTvActivity(TVPlaybackFragment.this) == null
                        || getContext() == null
                        || isDetached()) {
                    return;
                }
                ToastCompat.makeText(getContext(), R.string.player_controller_danmaku_refetch_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the Timer's own thread after AD_REQUEST_TIME_OUT. It only posts an empty message to
     * a main-looper handler, where the timeout logic reads fields and touches views.
     */
    public class ImaAdTask extends TimerTask {
        ImaAdHandler imaAdHandler = new ImaAdHandler(Looper.getMainLooper());

        private ImaAdTask() {}

        public ImaAdTask(int i) {
            this();
        }

        @Override
        public void run() {
            imaAdHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Native counterpart of ImaAdTask. It forwards the timeout to NativeAdTimeoutHandler on the
     * main looper.
     */
    public class NativeAdTimeoutTask extends TimerTask {
        NativeAdTimeoutHandler timeoutHandler = new NativeAdTimeoutHandler(Looper.getMainLooper());

        private NativeAdTimeoutTask() {}

        public NativeAdTimeoutTask(int i) {
            this();
        }

        @Override
        public void run() {
            timeoutHandler.sendEmptyMessage(0);
        }
    }

    // 取得動畫資料
    private void fetchAnimeData() {
        // Observes the view model's fetch for this serial. The observer is tied to the activity's
        // lifecycle, and onAnimeDataPrepared removes it once the data is prepared, so each fetch
        // is handled once.
        if (videoSn == -1) {
            return;
        }
        LiveData animeDataLiveData = videoViewModel.fetchData(videoSn, 0L);
        animeDataLiveData.observe(activity, status -> onAnimeDataPrepared(animeDataLiveData, (RequestStatus) status));
    }

    /**
     * Builds the episode list panel on first toggle. It starts hidden and flagged as not shown
     * until the slide animation runs.
     */
    private void buildEpisodeView() {
        TvLayoutEpisodeListBinding binding = TvLayoutEpisodeListBinding.inflate(getLayoutInflater(), videoFrame, false);
        binding.backButton.setOnClickListener(this::playAndHideEpisode);
        episodeView = binding.getRoot();
        episodeView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setTag("episode_list_view");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(getContext(), new EpisodeItemClickListener());
        // Episodes of the current video type. When there are none the adapter gets no data and the
        // list stays empty.
        ArrayList videos = animeData.episodes.get(videoData.type);
        if (videos != null) {
            // 只顯示目前集數前後各 6 集
            int from = animeData.episodeIndex - 6 < 0 ? 0 : animeData.episodeIndex - 6;
            // subList's end is exclusive. With episodeIndex 3 and 20 episodes the range is 0 to 9,
            // giving 9 rows; with index 15 and 18 episodes it is 9 to 18.
            int to = animeData.episodeIndex + 6 > videos.size() ? videos.size() : animeData.episodeIndex + 6;
            ArrayList tempList = new ArrayList<>(videos.subList(from, to));
            episodeAdapter.setData(tempList);
        }
        recyclerView.setAdapter(episodeAdapter);
        videoFrame.addView(episodeView);
        isEpisodeViewShown = false;
    }

    /**
     * Builds the seek progress overlay on first use. Its hide handler is created first because
     * showProgressWidget schedules the hide message right after building.
     */
    private void buildProgressWidget() {
        progressWidgetHandler = new ProgressWidgetHandler(Looper.getMainLooper());
        progressWidget = (ViewGroup) getLayoutInflater().inflate(R.layout.tv_player_progress_widget, videoFrame, false);
        progressWidgetForwardIcon = progressWidget.findViewById(R.id.progress_widget_forward_icon);
        progressWidgetBackwardIcon = progressWidget.findViewById(R.id.progress_widget_backward_icon);
        progressWidgetCurrentTime = progressWidget.findViewById(R.id.progress_widget_current_time);
        progressWidgetEndTime = progressWidget.findViewById(R.id.progress_widget_end_time);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressWidget.getLayoutParams();
        // Pushes the widget down by the bottomDanmakuHeight pixels. The cast relies on the
        // inflated layout params being margin params.
        layoutParams.topMargin = bottomDanmakuHeight;
        videoFrame.addView(progressWidget);
    }

    /**
     * Builds the quality panel as a horizontal strip at the bottom centre with theme dividers,
     * hidden until slid in. setupQualityList runs after qualityView is assigned, so the nested
     * call fills this new view instead of building another.
     */
    private void buildQualityView() {
        qualityView = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        qualityView.setLayoutParams(layoutParams);
        qualityView.setOrientation(LinearLayout.HORIZONTAL);
        qualityView.setBackgroundColor(getResources().getColor(R.color.player_transparent_dark));
        qualityView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        qualityView.setVisibility(View.GONE);
        // Reads android:listDivider from TVAppTheme. The TypedArray is recycled once the resource
        // id has been read, since it must not be used afterwards.
        TypedArray a = activity.getTheme().obtainStyledAttributes(R.style.TVAppTheme, new int[]{android.R.attr.listDivider});
        int attributeResourceID = a.getResourceId(0, 0);
        Drawable drawable = ContextCompat.getDrawable(activity, attributeResourceID);
        qualityView.setDividerDrawable(drawable);
        a.recycle();
        setupQualityList();
        videoFrame.addView(qualityView);
        isQualityViewShown = false;
    }

    /**
     * Adds a VIP-labelled 1080p row for non-VIP viewers. Clicking it pauses playback and shows the
     * restriction dialog instead of switching tracks.
     */
    private void add1080pResolutionItem() {
        FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.tv_resolution_item, qualityView, false);
        View vipLabelView = frameLayout.findViewById(R.id.vip_label);
        vipLabelView.setVisibility(View.VISIBLE);
        frameLayout.setOnClickListener(this::onResolutionItemClick);
        qualityView.addView(frameLayout);
    }

    /**
     * Creates one quality row. Index -1 is the Auto row and needs no format; any other index is a
     * position in the sorted track group, and the row is labelled with that format's height. Rows
     * of height 1080 get the VIP label. The tag carries the index for QualityItemClickListener.
     */
    private FrameLayout createQualityItem(int index, boolean isSelected, @Nullable Format format) {
        FrameLayout frameLayout = (FrameLayout) activity.getLayoutInflater()
                .inflate(R.layout.tv_resolution_item, qualityView, false);
        String resolutionText = index > -1
                ? buildTrackName(activity, format)
                : getString(R.string.player_controller_resolution_auto);
        TextView resolutionTextView = frameLayout.findViewById(R.id.resolution_text);
        resolutionTextView.setText(resolutionText);

        View resolutionCheckboxView = frameLayout.findViewById(R.id.checkbox);
        resolutionCheckboxView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        View vipLabelView = frameLayout.findViewById(R.id.vip_label);
        vipLabelView.setVisibility(index > -1 && format.height == 1080 ? View.VISIBLE : View.GONE);

        frameLayout.setOnClickListener(new QualityItemClickListener());
        frameLayout.setTag(index);
        if (isSelected) {
            // When the Auto row is present it occupies child 0, so sorted index 2 becomes child 3.
            currentQualityListIndex = trackAdaptive ? index + 1 : index;
        }
        return frameLayout;
    }

    /**
     * Builds the speed panel with the same layout as the quality panel and fills it before adding
     * it to the frame.
     */
    private void buildPlaySpeedView() {
        playSpeedView = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        playSpeedView.setLayoutParams(layoutParams);
        playSpeedView.setOrientation(LinearLayout.HORIZONTAL);
        playSpeedView.setBackgroundColor(getResources().getColor(R.color.player_transparent_dark));
        playSpeedView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        playSpeedView.setVisibility(View.GONE);
        TypedArray a = activity.getTheme().obtainStyledAttributes(R.style.TVAppTheme, new int[]{android.R.attr.listDivider});
        int attributeResourceID = a.getResourceId(0, 0);
        Drawable drawable = ContextCompat.getDrawable(activity, attributeResourceID);
        playSpeedView.setDividerDrawable(drawable);
        a.recycle();
        setupPlaySpeedList();
        videoFrame.addView(playSpeedView);
        isPlaySpeedViewShown = false;
    }

    /**
     * Creates a speed row tagged with its Float value. The pattern #.## prints 0.5, 0.75, 1, 1.25
     * and so on, without trailing zeros.
     */
    private FrameLayout createPlaySpeedItem(float playSpeed) {
        FrameLayout frameLayout = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.tv_play_speed_item, playSpeedView, false);
        TextView playSpeedTextView = frameLayout.findViewById(R.id.play_speed_text);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        playSpeedTextView.setText(getString(R.string.player_controller_play_speed, decimalFormat.format(playSpeed)));
        frameLayout.setOnClickListener(new PlaySpeedItemClickListener());
        frameLayout.setTag(playSpeed);
        return frameLayout;
    }

    /**
     * Builds the danmaku size panel in the same way as the speed panel.
     */
    private void buildDanmakuSizeView() {
        danmakuSizeView = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        danmakuSizeView.setLayoutParams(layoutParams);
        danmakuSizeView.setOrientation(LinearLayout.HORIZONTAL);
        danmakuSizeView.setBackgroundColor(getResources().getColor(R.color.player_transparent_dark));
        danmakuSizeView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        danmakuSizeView.setVisibility(View.GONE);
        TypedArray a = activity.getTheme().obtainStyledAttributes(R.style.TVAppTheme, new int[]{android.R.attr.listDivider});
        int attributeResourceID = a.getResourceId(0, 0);
        Drawable drawable = ContextCompat.getDrawable(activity, attributeResourceID);
        danmakuSizeView.setDividerDrawable(drawable);
        a.recycle();
        setupDanmakuSizeList();
        videoFrame.addView(danmakuSizeView);
        isDanmakuSizeViewShown = false;
    }

    /**
     * Creates a size row tagged with its Float value and labelled as a whole percentage: 1.25
     * becomes 125 and 0.75 becomes 75.
     */
    private FrameLayout createDanmakuSizeItem(float danmakuSize) {
        FrameLayout frameLayout = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.tv_danmaku_size_item, danmakuSizeView, false);
        TextView danmakuSizeTextView = frameLayout.findViewById(R.id.danmaku_size_text);
        danmakuSizeTextView.setText(getString(R.string.danmaku_setting_danmaku_size_progress, (int) (danmakuSize * 100)));
        frameLayout.setOnClickListener(new DanmakuSizeItemClickListener());
        frameLayout.setTag(danmakuSize);
        return frameLayout;
    }

    // 廣告播放時調低系統音量
    private void cutAdVolume() {
        // Saves the music volume, then lowers it to 80 percent, truncated, when it is above 4: 10
        // becomes 8 and 5 becomes 4, while 4 or less stays as is. hasCutAdVolume is set only after
        // setStreamVolume succeeds, so a failed call leaves nothing to restore.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int stream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        preferredVolume = stream;
        if (stream > 4) {
            int adVolume = (int) (stream * 0.8);
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adVolume, 0);
                hasCutAdVolume = true;
            } catch (Exception e) {
                Analytics.debugLog("M3U8 - 資格不符", new AnalyticsParams().put("errorMessage", String.valueOf(e.getMessage())));
            }
        }
    }

    /**
     * Raises the leanback controls dock and the danmaku view above the other children of the
     * frame, so the controls and comments draw over the video and its overlays.
     */
    private void bringViewsToFront() {
        if (activity != null) {
            View controlsDock = activity.findViewById(R.id.playback_controls_dock);
            if (controlsDock != null) {
                controlsDock.bringToFront();
            }
            if (danmakuView != null) {
                ((View) danmakuView).bringToFront();
            }
        }
    }

    /**
     * Marks an IMA request as pending and schedules ImaAdTask after 5000 ms. A new Timer is made
     * for each request.
     */
    private void checkImaRequestTimeout() {
        checkImaAd = true;
        imaAdTimer = new Timer();
        imaAdTimer.schedule(new ImaAdTask(0), AD_REQUEST_TIME_OUT);
    }

    /**
     * Marks a native request as pending and schedules NativeAdTimeoutTask after 5000 ms on a new
     * Timer.
     */
    private void checkNativeAdRequestTimeout() {
        checkNativeAd = true;
        nativeAdTimer = new Timer();
        nativeAdTimer.schedule(new NativeAdTimeoutTask(0), AD_REQUEST_TIME_OUT);
    }

    // 依優先順序排列廣告類型
    private List<AdType> createDefaultAdPriorityList() {
        // The list gives the rank of each AdType ordinal, and the loop inverts it. Rank 1 is at
        // position 0, rank 2 at position 3, rank 3 at position 7, so the order is ordinals 0, 3,
        // 7, 1, 6, 5, 2, 4. AdType must have at least eight values.
        List<Integer> arrayList = Arrays.asList(1, 4, 6, 2, 8, 7, 5, 3);
        ArrayList<Integer> integerList = new ArrayList<>(arrayList);
        List<AdType> arrayList1 = new ArrayList<>();
        for (int i = 1; i <= integerList.size(); ++i) {
            arrayList1.add(AdType.values()[integerList.indexOf(i)]);
        }
        return arrayList1;
    }

    /**
     * Placeholder ad data with schedule -1, empty URLs and the same type string that
     * playSelfOfferAd skips. It stands as adData while ad types are tried.
     */
    private VideoAdData createDefaultAdData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("schedule", -1L);
        jsonObject.addProperty("videoUrl", "");
        jsonObject.addProperty("clickUrl", "");
        jsonObject.addProperty("type", "facebook");
        return new VideoAdData(jsonObject);
    }

    /**
     * Formats the track height into the resolution label, for example 720 for a 1280x720 track.
     */
    private static String buildTrackName(Context context, Format format) {
        return String.format(context.getString(R.string.player_controller_resolution_format), format.height);
    }

    /**
     * Posts to the UI thread, so the toast and player stop run there whichever thread the caller
     * is on.
     */
    private void blockVideoPlay(String message) {
        activity.runOnUiThread(() -> showAdjustedToastAndStop(message));
    }

    /**
     * Clears the flag, removes the rating view only if it still has a parent, and nulls it. When
     * nothing is shown this only resets state.
     */
    private void dismissRatingScreen() {
        isRatingScreenShown = false;
        if (ratingComposeView != null && ratingComposeView.getParent() != null) {
            videoFrame.removeView(ratingComposeView);
        }
        ratingComposeView = null;
    }

    // 回報觀看進度
    private void elapse() {
        // Reports the watch position, but only while the player wants to play and is neither ended
        // (state 4) nor idle (state 1). The time sent comes from getBreakpoint, so it is -1 within
        // two minutes of the end. ElapseTimer calls this after each 60 ticks.
        if (player != null && player.getPlayWhenReady() && player.getPlaybackState() != 4
                && player.getPlaybackState() != 1) {
            RequestParams params = new RequestParams();
            params.put("sn", videoData.sn);
            params.put("device", prefs.getString("device_id", ""));
            params.put("time", getBreakpoint());
            bahamut.get("https://api.video-portal.example/mobile_app/anime/v2/elapse.php", params,
                    new BahamutResponseHandler(true) {
                @Override
                public void onError(int statusCode, String detail) {
                    if (getTvActivity(TVPlaybackFragment.this) == null
                            || getContext() == null
                            || isDetached()) {
                        return;
                    }
                    Analytics.debugLog("onElapseError",
                            new AnalyticsParams().put("errorCode", String.valueOf(statusCode)).put("errorMessage", detail));
                    // The token error text leads to verifyIpChange, which renews the device id if
                    // the IP changed and otherwise blocks playback with this detail. Any other
                    // error blocks playback directly.
                    if (detail.equals("登入狀態異常(1)。")) {
                        verifyIpChangeFor(TVPlaybackFragment.this, detail);
                    } else {
                        accessBlockVideoPlay(TVPlaybackFragment.this, detail);
                    }
                }

                @Override
                public void onSuccess(JsonObject response) {
                    // The server may return a new device id; it is stored for later requests.
                    if (response.has("device") && getPrefs(TVPlaybackFragment.this) != null) {
                        getPrefs(TVPlaybackFragment.this).edit()
                                .putString("device_id", response.get("device").getAsString()).apply();
                    }
                }
            });
        }
    }

    public static void applyDanmakuSize(TVPlaybackFragment fragment, float size) {
        fragment.setDanmakuSize(size);
    }

    public static DanmakuViewModel getDanmakuViewModel(TVPlaybackFragment fragment) {
        return fragment.danmakuViewModel;
    }

    /**
     * Only nulls the field. The timer itself is cancelled separately, as skipImaAd and the timeout
     * handler do.
     */
    public static void clearImaAdTimer(TVPlaybackFragment fragment) {
        fragment.imaAdTimer = null;
    }

    public static void applyDanmakuVisibility(TVPlaybackFragment fragment, boolean visible) {
        fragment.setDanmakuVisibility(visible);
    }

    public static View getEpisodeView(TVPlaybackFragment fragment) {
        return fragment.episodeView;
    }

    public static void setAdxAdPlaying(TVPlaybackFragment fragment, boolean isAdxAdPlaying) {
        fragment.isAdxAdPlaying = isAdxAdPlaying;
    }

    public static void applyPlaySpeed(TVPlaybackFragment fragment, float speed) {
        fragment.setPlaySpeed(speed);
    }

    public static Handler getHandler(TVPlaybackFragment fragment) {
        return fragment.handler;
    }

    public static void setDanmakuSizeViewShown(TVPlaybackFragment fragment, boolean isDanmakuSizeViewShown) {
        fragment.isDanmakuSizeViewShown = isDanmakuSizeViewShown;
    }

    public static void applySelectedTrack(TVPlaybackFragment fragment) {
        fragment.setupSelectedTrack();
    }

    public static Timer getImaAdTimer(TVPlaybackFragment fragment) {
        return fragment.imaAdTimer;
    }

    public static void setEpisodeViewShown(TVPlaybackFragment fragment, boolean isEpisodeViewShown) {
        fragment.isEpisodeViewShown = isEpisodeViewShown;
    }

    /**
     * Duration 0 is Toast.LENGTH_SHORT.
     */
    public static void showResourceToast(TVPlaybackFragment fragment, int resId) {
        fragment.showAdjustedToast(resId, 0);
    }

    public static InitController getInitController(TVPlaybackFragment fragment) {
        return fragment.initController;
    }

    public static void setPlaySpeedViewShown(TVPlaybackFragment fragment, boolean isPlaySpeedViewShown) {
        fragment.isPlaySpeedViewShown = isPlaySpeedViewShown;
    }

    public static void showTextToast(TVPlaybackFragment fragment, String text) {
        fragment.showAdjustedToast(text, 0);
    }

    public static InitControllerListener getInitControllerListener(TVPlaybackFragment fragment) {
        return fragment.initControllerListener;
    }

    public static void setQualityViewShown(TVPlaybackFragment fragment, boolean isQualityViewShown) {
        fragment.isQualityViewShown = isQualityViewShown;
    }

    public static void openDanmakuSizeView(TVPlaybackFragment fragment) {
        fragment.showDanmakuSizeView();
    }

    public static boolean isAdxAdPlayingOf(TVPlaybackFragment fragment) {
        return fragment.isAdxAdPlaying;
    }

    /**
     * Marks the current rewarded showing as rewarded; the close handler then goes on to validate
     * the ad time.
     */
    public static void markRewarded(TVPlaybackFragment fragment) {
        fragment.isRewarded = true;
    }

    public static void openDanmakuView(TVPlaybackFragment fragment) {
        fragment.showDanmakuView();
    }

    public static boolean isAgeAuthGrantedOf(TVPlaybackFragment fragment) {
        return fragment.isAgeAuthGranted;
    }

    public static void setLastPosition(TVPlaybackFragment fragment, long lastPosition) {
        fragment.lastPosition = lastPosition;
    }

    public static void openEpisodeView(TVPlaybackFragment fragment) {
        fragment.showEpisodeView();
    }

    public static boolean isDanmakuSizeViewShownOf(TVPlaybackFragment fragment) {
        return fragment.isDanmakuSizeViewShown;
    }

    public static void setMajorAdList(TVPlaybackFragment fragment, ArrayList majorAdList) {
        fragment.majorAdList = majorAdList;
    }

    public static void openIPForbiddenDialog(TVPlaybackFragment fragment) {
        fragment.showIPForbiddenDialog();
    }

    /**
     * Applies a speed only if it differs from the current one, then resumes playback and closes
     * the panel and the controls.
     */
    public class PlaySpeedItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            float tag = (float) v.getTag();
            if (tag != getCurrentPlaySpeed(TVPlaybackFragment.this)) {
                applyPlaySpeed(TVPlaybackFragment.this, tag);
            }
            getPlayerGlue(TVPlaybackFragment.this).play();
            callHidePlaySpeedView(TVPlaybackFragment.this);
            hideControlsOverlay(true);
        }
    }

    /**
     * Picking the playing episode resumes it and closes the list. Any other opens a new playback
     * activity flagged from_auto_play, which skips the rating screen unless age auth is needed and
     * starts from 0.
     */
    public class EpisodeItemClickListener implements EpisodeAdapter.OnEpisodeItemClickListener {
        @Override
        public void onEpisodeItemClick(long sn) {
            if (getVideoSn(TVPlaybackFragment.this) == sn) {
                getPlayerGlue(TVPlaybackFragment.this).play();
                hideEpisodeViewFor(TVPlaybackFragment.this);
                hideControlsOverlay(true);
            } else {
                callStartAutoPlayActivity(TVPlaybackFragment.this, sn);
                Analytics.logEvent("選擇集數", "播放頁");
            }
        }
    }

    /**
     * Applies and announces a size only if it changed, then resumes playback and closes the panel
     * and the controls.
     */
    public class DanmakuSizeItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            float finalDanmakuSize = (float) view.getTag();
            if (finalDanmakuSize != getCurrentDanmakuSize(TVPlaybackFragment.this)) {
                applyDanmakuSize(TVPlaybackFragment.this, finalDanmakuSize);
                showTextToast(TVPlaybackFragment.this,
                        getString(R.string.tv_player_glue_danmaku_size_changed, (int) (finalDanmakuSize * 100)));
            }
            getPlayerGlue(TVPlaybackFragment.this).play();
            hideDanmakuSizeViewFor(TVPlaybackFragment.this);
            hideControlsOverlay(true);
        }
    }

    /**
     * Re-requests the playlist URL and restarts playback at the position captured before the
     * request; the 403 retry path uses it. It does nothing without a player.
     */
    private void fetchM3u8() {
        if (player == null)
            return;

        RequestParams params = new RequestParams();
        params.put("videoSn",           videoData.sn);
        params.put("deviceid",          prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "4");

        // Captured before the request, so playback resumes where it stopped when the stream
        // failed.
        final long lastPosition = player.getCurrentPosition();
        bahamut.get("https://video-service.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                if (TVPlaybackFragment.getTvActivity(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                NetworkHelper.updateCurrentIp();
                TVPlaybackFragment.setAnimeUrl(TVPlaybackFragment.this, "");
                JsonObject srcUseCases;
                JsonArray srcUseCasesArray = response.getAsJsonArray("srcUseCases");
                // When several entries have deviceType 4 the last one wins; when none does,
                // animeUrl stays empty.
                for (JsonElement element : srcUseCasesArray) {
                    srcUseCases = element.getAsJsonObject();
                    String animeUrl = srcUseCases.getAsJsonObject("src").getAsJsonObject().get("playlist").getAsString();
                    final int deviceType = srcUseCases.get("deviceType").getAsInt();
                        switch (deviceType) {
                            case 4:
                                TVPlaybackFragment.setAnimeUrl(TVPlaybackFragment.this, animeUrl);
                                break;
                    }
                }
                play(TVPlaybackFragment.getAnimeUrl(TVPlaybackFragment.this), lastPosition);

                String deviceId = response.get("deviceid").getAsString();
                TVPlaybackFragment.getPrefs(TVPlaybackFragment.this).edit().putString("device_id", deviceId).apply();
            }

            @Override
            public void onError(int statusCode, String message, List<?> list) {
                if (TVPlaybackFragment.getTvActivity(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                // Here 1011 shows the IP dialog instead of retrying, and 1015 restarts the ad
                // chain from its first type. Other codes are ignored.
                switch (statusCode) {
                    case ERROR_IP_AUTH_REQUIRED:
                        TVPlaybackFragment.openIPForbiddenDialog(TVPlaybackFragment.this);
                        break;
                    case ERROR_AD_AUTH_REQUIRED:
                        Analytics.debugLog("M3U8 - 資格不符");
                        TVPlaybackFragment.setAdData(TVPlaybackFragment.this,
                                createDefaultAdData());
                        TVPlaybackFragment.resetCurrentAdPriorityPosition(TVPlaybackFragment.this);
                        AdType adType = (AdType) TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this)
                                .get(TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this));
                        TVPlaybackFragment.callPlayAd(TVPlaybackFragment.this, adType);
                        break;
                }
            }
        });
    }

    /**
     * Asks whether this episode may play and which ads go with it. On success it rebuilds the
     * sponsor, major and minor ad data and the watermark, stores the device id, closes the init
     * screen, then either starts playAd through onRatingAgree or shows the rating screen. Errors
     * lead to the VIP notices, the age rating screen or the IP dialog; other codes are dropped.
     */
    private void fetchToken() {
        RequestParams params = new RequestParams();
        params.put("videoSn",       videoData.sn);
        params.put("device",        prefs.getString("device_id", ""));
        params.put("disableDanmu",  true);

        bahamut.get("https://video-service.example/mobile_app/anime/v4/token.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                if (TVPlaybackFragment.getTvActivity(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                // The lists are replaced rather than appended, so a repeated token fetch starts
                // empty. From here on they are non-null, which playAd requires.
                TVPlaybackFragment.setMajorAdList(TVPlaybackFragment.this, new ArrayList<>());
                TVPlaybackFragment.setMinorAdList(TVPlaybackFragment.this, new ArrayList<>());
                TVPlaybackFragment.setShowWaterMark(TVPlaybackFragment.this, false);
                TVPlaybackFragment.setSponsorAdData(TVPlaybackFragment.this, null);
                JsonObject adEntity = response.get("ad").getAsJsonObject();
                // A sponsor object may carry a video, a logo or both. The logo turns on the
                // watermark with its click URL, image and alpha.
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
                        TVPlaybackFragment.accessMajorAdList(TVPlaybackFragment.this)
                                .add(new VideoAdData(element.getAsJsonObject()));
                    }
                }
                if (adEntity.has("minor")) {
                    for (JsonElement element : adEntity.getAsJsonArray("minor")) {
                        minorAdList
                                .add(new VideoAdData(element.getAsJsonObject()));
                    }
                }

                String deviceId = response.get("deviceid").getAsString();
                TVPlaybackFragment.getPrefs(TVPlaybackFragment.this).edit().putString("device_id", deviceId).apply();

                TVPlaybackFragment.getInitController(TVPlaybackFragment.this).detach();
                // Rating 6 needs age auth unless it is already granted. Auto-played episodes skip
                // the rating screen only when this is false.
                boolean ageAuthRequired = TVPlaybackFragment.getVideoData(TVPlaybackFragment.this).rating == 6
                        && !TVPlaybackFragment.isAgeAuthGrantedOf(TVPlaybackFragment.this);
                if (TVPlaybackFragment.isFromAutoPlay(TVPlaybackFragment.this) && !ageAuthRequired) {
                    TVPlaybackFragment.callOnRatingAgree(TVPlaybackFragment.this);
                } else {
                    TVPlaybackFragment.invokeShowRatingScreen(TVPlaybackFragment.this, ageAuthRequired);
                }
            }

            @Override
            public void onError(int statusCode, String message, List<?> list) {
                if (TVPlaybackFragment.getTvActivity(TVPlaybackFragment.this) == null || getContext() == null || isDetached())
                    return;

                // 1014 and 1019 close the init screen before showing their notice. 1017 and 1011
                // leave it attached and show the rating screen or the IP dialog over it.
                switch (statusCode) {
                    case 1014:
                        TVPlaybackFragment.getInitController(TVPlaybackFragment.this).detach();
                        TVPlaybackFragment.accessShowVipOnlyNotice(TVPlaybackFragment.this);
                        break;
                    case 1019:
                        TVPlaybackFragment.getInitController(TVPlaybackFragment.this).detach();
                        TVPlaybackFragment.accessShowVipOnlyAndAgeAuthNotice(TVPlaybackFragment.this, list);
                        break;
                    case ERROR_AGE_AUTH_REQUIRED:
                        TVPlaybackFragment.invokeShowRatingScreen(TVPlaybackFragment.this, true);
                        break;
                    case ERROR_IP_AUTH_REQUIRED:
                        TVPlaybackFragment.openIPForbiddenDialog(TVPlaybackFragment.this);
                        break;
                }
            }
        });
    }

    public static void callOnRewardedVideoTutorialClick(TVPlaybackFragment fragment, View view, View view1) {
        fragment.onRewardedVideoTutorialConfirmed(view, view1);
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

        // For a 24-minute episode (1,440,000 ms) at 600,000 ms, 840,000 ms remain, so 600 is
        // returned. At 1,350,000 ms only 90,000 remain, so -1 is returned.
        if (duration - currentPosition > 120 * 1000) {
            return currentPosition / 1000;
        } else {
            return -1;
        }
    }

    /**
     * Danmaku time is content time divided by speed: 60,000 ms at 1.5x becomes 40,000.
     */
    private long getCurrentDanmakuTime(long currentPosition) {
        return (long) (currentPosition / currentPlaySpeed);
    }

    /**
     * Backoff in seconds plus up to 999 ms of jitter, capped at 10 s. With retryBackoff doubling
     * from 1, retries wait about 1, 2, 4 and 8 seconds, then 10 and 10; at 64
     * onAnimeResponseCode403 stops retrying.
     */
    private long getRetryDelayMillis() {
        int min = 0;
        int max = 1000;

        Random random = new Random();
        int randomTime = random.nextInt(max - min) + min;

        return Math.min((retryBackoff * 1000) + randomTime, 10000);
    }

    public static void callOnPrepareAdManagerRewardedAd(TVPlaybackFragment fragment) {
        fragment.prepareAdManagerRewardedAd();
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

    /**
     * Reached when every ad type has been tried. The first time the ad timer reads 0, it reports
     * the ad start and sets the timer to 1, which makes isPlayingSupplementAd true. The ad
     * controller then shows its supplement countdown.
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
     * A serial above 0 means a neighbouring episode exists; 0 or below means none.
     */
    private boolean hasNextEpisode() {
        return videoData.nextSn > 0;
    }

    private boolean hasPrevEpisode() {
        return videoData.prevSn > 0;
    }

    /**
     * Slides the size panel from its resting top edge down to the frame's bottom. It is ignored
     * while the panel is missing, hidden or animating.
     */
    private void hideDanmakuSizeView() {
        if (danmakuSizeView != null && isDanmakuSizeViewShown && danmakuSizeView.isEnabled()) {
            int fromY = videoFrame.getMeasuredHeight() - danmakuSizeView.getMeasuredHeight();
            int toY = videoFrame.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(danmakuSizeView, "y", fromY, toY);
            animator.setDuration(TOGGLE_ANIMATION_DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(danmakuSizeAnimationListener);
            animator.start();
        }
    }

    private void hideDanmakuView() {
        setDanmakuVisibility(false);
    }

    /**
     * Slides the list right by its own width, off the frame's right edge.
     */
    private void hideEpisodeView() {
        if (episodeView != null && isEpisodeViewShown && episodeView.isEnabled()) {
            int fromX = videoFrame.getMeasuredWidth() - episodeView.getMeasuredWidth();
            int toX = videoFrame.getMeasuredWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(episodeView, "x", fromX, toX);
            animator.setDuration(TOGGLE_ANIMATION_DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(episodeAnimationListener);
            animator.start();
        }
    }

    private void hidePlaySpeedView() {
        if (playSpeedView != null && isPlaySpeedViewShown && playSpeedView.isEnabled()) {
            int fromY = videoFrame.getMeasuredHeight() - playSpeedView.getMeasuredHeight();
            int toY = videoFrame.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(playSpeedView, "y", fromY, toY);
            animator.setDuration(TOGGLE_ANIMATION_DURATION);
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

    /**
     * Slides the quality panel down off the frame. It is ignored while the panel is missing,
     * hidden or animating.
     */
    private void hideQualityView() {
        if (qualityView != null && isQualityViewShown && qualityView.isEnabled()) {
            int fromX = videoFrame.getMeasuredHeight() - qualityView.getMeasuredHeight();
            int toX = videoFrame.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(qualityView, "y", fromX, toX);
            animator.setDuration(TOGGLE_ANIMATION_DURATION);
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

    /**
     * Builds the ad requests once per fragment. The IMA loader uses videoFrame as its container,
     * so setupUIElements must run first. Any exception leaves adsLoader null, and the IMA types
     * then skip to the next priority.
     */
    private void initializeAdsLoaders() {
        adManagerAdRequest = new AdManagerAdRequest.Builder().build();
        adMobRequest = new AdRequest.Builder().build();

        imaSdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = imaSdkFactory.createImaSdkSettings();
        settings.setLanguage("zh_tw");
        adsRequest = imaSdkFactory.createAdsRequest();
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

    /**
     * Wraps the shared player in a leanback adapter and a glue hosted by this fragment, with
     * auto-hiding controls. Each call makes a new adapter and glue; onRatingAgree and playAnime
     * both call it.
     */
    private void initializePlayer() {
        playerAdapter = new LeanbackPlayerAdapter(activity, player.getTvPlayer(), UPDATE_DELAY);
        playerGlueActionListener = new PlayerGlueControlActionListener();
        playStateChangeListener = new PlayStateChangeListener();
        playerGlue = new TVPlayerGlue(activity, playerAdapter, playerGlueActionListener, playStateChangeListener);
        playerGlue.setHost(new VideoSupportFragmentGlueHost(TVPlaybackFragment.this));
        playerGlue.setControlsOverlayAutoHideEnabled(true);
    }

    /**
     * Auto play next defaults to on when the preference was never set.
     */
    private boolean isAutoPlayNextEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getBoolean("prefs_enable_auto_play_next", true);
    }

    /**
     * Both the volume cut and its restore run only when this access is granted.
     */
    private boolean isNotificationPolicyAccessGranted() {
        final NotificationManager manager = (NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.isNotificationPolicyAccessGranted();
    }

    /**
     * Any positive ad timer reading counts as the supplement phase. handleNoAdToPlay forces the
     * reading to 1 to enter that phase.
     */
    private boolean isPlayingSupplementAd() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        return adTimer.getCurrentTime() > 0;
    }

    /**
     * True within 5000 ms of the last validation that ended an ad. Last at 100,000 ms and now
     * 103,000 gives 3,000, so the new call is ignored.
     */
    private boolean isValidateAdElapseCooldown() {
        return SystemClock.elapsedRealtime() - lastValidateAdElapsedTimeMs < 5000;
    }

    public static void callOnPrepareAdMobRewardedAd(TVPlaybackFragment fragment) {
        fragment.prepareAdMobRewardedAd();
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

    /**
     * Acts only on PREPARED while still attached. Removing the observers makes it run once per
     * fetch. When parent mode is enabled and this episode needs it, the verify dialog comes first,
     * and onParentModeVerified continues through onInitPlay.
     */
    private void onAnimeDataPrepared(LiveData liveData, RequestStatus status) {
        if (RequestStatus.PREPARED == status
                && activity != null
                && getContext() != null
                && !isDetached()) {

            liveData.removeObservers(activity);
            animeData  = videoViewModel.getAnimeData();
            videoData  = videoViewModel.getVideoData();

            ConstantViewModel constantViewModel =
                    new ViewModelProvider(getActivity()).get(ConstantViewModel.class);
            videoViewModel.setVideoTypeList(constantViewModel.getVideoTypeList());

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
        playerGlue.play();
    }

    /**
     * Pauses and shows the restriction dialog; the dialog's action resumes playback through
     * playFromResolutionItem.
     */
    private void onResolutionItemClick(View view) {
        playerGlue.pause();
        TvPlaybackAlertDialogHelper.showResolutionRestrictionDialog(videoFrame, this::playFromResolutionItem);
    }

    /**
     * Used when playback is refused: the toast gives the reason and the player stops.
     */
    private void showAdjustedToastAndStop(String message) {
        showAdjustedToast(message, Toast.LENGTH_SHORT);
        player.stop();
    }

    private void playAndHideEpisode(View view) {
        playerGlue.play();
        hideEpisodeView();
        hideControlsOverlay(true);
    }

    /**
     * The same callback object serves as the full-screen content callback and the reward listener.
     */
    private void showAdManagerRewardedAd(AdManagerRewardedAdCallback callback) {
        adManagerRewardedAd.setFullScreenContentCallback(callback);
        adManagerRewardedAd.show(activity, callback);
    }

    private void showAdMobRewardedAd(AdMobRewardedAdCallback callback) {
        adMobRewardedAd.setFullScreenContentCallback(callback);
        adMobRewardedAd.show(activity, callback);
    }

    /**
     * The backoff doubles after the request, so the next delay uses the larger value.
     */
    private void retryFetchM3u8() {
        fetchM3u8();
        retryBackoff *= 2L;
    }


    /**
     * Load callbacks only store the result. The ad is shown later, when its type comes up in the
     * chain, and the stored error is logged then if no ad arrived.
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
        // Starts an asynchronous load; the result lands in adManagerRewardedAd or
        // adManagerRewardedAdError.
        RewardedAd.load(activity, activity.getString(R.string.rewarded_video_ad_unit_id), adManagerAdRequest,
                new AdManagerRewardedAdLoadCallback());
    }

    private void requestAdMobRewardedAd() {
        RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_video_ad_unit_id), adMobRequest,
                new AdMobRewardedAdLoadCallback());
    }

    /**
     * Runs after VIP verification. Non-VIP members whose type is not -2 get both rewarded ads
     * preloaded once per fragment, so they are ready when the chain reaches them.
     */
    private void onMemberDataUpdated() {
        isAgeAuthGranted = memberViewModel.isAgeAuthGranted();
        // 確保獎勵廣告只預先載入一次
        if (memberViewModel.getMemberType() != -2 && !memberViewModel.isMemberVIP() && !hasPreloadRewardedAd) {
            hasPreloadRewardedAd = true;
            prepareAdManagerRewardedAd();
            prepareAdMobRewardedAd();
        }
    }

    /**
     * A guest choosing the login row pauses playback, closes the panel and goes to TV login.
     */
    private void onQualityLoginClick(View view) {
        if (playerGlue != null && playerGlue.isPlaying()) {
            playerGlue.pause();
        }
        hideQualityView();
        bahamut.loginTV(activity);
    }

    /**
     * Resets the watch record that feeds the ask-for-break check, then moves to the next episode
     * through the glue.
     */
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

    /**
     * Turns the tutorial off for good, removes it and resumes the chain at the current priority.
     * Rewarded types are played directly and the rest through playAd.
     */
    private void onRewardedVideoTutorialConfirmed(View tutorialView, View clickedView) {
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
        playAd(adType);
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

    /**
     * A changed Wi-Fi IP renews the device id and keeps playing. An unchanged IP blocks playback
     * with the server's message.
     */
    private void onCurrentIpFetched(String source, String ip) {
        if (NetworkHelper.hasIpChanged(ip)) {
            renewToken();
            NetworkHelper.updateCurrentIp(ip);
            return;
        }
        blockVideoPlay(source);
    }

    /**
     * Retries the playlist fetch with growing delays until retryBackoff exceeds 32, then shows an
     * error toast instead.
     */
    private void onAnimeResponseCode403() {
        Analytics.debugLog("onAnimeResponse403");
        if (retryBackoff > 32) {
            showAdjustedToast(getString(R.string.player_controller_on_response_403_error), Toast.LENGTH_SHORT);
            return;
        }
        new Handler().postDelayed(this::retryFetchM3u8, getRetryDelayMillis());
    }

    /**
     * Starts the ad chain only once the shared player is ready; otherwise the agreement is ignored
     * and the rating screen stays.
     */
    private void onRatingAgree() {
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

    public static void accessOnAnimeDataFetched(TVPlaybackFragment fragment, LiveData data, RequestStatus status) {
        fragment.onAnimeDataPrepared(data, status);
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
        fragment.onResolutionItemClick(view);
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

    /**
     * Entry point of the ad chain. Nothing happens until fetchToken has filled both lists. With no
     * sponsor and both lists empty the episode plays directly, and a sponsor ad always wins.
     * Otherwise adData becomes the placeholder, the chain restarts at position 0, and the rewarded
     * tutorial may be shown before the first type is tried.
     */
    private void playAd() {
        progressBar.setVisibility(View.VISIBLE);
        // The volume cut happens before any return, even when no ad follows; playAnime restores
        // it.
        if (isNotificationPolicyAccessGranted()) cutAdVolume();

        if (majorAdList == null || minorAdList == null) {
            return;
        } else if (sponsorAdData == null && majorAdList.isEmpty() && minorAdList.isEmpty()) {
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

        if (shouldShowRewardedVideoTutorial()) {
            showRewardedVideoTutorial();
            return;
        }
        AdType adType = adPriorityList.get(currentAdPriorityPosition);
        playAd(adType);
    }

    /**
     * Without an ads loader the IMA type is skipped at once.
     */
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

        // The remote-config tag is a format string that receives the current time in milliseconds.
        // The timeout starts before the request, so a request that never answers still moves the
        // chain on.
        final String imaTag = String.format(RemoteConfigManager.getInstance().getImaAdTag(), System.currentTimeMillis());

        adsRequest.setAdTagUrl(imaTag);
        checkImaRequestTimeout();
        adsLoader.requestAds(adsRequest);
    }

    /**
     * The load is posted to the UI thread while the timeout starts immediately.
     */
    private void playNativeAd() {
        Analytics.logEvent("onPreRollNativeAdRequest", "AD");
        activity.runOnUiThread(this::loadNativeAd);
        checkNativeAdRequestTimeout();
    }

    /**
     * Reuses any existing NativeAdManager but makes a new listener each time.
     * NativeAdManager.skipAd calls that latest nativeAdListener.
     */
    private void loadNativeAd() {
        if (activity == null) {
            return;
        }
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).setClickToExpandRequested(false)
                .build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .setRequestMultipleImages(true).build();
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


    /**
     * Moves to the next ad type; past the end of the list, handleNoAdToPlay takes over. With 8
     * types, position 7 is the last one tried.
     */
    private void playAdWithNextPriority() {
        currentAdPriorityPosition += 1;
        if (currentAdPriorityPosition >= adPriorityList.size()) {
            handleNoAdToPlay();
        } else {
            playAd(adPriorityList.get(currentAdPriorityPosition));
        }
    }

    /**
     * getString throws IllegalStateException when the fragment is not attached. The empty tag then
     * sends the chain on.
     */
    private void loadAdxVastAd() {
        String adTag;
        try {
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

    /**
     * Skipped when disabled by remote config or when loading throws.
     */
    private void playAdManagerRewardedAd() {
        if (!isAdManagerRewardedAdEnabled) {
            playAdWithNextPriority();
            return;
        }
        Analytics.logEvent("onRewardedAdRequest", "AD");
        try {
            loadAdManagerRewardedAd();
        } catch (Exception e) {
            playAdWithNextPriority();
        }
    }

    // Play Animad ad contents.
    private void playAnimadAd() {
        // Posted, so loadAnimadAd runs on the main looper after the current callback returns.
        Analytics.logEvent("onAnimadAdRequest", "AD");

        handler.post(this::loadAnimadAd);
    }

    private void loadAnimadAd() {
        // Picks a minor ad by the shared player_ad_counter modulo the list size; unlike
        // playSelfOfferAd this does not advance the counter. The ad controller must be attached
        // before play, so play takes the ad path.
        if (minorAdList.isEmpty()) {
            playAdWithNextPriority();
            return;
        }
        int adCounter = prefs.getInt("player_ad_counter", 0);
        adData = minorAdList.get(adCounter % minorAdList.size());

        prepareAdController();
        play(adData.adUrl);
        Analytics.logEvent("onAnimadAdPlay", "AD");
    }

    /**
     * Prepares the view with parsed data. DanmakuDrawHandlerCallback.prepared follows once
     * preparation completes, if playAnime registered it.
     */
    private void loadDanmaku(JsonArray danmakuData) {
        danmakuView.prepare(danmakuViewModel.createDanmakuParser(danmakuData), danmakuViewModel.getDanmakuContext());
    }

    // Start playing video.
    private void playAnime() {
        // Clears the used rewarded ads, stops whatever the shared player was doing, and restores
        // the volume lowered for ads. It then fetches the playlist and plays it from the chosen
        // breakpoint.
        adManagerRewardedAd = null;
        adMobRewardedAd = null;

        player = videoViewModel.getPlayerManager();
        player.stop();
        progressBar.setVisibility(View.VISIBLE);

        if (isNotificationPolicyAccessGranted()) regainPreferredVolume();

        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("deviceid", prefs.getString("device_id", ""));
        params.put("deviceTypeUseCases", "4");

        bahamut.get("https://api.streaming.example/anime/v1/video_src.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {

                if (activity == null || getContext() == null || isDetached()) {
                    return;
                }

                NetworkHelper.updateCurrentIp();

                animeUrl = "";

                JsonArray useCases = response.getAsJsonArray("srcUseCases");

                for (JsonElement element : useCases) {
                    JsonObject srcUseCase = element.getAsJsonObject();
                    JsonObject srcUrlObject = srcUseCase.getAsJsonObject("src").getAsJsonObject();
                    String srcUrl = srcUrlObject.get("playlist").getAsString();
                    int type = srcUseCase.get("deviceType").getAsInt();
                    if (type == 4) {
                        animeUrl = srcUrl;
                    }
                }

                // device id
                String deviceId = response.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();

                if (showWaterMark) {
                    watermarkView.attachTo(videoFrame);
                }

                // The newer of the local and server history wins: a positive compare means the
                // local timestamp is later, so the local position is used.
                int compareValue = videoViewModel.getLocalHistoryTimeStamp().compareTo(videoData.breakpointTimeStamp);
                long breakPoint = compareValue > 0 ? videoViewModel.getLocalHistory() : videoData.breakpoint;
                // duration is in minutes. For 24 minutes the limit is 1,440,000 - 120,000 =
                // 1,320,000 ms, so a breakpoint of 1,350,000 starts again at 0. Any auto-played
                // episode also starts at 0.
                long videoDurationInMillis = videoData.duration * 60 * 1000L;
                // 剩不到兩分鐘時從頭播放
                boolean isOutOfBound = breakPoint > videoDurationInMillis - 120000L;
                if (isFromAutoPlay || isOutOfBound) {
                    breakPoint = 0;
                }

                // The listener is added only when the player is ready. initializePlayer then
                // builds a new glue for this playback.
                if (player.isReady()) {
                    player.addListener(playerEventListener);
                }
                initializePlayer();

                play(animeUrl, breakPoint);

                // 開始播放
                boolean isDanmakuShown = danmakuViewModel.isShowDanmaku();
                setDanmakuVisibility(isDanmakuShown);

                // If danmaku was already prepared, it restarts at the breakpoint and follows
                // playWhenReady. Otherwise the callback finishes the setup once preparation
                // completes.
                boolean isDanmakuViewPrepared = danmakuView.isPrepared();
                if (isDanmakuViewPrepared) {
                    danmakuView.start(breakPoint);
                    if (isDanmakuShown) {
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
                    case ERROR_IP_AUTH_REQUIRED:
                        onAnimeResponseCode403();
                        break;
                    case ERROR_AD_AUTH_REQUIRED:
                        Analytics.debugLog("M3U8 - 資格不符");
                        adData = createDefaultAdData();
                        // Here 1015 moves on to the next ad type, wrapping to the first after the
                        // last.
                        currentAdPriorityPosition++;
                        if (currentAdPriorityPosition >= adPriorityList.size()) {
                            currentAdPriorityPosition = 0;
                        }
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
        // Shows the preloaded Ad Manager rewarded ad if one arrived. Devices without Play Services
        // also get a 32 s close timer. If none arrived, the stored load error is logged and the
        // chain moves on.
        if (adManagerRewardedAd != null) {
            Analytics.logEvent("onRewardedAdLoaded", "AD");
            if (activity != null) {
                isRewarded = false;
                final AdManagerRewardedAdCallback adManagerRewardedAdCallback =
                        new AdManagerRewardedAdCallback();

                activity.runOnUiThread(new AdRewardRunnable(this, adManagerRewardedAdCallback, 0));
                progressBar.setVisibility(View.GONE);
                if (!isPlayServicesAvailable) {
                    AdManagerRewardedAdCallback.startAutoSkip(adManagerRewardedAdCallback);
                }
                // Reports the rewarded ad start with schedule -1, the value of
                // AD_SN_NON_SELF_OFFER.
                statAd(-1, false);
            }
        } else {
            if (adManagerRewardedAdError != null) {
                Analytics.logAdError("onRewardedAdFailedToLoad", adManagerRewardedAdError);
            }
            if (activity != null) {
                playAdWithNextPriority();
            }
        }
    }

    /**
     * AdMob counterpart of loadAdManagerRewardedAd with the same flow: show if preloaded,
     * otherwise log and move on.
     */
    private void loadAdMobRewardedAd() {
        if (adMobRewardedAd != null) {
            Analytics.logEvent("onAdMobRewardedAdLoaded", "AD");
            if (activity != null) {
                isRewarded = false;
                final AdMobRewardedAdCallback adMobRewardedAdCallback =
                        new AdMobRewardedAdCallback();


                activity.runOnUiThread(new AdRewardRunnable(this, adMobRewardedAdCallback, 1));
                progressBar.setVisibility(View.GONE);
                if (!isPlayServicesAvailable) {
                    AdMobRewardedAdCallback.startAutoSkip(adMobRewardedAdCallback);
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
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * Counts played seconds on the main looper and reports progress every 60 ticks through elapse.
     * startTimer posts the first tick after 1000 ms and each tick posts the next. pauseTimer
     * removes the pending tick, and stopTimer also zeroes the counters.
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
         * Seconds converted to milliseconds: 90 ticks give 90,000.
         */
        public long getPlayedTime() {
            return playedTime * 1000L;
        }

        @Override
        public void handleMessage(Message msg) {
            // If another tick is already queued, this one is dropped. Extra startTimer calls
            // therefore collapse into one chain instead of counting twice as fast.
            if (!hasMessages(MESSAGE_ELAPSE) && msg.what == MESSAGE_ELAPSE) {
                playedTime++;
                reportTime++;
                // reportTime reaches 60 after a minute of playback, triggers a report and starts
                // again from 0.
                if (reportTime % 60 == 0) {
                    elapse();
                    reportTime = 0;
                }
                sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
            }
        }
    }

    /**
     * Any login change opens the playback activity again for the same serial, under the new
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

    /**
     * Plays major ads in turn through player_ad_counter: with counter 5 and three ads it plays
     * index 2 and stores 6. Entries with the placeholder's type get sn -1 and pass to the next
     * type.
     */
    private void playSelfOfferAd() {
        Analytics.logEvent("playSelfOfferAd", "AD");

        if (majorAdList.isEmpty()) {
            playAdWithNextPriority();
        } else {
            int counter = prefs.getInt("player_ad_counter", 0);
            adData = majorAdList.get(counter % majorAdList.size());
            ++counter;
            prefs.edit().putInt("player_ad_counter", counter).apply();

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

    /**
     * adData already holds the sponsor ad that playAd set.
     */
    private void playSponsorAd() {
        prepareAdController();
        play(adData.adUrl);
    }

    /**
     * Supplement ads go through the native ad path.
     */
    private void playSupplementAd() {
        playNativeAd();
    }

    /**
     * Creates the ad controller or resets its countdown. When the ad timer is running, it switches
     * to supplement mode with the remaining countdown. It then re-attaches to the frame with the
     * current ad and player. Attaching must come before play, which checks isAttached to pick the
     * ad path. Nothing happens without a player.
     */
    private void prepareAdController() {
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
            if (currentTime > 0) {
                adController.setCountdown(getContext().getString(R.string.ad_countdown_supplement_text), currentTime);
                adController.setIsSupplement(true);
            }
        }

        adController.detach();
        adController.setAdData(adData);
        adController.setPlayer(player);
        adController.attachTo(videoFrame);
    }

    /**
     * Posts the load to the UI thread. If posting throws, the stored ad is cleared.
     */
    private void prepareAdMobRewardedAd() {
        if (!isAdMobRewardedAdEnabled) {
            return;
        }
        try {
            activity.runOnUiThread(this::requestAdMobRewardedAd);
        } catch (Exception e) {
            adMobRewardedAd = null;
        }
    }

    /**
     * Ad Manager counterpart of prepareAdMobRewardedAd, also skipped when remote config disables
     * the type.
     */
    private void prepareAdManagerRewardedAd() {
        if (!isAdManagerRewardedAdEnabled) {
            return;
        }
        try {
            activity.runOnUiThread(this::requestAdManagerRewardedAd);
        } catch (Exception e) {
            adManagerRewardedAd = null;
        }
    }

    /**
     * Does nothing on the last episode or while a countdown is already running. Depending on the
     * watch record, it asks for a break with a dialog or starts the five-second countdown.
     */
    private void prepareAutoPlayNext() {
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

    /**
     * Builds an HLS media item whose id is the URL, with title and artwork. An attached ad
     * controller selects the player's ad preparation path instead of the anime one.
     */
    private void prepareMediaForPlaying(String url, long position) {
        MediaMetadata metadata = new MediaMetadata.Builder()
                .setTitle(videoData.title)
                .setArtworkUri(Uri.parse(videoData.imageUrl))
                .build();
        MediaItem media = new MediaItem.Builder()
                .setMediaId(url)
                .setMediaMetadata(metadata)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build();
        if (adController != null && adController.isAttached()) {
            player.prepareAdPlayback(media, position, true);
        } else {
            player.prepareAnimePlayback(media, position, true);
        }
    }

    /**
     * Records once per episode, in whole minutes: 1,530,000 ms is 1530 s, which is 25 minutes.
     */
    private void recordVideoWatch() {
        if (hasRecordWatch) {
            return;
        }
        if (videoViewModel != null && player != null) {
            long sec = player.getCurrentPosition() / 1000;
            long min = sec / 60;
            videoViewModel.recordVideoWatch(min);
        }
        hasRecordWatch = true;
    }

    /**
     * Restores only a volume that cutAdVolume lowered, and only a saved value above 0. Failures
     * are ignored.
     */
    private void regainPreferredVolume() {
        if (!hasCutAdVolume) {
            return;
        }
        hasCutAdVolume = false;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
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

    /**
     * Sends the current device id and stores the one returned. It returns early when prefs were
     * never set.
     */
    private void renewToken() {
        RequestParams params = new RequestParams();
        params.put("id", prefs.getString("device_id", ""));
        bahamut.get("https://api.app.example/mobile_app/anime/v1/deviceid.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                SharedPreferences prefs = TVPlaybackFragment.getPrefs(TVPlaybackFragment.this);
                if (prefs == null) {
                    return;
                }
                String deviceId = response.get("deviceid").getAsString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        });
    }

    /**
     * Reparents the playback SurfaceControl under the fragment's SurfaceView and asks for the
     * display's maximum refresh rate with fixed-source compatibility. It sizes the buffer to the
     * view and makes it visible. Nothing happens until surfaceControl exists, and callers swallow
     * exceptions.
     */
    private void reparentFixedFrameRateSurface(SurfaceView surfaceView) {
        if (null == surfaceControl) {
            return;
        }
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
     * Returns the fragment to its pre-episode state. It releases IMA, rewarded and ad timer state
     * and recreates the watermark, init screen and ad controller, with the init screen attached.
     * It clears danmaku, hides progress and controls, drops the episode panel for rebuilding,
     * stops the player, and resets the backoff and watch flag. It needs danmakuView and
     * videoFrame, so it runs after setupUIElements.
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

        // The episode panel holds the old window of episodes, so it is removed and rebuilt on the
        // next toggle.
        if (episodeView != null) {
            videoFrame.removeView(episodeView);
            episodeView = null;
        }

        if (null != player && player.isReady()) {
            player.stop();
        }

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

    /**
     * Converts the player position to danmaku time and seeks there, then matches the player's
     * playing state.
     */
    private void seekDanmakuTo(long position) {
        if (null == danmakuView || !danmakuView.isPrepared()) {
            return;
        }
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

    /**
     * Needs a prepared danmaku view and a player. Showing also resumes a paused overlay while the
     * video plays.
     */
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

    /**
     * Applies the speed to the player and the danmaku timing, realigns danmaku to the current
     * position, and saves it to play_speed, which play reads for the next episode.
     */
    private void setPlaySpeed(float playSpeed) {
        currentPlaySpeed = playSpeed;
        player.setPlaybackParameters(new PlaybackParameters(currentPlaySpeed));
        danmakuViewModel.adjustSpeededDanmakuTime(currentPlaySpeed);
        if (danmakuView != null && danmakuView.isPrepared()) {
            seekDanmakuTo(player.getCurrentPosition());
        }
        prefs.edit().putFloat("play_speed", currentPlaySpeed).apply();
    }

    /**
     * The danmaku view model is scoped to the activity and starts at the stored speed.
     */
    private void setupDanmaku() {
        danmakuView.enableDanmakuDrawingCache(true);

        danmakuViewModel = new ViewModelProvider(activity).get(DanmakuViewModel.class);
        danmakuViewModel.setPlaySpeed(currentPlaySpeed);
    }

    /**
     * Sizes 0.5, 0.75, 1.0, 1.25 and 1.5, that is i times 0.25 for i from 2 to 6.
     */
    private void setupDanmakuSizeList() {
        for (int i = 2; i < 7; ++i) {
            View view = createDanmakuSizeItem(i * 0.25f);
            danmakuSizeView.addView(view);
        }
    }

    /**
     * Reads the launch intent, preferences, remote config flags and activity-scoped view models,
     * and creates timers and listeners. It runs first in onViewCreated because later steps use
     * activity, prefs, player and the ad priority list.
     */
    private void setupFragment() {
        activity = (TVBaseActivity) getActivity();
        bahamut = (AnimadAccount) BahamutAccount.getInstance(activity);
        sqlite = SqliteHelper.getInstance(activity);

        Intent intent = activity.getIntent();
        isFromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
        isParentModeVerified = intent.getBooleanExtra("parent_mode_verified", false);

        // -1 means no serial; the episode data then comes from parcelable extras.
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

        // Both default to 1.0 when unset.
        currentPlaySpeed = prefs.getFloat("play_speed", 1);
        currentDanmakuSize = prefs.getFloat("danmaku_size", 1);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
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
        memberViewModel.verifyVip(this::onMemberDataUpdated);

        isPlayServicesAvailable = Static.isPlayServicesAvailable(activity, false);
        isAdxAdPlaying = false;
        isRewarded = false;
        isRewardTutorialShown = false;
        isPlayingAnime = false;

        player = videoViewModel.getPlayerManager();

        surfaceHolderCallback = new SurafaceHolderCallback();

        // Falls back to the built-in order when the server list is empty.
        adPriorityList = constantViewModel.getAdPriorityList();
        if (adPriorityList.isEmpty()) {
            adPriorityList = createDefaultAdPriorityList();
        }
    }

    /**
     * Speeds 0.5 to 2.0 in steps of 0.25, seven rows.
     */
    private void setupPlaySpeedList() {
        for (int i = 2; i < 9; ++i) {
            View view = createPlaySpeedItem(i * 0.25f);
            playSpeedView.addView(view);
        }
    }

    /**
     * Chooses the starting track once the player is ready. Logged-in viewers get their saved
     * index, or Auto when it is missing (-2) or out of range: a saved 3 with three tracks becomes
     * Auto. Guests get the first track 360 pixels high, or Auto if there is none. Auto clears
     * overrides; a fixed index overrides the group and stores its height as the current
     * resolution.
     */
    private void setupSelectedTrack() {
        if (!player.isReady()) {
            return;
        }
        Tracks.Group currentTracksGroup = player.getCurrentTracksGroup();
        TrackGroup mediaTrackGroup = currentTracksGroup.getMediaTrackGroup();
        int trackCount = mediaTrackGroup.length;

        final int defaultResolution = QUALITY_360P;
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
        currentAdaptive = -1 == resolution;

        if (currentAdaptive) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().clearOverrides().build());
            videoViewModel.setCurrentResolution(-1);
        } else {
            Format format = mediaTrackGroup.getFormat(resolution);
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .addOverride(new TrackSelectionOverride(mediaTrackGroup, resolution))
                    .build());
            videoViewModel.setCurrentResolution(format.height);
        }
    }

    /**
     * Measures the screen to size the reserved bottom strip: on a 1080-pixel-high display
     * bottomDanmakuHeight is 216. It creates the video frame, adds the danmaku view with a 56 dp
     * top margin and that bottom margin, and adds a hidden indeterminate progress bar last, so it
     * sits on top.
     */
    private void setupUIElements(View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        bottomDanmakuHeight = displayMetrics.heightPixels / 5;

        videoFrame = new AspectRatioFrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoFrame.setLayoutParams(params);
        videoFrame.setKeepScreenOn(true);

        ((ViewGroup) view).addView(videoFrame);
        // Registers the surface callback that sets up the fixed frame rate surface.
        setSurfaceHolderCallback(surfaceHolderCallback);

        danmakuView = new AnimadDanmakuView(activity);
        ((View) danmakuView).setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((View) danmakuView).getLayoutParams();
        marginLayoutParams.topMargin = Static.dp2px(activity, DANMAKU_TOP_MARGIN);
        marginLayoutParams.bottomMargin = bottomDanmakuHeight;
        videoFrame.addView((View) danmakuView);

        progressBar = (ProgressBar) getLayoutInflater().inflate(R.layout.tv_progress_dialog, videoFrame, false);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        videoFrame.addView(progressBar);
    }

    private boolean shouldShowAutoPlayNextConfirmView() {
        return videoViewModel != null && videoViewModel.shouldShowAutoPlayNextAskForBreak();
    }

    private boolean shouldShowRewardedVideoTutorial() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_rewarded_video_tutorial", true);
    }

    /**
     * Enlarges the text 1.2 times and shows it above the bottom strip, reusing one Toast. The
     * platform Toast is used on Android 11 and later and ToastCompat before that.
     */
    private void showAdjustedToast(CharSequence text, int duration) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, text.length(), 0);
        if (toast == null) {
            toast = DeviceHelper.isAtLeastR() ? Toast.makeText(activity, spannableStringBuilder, duration) : ToastCompat.makeText(activity, spannableStringBuilder, duration);
        } else {
            toast.setText(spannableStringBuilder);
        }
        // The y offset lifts the toast by bottomDanmakuHeight pixels.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomDanmakuHeight);
        toast.show();
    }

    private void showAutoPlayNextConfirm() {
        TvPlaybackAlertDialogHelper.showAutoPlayNextConfirmDialog(videoFrame, this::onAutoPlayNextConfirmed);
    }

    /**
     * Slides the size panel up from the frame's bottom. Before the first layout the measured
     * height is 0, so the dimension resource is used instead.
     */
    private void showDanmakuSizeView() {
        if (danmakuSizeView == null || isDanmakuSizeViewShown || !danmakuSizeView.isEnabled()) {
            return;
        }

        int measuredHeight = danmakuSizeView.getMeasuredHeight();
        
        if (measuredHeight == 0) {
            measuredHeight = getResources().getDimensionPixelSize(R.dimen.tv_danmaku_size_list_height);
        }

        int measuredHeight2 = videoFrame.getMeasuredHeight() - measuredHeight;

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(danmakuSizeView, "y", videoFrame.getMeasuredHeight(), measuredHeight2);
        ofFloat.setDuration(TOGGLE_ANIMATION_DURATION);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(danmakuSizeAnimationListener);
        ofFloat.start();
    }

    private void showDanmakuView() {
        setDanmakuVisibility(true);
    }

    /**
     * Scrolls to the playing episode, or to position 0 when it is not in the window. It then
     * slides the list in from the right edge and hides the controls.
     */
    private void showEpisodeView() {
        if (episodeView == null || isEpisodeViewShown || !episodeView.isEnabled()) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) episodeView.findViewWithTag("episode_list_view");
        EpisodeAdapter episodeAdapter = (EpisodeAdapter) recyclerView.getAdapter();
        if (episodeAdapter != null) {
            episodeAdapter.setDefaultCoverUrl(animeData.imageUrl);
            List<AnimeEpisode> list = episodeAdapter.getData();
            int i2 = 0;
            Iterator<AnimeEpisode> it = list.iterator();
            // Scroll to the episode currently playing, or to the top if it is not listed
            while (it.hasNext()) {
                AnimeEpisode next = it.next();
                if (next.videoSn == videoData.sn) {
                    i2 = list.indexOf(next);
                    break;
                }
            }
            recyclerView.scrollToPosition(i2);
        }

        // Before the first layout the measured width is 0, so the item width resource is used
        // instead.
        int measuredWidth = episodeView.getMeasuredWidth();
        if (measuredWidth == 0) {
            measuredWidth = getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_width);
        }

        int measuredWidth2 = videoFrame.getMeasuredWidth() - measuredWidth;

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(episodeView, "x", videoFrame.getMeasuredWidth(), measuredWidth2);
        ofFloat.setDuration(TOGGLE_ANIMATION_DURATION);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(episodeAnimationListener);
        ofFloat.start();
        hideControlsOverlay(true);
    }

    private void showIPForbiddenDialog() {
        TvPlaybackAlertDialogHelper.showIpForbiddenDialog(videoFrame, this::onIpForbiddenDialogDismissed);
    }

    /**
     * position is in milliseconds and is shown as whole seconds, for example 95000 becomes 95.
     * The notice is added when the countdown starts and removed after 5000 ms.
     */
    private void showPlayFromBreakpointNotice(long position) {
        new CountDownHandler(5000L) {
            // The view is inflated when this handler object is created and added only in
            // onStartCountDown.
            TextView breakpointView = ((TextView) TVPlaybackFragment.this.getLayoutInflater().inflate(R.layout.tv_player_breakpoint_notice_view, getVideoFrame(TVPlaybackFragment.this), false));

            @Override
            public void onFinishCountDown() {
                getVideoFrame(TVPlaybackFragment.this).removeView(breakpointView);
                breakpointView = null;
            }

            @Override
            public void onStartCountDown() {
                breakpointView.setText(TVPlaybackFragment.getTvActivity(TVPlaybackFragment.this).getString(R.string.player_controller_play_from_breakpoint_notice, Static.getTimeString(TVPlaybackFragment.getTvActivity(TVPlaybackFragment.this), ((int)position / 1000))));
                getVideoFrame(TVPlaybackFragment.this).addView(breakpointView);
            }
        }.startCountDown();
    }

    private void showPlaySpeedView() {
        if (playSpeedView == null || isPlaySpeedViewShown || !playSpeedView.isEnabled()) {
            return;
        }

        int measuredHeight = playSpeedView.getMeasuredHeight();
        
        if (measuredHeight == 0) {
            measuredHeight = getResources().getDimensionPixelSize(R.dimen.tv_play_speed_list_height);
        }

        int measuredHeight2 = videoFrame.getMeasuredHeight() - measuredHeight;

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(playSpeedView, "y", videoFrame.getMeasuredHeight(), measuredHeight2);
        ofFloat.setDuration(TOGGLE_ANIMATION_DURATION);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(playSpeedAnimationListener);
        ofFloat.start();
    }

    private void showProgressView() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * type == 1 highlights the forward icon and type == 2 highlights the backward icon. Any other
     * value leaves the icons unchanged. The widget is built lazily on first use.
     */
    private void showProgressWidget(int type, long position, long duration) {
        if (progressWidget == null) {
            buildProgressWidget();
        }
        if (type == 1) {
            progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_gray);
            progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_blue);
        } else if (type == 2) {
            progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_blue);
            progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_gray);
        }
        // Times are formatted by the handler, for example 95,000 ms as 01:35.
        String positionText = ProgressWidgetHandler.callStringForTime(progressWidgetHandler, position);
        String durationText = ProgressWidgetHandler.callStringForTime(progressWidgetHandler, duration);
        progressWidgetCurrentTime.setText(positionText);
        progressWidgetEndTime.setText(durationText);
        if (progressWidget.getVisibility() == View.GONE) {
            progressWidget.setVisibility(View.VISIBLE);
        }
        // Each call re-arms the one-second hide message. ProgressWidgetHandler hides only when no
        // newer message is queued, so repeated seeks keep the widget visible.
        ProgressWidgetHandler.callStartHideCountDown(progressWidgetHandler);
    }

    /**
     * Slides the quality panel up from the frame's bottom. A zero measured height before the first
     * layout falls back to the dimension resource.
     */
    private void showQualityView() {
        if (qualityView == null || isQualityViewShown || !qualityView.isEnabled()) {
            return;
        }
        
        int measuredHeight = qualityView.getMeasuredHeight();
        
        if (measuredHeight == 0) {
            measuredHeight = getResources().getDimensionPixelSize(R.dimen.tv_quality_list_height);
        }

        int measuredHeight2 = videoFrame.getMeasuredHeight() - measuredHeight;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(qualityView, "y", videoFrame.getMeasuredHeight(), measuredHeight2);
        ofFloat.setDuration(TOGGLE_ANIMATION_DURATION);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(qualityAnimationListener);
        ofFloat.start();
    }

    private void showR18LoginNotice() {
        TvPlaybackAlertDialogHelper.showR18LoginNoticeDialog(videoFrame, this::onR18LoginConfirmed, this::onR18LoginCancelled);
    }

    /**
     * Collects titles with empty or 0 fallbacks, removes any rating screen already shown, and
     * shows a new one whose agree and disagree actions call onRatingAgree and onRatingDisagree.
     */
    private void showRatingScreen(boolean ageAuthRequired) {
        String animeTitle = animeData != null ? animeData.title : "";
        String videoTitle = videoData != null ? videoData.title : "";
        String imageUrl = animeData != null ? animeData.imageUrl : "";
        int rating = videoData != null ? videoData.rating : 0;
        String ratingDesc = videoData != null ? videoData.ratingDesc : "";
        dismissRatingScreen();
        ratingComposeView = RatingScreenHelper.show(videoFrame, animeTitle, videoTitle, imageUrl, rating, ratingDesc, ageAuthRequired, this::onRatingAgree, this::onRatingDisagree);
        isRatingScreenShown = true;
    }

    /**
     * Adds the rewarded tutorial over the video, hides the checkbox and the controls, and focuses
     * the play button. isRewardTutorialShown routes D-pad keys to it.
     */
    private void showRewardedVideoTutorial() {
        View inflate = activity.getLayoutInflater().inflate(R.layout.rewarded_video_tutorial_layout, videoFrame, false);
        TextView textView = (TextView) inflate.findViewById(R.id.rewarded_video_tutorial_text);
        Button button = (Button) inflate.findViewById(R.id.rewarded_video_tutorial_play_button);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.rewarded_video_tutorial_notice_checkbox);
        
        textView.setTextSize(18.0f);
        checkBox.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        videoFrame.addView(inflate);

        hideControlsOverlay(false);
        button.setBackgroundResource(R.drawable.tv_button_style);
        button.setOnClickListener(v -> onRewardedVideoTutorialConfirmed(inflate, v));
        button.setFocusable(true);
        button.requestFocus();
        isRewardTutorialShown = true;
    }

    /**
     * Chooses the notice type from the server's first usable-quality entry, or from membership
     * when the list is null or empty: a VIP member lacks age auth (1), an age-verified member
     * lacks VIP (2), anyone else lacks both (3). Type 2 offers the purchase button. Other types
     * highlight the missing parts and offer only a back button.
     */
    private void showVipOnlyAndAgeAuthNotice(List<?> usableQualities) {
        vipAndAgeAuthNoticeViewBinding = PlayerControllerVipOnlyAndAgeAuthNoticeBinding.inflate(getLayoutInflater(), videoFrame, false);
        int i2;
        String string;
        if (usableQualities == null || usableQualities.isEmpty()) {
            if (memberViewModel.isMemberVIP()) {
                i2 = 1;
                string = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_suffix);
            } else if (memberViewModel.isAgeAuthGranted()) {
                i2 = 2;
                string = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_suffix);
            } else {
                i2 = 3;
                string = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_and_age_auth_suffix);
            }
        } else {
            JsonObject jsonObject = (JsonObject) usableQualities.get(0);
            i2 = jsonObject.get("errorType").getAsInt();
            string = jsonObject.get("extraMessage").getAsString();
        }
        String str = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_prefix).concat(string);
        int color = ContextCompat.getColor(activity, R.color.player_vip_and_age_auth_error_accent_color);
        Context context = activity;
        if (i2 != 2) {
            // Type 1 highlights the age auth span; 3 and any other value highlight both spans.
            SpannableString spannableString = 1 == i2 ? Static.buildColorSpanString(color, str, context.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span)) : Static.buildColorSpanString(color, str, context.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span), activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span));
            vipAndAgeAuthNoticeViewBinding.vipOnlyAndAgeAuthNotice.setText(spannableString);
            vipAndAgeAuthNoticeViewBinding.vipPaymentButton.setVisibility(View.GONE);
            vipAndAgeAuthNoticeViewBinding.ageAuthButton.setVisibility(View.GONE);
            vipAndAgeAuthNoticeViewBinding.tvGroup.setVisibility(View.VISIBLE);
            vipAndAgeAuthNoticeViewBinding.centerBackButtonTv.setOnClickListener(this::onVipOnlyAndAgeAuthBackClick);
            vipAndAgeAuthNoticeViewBinding.centerBackButtonTv.requestFocus();
        } else {
            SpannableString spannableString = Static.buildColorSpanString(color, str, context.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span));
            vipAndAgeAuthNoticeViewBinding.vipOnlyAndAgeAuthNotice.setText(spannableString);
            vipAndAgeAuthNoticeViewBinding.vipPaymentButton.setOnClickListener(this::onVipOnlyAndAgeAuthPurchaseClick);
            vipAndAgeAuthNoticeViewBinding.vipPaymentButton.requestFocus();
            vipAndAgeAuthNoticeViewBinding.ageAuthButton.setVisibility(View.GONE);
        }
        vipAndAgeAuthNoticeViewBinding.textButtonGuideline.setGuidelinePercent(0.5f);
        vipAndAgeAuthNoticeViewBinding.topBarGroup.setVisibility(View.GONE);
        videoFrame.addView(vipAndAgeAuthNoticeViewBinding.getRoot());
    }

    /**
     * VIP-only notice with the purchase button focused and no back button.
     */
    private void showVipOnlyNotice() {
        vipNoticeViewBinding = PlayerControllerVipOnlyNoticeBinding.inflate(getLayoutInflater(), videoFrame, false);
        vipNoticeViewBinding.vipPaymentButton.setOnClickListener(this::onVipOnlyPurchaseClick);
        vipNoticeViewBinding.backButton.setVisibility(View.GONE);
        vipNoticeViewBinding.vipPaymentButton.setVisibility(View.VISIBLE);
        vipNoticeViewBinding.vipPaymentButton.requestFocus();
        videoFrame.addView(vipNoticeViewBinding.getRoot());
    }

    /**
     * Cancels the IMA timeout, destroys the ads manager and clears the pending flag. It is
     * synchronized, so only one caller runs it at a time.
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

    /**
     * Cancels the native timeout, destroys the manager and clears the pending flag.
     */
    private void skipNativeAd() {
        checkNativeAd = false;
        if (nativeAdTimer != null) {
            nativeAdTimer.cancel();
            nativeAdTimer = null;
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
            nativeAdManager = null;
        }
    }

    /**
     * Starts the shared timer, reset first when asked, fetching the instance again if it was
     * released.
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

    private void startIapActivity() {
        if (activity != null) {
            Intent intent = new Intent(activity, TVPaymentActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Opens a new playback activity for the serial. The from_auto_play extra decides whether the
     * rating screen may be skipped and whether playback starts from 0.
     */
    private void startPlaybackActivity(long sn, boolean fromAutoPlay) {
        Intent intent = new Intent(activity, TVPlaybackActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("from_auto_play", fromAutoPlay);
        activity.startActivity(intent);
    }

    /**
     * Reports an ad event for the episode with the given schedule. When end is set, the report
     * marks the ad finished, and a successful response starts playAnime while the fragment is
     * still attached.
     */
    private void statAd(long schedule, boolean end) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("sn", videoData.sn);
        requestParams.put("schedule", schedule);
        if (end) {
            requestParams.put("ad", "end");
        }
        bahamut.get("https://api.video-portal.example/mobile_app/anime/v1/stat_ad.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject jSONObject) {
                if (getTvActivity(TVPlaybackFragment.this) != null && TVPlaybackFragment.this.getContext() != null && !TVPlaybackFragment.this.isDetached() && end) {
                    callPlayAnime(TVPlaybackFragment.this);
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

    // Accessors used by the callback classes outside this class
    public static void callAutoPlayNextConfirm(TVPlaybackFragment fragment) {
        fragment.onAutoPlayNextConfirmed();
    }

    public static Timer getNativeAdTimer(TVPlaybackFragment fragment) {
        return fragment.nativeAdTimer;
    }

    public static void callFetchDanmaku(TVPlaybackFragment fragment) {
        fragment.fetchDanmaku();
    }

    public static void callStartAutoPlayActivity(TVPlaybackFragment fragment, long sn) {
        fragment.startPlaybackActivity(sn, true);
    }

    public static void callBlockVideoPlayAction(TVPlaybackFragment fragment, String s) {
        fragment.showAdjustedToastAndStop(s);
    }

    public static LinearLayout getPlaySpeedView(TVPlaybackFragment fragment) {
        return fragment.playSpeedView;
    }

    public static void callFetchToken(TVPlaybackFragment fragment) {
        fragment.fetchToken();
    }

    public static void callStatAd(TVPlaybackFragment fragment, long schedule, boolean end) {
        fragment.statAd(schedule, end);
    }

    /**
     * Refreshes the watched history and broadcasts PlaybackHistoryUpdated, using 0 for any missing
     * serial.
     */
    private void updateHistory() {
        videoViewModel.updateWatchedHistory();
        long sn = videoData != null ? videoData.sn : 0L;
        long sn2 = animeData != null ? animeData.sn : 0L;
        EventBus.getDefault().post(new PlaybackHistoryUpdated(sn, sn2));
    }

    public static PlayerManager getPlayer(TVPlaybackFragment fragment) {
        return fragment.player;
    }

    public static boolean callHasNextEpisode(TVPlaybackFragment fragment) {
        return fragment.hasNextEpisode();
    }

    public static void callStopAdTimer(TVPlaybackFragment fragment) {
        fragment.stopAdTimer();
    }

    /**
     * Runs after a rewarded or IMA ad closes. An ad timer at 25 or more reports the ad finished,
     * which starts the episode, and releases the timer. Below that, a native supplement ad
     * follows. Calls within the 5 s cooldown are ignored.
     */
    private void validateAdElapsedTime() {
        if (isValidateAdElapseCooldown()) {
            return;
        }

        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        if (adTimer.getCurrentTime() >= 25) {
            lastValidateAdElapsedTimeMs = SystemClock.elapsedRealtime();
            statAd(adData.sn, true);
            releaseAdTimer();
            return;
        }
        playSupplementAd();
    }

    /**
     * On Wi-Fi the IP is fetched asynchronously and checked in onCurrentIpFetched; otherwise the
     * local address is compared right away. A changed IP renews the device id; an unchanged one
     * blocks playback with the message.
     */
    private void verifyIpChange(String str) {
        if (NetworkHelper.isWifiConnected(activity)) {
            NetworkHelper.getWifiIpAddress(ip -> onCurrentIpFetched(str, ip));
        } else {
            if (NetworkHelper.hasIpChanged(NetworkHelper.getLocalIpAddress())) {
                renewToken();
                NetworkHelper.updateCurrentIp();
                return;
            }
            blockVideoPlay(str);
        }
    }

    public static void callRatingAgree(TVPlaybackFragment fragment) {
        fragment.onRatingAgree();
    }

    public static LeanbackPlayerAdapter getPlayerAdapter(TVPlaybackFragment fragment) {
        return fragment.playerAdapter;
    }

    public static boolean callHasPrevEpisode(TVPlaybackFragment fragment) {
        return fragment.hasPrevEpisode();
    }

    public static void callValidateAdElapsedTime(TVPlaybackFragment fragment) {
        fragment.validateAdElapsedTime();
    }


    /**
     * Setup order matters. setupFragment provides activity, prefs and player; setupUIElements
     * creates videoFrame and danmakuView, which the ads loader, setupDanmaku and resetController
     * use. fetchAnimeData then starts the episode flow.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupFragment();
        setupUIElements(view);
        initializeAdsLoaders();
        setupDanmaku();

        resetController();
        fetchAnimeData();
    }

    public static SharedPreferences getPrefs(TVPlaybackFragment fragment) {
        return fragment.prefs;
    }

    public static PlayerEventListener getPlayerEventListener(TVPlaybackFragment fragment) {
        return fragment.playerEventListener;
    }

    public static TVPlayerGlue getPlayerGlue(TVPlaybackFragment fragment) {
        return fragment.playerGlue;
    }

    public static void hideDanmakuSizeViewFor(TVPlaybackFragment fragment) {
        fragment.hideDanmakuSizeView();
    }

    public static void hideDanmakuViewFor(TVPlaybackFragment fragment) {
        fragment.hideDanmakuView();
    }

    public static void hideEpisodeViewFor(TVPlaybackFragment fragment) {
        fragment.hideEpisodeView();
    }

    public static void verifyIpChangeFor(TVPlaybackFragment fragment, String account) {
        fragment.verifyIpChange(account);
    }

    public static void runVipOnlyNotice(TVPlaybackFragment fragment, View anchor) {
        fragment.onVipOnlyPurchaseClick(anchor);
    }

    public static void runR18LoginNotice2(TVPlaybackFragment fragment) {
        fragment.showR18LoginNotice();
    }

    public void play(String title) {
        play(title, 0);
    }

    /**
     * Prepares and starts a URL. With the ad controller attached, it plays as an ad at 1.0x and
     * reports the ad start unless in the supplement phase. Otherwise it plays the episode at the
     * saved speed with full controls, restarts the elapse timer and shows the resume notice for a
     * position above 0.
     */
    public void play(String title, long seekToPosition) {
        progressBar.setVisibility(View.GONE);
        prepareMediaForPlaying(title, seekToPosition);

        if (adController != null && adController.isAttached()) {
            playerGlue.setTitle(getString(R.string.player_controller_ad_label));
            player.setPlaybackParameters(new PlaybackParameters(1.0f));
            isPlayingAnime = false;
            if (!isPlayingSupplementAd()) {
                statAd(adData.sn, false);
            }
        } else {
            playerGlue.setTitle(videoData.title);
            playerGlue.setFullActionControls();
            playerGlue.setSeekProvider(new PlaybackSeekMetaDataProvider());
            player.setPlaybackParameters(new PlaybackParameters(prefs.getFloat("play_speed", 1.0f)));
            isPlayingAnime = true;

            // stopTimer before startTimer zeroes the counters and leaves a single tick chain.
            stopTimer();
            startTimer();
            bringViewsToFront();
            if (seekToPosition > 0) {
                showPlayFromBreakpointNotice(seekToPosition);
            }
        }

        playerGlue.play();
    }

    /**
     * Removes the pending tick but keeps the counts, so playback time continues after a resume.
     */
    public void pauseTimer() {
        elapseTimer.removeMessages(1);
    }

    public void stopTimer() {
        elapseTimer.removeMessages(1);
        elapseTimer.resetPlayedTime();
    }

    public void startTimer() {
        elapseTimer.sendEmptyMessageDelayed(1, 1000);
    }

    public void verifyParentMode() {
        if (activity != null && !activity.isFinishing()) {
            TvParentModeVerifyDialogFragment.Companion
                    .newInstance()
                    .show(activity.getSupportFragmentManager(), "TvParentModeVerifyDialogFragment");
        }
    }

    public void onParentModeVerified() {
        isParentModeVerified = true;
        initControllerListener.onInitPlay();
    }

    /**
     * Also restarts the tick chain; ElapseTimer drops duplicate ticks.
     */
    public void updateLastPosition() {
        lastPosition = player.getCurrentPosition();
        startTimer();
    }

    public void rewind() {
        playerGlue.rewind();
    }

    public void fastForward() {
        playerGlue.fastForward();
    }

    public void skipToPrevious() {
        playerGlue.previous();
    }

    public void skipToNext() {
        playerGlue.next();
    }

    /**
     * Hides the controls and all four panels; each hide call ignores a panel that is not shown.
     */
    public void hideControlViews(boolean animate) {
        hideControlsOverlay(animate);
        hideEpisodeView();
        hideQualityView();
        hidePlaySpeedView();
        hideDanmakuSizeView();
    }

    public boolean isControlViewsShowing() {
        return isControlsOverlayVisible() ||
                isQualityViewShown ||
                isEpisodeViewShown ||
                isPlaySpeedViewShown ||
                isDanmakuSizeViewShown;
    }

    /**
     * Returns false while any pre-play screen is up: the init screen, the rating screen or either
     * VIP notice.
     */
    public boolean isPlayingAnime() {
        if (initController != null && initController.isAttached()) {
            return false;
        } else if (isRatingScreenShown) {
            return false;
        } else if (vipNoticeViewBinding != null && vipNoticeViewBinding.getRoot().isAttachedToWindow()) {
            return false;
        } else if (vipAndAgeAuthNoticeViewBinding == null || !vipAndAgeAuthNoticeViewBinding.getRoot().isAttachedToWindow()) {
            return true;
        }
        return false;
    }

    /**
     * Loads a new serial without recreating the fragment. A missing or non-positive serial leaves
     * the player stopped and changes nothing else. Otherwise history is saved, state reset,
     * rewarded ads preloaded for non-VIP members and the data fetched.
     */
    public void resetPageOnNewIntent(Intent intent) {
        if (player.isReady()) player.stop();

        videoSn = intent.getLongExtra("sn", 0);
        isFromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
        isParentModeVerified = intent.getBooleanExtra("parent_mode_verified", false);

        if (videoSn <= 0) return;
        updateHistory();
        resetController();
        if (!memberViewModel.isMemberVIP()) {
            prepareAdManagerRewardedAd();
            prepareAdMobRewardedAd();
        }

        fetchAnimeData();
    }

    /**
     * Ignores zero sizes and calls made while the fragment is not added.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (isAdded() && width > 0 && height > 0) {
            super.onVideoSizeChanged(width, height);
        }
    }

    /**
     * Saves the parcelables under the same keys setupFragment reads from the intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("anime_data", animeData);
        outState.putParcelable("video_data", videoData);
    }

    /**
     * Adds the player listener again, resumes the glue, and restarts the ad timer and countdown
     * for an IMA or native ad in progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null && player.isReady()) player.addListener(playerEventListener);
        if (playerGlue != null && playerGlue.isPrepared()) {
            if (!playerGlue.isPlaying()) playerGlue.play();
        }
        if (adsManager != null && isAdxAdPlaying) {
            adsManager.resume();
            startAdTimer();
        }
        if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
            nativeAdManager.startCountdown();
            startAdTimer();
        }
        if (autoPlayNextHandler != null) AutoPlayNextHandler.beginCountdown(autoPlayNextHandler);
    }

    /**
     * Mirrors onResume: removes the listener, pauses, stops ad timers, cancels any auto-play
     * countdown and saves history.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isReady()) player.removeListener(playerEventListener);
        if (playerGlue != null && playerGlue.isPlaying()) playerGlue.pause();
        if (adsManager != null && isAdxAdPlaying) {
            adsManager.pause();
            stopAdTimer();
        }
        if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
            nativeAdManager.stopCountdown();
            stopAdTimer();
        }
        if (autoPlayNextHandler != null) {
            AutoPlayNextHandler.cancelCountdown(autoPlayNextHandler);
            autoPlayNextHandler = null;
        }
        updateHistory();
    }

    /**
     * Tears down ad, controller, danmaku, glue, player and timers. It clears the main handler so
     * no posted ad load or end check runs later, then closes the database helper.
     */
    @Override
    public void onDestroy() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (initController != null) {
            initController.detach();
            initController = null;
        }
        if (ratingComposeView != null) {
            dismissRatingScreen();
            ratingComposeView = null;
        }
        if (adController != null) {
            adController.detach();
            adController = null;
        }
        if (watermarkView != null) {
            watermarkView.detach();
            watermarkView = null;
        }
        releaseAdTimer();
        if (imaAdTimer != null) {
            imaAdTimer.cancel();
            imaAdTimer = null;
        }
        if (adManagerRewardedAd != null) adManagerRewardedAd = null;
        if (adMobRewardedAd != null) adMobRewardedAd = null;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (autoPlayNextHandler != null) {
            autoPlayNextHandler.removeCallbacksAndMessages(null);
            autoPlayNextHandler = null;
        }
        if (playerGlue != null) {
            playerGlue.release();
            playerGlue = null;
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        if (elapseTimer != null) {
            elapseTimer.removeCallbacksAndMessages(null);
            elapseTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        sqlite.close();
        super.onDestroy();
    }

    /**
     * Rebuilds the quality rows for the current track group. It does nothing until the player is
     * ready, and on first use builds the panel, which calls back here. Guests see only the 360p
     * row and a login row. Adaptive groups start with Auto, checked when currentAdaptive is set.
     * Other rows are checked when their height equals the current resolution.
     */
    public void setupQualityList() {
        if (!player.isReady()) return;
        if (qualityView == null) {
            buildQualityView();
            return;
        }
        qualityView.removeAllViews();

        TrackGroup trackGroup = player.getCurrentTracksGroup().getMediaTrackGroup();
        // The mapper is kept while the group matches, so row indices stay stable between rebuilds.
        if (resolutionIndexMapper == null || !resolutionIndexMapper.matches(trackGroup)) {
            resolutionIndexMapper = new TrackResolutionIndexMapper(trackGroup);
        }
        if (trackGroup.length > 1) {
            trackGroup = resolutionIndexMapper.sortTrackGroups(trackGroup);
        }

        if (!bahamut.isLogged()) {
            // Guests only get the 360p track plus an item prompting them to log in
            for (int i = 0; i < trackGroup.length; i++) {
                if (QUALITY_360P == trackGroup.getFormat(i).height) {
                    qualityView.addView(createQualityItem(i, true, trackGroup.getFormat(i)));
                    break;
                }
            }
            FrameLayout resolutionItem = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.tv_resolution_item, qualityView, false);
            ((TextView) resolutionItem.findViewById(R.id.resolution_text)).setText(R.string.player_controller_no_login_resolution);
            resolutionItem.setOnClickListener(this::onQualityLoginClick);
            qualityView.addView(resolutionItem);
            return;
        } else if (trackAdaptive && currentAdaptive) {
            qualityView.addView(createQualityItem(-1, true, null));
            for (int i = 0; i < trackGroup.length; i++) {
                qualityView.addView(createQualityItem(i, false, trackGroup.getFormat(i)));
            }
        } else if (trackAdaptive) {
            qualityView.addView(createQualityItem(-1, false, null));
            for (int i = 0; i < trackGroup.length; i++) {
                qualityView.addView(createQualityItem(i, videoViewModel.getCurrentResolution() == trackGroup.getFormat(i).height, trackGroup.getFormat(i)));
            }
        } else {
            for (int i = 0; i < trackGroup.length; i++) {
                qualityView.addView(createQualityItem(i, videoViewModel.getCurrentResolution() == trackGroup.getFormat(i).height, trackGroup.getFormat(i)));
            }
        }

        // Non-VIP viewers of an episode with 1080p get a VIP-labelled row at the end.
        if (!memberViewModel.isMemberVIP() && videoData.has1080p) add1080pResolutionItem();
    }

    private void showProgressWidget(int type) {
        if (player == null) return;
        showProgressWidget(type, player.getCurrentPosition(), player.getDuration());
    }

    private void showAdjustedToast(int messageResId, int duration) {
        showAdjustedToast(getString(messageResId), duration);
    }

    private void startAdTimer() {
        startAdTimer(false);
    }

    private void startPlaybackActivity(long sn) {
        startPlaybackActivity(sn, false);
    }

    /**
     * Dispatches one ad type. FACEBOOK, GOOGLE and unknown types skip straight to the next
     * priority.
     */
    private void playAd(AdType type) {
        switch (type) {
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
                break;
        }
    }

    /**
     * A reset of the seek provider realigns the danmaku with the player.
     */
    public class PlaybackSeekMetaDataProvider extends PlaybackSeekDataProvider {
        @Override
        public void reset() {
            callSeekDanmakuTo(TVPlaybackFragment.this, player.getCurrentPosition());
        }
    }

    /**
     * Player callbacks that act differently depending on whether the ad controller is attached.
     */
    public class PlayerEventListener implements PlayerManager.Listener {

        @Override
        public final void onInitComplete() {
        }

        /**
         * While playing, an ad runs its countdown and timer, and the episode resumes danmaku and
         * closes any panel. When playback stops, the same parts pause.
         */
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                if (getAdController(TVPlaybackFragment.this) != null && getAdController(TVPlaybackFragment.this).isAttached()) {
                    getAdController(TVPlaybackFragment.this).startCountDown();
                    startAdTimer();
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

        /**
         * At or past a known duration, a change to playWhenReady is handled as an end one second
         * later through endPlaybackState.
         */
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason) {
            if (getPlayer(TVPlaybackFragment.this).getCurrentPosition() >=
                getPlayer(TVPlaybackFragment.this).getDuration() &&
                getPlayer(TVPlaybackFragment.this).getDuration() > 0) {

                getHandler(TVPlaybackFragment.this).postDelayed(this::endPlaybackState, 1000L);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                // Buffering shows the spinner and pauses danmaku and the elapse tick.
                case Player.STATE_BUFFERING:
                    callShowProgressView(TVPlaybackFragment.this);
                    callPauseDanmaku(TVPlaybackFragment.this);
                    pauseTimer();
                    break;

                case Player.STATE_ENDED:
                    // Only a real end counts, meaning the position is at the duration or the
                    // duration is unknown. The watch is recorded, the frame darkened and auto play
                    // next considered.
                    if (getPlayer(TVPlaybackFragment.this).getCurrentPosition() >=
                            getPlayer(TVPlaybackFragment.this).getDuration() ||
                        getPlayer(TVPlaybackFragment.this).getDuration() <= 0) {

                        callRecordVideoWatch(TVPlaybackFragment.this);

                        getVideoFrame(TVPlaybackFragment.this).setBackgroundResource(R.color.player_transparent_dark);

                        callHideProgressView(TVPlaybackFragment.this);

                        setLastPosition(TVPlaybackFragment.this, getPlayer(TVPlaybackFragment.this).getDuration());
                        updateLastPosition();

                        // stopTimer clears the tick queued by updateLastPosition and zeroes the
                        // counts.
                        stopTimer();

                        if (isPlayingAnime(TVPlaybackFragment.this)) {
                            if (callIsAutoPlayNextEnabled(TVPlaybackFragment.this))
                                callPrepareAutoPlayNext(TVPlaybackFragment.this);
                        }
                    }
                    break;

                case Player.STATE_IDLE:
                    callShowProgressView(TVPlaybackFragment.this);
                    callPauseDanmaku(TVPlaybackFragment.this);
                    break;

                // Ready before the end: the video is revealed, and while playing the chosen track
                // is applied and the quality rows refreshed. Ads stop there. For the episode, any
                // auto-play countdown is cancelled and danmaku is shown or hidden by preference.
                case Player.STATE_READY:
                    if (getPlayer(TVPlaybackFragment.this).getCurrentPosition() <
                        getPlayer(TVPlaybackFragment.this).getDuration() ||
                        getPlayer(TVPlaybackFragment.this).getDuration() <= 0) {

                        getVideoFrame(TVPlaybackFragment.this).setBackgroundColor(Color.TRANSPARENT);

                        callHideProgressView(TVPlaybackFragment.this);

                        if (getPlayer(TVPlaybackFragment.this).getPlayWhenReady()) {
                            applySelectedTrack(TVPlaybackFragment.this);
                            setupQualityList();
                            startTimer();
                        } else
                            pauseTimer();

                        if (getAdController(TVPlaybackFragment.this) != null &&
                            getAdController(TVPlaybackFragment.this).isAttached()) {
                            break;
                        }

                        if (getAutoPlayNextHandler(TVPlaybackFragment.this) != null) {
                            AutoPlayNextHandler.cancelCountdown(getAutoPlayNextHandler(TVPlaybackFragment.this));
                            getAutoPlayNextHandler(TVPlaybackFragment.this).removeCallbacksAndMessages(null);
                            clearAutoPlayNextHandler(TVPlaybackFragment.this);
                        }

                        if (getDanmakuViewModel(TVPlaybackFragment.this).isShowDanmaku())
                            openDanmakuView(TVPlaybackFragment.this);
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

        /**
         * After a seek, paused playback resumes.
         */
        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            if (Player.DISCONTINUITY_REASON_SEEK == reason) {
                if (getPlayerGlue(TVPlaybackFragment.this) != null &&
                        !getPlayerGlue(TVPlaybackFragment.this).isPlaying()) {

                    getPlayerGlue(TVPlaybackFragment.this).play();
                }
            }
        }

        /**
         * An HTTP 403 goes to the retry path. Other HTTP codes show nothing, and non-HTTP causes
         * show an error toast. The elapse timer stops in every case.
         */
        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Analytics.debugLog("onPlayerError", new AnalyticsParams()
                    .put("errorMessage", String.valueOf(error.getMessage())));

            Throwable throwable = error.getCause();
            if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                if (((HttpDataSource.InvalidResponseCodeException) throwable).responseCode == 403)
                    callOnAnimeResponseCode403(TVPlaybackFragment.this);
            } else
                getTvActivity(TVPlaybackFragment.this).showToast(R.string.player_controller_on_error, Toast.LENGTH_SHORT);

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

    /**
     * Handles D-pad keys in priority order: init screen, rating screen, rewarded tutorial, IMA ad,
     * own ad controller, then ordinary playback keys. Each earlier state consumes every key, even
     * ones it does not act on.
     */
    public class DpadKeyDownListener implements TVPlaybackActivity.OnDpadKeyDownListener {

        @Override
        public void onDpadKeyDown(int keyCode, KeyEvent event) {

            if (getInitController(TVPlaybackFragment.this) != null &&
                    getInitController(TVPlaybackFragment.this).isAttached()) {
                if (KEYCODE_BACK == keyCode)
                    getInitControllerListener(TVPlaybackFragment.this).onInitBack();
                else if (KEYCODE_DPAD_CENTER == keyCode ||
                        KEYCODE_ENTER == keyCode)
                    getInitControllerListener(TVPlaybackFragment.this).onInitPlay();

                return;
            }

            if (accessIsRatingScreenShown(TVPlaybackFragment.this))
                return;

            // Only DPAD_CENTER clicks the tutorial button; ENTER is consumed without action.
            if (accessIsRewardTutorialShown(TVPlaybackFragment.this)) {
                if (KEYCODE_DPAD_CENTER == keyCode ||
                        KEYCODE_ENTER == keyCode) {
                    Button button = getVideoFrame(TVPlaybackFragment.this).findViewById(R.id.rewarded_video_tutorial_play_button);
                    if (button != null) {
                        if (KEYCODE_DPAD_CENTER == keyCode)
                            button.performClick();
                    }
                }

                return;
            }

            if (isAdxAdPlayingOf(TVPlaybackFragment.this) &&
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
                    // A skippable ad is skipped only while the controls are hidden.
                    if (!isControlsOverlayVisible() &&
                            getAdController(TVPlaybackFragment.this).isAdSkippable()) {
                        getAdController(TVPlaybackFragment.this).skipAd();
                    }
                }

                return;
            }

            // Any key during the episode resets the watch record used by the break prompt.
            callResetVideoWatchRecord(TVPlaybackFragment.this);

            switch (keyCode) {
                case KEYCODE_MENU:
                // MENU and key code 257 both show the controls.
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

                // Back closes whichever panels are open and is not passed on from here.
                case KeyEvent.KEYCODE_BACK:
                    if (getQualityView(TVPlaybackFragment.this) != null &&
                            isQualityViewShown(TVPlaybackFragment.this))
                        callHideQualityView(TVPlaybackFragment.this);

                    if (getEpisodeView(TVPlaybackFragment.this) != null && isEpisodeViewShown(TVPlaybackFragment.this))
                        hideEpisodeViewFor(TVPlaybackFragment.this);

                    if (getPlaySpeedView(TVPlaybackFragment.this) != null && isPlaySpeedViewShown(TVPlaybackFragment.this))
                        callHidePlaySpeedView(TVPlaybackFragment.this);

                    if (getDanmakuSizeView(TVPlaybackFragment.this) != null && isDanmakuSizeViewShownOf(TVPlaybackFragment.this))
                        hideDanmakuSizeViewFor(TVPlaybackFragment.this);

                    return;
            }

            // Other keys keep the controls on screen longer.
            if (getPlayerGlue(TVPlaybackFragment.this) != null)
                getPlayerGlue(TVPlaybackFragment.this).delayHideControlOverlay();
        }
    }

    public class InitControllerListener implements InitController.InitPlayListener {

        @Override
        public void onInitBack() {
            getTvActivity(TVPlaybackFragment.this).supportFinishAfterTransition();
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
                callShowR18LoginNotice(TVPlaybackFragment.this);
            else {
                // Shows the init screen's spinner while the token request runs.
                if (getInitController(TVPlaybackFragment.this) != null)
                    getInitController(TVPlaybackFragment.this).setProgressBarVisibility(View.VISIBLE);

                callFetchToken(TVPlaybackFragment.this);
            }
        }
    }

    /**
     * Shows a native ad over the video with a skip button that counts down from 30 seconds, one
     * step per main-looper message. A normal ad becomes skippable after the count and waits for a
     * click. In the supplement phase the count starts from the remaining time and the ad skips
     * itself at 0.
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
            countdownString = getTvActivity(TVPlaybackFragment.this).getString(R.string.player_controller_ad_skip_format);
            countdownSpan = new ForegroundColorSpan(ContextCompat.getColor(getTvActivity(TVPlaybackFragment.this), R.color.colorAccent));
            countdown = INIT_COUNTDOWN;
            adAttached = false;
            isSupplement = false;
        }

        /**
         * Binds the headline, body, call to action and optional icon and advertiser, hides the
         * spinner, and attaches the view, which starts the countdown.
         */
        public void inflateAd(NativeAd ad) {
            if (getTvActivity(TVPlaybackFragment.this) == null ||
                    getTvActivity(TVPlaybackFragment.this).isFinishing())
                return;

            nativeAdView = (NativeAdView) View.inflate(getTvActivity(TVPlaybackFragment.this), R.layout.player_native_ad_layout, null);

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

            adSkippable = false;

            skipButton = (TextView) nativeAdView.findViewById(R.id.skip_button);
            skipButton.setOnClickListener(this);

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

        /**
         * Removes the view from any old parent before adding it to the frame, then hides the
         * controls.
         */
        public void attachAd() {
            if (nativeAdView.getParent() != null)
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);

            getVideoFrame(TVPlaybackFragment.this).addView(nativeAdView);

            adAttached = true;

            hideControlsOverlay(false);

            startCountdown();
        }

        public void detachAd() {
            if (nativeAdView.getParent() != null)
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);

            adAttached = false;

            handler.removeCallbacksAndMessages(null);
        }

        /**
         * The first tick is immediate, so the label drops from 30 to 29 at once.
         */
        public void startCountdown() {
            handler.sendEmptyMessage(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        public void stopCountdown() {
            handler.removeMessages(NativeAdHandler.MESSAGE_COUNTDOWN);
        }

        /**
         * At 0 or below, a supplement ad skips itself and a normal ad shows the skip label and
         * takes focus. Otherwise the number is highlighted, from index 0 in the normal text or
         * index 15 in the supplement text, over as many characters as it has digits.
         */
        public void updateCountdown() {
            if (countdown <= 0) {
                if (isSupplement) {
                    adSkippable = true;

                    skipAd();
                } else {
                    skipButton.setText(R.string.player_controller_ad_skip);
                    skipButton.requestFocus();
                }
            } else {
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

        /**
         * Ignored until skippable; then NativeAdListener.onNativeAdSkip tears the ad down and
         * reports the end.
         */
        public void skipAd() {
            if (adSkippable) {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdSkip();
                }
            }
        }

        public void setIsSupplement(boolean isSupplement) {
            this.isSupplement = isSupplement;
        }

        /**
         * Counts down only what is left: 12 seconds already used leaves 18.
         */
        public void setCountdown(String text, int countdown) {
            countdownString = text;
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

            /**
             * At 0 the ad becomes skippable and the ticks stop. Otherwise one is taken off, the
             * label redrawn and the next tick queued a second later. A normal ad starting at 30
             * becomes skippable about 30 s after it starts.
             */
            @Override
            public void handleMessage(@NonNull Message message) {
                switch (message.what) {
                    case MESSAGE_COUNTDOWN:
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
     * Counts down on screen before opening the next episode. The text shows 5 at start and 4 down
     * to 0 on later ticks; the tick after 0 opens the next episode, about six seconds in.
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
            countdownSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent));
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case MESSAGE_COUNT_DOWN:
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
            callStartAutoPlayActivity(TVPlaybackFragment.this, getVideoData(TVPlaybackFragment.this).nextSn);
        }

        private void showCountdownText() {
            countdownText = new TextView(getTvActivity(TVPlaybackFragment.this));

            DisplayMetrics metrics = new DisplayMetrics();
            getTvActivity(TVPlaybackFragment.this).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Sits 8 percent of the screen height above the bottom: 86 pixels on a 1080-high
            // display.
            params.bottomMargin = (int) (metrics.heightPixels * 0.08f);

            countdownText.setLayoutParams(params);
            countdownText.setText(getCountdownSpan(countdown));
            countdownText.setTextAppearance(getTvActivity(TVPlaybackFragment.this), android.R.style.TextAppearance_Large);

            getVideoFrame(TVPlaybackFragment.this).addView(countdownText);
        }

        private void removeCountdownText() {
            if (countdownText != null) {
                getVideoFrame(TVPlaybackFragment.this).removeView(countdownText);
                countdownText = null;
            }
        }

        private void updateCountdownText(int number) {
            countdownText.setText(getCountdownSpan(number));
        }

        /**
         * Highlights the number starting at character 3 of the formatted notice, over as many
         * characters as it has digits.
         */
        private SpannableString getCountdownSpan(int number) {
            String countdownString = String.format(this.countdownString, number);

            final int countdownLength = String.valueOf(number).length();

            SpannableString text = new SpannableString(countdownString);
            text.setSpan(countdownSpan, 3, 3 + countdownLength, SPAN_INCLUSIVE_INCLUSIVE);

            return text;
        }
    }

    /**
     * On Android 14 and later, creates a named SurfaceControl and reparents it under the
     * fragment's SurfaceView for fixed-frame-rate output, redoing this on every surface change.
     */
    public class SurafaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (DeviceHelper.isAtLeastUpsideDownCake()) {
                TVPlaybackFragment.setSurfaceControl(TVPlaybackFragment.this,
                        new SurfaceControl.Builder()
                                .setName("playback")
                                .setBufferSize(0, 0)
                                .build());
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

    /**
     * An IMA error ends the IMA playback state and, while IMA or GOOGLE is the current type, moves
     * the chain on. Errors arriving under other types are only logged.
     */
    public class AdxErrorListener implements AdErrorEvent.AdErrorListener {

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            Analytics.logAdError("onImaAdError", adErrorEvent);

            if (getContext() == null || isDetached())
                return;
            else {
                TVPlaybackFragment.getHandler(TVPlaybackFragment.this)
                        .post(() -> clearImaAdTimer(TVPlaybackFragment.this));

                TVPlaybackFragment.setAdxAdPlaying(TVPlaybackFragment.this, false);
                TVPlaybackFragment.accessSkipImaAd(TVPlaybackFragment.this);

                if (TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                        < TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this).size()) {
                    AdType adPriority = (AdType) TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this)
                            .get(TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this));
                    if (AdType.IMA == adPriority || AdType.GOOGLE == adPriority)
                        TVPlaybackFragment.callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }
    }

    /**
     * Keeps the loaded ads manager only while the chain is still on an IMA or GOOGLE type, adding
     * error and event listeners before init.
     */
    public class AdxLoadedListener implements AdsLoader.AdsLoadedListener {

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            if (TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                    < TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this).size()) {
                AdType adPriority = (AdType) TVPlaybackFragment.getAdPriorityList(TVPlaybackFragment.this)
                        .get(TVPlaybackFragment.getCurrentAdPriorityPosition(TVPlaybackFragment.this));

                Analytics.logEvent("onImaAdManagerLoaded", "AD");

                if (TVPlaybackFragment.getTvActivity(TVPlaybackFragment.this) == null)
                    return;

                if (AdType.IMA == adPriority || AdType.GOOGLE == adPriority) {
                    TVPlaybackFragment.setAdsManager(TVPlaybackFragment.this, adsManagerLoadedEvent.getAdsManager());
                    TVPlaybackFragment.getAdsManager(TVPlaybackFragment.this).addAdErrorListener(new AdxErrorListener());
                    TVPlaybackFragment.getAdsManager(TVPlaybackFragment.this).addAdEventListener(new AdxEventListener());
                    TVPlaybackFragment.getAdsManager(TVPlaybackFragment.this).init();
                }
            }
        }
    }

    /**
     * Own-ad end and skip both stop the ad, detach the controller, release the timer and report
     * the end, which starts the episode.
     */
    public class AdControllerListener implements AdController.AdListener {

        @Override
        public void onAdEnd(VideoAdData video) {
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
            Analytics.logEvent("onAnimadAdSkip", "AD");
            TVPlaybackFragment.getPlayer(TVPlaybackFragment.this).stopAd();
            TVPlaybackFragment.getAdController(TVPlaybackFragment.this).detach();
            TVPlaybackFragment.callReleaseAdTimer(TVPlaybackFragment.this);
            TVPlaybackFragment.callStatAd(TVPlaybackFragment.this, video.sn, true);
        }
    }

    /**
     * Content and reward callbacks for an AdMob rewarded ad. Closing is guarded so it runs once
     * per showing, and closing after a reward moves on to validateAdElapsedTime.
     */
    public class AdMobRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        private CountDownHandler countDownHandler;
        // Keeps the close handling from running more than once
        private boolean hasClosed;

        public static void startAutoSkip(AdMobRewardedAdCallback callback) {
            callback.applyAutoSkipWorkAround();
        }

        // Closes the ad on its own after 32 seconds
        private void applyAutoSkipWorkAround() {
            // Started only on devices without Play Services; after 32 s the close handler runs.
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

            // The close timer, the reward path and the SDK can all call this; only the first call
            // does the work.
            if (hasClosed) {
                return;
            } else {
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

                    if (TVPlaybackFragment.accessIsRewarded(TVPlaybackFragment.this))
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

            TVPlaybackFragment.callPlayAdWithNextPriority(TVPlaybackFragment.this);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Clears the stored ad because a rewarded ad is shown once, and restarts the ad timer
            // from zero.
            TVPlaybackFragment.setAdMobRewardedAd(TVPlaybackFragment.this, null);

            hasClosed = false;

            Analytics.logEvent("onAdMobRewardedAdOpened", "AD");

            startAdTimer(true);
        }

        /**
         * Without Play Services the reward closes the ad at once.
         */
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onAdMobRewardedAdRewarded", "AD");

            TVPlaybackFragment.markRewarded(TVPlaybackFragment.this);

            skipAdForDeviceWithoutPlayServices();
        }
    }

    /**
     * Ad Manager counterpart with the same close guard and flow.
     */
    public class AdManagerRewardedAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        private CountDownHandler countDownHandler;
        // Keeps the close handling from running more than once
        private boolean hasClosed;

        public static void startAutoSkip(AdManagerRewardedAdCallback callback) {
            callback.applyAutoSkipWorkAround();
        }

        // Closes the ad on its own after 32 seconds
        private void applyAutoSkipWorkAround() {
            // Started only on devices without Play Services; after 32 s the close handler runs.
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

            if (hasClosed) {
                return;
            } else {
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

                    if (TVPlaybackFragment.accessIsRewarded(TVPlaybackFragment.this))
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

            hasClosed = false;

            Analytics.logEvent("onRewardedAdOpened", "AD");

            startAdTimer(true);
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Analytics.logEvent("onRewardedAdRewarded", "AD");

            TVPlaybackFragment.markRewarded(TVPlaybackFragment.this);

            skipAdForDeviceWithoutPlayServices();
        }
    }

    /**
     * Handles control actions from the glue: toggling panels (opening one hides the others),
     * danmaku visibility, episode skips and buffered seeks. Fast-forward, rewind and the danmaku
     * toggle are ignored during own ads.
     */
    public class PlayerGlueControlActionListener implements TVPlayerGlue.OnControlActionListener {
        /**
         * Delays seeks by 500 ms and carries out only the last request of a burst.
         */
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

            /**
             * The target is stored after the message is queued; both happen on the main thread
             * before the handler runs.
             */
            public void postDelayedSeek(long targetPosition) {
                sendEmptyMessageDelayed(MESSAGE_SEEK_POSITION, DELAY);

                this.targetPosition = targetPosition;
            }

            /**
             * Clears the accumulated delta, seeks through the adapter, realigns danmaku and
             * records the new position.
             */
            private void seekToNewPosition() {
                PlayerGlueControlActionListener.resetSeekDeltaBuffer(PlayerGlueControlActionListener.this);

                TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).seekTo(targetPosition);

                TVPlaybackFragment.callSeekDanmakuTo(TVPlaybackFragment.this, targetPosition);

                TVPlaybackFragment.this.updateLastPosition();
            }
        }

        private SeekHandler seekHandler = new SeekHandler(Looper.getMainLooper());
        /**
         * Distance in milliseconds accumulated over a burst of fast-forward or rewind presses,
         * cleared when the seek is carried out.
         */
        private long seekDeltaBuffer = 0;

        public static void resetSeekDeltaBuffer(PlayerGlueControlActionListener listener) {
            listener.seekDeltaBuffer = 0L;
        }

        /**
         * Ignored while an own ad is attached; otherwise applies and saves the choice and shows a
         * toast.
         */
        @Override
        public void onToggleDanmaku(final boolean visible) {
            Analytics.logEvent(visible ? "打開彈幕" : "關閉彈幕", "播放頁");

            if (TVPlaybackFragment.getAdController(TVPlaybackFragment.this) != null
                    && TVPlaybackFragment.getAdController(TVPlaybackFragment.this).isAttached())
                return;

            TVPlaybackFragment.applyDanmakuVisibility(TVPlaybackFragment.this, visible);
            TVPlaybackFragment.getDanmakuViewModel(TVPlaybackFragment.this).saveIsShowDanmaku(visible);
            TVPlaybackFragment.showTextToast(TVPlaybackFragment.this,
                    getString(visible ? R.string.player_controller_danmaku_on : R.string.player_controller_danmaku_off));
        }

        @Override
        public void onToggleDanmakuSizeView() {
            if (TVPlaybackFragment.getDanmakuSizeView(TVPlaybackFragment.this) == null)
                TVPlaybackFragment.accessBuildDanmakuSizeView(TVPlaybackFragment.this);

            if (!TVPlaybackFragment.isDanmakuSizeViewShownOf(TVPlaybackFragment.this)) {
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
                TVPlaybackFragment.openDanmakuSizeView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
        }

        @Override
        public void onToggleEpisodeView() {
            if (TVPlaybackFragment.getEpisodeView(TVPlaybackFragment.this) == null)
                TVPlaybackFragment.accessBuildEpisodeView(TVPlaybackFragment.this);

            if (!TVPlaybackFragment.isEpisodeViewShown(TVPlaybackFragment.this)) {
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.openEpisodeView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
        }

        @Override
        public void onToggleQualityView() {
            if (TVPlaybackFragment.getQualityView(TVPlaybackFragment.this) == null)
                buildQualityView();

            if (!TVPlaybackFragment.isQualityViewShown(TVPlaybackFragment.this)) {
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callShowQualityView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
        }

        @Override
        public void onTogglePlaySpeedView() {
            if (TVPlaybackFragment.getPlaySpeedView(TVPlaybackFragment.this) == null)
                TVPlaybackFragment.accessBuildPlaySpeedView(TVPlaybackFragment.this);

            if (!TVPlaybackFragment.isPlaySpeedViewShown(TVPlaybackFragment.this)) {
                TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
                TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
                TVPlaybackFragment.callShowPlaySpeedView(TVPlaybackFragment.this);
            } else
                TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
        }

        /**
         * Each press adds its step to the buffer, capped at the time remaining. At 100,000 of
         * 110,000 ms, two 10,000 ms steps give 20,000, capped to 10,000, so the target is 110,000.
         */
        @Override
        public void onFastForward(long position, boolean showUI) {
            if (TVPlaybackFragment.getAdController(TVPlaybackFragment.this) != null
                    && TVPlaybackFragment.getAdController(TVPlaybackFragment.this).isAttached())
                return;

            long duration = TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).getDuration();

            if (TVPlaybackFragment.getPlayer(TVPlaybackFragment.this) == null || duration < 0)
                return;

            long currentPosition = TVPlaybackFragment.getPlayerAdapter(TVPlaybackFragment.this).getCurrentPosition();
            long timeRemaining = duration - currentPosition;
            seekDeltaBuffer = Math.min(seekDeltaBuffer + (position - currentPosition), timeRemaining);

            position = currentPosition + seekDeltaBuffer;

            seekHandler.postDelayedSeek(position);

            if (showUI)
                TVPlaybackFragment.callShowProgressWidget(TVPlaybackFragment.this, 1, position, duration);
        }

        /**
         * Capped at the current position, so the target never goes below 0. At 15,000 ms, two
         * 10,000 ms steps give 20,000, capped to 15,000, so the target is 0.
         */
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
            seekDeltaBuffer = Math.min(seekDeltaBuffer + timeAdvanced, currentPosition);

            position = currentPosition - seekDeltaBuffer;

            seekHandler.postDelayedSeek(position);

            if (showUI)
                TVPlaybackFragment.callShowProgressWidget(TVPlaybackFragment.this, 2, position, duration);
        }

        @Override
        public void onHideControlsOverlay(boolean runAnimation) {
            TVPlaybackFragment.this.hideControlsOverlay(runAnimation);
            TVPlaybackFragment.hideEpisodeViewFor(TVPlaybackFragment.this);
            TVPlaybackFragment.callHideQualityView(TVPlaybackFragment.this);
            TVPlaybackFragment.callHidePlaySpeedView(TVPlaybackFragment.this);
            TVPlaybackFragment.hideDanmakuSizeViewFor(TVPlaybackFragment.this);
        }

        /**
         * Opens the next episode with from_auto_play set, or reports that there is none.
         */
        @Override
        public void onSkipToNext() {
            if (TVPlaybackFragment.callHasNextEpisode(TVPlaybackFragment.this)) {
                TVPlaybackFragment.callStartAutoPlayActivity(TVPlaybackFragment.this,
                        TVPlaybackFragment.getVideoData(TVPlaybackFragment.this).nextSn);
                TVPlaybackFragment.showResourceToast(TVPlaybackFragment.this, R.string.player_controller_play_next_volume);
            } else
                TVPlaybackFragment.showResourceToast(TVPlaybackFragment.this, R.string.player_controller_no_next_volume);
        }

        /**
         * Opens the previous episode the same way, or reports that there is none.
         */
        @Override
        public void onSkipToPrevious() {
            if (TVPlaybackFragment.callHasPrevEpisode(TVPlaybackFragment.this)) {
                TVPlaybackFragment.callStartAutoPlayActivity(TVPlaybackFragment.this,
                        TVPlaybackFragment.getVideoData(TVPlaybackFragment.this).prevSn);
                TVPlaybackFragment.showResourceToast(TVPlaybackFragment.this, R.string.player_controller_play_previous_volume);
            } else
                TVPlaybackFragment.showResourceToast(TVPlaybackFragment.this, R.string.player_controller_no_previous_volume);
        }
    }

    /**
     * Hides the seek widget one second after the last showProgressWidget call, and formats times
     * for it.
     */
    public class ProgressWidgetHandler extends Handler {

        public static final int MESSAGE_HIDE_WIDGET = 1;
        public static final int PROGRESS_FASTFORWARD = MESSAGE_HIDE_WIDGET;
        public static final int PROGRESS_REWIND = 2;
        public static final long DELAY = 1000;

        public ProgressWidgetHandler(@NonNull Looper looper) {
            super(looper);
        }

        public static void callStartHideCountDown(ProgressWidgetHandler handler) {
            handler.startHideCountDown();
        }

        public static String callStringForTime(ProgressWidgetHandler handler, long timeMs) {
            return handler.stringForTime(timeMs);
        }

        private void startHideCountDown() {
            sendEmptyMessageDelayed(MESSAGE_HIDE_WIDGET, DELAY);
        }

        /* String Formatting */

        private StringBuilder formatBuilder = new StringBuilder();
        private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        /**
         * Whole seconds are split into hours, minutes and seconds: 3,725,000 ms gives 1:02:05 and
         * 95,000 ms gives 01:35. The shared builder is emptied before each use.
         */
        private String stringForTime(long timeMs) {
            int totalSeconds = (int) (timeMs / 1000);

            int s = totalSeconds % 60;
            int m = (totalSeconds / 60) % 60;
            int h = totalSeconds / 3600;

            formatBuilder.setLength(0);
            if (h > 0) {
                return formatter.format("%d:%02d:%02d", h, m, s).toString();
            } else {
                return formatter.format("%02d:%02d", m, s).toString();
            }
        }

        /* Message Handling */

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A newer queued hide message means another seek came in, so only the last one hides.
            if (!hasMessages(MESSAGE_HIDE_WIDGET) && msg.what == MESSAGE_HIDE_WIDGET) {
                callHideProgressWidget(TVPlaybackFragment.this);
            }
        }
    }

    /**
     * Called by the danmaku draw handler when preparation finishes. handlePrepared runs on the UI
     * thread; it loads the data, aligns to the player, applies visibility, and pauses when the
     * player is not set to play.
     */
    public class DanmakuDrawHandlerCallback implements AnimadDanmakuDrawHandler.Callback {

        public static void callHandlePrepared(DanmakuDrawHandlerCallback callback) {
            callback.handlePrepared();
        }

        private void handlePrepared() {
            if (getPlayer(TVPlaybackFragment.this) != null) {
                getDanmakuViewModel(TVPlaybackFragment.this).updateDanmakuData();
                seekDanmakuTo(getPlayer(TVPlaybackFragment.this).getCurrentPosition());

                boolean isShowDanmaku = getDanmakuViewModel(TVPlaybackFragment.this).isShowDanmaku();
                applyDanmakuVisibility(TVPlaybackFragment.this, isShowDanmaku);

                if (isShowDanmaku && !getPlayer(TVPlaybackFragment.this).getPlayWhenReady()) {
                    getDanmakuView(TVPlaybackFragment.this).pause();
                }
            }
        }

        @Override
        public void prepared() {
            getTvActivity(TVPlaybackFragment.this).runOnUiThread(() -> callHandlePrepared(this));
        }
        
        @Override
        public void updateTimer(DanmakuTimer timer) { }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) { }

        @Override
        public void drawingFinished() { }
    }

    /* Quality View */

    public class QualityItemClickListener implements View.OnClickListener {

        /**
         * Resumes and closes the panel first. For logged-in viewers with a ready player, choosing
         * a different row moves the check mark and maps the sorted index to the group index. It
         * then overrides that track, or clears overrides for Auto, and saves the mapped index in
         * prefs_resolution_index.
         */
        @Override
        public void onClick(View v) {
            getPlayerGlue(TVPlaybackFragment.this).play();

            callHideQualityView(TVPlaybackFragment.this);
            hideControlsOverlay(true);
            
            if (getBahamut(TVPlaybackFragment.this).isLogged() && getPlayer(TVPlaybackFragment.this).isReady()) {
                int selectedTrackIndex = (int) v.getTag();
                // The child position is one more than the tag when Auto is row 0.
                int trackIndex = getTrackAdaptive(TVPlaybackFragment.this) ? selectedTrackIndex + 1 : selectedTrackIndex;

                if (trackIndex != getCurrentQualityListIndex(TVPlaybackFragment.this)) {
                    TrackGroup trackGroup = getPlayer(TVPlaybackFragment.this).getCurrentTracksGroup().getMediaTrackGroup();

                    @SuppressWarnings("ConstantConditions")
                    FrameLayout previousItem = (FrameLayout) getQualityView(TVPlaybackFragment.this)
                            .getChildAt(getCurrentQualityListIndex(TVPlaybackFragment.this));
                    if (previousItem != null) {
                        View previousCheckbox = previousItem.findViewById(R.id.checkbox);
                        previousCheckbox.setVisibility(View.GONE);
                    }

                    @SuppressWarnings("ConstantConditions")
                    FrameLayout selectedItem = (FrameLayout) getQualityView(TVPlaybackFragment.this).getChildAt(trackIndex);
                    if (selectedItem != null) {
                        View selectedCheckbox = selectedItem.findViewById(R.id.checkbox);
                        selectedCheckbox.setVisibility(View.VISIBLE);
                    }

                    int selectedResolutionIndex;
                    if (selectedTrackIndex != -1) {
                        selectedResolutionIndex = getResolutionIndexMapper(TVPlaybackFragment.this)
                                .getMappedTrackIndex(selectedTrackIndex);
                        Format format = trackGroup.getFormat(selectedResolutionIndex);
                        
                        getPlayer(TVPlaybackFragment.this).setTrackSelectionParameters(
                                getPlayer(TVPlaybackFragment.this).getTrackSelectionParameters()
                                        .buildUpon()
                                        .clearOverrides()
                                        .addOverride(new TrackSelectionOverride(trackGroup, selectedResolutionIndex))
                                        .build()
                        );

                        setCurrentAdaptive(TVPlaybackFragment.this, false);
                        getVideoViewModel(TVPlaybackFragment.this).setCurrentResolution(format.height);
                    } else {
                        selectedResolutionIndex = -1;
                        
                        getPlayer(TVPlaybackFragment.this).setTrackSelectionParameters(
                                getPlayer(TVPlaybackFragment.this).getTrackSelectionParameters()
                                        .buildUpon()
                                        .clearOverrides()
                                        .build()
                        );

                        setCurrentAdaptive(TVPlaybackFragment.this, true);
                        getVideoViewModel(TVPlaybackFragment.this).setCurrentResolution(-1);
                    }
                    
                    // The stored value is the player's own group index, or -1, which is the form
                    // setupSelectedTrack reads back.
                    getPrefs(TVPlaybackFragment.this).edit()
                            .putInt("prefs_resolution_index", selectedResolutionIndex)
                            .apply();

                    setCurrentQualityListIndex(TVPlaybackFragment.this, trackIndex);

                    String label;
                    if (getCurrentAdaptive(TVPlaybackFragment.this)) {
                        label = "切換畫質 - 自動";
                    } else {
                        Format selectedTrack = trackGroup.getFormat(selectedResolutionIndex);
                        label = String.format(Locale.TAIWAN, "切換畫質 - %dp", selectedTrack.height);
                    }
                    Analytics.logEvent(label, "播放頁");

                    if (!getPlayerGlue(TVPlaybackFragment.this).isPlaying()) {
                        getPlayerGlue(TVPlaybackFragment.this).play();
                    }
                }
            }
        }
    }

    /* Native Ad View */

    public class NativeAdTimeoutHandler extends Handler {

        public NativeAdTimeoutHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * Native timeout on the main thread. It cancels the timer and, if the request is still
         * pending, abandons it and advances the chain in the supplement phase or on a NATIVE_AD
         * type.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getNativeAdTimer(TVPlaybackFragment.this) != null) {
                getNativeAdTimer(TVPlaybackFragment.this).cancel();
                clearNativeAdTimer(TVPlaybackFragment.this);
            }

            if (getCheckNativeAd(TVPlaybackFragment.this)) {
                accessSkipNativeAd(TVPlaybackFragment.this);

                if (getCurrentAdPriorityPosition(TVPlaybackFragment.this) < getAdPriorityList(TVPlaybackFragment.this).size() &&
                        (callIsPlayingSupplementAd(TVPlaybackFragment.this) || AdType.NATIVE_AD == getAdPriorityList(TVPlaybackFragment.this)
                                .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this)))) {
                    callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }
    }

    public class NativeAdListener extends AdListener implements NativeAd.OnNativeAdLoadedListener {

        /**
         * Ignored unless in the supplement phase or on a NATIVE_AD type. Sets the manager up as a
         * normal ad, or as a supplement with the remaining time when the ad timer runs, shows it,
         * and reports the start outside the supplement phase.
         */
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            Analytics.logEvent("onPreRollNativeAdLoaded", "AD");

            if (isDetached()) {
                return;
            }

            clearCheckNativeAd(TVPlaybackFragment.this);

            if (getNativeAdTimer(TVPlaybackFragment.this) != null) {
                getNativeAdTimer(TVPlaybackFragment.this).cancel();
                clearNativeAdTimer(TVPlaybackFragment.this);
            }

            if (callIsPlayingSupplementAd(TVPlaybackFragment.this) || getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                    < getAdPriorityList(TVPlaybackFragment.this).size() &&
                    AdType.NATIVE_AD == getAdPriorityList(TVPlaybackFragment.this)
                            .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this))) {

                NativeAdManager nativeAdManager = TVPlaybackFragment.this.nativeAdManager;
                if (nativeAdManager != null) {
                    nativeAdManager.setIsSupplement(false);

                    if (getAdTimer(TVPlaybackFragment.this) != null) {
                        int adRemainTime = getAdTimer(TVPlaybackFragment.this).getCurrentTime();

                        if (adRemainTime > 0) {
                            nativeAdManager.setCountdown(getContext().getString(
                                    R.string.ad_countdown_supplement_text), adRemainTime);
                            nativeAdManager.setIsSupplement(true);
                        }
                    }
                    
                    nativeAdManager.inflateAd(nativeAd);

                    if (!callIsPlayingSupplementAd(TVPlaybackFragment.this)) {
                        callStatAd(TVPlaybackFragment.this, getAdData(TVPlaybackFragment.this).sn, false);
                    }

                    Static.postPlayEvent("animad.event.PLAY_AD_START");
                } else {
                    callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            onNativeAdFailedToLoad(error);
        }

        /**
         * Cleans up the request and the manager. Still in the chain, a running ad timer falls back
         * to a minor ad; otherwise the next type is tried.
         */
        public void onNativeAdFailedToLoad(AdError error) {
            if (error != null) {
                Analytics.logAdError("onPreRollNativeAdFailedToLoad", error);
            }

            if (isDetached()) {
                return;
            }

            clearCheckNativeAd(TVPlaybackFragment.this);

            if (getNativeAdTimer(TVPlaybackFragment.this) != null) {
                getNativeAdTimer(TVPlaybackFragment.this).cancel();
                clearNativeAdTimer(TVPlaybackFragment.this);
            }

            if (nativeAdManager != null) {
                nativeAdManager.destroy();
                clearNativeAdManager(TVPlaybackFragment.this);
            }

            if (callIsPlayingSupplementAd(TVPlaybackFragment.this) || getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                    < getAdPriorityList(TVPlaybackFragment.this).size() && AdType.NATIVE_AD == getAdPriorityList(TVPlaybackFragment.this)
                    .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this))) {
                if (getAdTimer(TVPlaybackFragment.this) != null && getAdTimer(TVPlaybackFragment.this).getCurrentTime() > 0) {
                    callPlayAnimadAd(TVPlaybackFragment.this);
                } else {
                    callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }

        @Override
        public void onAdImpression() {
            Analytics.logEvent("onPreRollNativeAdImpression", "AD");
        }

        /**
         * Tears down the view and reports the ad end, whose success starts the episode.
         */
        public void onNativeAdSkip() {
            Analytics.logEvent("onPreRollNativeAdSkip", "AD");

            if (nativeAdManager != null) {
                nativeAdManager.detachAd();
                nativeAdManager.destroy();
                clearNativeAdManager(TVPlaybackFragment.this);
            }

            callReleaseAdTimer(TVPlaybackFragment.this);
            callStatAd(TVPlaybackFragment.this, getAdData(TVPlaybackFragment.this).sn, true);
        }
    }
    
    /* IMA (Adx) Ad View */

    public class ImaAdHandler extends Handler {

        public ImaAdHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * IMA timeout on the main thread. A request still pending is abandoned, and the chain
         * advances while it is on an IMA or GOOGLE type.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getImaAdTimer(TVPlaybackFragment.this) != null) {
                getImaAdTimer(TVPlaybackFragment.this).cancel();
                clearImaAdTimer(TVPlaybackFragment.this);
            }

            if (getCheckImaAd(TVPlaybackFragment.this)) {
                accessSkipImaAd(TVPlaybackFragment.this);

                if (getCurrentAdPriorityPosition(TVPlaybackFragment.this) < getAdPriorityList(TVPlaybackFragment.this).size()) {
                    AdType nextAdType = (AdType) getAdPriorityList(TVPlaybackFragment.this)
                            .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this));

                    if (AdType.IMA == nextAdType || AdType.GOOGLE == nextAdType) {
                        callPlayAdWithNextPriority(TVPlaybackFragment.this);
                    }
                }
            }
        }
    }
    
    public class AdxEventListener implements AdEvent.AdEventListener {

        /**
         * LOADED cancels the timeout, starts the ad, resets the ad timer and reports the start.
         * STARTED and PAUSED run and stop the timer. COMPLETED and SKIPPED destroy the manager and
         * go on to validateAdElapsedTime.
         */
        @Override public void onAdEvent(@NonNull AdEvent event) {
            switch (event.getType()) {
                case LOADED:
                    Analytics.logEvent("onImaAdLoaded", "AD");

                    clearCheckImaAd(TVPlaybackFragment.this);

                    if (getImaAdTimer(TVPlaybackFragment.this) != null) {
                        getImaAdTimer(TVPlaybackFragment.this).cancel();
                        clearImaAdTimer(TVPlaybackFragment.this);
                    }

                    if (getAdsManager(TVPlaybackFragment.this) != null) {
                        getProgressBar(TVPlaybackFragment.this).setVisibility(View.GONE);
                        
                        getAdsManager(TVPlaybackFragment.this).start();
                        setAdxAdPlaying(TVPlaybackFragment.this, true);
                        callResetAdTimer(TVPlaybackFragment.this);

                        callStatAd(TVPlaybackFragment.this, -1L, false);
                    }

                    break;
                case STARTED:
                    startAdTimer();
                    break;
                case PAUSED:
                    callStopAdTimer(TVPlaybackFragment.this);
                    break;
                case COMPLETED:
                    Analytics.logEvent("onImaAdCompleted", "AD");

                    callStopAdTimer(TVPlaybackFragment.this);
                    setAdxAdPlaying(TVPlaybackFragment.this, false);
                    
                    if (getAdsManager(TVPlaybackFragment.this) != null) {
                        getAdsManager(TVPlaybackFragment.this).destroy();
                        setAdsManager(TVPlaybackFragment.this, null);
                    }
                    
                    callValidateAdElapsedTime(TVPlaybackFragment.this);
                    break;
                case SKIPPED:
                    Analytics.logEvent("onImaAdSkipped", "AD");

                    callStopAdTimer(TVPlaybackFragment.this);
                    setAdxAdPlaying(TVPlaybackFragment.this, false);
                    
                    if (getAdsManager(TVPlaybackFragment.this) != null) {
                        getAdsManager(TVPlaybackFragment.this).destroy();
                        setAdsManager(TVPlaybackFragment.this, null);
                    }
                    
                    callValidateAdElapsedTime(TVPlaybackFragment.this);
                    break;
                case CLICKED:
                    Analytics.logEvent("onImaAdClicked", "AD");
                    break;
            }
        }
    }
}
