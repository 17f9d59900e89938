/*
 * Drives the on-screen controls of a watch-party video player. It inflates the controller layout
 * and turns taps, seek-bar drags and swipes into calls on the shared PlayerManager. It keeps the
 * overlay, both danmaku layers, the chat frame and the end-of-video panel in step with player
 * callbacks. Player and party callbacks arrive through the PlayerManager and PartyManager listener
 * interfaces, registered in attachTo, and through EventBus subscriptions tied to window
 * attachment. Four main-looper Handlers share the controller's fields: MessageHandler fades the
 * overlay, PlayTimer runs a play clock, ElapseTimer counts watched seconds, and
 * AutoPlayNextHandler counts down to the next episode. updateController rebinds everything for the
 * current orientation and playback state.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.HttpDataSource;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import tw.com.lanvotix.android.animad.DanmakuFilterFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PartyPlayerControllerBinding;
import tw.com.lanvotix.android.animad.databinding.PlaySpeedListItemBinding;
import tw.com.lanvotix.android.animad.databinding.ResolutionItemBinding;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.party.PartyManager;
import tw.com.lanvotix.android.animad.party.model.ConnectionState;
import tw.com.lanvotix.android.animad.party.model.JoinState;
import tw.com.lanvotix.android.animad.party.model.PartyMessage;
import tw.com.lanvotix.android.animad.party.model.PartyNoticeState;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyChatDanmakuViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyChatViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyVideoDanmakuViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyViewModel;
import tw.com.lanvotix.android.animad.player.BaseController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.PlayerTutorialView;
import tw.com.lanvotix.android.animad.player.TrackResolutionIndexMapper;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuView;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditEvent;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.CastMediaRouteDialogFactory;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.LoadingDialogDarkFragment;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.util.WifiReceiver;
import tw.com.lanvotix.android.animad.view.WatermarkView;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;

/**
 * Implements every listener role itself, so one object receives clicks, seek-bar changes, raw
 * touches, player and party callbacks, picture-in-picture transitions, danmaku clicks and chat
 * sends. All of them mutate the same overlay flags and view binding.
 */
public class PartyController extends BaseController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, PlayerManager.Listener, PartyManager.Listener, PartyActivity.PIPEventListener, IDanmakuView.OnDanmakuClickListener, PartyDanmakuEditor.Listener {
    /**
     * Milliseconds the overlay stays up before MESSAGE_FADE_OUT hides it. Callers pass 0 to show
     * or delayHideControlOverlay instead when the overlay must stay until closed explicitly.
     */
    public static final int DEFAULT_TIMEOUT = 3000;
    private static final int ANIMATION_DURATION = 600;
    private static final int ANIMATION_DURATION_DANMAKU_VIEW = 200;
    /**
     * Seek step in milliseconds that onClick adds to or subtracts from the current position for
     * the forward and rewind buttons and zones.
     */
    public static final int FORWARD_REWIND_ADJUST_INTERVAL = 10000;
    /**
     * Sentinel index meaning "let the player choose the track". It is stored in the preference and
     * used as the tag of the automatic row in the resolution popup, and createResolutionItem
     * treats only indexes above it as real tracks.
     */
    public static final int RESOLUTION_ADAPTIVE = -1;
    /**
     * Default read from the preference when nothing was saved. It lies below RESOLUTION_ADAPTIVE,
     * so the range checks in the setup*SelectedTrack methods turn it into adaptive selection.
     */
    public static final int RESOLUTION_INDEX_UNDEFINED = -2;
    private static final int RESOLUTION_1080P = 1080;
    /**
     * Seek-bar resolution: progress runs 0..1000 and maps linearly to the duration. For example,
     * 30000 ms of a 120000 ms video gives 1000 * 30000 / 120000 = 250.
     */
    private static final long MAX_PROGRESS = 1000;
    /**
     * The what-codes for the controller's own handler. MessageHandler acts on FADE_OUT by hiding
     * the overlay and on SHOW_PROGRESS by redrawing the bar and re-posting itself.
     */
    private static final int MESSAGE_FADE_OUT = 1;
    private static final int MESSAGE_SHOW_PROGRESS = 2;
    private static final int MESSAGE_HIDE_PROGRESS = 3;
    /**
     * Gesture classes stored in currentGesture. detectGesture picks one on the first large enough
     * move after ACTION_DOWN, and later moves in the same touch keep that class.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_PROGRESS = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_VOLUME = 3;
    /**
     * Upper bound that ACTION_DOWN resets progressDelay to at the start of every touch.
     */
    private static final int MAX_PROGRESS_DELAY = 500;
    private static final int MIN_PROGRESS_DELAY = 20;
    /**
     * Brightness scale of the system setting. showBrightnessWidget keeps currentBrightness within
     * 1..255 and divides by this to get the 0..1 window brightness.
     */
    private static final int MAX_BRIGHTNESS = 255;
    public static final String KEY_PREFER_RESOLUTION_INDEX = "prefer_resolution_index";
    /**
     * Error code from the mute request that selects the "already muted" toast rather than the
     * generic failure toast.
     */
    private static final int MUTE_DANMAKU_ALREADY_MUTED_ERROR = 2;
    /**
     * Value sent as the "class" parameter of the mute request.
     */
    private static final int MUTE_DANMAKU_PARAM_CLASS_BLOCK = 2;

    /**
     * End-of-video panel states consumed by bindPlayerEndStateCenterLayout. NOT_SET is resolved on
     * first use into DEFAULT, AUTO_PLAY_NEXT or ASK_FOR_BREAK, and READY resets it to NOT_SET so
     * every ending decides afresh.
     */
    private static final int END_STATE_DEFAULT = 0;
    private static final int END_STATE_AUTO_PLAY_NEXT = 1;
    private static final int END_STATE_AUTO_PLAY_NEXT_CANCELLED = 2;
    private static final int END_STATE_ASK_FOR_BREAK = 3;
    private static final int END_STATE_NOT_SET = -1;
    private BahamutAccount bahamut;
    private SharedPreferences prefs;
    private VideoViewModel videoViewModel;
    private PartyViewModel partyViewModel;
    private PartyVideoDanmakuViewModel danmakuViewModel;
    private PartyChatViewModel chatViewModel;
    private PartyChatDanmakuViewModel chatDanmakuViewModel;
    private ElapseTimer elapseTimer;
    private PlayTimer playTimer;
    private PartyPlayerControllerBinding viewBinding;
    private long videoSn;
    private float currentPlaySpeed;
    private AnimatorSet animatorSet;
    private AnimeListener animeListener;
    private PlayerManager player;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private boolean dragging;
    private int state;
    private int orientation;
    private boolean episodeShowing;
    private long lastPosition;
    private boolean isControlOverlayShown; // 控制列是否顯示
    private boolean isDelayHideControlOverlay; // 是否運作 delay hide control overlay 的 timer
    private boolean isDanmakuSettingViewShown;
    private boolean isDanmakuClicked; // 有點擊到彈幕
    /**
     * True from an ACTION_DOWN near the chat frame's top edge until ACTION_UP, letting resizeChat
     * keep resizing after the finger leaves the edge region.
     */
    private boolean isResizingChat = false;
    private WatermarkView watermarkView;
    private GestureDetector gestureDetector;
    private GestureListener gestureListener;
    private AnimadDanmakuView danmakuView;
    private AnimadDanmakuView chatDanmakuView;
    private PartyVideoView videoView;
    private AudioManager audioManager;
    /**
     * One of the GESTURE_* codes for the current touch. It is reset to GESTURE_NONE on
     * ACTION_DOWN.
     */
    private int currentGesture;
    private int deltaProgress;
    private int currentBrightness;
    /**
     * Touch anchor recorded on ACTION_DOWN. detectGesture compares the total displacement (deltaX,
     * deltaY) from it against threshold.
     */
    private float startX;
    private float startY;
    private float deltaX;
    private float deltaY;
    /**
     * Y of the last accepted move sample. It advances only when a sample passes the too-small and
     * too-large filters, so skipped small moves accumulate into the next accepted step.
     */
    private float motionY;
    private int deviceWidth;
    private int deviceHeight;
    private int progressDelay;
    /**
     * Gesture threshold in pixels, 24 dp converted in init. Both the classification in
     * detectGesture and the per-sample filters in onTouch are expressed in multiples of it.
     */
    private int threshold;
    private boolean isVolumeBrightnessGestureEnabled;
    /**
     * Display cutout inset from DeviceHelper. applyDisplayCutoutPadding adds it on both sides of
     * the bars only in full-screen landscape.
     */
    private int cutoutPadding;
    /**
     * Danmaku chosen by the last onDanmakuClick. The report and mute actions read it, and both
     * guard against null.
     */
    private DanmakuData selectedDanmaku;
    private PlayerTutorialView playerTutorialView;
    private boolean isPlayerTutorialViewShown;
    private boolean has1080p;
    private boolean hasRecordWatch;
    private boolean hasNextVolume;
    /**
     * Whether track selection is currently left to the player. setup*SelectedTrack and the
     * toggle*Resolution methods keep it in sync, and setupResolutionPopup uses it to pick the
     * checked row and button label.
     */
    private boolean currentAdaptive;
    private boolean shouldShowVideoScaleButton;
    private PartyDanmakuSettingView danmakuSettingView;
    private PartyActivity activity;
    /**
     * Recomputed from the PartyManager on every bindLandscapeLayout. It also gates the play-speed
     * button in updateController's READY branch.
     */
    private boolean isHost = false;
    private AutoPlayNextHandler autoPlayNextHandler;
    /**
     * Current END_STATE_* value. It is saved into and restored from VideoViewModel across
     * instance-state saves, so a recreated controller rebuilds the same end panel.
     */
    private int currentEndState;
    /**
     * Converts between raw track indexes of the player and the sorted order shown in the popup.
     * setupResolutionPopup rebuilds it whenever it no longer matches the current track group or
     * cast playlist.
     */
    private TrackResolutionIndexMapper resolutionIndexMapper;
    /**
     * Raw-pixel sizes used by resizeChat: how close to the chat frame's top edge a touch must
     * start, and the allowed height range.
     */
    private int touchRegionThreshold = 60;
    private int minHeight = 110;
    private int maxHeight = 640;
    private PartyChatAdapter chatAdapter;
    /**
     * Both handlers use the no-argument Handler constructor, so they are bound to the looper of
     * the thread that constructs the controller.
     */
    private final Handler gestureTimer = new GestureTimer();
    private final Handler handler = new MessageHandler();

    /**
     * The only constructor that calls init. The context must be a PartyActivity and the danmaku
     * and video views must be non-null, because init and setListeners use them immediately.
     */
    public PartyController(@NonNull Context context, AnimadDanmakuView danmakuView, AnimadDanmakuView chatDanmakuView, PartyVideoView videoView) {
        super(context);
        this.danmakuView = danmakuView;
        this.chatDanmakuView = chatDanmakuView;
        this.videoView = videoView;
        init();
    }

    /**
     * Does not call init, so viewBinding, player, the view models and timers stay unset.
     */
    public PartyController(Context context) {
        super(context);
    }

    /**
     * Order matters here. prefs must exist before ElapseTimer is built, because its constructor
     * reads quiz flags from it. viewBinding must be inflated before setListeners. updateController
     * runs last because it reads nearly every field set above.
     */
    private void init() {
        this.activity = (PartyActivity) getContext();
        bahamut = BahamutAccount.getInstance(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        elapseTimer = new ElapseTimer(Looper.getMainLooper());
        playTimer = new PlayTimer(Looper.getMainLooper());
        videoViewModel = new ViewModelProvider(activity).get(VideoViewModel.class);
        partyViewModel = new ViewModelProvider(activity).get(PartyViewModel.class);
        danmakuViewModel = new ViewModelProvider(activity).get(PartyVideoDanmakuViewModel.class);
        chatViewModel = new ViewModelProvider(activity).get(PartyChatViewModel.class);
        chatDanmakuViewModel = new ViewModelProvider(activity).get(PartyChatDanmakuViewModel.class);
        // The player comes from the activity-scoped VideoViewModel, so this controller drives the
        // same PlayerManager instance the rest of the activity sees.
        player = videoViewModel.getPlayerManager();

        // The layout is inflated without a parent and then added as this view's child, so the
        // controller's own bounds hold the overlay.
        viewBinding = PartyPlayerControllerBinding.inflate(LayoutInflater.from(getContext()));
        addView(viewBinding.getRoot());

        setListeners();

        viewBinding.castButton.setDialogFactory(new CastMediaRouteDialogFactory());

        viewBinding.progressBar.setMax((int) MAX_PROGRESS);
        viewBinding.toggleDanmakuButton.setChecked(chatDanmakuViewModel.isShowDanmaku());
        viewBinding.playerPipButton.setVisibility(activity.isPIPEnabled() ? VISIBLE : GONE);

        // Playback speed always starts at 1x here, and both danmaku view models are told the same
        // speed so their timing matches the player.
        currentPlaySpeed = 1f;

        viewBinding.playSpeedButton.setText(
                activity.getString(R.string.player_controller_play_speed, new DecimalFormat("#.##").format(currentPlaySpeed)));
        danmakuViewModel.setPlaySpeed(currentPlaySpeed);
        chatDanmakuViewModel.setPlaySpeed(currentPlaySpeed);
        episodeShowing = false;
        isControlOverlayShown = true;
        isPlayerTutorialViewShown = false;
        isDelayHideControlOverlay = false;
        isDanmakuSettingViewShown = false;
        isDanmakuClicked = false;
        // The scale button is offered only when the device aspect ratio is not exactly 1.7777778f.
        // bindLandscapeLayout reads this flag.
        shouldShowVideoScaleButton = (videoView.getDeviceAspectRatio() != 1.7777778f);
        // Starting in STATE_IDLE makes the first updateController call show the loading indicator.
        state = Player.STATE_IDLE;
        orientation = getResources().getConfiguration().orientation;
        lastPosition = 0;
        isVolumeBrightnessGestureEnabled = prefs.getBoolean("prefs_enable_volume_brightness_gesture", false);
        cutoutPadding = DeviceHelper.getDisplayCutoutPadding(activity);
        has1080p = false;
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(activity, gestureListener);
        threshold = Static.dp2px(activity, 24);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // May be -1 when the system setting cannot be read. showBrightnessWidget then adds its
        // step and clamps to at least 1, so the window brightness never goes to zero.
        currentBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        viewBinding.chatList.setLayoutManager(linearLayoutManager);

        chatAdapter = new PartyChatAdapter();

        // Stable ids let RecyclerView keep item views across data refreshes, which requires the
        // adapter to return a unique id per chat item.
        chatAdapter.setHasStableIds(true);

        chatAdapter.setChatData(chatViewModel.getChats());

        // Binds the initial layout for the orientation read above, with state IDLE.
        updateController();
    }

    /**
     * Nearly every button routes to the single onClick below, which dispatches on view id. Touches
     * on the root go to onTouch for gesture handling.
     */
    private void setListeners() {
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
        viewBinding.skipNextButton.setOnClickListener(this);
        viewBinding.settingButton.setOnClickListener(this);
        viewBinding.toggleDanmakuButton.setOnClickListener(this);
        viewBinding.editDanmakuButton.setOnClickListener(this);
        viewBinding.fullscreenButton.setOnClickListener(this);
        viewBinding.videoScaleButton.setOnClickListener(this);
        viewBinding.rewindButton.setOnClickListener(this);
        viewBinding.forwardButton.setOnClickListener(this);
        viewBinding.playButton.setOnClickListener(this);
        viewBinding.reportDanmakuButton.setOnClickListener(this);
        viewBinding.muteDanmakuButton.setOnClickListener(this);
        viewBinding.getRoot().setOnTouchListener(this);
        chatDanmakuView.setOnDanmakuClickListener(this);
        activity.setPIPEventListener(this);
        viewBinding.danmakuEditor.setListener(this);

        // Both values are captured once, when the listeners are set, and are not re-read on later
        // drags. getBottom reflects whatever layout the frame has at this moment.
        int defaultHeight = Static.dp2px(context, 400f);
        int defaultBottom = viewBinding.chatListFrame.getBottom();
        viewBinding.chatListFrame.setOnDragListener((view, event) -> handleChatDragEvent(defaultHeight, defaultBottom, view, event));
    }

    /**
     * Resets the watched-seconds counter on each attach so elapsed time is counted per attachment,
     * then registers with the player and party manager.
     */
    @Override
    public void attachTo(ViewGroup viewGroup) {
        super.attachTo(viewGroup);
        elapseTimer.resetPlayedTime();
        registerListeners();
    }

    /**
     * Clears every pending message on all handlers so no delayed hide, tick or countdown runs
     * after detach. Dropping autoPlayNextHandler lets prepareAutoPlayNext start a fresh countdown
     * later.
     */
    @Override
    public void detach() {
        super.detach();

        // Mirrors registerListeners, which only adds the listener when the player is ready.
        if (player.isReady()) {
            player.removeListener(this);
        }

        stopTimer();
        playTimer.removeCallbacksAndMessages(null);
        elapseTimer.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        gestureTimer.removeMessages(1);

        if (autoPlayNextHandler != null) {
            autoPlayNextHandler.removeCallbacksAndMessages(null);
            autoPlayNextHandler = null;
        }
    }

    /**
     * EventBus subscriptions live exactly as long as the view is attached to a window. The onEvent
     * methods below run on the main thread.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores the end state kept in the activity-scoped VideoViewModel, which outlives view
     * recreation, so a rotated screen shows the same end panel.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
        currentEndState = videoViewModel.getCurrentEndState();
    }

    /**
     * Stores the end state before the view state is saved. This pairs with onRestoreInstanceState.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        videoViewModel.setCurrentEndState(currentEndState);
        return super.onSaveInstanceState();
    }

    // 將發送彈幕設定為讀取完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuEditEvent event) {
        // After a danmaku is sent, playback is toggled. The editor flow pauses the video, so this
        // normally resumes it.
        switch (event.id) {
            case "animad.event.SEND_DANMAKU_SUCCESS":
                togglePlay();
                break;
        }
    }

    /**
     * Closing the danmaku filter toggles playback in the same way as a successful send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuFilterFragment.Event event) {
        switch (event.id) {
            case "animad.event.DANMAKU_FILTER_CLOSE":
                togglePlay();
                break;
        }
    }

    /**
     * Maps PlayerManager event ids 0 and 1 to previous and next episode. Other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerManager.Event event) {
        switch (event.getId()) {
            case 0:
                skipToPreviousVideo();
                break;
            case 1:
                skipToNextVideo();
                break;
        }
    }

    /**
     * A danmaku source toggle saves the flag in the view model, shows a blocking loading dialog
     * and refetches. hideDanmakuLoading dismisses that dialog by its tag.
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

    /**
     * Any Wi-Fi event hides the cast entry, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiReceiver.Event event) {
        viewBinding.castButtonLayout.setVisibility(GONE);
    }

    public boolean isPartyNoticeShown() {
        return viewBinding.partyNoticeMask.getVisibility() == VISIBLE;
    }

    /**
     * Waits 2000 ms and then lets onPlaybackEndCheck decide. The end is declared only if the
     * duration is still unknown, meaning no follow-up media has loaded.
     */
    private void movePlayerToStateEndIfNoFollowUpMediaIsBeingPlayed() {
        handler.postDelayed(this::onPlaybackEndCheck, 2000);
    }

    /**
     * The speed list and resolution list never show together: opening one hides the other first.
     */
    private void togglePlaySpeedList() {
        if (viewBinding.playSpeedList.getVisibility() != VISIBLE) {
            hideResolutionList();
            showPlaySpeedList();
        } else {
            hidePlaySpeedList();
        }
    }

    private void toggleResolutionPopup() {
        if (viewBinding.resolutionList.getVisibility() != VISIBLE) {
            hidePlaySpeedList();
            showResolutionList();
        } else {
            hideResolutionList();
        }
    }

    /**
     * Defaults to true, so auto-play-next is on unless the user turned it off in preferences.
     */
    private boolean isAutoPlayNextEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefs_enable_auto_play_next", true);
    }

