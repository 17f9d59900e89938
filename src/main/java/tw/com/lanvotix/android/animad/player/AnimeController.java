/*
 * Drives the on-screen controls laid over an anime video and its danmaku layer: it takes
 * PlayerManager callbacks, slides the top and bottom bars in and out, and turns taps, drags and
 * long presses into seeks, brightness and volume changes or a temporary 2x speed. The resolution
 * and speed menus work against either the local track group or the Cast playlist, and the user's
 * choices are stored in SharedPreferences. When playback ends it picks one of several end layouts,
 * one of them a five-step countdown that opens the next episode. The player state, end state and
 * overlay visibility are shared by the player callbacks, several main-looper Handlers and the
 * EventBus subscribers. The three-argument constructor must get a context that is a VideoActivity;
 * attachTo then adds the player listener, and attaching to a window registers for events.
 */
package tw.com.lanvotix.android.animad.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.HttpDataSource;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iheartradio.m3u8.data.PlaylistData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.IDanmakus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.DanmakuReportFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingFragment;
import tw.com.lanvotix.android.animad.PlaybackSettingFragment;
import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PlaySpeedListItemBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerBinding;
import tw.com.lanvotix.android.animad.databinding.ResolutionItemBinding;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuView;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditEvent;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListSlidingSheet;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.player.portrait.PlaybackSettingSlidingSheet;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.CastMediaRouteDialogFactory;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.LoadingDialogDarkFragment;
import tw.com.lanvotix.android.animad.util.OrientationManager;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.util.WifiReceiver;
import tw.com.lanvotix.android.animad.view.WatermarkView;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;

/**
 * One object serves every listener interface it implements. Player callbacks arrive only after
 * registerListeners or attachTo, and both add the listener only when the player reports ready.
 * Danmaku clicks, view clicks, seek bar changes and root-view touches are wired up by setListeners
 * during init.
 */