    /**
     * Creates the countdown only if there is a next episode and none is running, so rebinding the
     * end panel does not restart a live countdown. It shows the initial count at once, and the
     * first tick follows after one second.
     */
    private void prepareAutoPlayNext() {
        if (hasNextVolume && autoPlayNextHandler == null) {
            autoPlayNextHandler = new AutoPlayNextHandler(activity, Looper.getMainLooper());

            int countdown = autoPlayNextHandler.getCountdown();

            autoPlayNextHandler.setProgressIndicator(viewBinding.playNextCountdownProgress);

            autoPlayNextHandler.setCountDownTextView(viewBinding.playerAutoPlayNextCountdownText);

            autoPlayNextHandler.setCountdownText(countdown);

            autoPlayNextHandler.startCountdown();
        }
    }

    /**
     * Stops pending ticks and drops the handler, so a later prepareAutoPlayNext counts down from 5
     * again.
     */
    private void stopAutoPlayNextCountdown() {
        if (autoPlayNextHandler != null) {
            autoPlayNextHandler.stopCountdown();
            autoPlayNextHandler = null;
        }
    }

    /**
     * Danmaku timestamps are kept on a speed-adjusted time base, so the player position is divided
     * by the speed. For example, 60000 ms at 2x gives danmaku time 30000.
     */
    public long getCurrentDanmakuTime() {
        return (long) (player.getCurrentPosition() / currentPlaySpeed);
    }

    /**
     * Returns -1 while the player is not ready. updateController's READY branch compares this with
     * the duration.
     */
    public long getCurrentPosition() {
        if (!player.isReady()) {
            return -1;
        }

        return player.getCurrentPosition();
    }

    /**
     * Marks that a timed hide is pending, which stops onPlaybackStateChanged's READY branch from
     * hiding the overlay immediately. Any earlier fade is cancelled. A timeout of 0 only cancels,
     * leaving the overlay up.
     */
    private void delayHideControlOverlay(long timeout) {
        isDelayHideControlOverlay = true;
        handler.removeMessages(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, timeout);
        }
    }

    /**
     * Slides the setting panel from half the controller width to the right edge. The animation
     * listener sets GONE at the end because the flag is already false.
     */
    private void hideDanmakuSettingView() {
        if (isDanmakuSettingViewShown) {
            isDanmakuSettingViewShown = false;
            show(DEFAULT_TIMEOUT);
            startDanmakuSettingViewAnimation(getMeasuredWidth() / 2, getMeasuredWidth());
        }
    }

    /**
     * Collapsed height is 40 dp. Height changes need requestLayout to take effect.
     */
    private void collapseChat() {
        viewBinding.chatListFrame.getLayoutParams().height = Static.dp2px(getContext(), 40f);
        viewBinding.chatListFrame.setVisibility(VISIBLE);
        viewBinding.chatListFrame.requestLayout();
    }

    private void expandChat() {
        viewBinding.chatListFrame.getLayoutParams().height = Static.dp2px(getContext(), 240f);
        viewBinding.chatListFrame.setVisibility(VISIBLE);
        viewBinding.chatListFrame.requestLayout();
    }

    // 依拖曳位置調整聊天列表高度
    private void resizeChat(View view, MotionEvent event) {
        // Resizing starts only when a touch lands within touchRegionThreshold px of the frame's
        // top, or continues one already started. On ACTION_MOVE the new height is bottom - rawY.
        // For example, bottom 900 and rawY 500 give 400, which is applied. rawY 850 gives 50,
        // below minHeight 110, so the height stays.
        int rawY = (int) event.getRawY();
        int top = view.getTop();
        int bottom = view.getBottom();
        if (isResizingChat || Math.abs(rawY - top) <= touchRegionThreshold) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isResizingChat = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isResizingChat = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newHeight = bottom - rawY;
                    if (newHeight >= minHeight && newHeight <= maxHeight) {
                        view.getLayoutParams().height = newHeight;
                        view.requestLayout();
                    }
                    break;
            }
        }
    }

    /**
     * Records the touch anchor, classifies the swipe and drives the brightness or volume widgets.
     * It forwards every event to both danmaku views so danmaku clicks still register. The return
     * value comes from the GestureDetector, which handles taps.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                motionY = y;
                // Every new touch starts unclassified, with the view size sampled now so later
                // percentages use the current dimensions.
                currentGesture = GESTURE_NONE;
                deltaProgress = 0;
                progressDelay = MAX_PROGRESS_DELAY;
                deviceWidth = getMeasuredWidth();
                deviceHeight = getMeasuredHeight();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger hides whichever widget the gesture was driving.
                switch (currentGesture) {
                    case GESTURE_BRIGHTNESS:
                        if (isVolumeBrightnessGestureEnabled) {
                            hideBrightnessWidget();
                        }
                        break;
                    case GESTURE_VOLUME:
                        if (isVolumeBrightnessGestureEnabled) {
                            hideVolumeWidget();
                        }
                        break;
                }

                gestureTimer.removeMessages(1);

                break;
            case MotionEvent.ACTION_MOVE:
                // While the tutorial is shown, moves are ignored for gestures but still forwarded
                // below.
                if (!isPlayerTutorialViewShown) {
                    // currentY is the step since the last accepted sample. During brightness or
                    // volume adjustment a step under threshold/2 is ignored, and any step over
                    // 2*threshold is dropped as a jump. With threshold 72 px, steps from 36 to 144
                    // px are used.
                    float currentY = y - motionY;
                    float absDeltaY = Math.abs(currentY);
                    boolean isTooSmall = (GESTURE_VOLUME == currentGesture || GESTURE_BRIGHTNESS == currentGesture) && absDeltaY < threshold / 2f;
                    boolean isTooLarge = absDeltaY > threshold * 2;

                    if (!isTooSmall && !isTooLarge) {
                        // deltaX and deltaY are total displacement from the anchor, used only for
                        // classification. motionY moves forward so the next step is measured from
                        // here.
                        deltaX = x - startX;
                        deltaY = y - startY;
                        motionY = y;
                        switch (currentGesture) {
                            case GESTURE_NONE:
                                detectGesture(x);
                                break;
                            // A horizontal swipe is classified as GESTURE_PROGRESS, but that class
                            // takes no action in this method.
                            case GESTURE_PROGRESS:
                                break;
                            case GESTURE_BRIGHTNESS:
                                if (isVolumeBrightnessGestureEnabled) {
                                    showBrightnessWidget(currentY);
                                }
                                break;
                            case GESTURE_VOLUME:
                                if (isVolumeBrightnessGestureEnabled) {
                                    showVolumeWidget(currentY);
                                }
                                break;
                            default:
                                detectGesture(x);
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }

        danmakuView.dispatchTouchEvent(motionEvent);
        chatDanmakuView.dispatchTouchEvent(motionEvent);

        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Leaves the gesture unclassified until either axis reaches threshold. A mostly vertical swipe
     * becomes brightness on the left half and volume on the right half. A horizontal swipe, or
     * equal movement on both axes, becomes progress.
     */
    private void detectGesture(float x) {
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);

        if (absDeltaX < threshold && absDeltaY < threshold) {
            return;
        }

        if (absDeltaX < absDeltaY) {
            if (x < deviceWidth / 2f) {
                currentGesture = GESTURE_BRIGHTNESS;
            } else {
                currentGesture = GESTURE_VOLUME;
            }
        } else {
            currentGesture = GESTURE_PROGRESS;
        }
    }

    /**
     * Turns a vertical step into a brightness change. Up, with negative currentY, brightens. For
     * example, -100 px on a 1000 px view gives -(-0.1 * 255) = 25, divided by 4 gives 6. A step
     * that rounds to 0 falls back to ±17, so small moves still register.
     */
    private void showBrightnessWidget(float currentY) {
        float percent = currentY / deviceHeight;
        int maxBrightness = MAX_BRIGHTNESS;
        int changeBrightness = (int) -(percent * maxBrightness);
        int gap = 4;
        changeBrightness = changeBrightness / gap;
        if (changeBrightness == 0) {
            if (currentY < 0) {
                changeBrightness = 17;
            } else {
                changeBrightness = -17;
            }
        }
        currentBrightness += changeBrightness;
        // Clamped to 1..255. The lower bound is 1, not 0, so the window is never set fully dark.
        if (currentBrightness <= 0) {
            currentBrightness = 1;
        } else if (currentBrightness > maxBrightness) {
            currentBrightness = maxBrightness;
        }

        // The value is applied to this window only through LayoutParams.screenBrightness in 0..1;
        // the system setting is left unchanged.
        float screenBrightness = currentBrightness / (float) maxBrightness;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = screenBrightness;
        activity.getWindow().setAttributes(layoutParams);

        // The widget appears only when the control overlay is hidden, so it never overlaps the
        // bars.
        viewBinding.brightnessWidgetSeekbar.setProgress((int) (screenBrightness * 100));
        if (viewBinding.brightnessWidgetSeekbar.getVisibility() == GONE && !isControlOverlayShown) {
            viewBinding.brightnessWidgetIcon.setVisibility(VISIBLE);
            viewBinding.brightnessWidgetSeekbar.setVisibility(VISIBLE);
        }
    }

    private void hideBrightnessWidget() {
        viewBinding.brightnessWidgetIcon.setVisibility(GONE);
        viewBinding.brightnessWidgetSeekbar.setVisibility(GONE);
    }

    /**
     * Uses the same scaling as brightness, but against the music stream's maximum. With max 15 and
     * a -100 px step on a 1000 px view, 1.5 truncates to 1 and 1/4 to 0, so the ±1 fallback
     * applies. Short drags therefore move the volume one unit per accepted step.
     */
    private void showVolumeWidget(float currentY) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float percent = currentY / deviceHeight;
        int changeVolume = (int) -(percent * maxVolume);
        int gap = 4;
        changeVolume = changeVolume / gap;
        if (changeVolume == 0) {
            if (currentY < 0) {
                changeVolume = 1;
            } else {
                changeVolume = -1;
            }
        }
        currentVolume += changeVolume;
        if (currentVolume < 0) {
            currentVolume = 0;
        } else if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        }
        // Flag 0 sets the volume without the system volume panel, since the seek bar widget below
        // shows it instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        viewBinding.volumeWidgetSeekbar.setProgress((int) (currentVolume / (float) maxVolume * 100));
        if (viewBinding.volumeWidgetSeekbar.getVisibility() == GONE && !isControlOverlayShown) {
            viewBinding.volumeWidgetIcon.setVisibility(VISIBLE);
            viewBinding.volumeWidgetSeekbar.setVisibility(VISIBLE);
        }
    }

    private void hideVolumeWidget() {
        viewBinding.volumeWidgetIcon.setVisibility(GONE);
        viewBinding.volumeWidgetSeekbar.setVisibility(GONE);
    }

    /**
     * Animates the setting view's x position. danmakuSettingAnimationListener disables the panel
     * during the slide and settles visibility from isDanmakuSettingViewShown.
     */
    private void startDanmakuSettingViewAnimation(int startX, int endX) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(danmakuSettingView, "x", startX, endX);
        objectAnimator.setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(danmakuSettingAnimationListener);
        objectAnimator.start();
    }

    /**
     * Picks the local video track. Logged-out users are pinned to the first 360-pixel-high track,
     * or adaptive if none exists. Logged-in users get their saved index, which
     * toggleLocalResolution stores as a raw track index. An index outside -1..trackCount-1 becomes
     * adaptive.
     */
    private void setupLocalSelectedTrack() {
        if (!player.isReady()) {
            return;
        }

        int trackIndex = RESOLUTION_INDEX_UNDEFINED;
        trackIndex = prefs.getInt(KEY_PREFER_RESOLUTION_INDEX, RESOLUTION_INDEX_UNDEFINED);
        TrackGroup trackGroup = player.getCurrentTracksGroup().getMediaTrackGroup();
        int trackCount = trackGroup.length;
        if (!bahamut.isLogged()) { // 尚未登入，鎖定 360p
            boolean is360pFound = false;
            for (int i = 0; i < trackGroup.length; ++i) {
                if (trackGroup.getFormat(i).height == 360) {
                    trackIndex = i;
                    is360pFound = true;
                    break;
                }
            }

            if (!is360pFound) {
                trackIndex = RESOLUTION_ADAPTIVE;
            }
        } else if (trackIndex < RESOLUTION_ADAPTIVE || trackIndex >= trackCount) { // 偏好值超出目前範圍，直接選取自動
            trackIndex = RESOLUTION_ADAPTIVE;
        }

        // Adaptive mode clears all overrides so the player chooses among tracks itself. The view
        // model records -1 instead of a height.
        currentAdaptive = (trackIndex == RESOLUTION_ADAPTIVE);
        if (currentAdaptive) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .build());
            videoViewModel.setCurrentResolution(RESOLUTION_ADAPTIVE);
        } else {
            // A fixed choice replaces any override with one pinned track and records its height.
            // toggleLocalResolution and setupResolutionPopup later find the checked row by this
            // height.
            Format format = trackGroup.getFormat(trackIndex);
            player.setTrackSelectionParameters(
                    player.getTrackSelectionParameters()
                            .buildUpon()
                            .clearOverrides()
                            .addOverride(new TrackSelectionOverride(trackGroup, trackIndex))
                            .build());
            videoViewModel.setCurrentResolution(format.height);
        }
    }

    /**
     * Same selection rules as the local version, but over the cast playlist entries. Only
     * currentAdaptive is derived; no track is applied here.
     */
    private void setupRemoteSelectedTrack() {
        int trackIndex = RESOLUTION_INDEX_UNDEFINED;
        trackIndex = prefs.getInt(KEY_PREFER_RESOLUTION_INDEX, RESOLUTION_INDEX_UNDEFINED);
        List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
        if (!bahamut.isLogged()) { // 尚未登入，鎖定 360p
            boolean is360pFound = false;
            for (int i = 0; i < playlistDataList.size(); ++i) {
                PlaylistData playlistData = playlistDataList.get(i);
                int height = playlistData.getStreamInfo().getResolution().height;
                if (height == 360) {
                    trackIndex = i;
                    is360pFound = true;
                    break;
                }
            }

            if (!is360pFound) {
                trackIndex = RESOLUTION_ADAPTIVE;
            }
        } else if (trackIndex < RESOLUTION_ADAPTIVE || trackIndex >= playlistDataList.size()) { // 偏好值超出目前範圍，直接選取自動
            trackIndex = RESOLUTION_ADAPTIVE;
        }

        currentAdaptive = (trackIndex == RESOLUTION_ADAPTIVE);
    }

    /**
     * Does nothing until the player is ready. While a cast session is connected, the choice is
     * made over the cast playlist; otherwise over local tracks.
     */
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

    private void toggleFullScreen() {
        if (animeListener != null) {
            animeListener.onAnimeFullScreen();
        }
    }

    /**
     * Each row is tagged with its speed as a Float, which PlaySpeedItemClickListener reads back.
     * Float equality with currentPlaySpeed is exact because the offered speeds are multiples of
     * 0.25.
     */
    private FrameLayout createPlaySpeedItem(float speed) {
        PlaySpeedListItemBinding itemBinding = PlaySpeedListItemBinding.inflate(LayoutInflater.from(getContext()));
        itemBinding.playSpeedText.setText(activity.getString(R.string.player_controller_play_speed, new DecimalFormat("#.##").format(speed)));
        if (speed == currentPlaySpeed) {
            itemBinding.checkbox.setVisibility(VISIBLE);
        }
        FrameLayout rootView = itemBinding.getRoot();
        rootView.setTag(speed);
        rootView.setOnClickListener(new PlaySpeedItemClickListener());
        return rootView;
    }

    /**
     * A null format becomes height -1, which buildTrackName renders as the generic resolution
     * label. The adaptive row passes null.
     */
    private FrameLayout createResolutionItem(int index, boolean isChecked, Format format) {
        return createResolutionItem(index, isChecked, format != null ? format.height : -1);
    }

    /**
     * Rows with index -1 get the "auto" label. Others are named by height, and a 1080-pixel row
     * also shows the VIP label. The index is stored as the tag that resolutionOnClick reads.
     */
    private FrameLayout createResolutionItem(int index, boolean isChecked, int height) {
        ResolutionItemBinding itemBinding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
        FrameLayout rootView = itemBinding.getRoot();
        String name = index > RESOLUTION_ADAPTIVE ? buildTrackName(activity, height) : activity.getString(R.string.player_controller_resolution_auto);
        itemBinding.resolutionText.setText(name);
        itemBinding.checkbox.setVisibility(isChecked ? VISIBLE : GONE);
        itemBinding.vipLabel.setVisibility(index > RESOLUTION_ADAPTIVE && height == RESOLUTION_1080P ? VISIBLE : GONE);
        rootView.setTag(index);
        rootView.setOnClickListener(resolutionOnClick);
        return rootView;
    }

    /**
     * Each buildTrackName overload falls back to the generic label when no resolution is known
     * (null data, or a negative height) and otherwise formats the height.
     */
    private static String buildTrackName(Context context, PlaylistData playlistData) {
        if (playlistData == null) {
            return context.getString(R.string.player_controller_resolution);
        }

        return String.format(context.getString(R.string.player_controller_resolution_format), playlistData.getStreamInfo().getResolution().height);
    }

    private static String buildTrackName(Context context, VideoSize videoSize) {
        if (videoSize == null) {
            return context.getString(R.string.player_controller_resolution);
        }

        return String.format(context.getString(R.string.player_controller_resolution_format), videoSize.height);
    }

    private static String buildTrackName(Context context, int height) {
        if (height < 0) {
            return context.getString(R.string.player_controller_resolution);
        }

        return String.format(context.getString(R.string.player_controller_resolution_format), height);
    }

    /**
     * This row has no tag and its own click handler, so it never reaches resolutionOnClick.
     * Clicking it opens the VIP restriction dialog instead of switching tracks.
     */
    private void add1080pResolutionItem() {
        ResolutionItemBinding itemBinding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
        itemBinding.vipLabel.setVisibility(VISIBLE);
        itemBinding.getRoot().setOnClickListener(this::onResolution1080pClick);
        viewBinding.resolutionList.addView(itemBinding.getRoot());
    }

    public int getPlayerVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Slides the episode list from its resting x, right-aligned, to the controller's right edge.
     * The listener hides it at the end because episodeShowing is false by then.
     */
    public void hideEpisodeView() {
        if (episodeShowing) {
            show(DEFAULT_TIMEOUT);

            int startX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();

            viewBinding.episodeView.setVisibility(VISIBLE);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", startX, getMeasuredWidth());
            objectAnimator.setDuration(ANIMATION_DURATION);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addListener(episodeAnimationListener);
            objectAnimator.start();

            episodeShowing = false;
        }
    }

    /**
     * Increments a persistent watch counter. ElapseTimer calls this once the valid-watch threshold
     * is reached.
     */
    private void incrementAnimeWatchCount() {
        int count = prefs.getInt("anime_watch_count", 0);
        prefs.edit().putInt("anime_watch_count", count + 1).apply();
    }

    /**
     * Marks quiz qualification together with today's date. Locale.US keeps the yyyy-MM-dd digits
     * ASCII whatever the device locale.
     */
    private void onAcgQuizQualified() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        prefs.edit()
                .putBoolean("acg_quiz_qualified", true)
                .putString("acg_quiz_qualified_date", today)
                .apply();
    }

    public boolean isControlOverlayShown() {
        return isControlOverlayShown;
    }

    private boolean isInMultiWindowMode() {
        return activity.isMultiWindowMode();
    }

    private boolean isInPipMode() {
        return activity.isInPIPMode();
    }

    private boolean isOrientationLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns false while the player is not ready, and otherwise covers both local and cast
     * playback.
     */
    public boolean isPlaying() {
        return player.isReady() && player.isLocalOrRemotePlaying();
    }

    /**
     * Pauses and hides the overlay before the login screen opens over the player.
     */
    private void login() {
        pause();
        hide();
        bahamut.login(getContext());
    }

    /**
     * One dispatcher for all controller buttons, keyed by view id. Buttons that need an account
     * show the login dialog and stop.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_button || id == R.id.play_button_portrait) {
            if (!player.isReady()) {
                return;
            }

            // Pressing while playing pauses and disables party commands. Pressing while paused
            // does not call play; it re-enables party commands and asks the PartyManager for party
            // info.
            if (player.isPlaying()) {
                togglePlay();
                updateRemoteCommandEnabled(false);
            } else {
                updateRemoteCommandEnabled(true);
                PartyManager partyManager = partyViewModel.getPartyManager();
                if (partyManager != null) {
                    partyManager.requestPartyInfo();
                }
            }

            delayHideControlOverlay(DEFAULT_TIMEOUT);
        } else if (id == R.id.back_button) {
            if (animeListener != null) {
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
            player.replay();
        } else if (id == R.id.resolution_button) {
            toggleResolutionPopup();
        } else if (id == R.id.skip_next_button
                || id == R.id.play_next_button
                || id == R.id.play_next_button_label
                || id == R.id.player_auto_play_next_break_continue_button
                || id == R.id.player_auto_play_next_break_continue_button_label) {
            if (animeListener != null) {
                animeListener.onAnimeNextVolume(true);
            }
        } else if (id == R.id.toggle_danmaku_button) {
            toggleChatVisibility();
        } else if (id == R.id.toggle_episode_button) {
            showEpisodeView();
        } else if (id == R.id.edit_danmaku_button) {
            // Sending requires login and posting rights. Otherwise the editor opens with focus and
            // the overlay hides so it does not cover the input.
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
                return;
            }

            MemberViewModel memberViewModel = new ViewModelProvider(activity).get(MemberViewModel.class);
            if (memberViewModel.isPostContentDenied()) {
                showSendChatDeniedDialog();
                return;
            }

            viewBinding.danmakuEditor.setVisibility(VISIBLE);
            viewBinding.danmakuEditor.giveFocus();
            hide();
        } else if (id == R.id.setting_button) {
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
                return;
            }

            showDanmakuSettingView();
            hide();
            Analytics.logEvent("打開功能設定", "派對頁");
        } else if (id == R.id.play_speed_button) {
            // The speed list is built lazily on first open and then reused. Only its checkmarks
            // change later.
            if (viewBinding.playSpeedList.getChildCount() < 1) {
                buildPlaySpeedList();
            }

            togglePlaySpeedList();
        } else if (id == R.id.cast_button_layout) {
            // Without a connected cast device, only a toast is shown. Otherwise the click is
            // forwarded to the media route button and the play clock is re-synced to the current
            // position.
            if (!player.getHasCastConnectedDevice()) {
                ToastCompat.makeText(activity, R.string.cast_device_not_connected, Toast.LENGTH_SHORT).show();
                return;
            }

            viewBinding.castButton.performClick();
            updateLastPosition();
        } else if (id == R.id.report_danmaku_button) {
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
                return;
            }

            // Reporting needs a danmaku picked by onDanmakuClick, and the event is logged only
            // when a report is actually sent.
            if (selectedDanmaku != null) {
                reportSelectedDanmaku();
                Analytics.logEvent("檢舉彈幕", "派對頁");
            }
        } else if (id == R.id.mute_danmaku_button) {
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
                return;
            }

            showMuteDanmakuConfirm();
        } else if (id == R.id.video_scale_button) {
            // Scaling is offered only in landscape, matching bindLandscapeLayout, which is where
            // the button can be visible.
            if (!isOrientationLandscape()) {
                return;
            }

            videoView.switchVideoScaleMode();
        } else if (id == R.id.player_pip_button) {
            activity.findViewById(R.id.pip_button).performClick();
        } else if (id == R.id.player_cancel_play_next_button || id == R.id.player_cancel_play_next_button_label) {
            stopAutoPlayNextCountdown();
            currentEndState = END_STATE_AUTO_PLAY_NEXT_CANCELLED;
            bindPlayerEndStateCenterLayout();
        }
    }

    /**
     * The chat danmaku layer follows the toggle alone. The video danmaku layer also needs the
     * party to allow danmaku. The toggle is persisted so onExitPIPMode can restore both layers.
     */
    private void toggleChatVisibility() {
        boolean isChecked = viewBinding.toggleDanmakuButton.isChecked();
        setDanmakuVisibility(isChecked && partyViewModel.isDanmakuEnabled());
        setChatDanmakuVisibility(isChecked);
        chatDanmakuViewModel.saveIsShowDanmaku(isChecked);
        Analytics.logEvent(isChecked ? "打開彈幕" : "關閉彈幕", "派對頁");
    }

    /**
     * Logs the toggle first, then applies it only if both the player and the video danmaku view
     * are prepared.
     */
    private void toggleDanmakuVisibility() {
        boolean isChecked = viewBinding.toggleDanmakuButton.isChecked();
        Analytics.logEvent(isChecked ? "打開彈幕" : "關閉彈幕", "派對頁");
        if (!player.isReady() || !danmakuView.isPrepared()) {
            return;
        }

        setDanmakuVisibility(isChecked);
        setChatDanmakuVisibility(isChecked);
        chatDanmakuViewModel.saveIsShowDanmaku(isChecked);
    }

    /**
     * Confirming opens the account login flow through onLoginDialogConfirm. Cancel just closes the
     * dialog.
     */
    private void showRequestLoginDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_require_login)
                .setPositiveButton(R.string.dialog_button_login, this::onLoginDialogConfirm)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    private void showSendChatDeniedDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_party_post_content_denied)
                .setPositiveButton(R.string.dialog_button_cancel, null)
                .setCancelable(true)
                .show();
    }

    /**
     * Hiding either popup calls show with the default timeout, because opening it used show(0) to
     * keep the overlay up indefinitely.
     */
    private void hidePlaySpeedList() {
        viewBinding.playSpeedList.setVisibility(GONE);
        show(DEFAULT_TIMEOUT);
    }

    private void hideResolutionList() {
        viewBinding.resolutionList.setVisibility(GONE);
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Builds the panel lazily and syncs both danmaku view models to the current position so the
     * panel shows current data. It then hides the overlay and slides the panel from the right edge
     * to half the width.
     */
    private void showDanmakuSettingView() {
        if (!isDanmakuSettingViewShown) {
            isDanmakuSettingViewShown = true;

            if (danmakuSettingView == null) {
                buildDanmakuSettingView();
            }

            updateCurrentDanmakuTime();

            hide();

            startDanmakuSettingViewAnimation(getMeasuredWidth(), getMeasuredWidth() / 2);

            danmakuSettingView.update();
        }
    }

    /**
     * Both view models receive the raw player position, not the speed-adjusted time from
     * getCurrentDanmakuTime.
     */
    private void updateCurrentDanmakuTime() {
        danmakuViewModel.updateCurrentDanmakuTime(player.getCurrentPosition());
        chatDanmakuViewModel.updateCurrentDanmakuTime(player.getCurrentPosition());
    }

    /**
     * Looks the loading dialog up by its tag, so it dismisses the instance opened by
     * showDanmakuLoading even after fragment recreation.
     */
    public void hideDanmakuLoading() {
        LoadingDialogDarkFragment fragment = (LoadingDialogDarkFragment) ((BaseActivity) context)
                .getSupportFragmentManager().findFragmentByTag(LoadingDialogDarkFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    public void showDanmakuLoading() {
        LoadingDialogDarkFragment fragment = LoadingDialogDarkFragment.newInstance();
        fragment.setText(context.getString(R.string.danmaku_setting_danmaku_source_reload));
        fragment.show(((BaseActivity) context).getSupportFragmentManager(), LoadingDialogDarkFragment.TAG);
    }

    /**
     * Hides the overlay, then slides the list in from the right edge until its right side meets
     * the controller's edge. episodeShowing flips at once, so the animation listener keeps it
     * visible at the end.
     */
    public void showEpisodeView() {
        if (!episodeShowing) {
            hide();

            if (Player.STATE_ENDED != state) {
                viewBinding.episodeView.setVisibility(VISIBLE);
            }

            int endX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", getMeasuredWidth(), endX);
            objectAnimator.setDuration(ANIMATION_DURATION);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addListener(episodeAnimationListener);
            objectAnimator.start();

            episodeShowing = true;
        }
    }

    private void startIAPActivity() {
        Intent intent = new Intent(activity, IapActivity.class);
        activity.startActivity(intent);
    }

    private void onVipDialogRegister(DialogInterface dialog, int which) {
        startIAPActivity();
    }

    private void onVipDialogTogglePlay(DialogInterface dialog, int which) {
        togglePlay();
    }

    /**
     * Closes the popup and pauses playback, then shows a dialog that cannot be dismissed by
     * tapping outside. Register opens the purchase screen; leave toggles playback, resuming the
     * pause made here.
     */
    private void onResolution1080pClick(View view) {
        toggleResolutionPopup();

        videoView.pause(false);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.dialog_message_resolution_restriction))
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_button_register_vip, this::onVipDialogRegister)
                .setNegativeButton(R.string.dialog_button_leave, this::onVipDialogTogglePlay)
                .create();
        Static.showDialogWithoutStretch(dialog);
    }

    /**
     * Shown to logged-out users. Closes the popup and starts login.
     */
    private void onNoLoginResolutionClick(View view) {
        toggleResolutionPopup();

        if (!bahamut.isLogged()) {
            login();
        }
    }

    /**
     * Fades the danmaku detail bar in over 200 ms, turning it VISIBLE at the start.
     * hideSelectedDanmakuView sets GONE only after the fade-out ends.
     */
    private void showSelectedDanmakuView() {
        viewBinding.selectedDanmakuView.animate().alpha(1.0f)
                .setDuration(ANIMATION_DURATION_DANMAKU_VIEW)
                .setInterpolator(new DecelerateInterpolator())
                .withStartAction(this::onSelectedDanmakuShown);
    }

    private void onSelectedDanmakuShown() {
        viewBinding.selectedDanmakuView.setVisibility(VISIBLE);
    }

    private void hideSelectedDanmakuView() {
        viewBinding.selectedDanmakuView.animate().alpha(0f)
                .setDuration(ANIMATION_DURATION_DANMAKU_VIEW)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::onSelectedDanmakuHidden);
    }

    private void onSelectedDanmakuHidden() {
        viewBinding.selectedDanmakuView.setVisibility(GONE);
    }

    /**
     * Both dialog buttons share one listener, and onMuteConfirmClick acts only on the positive
     * button.
     */
    private void showMuteDanmakuConfirm() {
        if (selectedDanmaku == null) {
            return;
        }

        DialogInterface.OnClickListener listener = this::onMuteConfirmClick;
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AppTheme_RoundCornerDialog)
                .setMessage(activity.getString(R.string.dialog_message_mute_user_confirm, selectedDanmaku.userId))
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .create();
        Static.showDialogWithoutStretch(alertDialog);
    }

    /**
     * The mute button stays disabled and the loading indicator stays up from the request until
     * onFinish, so repeated taps cannot send duplicates. Each callback returns early when the view
     * has no context.
     */
    private void muteSelectedUser(String userId) {
        viewBinding.muteDanmakuButton.setEnabled(false);

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("class", MUTE_DANMAKU_PARAM_CLASS_BLOCK);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        showLoading();
        bahamut.post("https://wall.anime-portal.example/app/v1/friend_apply.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int code, @Nullable String message) {
                if (getContext() == null) {
                    return;
                }

                // Error code 2 gets a dedicated toast. Every other failure gets the generic
                // message.
                if (MUTE_DANMAKU_ALREADY_MUTED_ERROR == code) {
                    ToastCompat.makeText(getContext(), R.string.danmaku_mute_failed_already_mute, Toast.LENGTH_SHORT).show();
                } else {
                    ToastCompat.makeText(getContext(), R.string.danmaku_mute_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                if (getContext() == null) {
                    return;
                }

                hideLoading();
                viewBinding.muteDanmakuButton.setEnabled(true);
            }

            @Override
            public void onSuccess(JsonArray data) {
                if (getContext() == null) {
                    return;
                }

                videoView.refetchDanmaku();
                ToastCompat.makeText(getContext(), R.string.danmaku_mute_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a list holding just the selected danmaku's serial number, and re-enables the button in
     * onFinish whatever the outcome.
     */
    private void reportSelectedDanmaku() {
        viewBinding.reportDanmakuButton.setEnabled(false);
        List<String> danmaku_sn = new ArrayList<>();
        danmaku_sn.add(String.valueOf(selectedDanmaku.sn));
        RequestParams params = new RequestParams();
        params.put("danmaku_sn", danmaku_sn);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        bahamut.post("https://api.anime-portal.example/mobile_app/anime/v1/danmu_accuse.php",
                params, new BahamutResponseHandler() {
                    @Override
                    public void onError(int code, @Nullable String message) {
                        if (getContext() == null) {
                            return;
                        }

                        ToastCompat.makeText(getContext(), R.string.danmaku_report_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        if (getContext() == null) {
                            return;
                        }

                        viewBinding.reportDanmakuButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        if (getContext() == null) {
                            return;
                        }

                        ToastCompat.makeText(getContext(), R.string.danmaku_report_success, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Maps the clicked danmaku back to its data by the item's index in the chat danmaku list.
     * Out-of-range or empty lists are ignored. Report and mute are hidden for the user's own
     * messages. It always returns false.
     */
    @Override
    public boolean onDanmakuClick(IDanmakus danmakus) {
        // Set before the lookup, so even a failed lookup makes the following single tap extend the
        // overlay instead of toggling it.
        isDanmakuClicked = true;

        List<DanmakuData> danmakuList = chatDanmakuViewModel.getDanmakuLiveData().getValue();

        if (danmakuList == null || danmakuList.isEmpty()) {
            return false;
        }
        int index = danmakus.first().index;
        if (index < 0 || index >= danmakuList.size()) {
            return false;
        }
        selectedDanmaku = danmakuList.get(index);
        viewBinding.selectedDanmakuText.setText(selectedDanmaku.content);

        if (selectedDanmaku.userId.equals(bahamut.getUserId())) {
            viewBinding.reportDanmakuButton.setVisibility(GONE);
            viewBinding.muteDanmakuButton.setVisibility(GONE);
        } else {
            viewBinding.reportDanmakuButton.setVisibility(VISIBLE);
            viewBinding.muteDanmakuButton.setVisibility(VISIBLE);
        }

        showSelectedDanmakuView();

        return false;
    }

    @Override
    public boolean onDanmakuLongClick(IDanmakus danmakus) {
        return false;
    }

    @Override
    public boolean onViewClick(IDanmakuView view) {
        return false;
    }

    /**
     * On entering picture-in-picture the controller strips everything but the video. The episode
     * list, editor, end buttons, chat, both danmaku layers, the setting panel and the overlay all
     * go away. An open editor also toggles playback back.
     */
    @Override
    public void onEnterPIPMode() {
        if (episodeShowing) {
            hideEpisodeView();
        }

        if (viewBinding.danmakuEditor.isShown()) {
            viewBinding.danmakuEditor.setVisibility(GONE);
            togglePlay();
        }

        if (Player.STATE_ENDED == state) {
            viewBinding.centerButtonSet.setVisibility(GONE);
        }

        viewBinding.chatListFrame.setVisibility(GONE);
        setDanmakuVisibility(false);
        setChatDanmakuVisibility(false);
        hideDanmakuSettingView();

        hide();
    }

    /**
     * Restores both danmaku layers from the saved toggle, with the video layer also gated by the
     * party setting. If playback had ended, the end buttons return with the overlay on a timed
     * hide.
     */
    @Override
    public void onExitPIPMode() {
        setDanmakuVisibility(chatDanmakuViewModel.isShowDanmaku() && partyViewModel.isDanmakuEnabled());
        setChatDanmakuVisibility(chatDanmakuViewModel.isShowDanmaku());

        switch (state) {
            case Player.STATE_ENDED:
                viewBinding.centerButtonSet.setVisibility(VISIBLE);
                show(DEFAULT_TIMEOUT);
                break;
        }
    }

    /**
     * Checks run in a fixed order: a blank message only clears the editor, then posting rights,
     * then a party manager must exist. Guests are limited to 30 characters, so 31 is rejected, and
     * must wait out the cooldown; the host skips both checks. The message is sent only while
     * connected and in the room.
     */
    @Override
    public void onSendChat(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            viewBinding.danmakuEditor.clearText();
            return;
        }

        MemberViewModel memberViewModel = new ViewModelProvider(activity).get(MemberViewModel.class);
        boolean isPostContentDenied = memberViewModel.isPostContentDenied();
        if (isPostContentDenied) {
            showSendChatDeniedDialog();
            return;
        }

        PartyManager partyManager = partyViewModel.getPartyManager();
        if (partyManager == null) {
            return;
        }
        if (!partyManager.isHost() && content.length() > 30) {
            ToastCompat.makeText(getContext(), R.string.party_chat_send_error_length_exceeded, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!partyManager.isHost() && viewBinding.danmakuEditor.isChatInCd()) {
            ToastCompat.makeText(getContext(), R.string.party_chat_send_error_cooling_down, Toast.LENGTH_SHORT).show();
            return;
        }

        partyManager = partyViewModel.getPartyManager();
        if (partyManager != null && partyManager.isConnected() && partyManager.isRoomJoined()) {
            partyManager.sendMucMessage(content);
            viewBinding.danmakuEditor.clearText();
            // Starts a 5000 ms cooldown that onChatCooldownEnd lifts, which isChatInCd reports
            // during the next guest send.
            viewBinding.danmakuEditor.setChatCoolingDown(true);
            viewBinding.danmakuEditor.postDelayed(this::onChatCooldownEnd, 5000);
            Analytics.logEvent("橫向發送聊天訊息", "派對頁");
        }
    }

    /**
     * Resets the ring to 0 and swaps the countdown text for the cancelled notice, leaving the
     * cancel controls disabled.
     */
    private void disableAutoPlayNextControlGroup() {
        viewBinding.playNextCountdownProgress.setProgressCompat(0, false);

        viewBinding.playerCancelPlayNextButton.setEnabled(false);
        viewBinding.playerCancelPlayNextButtonLabel.setEnabled(false);
        viewBinding.playerCancelPlayNextButtonLabel.setText(R.string.player_controller_auto_play_next_cancelled);

        viewBinding.playerAutoPlayNextCountdownText.setVisibility(GONE);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(VISIBLE);
    }

    /**
     * Re-enables the cancel controls and restores their label.
     */
    private void enableAutoPlayNextControlGroup() {
        viewBinding.playerCancelPlayNextButton.setEnabled(true);
        viewBinding.playerCancelPlayNextButtonLabel.setEnabled(true);
        viewBinding.playerCancelPlayNextButtonLabel.setText(R.string.player_controller_auto_play_next_cancel);

        // The countdown text shows only outside portrait.
        viewBinding.playerAutoPlayNextCountdownText.setVisibility(Configuration.ORIENTATION_PORTRAIT != orientation ? VISIBLE : GONE);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(GONE);
    }

    /**
     * Auto-play-next layout is used only with a next episode, the preference on, and not in
     * picture-in-picture.
     */
    private void applyCenterButtonSetConstraints() {
        applyCenterButtonSetConstraints(hasNextVolume && isAutoPlayNextEnabled() && !activity.isInPIPMode());
    }

    /**
     * Shows or hides the countdown group and reflows the replay and next buttons to match.
     */
    private void applyCenterButtonSetConstraints(boolean autoPlayNext) {
        viewBinding.playerAutoPlayNextControlGroup.setVisibility(autoPlayNext ? VISIBLE : GONE);

        if (autoPlayNext) {
            applyCenterButtonSetConstraintsAutoPlayNext();
        } else {
            applyCenterButtonSetConstraintsDefault();
        }
    }

    /**
     * Centres the next button on the countdown ring and puts its label below the ring, so the ring
     * draws around the button.
     */
    private void applyCenterButtonSetConstraintsAutoPlayNext() {
        ConstraintLayout constraintLayout = viewBinding.centerButtonSet;

        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(constraintLayout);

        constraintSet.connect(R.id.replay_button, ConstraintSet.END, R.id.play_next_countdown_progress, ConstraintSet.START);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.START, R.id.play_next_countdown_progress, ConstraintSet.START);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.END, R.id.play_next_countdown_progress, ConstraintSet.END);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.TOP, R.id.play_next_countdown_progress, ConstraintSet.TOP);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.BOTTOM, R.id.play_next_countdown_progress, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.play_next_button_label, ConstraintSet.TOP, R.id.play_next_countdown_progress, ConstraintSet.BOTTOM);
        constraintSet.clear(R.id.play_next_button_label, ConstraintSet.BOTTOM);

        constraintSet.applyTo(constraintLayout);

        ViewGroup.MarginLayoutParams marginLayoutParams;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.replayButton.getLayoutParams();
        marginLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.player_controller_replay_button_margin_end_auto_play_next);
        viewBinding.replayButton.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playNextButtonLabel.getLayoutParams();
        marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.player_controller_play_next_button_label_margin_top_auto_play_next);
        viewBinding.playNextButtonLabel.setLayoutParams(marginLayoutParams);
    }

    /**
     * Places replay and next side by side under the parent. The replay margin depends on whether a
     * next episode exists and, if so, on orientation.
     */
    private void applyCenterButtonSetConstraintsDefault() {
        ConstraintLayout constraintLayout = viewBinding.centerButtonSet;

        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(constraintLayout);

        constraintSet.connect(R.id.replay_button, ConstraintSet.END, R.id.play_next_button, ConstraintSet.START);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.START, R.id.replay_button, ConstraintSet.END);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.play_next_button, ConstraintSet.BOTTOM, R.id.play_next_button_label, ConstraintSet.TOP);
        constraintSet.connect(R.id.play_next_button_label, ConstraintSet.TOP, R.id.play_next_button, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.play_next_button_label, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        constraintSet.applyTo(constraintLayout);

        ViewGroup.MarginLayoutParams marginLayoutParams;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.replayButton.getLayoutParams();
        marginLayoutParams.rightMargin = !hasNextVolume ?
                getResources().getDimensionPixelSize(R.dimen.player_controller_replay_button_margin_end_no_next_episode) :
                getResources().getDimensionPixelSize(Configuration.ORIENTATION_PORTRAIT == orientation ? R.dimen.player_controller_replay_button_margin_end_default_portrait : R.dimen.player_controller_replay_button_margin_end_default_landscape);
        viewBinding.replayButton.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playNextButtonLabel.getLayoutParams();
        marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.player_controller_play_next_button_label_margin_top_default);
        viewBinding.playNextButtonLabel.setLayoutParams(marginLayoutParams);
    }

    /**
     * Does nothing without a PartyManager.
     */
    private void updateRemoteCommandEnabled(boolean isEnabled) {
        PartyManager partyManager = partyViewModel.getPartyManager();
        if (partyManager == null || player == null) {
            return;
        }

        partyManager.setPartyCommandEnabled(isEnabled);
    }

    /**
     * Keeps the play icon, danmaku, timers and loading spinner in step with playback. The spinner
     * shows only when the stop is due to buffering.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        updatePausePlay();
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
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    /**
     * A removal with both positions at 0 while casting triggers the delayed end check. A seek
     * adjustment that changes the item index skips episodes. A plain seek does so only in
     * picture-in-picture.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (Player.DISCONTINUITY_REASON_REMOVE == reason
                && 0 == oldPosition.positionMs
                && 0 == newPosition.positionMs) {
            if (player.isCastSessionConnected()) {
                movePlayerToStateEndIfNoFollowUpMediaIsBeingPlayed();
            }
        } else if (Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT == reason) {
            if (newPosition.mediaItemIndex > oldPosition.mediaItemIndex) {
                skipToNextVideo();
            } else if (newPosition.mediaItemIndex < oldPosition.mediaItemIndex) {
                skipToPreviousVideo();
            }
        } else if (Player.DISCONTINUITY_REASON_SEEK == reason) { // 畫中畫時使用
            if (isInPipMode()) {
                if (newPosition.mediaItemIndex > oldPosition.mediaItemIndex) {
                    skipToNextVideo();
                } else if (newPosition.mediaItemIndex < oldPosition.mediaItemIndex) {
                    skipToPreviousVideo();
                }
            }
        }
    }

    /**
     * Acts only when the position has reached a known, positive duration. For example, position
     * 1440000 of duration 1440000 schedules ended handling after 1000 ms.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();

        if (currentPosition < duration || duration <= 0) {
            return;
        }

        handler.postDelayed(this::onPlayWhenReadyEnd, 1000);
    }

    /**
     * Records the new state and rebinds the layout first, because the per-state work below and
     * later calls read state.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        state = playbackState;

        updateController();

        switch (playbackState) {
            case Player.STATE_IDLE:
            case Player.STATE_BUFFERING:
                pauseTimer();
                break;
            case Player.STATE_READY:
                // When ready and meant to play, refreshes progress, applies the track choice,
                // rebuilds the resolution popup and resets the video view's retry backoff. The
                // overlay hides unless a timed hide is already pending, and timers run only if
                // something is actually playing.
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
                } else {
                    // When ready but paused, the counters are paused unless playback continues on
                    // a cast device.
                    if (!player.isRemotePlaying()) {
                        pauseTimer();
                    }
                }
                // Reaching READY always clears the end state, so the next ending decides again
                // between the default panel, countdown and break prompt.
                currentEndState = END_STATE_NOT_SET;
                break;
            case Player.STATE_ENDED:
                // The end position becomes the duration, the overlay stays up with no timeout, and
                // stopTimer resets both clocks.
                lastPosition = player.getDuration();
                updateLastPosition();
                show(0);
                stopTimer();
                break;
        }
    }

    /**
     * HTTP 403 is handed to the listener. An HTTP failure caused by an SSL handshake triggers a
     * security-provider update. Any other error shows a toast and forces the IDLE layout. Timers
     * stop in every case.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Throwable throwable = error.getCause();

        AnalyticsParams analyticsParams = new AnalyticsParams()
                .put("errorMessage", String.valueOf(error.getMessage()));

        Analytics.debugLog("onPlayerError", analyticsParams);

        if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) error.getCause();
            if (403 == exception.responseCode && animeListener != null) {
                animeListener.onAnimeResponseCode403();
            }
        } else if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
            throwable = error.getCause().getCause();

            if (throwable instanceof SSLHandshakeException) {
                Static.updateSecurityProvider(activity);
            }
        } else {
            ToastCompat.makeText(activity, R.string.player_controller_on_error, Toast.LENGTH_SHORT).show();
            state = Player.STATE_IDLE;
            updateController();
        }
        stopTimer();
    }

    /**
     * Rebinds for the real screen orientation once the first frame renders, which can differ from
     * the orientation captured in init.
     */
    @Override
    public void onRenderedFirstFrame() {
        int orientation = Static.getScreenOrientation(activity);
        updateController(orientation);
        videoView.onRenderFirstFrame();
    }

    /**
     * Keeps the overlay up for 3600000 ms (one hour) while dragging. It pauses and stops progress
     * messages so the bar follows the finger instead of the player.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        show(3600000);
        dragging = true;
        pause();
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
    }

    /**
     * Only user drags update the time label. For example, duration 1200000 and progress 500 give
     * 600000 ms, shown as "10:00".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        if (!fromuser) {
            return;
        }

        long seekPosition = (player.getDuration() * progress) / MAX_PROGRESS;
        viewBinding.currentTimeText.setText(stringForTime((int) seekPosition));
    }

    /**
     * Seeks to the dropped fraction of the duration. Because seekTo calls play, this also undoes
     * the pause made when the drag began.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;

        int progress = seekBar.getProgress();
        long seekPosition = player.getDuration() * progress / MAX_PROGRESS;
        seekTo(seekPosition);
        delayHideControlOverlay(DEFAULT_TIMEOUT);
    }

    /**
     * Both require setAnimeListener to have been called. Previous is requested with isLast false.
     */
    public void skipToNextVideo() {
        animeListener.onAnimeNextVolume(true);
    }

    public void skipToPreviousVideo() {
        animeListener.onAnimePreviousVolume(false);
    }

    public void pause() {
        if (player.isReady()) {
            player.pause();
            pauseDanmaku();
        }
    }

    private void pauseChatDanmaku() {
        if (chatDanmakuView.isPrepared()) {
            chatDanmakuView.pause();
        }
    }

    private void pauseDanmaku() {
        if (danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * Stops scheduled ticks but, unlike stopTimer, keeps the counted seconds so a resume continues
     * the totals.
     */
    public void pauseTimer() {
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_ELAPSE);
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_COUNT_WATCH);
        elapseTimer.removeMessages(ElapseTimer.MESSAGE_ACG_QUIZ);
        playTimer.removeMessages(PlayTimer.MESSAGE_PLAY);
    }

    /**
     * Records once per controller. Minutes are whole minutes of the play clock, so 119 seconds
     * records 1.
     */
    private void recordVideoWatch() {
        if (hasRecordWatch) {
            return;
        }

        if (videoViewModel != null && playTimer != null) {
            long minutes = playTimer.getCurrentTime() / 60000;
            videoViewModel.recordVideoWatch(minutes);
        }

        hasRecordWatch = true;
    }

    /**
     * The player listener is added only when the player is ready. The PartyManager listener is
     * added whenever a manager exists.
     */
    public void registerListeners() {
        if (player.isReady()) {
            player.addListener(this);
        }

        PartyManager partyManager = partyViewModel.getPartyManager();
        if (partyManager == null) {
            partyManager = partyViewModel.getPartyManager();
        }
        if (partyManager != null) {
            partyManager.addListener(this);
        }
    }

    /**
     * The party listener is removed only from an initialized manager.
     */
    public void unRegisterListeners() {
        if (player.isReady()) {
            player.removeListener(this);
        }

        PartyManager partyManager = partyViewModel.getPartyManager();
        if (partyManager != null && partyManager.isInitialized()) {
            partyManager.removeListener(this);
        }
    }

    public void resume() {
        if (player.isReady()) {
            player.play();
            resumeDanmaku();
        }
    }

    private void resumeChatDanmaku() {
        if (danmakuView.isPrepared()) {
            danmakuView.resume();
        }
    }

    /**
     * Resumes only a prepared danmaku view that is actually paused.
     */
    private void resumeDanmaku() {
        if (!danmakuView.isPrepared() || !danmakuView.isPaused()) {
            return;
        }

        danmakuView.resume();
    }

    /**
     * Expects a danmaku time, such as getCurrentDanmakuTime's speed-adjusted value. After seeking,
     * the danmaku view is left running or paused to match the player.
     */
    public void seekDanmakuTo(long timeMillis) {
        if (danmakuView == null || !danmakuView.isPrepared()) {
            return;
        }

        danmakuView.seekTo(timeMillis);

        if (player.isPlaying()) {
            resumeDanmaku();
        } else {
            pauseDanmaku();
        }
    }

    /**
     * Order matters. The old position is recorded first, then the player seeks and plays. The play
     * clock is set to the target, the danmaku layer jumps to the matching speed-adjusted time, and
     * timers and the bar refresh. Duplicate tick chains started here are dropped by the timers'
     * own hasMessages checks.
     */
    public void seekTo(long millis) {
        updateLastPosition();
        player.seekTo(millis);
        player.play();

        playTimer.setCurrentTime(millis);
        lastPosition = millis;
        seekDanmakuTo(getCurrentDanmakuTime());
        startTimer();
        setProgress();
    }

    /**
     * Skipped, returning 0, while not ready or during a drag. Position is clamped to the duration,
     * and the bar is set only for a positive duration, so an unknown duration leaves the bar
     * unchanged.
     */
    private long setProgress() {
        if (!player.isReady() || dragging) {
            return 0;
        }

        long position = player.getCurrentPosition();
        long duration = player.getDuration();

        if (position >= duration) {
            position = duration;
        }

        if (duration > 0) {
            long pos = MAX_PROGRESS * position / duration;
            viewBinding.progressBar.setProgress((int) pos);
        }

        viewBinding.endTimeView.setText(stringForTime((int) duration));
        viewBinding.currentTimeText.setText(stringForTime((int) position));

        return position;
    }

    /**
     * Reuses one StringBuilder behind formatter; setLength(0) is required or each call would
     * append to the last result. For example, 3725000 ms gives "1:02:05" and 65000 ms gives
     * "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public void setAnimeListener(AnimeListener listener) {
        animeListener = listener;
    }

    /**
     * Showing the chat layer resumes it whenever it is paused, whereas setDanmakuVisibility
     * resumes the video layer only while the player plays.
     */
    private void setChatDanmakuVisibility(boolean isVisible) {
        if (!player.isReady()) {
            return;
        }

        if (chatDanmakuView == null || !chatDanmakuView.isPrepared()) {
            return;
        }

        if (isVisible) {
            chatDanmakuView.show();
            if (chatDanmakuView.isPaused()) {
                chatDanmakuView.resume();
            }
        } else {
            chatDanmakuView.hide();
        }
    }

    public void setDanmakuVisibility(boolean isVisible) {
        if (!player.isReady()) {
            return;
        }

        if (danmakuView == null || !danmakuView.isPrepared()) {
            return;
        }

        if (isVisible) {
            danmakuView.show();
            if (danmakuView.isPaused() && player.isPlaying()) {
                danmakuView.resume();
            }
        } else {
            danmakuView.hide();
        }
    }

    public void setHas1080p(boolean has1080p) {
        this.has1080p = has1080p;
    }

    /**
     * Stores the flag and shows or hides the next-episode button and label together. The end panel
     * and countdown read the flag later.
     */
    public void setHasNextVolume(boolean hasNextVolume) {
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

    public void setPlayerVolume(int value) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
    }

    private void setPlaySpeed(float speed) {
        setPlaySpeed(speed, true);
    }

    /**
     * Non-positive speeds are ignored. The speed is optionally persisted and applied to the
     * player. Danmaku timestamps are rescaled, and the danmaku layer is re-seeked to
     * position/speed so it stays aligned.
     */
    private void setPlaySpeed(float speed, boolean isSave) {
        if (speed <= 0f) {
            return;
        }

        currentPlaySpeed = speed;

        if (isSave) {
            prefs.edit().putFloat("play_speed", currentPlaySpeed).apply();
        }

        player.setPlaybackParameters(new PlaybackParameters(currentPlaySpeed));

        danmakuViewModel.adjustSpeededDanmakuTime(currentPlaySpeed);
        seekDanmakuTo(getCurrentDanmakuTime());

        viewBinding.playSpeedButton.setText(
                activity.getString(R.string.player_controller_play_speed, new DecimalFormat("#.##").format(currentPlaySpeed)));
    }

    public void setTitle(String title) {
        viewBinding.titleText.setText(title);
    }

    public void setVideoSn(long sn) {
        videoSn = sn;
    }

    public void setWatermarkView(WatermarkView watermarkView) {
        this.watermarkView = watermarkView;
    }

    /**
     * If already shown, only the hide timer is re-armed. In picture-in-picture nothing happens.
     * Otherwise the top bar slides down from above, the bottom bar slides up from below, and the
     * sub bar or portrait play button fades to 0.7 alpha; a timeout of 0 leaves the overlay up.
     */
    public void show(int timeout) {
        if (isControlOverlayShown) {
            delayHideControlOverlay(timeout);
            return;
        }

        if (activity.isInPIPMode()) {
            return;
        }

        if (watermarkView != null) {
            bringToFront();
        }

        isControlOverlayShown = true;

        setProgress();

        // Target y that places the bottom bar flush with the controller's bottom edge.
        int endYBottomBar = getMeasuredHeight() - viewBinding.bottomBar.getMeasuredHeight();
        ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(viewBinding.topBar, "y", -viewBinding.topBar.getMeasuredHeight(), 0);
        ObjectAnimator bottomBarAnimator = ObjectAnimator.ofFloat(viewBinding.bottomBar, "y", getMeasuredHeight(), endYBottomBar);

        Animator subBarAnimator = ObjectAnimator.ofFloat(
                viewBinding.subBottomBar, "alpha", 0.0f, 0.7f);

        subBarAnimator.addListener(subBottomBarAnimationListener);

        // After playback ends, neither the sub bar nor the portrait play button returns, since the
        // end panel takes the centre.
        if (state != Player.STATE_ENDED) {
            if (isOrientationLandscape() && !isInMultiWindowMode()) {
                viewBinding.subBottomBar.setVisibility(VISIBLE);
            } else {
                viewBinding.playButtonPortrait.setVisibility(VISIBLE);
            }
        }

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        if (isOrientationLandscape() && !isInMultiWindowMode()) {
            animatorSet.playTogether(topBarAnimator, bottomBarAnimator, subBarAnimator);
            activity.showEmbedPlayerFab();
        } else {
            ObjectAnimator playButtonFadeInAnimator = ObjectAnimator.ofFloat(viewBinding.playButtonPortrait, "alpha", 0f, 0.7f);
            playButtonFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    viewBinding.playButtonPortrait.setVisibility(VISIBLE);
                    playButtonFadeInAnimator.removeListener(this);
                }
            });
            animatorSet.playTogether(topBarAnimator, bottomBarAnimator, playButtonFadeInAnimator);
        }

        animatorSet.start();

        handler.removeMessages(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, timeout);
        }
    }

    /**
     * Brings the watermark forward even when already hidden. During cast playback only the top bar
     * slides away. It also closes both popups, clears the pending-hide flag, stops progress
     * updates and fades out the selected danmaku bar.
     */
    public void hide() {
        if (watermarkView != null) {
            watermarkView.bringToFront();
        }

        if (!isControlOverlayShown) {
            return;
        }

        isControlOverlayShown = false;

        int endYBottomBar = getMeasuredHeight() - viewBinding.bottomBar.getMeasuredHeight();
        ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(viewBinding.topBar, "y", 0, -viewBinding.topBar.getMeasuredHeight());
        ObjectAnimator bottomBarAnimator = ObjectAnimator.ofFloat(viewBinding.bottomBar, "y", endYBottomBar, getMeasuredHeight());
        Animator subBarAnimator = ObjectAnimator.ofFloat(viewBinding.subBottomBar, "alpha", 0.7f, 0f);
        subBarAnimator.addListener(subBottomBarAnimationListener);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        if (player.isRemotePlaying()) {
            animatorSet.play(topBarAnimator);
        } else {
            if (isOrientationLandscape() && !isInMultiWindowMode()) {
                animatorSet.playTogether(topBarAnimator, bottomBarAnimator, subBarAnimator);
                activity.hideEmbedPlayerFab();
            } else {
                ObjectAnimator playButtonFadeOutAnimator = ObjectAnimator.ofFloat(viewBinding.playButtonPortrait, "alpha", 0.7f, 0f);
                playButtonFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewBinding.playButtonPortrait.setVisibility(GONE);
                        playButtonFadeOutAnimator.removeListener(this);
                    }
                });
                animatorSet.playTogether(topBarAnimator, bottomBarAnimator, playButtonFadeOutAnimator);
            }
        }

        animatorSet.start();

        viewBinding.resolutionList.setVisibility(GONE);
        viewBinding.playSpeedList.setVisibility(GONE);
        isDelayHideControlOverlay = false;
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
        hideSelectedDanmakuView();
    }

    /**
     * Builds the panel at half the controller's current width, so it needs a measured width.
     */
    private void buildDanmakuSettingView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getMeasuredWidth() / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        danmakuSettingView = new PartyDanmakuSettingView(activity);
        danmakuSettingView.setLayoutParams(layoutParams);
        addView(danmakuSettingView);
    }

    /**
     * Seven speeds, 0.25 * i for i = 2..8: 0.5, 0.75, 1.0, 1.25, 1.5, 1.75 and 2.0.
     */
    private void buildPlaySpeedList() {
        for (int i = 2; i < 9; ++i) {
            FrameLayout itemView = createPlaySpeedItem(0.25f * i);
            viewBinding.playSpeedList.addView(itemView);
        }
    }

    /**
     * Positions the list half a button width left of the speed button and keeps the overlay up
     * with show(0) while it is open.
     */
    private void showPlaySpeedList() {
        viewBinding.playSpeedList.setX(viewBinding.playSpeedButton.getX() - (viewBinding.playSpeedButton.getWidth() / 2f));
        viewBinding.playSpeedList.setVisibility(VISIBLE);
        show(0);
    }

    /**
     * Positions the list two button widths left of the resolution button, also with the overlay
     * kept up.
     */
    private void showResolutionList() {
        viewBinding.resolutionList.setX(viewBinding.resolutionButton.getX() - (viewBinding.resolutionButton.getWidth() * 2f));
        viewBinding.resolutionList.setVisibility(VISIBLE);
        show(0);
    }

    /**
     * The controller registers as a PartyManager listener but takes no action for any of these
     * callbacks.
     */
    @Override
    public void onPartyCommandReceived(List commands) {
    }

    @Override
    public void onPartyHostStateChanged(String jid, JoinState joinState) {
    }

    @Override
    public void onPartyJoinStateChanged(String jid, JoinState joinState, Exception e) {
    }

    @Override
    public void onPresenceMessageReceived(PartyMessage.PresenceMessage message) {
    }

    @Override
    public void onSettingMessageReceived(PartyMessage.SettingMessage message) {
    }

    @Override
    public void onConnectionStateChanged(ConnectionState state, Exception e) {
    }

    @Override
    public void onErrorMessageReceived(PartyMessage.ErrorMessage errorMessage) {
    }

    @Override
    public void onChatMessageReceived(PartyMessage.ChatMessage chatMessage) {
    }

    @Override
    public void onInitComplete() {
    }

    @Override
    public void onDiscoInfoUpdated(PartyMessage.InfoMessage message) {
    }

    /**
     * Cutout padding applies only in full-screen landscape. Elsewhere the bars get zero padding
     * and the selected-danmaku bar gets only its base start margin.
     */
    private void applyDisplayCutoutPadding() {
        if (!isOrientationLandscape() || isInMultiWindowMode()) {
            viewBinding.topBar.setPadding(0, 0, 0, 0);
            viewBinding.bottomBar.setPadding(0, 0, 0, 0);
            viewBinding.subBottomBar.setPadding(0, 0, 0, 0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewBinding.selectedDanmakuView.getLayoutParams();
            params.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.player_controller_selected_danmaku_view_margin_start);
            viewBinding.selectedDanmakuView.setLayoutParams(params);

            return;
        }

        viewBinding.topBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);
        viewBinding.bottomBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);
        viewBinding.subBottomBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewBinding.selectedDanmakuView.getLayoutParams();
        params.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.player_controller_selected_danmaku_view_margin_start) + cutoutPadding;
        viewBinding.selectedDanmakuView.setLayoutParams(params);
    }

    public void updateController() {
        updateController(orientation);
    }

    /**
     * Ends a running show/hide animation first so bar positions settle before rebinding. It picks
     * the landscape or portrait layout, applies cutout padding, then adjusts for the playback
     * state.
     */
    public void updateController(int orientation) {
        this.orientation = orientation;

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }

        updatePausePlay();

        if (isOrientationLandscape() && !isInMultiWindowMode()) { // 橫螢幕、非畫面分割模式
            bindLandscapeLayout();
        } else { // 豎螢幕或畫面分割模式
            bindPortraitLayout();
        }

        applyDisplayCutoutPadding();

        switch (state) {
            case Player.STATE_BUFFERING:
            case Player.STATE_IDLE:
                showLoading();

                // During buffering or idle, a visible video danmaku layer is paused, except while
                // playback continues on a cast device.
                if (danmakuView.isPrepared() && danmakuView.isShown() && !player.isRemotePlaying()) {
                    danmakuView.pause();
                }
                break;
            case Player.STATE_ENDED:
                hideLoading();

                // At the end, the watch is recorded once, the background darkens and the end panel
                // is bound according to currentEndState.
                recordVideoWatch();

                viewBinding.topBar.setVisibility(VISIBLE);

                viewBinding.playButtonPortrait.setVisibility(GONE);
                viewBinding.castingVideoNotice.setVisibility(GONE);

                viewBinding.playerRoot.setBackgroundResource(R.color.player_transparent_dark2);
                bindPlayerEndStateCenterLayout();

                break;
            case Player.STATE_READY:
            default:
                hideLoading();

                // The end panel and countdown are cleared unless the position equals the duration
                // exactly. While not ready the position is -1, so they are always cleared then.
                long currentPosition = getCurrentPosition();
                long duration = player.getDuration();
                if (currentPosition != duration) {
                    stopAutoPlayNextCountdown();
                    viewBinding.centerButtonSet.setVisibility(GONE);
                }

                viewBinding.topBar.setVisibility(VISIBLE);

                viewBinding.bottomBar.setVisibility(VISIBLE);

                // 透明背景
                viewBinding.playerRoot.setBackgroundColor(0x00000000);

                if (episodeShowing) { // 劇集列表
                    hideEpisodeView();
                }

                if (isPlayerTutorialViewShown && player.isReady()) {
                    pause();
                }

                // A visible, paused danmaku layer resumes when the player intends to play.
                if (danmakuView.isPrepared() && danmakuView.isShown() && danmakuView.isPaused() && player.getPlayWhenReady()) {
                    danmakuView.resume();
                }

                // 投放按鈕
                CastButtonFactory.setUpMediaRouteButton(activity, viewBinding.castButton);

                // The cast label is enabled only when a cast device is connected.
                viewBinding.castButtonLabel.setEnabled(player.getHasCastConnectedDevice());

                // While casting, the speed button is hidden and the danmaku layer follows remote
                // play; the rest is skipped when the layer is not prepared or not visible.
                if (player.isCastSessionConnected()) {
                    viewBinding.playSpeedButton.setVisibility(GONE);
                    if (!(danmakuView.isPrepared() && danmakuView.isShown())) {
                        break;
                    }

                    if (player.isRemotePlaying()) {
                        if (danmakuView.isPaused()) {
                            danmakuView.resume();
                        }
                    } else {
                        danmakuView.pause();
                    }
                } else {
                    // In local full-screen playback the resolution button is always offered, and
                    // the speed button only to the host.
                    if (isOrientationLandscape() && !isInMultiWindowMode()) { // 全螢幕模式
                        viewBinding.resolutionButton.setVisibility(View.VISIBLE);
                        viewBinding.playSpeedButton.setVisibility(isHost ? View.VISIBLE : View.GONE);
                    }
                }
                break;
        }
    }

    public void updateEpisodeData() {
        viewBinding.episodeView.refresh();
    }

    /**
     * Records the current position and restarts the timers with the play clock set to it.
     */
    public void updateLastPosition() {
        if (!player.isReady()) {
            return;
        }

        lastPosition = player.getCurrentPosition();

        startTimer(lastPosition);
    }

    /**
     * Hides the overlay and shows the notice mask with the text for the given state. Any state
     * without a case here hides the mask.
     */
    public void updatePartyNotice(PartyNoticeState state) {
        hide();
        switch (state) {
            case XMPP_CONNECTING:
                viewBinding.partyNoticeMask.setVisibility(VISIBLE);
                viewBinding.partyNoticeText.setText(R.string.party_notice_joining_party);
                break;
            case JOINING_ROOM:
                viewBinding.partyNoticeMask.setVisibility(VISIBLE);
                viewBinding.partyNoticeText.setText(R.string.party_notice_joining_room);
                break;
            case HOST_NOT_JOINED:
                viewBinding.partyNoticeMask.setVisibility(VISIBLE);
                viewBinding.partyNoticeText.setText(R.string.party_notice_host_not_joined);
                break;
            case WAITING_FOR_PLAY:
                viewBinding.partyNoticeMask.setVisibility(VISIBLE);
                viewBinding.partyNoticeText.setText(R.string.party_notice_host_joined);
                break;
            case HOST_LEAVED:
                viewBinding.partyNoticeMask.setVisibility(VISIBLE);
                viewBinding.partyNoticeText.setText(R.string.party_notice_host_left);
                break;
            case HOST_PAUSED_PLAYBACK:
                viewBinding.partyNoticeMask.setVisibility(VISIBLE);
                viewBinding.partyNoticeText.setText(R.string.party_notice_host_paused_playback);
                break;
            case PLAYBACK_FINISHED:
                viewBinding.partyNoticeMask.setVisibility(VISIBLE);
                viewBinding.partyNoticeText.setText(R.string.party_notice_playback_finished);
                break;
            default:
                viewBinding.partyNoticeMask.setVisibility(GONE);
                break;
        }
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
     * Any mode other than NATIVE shows the "unscale" icon.
     */
    public void updateVideoScaleButton(int mode) {
        viewBinding.videoScaleButton.setImageResource(PartyVideoView.VideoScaleMode.NATIVE.ordinal() != mode ?
                R.drawable.ic_player_unscale_video : R.drawable.ic_player_scale_video);
    }

    /**
     * Schedules the elapse tick and play tick. The watch count fires at 900000 ms of played time
     * minus what is already played, so 600 s played leaves 300000 ms. The quiz message is
     * scheduled only for logged-in users not yet qualified.
     */
    public void startTimer() {
        elapseTimer.sendEmptyMessageDelayed(ElapseTimer.MESSAGE_ELAPSE, ElapseTimer.DELAY);
        if (!elapseTimer.hasRecordWatchCount()) {
            elapseTimer.sendEmptyMessageDelayed(ElapseTimer.MESSAGE_COUNT_WATCH, ElapseTimer.VALID_WATCH_THRESHOLD - elapseTimer.getPlayedTime());
        }
        if (bahamut.isLogged() && !elapseTimer.hasQualifyAcgQuiz) {
            elapseTimer.sendEmptyMessageDelayed(ElapseTimer.MESSAGE_ACG_QUIZ, ElapseTimer.ACG_QUIZ_THRESHOLD - elapseTimer.getPlayedTime());
        }
        playTimer.sendEmptyMessageDelayed(PlayTimer.MESSAGE_PLAY, 0);
    }

    public void startTimer(long position) {
        playTimer.setCurrentTime(position);
        startTimer();
    }

    /**
     * Unlike pauseTimer, also resets the played seconds and the play clock to 0.
     */
    public void stopTimer() {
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

    /**
     * Only the break title's bottom margin depends on orientation.
     */
    private void applyAutoPlayNextBreakLayoutOrientationAdjustment() {
        ViewGroup.MarginLayoutParams marginLayoutParams;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextBreakTitle.getLayoutParams();
        marginLayoutParams.bottomMargin = getResources().getDimensionPixelSize(Configuration.ORIENTATION_PORTRAIT == orientation ? R.dimen.player_controller_auto_play_next_break_title_margin_bottom_portrait : R.dimen.player_controller_auto_play_next_break_title_margin_bottom_landscape);
        viewBinding.playerAutoPlayNextBreakTitle.setLayoutParams(marginLayoutParams);
    }

    private void applyAutoPlayNextLayoutOrientationAdjustment() {
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            applyAutoPlayNextLayoutOrientationAdjustmentPortrait();
        } else {
            applyAutoPlayNextLayoutOrientationAdjustmentLandscape();
        }
    }

    /**
     * In landscape the countdown text shows only while auto-play-next is active, and the ring and
     * next button use their landscape sizes.
     */
    private void applyAutoPlayNextLayoutOrientationAdjustmentLandscape() {
        viewBinding.playerAutoPlayNextCountdownText.setVisibility(END_STATE_AUTO_PLAY_NEXT == currentEndState ? VISIBLE : GONE);

        int countdownProgressSize = getResources().getDimensionPixelSize(R.dimen.player_controller_countdown_progress_size_landscape);

        ViewGroup.LayoutParams layoutParams;

        layoutParams = viewBinding.playNextCountdownProgress.getLayoutParams();

        layoutParams.width = countdownProgressSize;
        layoutParams.height = countdownProgressSize;

        viewBinding.playNextCountdownProgress.setLayoutParams(layoutParams);

        viewBinding.playNextCountdownProgress.setIndicatorSize(countdownProgressSize);

        viewBinding.playNextButton.setImageResource(R.drawable.ic_round_skip_next_36);

        int skipNextButtonSize = getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_skip_next_button_size_landscape);

        layoutParams = viewBinding.playNextButton.getLayoutParams();

        layoutParams.width = skipNextButtonSize;
        layoutParams.height = skipNextButtonSize;

        viewBinding.playNextButton.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginLayoutParams;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextControlGroup.getLayoutParams();
        marginLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_center_control_set_margin_bottom_landscape);
        viewBinding.playerAutoPlayNextControlGroup.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownText.getLayoutParams();
        marginLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_countdown_text_margin_bottom_landscape);
        viewBinding.playerAutoPlayNextCountdownText.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownCancelledText.getLayoutParams();
        marginLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_cancelled_notice_margin_top_landscape);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setLayoutParams(marginLayoutParams);
    }

    /**
     * In portrait the countdown text is always hidden, leaving only the ring.
     */
    private void applyAutoPlayNextLayoutOrientationAdjustmentPortrait() {
        viewBinding.playerAutoPlayNextCountdownText.setVisibility(GONE);

        int countdownProgressSize = getResources().getDimensionPixelSize(R.dimen.player_controller_countdown_progress_size_portrait);

        ViewGroup.LayoutParams layoutParams;

        layoutParams = viewBinding.playNextCountdownProgress.getLayoutParams();

        layoutParams.width = countdownProgressSize;
        layoutParams.height = countdownProgressSize;

        viewBinding.playNextCountdownProgress.setLayoutParams(layoutParams);

        viewBinding.playNextCountdownProgress.setIndicatorSize(countdownProgressSize);

        viewBinding.playNextButton.setImageResource(R.drawable.ic_round_skip_next_32);

        int skipNextButtonSize = getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_skip_next_button_size_portrait);

        layoutParams = viewBinding.playNextButton.getLayoutParams();

        layoutParams.width = skipNextButtonSize;
        layoutParams.height = skipNextButtonSize;

        viewBinding.playNextButton.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginLayoutParams;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextControlGroup.getLayoutParams();
        marginLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_center_control_set_margin_bottom_portrait);
        viewBinding.playerAutoPlayNextControlGroup.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownText.getLayoutParams();
        marginLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_countdown_text_margin_bottom_portrait);
        viewBinding.playerAutoPlayNextCountdownText.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownCancelledText.getLayoutParams();
        marginLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_cancelled_notice_margin_top_portrait);
        viewBinding.playerAutoPlayNextCountdownCancelledText.setLayoutParams(marginLayoutParams);
    }

    private void applyNoNextEpisodeLayoutOrientationAdjustment() {
        ViewGroup.MarginLayoutParams marginLayoutParams;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerNoNextEpisodeNoticeText.getLayoutParams();
        marginLayoutParams.bottomMargin = getResources().getDimensionPixelSize(Configuration.ORIENTATION_PORTRAIT == orientation ? R.dimen.player_controller_auto_play_next_break_title_margin_bottom_portrait : R.dimen.player_controller_auto_play_next_break_title_margin_bottom_landscape);
        viewBinding.playerNoNextEpisodeNoticeText.setLayoutParams(marginLayoutParams);
    }

    /**
     * Recomputes isHost from the PartyManager. The sub bar, rewind, forward, episode, skip and
     * speed controls are host-only. Cast, chat and the portrait play button are hidden, and the
     * chat adapter is refreshed with the current chats.
     */
    private void bindLandscapeLayout() {
        viewBinding.playButtonPortrait.setVisibility(GONE); // 隱藏豎螢幕播放暫停
        PartyManager partyManager = partyViewModel.getPartyManager();
        isHost = partyManager != null && partyManager.isHost();
        viewBinding.subBottomBar.setVisibility((isControlOverlayShown && isHost) ? View.VISIBLE : View.GONE);
        viewBinding.rewindButton.setVisibility(isHost ? View.VISIBLE : View.GONE);
        viewBinding.forwardButton.setVisibility(isHost ? View.VISIBLE : View.GONE);
        viewBinding.resolutionButton.setVisibility(View.VISIBLE);
        viewBinding.playSpeedButton.setVisibility(player.isReady() && !player.isCastSessionConnected() && isHost ? View.VISIBLE : View.GONE);
        viewBinding.toggleEpisodeButton.setVisibility(isHost ? View.VISIBLE : View.GONE);
        viewBinding.skipNextButton.setVisibility(isHost ? View.VISIBLE : View.GONE);
        viewBinding.editDanmakuButton.setVisibility(View.VISIBLE);
        viewBinding.settingButton.setVisibility(View.VISIBLE);
        viewBinding.videoScaleButton.setVisibility(shouldShowVideoScaleButton ? View.VISIBLE : View.GONE);
        viewBinding.castButtonLayout.setVisibility(View.GONE);
        viewBinding.fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen_exit_white_24dp);
        viewBinding.selectedDanmakuText.setTextSize(14);
        viewBinding.reportDanmakuButton.setTextSize(14);
        viewBinding.muteDanmakuButton.setTextSize(14);
        viewBinding.chatListFrame.setVisibility(GONE);
        chatAdapter.setChatData(chatViewModel.getChats());

        if (activity.isPIPEnabled()) {
            viewBinding.playerPipButton.setVisibility(VISIBLE);
        }

        if (isDanmakuSettingViewShown && danmakuSettingView != null) {
            danmakuSettingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Applies the panel for currentEndState. NOT_SET first resolves to the break prompt, the
     * countdown or the default panel, then recurses once; the resolved value is never NOT_SET, so
     * the recursion ends.
     */
    private void bindPlayerEndStateCenterLayout() {
        switch (currentEndState) {
            case END_STATE_DEFAULT:
                applyCenterButtonSetConstraints(false);
                viewBinding.centerButtonSet.setVisibility(VISIBLE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(GONE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(hasNextVolume ? GONE : VISIBLE);
                viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(GONE);
                if (VISIBLE == viewBinding.playerNoNextEpisodeNoticeText.getVisibility()) {
                    applyNoNextEpisodeLayoutOrientationAdjustment();
                }
                break;
            case END_STATE_AUTO_PLAY_NEXT:
                applyCenterButtonSetConstraints();
                enableAutoPlayNextControlGroup();
                viewBinding.centerButtonSet.setVisibility(VISIBLE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(GONE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(GONE);
                applyAutoPlayNextLayoutOrientationAdjustment();
                prepareAutoPlayNext();
                break;
            case END_STATE_AUTO_PLAY_NEXT_CANCELLED:
                disableAutoPlayNextControlGroup();
                viewBinding.centerButtonSet.setVisibility(VISIBLE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(GONE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(GONE);
                applyAutoPlayNextLayoutOrientationAdjustment();
                break;
            case END_STATE_ASK_FOR_BREAK:
                viewBinding.centerButtonSet.setVisibility(GONE);
                viewBinding.playerAutoPlayNextBreakLayout.setVisibility(VISIBLE);
                viewBinding.playerNoNextEpisodeNoticeText.setVisibility(GONE);
                applyAutoPlayNextBreakLayoutOrientationAdjustment();
                break;
            case END_STATE_NOT_SET:
                // Auto-play needs a next episode and the preference on. The view model then
                // decides between the break prompt and an immediate countdown.
                if (hasNextVolume && isAutoPlayNextEnabled()) {
                    currentEndState = shouldShowAutoPlayNextAskForBreak() ? END_STATE_ASK_FOR_BREAK : END_STATE_AUTO_PLAY_NEXT;
                    bindPlayerEndStateCenterLayout();
                } else {
                    currentEndState = END_STATE_DEFAULT;
                    bindPlayerEndStateCenterLayout();
                }
                break;
        }
    }

    private boolean shouldShowAutoPlayNextAskForBreak() {
        return null != videoViewModel && videoViewModel.shouldShowAutoPlayNextAskForBreak();
    }

    /**
     * Portrait and split-screen show only the basic controls. The editor, settings, popups and the
     * tutorial are closed or hidden, and the editor loses focus.
     */
    private void bindPortraitLayout() {
        viewBinding.playButtonPortrait.setVisibility(isControlOverlayShown ? VISIBLE : GONE);
        viewBinding.subBottomBar.setVisibility(GONE);
        viewBinding.playerPipButton.setVisibility(GONE);
        viewBinding.resolutionButton.setVisibility(GONE);
        viewBinding.toggleEpisodeButton.setVisibility(GONE);
        viewBinding.resolutionList.setVisibility(GONE);
        viewBinding.settingButton.setVisibility(GONE);
        viewBinding.danmakuEditor.setVisibility(GONE);
        viewBinding.playSpeedButton.setVisibility(GONE);
        viewBinding.castButtonLayout.setVisibility(GONE);
        viewBinding.skipNextButton.setVisibility(GONE);
        viewBinding.editDanmakuButton.setVisibility(GONE);
        viewBinding.videoScaleButton.setVisibility(GONE);
        viewBinding.fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen_white_24dp);
        viewBinding.danmakuEditor.removeFocus();
        viewBinding.selectedDanmakuText.setTextSize(12);
        viewBinding.reportDanmakuButton.setTextSize(12);
        viewBinding.muteDanmakuButton.setTextSize(12);
        viewBinding.chatListFrame.setVisibility(GONE);

        if (isDanmakuSettingViewShown && danmakuSettingView != null) {
            danmakuSettingView.setVisibility(GONE);
        }

        if (isPlayerTutorialViewShown && playerTutorialView != null) {
            playerTutorialView.hide();
            isPlayerTutorialViewShown = false;
        }
    }

    /**
     * Handles no messages; the controller only removes its message 1 in onTouch and detach.
     */
    public class GestureTimer extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Play clock in whole seconds. Each tick adds one second and redraws the bar. The tick
     * interval is 1000 / speed ms, so at 2x a tick comes every 500 ms and the count follows video
     * seconds, not wall-clock seconds.
     */
    public class PlayTimer extends Handler {
        static final int DELAY = 1000;
        static final int MESSAGE_PLAY = 2;
        private long currentTime = 0;

        public PlayTimer(Looper looper) {
            super(looper);
        }

        /**
         * Converts the stored seconds back to milliseconds for recordVideoWatch.
         */
        private long getCurrentTime() {
            return currentTime * 1000L;
        }

        private void resetCurrentTime() {
            currentTime = 0;
        }

        /**
         * Truncates to whole seconds, so 12345 ms stores 12.
         */
        private void setCurrentTime(long millis) {
            this.currentTime = (millis / 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops a tick if another is already queued, which merges the extra chains started by
            // repeated startTimer calls into one.
            if (hasMessages(MESSAGE_PLAY) || msg.what != MESSAGE_PLAY) {
                return;
            }

            currentTime++;

            setProgress();

            sendEmptyMessageDelayed(MESSAGE_PLAY, (long) (1000f / currentPlaySpeed));
        }
    }

    /**
     * Counts wall-clock seconds of playback. Every 60 ticks it reports to the video view. After
     * VALID_WATCH_THRESHOLD it records one watch, and after ACG_QUIZ_THRESHOLD it marks quiz
     * qualification.
     */
    public class ElapseTimer extends Handler {
        static final int DELAY = 1000;
        static final int MESSAGE_ELAPSE = 1;
        static final int MESSAGE_COUNT_WATCH = 2;
        static final int MESSAGE_ACG_QUIZ = 3;
        /**
         * Both thresholds are 900000 ms, i.e. 15 minutes of counted playback.
         */
        final static long VALID_WATCH_THRESHOLD = 900000L;
        final static long ACG_QUIZ_THRESHOLD = 900000L;
        /**
         * playedTime holds seconds since the last reset; reportTime holds seconds since the last
         * report.
         */
        private int playedTime = 0;
        private int reportTime = 0;
        private boolean hasRecordWatchCount = false;
        private boolean hasQualifyAcgQuiz;

        public ElapseTimer(Looper looper) {
            super(looper);
            // Reads the preferences in the constructor, so prefs must already be set; init creates
            // this timer after prefs for that reason.
            hasQualifyAcgQuiz = verifyAcgQuizQualification();
        }

        private long getPlayedTime() {
            return playedTime * 1000;
        }

        private void handleACGQuizMessage() {
            onAcgQuizQualified();
            hasQualifyAcgQuiz = true;
        }

        private void handleElapseMessage() {
            // A tick is skipped if another is queued, so only one elapse chain runs at a time.
            if (hasMessages(MESSAGE_ELAPSE)) {
                return;
            }

            ++playedTime;

            // The report fires on every 60th tick and resets its counter. For example, after 120
            // seconds it has fired twice.
            if (++reportTime % 60 == 0) {
                videoView.elapse();
                reportTime = 0;
            }

            sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
        }

        /**
         * Runs once per controller. The counter is incremented only while the "show_app_review"
         * preference is still true.
         */
        private void handleWatchCountMessage() {
            if (hasMessages(MESSAGE_COUNT_WATCH)) {
                return;
            }

            boolean showAppReview = prefs.getBoolean("show_app_review", true);
            if (showAppReview) {
                incrementAnimeWatchCount();
            }

            hasRecordWatchCount = true;
        }

        private boolean hasRecordWatchCount() {
            return hasRecordWatchCount;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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

        private void resetPlayedTime() {
            playedTime = 0;
            reportTime = 0;
        }

        /**
         * Qualification is treated as done if either the quiz was finished or qualification was
         * already stored.
         */
        private boolean verifyAcgQuizQualification() {
            boolean isDone = prefs.getBoolean("acg_quiz_done", false);
            boolean isQualified = prefs.getBoolean("acg_quiz_qualified", false);
            return isDone || isQualified;
        }
    }

    /**
     * FADE_OUT hides the overlay. SHOW_PROGRESS redraws the bar and re-posts itself while playing
     * with the overlay shown.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            long position = 0;

            switch (msg.what) {
                case MESSAGE_FADE_OUT:
                    hide();
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    position = setProgress();
                    if (!dragging && isControlOverlayShown() && player.isReady()
                            && player.getPlayWhenReady()
                            && Player.STATE_READY == player.getPlaybackState()) {
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        // Aligns the next update to the next whole second. For example, position
                        // 12345 ms gives a delay of 1000 - 345 = 655 ms.
                        sendMessageDelayed(msg, 1000 - (position % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Closes the list, then ignores the current speed. A new speed is applied, persisted, playback
     * resumes, and the checkmark moves to the chosen row.
     */
    public class PlaySpeedItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            togglePlaySpeedList();

            float speed = (float) v.getTag();

            if (speed == currentPlaySpeed) {
                return;
            }

            setPlaySpeed(speed);
            resume();
            updateItemList(speed);
        }

        private void updateItemList(float speed) {
            for (int i = 0; i < viewBinding.playSpeedList.getChildCount(); ++i) {
                FrameLayout root = (FrameLayout) viewBinding.playSpeedList.getChildAt(i);
                float rootTag = (float) root.getTag();
                root.findViewById(R.id.checkbox).setVisibility(rootTag == speed ? VISIBLE : GONE);
            }
        }
    }

    /**
     * The start callback makes the sub bar visible for the fade. The end callback settles
     * visibility from isControlOverlayShown, so a hide leaves it GONE and a show leaves it
     * VISIBLE.
     */
    private Animator.AnimatorListener subBottomBarAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            viewBinding.subBottomBar.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isControlOverlayShown) {
                viewBinding.subBottomBar.setVisibility(VISIBLE);
            } else {
                viewBinding.subBottomBar.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * The list is disabled during its slide. Final visibility follows episodeShowing, which
     * showEpisodeView and hideEpisodeView set before starting the animation.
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
            if (episodeShowing) {
                viewBinding.episodeView.setVisibility(VISIBLE);
            } else {
                viewBinding.episodeView.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Works like the episode listener but for the setting panel, keyed on
     * isDanmakuSettingViewShown.
     */
    private Animator.AnimatorListener danmakuSettingAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            danmakuSettingView.setEnabled(false);
            danmakuSettingView.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            danmakuSettingView.setEnabled(true);
            if (isDanmakuSettingViewShown) {
                danmakuSettingView.setVisibility(VISIBLE);
            } else {
                danmakuSettingView.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Closes the popup, then ignores clicks from logged-out users or before the player is ready.
     * The row's tag holds the index in sorted order, or -1 for auto.
     */
    private OnClickListener resolutionOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleResolutionPopup();

            if (!bahamut.isLogged() || !player.isReady()) {
                return;
            }

            int index = (int) view.getTag();
            if (player.isCastSessionConnected()) {
                toggleRemotesResolution(index);
            } else {
                toggleLocalResolution(index);
            }
        }
    };

    /**
     * Finds the currently selected sorted index by matching the stored height, defaulting to 0
     * when nothing matches. Rows are offset by one when an auto row exists. The chosen sorted
     * index is mapped back to a raw track index before being pinned and saved.
     */
    private void toggleLocalResolution(int index) {
        if (!player.isReady()) {
            return;
        }

        Tracks.Group group = player.getCurrentTracksGroup();
        TrackGroup trackGroup = group.getMediaTrackGroup();

        int currentResolution = videoViewModel.getCurrentResolution();
        int currentTrackIndex = RESOLUTION_ADAPTIVE;
        if (!currentAdaptive) {
            currentTrackIndex = 0;
            for (int i = 0; i < trackGroup.length; ++i) {
                Format format = trackGroup.getFormat(i);
                if (currentResolution == format.height) {
                    currentTrackIndex = resolutionIndexMapper.getMappedSortTrackIndex(i);
                    break;
                }
            }
        }

        if (currentTrackIndex == index) {
            return;
        }

        // With adaptive support, child 0 is the auto row. For example, current sorted index 2
        // unchecks child 3 and choosing index 0 checks child 1.
        boolean isAdaptiveSupported = group.isAdaptiveSupported();
        int mappedCurrentIndex = isAdaptiveSupported ? currentTrackIndex + 1 : currentTrackIndex;
        int mappedIndex = isAdaptiveSupported ? index + 1 : index;

        FrameLayout uncheckedRoot = (FrameLayout) viewBinding.resolutionList.getChildAt(mappedCurrentIndex);
        if (uncheckedRoot != null) {
            uncheckedRoot.findViewById(R.id.checkbox).setVisibility(GONE);
        }

        FrameLayout checkedRoot = (FrameLayout) viewBinding.resolutionList.getChildAt(RESOLUTION_ADAPTIVE == index ? 0 : mappedIndex);
        if (checkedRoot != null) {
            checkedRoot.findViewById(R.id.checkbox).setVisibility(VISIBLE);
        }

        String logUiTextPrefix;
        if (RESOLUTION_ADAPTIVE != index) {
            // From here index is a raw track index, so the saved preference can be used directly
            // by setupLocalSelectedTrack.
            index = resolutionIndexMapper.getMappedTrackIndex(index);

            Format format = trackGroup.getFormat(index);
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .addOverride(new TrackSelectionOverride(trackGroup, index))
                    .build());

            currentAdaptive = false;
            videoViewModel.setCurrentResolution(format.height);
            viewBinding.resolutionButton.setText(activity.getString(R.string.player_controller_resolution_format, format.height));
            logUiTextPrefix = "切換畫質 - %dp";
            logUiTextPrefix = String.format(Locale.TAIWAN, logUiTextPrefix, trackGroup.getFormat(index).height);
        } else {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .clearOverrides()
                    .build());

            currentAdaptive = true;
            videoViewModel.setCurrentResolution(RESOLUTION_ADAPTIVE);
            viewBinding.resolutionButton.setText(activity.getString(R.string.player_controller_resolution_auto));

            logUiTextPrefix = "切換畫質 - 自動";
        }

        prefs.edit().putInt(KEY_PREFER_RESOLUTION_INDEX, index).apply();

        Analytics.logEvent(logUiTextPrefix, "派對頁");
    }

    /**
     * Works on the cast playlist, where the popup always has an auto row, so children are offset
     * by one. A change re-prepares cast playback at the current position with the chosen playlist
     * index.
     */
    private void toggleRemotesResolution(int index) {
        if (!player.isReady()) {
            return;
        }

        MediaItem mediaItem = player.getMediaItem();
        if (mediaItem == null) {
            return;
        }

        List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
        PlaylistData currentPlaylistData = player.getCurrentPlaylistData();

        int currentTrackIndex = RESOLUTION_ADAPTIVE;
        if (!currentAdaptive) {
            currentTrackIndex = 0;
            int currentHeight = currentPlaylistData.getStreamInfo().getResolution().height;
            for (int i = 0; i < playlistDataList.size(); ++i) {
                int height = playlistDataList.get(i).getStreamInfo().getResolution().height;
                if (currentHeight == height) {
                    currentTrackIndex = i;
                    break;
                }
            }
        }

        String logUiTextPrefix = "切換畫質 - %dp";

        if (currentTrackIndex != index) {
            int mappedCurrentIndex = currentTrackIndex + 1;
            int mappedIndex = index + 1;

            FrameLayout uncheckedRoot = (FrameLayout) viewBinding.resolutionList.getChildAt(mappedCurrentIndex);
            if (uncheckedRoot != null) {
                uncheckedRoot.findViewById(R.id.checkbox).setVisibility(GONE);
            }

            FrameLayout checkedRoot = (FrameLayout) viewBinding.resolutionList.getChildAt(RESOLUTION_ADAPTIVE == index ? 0 : mappedIndex);
            if (checkedRoot != null) {
                checkedRoot.findViewById(R.id.checkbox).setVisibility(VISIBLE);
            }

            prefs.edit().putInt(KEY_PREFER_RESOLUTION_INDEX, index).apply();

            if (RESOLUTION_ADAPTIVE != index) {
                currentAdaptive = false;
                int height = playlistDataList.get(index).getStreamInfo().getResolution().height;
                videoViewModel.setCurrentResolution(height);
                viewBinding.resolutionButton.setText(activity.getString(R.string.player_controller_resolution_format, height));
                logUiTextPrefix = String.format(Locale.TAIWAN, logUiTextPrefix, height);
            } else { // 鎖定最高解析度
                // Cast playback is re-prepared with the last playlist entry as its index.
                index = playlistDataList.size() - 1;

                currentAdaptive = true;
                videoViewModel.setCurrentResolution(RESOLUTION_ADAPTIVE);
                viewBinding.resolutionButton.setText(activity.getString(R.string.player_controller_resolution_auto));

                logUiTextPrefix = "切換畫質 - 自動";
            }

            updateLastPosition();
            player.prepareCastPlayback(mediaItem, player.getCurrentPosition(), true, index);
        }

        Analytics.logEvent(logUiTextPrefix, "派對頁");
    }

    /**
     * Rebuilds the resolution popup from scratch. The index mapper is replaced when the track
     * source changed and the button label is refreshed. Logged-out users see only the 360-pixel
     * row plus a login prompt; logged-in users see an optional auto row, one row per track and,
     * for non-VIP members, the 1080p upsell row.
     */
    public void setupResolutionPopup() {
        if (!player.isReady()) {
            return;
        }

        Tracks.Group group = player.getCurrentTracksGroup();
        TrackGroup trackGroup = group.getMediaTrackGroup();

        List<PlaylistData> playlistDataList = null;
        if (player.isCastSessionConnected()) {
            playlistDataList = player.getCastPlaylistDataList();
        }

        if (resolutionIndexMapper == null
                || (playlistDataList != null && !resolutionIndexMapper.matches(playlistDataList))
                || (playlistDataList == null && !resolutionIndexMapper.matches(trackGroup))) {
            resolutionIndexMapper =
                    playlistDataList != null ?
                            new TrackResolutionIndexMapper(playlistDataList) :
                            new TrackResolutionIndexMapper(trackGroup);
        }

        viewBinding.resolutionList.removeAllViews();

        if (currentAdaptive) {
            viewBinding.resolutionButton.setText(activity.getString(R.string.player_controller_resolution_auto));
        } else {
            if (player.isCastSessionConnected()) {
                viewBinding.resolutionButton.setText(buildTrackName(activity, player.getCurrentPlaylistData()));
            } else {
                viewBinding.resolutionButton.setText(buildTrackName(activity, videoViewModel.getCurrentResolution()));
            }
        }

        // 排序螢幕尺寸
        if (1 < trackGroup.length) {
            // Tracks are sorted for display, so the row indexes below are sorted indexes that
            // resolutionOnClick passes on for mapping back.
            trackGroup = resolutionIndexMapper.sortTrackGroups(trackGroup);
        }

        if (!bahamut.isLogged()) { // 尚未登入，顯示360p、免登入觀看
            if (player.isCastSessionConnected()) { // 投放頁
                playlistDataList = player.getCastPlaylistDataList();
                for (int i = 0; i < playlistDataList.size(); ++i) {
                    PlaylistData playlistData = playlistDataList.get(i);
                    int height = playlistData.getStreamInfo().getResolution().height;
                    if (height == 360) {
                        viewBinding.resolutionList.addView(createResolutionItem(i, true, height));
                        break;
                    }
                }
            } else {
                for (int i = 0; i < trackGroup.length; ++i) {
                    int height = trackGroup.getFormat(i).height;
                    if (height == 360) {
                        viewBinding.resolutionList.addView(createResolutionItem(i, true, height));
                        break;
                    }
                }
            }

            ResolutionItemBinding itemBinding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
            itemBinding.resolutionText.setText(R.string.player_controller_no_login_resolution);
            itemBinding.getRoot().setOnClickListener(this::onNoLoginResolutionClick);
            viewBinding.resolutionList.addView(itemBinding.getRoot());

            return;
        }

        // 補上自動選項
        if (group.isAdaptiveSupported() || player.isCastSessionConnected()) {
            // The auto row is added when the player supports adaptive switching or a cast session
            // is connected.
            int trackIndex = RESOLUTION_ADAPTIVE;
            viewBinding.resolutionList.addView(createResolutionItem(trackIndex, currentAdaptive, null));
        }

        // 補上實際格式選項
        if (currentAdaptive) {
            if (player.isCastSessionConnected()) {
                playlistDataList = player.getCastPlaylistDataList();
                for (int i = 0; i < playlistDataList.size(); ++i) {
                    int height = playlistDataList.get(i).getStreamInfo().getResolution().height;
                    viewBinding.resolutionList.addView(createResolutionItem(i, false, height));
                }
            } else {
                for (int i = 0; i < trackGroup.length; ++i) {
                    viewBinding.resolutionList.addView(createResolutionItem(i, false, trackGroup.getFormat(i)));
                }
            }
        } else {
            if (player.isCastSessionConnected()) {
                playlistDataList = player.getCastPlaylistDataList();
                for (int i = 0; i < playlistDataList.size(); ++i) {
                    // A cast row is checked when its height matches the height of the playlist
                    // entry at the cast track index.
                    boolean isChecked = playlistDataList.get(i).getStreamInfo().getResolution().height == playlistDataList.get(player.getCastTrackIndex()).getStreamInfo().getResolution().height;
                    int height = playlistDataList.get(i).getStreamInfo().getResolution().height;
                    viewBinding.resolutionList.addView(createResolutionItem(i, isChecked, height));
                }
            } else {
                for (int i = 0; i < trackGroup.length; ++i) {
                    boolean isChecked = videoViewModel.getCurrentResolution() == trackGroup.getFormat(i).height;
                    viewBinding.resolutionList.addView(createResolutionItem(i, isChecked, trackGroup.getFormat(i)));
                }
            }
        }

        // 1080p
        if (!new ViewModelProvider(activity).get(MemberViewModel.class).isMemberVIP() && has1080p) {
            // The upsell row appears only for non-VIP members when the title offers 1080p.
            add1080pResolutionItem();
        }
    }

    /**
     * Implemented by the hosting screen. It receives navigation requests such as back, full-screen
     * and episode changes from the controller.
     */
    public interface AnimeListener {
        void onAnimeBack();

        void onAnimeFullScreen();

        void onAnimeNextVolume(boolean isAutoPlay);

        void onAnimePlayedSecondsReport(long seconds, boolean force);

        void onAnimePreviousVolume(boolean isLast);

        void onAnimeTimeCodeClick(TimeCode timeCode);

        void onAnimeResponseCode403();
    }

    /**
     * Counts down 5 seconds before playing the next episode. The first tick comes 1 s after
     * startCountdown, and each tick lowers the count and advances the ring by 1000. At 0 one more
     * tick launches the next episode, about 6 s after the start.
     */
    public class AutoPlayNextHandler extends Handler {

        static final int COUNT_DOWN_TEXT_SIZE = 20;

        static final int DELAY = 1000;
        static final int MESSAGE_COUNT_DOWN = 1;

        private String countdownString;

        private CircularProgressIndicator progressIndicator;

        private TextView countDownText;

        private AbsoluteSizeSpan sizeSpan;

        private ForegroundColorSpan colorSpan;

        private int countdown = 5;

        private int progress = 0;

        public AutoPlayNextHandler(Context context, Looper looper) {
            super(looper);

            countdownString = context.getString(R.string.player_controller_auto_play_next_notice);

            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent));

            // The countdown digits are drawn at 20 dip; the second argument true makes the size
            // density-independent.
            sizeSpan = new AbsoluteSizeSpan(COUNT_DOWN_TEXT_SIZE, true);
        }

        private int getCountdown() {
            return countdown;
        }

        /**
         * Starts a new PartyActivity for the next episode's serial number, flagged as auto-play.
         * It does nothing when there is no video data.
         */
        private void playNext() {
            VideoData videoData = videoViewModel.getVideoData();

            if (null == videoData) {
                return;
            }

            Intent intent = new Intent(activity, PartyActivity.class);

            intent.putExtra("sn", videoData.nextSn);
            intent.putExtra("from_auto_play", true);

            activity.startActivity(intent);
        }

        private void setCountDownTextView(TextView textview) {
            countDownText = textview;
        }

        private void setCountdownText(int countdown) {
            setCountdownText(countdown, progress);
        }

        /**
         * Formats the notice with the count, then finds the first occurrence of those digits and
         * colours and enlarges them. For example, count 3 styles the first "3" in the text.
         */
        private void setCountdownText(int countdown, int progress) {
            String text = String.format(countdownString, countdown);

            String countdownText = String.valueOf(countdown);

            int start = text.indexOf(countdownText);

            int end = start + countdownText.length();

            SpannableString spannableString = new SpannableString(text);

            spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The ring is updated with animation for any non-negative count.
            if (countdown >= 0) {
                progressIndicator.setProgressCompat(progress, true);
            }

            countDownText.setText(spannableString);
        }

        private void setProgressIndicator(CircularProgressIndicator indicator) {
            progressIndicator = indicator;

            progressIndicator.setProgressCompat(0, false);
        }

        private void startCountdown() {
            sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, DELAY);
        }

        private void stopCountdown() {
            removeMessages(MESSAGE_COUNT_DOWN);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case MESSAGE_COUNT_DOWN:
                    // Each tick above zero decrements, advances the ring and re-posts. At zero the
                    // next episode is started and no further tick is posted.
                    if (countdown > 0) {
                        --countdown;

                        progress += 1000;

                        setCountdownText(countdown);

                        sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, DELAY);
                    } else { // 結尾，播放下一集
                        playNext();
                    }
                    break;
            }
        }
    }

    /**
     * Simple event type carrying only a string id.
     */
    public static final class Event {
        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    public float getPlaySpeed() {
        return currentPlaySpeed;
    }

    public boolean isChatDanmakuEnabled() {
        return chatDanmakuViewModel.isShowDanmaku();
    }

    private void hideLoading() {
        viewBinding.progressView.setVisibility(GONE);
    }

    private void showLoading() {
        viewBinding.progressView.setVisibility(VISIBLE);
    }

    /**
     * While a drag moves over the frame, its height is set from the drag y minus the captured
     * bottom, but only while the current height is below the default height. Returning false
     * leaves the event unconsumed.
     */
    private boolean handleChatDragEvent(int defaultHeight, int defaultBottom, View view, DragEvent event) {
        if (DragEvent.ACTION_DRAG_LOCATION == event.getAction()) {
            ViewGroup.LayoutParams layoutParams = viewBinding.chatListFrame.getLayoutParams();

            if (layoutParams.height < defaultHeight) {
                layoutParams.height = (int) event.getY() - defaultBottom;

                viewBinding.chatListFrame.setLayoutParams(layoutParams);
            }
        }

        return false;
    }

    private void onChatCooldownEnd() {
        viewBinding.danmakuEditor.setChatCoolingDown(false);
    }

    /**
     * Tap handling for the controller root. The screen width is split 30/40/30 into left, centre
     * and right zones, and the forward and rewind indicators use their own timers.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int TAPPED_ZONE_LEFT = 0;
        private static final int TAPPED_ZONE_CENTER = 1;
        private static final int TAPPED_ZONE_RIGHT = 2;
        private static final float ZONE_PARTITION = 0.3f;
        private UiHandler forwardTimer;
        private UiHandler rewindTimer;
        private Animator.AnimatorListener playPauseAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewBinding.playPauseZoneButton.setVisibility(View.GONE);
            }
        };

        /**
         * Taps are handled in priority order: notice or tutorial swallow it, then the episode
         * list, setting panel or editor are closed. Otherwise the overlay is shown (5000 ms when
         * danmaku are visible), extended after a danmaku click, or hidden.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isPlayerTutorialViewShown || isPartyNoticeShown()) {
                return true;
            }

            if (episodeShowing) {
                hideEpisodeView();
                isDanmakuClicked = false;
                return true;
            }

            if (isDanmakuSettingViewShown) {
                hideDanmakuSettingView();
                isDanmakuClicked = false;
                return true;
            }

            if (viewBinding.danmakuEditor.getVisibility() == VISIBLE) {
                viewBinding.danmakuEditor.setVisibility(GONE);
                return true;
            }

            if (!isControlOverlayShown()) {
                boolean isDanmakuVisible = danmakuView.getVisibility() == VISIBLE;
                show(isDanmakuVisible ? 5000 : DEFAULT_TIMEOUT);
            } else if (isDanmakuClicked) {
                delayHideControlOverlay(5000);
            } else {
                hide();
            }

            isDanmakuClicked = false;
            return false;
        }

        /**
         * Returning true for ACTION_DOWN is required, otherwise GestureDetector stops reporting
         * the taps and double taps that follow.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Only a double tap in the centre zone toggles playback, and it is swallowed while a
         * notice or tutorial is shown.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isPlayerTutorialViewShown || isPartyNoticeShown()) {
                return true;
            }

            if (getTabbedZone(e) == TAPPED_ZONE_CENTER) {
                onPlayPauseZoneTapped();
            }
            return true;
        }

        /**
         * Shows the forward indicator, flashes the pressed state and performs a click on the
         * forward button, reusing onClick's 10-second seek.
         */
        private void onForwardZoneTapped() {
            showForwardZone(viewBinding.forwardZoneView, viewBinding.forwardZoneButton);
            viewBinding.forwardZoneView.setPressed(true);
            viewBinding.forwardZoneView.setPressed(false);
            viewBinding.forwardZoneButton.setVisibility(View.VISIBLE);
            viewBinding.forwardZoneButton.playAnimation();
            viewBinding.forwardButton.performClick();
        }

        /**
         * The animation is chosen from the state before the click, so a playing video shows the
         * pause animation. The click then goes through onClick's play-button path.
         */
        private void onPlayPauseZoneTapped() {
            viewBinding.playPauseZoneButton.setVisibility(View.VISIBLE);
            viewBinding.playPauseZoneButton.setAnimation(isPlaying() ? R.raw.pause : R.raw.play);
            viewBinding.playPauseZoneButton.addAnimatorListener(playPauseAnimatorListener);
            viewBinding.playPauseZoneButton.playAnimation();
            viewBinding.playButton.performClick();
        }

        private void onRewindZoneTapped() {
            showRewindZone(viewBinding.rewindZoneView, viewBinding.rewindZoneButton);
            viewBinding.rewindZoneView.setPressed(true);
            viewBinding.rewindZoneView.setPressed(false);
            viewBinding.rewindZoneButton.setVisibility(View.VISIBLE);
            viewBinding.rewindZoneButton.playAnimation();
            viewBinding.rewindButton.performClick();
        }

        /**
         * Uses raw screen x against the display width. For example, with width 1000 a tap below
         * 300 is left, above 700 is right, and anything else is centre.
         */
        private int getTabbedZone(MotionEvent e) {
            final float viewWidth = getResources().getDisplayMetrics().widthPixels;
            final float leftZoneBorder = viewWidth * ZONE_PARTITION;
            final float rightZoneBorder = viewWidth - leftZoneBorder;

            final float tapedX = e.getRawX();
            if (tapedX < leftZoneBorder) {
                return TAPPED_ZONE_LEFT;
            } else if (tapedX > rightZoneBorder) {
                return TAPPED_ZONE_RIGHT;
            } else {
                return TAPPED_ZONE_CENTER;
            }
        }

        /**
         * The timer is created once with the first views passed and reused after that. A pending
         * hide is cancelled so repeated taps keep the indicator visible for another 500 ms.
         */
        private void showForwardZone(View... views) {
            if (forwardTimer == null) {
                forwardTimer = new UiHandler(Looper.getMainLooper(), views);
            }

            forwardTimer.removeMessages(1);

            forwardTimer.showUI(500);
        }

        private void showRewindZone(View... views) {
            if (rewindTimer == null) {
                rewindTimer = new UiHandler(Looper.getMainLooper(), views);
            }

            rewindTimer.removeMessages(1);

            rewindTimer.showUI(500);
        }

        /**
         * Shows its views by fading in over 200 ms, then, after the given delay, fades them out
         * over 300 ms and sets them GONE.
         */
        public class UiHandler extends Handler {
            static final int DEFAULT_DURATION = 500;
            static final int MESSAGE_HIDE_UI = 1;
            private View[] views;

            public UiHandler(Looper looper, View... views) {
                super(looper);
                this.views = views;
            }

            public void hideUI() {
                for (View view : views) {
                    view.animate().alpha(0.0f).setDuration(DEFAULT_DURATION - 200).withEndAction(() -> view.setVisibility(View.GONE));
                }
            }

            @Override
            public void handleMessage(Message msg) {
                if (MESSAGE_HIDE_UI == msg.what) {
                    hideUI();
                }
            }

            public void showUI(int delay) {
                for (View view : views) {
                    view.setVisibility(View.VISIBLE);
                    view.animate().alpha(1.0f).setDuration(DEFAULT_DURATION - 300);
                }
                if (delay > 0) {
                    sendEmptyMessageDelayed(MESSAGE_HIDE_UI, delay);
                }
            }
        }
    }

    /**
     * Treats playback as ended only if the duration is still unknown or zero when the delayed
     * check runs.
     */
    private void onPlaybackEndCheck() {
        if (player != null) {
            long duration = player.getDuration();
            if (duration <= 0) {
                onPlaybackStateChanged(Player.STATE_ENDED);
            }
        }
    }

    /**
     * Forces the ended handling scheduled by onPlayWhenReadyChanged, even if the player has not
     * reported STATE_ENDED itself.
     */
    private void onPlayWhenReadyEnd() {
        onPlaybackStateChanged(Player.STATE_ENDED);
    }

    private void onLoginDialogConfirm(DialogInterface dialog, int which) {
        bahamut.login(getContext());
    }

    /**
     * Only the positive button mutes. It assumes selectedDanmaku is still set, which
     * showMuteDanmakuConfirm checked before opening the dialog.
     */
    private void onMuteConfirmClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            muteSelectedUser(selectedDanmaku.userId);
        }
    }
}