public class AnimeController extends BaseController
                             implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
                                        PlayerManager.Listener, VideoActivity.PIPEventListener,
                                        IDanmakuView.OnDanmakuClickListener {

    /**
     * Carries only a string id; nothing in this class creates or subscribes to it.
     */
    public static final class Event {
        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    /**
     * The automatic choice is stored under this index, both as a resolution item's tag and in
     * preferences. Real tracks use indexes from 0 upward, so tests such as index >
     * RESOLUTION_ADAPTIVE tell the two apart.
     */
    public static final int RESOLUTION_ADAPTIVE = -1;
    /**
     * Default when the preference is absent. It fails the lastResolutionIndex >= -1 test in both
     * track setup methods, so an unset preference falls back to adaptive selection.
     */
    public static final int RESOLUTION_INDEX_UNDEFINED = -2;
    /**
     * Preference key holding -1 for adaptive. For local playback it holds an index into the
     * unsorted track group, and for Cast it holds a playlist index.
     */
    public static final String KEY_PREFER_RESOLUTION_INDEX = "prefer_resolution_index";
    /**
     * Callbacks to the host screen. Buttons, PlayerManager events and seek adjustments ask for the
     * next episode with autoPlay true, while skipToPreviousVideo passes false.
     */
    public interface AnimeListener {
        void onAnimeBack();
        void onAnimeNextVolume(boolean autoPlay);
        void onAnimePreviousVolume(boolean autoPlay);
        void onAnimeFullScreen();
        void onAnimeTimeCodeClick(TimeCode timeCode);
        void onAnimePlayedSecondsReport(long playedSeconds, boolean verify);
        void onAnimeResponseCode403();
    }

    /**
     * Milliseconds added or removed by the forward and rewind buttons and by their double-tap
     * zones, which click those buttons.
     */
    public static final int FORWARD_REWIND_ADJUST_INTERVAL = 10000;
    /**
     * Milliseconds the overlay stays up after most interactions before MESSAGE_FADE_OUT reaches
     * MessageHandler and calls hide().
     */
    public static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Track height that gets the VIP label in the resolution list.
     */
    private static final int RESOLUTION_1080P = 1080;
    /**
     * Value sent as the "class" parameter of the mute request.
     */
    private static final int MUTE_DANMAKU_PARAM_CLASS_BLOCK = 2;
    /**
     * Compared with the errorCode of a failed mute request to choose the already-muted toast; it
     * shares its value with the class parameter above but has a separate meaning.
     */
    private static final int MUTE_DANMAKU_ALREADY_MUTED_ERROR = 2;
    private static final int ANIMATION_DURATION = 600;
    private static final int ANIMATION_DURATION_DANMAKU_VIEW = 200;
    /**
     * Message codes for the handler field. MESSAGE_FADE_OUT is also sent to gestureTimer, where
     * GestureTimer treats it as one drag-to-seek step instead of a hide.
     */
    private static final int MESSAGE_FADE_OUT = 1;
    private static final int MESSAGE_SHOW_PROGRESS = 2;
    private static final int MESSAGE_HIDE_PROGRESS = 3;
    private static final int MESSAGE_HIDE_UNLOCK_UI = 4;
    /**
     * Milliseconds a finger must stay down on the controller view before onTouchEvent's posted
     * runnable turns on 2x speed.
     */
    private static final int FAST_FORWARD_2X_TRIGGER_TOLERANCE = 1500;
    /**
     * Seek bar scale: progress runs from 0 to 1000, so each unit is one thousandth of the
     * duration.
     */
    private static final long MAX_PROGRESS = 1000;
    /**
     * Slowest and fastest interval in milliseconds between drag-to-seek steps; showProgressWidget
     * scales between them by drag distance.
     */
    private static final int MAX_PROGRESS_DELAY = 500;
    private static final int MIN_PROGRESS_DELAY = 20;
    /**
     * Gesture kinds chosen by detectGesture once a drag passes the threshold; GESTURE_NONE until
     * then, and reset on every ACTION_DOWN.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_PROGRESS = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_VOLUME = 3;
    /**
     * Top of the brightness scale used by the gesture; the level is divided by it to get the
     * window's 0..1 brightness.
     */
    private static final int MAX_BRIGHTNESS = 255;
    /**
     * End-of-playback layouts. NOT_SET means bindPlayerEndStateCenterLayout still has to choose;
     * reaching STATE_READY resets to it, and the value survives recreation through the view model
     * in onSaveInstanceState and onRestoreInstanceState.
     */
    private static final int END_STATE_NOT_SET = -1;
    private static final int END_STATE_DEFAULT = 0;
    private static final int END_STATE_AUTO_PLAY_NEXT = 1;
    private static final int END_STATE_AUTO_PLAY_NEXT_CANCELLED = 2;
    private static final int END_STATE_ASK_FOR_BREAK = 3;

    /**
     * Same object as getContext(); many methods cast it to VideoActivity or BaseActivity, so the
     * controller only works inside such an activity.
     */
    private Context context;
    private BahamutAccount bahamut;
    private PlayerManager player;
    private SharedPreferences prefs;
    private VideoViewModel videoViewModel;
    private DanmakuViewModel danmakuViewModel;
    private DanmakuListViewModel danmakuListViewModel;
    private PlayerControllerBinding viewBinding;
    private AnimadDanmakuView danmakuView;
    private AnimadVideoView videoView;
    private AudioManager audioManager;
    private WatermarkView watermarkView;
    private AnimeListener animeListener;
    private PlayTimer playTimer;
    private ElapseTimer elapseTimer;
    private TrackResolutionIndexMapper resolutionIndexMapper;
    private GestureListener gestureListener;
    private GestureDetector gestureDetector;
    private AutoPlayNextHandler autoPlayNextHandler;
    /**
     * Episode serial sent along with every new danmaku.
     */
    private long videoSn;
    /**
     * Playback position in milliseconds, taken before seeks, when playback starts and when the
     * cast button is used; STATE_ENDED first sets it to the duration.
     */
    private long lastPosition;
    private Formatter formatter;
    private StringBuilder formatBuilder;
    /**
     * True while the seek bar thumb is held; setProgress then leaves the bar and time labels alone
     * so they follow the finger.
     */
    private boolean dragging;
    /**
     * The overlay's intended state. It flips at the start of show() and hide(), before their
     * animations finish, and the animation listeners read it to pick the final visibility.
     */
    private boolean isControlOverlayShown;
    private boolean episodeShowing;
    private AnimatorSet animatorSet;
    private int orientation;
    /**
     * Playing state captured before the danmaku list or playback settings open; their close events
     * resume playback only when it was true.
     */
    private boolean isPlayingBeforePause = false;
    private boolean hasNextVolume;
    private boolean hasShownTutorial;
    /**
     * Set by delayHideControlOverlay and cleared by hide(). While set, reaching STATE_READY with
     * playWhenReady does not hide the overlay at once, so a pending timed hide is respected.
     */
    private boolean isDelayHideControlOverlay;
    /**
     * Set by a danmaku click so the next single tap keeps the overlay for another 5 s instead of
     * hiding it; cleared after that tap and when the sheets close.
     */
    private boolean isDanmakuClicked;
    private boolean isPlayerTutorialViewShown;
    private PlayerTutorialView playerTutorialView;
    private boolean hasRecordWatch;
    private DanmakuData selectedDanmaku;
    /**
     * Last Player.STATE_* passed to onPlaybackStateChanged, or forced to STATE_IDLE on an
     * unhandled player error; updateController builds its layout from it.
     */
    private int state;
    private int currentEndState;
    /**
     * True when no track override is set; it decides whether the resolution button reads auto and
     * which list item gets the checkmark.
     */
    private boolean currentAdaptive;
    /**
     * Kept positive: init replaces a stored value of zero or less with 1, and setPlaySpeed returns
     * early on such values.
     */
    private float currentPlaySpeed;
    private boolean has1080p;
    private boolean shouldShowVideoScaleButton;
    /**
     * Side padding in pixels applied in full-screen landscape so bars and the selected-danmaku
     * panel clear the display cutout.
     */
    private int cutoutPadding;

    // touch gesture state
    private float startX;
    private float startY;
    private float deltaX;
    private float deltaY;
    /**
     * Y of the last move event that was acted on. Skipped moves leave it unchanged, so small
     * movements add up until they pass half the threshold.
     */
    private float motionY;
    private int currentGesture;
    private boolean isVolumeBrightnessGestureEnabled;
    /**
     * Brightness level on the 0..255 scale, seeded from the system setting (-1 if it can't be
     * read) and clamped to 1..255 after the first gesture step.
     */
    private int currentBrightness;
    /**
     * Whole seconds stepped by the drag-to-seek widget since ACTION_DOWN, negative when moving
     * backwards.
     */
    private int deltaProgress;
    private int progressDelay;
    private int deviceWidth;
    private int deviceHeight;
    /**
     * 24 dp converted to pixels in init; drags shorter than this on both axes pick no gesture.
     */
    private int threshold;

    /**
     * gestureTimer drives the repeated drag-to-seek steps; handler drives overlay hiding, the
     * unlock notice and the delayed tasks posted from this class.
     */
    private final Handler gestureTimer = new GestureTimer();
    private final Handler handler = new MessageHandler();
    /**
     * Kept as one instance so removeCallbacks cancels exactly the runnable that was posted.
     */
    private Runnable fastForward2xRunnable = this::enableFastForward2x;
    /**
     * fastForward2xReady means the runnable is posted and waiting; fastForward2xEnabled means 2x
     * is currently active.
     */
    private boolean fastForward2xReady = false;
    private boolean fastForward2xEnabled = false;

    /**
     * Each item's tag is its display index (the sorted index for local tracks) or
     * RESOLUTION_ADAPTIVE. The popup is toggled closed first, so it also closes when the click is
     * then ignored because the user is logged out or the player isn't ready. Cast and local
     * sessions take separate paths because their indexes refer to different lists.
     */
    private View.OnClickListener resolutionOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleResolutionPopup();
            if (!bahamut.isLogged() || !player.isReady()) {
                return;
            }

            int index = (Integer) view.getTag();
            if (player.isCastSessionConnected()) {
                toggleRemotesResolution(index);
            } else {
                toggleLocalResolution(index);
            }
        }
    };

    /**
     * Makes the sub bottom bar visible when either fade starts, then at the end keeps it only if
     * the overlay is meant to be shown, so a fade-out ends with the bar GONE and a fade-in stays.
     */
    private Animator.AnimatorListener subBottomBarAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            viewBinding.subBottomBar.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            viewBinding.subBottomBar.setVisibility(isControlOverlayShown ? VISIBLE : GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    };

    /**
     * Blocks input to the episode panel while it slides, then re-enables it and hides it when
     * episodeShowing is false, so a slide-out ends with the panel GONE.
     */
    private Animator.AnimatorListener episodeAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            viewBinding.episodeView.setEnabled(false);
            viewBinding.episodeView.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            viewBinding.episodeView.setEnabled(true);
            viewBinding.episodeView.setVisibility(episodeShowing ? VISIBLE : GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    };

    /**
     * init() reads videoView and danmakuView, so both fields are assigned before it runs.
     */
    public AnimeController(Context context, AnimadDanmakuView danmakuView, AnimadVideoView videoView) {
        super(context);
        this.danmakuView = danmakuView;
        this.videoView = videoView;
        init();
    }

    /**
     * Does not call init(), so bindings, timers, view models and the player stay null for an
     * instance made this way.
     */
    public AnimeController(Context context) {
        super(context);
    }

    /**
     * Played-time counting restarts for each attachment, so the watch-count and quiz thresholds
     * scheduled in startTimer are measured from here.
     */
    @Override
    public void attachTo(ViewGroup group) {
        super.attachTo(group);
        elapseTimer.resetPlayedTime();
        registerListeners();
    }

    /**
     * Every handler queue is cleared so no delayed hide, progress tick, elapsed-time report or
     * auto-play countdown runs after detaching. The countdown handler is also dropped, so a later
     * end state creates a new one starting again from five.
     */
    @Override
    public void detach() {
        super.detach();
        if (player.isReady()) {
            player.removeListener(this);
        }

        stopTimer();
        playTimer.removeCallbacksAndMessages(null);
        elapseTimer.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        gestureTimer.removeMessages(MESSAGE_FADE_OUT);
        if (null != autoPlayNextHandler) {
            autoPlayNextHandler.removeCallbacksAndMessages(null);
            autoPlayNextHandler = null;
        }
    }

    /**
     * Danmaku run on a timeline divided by play speed: at 2x, a player position of 60,000 ms maps
     * to danmaku time 30,000; setPlaySpeed rescales the danmaku to match.
     */
    public long getCurrentDanmakuTime() {
        return (long) (player.getCurrentPosition() / currentPlaySpeed);
    }

    /**
     * Returns -1 as a sentinel while the player is not ready.
     */
    public long getCurrentPosition() {
        if (!player.isReady()) {
            return -1;
        }

        return player.getCurrentPosition();
    }

    public float getPlaySpeed() {
        return currentPlaySpeed;
    }

    public int getPlayerVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The watermark is raised first even when the overlay is already hidden. The top bar slides
     * from 0 to minus its height and the bottom bar from offsetY to the view's bottom edge; with a
     * 1080 px view and a 120 px bottom bar the bottom bar moves from y 960 to 1080.
     */
    public void hide() {
        if (null != watermarkView) {
            watermarkView.bringToFront();
        }

        if (!isControlOverlayShown) {
            return;
        }

        isControlOverlayShown = false;
        int offsetY = getMeasuredHeight() - viewBinding.bottomBar.getMeasuredHeight();
        ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(viewBinding.topBar, "y", 0, -viewBinding.topBar.getMeasuredHeight());
        ObjectAnimator bottomBarAnimator = ObjectAnimator.ofFloat(viewBinding.bottomBar, "y", offsetY, getMeasuredHeight());
        Animator subBottomBarAnimator = ObjectAnimator.ofFloat(viewBinding.subBottomBar, "alpha", .7f, 0);
        subBottomBarAnimator.addListener(subBottomBarAnimationListener);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        // while playing on a cast device, only the top bar is animated
        if (player.isRemotePlaying() && !videoViewModel.isUiLockEnabled()) {
            animatorSet.play(topBarAnimator);
        } else {
            // Full-screen landscape fades the sub bottom bar; otherwise the floating play button
            // fades and is set GONE when done, and its one-shot listener removes itself so
            // repeated hides don't pile up listeners.
            if (isOrientationLandscape() && !isInMultiWindowMode()) {
                animatorSet.playTogether(topBarAnimator, bottomBarAnimator, subBottomBarAnimator);
            } else {
                ObjectAnimator playButtonAnimator = ObjectAnimator.ofFloat(viewBinding.playButtonPortrait, "alpha",
                        .7f, 0);
                playButtonAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewBinding.playButtonPortrait.setVisibility(GONE);
                        playButtonAnimator.removeListener(this);
                    }
                });
                animatorSet.playTogether(topBarAnimator, bottomBarAnimator, playButtonAnimator);
            }
        }

        animatorSet.start();

        // Popups and pending progress refreshes are cleared after the animation starts, and the
        // pending-hide flag is reset so the next STATE_READY may hide the overlay again.
        viewBinding.resolutionList.setVisibility(GONE);
        viewBinding.playSpeedList.setVisibility(GONE);
        isDelayHideControlOverlay = false;
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
        hideSelectedDanmakuView();
    }

    /**
     * Hides the lower controls at once, without animation; used for Cast sessions while the UI is
     * locked, where only the top bar would otherwise animate.
     */
    public void hideCastControlOverlay() {
        viewBinding.playButtonPortrait.setVisibility(GONE);
        viewBinding.subBottomBar.setVisibility(GONE);
        viewBinding.bottomBar.setVisibility(GONE);
    }

    /**
     * Finds the dialog opened by showDanmakuLoading through its tag and dismisses it; does nothing
     * when no such dialog is found.
     */
    public void hideDanmakuLoading() {
        LoadingDialogDarkFragment dialog = (LoadingDialogDarkFragment) ((BaseActivity) context)
                .getSupportFragmentManager()
                .findFragmentByTag(LoadingDialogDarkFragment.TAG);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * The overlay is shown again before the panel slides from offsetX out past the right edge.
     * episodeShowing is cleared after the animation starts, and the listener reads it at the end
     * to set the panel GONE.
     */
    public void hideEpisodeView() {
        if (!episodeShowing) {
            return;
        }

        show(DEFAULT_TIMEOUT);
        int offsetX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();
        viewBinding.episodeView.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", offsetX, getMeasuredWidth());
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(episodeAnimationListener);
        animator.start();
        episodeShowing = false;
    }

    public boolean isPlaying() {
        return player.isReady() && player.isLocalOrRemotePlaying();
    }

    /**
     * The lock flag lives in the view model so other screens read it; orientation is locked only
     * when it isn't already, leaving an existing lock untouched.
     */
    public void lockUi() {
        videoViewModel.setUiLockEnabled(true);

        if (context instanceof Activity) {
            if (!OrientationManager.isOrientationLocked()) {
                OrientationManager.lockOrientation((Activity) context);
            }
        }
    }

    /**
     * The mute button stays disabled until onFinish, which also hides the spinner. On success the
     * danmaku are fetched again and a toast confirms; an error code equal to
     * MUTE_DANMAKU_ALREADY_MUTED_ERROR gets its own toast, any other error a generic one. Each
     * callback returns early when getContext() yields null.
     */
    public void muteSelectedUser(String userId) {
        viewBinding.muteDanmakuButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("class", MUTE_DANMAKU_PARAM_CLASS_BLOCK);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        showLoading();
        bahamut.post("https://wall.videoapp.example/app/v1/friend_apply.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonArray result) {
                if (AnimeController.this.getContext() == null) {
                    return;
                }
                videoView.refetchDanmaku();
                ToastCompat.makeText(AnimeController.this.getContext(), R.string.danmaku_mute_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                if (AnimeController.this.getContext() == null) {
                    return;
                }
                hideLoading();
                viewBinding.muteDanmakuButton.setEnabled(true);
            }

            @Override
            public void onError(int errorCode, String error) {
                if (AnimeController.this.getContext() == null) {
                    return;
                }
                if (MUTE_DANMAKU_ALREADY_MUTED_ERROR == errorCode) {
                    ToastCompat.makeText(AnimeController.this.getContext(), R.string.danmaku_mute_failed_already_mute, Toast.LENGTH_SHORT).show();
                } else {
                    ToastCompat.makeText(AnimeController.this.getContext(), R.string.danmaku_mute_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the same event type this class subscribes to. With enabled false, the lock branch in
     * onEvent does nothing here, so only other subscribers such as the settings screen react.
     */
    public void notifyPlaybackSettingUiUnlocked() {
        PlaybackSettingFragment.Event event = new PlaybackSettingFragment.Event("animad.event.PLAYBACK_UI_LOCK_CHANGED");
        event.data.putBoolean("enabled", false);
        EventBus.getDefault().post(event);
    }

    /**
     * Subscribers stay registered for as long as the view is in a window; onDetachedFromWindow
     * unregisters them.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * While the UI is locked every click is swallowed except one on the unlock notice.
     */
    @Override
    public void onClick(View view) {
        if (videoViewModel.isUiLockEnabled()) {
            int id = view.getId();
            if (R.id.ui_unlock_notice == id) {
                onUiUnlockClick();
            }
            return;
        }

        int id = view.getId();

        // Playback toggles and both seek buttons extend the overlay for another DEFAULT_TIMEOUT
        // before acting.
        if (id == R.id.play_button || id == R.id.play_button_portrait) {
            togglePlay();
            delayHideControlOverlay(DEFAULT_TIMEOUT);
        } else if (id == R.id.back_button) {
            if (null != animeListener) {
                animeListener.onAnimeBack();
            }
        } else if (id == R.id.fullscreen_button) {
            toggleFullScreen();
        } else if (id == R.id.forward_zone_view || id == R.id.forward_button) {
            delayHideControlOverlay(DEFAULT_TIMEOUT);
            seekTo(player.getCurrentPosition() + FORWARD_REWIND_ADJUST_INTERVAL);
        } else if (id == R.id.rewind_zone_view || id == R.id.rewind_button) {
            delayHideControlOverlay(DEFAULT_TIMEOUT);
            seekTo(player.getCurrentPosition() - FORWARD_REWIND_ADJUST_INTERVAL);
        } else if (id == R.id.replay_button || id == R.id.replay_button_label) {
            // Replay first tells the settings screen that the UI is unlocked, then restarts
            // playback.
            notifyPlaybackSettingUiUnlocked();
            player.replay();
        } else if (id == R.id.resolution_button) {
            toggleResolutionPopup();
        } else if (id == R.id.skip_next_button || id == R.id.play_next_button || id == R.id.play_next_button_label
                || id == R.id.player_auto_play_next_break_continue_button
                || id == R.id.player_auto_play_next_break_continue_button_label) {
            if (null != animeListener) {
                animeListener.onAnimeNextVolume(true);
            }
        } else if (id == R.id.danmaku_list_button) {
            if (!bahamut.isLogged()) {
                login();
                return;
            }

            // In landscape the list opens over the video, so the play state is saved, playback
            // paused and the overlay hidden; the list's close event resumes playback when it had
            // been playing.
            if (isOrientationLandscape()) {
                isPlayingBeforePause = player.isPlaying();
                pause();
                hide();
            }

            showDanmakuList();

            Analytics.logEvent("點選彈幕檢舉", "播放頁");
        } else if (id == R.id.toggle_danmaku_button) {
            toggleDanmakuVisibility();
        } else if (id == R.id.toggle_episode_button) {
            showEpisodeView();
        } else if (id == R.id.setting_button) {
            if (!bahamut.isLogged()) {
                login();
                return;
            }

            // Same save-pause-resume pattern as the danmaku list, but applied in every
            // orientation.
            isPlayingBeforePause = player.isPlaying();
            pause();

            hide();
            showPlaybackSetting();
            Analytics.logEvent("點選播放設定", "播放頁");
        } else if (id == R.id.play_speed_button) {
            // Speed items are built once, on the first open, and reused afterwards.
            if (viewBinding.playSpeedList.getChildCount() < 1) {
                buildPlaySpeedList();
            }

            togglePlaySpeedList();

        } else if (id == R.id.cast_button_layout) {
            // The visible layout forwards its click to the real cast button, which opens the
            // device dialog, then records the current position and restarts the timers from it.
            if (!player.getHasCastConnectedDevice()) {
                ToastCompat.makeText(context, R.string.cast_device_not_connected, Toast.LENGTH_SHORT).show();
                return;
            }

            viewBinding.castButton.performClick();
            updateLastPosition();
        } else if (id == R.id.report_danmaku_button) {
            if (!bahamut.isLogged()) {
                login();
                return;
            }

            if (selectedDanmaku != null) {
                showReportDanmakuConfirmDialog();
            }
        } else if (id == R.id.mute_danmaku_button) {
            if (!bahamut.isLogged()) {
                login();
                return;
            }

            showMuteDanmakuConfirm();
        } else if (id == R.id.video_scale_button) {
            if (isOrientationLandscape()) {
                videoView.switchVideoScaleMode();
            }
        } else if (id == R.id.player_pip_button) {
            VideoActivity videoActivity = (VideoActivity) context;
            videoActivity.findViewById(R.id.pip_button).performClick();
        } else if (id == R.id.player_cancel_play_next_button || id == R.id.player_cancel_play_next_button_label) {
            // Cancelling stops the countdown and switches the end layout to the cancelled state,
            // which greys out the cancel button and shows the cancelled notice.
            stopAutoPlayNextCountdown();
            currentEndState = END_STATE_AUTO_PLAY_NEXT_CANCELLED;
            bindPlayerEndStateCenterLayout();
        }

    }

    /**
     * The first clicked danmaku's index is looked up in the view model's list; a missing or empty
     * list, or an index out of range, leaves the panel unchanged. Report and mute are hidden for
     * the user's own comments, and an already reported comment gets a disabled, grey report
     * button. Every path returns false.
     */
    @Override
    public boolean onDanmakuClick(IDanmakus danmakus) {
        isDanmakuClicked = true;
        List<DanmakuData> danmakuList = (List<DanmakuData>) danmakuViewModel.getDanmakuLiveData().getValue();
        if (null == danmakuList || danmakuList.isEmpty()) {
            return false;
        }

        int index = danmakus.first().index;
        if (index >= 0 && index < danmakuList.size()) {
            selectedDanmaku = danmakuList.get(index);
            viewBinding.selectedDanmakuText.setText(selectedDanmaku.content);

            if (selectedDanmaku.userId.equals(bahamut.getUserId())) {
                viewBinding.reportDanmakuButton.setVisibility(View.GONE);
                viewBinding.muteDanmakuButton.setVisibility(View.GONE);
            } else {
                viewBinding.reportDanmakuButton.setVisibility(View.VISIBLE);
                viewBinding.muteDanmakuButton.setVisibility(View.VISIBLE);
                viewBinding.reportDanmakuButton.setEnabled(!selectedDanmaku.isReported);
                ColorStateList stateList = ColorStateList.valueOf(context.getResources().getColor(selectedDanmaku.isReported ? R.color.dim_gray : R.color.colorAccent));
                ViewCompat.setBackgroundTintList(viewBinding.reportDanmakuButton, stateList);
                viewBinding.reportDanmakuButton.setTextColor(stateList);
            }

            showSelectedDanmakuView();
        }

        return false;
    }

    @Override
    public boolean onDanmakuLongClick(IDanmakus danmakus) {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Picture-in-picture leaves only the video: sheets, danmaku and the overlay are hidden, the
     * episode panel slides away, and an end layout's buttons are removed.
     */
    @Override
    public void onEnterPIPMode() {
        if (episodeShowing) {
            hideEpisodeView();
        }
        if (Player.STATE_ENDED == state) {
            viewBinding.centerButtonSet.setVisibility(GONE);
        }

        setDanmakuVisibility(false);
        hideDanmakuList();
        hidePlaybackSetting();
        hide();
    }

    /**
     * Only turning the lock on is handled here: it locks, closes both sheets, hides Cast controls
     * when a session is connected and flashes the lock notice. Turning it off arrives through
     * onUiUnlockClick or unlockUi instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackSettingFragment.Event event) {
        switch (event.id) {
            case "animad.event.PLAYBACK_UI_LOCK_CHANGED":
                boolean enabled = event.data.getBoolean("enabled");
                if (enabled) {
                    lockUi();
                    hideDanmakuList();
                    hidePlaybackSetting();
                    if (player.isCastSessionConnected()) {
                        hideCastControlOverlay();
                    }
                    showUiLockNotice();
                }
                break;
            case "animad.event.VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED":
                isVolumeBrightnessGestureEnabled = event.data.getBoolean("enabled");
                break;
            case "animad.event.HIDE_PLAYBACK_SETTING_VIEW":
                hidePlaybackSetting();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackSettingSlidingSheet.Event event) {
        switch (event.id) {
            case "animad.event.PLAYBACK_SETTING_SLIDING_SHEET_CLOSE":
                // Playback resumes only if it was playing before the sheet opened and no end
                // layout is showing, so a finished episode is not restarted by closing the sheet.
                if (isPlayingBeforePause && END_STATE_NOT_SET == currentEndState) {
                    resume();
                }

                isDanmakuClicked = false;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuEditEvent event) {
        switch (event.id) {
            case "animad.event.DANMAKU_SEND_PRESS": {
                sendDanmaku();
                break;
            }

            // A successful send logs an analytics event and toggles playback rather than calling
            // resume, so the outcome depends on the current play state.
            case "animad.event.SEND_DANMAKU_SUCCESS": {
                Analytics.logEvent("發彈幕", "播放頁");
                togglePlay();
                break;
            }
        }
    }

    /**
     * Ids from PlayerManager: 1 moves to the next episode and 0 to the previous one; other ids are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerManager.Event event) {
        switch (event.getId()) {
            case 1:
                skipToNextVideo();
                break;
            case 0:
                skipToPreviousVideo();
                break;
        }
    }

    /**
     * Changing either danmaku source saves the choice, opens a blocking loading dialog and fetches
     * danmaku again; hideDanmakuLoading closes that dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuSettingFragment.Event event) {
        switch (event.id) {
            case "animad.event.DANMAKU_SOURCE_TW_ENABLED_CHANGED":
                danmakuViewModel.setDanmakuSourceTwEnabled(event.data.getBoolean("enabled"));
                showDanmakuLoading();
                videoView.refetchDanmaku();
                break;
            case "animad.event.DANMAKU_SOURCE_HK_ENABLED_CHANGED":
                danmakuViewModel.setDanmakuSourceHkEnabled(event.data.getBoolean("enabled"));
                showDanmakuLoading();
                videoView.refetchDanmaku();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuListSlidingSheet.Event event) {
        switch (event.id) {
            case "animad.event.DANMAKU_LIST_SLIDING_SHEET_CLOSE":
                if (isPlayingBeforePause && END_STATE_NOT_SET == currentEndState) {
                    resume();
                }

                isDanmakuClicked = false;
                break;
        }
    }

    /**
     * The cast button needs Wi-Fi and the full-screen landscape layout; any other case hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiReceiver.Event event) {
        viewBinding.castButton.setVisibility(
                isOrientationLandscape() && !isInMultiWindowMode() && event.isWifiConnected ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout is rebuilt for the saved orientation and danmaku return to the user's choice; the
     * end-of-playback buttons and overlay come back only if playback had ended.
     */
    @Override
    public void onExitPIPMode() {
        videoView.onOrientationChanged(orientation);
        setDanmakuVisibility(danmakuViewModel.isShowDanmaku());
        if (state != Player.STATE_ENDED) {
            return;
        }

        viewBinding.centerButtonSet.setVisibility(VISIBLE);
        show(DEFAULT_TIMEOUT);
    }

    @Override
    public void onInitComplete() {

    }

    /**
     * While playing, the position is recorded (which restarts the timers), danmaku resume and the
     * spinner hides. Otherwise timers and danmaku pause, and the spinner shows only if the player
     * is buffering.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        updatePausePlay();
        viewBinding.castingVideoNotice.setVisibility(player.isCastSessionConnected() ? VISIBLE : GONE);
        if (isPlaying()) {
            updateLastPosition();
            resumeDanmaku();
            hideLoading();
        } else {
            pauseTimer();
            pauseDanmaku();

            if (Player.STATE_BUFFERING == player.getPlaybackState()) {
                showLoading();
            }
        }
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // A duration of zero or less skips the end check.
        if (player.getCurrentPosition() >= player.getDuration() && player.getDuration() > 0) {
            // play state may not able to reach to STATE_ENDED when user seek to the end of video,
            // schedule to end player one second after seeking to the end of video.
            handler.postDelayed(this::endPlaybackStateOnReady, 1000);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // updateController runs before the switch, so in STATE_ENDED recordVideoWatch reads the
        // play timer before stopTimer below resets it.
        state = playbackState;
        updateController();
        switch (state) {
            case Player.STATE_IDLE:
                pauseTimer();
                break;
            case Player.STATE_BUFFERING:
                pauseTimer();
                break;
            case Player.STATE_READY:
                // With playWhenReady set, the chosen track and the resolution list are applied
                // again, retries reset, the overlay hidden unless a timed hide is pending, and
                // timers started if playing. The end state is cleared in every READY case so the
                // next end picks its layout afresh.
                if (player.getPlayWhenReady()) {
                    setProgress();
                    setupSelectedTrack();
                    setupResolutionPopup();
                    videoView.resetRetryBackoff();
                    if (!isDelayHideControlOverlay) {
                        hide();
                    }
                    if (player.isLocalOrRemotePlaying()) {
                        startTimer();
                    }
                } else if (!player.isRemotePlaying()) {
                    pauseTimer();
                }
                currentEndState = END_STATE_NOT_SET;
                break;
            case Player.STATE_ENDED:
                // show(0) keeps the overlay up with no hide timeout while the end layout is
                // showing.
                lastPosition = player.getDuration();
                updateLastPosition();
                show(0);
                stopTimer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException e) {
        Analytics.debugLog("onPlayerError",
                new AnalyticsParams().put("errorMessage", String.valueOf(e.getMessage())));

        // A 403 response is handed to the host. Other HTTP errors show no toast; when caused by an
        // SSL handshake failure, Static.updateSecurityProvider is called. Any other error shows a
        // toast and forces the idle layout. Timers stop in all cases.
        if (e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            if (((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode == 403) {
                if (null != animeListener) {
                    animeListener.onAnimeResponseCode403();
                }
            }
        } else if (e.getCause() instanceof HttpDataSource.HttpDataSourceException) {
            if (e.getCause().getCause() instanceof SSLHandshakeException) {
                Static.updateSecurityProvider(context);
            }
        } else {
            ToastCompat.makeText(context, R.string.player_controller_on_error, Toast.LENGTH_SHORT).show();
            state = Player.STATE_IDLE;
            updateController();
        }

        stopTimer();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition,
                                        int reason) {
        // Three cases: a Cast item removed at position 0 schedules an end check 2 s later; a seek
        // adjustment into another item moves to the next or previous episode; a plain seek does so
        // only in picture-in-picture, where an equal item index counts as previous.
        if (Player.DISCONTINUITY_REASON_REMOVE == reason &&
                oldPosition.positionMs == 0L && newPosition.positionMs == 0L) {
            if (player.isCastSessionConnected()) {
                movePlayerToStateEndIfNoFollowUpMediaIsBeingPlayed();
            }
        } else if (Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT == reason) {
            if (newPosition.mediaItemIndex > oldPosition.mediaItemIndex) {
                skipToNextVideo();
            } else if (newPosition.mediaItemIndex < oldPosition.mediaItemIndex) {
                skipToPreviousVideo();
            }
        } else if (Player.DISCONTINUITY_REASON_SEEK == reason) {
            if (isInPipMode()) {
                if (newPosition.mediaItemIndex > oldPosition.mediaItemIndex) {
                    skipToNextVideo();
                } else {
                    skipToPreviousVideo();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the time label follows the thumb; the seek waits for onStopTrackingTouch. With a
        // 1,440,000 ms duration, progress 250 gives 360,000 ms, shown as 06:00.
        if (!fromUser) {
            return;
        }

        long duration = player.getDuration();
        long newPosition = (duration * progress) / MAX_PROGRESS;
        viewBinding.currentTimeText.setText(stringForTime((int) newPosition));
    }

    @Override
    public void onRenderedFirstFrame() {
        // Orientation is read again from the screen when the first frame renders, then the video
        // view is told the frame arrived.
        updateController(Static.getScreenOrientation(context));
        videoView.onRenderFirstFrame();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // The end state comes back from the view model so a recreated controller keeps the
        // countdown, cancelled or break layout.
        currentEndState = videoViewModel.getCurrentEndState();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stored in the view model before super saves, so onRestoreInstanceState can read it back.
        videoViewModel.setCurrentEndState(currentEndState);
        return super.onSaveInstanceState();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A one-hour timeout keeps the overlay up during the drag; playback pauses and progress
        // refreshes stop so they don't move the thumb.
        show(3600000);
        dragging = true;
        pause();
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        long duration = player.getDuration();
        int progress = seekBar.getProgress();
        long newPosition = (duration * progress) / MAX_PROGRESS;
        // seekTo also resumes playback, undoing the pause from onStartTrackingTouch, and the
        // overlay then hides after DEFAULT_TIMEOUT.
        seekTo(newPosition);
        delayHideControlOverlay(DEFAULT_TIMEOUT);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While locked, touches go only to the gesture detector, so a tap can show the unlock
        // notice but drags, seeks and 2x do nothing.
        if (videoViewModel.isUiLockEnabled()) {
            return gestureDetector.onTouchEvent(event);
        }

        // Any touch arms the 2x runnable once; the registerFastForward2xEvent call on ACTION_DOWN
        // then finds it armed and posts nothing more.
        if (!fastForward2xReady) {
            fastForward2xReady = true;
            handler.postDelayed(fastForward2xRunnable, 1000);
        }

        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            // Each press resets the gesture state and re-reads the view size used to scale drags.
            case MotionEvent.ACTION_DOWN:
                registerFastForward2xEvent();
                startX = currentX;
                startY = currentY;
                motionY = currentY;
                currentGesture = GESTURE_NONE;
                deltaProgress = 0;
                progressDelay = MAX_PROGRESS_DELAY;
                deviceWidth = getMeasuredWidth();
                deviceHeight = getMeasuredHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves change nothing while the tutorial is showing or while 2x is active.
                if (isPlayerTutorialViewShown) {
                    break;
                }

                if (fastForward2xEnabled) {
                    break;
                }

                // Vertical movement is measured from the last accepted move. During brightness or
                // volume, steps under half the threshold are skipped, and any jump over twice the
                // threshold is dropped; both disarm 2x. With a 72 px threshold, steps under 36 px
                // wait until they add up and jumps over 144 px are ignored.
                float distanceY = currentY - motionY;
                if (Math.abs(distanceY) < threshold / 2f && (currentGesture == GESTURE_VOLUME || currentGesture == GESTURE_BRIGHTNESS)
                        || Math.abs(distanceY) > threshold * 2) {
                    unregisterFastForward2xEvent();
                    break;
                }

                deltaX = currentX - startX;
                deltaY = currentY - startY;
                motionY = currentY;

                // Horizontal seeking has no case here: once chosen, gestureTimer keeps stepping
                // and reads the updated deltaX on each step.
                switch (currentGesture) {
                    case GESTURE_NONE:
                        detectGesture(currentX);
                        break;
                    case GESTURE_BRIGHTNESS:
                        if (isVolumeBrightnessGestureEnabled) {
                            showBrightnessWidget(distanceY);
                        }
                        break;
                    case GESTURE_VOLUME:
                        if (isVolumeBrightnessGestureEnabled) {
                            showVolumeWidget(distanceY);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing ends 2x and the active widget; ending a seek drag performs the seek,
                // and any queued seek step is dropped.
                unregisterFastForward2xEvent();
                switch (currentGesture) {
                    case GESTURE_NONE:
                        break;
                    case GESTURE_BRIGHTNESS:
                        if (isVolumeBrightnessGestureEnabled) {
                            hideBrightnessWidget();
                        }
                        break;
                    case GESTURE_PROGRESS:
                        hideProgressWidget();
                        break;
                    case GESTURE_VOLUME:
                        if (isVolumeBrightnessGestureEnabled) {
                            hideVolumeWidget();
                        }
                        break;
                }
                gestureTimer.removeMessages(MESSAGE_FADE_OUT);
                break;
            case MotionEvent.ACTION_CANCEL:
                unregisterFastForward2xEvent();
                break;
        }

        // Every event is passed on to the danmaku view so its clicks still reach onDanmakuClick,
        // and the detector's result is returned so taps and double taps are recognised.
        danmakuView.dispatchTouchEvent(event);

        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reaching the controller view itself: a press held for
        // FAST_FORWARD_2X_TRIGGER_TOLERANCE ms turns on 2x, and release cancels the pending
        // runnable or ends 2x.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(fastForward2xRunnable, FAST_FORWARD_2X_TRIGGER_TOLERANCE);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(fastForward2xRunnable);
                if (fastForward2xEnabled) {
                    disableFastForward2x();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onViewClick(IDanmakuView view) {
        return false;
    }

    public void pause() {
        // Danmaku pause and resume together with playback so comments stay in step; nothing
        // happens while the player isn't ready.
        if (player.isReady()) {
            player.pause();
            pauseDanmaku();
        }
    }

    public void pauseTimer() {
        // Unlike stopTimer, the played-time and play counters are kept, so the next startTimer
        // continues from them.
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_ELAPSE);
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_COUNT_WATCH);
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_ACG_QUIZ);
        playTimer.removeMessages(PlayTimer.MESSAGE_PLAY);
    }

    public void registerListeners() {
        // Nothing is added while the player isn't ready; attachTo calls this after resetting the
        // played time.
        if (player.isReady()) {
            player.addListener(this);
        }
    }

    public void reportSelectedDanmaku() {
        // Sends the selected comment's sn as a one-item list. Success marks it reported locally
        // and greys the button, which stays disabled; a failure or server error re-enables it for
        // another try. Each callback returns early when getContext() yields null.
        viewBinding.reportDanmakuButton.setEnabled(false);
        ArrayList<String> snList = new ArrayList<>();
        snList.add(String.valueOf(selectedDanmaku.sn));
        RequestParams params = new RequestParams();
        params.put("danmaku_sn", snList);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        String url = "https://api.videoapp.example/mobile_app/anime/v1/danmu_accuse.php";
        bahamut.post(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                if (AnimeController.this.getContext() == null) {
                    return;
                }

                selectedDanmaku.isReported = true;
                ColorStateList stateList = ColorStateList.valueOf(AnimeController.this.context.getResources().getColor(R.color.dim_gray));
                ViewCompat.setBackgroundTintList(viewBinding.reportDanmakuButton, stateList);
                viewBinding.reportDanmakuButton.setTextColor(stateList);
                ToastCompat.makeText(AnimeController.this.getContext(), R.string.danmaku_report_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception e) {
                if (AnimeController.this.getContext() == null) {
                    return;
                }

                viewBinding.reportDanmakuButton.setEnabled(true);
                ToastCompat.makeText(AnimeController.this.getContext(), R.string.danmaku_report_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String error) {
                if (AnimeController.this.getContext() == null) {
                    return;
                }

                viewBinding.reportDanmakuButton.setEnabled(true);
                ToastCompat.makeText(AnimeController.this.getContext(), R.string.danmaku_report_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void resume() {
        if (player.isReady()) {
            player.play();
            resumeDanmaku();
        }
    }

    public void seekDanmakuTo(long newPosition) {
        // Only a prepared danmaku view is moved, and its paused state is then matched to the
        // player's.
        if (null == danmakuView || !danmakuView.isPrepared()) {
            return;
        }

        danmakuView.seekTo(newPosition);
        if (player.isPlaying()) {
            resumeDanmaku();
        } else {
            pauseDanmaku();
        }
    }

    public void seekTo(long newPosition) {
        // Order matters: the old position is recorded first, then the player seeks and plays, and
        // the play timer, danmaku and bar are set to the new position. Every seek therefore
        // resumes playback. startTimer runs twice here; the elapse, watch-count and play messages
        // each drop a delivery while another of their kind is queued.
        updateLastPosition();
        player.seekTo(newPosition);
        player.play();
        playTimer.setCurrentTime(newPosition);
        lastPosition = newPosition;
        seekDanmakuTo(getCurrentDanmakuTime());
        startTimer();
        setProgress();
    }

    public void sendDanmaku() {
        sendDanmaku(null);
    }

    public void sendDanmaku(String colorHex) {
        // Position is passed in tenths of a second: 83,450 ms becomes 834.
        danmakuListViewModel.sendDanmaku(context, colorHex, player.getCurrentPosition() / 100, videoSn, danmakuView);
    }

    public void setAnimeListener(AnimeListener animeListener) {
        this.animeListener = animeListener;
    }

    public void setHas1080p(boolean has1080p) {
        this.has1080p = has1080p;
    }

    public void setHasNextVolume(boolean hasNextVolume) {
        // Also decides whether the end layouts offer auto-play and which replay margin applies.
        this.hasNextVolume = hasNextVolume;
        if (hasNextVolume) {
            viewBinding.playNextButton.setVisibility(VISIBLE);
            viewBinding.playNextButtonLabel.setVisibility(VISIBLE);
        } else {
            viewBinding.playNextButton.setVisibility(GONE);
            viewBinding.playNextButtonLabel.setVisibility(GONE);
        }
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setPlayerVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void setTitle(String title) {
        viewBinding.titleText.setText(title);
    }

    public void setVideoSn(long videoSn) {
        this.videoSn = videoSn;
    }

    public void setWatermarkView(WatermarkView watermarkView) {
        this.watermarkView = watermarkView;
    }

    public void setupResolutionPopup() {
        // The list is rebuilt from scratch on each call. The index mapper is recreated only when
        // the track group or the Cast playlist no longer matches it, since local item tags are
        // indexes in its sort order.
        if (!player.isReady()) {
            return;
        }

        Tracks.Group trackTypeGroupArray = player.getCurrentTracksGroup();
        TrackGroup allTrackInfo = trackTypeGroupArray.getMediaTrackGroup();
        List<PlaylistData> castPlaylistDataList = player.isCastSessionConnected() ? player.getCastPlaylistDataList() : null;

        if (null == resolutionIndexMapper ||
                (null != castPlaylistDataList && !resolutionIndexMapper.matches(castPlaylistDataList)) ||
                (null == castPlaylistDataList && !resolutionIndexMapper.matches(allTrackInfo))) {
            resolutionIndexMapper = castPlaylistDataList != null ? new TrackResolutionIndexMapper(castPlaylistDataList) : new TrackResolutionIndexMapper(allTrackInfo);
        }

        viewBinding.resolutionList.removeAllViews();

        if (currentAdaptive) {
            viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_auto));
        } else {
            if (player.isCastSessionConnected()) {
                viewBinding.resolutionButton.setText(buildTrackName(context, player.getCurrentPlaylistData()));
            } else {
                viewBinding.resolutionButton.setText(buildTrackName(context, videoViewModel.getCurrentResolution()));
            }
        }

        // Local tracks are listed in the mapper's sort order, so item tags are sorted indexes that
        // toggleLocalResolution maps back to the unsorted group.
        if (allTrackInfo.length > 1) {
            allTrackInfo = resolutionIndexMapper.sortTrackGroups(allTrackInfo);
        }

        // Add no login resolution option
        if (!bahamut.isLogged()) {
            // Logged-out users see the first 360p entry, checked, plus a login item; the method
            // returns without listing anything else.
            if (player.isCastSessionConnected()) {
                List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
                for (int i = 0; i < playlistDataList.size(); i++) {
                    int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
                    if (resolution == 360) {
                        viewBinding.resolutionList.addView(createResolutionItem(i, true, resolution));
                        break;
                    }
                }
            } else {
                for (int trackIndex = 0; trackIndex < allTrackInfo.length; trackIndex++) {
                    Format format = allTrackInfo.getFormat(trackIndex);
                    if (format.height == 360) {
                        viewBinding.resolutionList.addView(createResolutionItem(trackIndex, true, format));
                        break;
                    }
                }
            }

            ResolutionItemBinding label = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
            label.resolutionText.setText(R.string.player_controller_no_login_resolution);
            label.getRoot().setOnClickListener(this::onResolutionPopupLoginClick);
            viewBinding.resolutionList.addView(label.getRoot());

            return;
        }

        // Add auto resolution option
        if (trackTypeGroupArray.isAdaptiveSupported() || player.isCastSessionConnected()) {
            // With this item first, real tracks sit at child index track index + 1, which both
            // toggle methods rely on when moving checkmarks.
            viewBinding.resolutionList.addView(createResolutionItem(RESOLUTION_ADAPTIVE, currentAdaptive, null));
        }

        // In adaptive mode no track is checked. Otherwise an item is checked when its height
        // equals the current one, so two tracks of the same height would both be checked.
        if (currentAdaptive) {
            if (player.isCastSessionConnected()) {
                List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
                for (int i = 0; i < playlistDataList.size(); i++) {
                    int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
                    viewBinding.resolutionList.addView(createResolutionItem(i, false, resolution));
                }
            } else {
                for (int trackIndex = 0; trackIndex < allTrackInfo.length; trackIndex++) {
                    Format format = allTrackInfo.getFormat(trackIndex);
                    viewBinding.resolutionList.addView(createResolutionItem(trackIndex, false, format));
                }
            }
        } else {
            if (player.isCastSessionConnected()) {
                List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
                for (int i = 0; i < playlistDataList.size(); i++) {
                    boolean isChecked = playlistDataList.get(i).getStreamInfo().getResolution().height ==
                            playlistDataList.get(player.getCastTrackIndex()).getStreamInfo().getResolution().height;
                    int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
                    viewBinding.resolutionList.addView(createResolutionItem(i, isChecked, resolution));
                }
            } else {
                for (int trackIndex = 0; trackIndex < allTrackInfo.length; trackIndex++) {
                    boolean isChecked = videoViewModel.getCurrentResolution() == allTrackInfo.getFormat(trackIndex).height;
                    viewBinding.resolutionList.addView(createResolutionItem(trackIndex, isChecked, allTrackInfo.getFormat(trackIndex)));
                }
            }
        }

        // Non-VIP members with a 1080p source get an upsell item after all real tracks, so it does
        // not shift their child indexes.
        ViewModelProvider provider = new ViewModelProvider((VideoActivity) context);
        MemberViewModel memberViewModel = provider.get(MemberViewModel.class);
        if (!memberViewModel.isMemberVIP() && has1080p) {
            add1080pResolutionItem();
        }
    }

    public void show(int timeout) {
        // With the UI locked this hides instead of showing. An overlay already up only gets its
        // hide timer reset, and nothing is shown in picture-in-picture. A timeout of 0 leaves the
        // overlay up until something else hides it.
        if (videoViewModel.isUiLockEnabled()) {
            if (player.isCastSessionConnected()) {
                hideCastControlOverlay();
            }
            hide();
            return;
        }

        if (isControlOverlayShown) {
            delayHideControlOverlay(timeout);
            return;
        }

        if (((VideoActivity) context).isInPIPMode()) {
            return;
        }

        if (null != watermarkView) {
            bringToFront();
        }

        isControlOverlayShown = true;
        setProgress();

        int offsetY = getMeasuredHeight() - viewBinding.bottomBar.getMeasuredHeight();
        ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(viewBinding.topBar, "y", -viewBinding.topBar.getMeasuredHeight(), 0);
        ObjectAnimator bottomBarAnimator = ObjectAnimator.ofFloat(viewBinding.bottomBar, "y", getMeasuredHeight(), offsetY);
        Animator subBottonBarAnimator = ObjectAnimator.ofFloat(viewBinding.subBottomBar, "alpha", 0, .7f);
        subBottonBarAnimator.addListener(subBottomBarAnimationListener);

        // At the end of playback the sub bar and the portrait play button are not made visible,
        // leaving the end layout uncovered.
        if (state != Player.STATE_ENDED) {
            if (isOrientationLandscape() && !isInMultiWindowMode()) {
                viewBinding.subBottomBar.setVisibility(VISIBLE);
            } else {
                viewBinding.playButtonPortrait.setVisibility(VISIBLE);
            }
        }
        viewBinding.bottomBar.setVisibility(VISIBLE);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        if (isOrientationLandscape() && !isInMultiWindowMode()) {
            animatorSet.playTogether(topBarAnimator, bottomBarAnimator, subBottonBarAnimator);
        } else {
            ObjectAnimator playButtonAnimator = ObjectAnimator.ofFloat(viewBinding.playButtonPortrait, "alpha", 0, .7f);
            playButtonAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    viewBinding.playButtonPortrait.setVisibility(VISIBLE);
                    playButtonAnimator.removeListener(this);
                }
            });
            animatorSet.playTogether(topBarAnimator, bottomBarAnimator, playButtonAnimator);
        }

        animatorSet.start();
        handler.removeMessages(MESSAGE_FADE_OUT);
        if (0 != timeout) {
            handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, timeout);
        }
    }

    public void showDanmakuLoading() {
        // Tagged so hideDanmakuLoading can find and dismiss it later.
        DialogFragment fragment = LoadingDialogDarkFragment.newInstance();
        ((LoadingDialogDarkFragment) fragment).setText(context.getString(R.string.danmaku_setting_danmaku_source_reload));
        fragment.show(((BaseActivity) context).getSupportFragmentManager(), LoadingDialogDarkFragment.TAG);
    }

    public void showEpisodeView() {
        if (episodeShowing) {
            return;
        }

        // Hides the overlay and slides the panel in from the right edge: in a 2000 px view with a
        // 600 px panel, x goes from 2000 to 1400.
        hide();

        if (state != Player.STATE_ENDED) {
            viewBinding.episodeView.setVisibility(VISIBLE);
        }

        int offsetX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", getMeasuredWidth(), offsetX);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(episodeAnimationListener);
        animator.start();
        episodeShowing = true;

        if (context instanceof BaseActivity) {
            Analytics.logEvent("橫向選集", "播放頁");
        }
    }

    /**
     * Calls the host listener without a null check, unlike the click handlers.
     */
    public void skipToNextVideo() {
        animeListener.onAnimeNextVolume(true);
    }

    public void skipToPreviousVideo() {
        animeListener.onAnimePreviousVolume(false);
    }

    public void startTimer() {
        // Schedules per-second counting, a one-time watch count and, for logged-in users not yet
        // qualified, the quiz mark. Delays subtract time already played: after 600 s the watch
        // count fires in 900,000 - 600,000 = 300,000 ms. The play tick starts at once.
        elapseTimer.sendEmptyMessageDelayed(ElapseTimer.MESSAGE_ELAPSE, ElapseTimer.DELAY);
        if (!elapseTimer.hasRecordWatchCount()) {
            elapseTimer.sendEmptyMessageDelayed(
                    ElapseTimer.MESSAGE_COUNT_WATCH,
                    ElapseTimer.VALID_WATCH_THRESHOLD - elapseTimer.getPlayedTime()
            );
        }
        if (bahamut.isLogged() && !elapseTimer.hasQualifyAcgQuiz) {
            // send qualified message if watch over interval of 15 mins.
            elapseTimer.sendEmptyMessageDelayed(
                    ElapseTimer.MESSAGE_ACG_QUIZ,
                    ElapseTimer.ACG_QUIZ_THRESHOLD - elapseTimer.getPlayedTime()
            );
        }
        playTimer.sendEmptyMessageDelayed(PlayTimer.MESSAGE_PLAY, 0);
    }

    public void startTimer(long currentTime) {
        // Starts counting from the given position in milliseconds, truncated to whole seconds.
        playTimer.setCurrentTime(currentTime);
        startTimer();
    }

    public void stopTimer() {
        // Unlike pauseTimer, both counters are reset, so thresholds restart from zero.
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_ELAPSE);
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_COUNT_WATCH);
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_ACG_QUIZ);
        elapseTimer.resetPlayedTime();

        playTimer.removeMessages(PlayTimer.MESSAGE_PLAY);
        playTimer.resetCurrentTime();
    }

    public void togglePlay() {
        if (player.isReady()) {
            player.togglePlay();
        }
    }

    public void unRegisterListeners() {
        if (player.isReady()) {
            player.removeListener(this);
        }
    }

    public void unlockUi() {
        unlockUi(false);
    }

    public void unlockUi(boolean updatePreference) {
        // Only a user-initiated unlock writes the preference and informs the settings screen; the
        // end-of-playback unlock in updateController uses the no-argument form, which passes
        // false.
        videoViewModel.setUiLockEnabled(false);

        if (context instanceof Activity) {
            if (OrientationManager.isOrientationLocked()) {
                OrientationManager.unlockOrientation((Activity) context);
            }
        }

        if (updatePreference) {
            prefs.edit()
                    .putBoolean("prefs_enable_playback_ui_lock", false)
                    .apply();
            notifyPlaybackSettingUiUnlocked();
        }
    }

    public void updateController() {
        updateController(orientation);
    }

    public void updateController(int orientation) {
        this.orientation = orientation;
        // A running show or hide animation is jumped to its end so its final values are in place
        // before the layout is rebuilt.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }

        updatePausePlay();

        // update layout for orientation
        if (isOrientationLandscape() && !isInMultiWindowMode()) {
            bindLandscapeLayout();
        } else {
            bindPortraitLayout();
        }

        applyDisplayCutoutPadding();

        // adjust layout depending on state
        switch (state) {
            // Idle and buffering show the spinner and pause local danmaku; during Cast playback
            // the danmaku keep running.
            case Player.STATE_IDLE:
            case Player.STATE_BUFFERING:
                showLoading();
                if (danmakuView.isPrepared() && danmakuView.isShown() && !player.isRemotePlaying()) {
                    danmakuView.pause();
                }
                break;
            case Player.STATE_ENDED:
                // The end layout is chosen here unless in picture-in-picture, where auto-play
                // starts its countdown directly. recordVideoWatch reports once per controller, and
                // the UI lock is released.
                hideLoading();
                recordVideoWatch();
                viewBinding.topBar.setVisibility(VISIBLE);
                viewBinding.playButtonPortrait.setVisibility(GONE);
                viewBinding.castingVideoNotice.setVisibility(GONE);
                viewBinding.playerRoot.setBackgroundResource(R.color.player_transparent_dark2);

                if (!((VideoActivity) context).isInPIPMode()) {
                    bindPlayerEndStateCenterLayout();
                } else if (isAutoPlayNextEnabled()) {
                    prepareAutoPlayNext();
                }

                if (videoViewModel.isUiLockEnabled()) {
                    unlockUi();
                }
                break;
            case Player.STATE_READY:
            default:
                hideLoading();
                // A READY state anywhere but the very end cancels a running countdown and hides
                // the end buttons.
                if (getCurrentPosition() != player.getDuration()) {
                    stopAutoPlayNextCountdown();
                    viewBinding.centerButtonSet.setVisibility(GONE);
                }
                if (player.isCastSessionConnected() && videoViewModel.isUiLockEnabled()) {
                    viewBinding.topBar.setVisibility(GONE);
                    viewBinding.bottomBar.setVisibility(GONE);
                    viewBinding.subBottomBar.setVisibility(GONE);
                    viewBinding.playButtonPortrait.setVisibility(GONE);
                } else {
                    viewBinding.topBar.setVisibility(VISIBLE);
                    viewBinding.bottomBar.setVisibility(VISIBLE);
                }
                viewBinding.playerRoot.setBackgroundColor(Color.TRANSPARENT);
                hideEpisodeView();

                if (isPlayerTutorialViewShown && player.isReady()) {
                    pause();
                }
                if (danmakuView.isPrepared() && danmakuView.isShown() && danmakuView.isPaused() && player.getPlayWhenReady()) {
                    danmakuView.resume();
                }
                CastButtonFactory.setUpMediaRouteButton(context, viewBinding.castButton);
                viewBinding.castButton.setEnabled(player.getHasCastConnectedDevice());
                // During Cast the speed button is hidden and danmaku follow the remote player; in
                // local full-screen landscape the resolution and speed buttons return.
                if (player.isCastSessionConnected()) {
                    viewBinding.playSpeedButton.setVisibility(GONE);
                    if (danmakuView.isPrepared() && danmakuView.isShown()) {
                        if (!player.isRemotePlaying()) {
                            danmakuView.pause();
                        } else if (danmakuView.isPaused()) {
                            danmakuView.resume();
                        }
                    }
                } else if (isOrientationLandscape() && !isInMultiWindowMode()) {
                    viewBinding.resolutionButton.setVisibility(VISIBLE);
                    viewBinding.playSpeedButton.setVisibility(VISIBLE);
                }
                break;
        }
    }

    public void updateDanmakuList() {
        DanmakuReportFragment.Event event = new DanmakuReportFragment.Event("animad.event.UPDATE_DANMAKU_LIST");
        EventBus.getDefault().post(event);
    }

    public void updateEpisodeData() {
        viewBinding.episodeView.refresh();
    }

    public void updateLastPosition() {
        if (!player.isReady()) {
            return;
        }

        lastPosition = player.getCurrentPosition();
        startTimer(lastPosition);
    }

    public void updatePausePlay() {
        if (!player.isReady()) {
            return;
        }

        if (isPlaying()) {
            viewBinding.playButton.setImageResource(R.drawable.ic_player_pause_white_48dp);
            viewBinding.playButtonPortrait.setImageResource(R.drawable.ic_player_pause_white_48dp);
        } else {
            viewBinding.playButton.setImageResource(R.drawable.ic_player_play_white_48dp);
            viewBinding.playButtonPortrait.setImageResource(R.drawable.ic_player_play_white_48dp);
        }

    }

    /**
     * NATIVE mode shows the scale icon; any other mode shows the unscale icon.
     */
    public void updateVideoScaleButton(int mode) {
        viewBinding.videoScaleButton.setImageResource(
                AnimadVideoView.VideoScaleMode.NATIVE.ordinal() == mode ?
                        R.drawable.ic_player_scale_video : R.drawable.ic_player_unscale_video);
    }

    /**
     * Each overload falls back to the generic label for missing data: null playlist data, a null
     * size, or a negative height such as the -1 used for adaptive. Otherwise the height fills the
     * format string, for example 720.
     */
    private static String buildTrackName(Context context, PlaylistData playlistData) {
        if (null == playlistData) {
            return context.getString(R.string.player_controller_resolution);
        }

        return String.format(context.getString(R.string.player_controller_resolution_format),
                playlistData.getStreamInfo().getResolution().height);
    }

    private static String buildTrackName(Context context, VideoSize videoSize) {
        if (null == videoSize) {
            return context.getString(R.string.player_controller_resolution);
        }

        return String.format(context.getString(R.string.player_controller_resolution_format), videoSize.height);
    }

    private static String buildTrackName(Context context, int resolution) {
        if (resolution < 0) {
            return context.getString(R.string.player_controller_resolution);
        }

        return String.format(context.getString(R.string.player_controller_resolution_format), resolution);
    }

    private FrameLayout createPlaySpeedItem(float speed) {
        // Labels use #.## so 1.0 shows as 1 and 1.25 as 1.25. The speed is kept as the tag and
        // later compared with ==, which holds because every listed speed is a multiple of 0.25 and
        // exact as a float.
        PlaySpeedListItemBinding binding = PlaySpeedListItemBinding.inflate(LayoutInflater.from(getContext()));
        binding.playSpeedText.setText(
                context.getString(R.string.player_controller_play_speed, new DecimalFormat("#.##").format(speed))
        );
        if (speed == currentPlaySpeed) {
            binding.checkbox.setVisibility(VISIBLE);
        }

        FrameLayout root = binding.getRoot();
        root.setTag(speed);
        root.setOnClickListener(new PlaySpeedItemClickListener());

        return root;
    }

    private FrameLayout createResolutionItem(int index, boolean selected, Format format) {
        return createResolutionItem(index, selected, null != format ? format.height : -1);
    }

    private FrameLayout createResolutionItem(int index, boolean selected, int resolution) {
        // Indexes above RESOLUTION_ADAPTIVE are real tracks named by height; the VIP label appears
        // on 1080p tracks only, and the tag lets resolutionOnClick read the index back.
        ResolutionItemBinding binding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
        FrameLayout root = binding.getRoot();
        String trackName = index > RESOLUTION_ADAPTIVE ? buildTrackName(context, resolution) :
                context.getString(R.string.player_controller_resolution_auto);
        binding.resolutionText.setText(trackName);
        binding.checkbox.setVisibility(selected ? VISIBLE : GONE);
        binding.vipLabel.setVisibility(
                index > RESOLUTION_ADAPTIVE && resolution == RESOLUTION_1080P ? VISIBLE : GONE);
        root.setTag(index);
        root.setOnClickListener(resolutionOnClick);

        return root;
    }

    private void buildPlaySpeedList() {
        // i from 2 to 8 gives seven speeds: 0.5, 0.75, 1, 1.25, 1.5, 1.75 and 2.
        for (int i = 2; i < 9; i++) {
            viewBinding.playSpeedList.addView(createPlaySpeedItem(.25f * i));
        }
    }

    private void add1080pResolutionItem() {
        // This item has no tag and its own click handler, which opens the VIP dialog instead of
        // selecting a track.
        ResolutionItemBinding binding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
        binding.vipLabel.setVisibility(VISIBLE);

        FrameLayout root = binding.getRoot();
        root.setOnClickListener(this::onVipResolutionItemClick);
        viewBinding.resolutionList.addView(root);
    }

    private void applyAutoPlayNextBreakLayoutOrientationAdjustment() {
        // The break title's bottom margin comes from portrait or landscape dimensions.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                viewBinding.playerAutoPlayNextBreakTitle.getLayoutParams();
        int bottomMargin = Configuration.ORIENTATION_PORTRAIT == orientation ? R.dimen.player_controller_auto_play_next_break_title_margin_bottom_portrait :
                R.dimen.player_controller_auto_play_next_break_title_margin_bottom_landscape;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(bottomMargin);
        viewBinding.playerAutoPlayNextBreakTitle.setLayoutParams(layoutParams);
    }

    private void applyAutoPlayNextLayoutOrientationAdjustment() {
        // In landscape the countdown text shows only while the countdown runs; the ring, button
        // sizes and margins come from orientation-specific dimensions.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            applyAutoPlayNextLayoutOrientationAdjustmentPortrait();
        } else {
            applyAutoPlayNextLayoutOrientationAdjustmentLandscape();
        }
    }

    private void applyAutoPlayNextLayoutOrientationAdjustmentLandscape() {
        viewBinding.playerAutoPlayNextCountdownText.setVisibility(
                END_STATE_AUTO_PLAY_NEXT == currentEndState ? VISIBLE : GONE);

        int progressSize = getResources().getDimensionPixelSize(R.dimen.player_controller_countdown_progress_size_landscape);
        ViewGroup.LayoutParams layoutParams = viewBinding.playNextCountdownProgress.getLayoutParams();
        layoutParams.width = progressSize;
        layoutParams.height = progressSize;
        viewBinding.playNextCountdownProgress.setLayoutParams(layoutParams);
        viewBinding.playNextCountdownProgress.setIndicatorSize(progressSize);

        viewBinding.playNextButton.setImageResource(R.drawable.ic_round_skip_next_36);
        int skipNextSize = getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_skip_next_button_size_landscape);
        layoutParams = viewBinding.playNextButton.getLayoutParams();
        layoutParams.width = skipNextSize;
        layoutParams.height = skipNextSize;
        viewBinding.playNextButton.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                viewBinding.playerAutoPlayNextControlGroup.getLayoutParams();
        marginLayoutParams.bottomMargin =
                getResources().getDimensionPixelOffset(R.dimen.player_controller_center_control_set_margin_bottom_landscape);
        viewBinding.playerAutoPlayNextControlGroup.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownText.getLayoutParams();
        marginLayoutParams.bottomMargin =
                getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_countdown_text_margin_bottom_landscape);
        viewBinding.playerAutoPlayNextCountdownText.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownCancelledText.getLayoutParams();
        marginLayoutParams.topMargin =
                getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_cancelled_notice_margin_top_landscape);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setLayoutParams(marginLayoutParams);
    }

    private void applyAutoPlayNextLayoutOrientationAdjustmentPortrait() {
        viewBinding.playerAutoPlayNextCountdownText.setVisibility(GONE);

        int progressSize = getResources().getDimensionPixelSize(R.dimen.player_controller_countdown_progress_size_portrait);
        ViewGroup.LayoutParams layoutParams = viewBinding.playNextCountdownProgress.getLayoutParams();
        layoutParams.width = progressSize;
        layoutParams.height = progressSize;
        viewBinding.playNextCountdownProgress.setLayoutParams(layoutParams);
        viewBinding.playNextCountdownProgress.setIndicatorSize(progressSize);

        viewBinding.playNextButton.setImageResource(R.drawable.ic_round_skip_next_32);
        int skipNextSize = getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_skip_next_button_size_portrait);
        layoutParams = viewBinding.playNextButton.getLayoutParams();
        layoutParams.width = skipNextSize;
        layoutParams.height = skipNextSize;
        viewBinding.playNextButton.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextControlGroup.getLayoutParams();
        marginLayoutParams.bottomMargin =
                getResources().getDimensionPixelOffset(R.dimen.player_controller_center_control_set_margin_bottom_portrait);
        viewBinding.playerAutoPlayNextControlGroup.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownText.getLayoutParams();
        marginLayoutParams.bottomMargin =
                getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_countdown_text_margin_bottom_portrait);
        viewBinding.playerAutoPlayNextCountdownText.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownCancelledText.getLayoutParams();
        marginLayoutParams.topMargin =
                getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_cancelled_notice_margin_top_portrait);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setLayoutParams(marginLayoutParams);
    }

    private void applyCenterButtonSetConstraints() {
        // The auto-play layout needs a next episode, the auto-play preference and a window outside
        // picture-in-picture.
        applyCenterButtonSetConstraints(hasNextVolume && isAutoPlayNextEnabled() && !((VideoActivity) context).isInPIPMode());
    }

    private void applyCenterButtonSetConstraints(boolean useAutoPlayNextLayout) {
        viewBinding.playerAutoPlayNextControlGroup.setVisibility(useAutoPlayNextLayout ? View.VISIBLE : View.GONE);
        if (useAutoPlayNextLayout) {
            applyCenterButtonSetConstraintsAutoPlayNext();
        } else {
            applyCenterButtonSetConstraintsDefault();
        }
    }

    private void applyCenterButtonSetConstraintsAutoPlayNext() {
        // Puts the play-next button inside the countdown ring, with its label under the ring and
        // replay to the ring's left; the label's bottom constraint is cleared so it hangs from the
        // ring.
        ConstraintLayout centerButtonSet = viewBinding.centerButtonSet;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(centerButtonSet);
        constraintSet.connect(R.id.replay_button, ConstraintSet.END,
                R.id.play_next_countdown_progress, ConstraintSet.START);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.START,
                R.id.play_next_countdown_progress, ConstraintSet.START);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.END,
                R.id.play_next_countdown_progress, ConstraintSet.END);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.TOP,
                R.id.play_next_countdown_progress, ConstraintSet.TOP);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.BOTTOM,
                R.id.play_next_countdown_progress, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.play_next_button_label, ConstraintSet.TOP,
                R.id.play_next_countdown_progress, ConstraintSet.BOTTOM);
        constraintSet.clear(R.id.play_next_button_label, ConstraintSet.BOTTOM);
        constraintSet.applyTo(centerButtonSet);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                viewBinding.replayButton.getLayoutParams();
        marginLayoutParams.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.player_controller_replay_button_margin_end_auto_play_next);
        viewBinding.replayButton.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playNextButtonLabel.getLayoutParams();
        marginLayoutParams.topMargin = getResources()
                .getDimensionPixelSize(R.dimen.player_controller_play_next_button_label_margin_top_auto_play_next);
        viewBinding.playNextButtonLabel.setLayoutParams(marginLayoutParams);
    }

    private void applyCenterButtonSetConstraintsDefault() {
        // Restores the plain row: replay, then play-next, with the label under the button.
        // Replay's right margin uses its own size when there is no next episode, otherwise one
        // chosen by orientation.
        ConstraintLayout centerButtonSet = viewBinding.centerButtonSet;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(centerButtonSet);
        constraintSet.connect(R.id.replay_button, ConstraintSet.END,
                R.id.play_next_button, ConstraintSet.START);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.START,
                R.id.replay_button, ConstraintSet.END);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.BOTTOM,
                R.id.play_next_button_label, ConstraintSet.TOP);
        constraintSet.connect(R.id.play_next_button_label, ConstraintSet.TOP,
                R.id.play_next_button, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.play_next_button_label, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(centerButtonSet);

        // adjust replay margin
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                viewBinding.replayButton.getLayoutParams();
        int rightMarginResId = !hasNextVolume
                ? R.dimen.player_controller_replay_button_margin_end_no_next_episode
                : Configuration.ORIENTATION_PORTRAIT == orientation
                ? R.dimen.player_controller_replay_button_margin_end_default_portrait
                : R.dimen.player_controller_replay_button_margin_end_default_landscape;
        marginLayoutParams.rightMargin = getResources().getDimensionPixelSize(rightMarginResId);
        viewBinding.replayButton.setLayoutParams(marginLayoutParams);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playNextButtonLabel.getLayoutParams();
        marginLayoutParams.topMargin = getResources()
                .getDimensionPixelSize(R.dimen.player_controller_play_next_button_label_margin_top_default);
        viewBinding.playNextButtonLabel.setLayoutParams(marginLayoutParams);
    }

    private void applyDisplayCutoutPadding() {
        // Cutout padding applies only in full-screen landscape; there the bottom bar also gets a
        // safe-area bottom padding and the selected-danmaku panel moves right by the same cutout.
        if (!isOrientationLandscape() || isInMultiWindowMode()) {
            // portrait or multi window mode
            viewBinding.topBar.setPadding(0, 0, 0, 0);
            viewBinding.bottomBar.setPadding(0, 0, 0, 0);
            viewBinding.subBottomBar.setPadding(0, 0, 0, 0);

            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) viewBinding.selectedDanmakuView.getLayoutParams();
            layoutParams.leftMargin =
                    context.getResources().getDimensionPixelOffset(R.dimen.player_controller_selected_danmaku_view_margin_start);
            viewBinding.selectedDanmakuView.setLayoutParams(layoutParams);
        } else {
            // landscape
            viewBinding.topBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);
            viewBinding.bottomBar.setPadding(
                    cutoutPadding,
                    0,
                    cutoutPadding,
                    context.getResources().getDimensionPixelSize(R.dimen.player_controller_safe_area_bottom)
            );
            viewBinding.subBottomBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);

            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) viewBinding.selectedDanmakuView.getLayoutParams();
            layoutParams.leftMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.player_controller_selected_danmaku_view_margin_start)
                    + cutoutPadding;
            viewBinding.selectedDanmakuView.setLayoutParams(layoutParams);
        }
    }

    private void applyNoNextEpisodeLayoutOrientationAdjustment() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                viewBinding.playerNoNextEpisodeNoticeText.getLayoutParams();
        int marginBottomResId = Configuration.ORIENTATION_PORTRAIT == orientation
                ? R.dimen.player_controller_auto_play_next_break_title_margin_bottom_portrait
                : R.dimen.player_controller_auto_play_next_break_title_margin_bottom_landscape;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(marginBottomResId);
        viewBinding.playerNoNextEpisodeNoticeText.setLayoutParams(layoutParams);
    }

    private boolean isAutoPlayNextEnabled() {
        // Auto-play is on unless the user has turned it off.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("prefs_enable_auto_play_next", true);
    }

    private boolean isInMultiWindowMode() {
        return ((VideoActivity) context).isMultiWindowMode();
    }

    private boolean isInPipMode() {
        return ((VideoActivity) context).isInPIPMode();
    }

    private boolean isOrientationLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void delayHideControlOverlay(long timeout) {
        // A timeout of 0 cancels the pending hide without scheduling another.
        isDelayHideControlOverlay = true;
        handler.removeMessages(MESSAGE_FADE_OUT);
        if (0 != timeout) {
            handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, timeout);
        }
    }

    private void incrementAnimeWatchCount() {
        int watchCount = prefs.getInt("anime_watch_count", 0);
        prefs.edit()
                .putInt("anime_watch_count", watchCount + 1)
                .apply();
    }

    private void setPlaySpeed(float speed) {
        setPlaySpeed(speed, true);
    }

    private void setPlaySpeed(float speed, boolean savePreference) {
        // Non-positive speeds are ignored. The 2x long-press passes savePreference false so the
        // stored speed stays. The danmaku timeline is rescaled and moved to position / speed to
        // stay aligned with the video.
        if (speed <= 0) {
            return;
        }

        currentPlaySpeed = speed;
        if (savePreference) {
            prefs.edit()
                    .putFloat("play_speed", currentPlaySpeed)
                    .apply();
        }

        player.setPlaybackParameters(new PlaybackParameters(currentPlaySpeed));
        danmakuViewModel.adjustSpeededDanmakuTime(currentPlaySpeed);
        seekDanmakuTo(getCurrentDanmakuTime());
        viewBinding.playSpeedButton.setText(
                context.getString(R.string.player_controller_play_speed, new DecimalFormat("#.##").format(currentPlaySpeed))
        );
    }

    private long setProgress() {
        // Position is clamped to the duration and scaled to MAX_PROGRESS: 90,000 of 1,440,000 ms
        // gives 62. With no positive duration only the labels change. Returns the position for
        // MessageHandler's next refresh, or 0 when not ready or dragging.
        if (!player.isReady() || dragging) {
            return 0;
        }

        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (position >= duration) {
            position = duration;
        }

        if (duration > 0) {
            long progress = MAX_PROGRESS * position / duration;
            viewBinding.progressBar.setProgress((int) progress);
        }

        viewBinding.endTimeView.setText(stringForTime((int) duration));
        viewBinding.currentTimeText.setText(stringForTime((int) position));

        return position;
    }

    private void setupLocalSelectedTrack() {

        if (!player.isReady()) {
            return;
        }

        int lastResolutionIndex =
                prefs.getInt(KEY_PREFER_RESOLUTION_INDEX, RESOLUTION_INDEX_UNDEFINED);
        TrackGroup trackIndexGroup = player.getCurrentTracksGroup().getMediaTrackGroup();
        int maxIndex = trackIndexGroup.length;
        int preferIndex = RESOLUTION_ADAPTIVE;

        if (!bahamut.isLogged()) {
            for (int i = 0; i < trackIndexGroup.length; i++) {
                if (360 == trackIndexGroup.getFormat(i).height) {
                    preferIndex = i;
                    break;
                }
            }
        } else {
            if (lastResolutionIndex >= -1 && lastResolutionIndex < maxIndex) {
                preferIndex = lastResolutionIndex;
            }
        }

        currentAdaptive = RESOLUTION_ADAPTIVE == preferIndex;

        if (currentAdaptive) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .build()
            );
            videoViewModel.setCurrentResolution(-1);
        } else {
            Format trackFormat = trackIndexGroup.getFormat(preferIndex);
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .addOverride(new TrackSelectionOverride(trackIndexGroup, preferIndex))
                    .build()
            );
            videoViewModel.setCurrentResolution(trackFormat.height);
        }
    }

    private void setupRemoteSelectedTrack() {

        int lastResolutionIndex =
                prefs.getInt(KEY_PREFER_RESOLUTION_INDEX, RESOLUTION_INDEX_UNDEFINED);
        List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
        int maxIndex = playlistDataList.size();
        int preferIndex = RESOLUTION_ADAPTIVE;
        if (!bahamut.isLogged()) {
            for (int i = 0; i < playlistDataList.size(); i++) {
                PlaylistData data = playlistDataList.get(i);
                int resolution = data.getStreamInfo().getResolution().height;
                if (360 == resolution) {
                    preferIndex = i;
                    break;
                }
            }
        } else {
            if (lastResolutionIndex >= -1 && lastResolutionIndex < maxIndex) {
                preferIndex = lastResolutionIndex;
            }
        }

        currentAdaptive = RESOLUTION_ADAPTIVE == preferIndex;
    }

    private void setupSelectedTrack() {
        if (!player.isReady()) {
            return;
        }

        if (player.isCastSessionConnected()) {
            setupRemoteSelectedTrack();
        } else {
            setupLocalSelectedTrack();
        }
    }

    private boolean shouldShowAutoPlayNextAskForBreak() {
        return null != videoViewModel && videoViewModel.shouldShowAutoPlayNextAskForBreak();
    }

    private void showBrightnessWidget(float deltaY) {
        // Upward drags raise brightness. The step is (int)(-dy / height * 255), then divided by 4:
        // dy = -40 in a 1080 px view gives 9, then 2. A step that comes out 0 becomes ±17. The
        // level is clamped to 1..255 and written to the window as a 0..1 fraction; the widget
        // appears only while the overlay is hidden.
        int delta = (int) -(deltaY / deviceHeight * MAX_BRIGHTNESS) / 4;
        if (delta == 0) {
            delta = deltaY < 0 ? 17 : -17;
        }
        currentBrightness = currentBrightness + delta;
        if (currentBrightness <= 0) {
            currentBrightness = 1;
        } else if (currentBrightness > MAX_BRIGHTNESS) {
            currentBrightness = MAX_BRIGHTNESS;
        }

        float brightness = (currentBrightness / 255f);
        BaseActivity activity = (BaseActivity) this.context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        activity.getWindow().setAttributes(layoutParams);
        viewBinding.brightnessWidgetSeekbar.setProgress((int) (brightness * 100));

        if (viewBinding.brightnessWidgetSeekbar.getVisibility() == GONE) {
            if (!isControlOverlayShown) {
                viewBinding.brightnessWidgetIcon.setVisibility(VISIBLE);
                viewBinding.brightnessWidgetSeekbar.setVisibility(VISIBLE);
            }
        }
    }

    private void showVolumeWidget(float deltaY) {
        // Same scaling as brightness, against the stream's maximum: with a maximum of 15, dy = -36
        // in a 1080 px view gives 0, so the fallback step of +1 applies. The new volume is clamped
        // to 0..max and the seek bar shows it as a percentage.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolumeFloat = maxVolume;
        int delta = (int) -(deltaY / deviceHeight * maxVolumeFloat) / 4;
        if (delta == 0) {
            delta = deltaY < 0 ? 1 : -1;
        }

        int newVolume = volume + delta;
        if (newVolume < 0) {
            newVolume = 0;
        } else if (newVolume > maxVolume) {
            newVolume = maxVolume;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        viewBinding.volumeWidgetSeekbar.setProgress((int) (newVolume / maxVolumeFloat * 100));

        if (viewBinding.volumeWidgetSeekbar.getVisibility() == GONE) {
            if (!isControlOverlayShown) {
                viewBinding.volumeWidgetIcon.setVisibility(VISIBLE);
                viewBinding.volumeWidgetSeekbar.setVisibility(VISIBLE);
            }
        }
    }

    private void showDanmakuList() {
        if (context instanceof VideoActivity) {
            ((VideoActivity) context).showDanmakuList();
        }
    }

    private void showLoading() {
        viewBinding.progressView.setVisibility(VISIBLE);
    }

    private void showMuteDanmakuConfirm() {
        // Returns without a selected comment; the dialog names the user id, and both buttons share
        // one listener that mutes only on the positive button.
        if (null == selectedDanmaku) {
            return;
        }

        DialogInterface.OnClickListener clickListener = this::muteSelectedDanmakuConfirmed;
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppTheme_RoundCornerDialog)
                .setMessage(context.getString(R.string.dialog_message_mute_user_confirm, selectedDanmaku.userId))
                .setPositiveButton(R.string.dialog_button_confirm, clickListener)
                .setNegativeButton(R.string.dialog_button_cancel, clickListener)
                .create();
        Static.showDialogWithoutStretch(dialog);
    }

    private void showPlaySpeedList() {
        // Placed half a button width left of the button. show(0) keeps the overlay until the list
        // closes, when hidePlaySpeedList restarts the hide timer.
        viewBinding.playSpeedList.setX(viewBinding.playSpeedButton.getX() - viewBinding.playSpeedButton.getWidth() / 2f);
        viewBinding.playSpeedList.setVisibility(VISIBLE);
        show(0);
    }

    private void showPlaybackSetting() {
        if (context instanceof VideoActivity) {
            ((VideoActivity) context).showPlaybackSetting();
        }
    }

    private void showProgressWidget() {
        // Called by gestureTimer; it reschedules itself and moves the target one second per call
        // in the drag's direction. The player is paused, so the target is its position plus
        // deltaProgress seconds. In a 2000 px view a 400 px drag gives 500 - 250 = 250 ms between
        // steps, and 800 px or more hits the 20 ms floor. A step past 0 or the duration is undone.
        if (!player.isReady()) {
            return;
        }

        viewBinding.playButtonPortrait.setVisibility(GONE);
        // the faster the drag, the shorter the delay between progress steps
        progressDelay = MAX_PROGRESS_DELAY - (int) (Math.abs(deltaX) / deviceWidth * MAX_PROGRESS_DELAY * 2.5f);
        if (progressDelay < MIN_PROGRESS_DELAY) {
            progressDelay = MIN_PROGRESS_DELAY;
        }

        int delta = deltaX < 0 ? -1 : 1;
        deltaProgress = deltaProgress + delta;
        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();
        long newPosition = deltaProgress * 1000L + currentPosition;
        if (newPosition < 0) {
            newPosition = 0;
            deltaProgress = deltaProgress - delta;
        } else if (newPosition > duration) {
            newPosition = duration;
            deltaProgress = deltaProgress - delta;
        }

        viewBinding.progressWidgetCurrentTime.setText(stringForTime((int) newPosition));
        viewBinding.progressWidgetEndTime.setText(stringForTime((int) duration));
        viewBinding.currentTimeText.setText(stringForTime((int) newPosition));
        int progress = (int) ((newPosition * MAX_PROGRESS) / duration);
        viewBinding.progressBar.setProgress(progress);

        if (deltaX < 0) {
            viewBinding.progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_gray);
            viewBinding.progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_blue);
        } else {
            viewBinding.progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_blue);
            viewBinding.progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_gray);
        }

        if (viewBinding.progressWidget.getVisibility() == GONE) {
            viewBinding.progressWidget.setVisibility(VISIBLE);
        }

        gestureTimer.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, progressDelay);
    }

    private void showReportDanmakuConfirmDialog() {
        // Both buttons share one listener that reports only on the positive button.
        DialogInterface.OnClickListener dialogListener = this::reportSelectedDanmakuConfirmed;
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_danmaku_report_confirm)
                .setPositiveButton(R.string.dialog_button_confirm, dialogListener)
                .setNegativeButton(R.string.dialog_button_cancel, dialogListener)
                .show();
    }

    private void showResolutionList() {
        // Placed half a button width left of the resolution button, and the overlay is kept up
        // with show(0) until the list closes.
        viewBinding.resolutionList.setX(viewBinding.resolutionButton.getX() - viewBinding.resolutionButton.getWidth() / 2f);
        viewBinding.resolutionList.setVisibility(VISIBLE);
        show(0);
    }

    private void showSelectedDanmakuView() {
        // The panel becomes visible when the fade-in starts; hideSelectedDanmakuView sets it GONE
        // when its fade-out ends.
        viewBinding.selectedDanmakuView.animate()
                .alpha(1f)
                .setDuration(ANIMATION_DURATION_DANMAKU_VIEW)
                .setInterpolator(new DecelerateInterpolator())
                .withStartAction(this::setSelectedDanmakuVisible);
    }

    private void showUiLockNotice() {
        // Fades the lock notice in from 0 and schedules its fade-out 2 s later, which ends with
        // the notice GONE.
        viewBinding.uiLockNotice.animate()
                .alpha(1f)
                .withStartAction(this::resetUiLockNoticeAlpha);
        handler.postDelayed(this::fadeOutUiLockNoticeAnimated, 2000);
    }

    private void showUiUnlockNotice() {
        // Skipped while either notice is visible, so the two never overlap and a shown unlock
        // notice is not restarted.
        if (viewBinding.uiLockNotice.getVisibility() == VISIBLE || viewBinding.uiUnlockNotice.getVisibility() == VISIBLE) {
            return;
        }

        viewBinding.uiUnlockNotice.animate()
                .alpha(1f)
                .withStartAction(this::resetUiUnlockNoticeAlpha);
    }

    private void startIAPActivity() {
        Intent intent = new Intent(context, IapActivity.class);
        context.startActivity(intent);
    }

    private void stopAutoPlayNextCountdown() {
        // The handler is dropped so the next prepareAutoPlayNext starts a fresh five-step
        // countdown.
        if (null != autoPlayNextHandler) {
            autoPlayNextHandler.stopCountdown();
            autoPlayNextHandler = null;
        }
    }

    private String stringForTime(int timeMs) {
        // Whole seconds only: 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05. The shared
        // builder is cleared before each use, and toString copies the result out.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void toggleDanmakuVisibility() {
        // The analytics event is logged even when the player isn't ready and nothing else changes.
        // Danmaku are fetched if not prepared and not already reloading, then visibility, icon and
        // the saved choice follow the new state.
        boolean oldShowDanmaku = danmakuViewModel.isShowDanmaku();
        boolean isShowDanmaku = !oldShowDanmaku;
        String action = oldShowDanmaku ? "關閉彈幕" : "打開彈幕";
        Analytics.logEvent(action, "播放頁");

        if (!player.isReady()) {
            return;
        }

        if (!danmakuView.isPrepared() && !danmakuViewModel.isReloadingDanmaku()) {
            videoView.fetchDanmaku(false);
        }

        setDanmakuVisibility(isShowDanmaku);

        viewBinding.toggleDanmakuButton.setImageResource(
                oldShowDanmaku ? R.drawable.ic_danmaku_off_24 : R.drawable.ic_danmaku_on_24);
        danmakuViewModel.saveIsShowDanmaku(isShowDanmaku);
    }

    private void toggleFullScreen() {
        if (animeListener != null) {
            animeListener.onAnimeFullScreen();
        }
    }

    private void login() {
        // 登入時需要先暫停影片
        pause();
        hide();
        bahamut.login(getContext());
    }

    private void toggleResolutionPopup() {
        // Opening one popup closes the other one first.
        if (viewBinding.resolutionList.getVisibility() != VISIBLE) {
            hidePlaySpeedList();
            showResolutionList();
        } else {
            hideResolutionList();
        }
    }

    private void togglePlaySpeedList() {
        if (viewBinding.playSpeedList.getVisibility() != VISIBLE) {
            hideResolutionList();
            showPlaySpeedList();
        } else {
            hidePlaySpeedList();
        }
    }

    private void toggleLocalResolution(int selectedIndex) {
        // Finds the current sorted index by height (0 when no height matches, -1 when adaptive)
        // and returns if it equals the clicked index. Checkmarks move by child index, shifted by
        // one when the auto item exists: sorted index 2 is child 3, and adaptive is child 0.
        if (!player.isReady()) {
            return;
        }

        Tracks.Group trackTypeGroupArray = player.getCurrentTracksGroup();
        TrackGroup allTrackInfo = trackTypeGroupArray.getMediaTrackGroup();
        int resolution = videoViewModel.getCurrentResolution();
        int selectedParameterIndex;

        if (!currentAdaptive) {
            selectedParameterIndex = 0;
            for (int trackIndex = 0; trackIndex < allTrackInfo.length; trackIndex++) {
                if (resolution == allTrackInfo.getFormat(trackIndex).height) {
                    selectedParameterIndex = resolutionIndexMapper.getMappedSortTrackIndex(trackIndex);
                    break;
                }
            }
        } else {
            selectedParameterIndex = RESOLUTION_ADAPTIVE;
        }

        if (selectedParameterIndex == selectedIndex) {
            return;
        }

        boolean isAdaptiveAvailable = trackTypeGroupArray.isAdaptiveSupported();
        int oldIndex = isAdaptiveAvailable ? selectedParameterIndex + 1 : selectedParameterIndex;
        int newIndex = isAdaptiveAvailable ? selectedIndex + 1 : selectedIndex;
        Format format;
        String action;

        View oldItem = (FrameLayout) viewBinding.resolutionList.getChildAt(oldIndex);
        if (null != oldItem) {
            oldItem.findViewById(R.id.checkbox).setVisibility(GONE);
        }
        View newItem = (FrameLayout) viewBinding.resolutionList.getChildAt(
                selectedIndex == RESOLUTION_ADAPTIVE ? 0 : newIndex);
        if (null != newItem) {
            newItem.findViewById(R.id.checkbox).setVisibility(VISIBLE);
        }

        if (selectedIndex != RESOLUTION_ADAPTIVE) {
            // the preference keeps the index of the unsorted track group
            selectedIndex = resolutionIndexMapper.getMappedTrackIndex(selectedIndex);
            format = allTrackInfo.getFormat(selectedIndex);
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .addOverride(new TrackSelectionOverride(allTrackInfo, selectedIndex))
                    .build()
            );
            currentAdaptive = false;
            videoViewModel.setCurrentResolution(format.height);
            viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_format, format.height));

            action = String.format(Locale.TAIWAN, "切換畫質 - %dp", allTrackInfo.getFormat(selectedIndex).height);
        } else {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .build()
            );
            currentAdaptive = true;
            videoViewModel.setCurrentResolution(-1);
            viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_auto));

            action = "切換畫質 - 自動";
        }

        // Stores -1 or the unsorted index, the form setupLocalSelectedTrack reads back.
        prefs.edit()
                .putInt(KEY_PREFER_RESOLUTION_INDEX, selectedIndex)
                .apply();
        Analytics.logEvent(action, "播放頁");
    }

    private void toggleRemotesResolution(int selectedIndex) {
        // The Cast list always starts with the auto item, so child index is playlist index + 1.
        // Adaptive maps to the last playlist entry, and Cast playback is prepared again at the
        // current position with the chosen entry. The preference stores the playlist index as is,
        // and the analytics event is logged even when nothing changed.
        if (!player.isReady() || null == player.getMediaItem()) {
            return;
        }

        List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
        PlaylistData currentPlaylistData = player.getCurrentPlaylistData();

        int selectedParameterIndex;
        if (!currentAdaptive) {
            int resolution = currentPlaylistData.getStreamInfo().getResolution().height;
            selectedParameterIndex = 0;
            for (int trackIndex = 0; trackIndex < playlistDataList.size(); trackIndex++) {
                if (resolution == playlistDataList.get(trackIndex).getStreamInfo().getResolution().height) {
                    selectedParameterIndex = trackIndex;
                    break;
                }
            }
        } else {
            selectedParameterIndex = RESOLUTION_ADAPTIVE;
        }

        String action = "切換畫質 - %dp";
        if (selectedParameterIndex != selectedIndex) {
            int oldIndex = selectedParameterIndex + 1;
            int newIndex = selectedIndex + 1;

            View oldItem = (FrameLayout) viewBinding.resolutionList.getChildAt(oldIndex);
            if (null != oldItem) {
                oldItem.findViewById(R.id.checkbox).setVisibility(GONE);
            }
            View newItem = (FrameLayout) viewBinding.resolutionList.getChildAt(
                    RESOLUTION_ADAPTIVE == selectedIndex ? 0 : newIndex);
            if (null != newItem) {
                newItem.findViewById(R.id.checkbox).setVisibility(VISIBLE);
            }

            int trackIndex;
            prefs.edit()
                    .putInt(KEY_PREFER_RESOLUTION_INDEX, selectedIndex)
                    .apply();
            if (RESOLUTION_ADAPTIVE != selectedIndex) {
                currentAdaptive = false;
                trackIndex = selectedIndex;
                int resolution = playlistDataList.get(trackIndex).getStreamInfo().getResolution().height;
                videoViewModel.setCurrentResolution(resolution);
                viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_format, resolution));

                action = String.format(Locale.TAIWAN, "切換畫質 - %dp", resolution);
            } else {
                trackIndex = playlistDataList.size() - 1;
                currentAdaptive = true;
                videoViewModel.setCurrentResolution(-1);
                viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_auto));

                action = "切換畫質 - 自動";
            }

            updateLastPosition();
            player.prepareCastPlayback(player.getMediaItem(), player.getCurrentPosition(), true, trackIndex);
        }

        Analytics.logEvent(action, "播放頁");
    }

    private void bindLandscapeLayout() {
        // Shows the landscape-only controls, then the tutorial the first time its preference
        // allows. Playback pauses while it shows and resumes when it closes; completing it clears
        // the preference, and quitting it also leaves through the host's back callback.
        viewBinding.playButtonPortrait.setVisibility(GONE);
        viewBinding.subBottomBar.setVisibility(isControlOverlayShown ? VISIBLE : GONE);
        viewBinding.resolutionButton.setVisibility(VISIBLE);
        viewBinding.playSpeedButton.setVisibility(player.isReady() && !player.isCastSessionConnected() ? VISIBLE : GONE);
        viewBinding.toggleEpisodeButton.setVisibility(VISIBLE);
        viewBinding.skipNextButton.setVisibility(VISIBLE);
        viewBinding.danmakuListButton.setVisibility(VISIBLE);
        viewBinding.settingButton.setVisibility(VISIBLE);
        viewBinding.videoScaleButton.setVisibility(shouldShowVideoScaleButton ? VISIBLE : GONE);
        viewBinding.castButtonLayout.setVisibility(VISIBLE);
        viewBinding.fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen_exit_white_24dp);
        viewBinding.selectedDanmakuText.setTextSize(14);
        viewBinding.reportDanmakuButton.setTextSize(14);
        viewBinding.muteDanmakuButton.setTextSize(14);
        if (((VideoActivity) context).isPIPEnabled()) {
            viewBinding.playerPipButton.setVisibility(VISIBLE);
        }

        if (prefs.getBoolean("show_player_tutorial_2", true) && !hasShownTutorial &&
                !isPlayerTutorialViewShown) {
            if (null == playerTutorialView) {
                playerTutorialView = new PlayerTutorialView(context, this);
                playerTutorialView.setListener(new PlayerTutorialView.Listener() {
                    private void closeTutorial() {
                        hasShownTutorial = true;
                        isPlayerTutorialViewShown = false;
                        AnimeController.this.resume();
                    }

                    @Override
                    public void onTutorialComplete() {
                        prefs.edit()
                                .putBoolean("show_player_tutorial_2", false)
                                .apply();
                        closeTutorial();
                    }

                    @Override
                    public void onTutorialQuit() {
                        closeTutorial();
                        if (animeListener != null) {
                            animeListener.onAnimeBack();
                        }
                    }
                });
            }

            playerTutorialView.show(this);
            isPlayerTutorialViewShown = true;
            if (player.isReady()) {
                pause();
            }
        }
    }

    private void bindPlayerEndStateCenterLayout() {
        // NOT_SET is resolved first: with a next episode and auto-play, to the break prompt or the
        // countdown; otherwise to the default. The method then calls itself once to bind that
        // state.
        if (END_STATE_NOT_SET == currentEndState) {

            if (hasNextVolume && isAutoPlayNextEnabled()) {

                currentEndState = shouldShowAutoPlayNextAskForBreak()
                        ? END_STATE_ASK_FOR_BREAK
                        : END_STATE_AUTO_PLAY_NEXT;
                bindPlayerEndStateCenterLayout();

            } else {

                currentEndState = END_STATE_DEFAULT;
                bindPlayerEndStateCenterLayout();

            }

            return;
        }

        switch (currentEndState) {
            // Plain replay and next row, plus a notice when there is no next episode, which gets
            // an orientation-specific margin.
            case END_STATE_DEFAULT:
                applyCenterButtonSetConstraints(false);

                viewBinding.centerButtonSet.setVisibility(VISIBLE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(GONE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(
                        hasNextVolume ? GONE : VISIBLE);
                viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(GONE);

                if (VISIBLE == viewBinding.playerNoNextEpisodeNoticeText.getVisibility()) {
                    applyNoNextEpisodeLayoutOrientationAdjustment();
                }
                break;
            // Countdown layout; prepareAutoPlayNext starts a countdown unless one already runs.
            case END_STATE_AUTO_PLAY_NEXT:
                applyCenterButtonSetConstraints();
                enableAutoPlayNextControlGroup();

                viewBinding.centerButtonSet.setVisibility(VISIBLE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(GONE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(GONE);

                applyAutoPlayNextLayoutOrientationAdjustment();

                prepareAutoPlayNext();
                break;
            // Same controls as the countdown, greyed, with the cancelled notice instead of the
            // countdown text.
            case END_STATE_AUTO_PLAY_NEXT_CANCELLED:
                disableAutoPlayNextControlGroup();

                viewBinding.centerButtonSet.setVisibility(VISIBLE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(GONE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(GONE);

                applyAutoPlayNextLayoutOrientationAdjustment();
                break;
            // The break prompt replaces the center buttons; its continue button asks the host for
            // the next episode.
            case END_STATE_ASK_FOR_BREAK:
                viewBinding.centerButtonSet.setVisibility(GONE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(VISIBLE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(GONE);

                applyAutoPlayNextBreakLayoutOrientationAdjustment();
                break;
        }

    }

    private void bindPortraitLayout() {
        // Hides the landscape-only controls and closes the tutorial without marking it shown, so
        // it appears again in the next landscape layout.
        viewBinding.playButtonPortrait.setVisibility(isControlOverlayShown ? VISIBLE : GONE);
        viewBinding.subBottomBar.setVisibility(GONE);
        viewBinding.playerPipButton.setVisibility(GONE);
        viewBinding.resolutionButton.setVisibility(GONE);
        viewBinding.toggleEpisodeButton.setVisibility(GONE);
        viewBinding.resolutionList.setVisibility(GONE);
        viewBinding.danmakuListButton.setVisibility(VISIBLE);
        viewBinding.settingButton.setVisibility(GONE);
        viewBinding.playSpeedButton.setVisibility(GONE);
        viewBinding.castButtonLayout.setVisibility(GONE);
        viewBinding.skipNextButton.setVisibility(GONE);
        viewBinding.videoScaleButton.setVisibility(GONE);
        viewBinding.fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen_white_24dp);
        viewBinding.selectedDanmakuText.setTextSize(12);
        viewBinding.reportDanmakuButton.setTextSize(12);
        viewBinding.muteDanmakuButton.setTextSize(12);

        if (isPlayerTutorialViewShown && null != playerTutorialView) {
            playerTutorialView.hide();
            isPlayerTutorialViewShown = false;
        }
    }

    private void clearSelectedDanmakuView() {
        viewBinding.selectedDanmakuView.setVisibility(GONE);
    }

    private void disableAutoPlayNextControlGroup() {
        // Resets the ring to 0 and disables the cancel button, whose label now says the countdown
        // was cancelled.
        viewBinding.playNextCountdownProgress.setProgressCompat(0, false);
        viewBinding.playerCancelPlayNextButton.setEnabled(false);
        viewBinding.playerCancelPlayNextButtonLabel.setEnabled(false);
        viewBinding.playerCancelPlayNextButtonLabel.setText(R.string.player_controller_auto_play_next_cancelled);
        viewBinding.playerAutoPlayNextCountdownText.setVisibility(GONE);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(VISIBLE);
    }

    private void disableFastForward2x() {
        // Restores the stored speed (1 when unset or not positive) without writing it back.
        if (null == player) {
            return;
        }

        fastForward2xEnabled = false;
        float playSpeed = prefs.getFloat("play_speed", 1);
        setPlaySpeed(playSpeed <= 0 ? 1 : playSpeed, false);

        viewBinding.fastForward2xHint.setVisibility(GONE);
    }

    private void enableAutoPlayNextControlGroup() {
        viewBinding.playerCancelPlayNextButton.setEnabled(true);
        viewBinding.playerCancelPlayNextButtonLabel.setEnabled(true);
        viewBinding.playerCancelPlayNextButtonLabel.setText(R.string.player_controller_auto_play_next_cancel);
        viewBinding.playerAutoPlayNextCountdownText.setVisibility(Configuration.ORIENTATION_PORTRAIT == orientation ? View.GONE : View.VISIBLE);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(View.GONE);
    }

    private void enableFastForward2x() {
        // Works only while playing; 2x is not saved, the overlay hides and the hint fades out
        // after 2 s.
        if (null != player && player.isPlaying()) {
            fastForward2xEnabled = true;
            setPlaySpeed(2f, false);
            hide();
            viewBinding.fastForward2xHint.setAlpha(1f);
            viewBinding.fastForward2xHint.setVisibility(VISIBLE);
            postDelayed(this::fadeOutFastForward2xHintView, 2000);
        }
    }

    private void endPlaybackStateOnReady() {
        onPlaybackStateChanged(Player.STATE_ENDED);
    }

    private void fadeOutFastForward2xHintView() {
        viewBinding.fastForward2xHint.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(this::hideFastForward2xHintView);
    }

    private void fadeOutUiLockNoticeAnimated() {
        viewBinding.uiLockNotice.animate()
                .alpha(0f)
                .withEndAction(this::hideUiLockNoticeLayout);
    }

    private void hideBrightnessWidget() {
        viewBinding.brightnessWidgetIcon.setVisibility(GONE);
        viewBinding.brightnessWidgetSeekbar.setVisibility(GONE);
    }

    private void hideDanmakuList() {
        if (context instanceof VideoActivity) {
            ((VideoActivity) context).hideDanmakuList();
        }
    }

    private void hideFastForward2xHintView() {
        viewBinding.fastForward2xHint.setVisibility(GONE);
    }

    private void hideLoading() {
        viewBinding.progressView.setVisibility(GONE);
    }

    private void hidePlaySpeedList() {
        viewBinding.playSpeedList.setVisibility(GONE);
        show(DEFAULT_TIMEOUT);
    }

    private void hidePlaybackSetting() {
        if (context instanceof VideoActivity) {
            ((VideoActivity) context).hidePlaybackSetting();
        }
    }

    private void hideProgressWidget() {
        // Recomputes the target from the current position, clamps it and seeks; seekTo restarts
        // the playback that detectGesture paused.
        viewBinding.progressWidget.setVisibility(GONE);
        if (!isOrientationLandscape() || isInMultiWindowMode()) {
            viewBinding.playButtonPortrait.setVisibility(VISIBLE);
        }

        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();
        long newPosition = deltaProgress * 1000L + currentPosition;
        if (newPosition < 0) {
            newPosition = 0;
        } else if (newPosition > duration) {
            newPosition = duration;
        }

        seekTo(newPosition);
    }

    private void hideResolutionList() {
        viewBinding.resolutionList.setVisibility(GONE);
        show(DEFAULT_TIMEOUT);
    }

    private void hideSelectedDanmakuView() {
        viewBinding.selectedDanmakuView.animate()
                .alpha(0f)
                .setDuration(ANIMATION_DURATION_DANMAKU_VIEW)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::clearSelectedDanmakuView);
    }

    private void hideUiLockNoticeLayout() {
        viewBinding.uiLockNotice.setVisibility(GONE);
    }

    private void hideUiUnlockNotice() {
        viewBinding.uiUnlockNotice.animate()
                .alpha(0f)
                .withEndAction(this::resetUiUnlockNotice);
    }

    private void hideUnlockUiNotice(long timeout) {
        // Zero hides at once; any earlier pending hide is replaced either way.
        handler.removeMessages(MESSAGE_HIDE_UNLOCK_UI);
        if (0 == timeout) {
            handler.sendEmptyMessage(MESSAGE_HIDE_UNLOCK_UI);
        } else {
            handler.sendEmptyMessageDelayed(MESSAGE_HIDE_UNLOCK_UI, timeout);
        }
    }

    private void hideVolumeWidget() {
        viewBinding.volumeWidgetIcon.setVisibility(GONE);
        viewBinding.volumeWidgetSeekbar.setVisibility(GONE);
    }

    private void movePlayerToStateEndIfNoFollowUpMediaIsBeingPlayed() {
        // The check runs after 2 s, giving a following Cast item time to report a duration.
        handler.postDelayed(this::movePlayerToStateEndByTimeoutTask, 2000);
    }

    private void onUiUnlockClick() {
        // The unlock notice hides after 1 s and the overlay returns 500 ms later, once the video
        // layout has been updated.
        viewBinding.uiUnlockNoticeIcon.playAnimation();
        hideUnlockUiNotice(1000);

        unlockUi(true);
        videoView.updateLayout();
        handler.postDelayed(this::showOverlayDelayed, 500);

        notifyPlaybackSettingUiUnlocked();
    }

    private void pauseDanmaku() {
        if (danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    private void prepareAutoPlayNext() {
        // At most one countdown handler exists at a time; the text starts at 5 and the ring at 0.
        if (hasNextVolume && null == autoPlayNextHandler) {
            autoPlayNextHandler = new AutoPlayNextHandler(context, Looper.getMainLooper());
            int countdown = autoPlayNextHandler.getCountdown();
            autoPlayNextHandler.setProgressIndicator(viewBinding.playNextCountdownProgress);
            autoPlayNextHandler.setCountDownTextView(viewBinding.playerAutoPlayNextCountdownText);
            autoPlayNextHandler.setCountdownText(countdown);
            autoPlayNextHandler.startCountdown();
        }
    }

    private void recordVideoWatch() {
        // Reports once per controller. Minutes are whole minutes of the play timer, which counts
        // playback in seconds: 1,530 s gives 25.
        if (hasRecordWatch) {
            return;
        }

        if (null != videoViewModel && null != playTimer) {
            long playedMinutes = playTimer.getCurrentTime() / 60000;
            videoViewModel.recordVideoWatch(playedMinutes);
        }

        hasRecordWatch = true;
    }

    private void registerFastForward2xEvent() {
        // Posts the 2x runnable once per arming; unregisterFastForward2xEvent disarms it.
        if (!fastForward2xReady) {
            fastForward2xReady = true;
            handler.postDelayed(fastForward2xRunnable, FAST_FORWARD_2X_TRIGGER_TOLERANCE);
        }
    }

    private void resumeDanmaku() {
        if (danmakuView.isPrepared()) {
            danmakuView.resume();
        }
    }

    private void setDanmakuVisibility(boolean visible) {
        // Does nothing until the player is ready and the danmaku view prepared; showing also
        // resumes paused danmaku while the player plays.
        if (!player.isReady() || null == danmakuView || !danmakuView.isPrepared()) {
            return;
        }

        if (visible) {
            danmakuView.show();
            if (danmakuView.isPaused() && player.isPlaying()) {
                danmakuView.resume();
            }
        } else {
            danmakuView.hide();
        }
    }

    private void setListeners() {
        // The root view's touches go through onTouch, and picture-in-picture callbacks need the
        // context to be a VideoActivity.
        viewBinding.backButton.setOnClickListener(this);
        viewBinding.playerPipButton.setOnClickListener(this);
        viewBinding.castButtonLayout.setOnClickListener(this);
        viewBinding.resolutionButton.setOnClickListener(this);
        viewBinding.playSpeedButton.setOnClickListener(this);
        viewBinding.toggleEpisodeButton.setOnClickListener(this);
        viewBinding.replayButton.setOnClickListener(this);
        viewBinding.replayButtonLabel.setOnClickListener(this);
        viewBinding.playNextButton.setOnClickListener(this);
        viewBinding.playNextButtonLabel.setOnClickListener(this);
        viewBinding.playerCancelPlayNextButton.setOnClickListener(this);
        viewBinding.playerCancelPlayNextButtonLabel.setOnClickListener(this);
        viewBinding.playerAutoPlayNextBreakContinueButton.setOnClickListener(this);
        viewBinding.playerAutoPlayNextBreakContinueButtonLabel.setOnClickListener(this);
        viewBinding.playButtonPortrait.setOnClickListener(this);
        viewBinding.progressBar.setOnSeekBarChangeListener(this);
        viewBinding.skipNextButton.setOnClickListener(this);
        viewBinding.danmakuListButton.setOnClickListener(this);
        viewBinding.toggleDanmakuButton.setOnClickListener(this);
        viewBinding.settingButton.setOnClickListener(this);
        viewBinding.fullscreenButton.setOnClickListener(this);
        viewBinding.videoScaleButton.setOnClickListener(this);
        viewBinding.rewindButton.setOnClickListener(this);
        viewBinding.forwardButton.setOnClickListener(this);
        viewBinding.playButton.setOnClickListener(this);
        viewBinding.reportDanmakuButton.setOnClickListener(this);
        viewBinding.muteDanmakuButton.setOnClickListener(this);
        viewBinding.uiUnlockNotice.setOnClickListener(this);
        viewBinding.getRoot().setOnTouchListener(this);
        danmakuView.setOnDanmakuClickListener(this);
        ((VideoActivity) context).setPIPEventListener(this);
    }

    private void init() {
        // updateController runs last, after the binding, listeners and player exist, with state
        // STATE_IDLE so the first layout shows the spinner. A stored speed of zero or less becomes
        // 1. The video scale button is offered only when the device aspect ratio differs from
        // 16/9.
        context = getContext();
        bahamut = BahamutAccount.getInstance(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        elapseTimer = new ElapseTimer(Looper.getMainLooper());
        playTimer = new PlayTimer(Looper.getMainLooper());
        ViewModelProvider provider = new ViewModelProvider((BaseActivity) context);
        videoViewModel = provider.get(VideoViewModel.class);
        danmakuViewModel = provider.get(DanmakuViewModel.class);
        danmakuListViewModel = provider.get(DanmakuListViewModel.class);
        player = videoViewModel.getPlayerManager();

        viewBinding = PlayerControllerBinding.inflate(LayoutInflater.from(getContext()));
        addView(viewBinding.getRoot());

        setListeners();

        viewBinding.castButton.setDialogFactory(new CastMediaRouteDialogFactory());

        viewBinding.progressBar.setMax((int) MAX_PROGRESS);
        viewBinding.toggleDanmakuButton.setImageResource(danmakuViewModel.isShowDanmaku() ?
                R.drawable.ic_danmaku_on_24 : R.drawable.ic_danmaku_off_24);
        viewBinding.playerPipButton.setVisibility(((VideoActivity) context).isPIPEnabled() ? VISIBLE : GONE);

        currentPlaySpeed = prefs.getFloat("play_speed", 1f);
        currentPlaySpeed = currentPlaySpeed <= 0 ? 1f : currentPlaySpeed;
        viewBinding.playSpeedButton.setText(
                context.getString(R.string.player_controller_play_speed, new DecimalFormat("#.##").format(currentPlaySpeed))
        );
        danmakuViewModel.setPlaySpeed(currentPlaySpeed);

        episodeShowing = false;
        isControlOverlayShown = true;
        isPlayerTutorialViewShown = false;
        isDelayHideControlOverlay = false;
        isDanmakuClicked = false;
        hasShownTutorial = false;
        shouldShowVideoScaleButton = videoView.getDeviceAspectRatio() != (16 / 9f);
        state = Player.STATE_IDLE;
        orientation = getResources().getConfiguration().orientation;
        lastPosition = 0;

        isVolumeBrightnessGestureEnabled = prefs.getBoolean(
                "prefs_enable_volume_brightness_gesture", false);
        cutoutPadding = DeviceHelper.getDisplayCutoutPadding((VideoActivity) context);

        has1080p = false;

        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
        threshold = Static.dp2px(context, 24f);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

        updateController();
    }

    private void vipResolutionDialogOpenPurchaseActivity(DialogInterface dialog, int which) {
        startIAPActivity();

    }

    private void playFromResolutionDialog(DialogInterface dialog, int which) {
        togglePlay();
    }

    private void onVipResolutionItemClick(View view) {
        // Closes the list and calls videoView.pause(false), then a non-cancelable dialog either
        // opens the purchase screen or calls togglePlay.
        toggleResolutionPopup();
        videoView.pause(false);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.dialog_message_resolution_restriction))
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_button_register_vip, this::vipResolutionDialogOpenPurchaseActivity)
                .setNegativeButton(R.string.dialog_button_leave, this::playFromResolutionDialog)
                .create();
        Static.showDialogWithoutStretch(dialog);
    }

    private void onResolutionPopupLoginClick(View view) {
        toggleResolutionPopup();
        if (!bahamut.isLogged()) {
            login();
        }
    }

    private void onAcgQuizQualified() {
        // Records the flag with the current day formatted yyyy-MM-dd in Locale.US, so the text
        // does not depend on the device locale.
        String qualifiedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        prefs.edit()
                .putBoolean("acg_quiz_qualified", true)
                .putString("acg_quiz_qualified_date", qualifiedDate)
                .apply();
    }

    private void muteSelectedDanmakuConfirmed(DialogInterface dialog, int which) {
        // Only the positive button mutes; the negative one just closes the dialog.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            muteSelectedUser(selectedDanmaku.userId);
            Analytics.logEvent("消音彈幕", "播放頁");
        }
    }

    private void reportSelectedDanmakuConfirmed(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE != which) {
            return;
        }

        reportSelectedDanmaku();
        Analytics.logEvent("檢舉彈幕", "播放頁");
    }

    private void setSelectedDanmakuVisible() {
        viewBinding.selectedDanmakuView.setVisibility(VISIBLE);
    }

    private void showOverlayDelayed() {
        show(DEFAULT_TIMEOUT);
    }

    private void movePlayerToStateEndByTimeoutTask() {
        // Ends playback only if the duration is still zero or less after the wait.
        if (null != player && player.getDuration() <= 0) {
            onPlaybackStateChanged(Player.STATE_ENDED);
        }
    }

    private void resetUiLockNoticeAlpha() {
        viewBinding.uiLockNotice.setAlpha(0f);
        viewBinding.uiLockNotice.setVisibility(VISIBLE);
    }

    private void resetUiUnlockNotice() {
        viewBinding.uiUnlockNotice.setVisibility(GONE);
        viewBinding.uiUnlockNoticeIcon.setProgress(0f);
    }

    private void resetUiUnlockNoticeAlpha() {
        viewBinding.uiUnlockNotice.setAlpha(0f);
        viewBinding.uiUnlockNotice.setVisibility(VISIBLE);
    }

    private void detectGesture(float x) {
        // Nothing is chosen until one axis passes the threshold; then the larger axis wins and the
        // choice holds until the next press. With a 72 px threshold, dx 80 and dy 30 picks
        // seeking, which pauses playback and runs the first step at once.
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);

        if (absDeltaX < threshold && absDeltaY < threshold) {
            return;
        }

        // vertical drags adjust brightness (left half) or volume (right half), horizontal drags seek
        if (absDeltaX < absDeltaY) {
            if (x < deviceWidth / 2f) {
                currentGesture = GESTURE_BRIGHTNESS;
            } else {
                currentGesture = GESTURE_VOLUME;
            }
        } else {
            currentGesture = GESTURE_PROGRESS;
            gestureTimer.sendEmptyMessage(MESSAGE_FADE_OUT);
            pause();
        }
    }

    private void unregisterFastForward2xEvent() {
        // Cancels a pending 2x and, if 2x is on, turns it off.
        if (fastForward2xReady) {
            handler.removeCallbacks(fastForward2xRunnable);
            fastForward2xReady = false;
            if (fastForward2xEnabled) {
                disableFastForward2x();
            }
        }
    }

    /**
     * Counts down on the main looper: each message lowers the count and adds 1000 to the ring.
     * From 5 it takes five ticks to reach 0, and the sixth message, about 6 s after start, opens
     * the next episode; no message follows playNext.
     */
    public class AutoPlayNextHandler extends Handler {

        static final int MESSAGE_COUNT_DOWN = 1;
        static final int DELAY = 1000;
        static final int COUNT_DOWN_TEXT_SIZE = 20;

        private TextView countDownText;
        private CircularProgressIndicator progressIndicator;
        private int countdown;
        private int progress;
        private String countdownString;
        private ForegroundColorSpan colorSpan;
        private AbsoluteSizeSpan sizeSpan;

        public AutoPlayNextHandler(Context context, Looper looper) {
            super(looper);
            countdown = 5;
            progress = 0;
            countdownString = context.getString(R.string.player_controller_auto_play_next_notice);
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent));
            sizeSpan = new AbsoluteSizeSpan(COUNT_DOWN_TEXT_SIZE, true);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MESSAGE_COUNT_DOWN == msg.what) {
                if (countdown > 0) {
                    progress += 1000;
                    setCountdownText(--countdown, progress);
                    sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, DELAY);
                } else {
                    playNext();
                }
            }
        }

        private int getCountdown() {
            return countdown;
        }

        private void playNext() {
            // Opens the next sn in the activity matching its orientation, flagged as auto-play; it
            // does nothing without video data.
            VideoData videoData = videoViewModel.getVideoData();
            if (null == videoData) {
                return;
            }
            boolean isNextVideoPortrait = Static.isPortraitVideo(AnimeController.this.context, videoData.nextSn);
            Class<?> activityClass = isNextVideoPortrait ? PortraitVideoActivity.class : VideoActivity.class;
            Intent intent = new Intent(AnimeController.this.context, activityClass);
            intent.putExtra("sn", videoData.nextSn);
            intent.putExtra("from_auto_play", true);
            AnimeController.this.context.startActivity(intent);

            // a portrait episode opens in its own activity, so the current one is closed
            if (isNextVideoPortrait) {
                if (AnimeController.this.context instanceof VideoActivity) {
                    OrientationManager.unlockOrientation((VideoActivity) AnimeController.this.context);
                    ((VideoActivity) AnimeController.this.context).finish();
                }
            }
        }

        private void setCountDownTextView(TextView countdownText) {
            this.countDownText = countdownText;
        }

        private void setCountdownText(int countdown) {
            setCountdownText(countdown, progress);
        }

        private void setCountdownText(int countdown, int progress) {
            // The number's first occurrence in the formatted text gets a 20 dp size and the accent
            // colour, and the ring animates to the given progress.
            String text = String.format(countdownString, countdown);
            String targetString = String.valueOf(countdown);
            int start = text.indexOf(targetString);
            int end = start + targetString.length();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(sizeSpan, start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            if (countdown >= 0) {
                progressIndicator.setProgressCompat(progress, true);
            }
            countDownText.setText(spannableString);
        }

        private void setProgressIndicator(CircularProgressIndicator progressIndicator) {
            // Resets the ring to 0 without animation.
            this.progressIndicator = progressIndicator;
            progressIndicator.setProgressCompat(0, false);
        }

        private void startCountdown() {
            sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, DELAY);
        }

        private void stopCountdown() {
            removeMessages(MESSAGE_COUNT_DOWN);
        }
    }

    /**
     * Closes the list first; picking the current speed does nothing. Otherwise the speed is saved,
     * playback resumed and the checkmarks moved.
     */
    public class PlaySpeedItemClickListener implements View.OnClickListener {

        private void updateItemList(float speed) {
            for (int i = 0; i < viewBinding.playSpeedList.getChildCount(); i++) {
                View item = (FrameLayout) viewBinding.playSpeedList.getChildAt(i);
                float itemSpeed = (Float) item.getTag();
                item.findViewById(R.id.checkbox).setVisibility(itemSpeed == speed ? VISIBLE : GONE);
            }
        }

        @Override
        public void onClick(View view) {
            togglePlaySpeedList();
            float speed = (Float) view.getTag();
            if (speed == currentPlaySpeed) {
                return;
            }

            setPlaySpeed(speed);
            AnimeController.this.resume();
            updateItemList(speed);
        }
    }

    /**
     * Counts played seconds on the main looper. MESSAGE_ELAPSE reschedules itself each second and
     * calls videoView.elapse() every 60 s; MESSAGE_COUNT_WATCH and MESSAGE_ACG_QUIZ each fire once
     * at their threshold.
     */
    public class ElapseTimer extends Handler {

        static final int MESSAGE_ELAPSE = 1;
        static final int MESSAGE_COUNT_WATCH = 2;
        static final int MESSAGE_ACG_QUIZ = 3;

        static final int DELAY = 1000;

        /**
         * The duration of a valid watch.
         */
        static final long VALID_WATCH_THRESHOLD = 15 * 1000 * 60;

        /**
         * The duration for the application to send acquire message for qualifying ACG quiz.
         */
        static final long ACG_QUIZ_THRESHOLD = 15 * 1000 * 60;

        /**
         * Whole seconds counted since the last reset.
         */
        private int playedTime = 0;

        /**
         * Seconds since the last elapse report.
         */
        private int reportTime = 0;

        /**
         * Flag to record watch count.
         */
        private boolean hasRecordWatchCount;

        /**
         * Starts true when the quiz is done or already qualified, so startTimer schedules no quiz
         * message.
         */
        private boolean hasQualifyAcgQuiz;

        public ElapseTimer(Looper looper) {
            super(looper);
            hasRecordWatchCount = false;
            hasQualifyAcgQuiz = verifyAcgQuizQualification();
        }

        private long getPlayedTime() {
            // Converts seconds to milliseconds, the unit startTimer subtracts from the thresholds.
            return playedTime * 1000;
        }

        private boolean hasRecordWatchCount() {
            return hasRecordWatchCount;
        }

        private void handleACGQuizMessage() {
            onAcgQuizQualified();
            hasQualifyAcgQuiz = true;
        }

        private void handleElapseMessage() {
            // A delivery is dropped when another MESSAGE_ELAPSE is queued, so repeated startTimer
            // calls leave a single once-per-second chain.
            if (hasMessages(MESSAGE_ELAPSE)) {
                return;
            }

            ++playedTime;
            ++reportTime;

            if (reportTime % 60 == 0) {
                videoView.elapse();
                reportTime = 0;
            }

            sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
        }

        private void handleWatchCountMessage() {
            // Same duplicate check. The watch is marked counted even when review prompts are off,
            // so it is never scheduled again.
            if (hasMessages(MESSAGE_COUNT_WATCH)) {
                return;
            }

            if (prefs.getBoolean("show_app_review", true)) {
                incrementAnimeWatchCount();
            }

            hasRecordWatchCount = true;
        }

        private void resetPlayedTime() {
            playedTime = 0;
            reportTime = 0;
        }

        @Override
        public void handleMessage(Message msg) {

            int message = msg.what;
            switch (message) {
                case MESSAGE_ELAPSE:
                    handleElapseMessage();
                    break;
                case MESSAGE_COUNT_WATCH:
                    handleWatchCountMessage();
                    break;
                case MESSAGE_ACG_QUIZ:
                    handleACGQuizMessage();
                    break;
            }

        }

        private boolean verifyAcgQuizQualification() {
            boolean hasFinishedQuiz = prefs.getBoolean("acg_quiz_done", false);
            boolean hasQualifiedPlayer = prefs.getBoolean("acg_quiz_qualified", false);

            return hasFinishedQuiz || hasQualifiedPlayer;
        }

    }

    /**
     * Counts media seconds: ticks come every 1000 / speed ms, for example 666 ms at 1.5x, and each
     * tick refreshes the seek bar. A tick is dropped while another is queued.
     */
    public class PlayTimer extends Handler {

        static final int MESSAGE_PLAY = 2;
        static final int DELAY = 1000;

        /**
         * Whole seconds, set from the playback position by seekTo and updateLastPosition.
         */
        private long currentTime = 0;

        public PlayTimer(Looper looper) {
            super(looper);
        }

        private long getCurrentTime() {
            return currentTime * 1000;
        }

        private void resetCurrentTime() {
            currentTime = 0;
        }

        private void setCurrentTime(long currentTimeMs) {
            currentTime = currentTimeMs / 1000;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!hasMessages(MESSAGE_PLAY) && MESSAGE_PLAY == msg.what) {
                currentTime += 1;
                setProgress();
                sendEmptyMessageDelayed(MESSAGE_PLAY, (long) (1000f / currentPlaySpeed));
            }
        }
    }

    /**
     * Here MESSAGE_FADE_OUT means one drag-to-seek step; showProgressWidget posts the next one.
     */
    public class GestureTimer extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FADE_OUT:
                    showProgressWidget();
                    break;
            }
        }

    }

    /**
     * Handles timed hides of the overlay, progress refreshes, and hiding the unlock notice.
     */
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
            switch (message) {
                case MESSAGE_FADE_OUT:
                    hide();
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    // With updated at 12,340 ms the next refresh comes 660 ms later.
                    long updated = setProgress();
                    if (!dragging && isControlOverlayShown) {
                        // while playing normally, update again at the next full second
                        if (player.isReady() && player.getPlayWhenReady() &&
                                player.getPlaybackState() == Player.STATE_READY) {
                            sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000 - (updated % 1000));
                        }
                    }
                    break;
                case MESSAGE_HIDE_UNLOCK_UI:
                    hideUiUnlockNotice();
                    break;
            }
        }

    }

    /**
     * onDown returns true so the detector keeps the gesture and goes on to report taps.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        // tapped zones, 0: left, 1: center, 2: right
        private static final int TAPPED_ZONE_LEFT = 0;
        private static final int TAPPED_ZONE_CENTER = 1;
        private static final int TAPPED_ZONE_RIGHT = 2;
        private static final float ZONE_PARTITION = .25f;

        private UiHandler forwardTimer;
        private UiHandler rewindTimer;

        private Animator.AnimatorListener playPauseAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                viewBinding.playPauseZoneButton.removeAnimatorListener(this);
                viewBinding.playPauseZoneButton.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

        };

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Ignore taps while the tutorial is shown.
            if (isPlayerTutorialViewShown) {
                return true;
            }

            // A tap while the episode view is shown closes it.
            if (episodeShowing) {
                hideEpisodeView();
                isDanmakuClicked = false;
                return true;
            }

            if (videoViewModel.isUiLockEnabled() && isOrientationLandscape()) {
                showUiUnlockNotice();
                hideUnlockUiNotice(3000);
                return true;
            }

            if (!isControlOverlayShown) {
                boolean isDanmakuViewVisible = danmakuView.getVisibility() == VISIBLE;
                show(isDanmakuViewVisible ? 5000 : DEFAULT_TIMEOUT);
            } else {
                if (isDanmakuClicked) {
                    delayHideControlOverlay(5000);
                } else {
                    hide();
                }
            }

            isDanmakuClicked = false;
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isPlayerTutorialViewShown) {
                return true;
            }

            // If Ui lock is enabled, then ignore double click.
            if (videoViewModel.isUiLockEnabled()) {
                return true;
            }

            switch (getTabbedZone(e)) {
                case TAPPED_ZONE_RIGHT:
                    onForwardZoneTapped();
                    break;
                case TAPPED_ZONE_CENTER:
                    onPlayPauseZoneTapped();
                    break;
                case TAPPED_ZONE_LEFT:
                    onRewindZoneTapped();
                    break;
            }

            return true;
        }

        private void onForwardZoneTapped() {
            // Flashes the zone and its animation, then clicks the forward button so onClick does
            // the 10 s seek and overlay timeout.
            showForwardZone(viewBinding.forwardZoneView, viewBinding.forwardZoneButton);
            viewBinding.forwardZoneView.setPressed(true);
            viewBinding.forwardZoneView.setPressed(false);
            viewBinding.forwardZoneButton.setVisibility(VISIBLE);
            viewBinding.forwardZoneButton.playAnimation();
            viewBinding.forwardButton.performClick();
        }

        private void onPlayPauseZoneTapped() {
            // 增加 animation 顯示
            viewBinding.playPauseZoneButton.setVisibility(VISIBLE);
            viewBinding.playPauseZoneButton.setAnimation(isPlaying() ? R.raw.pause : R.raw.play);

            viewBinding.playPauseZoneButton.addAnimatorListener(playPauseAnimatorListener);
            viewBinding.playPauseZoneButton.playAnimation();

            viewBinding.playButton.performClick();
        }

        private void onRewindZoneTapped() {
            showRewindZone(viewBinding.rewindZoneView, viewBinding.rewindZoneButton);
            viewBinding.rewindZoneView.setPressed(true);
            viewBinding.rewindZoneView.setPressed(false);
            viewBinding.rewindZoneButton.setVisibility(VISIBLE);
            viewBinding.rewindZoneButton.playAnimation();
            viewBinding.rewindButton.performClick();
        }

        private void showForwardZone(View... views) {
            // The handler is created on first use and keeps those views; each tap cancels the
            // pending hide, so rapid taps keep the zone visible until 500 ms after the last one.
            if (null == forwardTimer) {
                forwardTimer = new UiHandler(Looper.getMainLooper(), views);
            }
            forwardTimer.removeMessages(UiHandler.MESSAGE_HIDE_UI);
            forwardTimer.showUI(500);
        }

        private void showRewindZone(View... views) {
            if (null == rewindTimer) {
                rewindTimer = new UiHandler(Looper.getMainLooper(), views);
            }
            rewindTimer.removeMessages(UiHandler.MESSAGE_HIDE_UI);
            rewindTimer.showUI(500);
        }

        private int getTabbedZone(MotionEvent e) {
            // Compares raw screen X with the display width: on 2400 px, x < 600 is left, x > 1800
            // is right, and the rest is center.
            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            float zonePartition = screenWidth * ZONE_PARTITION;

            float xAxis = e.getRawX();

            if (xAxis < zonePartition) {
                return TAPPED_ZONE_LEFT;
            }

            if (xAxis > screenWidth - zonePartition) {
                return TAPPED_ZONE_RIGHT;
            }

            return TAPPED_ZONE_CENTER;
        }

        /**
         * Fades its views in over 200 ms and, for a positive delay, fades them out over 300 ms
         * after the delay before setting them GONE.
         */
        public class UiHandler extends Handler {
            static final int MESSAGE_HIDE_UI = 1;
            static final int DEFAULT_DURATION = 500;

            private View[] views;

            public UiHandler(Looper looper, View... views) {
                super(looper);
                this.views = views;
            }

            public void showUI(int delay) {
                for (View view : views) {
                    view.setVisibility(VISIBLE);
                    view.animate().alpha(1.0f).setDuration(200);
                }

                if (delay > 0) {
                    sendEmptyMessageDelayed(MESSAGE_HIDE_UI, delay);
                }
            }

            public void hideUI() {
                for (View view : views) {
                    view.animate().alpha(0.0f)
                            .setDuration(300)
                            .withEndAction(() -> view.setVisibility(GONE));
                }
            }

            @Override
            public void handleMessage(Message msg) {
                if (MESSAGE_HIDE_UI == msg.what) {
                    hideUI();
                }
            }
        }
    }

}
