package tw.com.lanvotix.android.animad.player.portrait;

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
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Spannable;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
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
import androidx.preference.PreferenceManager;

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
import tw.com.lanvotix.android.animad.DanmakuReportFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingFragment;
import tw.com.lanvotix.android.animad.PlaybackSettingFragment;
import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.PortraitVideoMenuBottomSheetItems;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.databinding.PlaySpeedListItemBinding;
import tw.com.lanvotix.android.animad.databinding.PlaySpeedListItemPortraitBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerPortraitBinding;
import tw.com.lanvotix.android.animad.databinding.ResolutionItemBinding;
import tw.com.lanvotix.android.animad.databinding.ResolutionItemPortraitBinding;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.player.BaseController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.PlayerTutorialView;
import tw.com.lanvotix.android.animad.player.TrackResolutionIndexMapper;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuView;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditEvent;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListSlidingSheet;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.util.CastMediaRouteDialogFactory;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.LoadingDialogFragment;
import tw.com.lanvotix.android.animad.util.OrientationManager;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.util.WifiReceiver;
import tw.com.lanvotix.android.animad.view.CustomListBottomSheet;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.view.WatermarkView;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;

import unnamed.ShowSheetRunnable;

/**
 * A single instance is the click, seek-bar, touch, player, PiP and danmaku-click listener, so
 * every callback below shares the fields declared here and runs on the main thread.
 */
public class PortraitAnimeController extends BaseController implements
		View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener,
		PlayerManager.Listener,
		PortraitVideoActivity.PIPEventListener,
		IDanmakuView.OnDanmakuClickListener
{
	/**
	 * Set through setAnimeListener. The controller passes navigation out through this interface
	 * (back, full screen, next or previous episode, HTTP 403) instead of acting on it.
	 */
	public interface AnimeListener
	{
		void onAnimeBack();

		void onAnimeFullScreen();

		/**
		 * Every next-episode path in this class passes true here, whether it comes from a manual
		 * button, a player event or the countdown.
		 */
		void onAnimeNextVolume(boolean isAutoPlayNext);

		/**
		 * skipToPreviousVideo always passes false.
		 */
		void onAnimePreviousVolume(boolean isAutoPlayNext);

		void onAnimePlayedSecondsReport(long playedSeconds, boolean hasReportWatched);

		void onAnimeTimeCodeClick(TimeCode timeCode);

		/**
		 * Raised from onPlayerError only when the cause is an invalid HTTP response with status
		 * 403.
		 */
		void onAnimeResponseCode403();
	}

	/**
	 * Holds an index, not a pixel height. Local playback stores the raw track index, a cast
	 * session stores the playlist index, and automatic selection stores RESOLUTION_ADAPTIVE.
	 */
	public static final String KEY_PREFER_RESOLUTION_INDEX = "prefer_resolution_index";

	/**
	 * Milliseconds the overlay stays up after show() before MESSAGE_FADE_OUT hides it.
	 */
	public static final int DEFAULT_TIMEOUT = 3000;
	/**
	 * Milliseconds that the forward and rewind buttons and the double-tap zones add to or take
	 * from the current position.
	 */
	public static final int FORWARD_REWIND_ADJUST_INTERVAL = 10000;
	/**
	 * Index of the automatic row. When it is passed as a resolution it also means "no fixed
	 * height", so buildTrackName(int) falls back to the generic label and the menu shows the
	 * automatic text.
	 */
	public static final int RESOLUTION_ADAPTIVE = -1;
	/**
	 * Default for a missing preference. Because it is below RESOLUTION_ADAPTIVE, the range checks
	 * of the form index < RESOLUTION_ADAPTIVE treat it as out of range.
	 */
	public static final int RESOLUTION_INDEX_UNDEFINED = -2;
	private static final int ANIMATION_DURATION = 600;
	private static final int ANIMATION_DURATION_DANMAKU_VIEW = 200;
	/**
	 * The seek bar runs from 0 to 1000, so a position maps to position * 1000 / duration. For
	 * example, 30 s into a 120 s episode gives 250.
	 */
	private static final long MAX_PROGRESS = 1000L;
	/**
	 * What codes for the handler field. MESSAGE_SHOW_PROGRESS only stops being re-sent here;
	 * MESSAGE_HIDE_PROGRESS has no case in MessageHandler.
	 */
	private static final int MESSAGE_FADE_OUT = 1;
	private static final int MESSAGE_SHOW_PROGRESS = 2;
	private static final int MESSAGE_HIDE_PROGRESS = 3;
	private static final int MESSAGE_HIDE_UNLOCK_UI = 4;

	/**
	 * Bounds, in milliseconds, on the delay between one-second steps while a horizontal drag is
	 * seeking; longer drags move toward the lower bound.
	 */
	private static final int MAX_PROGRESS_DELAY = 500, MIN_PROGRESS_DELAY = 20;

	/**
	 * What currentGesture can hold during one touch sequence. It is reset to NONE on ACTION_DOWN
	 * and set once by detectGesture.
	 */
	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_PROGRESS = 1;
	private static final int GESTURE_BRIGHTNESS = 2;
	private static final int GESTURE_VOLUME = 3;
	/**
	 * Top of the 0–255 scale of the system brightness setting read in init and used by
	 * showBrightnessWidget.
	 */
	private static final int MAX_BRIGHTNESS = 255;
	/**
	 * A row whose height equals this gets the VIP label in createResolutionItem and
	 * createResolutionItemPortrait.
	 */
	private static final int RESOLUTION_1080P = 1080;

	/**
	 * End-screen states kept in currentEndState. NOT_SET is turned into a real state by
	 * bindPlayerEndStateCenterLayout and is set again on every STATE_READY.
	 */
	private static final int END_STATE_NOT_SET = -1;

	private static final int END_STATE_DEFAULT = 0;

	private static final int END_STATE_AUTO_PLAY_NEXT = 1;

	private static final int END_STATE_AUTO_PLAY_NEXT_CANCELLED = 2;

	private static final int END_STATE_ASK_FOR_BREAK = 3;

	/**
	 * Value sent as the class parameter of the mute request in muteSelectedUser.
	 */
	private static final int MUTE_DANMAKU_PARAM_CLASS_BLOCK = 2;

	/**
	 * Error code from the mute request that selects the "already muted" toast instead of the
	 * generic failure toast.
	 */
	private static final int MUTE_DANMAKU_ALREADY_MUTED_ERROR = 2;

	private PlayerManager player;

	/**
	 * The host activity, cast from getContext() in init. Much of the controller calls its PiP,
	 * multi-window, sheet and full-screen methods.
	 */
	private PortraitVideoActivity context;

	private SharedPreferences prefs;

	private VideoViewModel videoViewModel;

	private DanmakuViewModel danmakuViewModel;

	/**
	 * Used only by sendDanmaku to post a new comment at the current position.
	 */
	private DanmakuListViewModel danmakuFrameViewModel;

	private BahamutAccount bahamut;

	private AnimeListener animeListener;

	/**
	 * Counts played seconds for the one-minute elapse report and the fifteen-minute thresholds; it
	 * is reset by stopTimer and attachTo.
	 */
	private ElapseTimer elapseTimer;

	/**
	 * Counts media seconds for the progress bar and for recordVideoWatch.
	 */
	private PlayTimer playTimer;

	/**
	 * Non-null only while an auto-play countdown exists. prepareAutoPlayNext will not start a
	 * second one while this is set.
	 */
	private AutoPlayNextHandler autoPlayNextHandler;

	private PlayerTutorialView playerTutorialView;

	/**
	 * The danmaku last tapped in the danmaku view. Report and mute act on it, and it stays set
	 * after its panel fades out.
	 */
	private DanmakuData selectedDanmaku;

	private PlayerControllerPortraitBinding viewBinding;

	/**
	 * Given through the constructor before init. setListeners registers the click listener on it,
	 * and onTouch forwards every raw event to it.
	 */
	private AnimadDanmakuView danmakuView;

	private PortraitAnimadVideoView videoView;

	private WatermarkView watermarkView;

	/**
	 * The last show or hide animation. updateController ends it before rebinding so the bars are
	 * not left halfway through a slide.
	 */
	private AnimatorSet animatorSet;

	private AudioManager audioManager;

	/**
	 * Maps between sorted display rows and raw track or playlist indices. It is rebuilt when it no
	 * longer matches the current track group or cast playlist.
	 */
	private TrackResolutionIndexMapper resolutionIndexMapper;

	/**
	 * Non-null only while the portrait resolution sheet is open; its dismiss listener and
	 * hideResolutionBottomSheet both set it back to null.
	 */
	private CustomListBottomSheet resolutionBottomSheet;

	/**
	 * Same lifecycle as resolutionBottomSheet, for the portrait speed sheet.
	 */
	private CustomListBottomSheet playSpeedBottomSheet;

	private GestureDetector gestureDetector;

	private GestureListener gestureListener;

	/**
	 * stringForTime reuses this builder and formatter, clearing the builder on each call. The
	 * returned String is already separate, but calls must stay on one thread.
	 */
	private StringBuilder formatBuilder;

	private Formatter formatter;

	/**
	 * dragging blocks setProgress while the seek bar is held. isDelayHideControlOverlay keeps the
	 * next STATE_READY from hiding the overlay at once. currentAdaptive is true while automatic
	 * resolution is selected. hasRecordWatch limits the watch report to once per controller.
	 * isDanmakuClicked makes the next single tap extend the overlay instead of hiding it.
	 */
	private boolean hasNextVolume, dragging, has1080p,
			isControlOverlayShown, episodeShowing,
			isDelayHideControlOverlay, isPlayerTutorialViewShown,
			currentAdaptive, hasRecordWatch, hasShownTutorial,
			isDanmakuClicked, isVolumeBrightnessGestureEnabled;

	/**
	 * state mirrors the last Player state seen. deltaProgress counts the seconds a drag seek has
	 * moved. threshold is the 24 dp drag distance converted to pixels. deviceWidth and
	 * deviceHeight are the view size captured on ACTION_DOWN. currentBrightness is on the 0–255
	 * scale, or -1 if the system setting was unreadable.
	 */
	private int orientation, state, deltaProgress, progressDelay,
			currentGesture, currentBrightness, cutoutPadding, threshold,
			deviceWidth, deviceHeight, currentEndState;

	/**
	 * startX and startY are where the finger went down. deltaX and deltaY are measured from that
	 * point. motionY is the y of the last accepted move, so vertical gestures step by movement
	 * since then.
	 */
	private float currentPlaySpeed, startX, startY, deltaX, deltaY, motionY;

	/**
	 * videoSn is sent with new danmaku. lastPosition is the last position handed to the timers,
	 * updated by seeks and updateLastPosition.
	 */
	private long videoSn, lastPosition;

	/**
	 * Drives drag seeking: message 1 runs showProgressWidget, which sends itself again until
	 * ACTION_UP or detach removes it.
	 */
	private final Handler gestureTimer = new GestureTimer();

	/**
	 * Handles overlay fade-out, progress refresh and hiding of the unlock notice; detach clears
	 * it.
	 */
	private final Handler handler = new MessageHandler();

	/**
	 * Shared by every resolution row in the popup and the sheet, each tagged with its row index.
	 * The list or sheet closes first, so for logged-out users or an unready player a tap only
	 * closes it.
	 */
	private View.OnClickListener resolutionOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (null != resolutionBottomSheet && resolutionBottomSheet.isVisible())
			{
				hideResolutionBottomSheet();
			}
			else
			{
				toggleResolutionPopup();
			}

			if (!bahamut.isLogged() || !player.isReady())
			{
				return;
			}

			// The tag is the sorted row index set in createResolutionItem, or RESOLUTION_ADAPTIVE
			// for the automatic row. The VIP and login rows have their own listeners and no tag.
			int index = (Integer) view.getTag();
			// A cast session switches by restarting remote playback; local playback switches with
			// a track override.
			if (player.isCastSessionConnected())
			{
				toggleRemotesResolution(index);
			}
			else
			{
				toggleLocalResolution(index);
			}
		}
	};

	/**
	 * Shared by the landscape list rows and the portrait sheet rows; each row's tag holds its
	 * speed as a Float.
	 */
	private View.OnClickListener playSpeedOnClick = new View.OnClickListener()
	{
		// Moves the checkmark in the landscape list only. The portrait sheet is dismissed by the
		// click, so it needs no update.
		private void updateItemList(float playSpeed)
		{
			for (int i = 0; i < viewBinding.playSpeedList.getChildCount(); i++)
			{
				// Each child is the FrameLayout root built by createPlaySpeedItem, tagged with its
				// speed.
				View item = (FrameLayout) viewBinding.playSpeedList.getChildAt(i);
				float itemPlaySpeed = (Float) item.getTag();
				item.findViewById(R.id.checkbox).setVisibility(itemPlaySpeed == playSpeed ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public void onClick(View view)
		{
			if (null != playSpeedBottomSheet && playSpeedBottomSheet.isVisible())
			{
				hidePlaySpeedBottomSheet();
			}
			else
			{
				togglePlaySpeedList();
			}

			// Tapping the speed already in use only closes the list or sheet.
			float playSpeed = (Float) view.getTag();
			if (playSpeed == currentPlaySpeed)
			{
				return;
			}

			// The new speed is saved and applied, then resume() starts playback in case it was
			// paused, and finally the checkmark moves.
			setPlaySpeed(playSpeed);
			resume();
			updateItemList(playSpeed);
		}
	};

	/**
	 * The sub bar is made visible at the start of either fade so the fade can be seen. At the end
	 * its visibility follows isControlOverlayShown, which show and hide set before starting, so a
	 * fade-out ends as GONE.
	 */
	private Animator.AnimatorListener subBottomBarAnimationListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationCancel(Animator animation)
		{
		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			viewBinding.subBottomBar.setVisibility(isControlOverlayShown ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animator animation)
		{
		}

		@Override
		public void onAnimationStart(Animator animation)
		{
			viewBinding.subBottomBar.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * The episode panel is disabled while it slides so taps cannot land on it mid-motion. At the
	 * end its visibility follows episodeShowing, which is flipped right after the animation
	 * starts.
	 */
	private Animator.AnimatorListener episodeAnimationListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationCancel(Animator animation)
		{
		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			viewBinding.episodeView.setEnabled(true);
			viewBinding.episodeView.setVisibility(episodeShowing ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animator animation)
		{
		}

		@Override
		public void onAnimationStart(Animator animation)
		{
			viewBinding.episodeView.setEnabled(false);
			viewBinding.episodeView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Runs only the base constructor. init() is not called, so the bindings, timers and player
	 * stay null.
	 */
	public PortraitAnimeController(Context context)
	{
		super(context);
	}

	/**
	 * The two sibling views must be stored before init(), because setListeners registers on
	 * danmakuView.
	 */
	public PortraitAnimeController(
			Context context,
			AnimadDanmakuView danmakuView,
			PortraitAnimadVideoView videoView
	)
	{
		super(context);
		this.danmakuView = danmakuView;
		this.videoView = videoView;
		init();
	}

	/**
	 * Switches the overlay to the landscape button set. On the first landscape bind, with the
	 * tutorial preference still on, it shows the player tutorial and pauses playback until the
	 * tutorial closes.
	 */
	private void bindLandscapeLayout()
	{
		viewBinding.playButtonPortrait.setVisibility(View.GONE);
		viewBinding.subBottomBar.setVisibility(isControlOverlayShown ? View.VISIBLE : View.GONE);
		viewBinding.resolutionButton.setVisibility(View.VISIBLE);
		// The speed button shows only while the player is ready and not casting; updateController
		// applies the same rule again once the player is ready.
		viewBinding.playSpeedButton.setVisibility(player.isReady() && !player.isCastSessionConnected() ? View.VISIBLE : View.GONE);
		viewBinding.toggleEpisodeButton.setVisibility(View.VISIBLE);
		viewBinding.menuButton.setVisibility(View.GONE);
		viewBinding.skipNextButton.setVisibility(View.VISIBLE);
		viewBinding.settingButton.setVisibility(View.VISIBLE);
		viewBinding.castButtonLayout.setVisibility(View.VISIBLE);
		viewBinding.castPortraitButton.setVisibility(View.GONE);
		viewBinding.fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen_exit_white_24dp);
		viewBinding.selectedDanmakuText.setTextSize(14F);
		viewBinding.reportDanmakuButton.setTextSize(14f);
		viewBinding.muteDanmakuButton.setTextSize(14F);

		// This only turns the button on; bindPortraitLayout turns it off again.
		if (this.context.isPIPEnabled())
		{
			viewBinding.playerPipButton.setVisibility(View.VISIBLE);
		}

		// Landscape tap zones split the width into left, middle and right bands that do not
		// overlap.
		applyLandscapeTapZoneConstraint();

		// Three guards: the stored preference, a once-per-controller flag, and whether the
		// tutorial is already up. Together they keep repeated rotations from stacking tutorials.
		if (prefs.getBoolean("show_player_tutorial_2", true)
				&& !hasShownTutorial
				&& !isPlayerTutorialViewShown)
		{
			// Created once and reused on later landscape binds; the listener closes over this
			// controller.
			if (null == playerTutorialView)
			{
				playerTutorialView = new PlayerTutorialView(context, this);
				playerTutorialView.setListener(new PlayerTutorialView.Listener()
				{
					@Override
					public void onTutorialComplete()
					{
						// Only completion clears the stored flag. Quitting leaves it set and also
						// leaves the player, so a later controller shows the tutorial again.
						prefs.edit()
								.putBoolean("show_player_tutorial_2", false)
								.apply();
						closeTutorial();
					}

					@Override
					public void onTutorialQuit()
					{
						closeTutorial();

						if (null != animeListener)
						{
							animeListener.onAnimeBack();
						}
					}

					private void closeTutorial()
					{
						hasShownTutorial = true;
						isPlayerTutorialViewShown = false;
						resume();
					}
				});
			}

			// The tutorial covers the controls; onDoubleTap, onSingleTapConfirmed and onTouch
			// ignore input while isPlayerTutorialViewShown is true.
			playerTutorialView.show(this);

			isPlayerTutorialViewShown = true;
			if (player.isReady())
			{
				pause();
			}
		}
	}

	/**
	 * Lays out the end-of-episode center controls for currentEndState. From NOT_SET it picks a
	 * real state and recurses once. Example: with a next episode, auto-play on, and the view model
	 * not asking for a break, the state becomes AUTO_PLAY_NEXT, which starts the countdown.
	 */
	private void bindPlayerEndStateCenterLayout()
	{
		switch (currentEndState)
		{
			// Decide the end state from the next episode and auto play settings, then bind again
			case END_STATE_NOT_SET:
			{
				if (hasNextVolume && isAutoPlayNextEnabled())
				{
					currentEndState = shouldShowAutoPlayNextAskForBreak()
							? END_STATE_ASK_FOR_BREAK
							: END_STATE_AUTO_PLAY_NEXT;
					bindPlayerEndStateCenterLayout();
				}
				else
				{
					currentEndState = END_STATE_DEFAULT;
					bindPlayerEndStateCenterLayout();
				}

				break;
			}
			case END_STATE_DEFAULT:
			{
				// Passing false forces the plain replay-and-next layout and hides the countdown
				// group, even when auto-play is enabled.
				applyCenterButtonSetConstraints(false);
				viewBinding.centerButtonSet.setVisibility(View.VISIBLE);
				viewBinding.playerAutoPlayNextBreakLayout.setVisibility(View.GONE);
				viewBinding.playerNoNextEpisodeNoticeText.setVisibility(hasNextVolume ? View.GONE : View.VISIBLE);
				viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(View.GONE);

				// Reads back the visibility set just above; the margin only needs adjusting when
				// the notice is shown.
				if (View.VISIBLE == viewBinding.playerNoNextEpisodeNoticeText.getVisibility())
				{
					applyNoNextEpisodeLayoutOrientationAdjustment();
				}

				break;
			}
			case END_STATE_AUTO_PLAY_NEXT:
			{
				// The no-argument overload shows the countdown group only with a next episode,
				// auto-play on, and outside PiP.
				applyCenterButtonSetConstraints();
				enableAutoPlayNextControlGroup();
				viewBinding.centerButtonSet.setVisibility(View.VISIBLE);
				viewBinding.playerAutoPlayNextBreakLayout.setVisibility(View.GONE);
				viewBinding.playerNoNextEpisodeNoticeText.setVisibility(View.GONE);
				applyAutoPlayNextLayoutOrientationAdjustment();
				// prepareAutoPlayNext does nothing while a countdown handler exists, so a rebind
				// after rotation keeps the countdown that is already running.
				prepareAutoPlayNext();

				break;
			}
			case END_STATE_AUTO_PLAY_NEXT_CANCELLED:
			{
				// Greys out the cancel control and swaps the countdown text for the cancelled
				// notice. The next-episode button stays usable.
				disableAutoPlayNextControlGroup();
				viewBinding.centerButtonSet.setVisibility(View.VISIBLE);
				viewBinding.playerAutoPlayNextBreakLayout.setVisibility(View.GONE);
				viewBinding.playerNoNextEpisodeNoticeText.setVisibility(View.GONE);
				applyAutoPlayNextLayoutOrientationAdjustment();

				break;
			}
			case END_STATE_ASK_FOR_BREAK:
			{
				// The break prompt replaces the center buttons; its continue button goes through
				// the same next-episode branch of onClick.
				viewBinding.centerButtonSet.setVisibility(View.GONE);
				viewBinding.playerAutoPlayNextBreakLayout.setVisibility(View.VISIBLE);
				viewBinding.playerNoNextEpisodeNoticeText.setVisibility(View.GONE);
				applyAutoPlayNextBreakLayoutOrientationAdjustment();

				break;
			}
			default:
				break;
		}
	}

	/**
	 * Hides the landscape-only controls. In vertical full-screen mode the sub bar and the portrait
	 * cast button remain; otherwise the centered play button stands in while the overlay is shown.
	 */
	private void bindPortraitLayout()
	{
		boolean isVerticalFullScreen = context.isVerticalFullScreenMode();

		viewBinding.playButtonPortrait.setVisibility(!isVerticalFullScreen && isControlOverlayShown ? View.VISIBLE : View.GONE);
		viewBinding.subBottomBar.setVisibility(isVerticalFullScreen ? View.VISIBLE : View.GONE);
		viewBinding.playerPipButton.setVisibility(View.GONE);
		viewBinding.resolutionButton.setVisibility(View.GONE);
		viewBinding.toggleEpisodeButton.setVisibility(View.GONE);
		viewBinding.menuButton.setVisibility(View.VISIBLE);
		viewBinding.resolutionList.setVisibility(View.GONE);
		viewBinding.settingButton.setVisibility(View.GONE);
		viewBinding.playSpeedButton.setVisibility(View.GONE);
		viewBinding.castButtonLayout.setVisibility(View.GONE);
		viewBinding.castPortraitButton.setVisibility(isVerticalFullScreen ? View.VISIBLE : View.GONE);
		viewBinding.skipNextButton.setVisibility(View.GONE);
		viewBinding.fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen_white_24dp);
		viewBinding.selectedDanmakuText.setTextSize(12F);
		viewBinding.reportDanmakuButton.setTextSize(12f);
		viewBinding.muteDanmakuButton.setTextSize(12F);

		// Leaving landscape hides an open tutorial. hasShownTutorial stays false, so the next
		// landscape bind shows it again.
		if (isPlayerTutorialViewShown && null != playerTutorialView)
		{
			playerTutorialView.hide();
			isPlayerTutorialViewShown = false;
		}

		// The portrait tap zones are wider and overlap, with their buttons pushed toward the outer
		// edges.
		applyPortraitTapZoneConstraint();
	}

	/**
	 * Shown when a non-VIP taps the 1080p row. It cannot be cancelled, so the user must press one
	 * of the two buttons, and both go to onResolutionDialogButton.
	 */
	private AlertDialog build1080pResolutionAlertDialog()
	{
		DialogInterface.OnClickListener listener = this::onResolutionDialogButton;

		return new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.dialog_message_resolution_restriction))
				.setCancelable(false)
				.setPositiveButton(R.string.dialog_button_register_vip, listener)
				.setNegativeButton(R.string.dialog_button_leave, listener)
				.create();
	}

	/**
	 * Seven speeds from 0.5 to 2.0 in steps of 0.25: i runs from 2 to 8 and is multiplied by 0.25.
	 */
	private List<View> buildPlaySpeedList()
	{
		List<View> list = new ArrayList<>();
		for (int i = 2; i < 9; i++)
		{
			list.add(createPlaySpeedItem(i * 0.25F));
		}

		return list;
	}

	/**
	 * Same seven speeds, built with the portrait row layout for the bottom sheet.
	 */
	private List<View> buildPlaySpeedListPortrait()
	{
		List<View> list = new ArrayList<>();
		for (int i = 2; i < 9; i++)
		{
			list.add(createPlaySpeedItemPortrait(i * 0.25F));
		}

		return list;
	}

	/**
	 * Labels a cast playlist variant by its stream height; a null variant gives the generic
	 * resolution label.
	 */
	private static String buildTrackName(Context context, PlaylistData playlistData)
	{
		if (null == playlistData)
		{
			return context.getString(R.string.player_controller_resolution);
		}
		else
		{
			return String.format(
					context.getString(R.string.player_controller_resolution_format),
					playlistData.getStreamInfo().getResolution().height
			);
		}
	}

	/**
	 * Same labelling from a decoded VideoSize height.
	 */
	private static String buildTrackName(Context context, VideoSize videoSize)
	{
		if (null == videoSize)
		{
			return context.getString(R.string.player_controller_resolution);
		}
		else
		{
			return String.format(
					context.getString(R.string.player_controller_resolution_format),
					videoSize.height
			);
		}
	}

	/**
	 * A negative value such as RESOLUTION_ADAPTIVE gives the generic label; 720 gives the
	 * formatted string with 720.
	 */
	private static String buildTrackName(Context context, int resolution)
	{
		if (resolution < 0)
		{
			return context.getString(R.string.player_controller_resolution);
		}
		else
		{
			return String.format(context.getString(R.string.player_controller_resolution_format), resolution);
		}
	}

	/**
	 * Upsell row with only the VIP label shown. It has no index tag, so it needs its own click
	 * handler rather than resolutionOnClick.
	 */
	private View create1080pResolutionItem(View.OnClickListener onClick)
	{
		ResolutionItemBinding binding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
		View item = binding.getRoot();
		binding.vipLabel.setVisibility(View.VISIBLE);
		item.setOnClickListener(onClick);

		return item;
	}

	private View create1080pResolutionItemPortrait(View.OnClickListener onClick)
	{
		ResolutionItemPortraitBinding binding = ResolutionItemPortraitBinding.inflate(LayoutInflater.from(getContext()));
		View item = binding.getRoot();
		binding.vipLabel.setVisibility(View.VISIBLE);
		item.setOnClickListener(onClick);

		return item;
	}

	/**
	 * The label uses the pattern #.##, so 1.0 shows as 1 and 1.25 as 1.25. The exact float
	 * comparison works for these rows because multiples of 0.25 are stored exactly.
	 */
	private FrameLayout createPlaySpeedItem(float playSpeed)
	{
		PlaySpeedListItemBinding binding = PlaySpeedListItemBinding.inflate(LayoutInflater.from(getContext()));
		binding.playSpeedText.setText(context.getString(
				R.string.player_controller_play_speed,
				new DecimalFormat("#.##").format(playSpeed))
		);

		if (playSpeed == currentPlaySpeed)
		{
			binding.checkbox.setVisibility(View.VISIBLE);
		}

		FrameLayout root = binding.getRoot();
		root.setTag(playSpeed);
		root.setOnClickListener(playSpeedOnClick);

		return root;
	}

	/**
	 * Portrait counterpart of createPlaySpeedItem, with the same tag and listener.
	 */
	private View createPlaySpeedItemPortrait(float playSpeed)
	{
		PlaySpeedListItemPortraitBinding binding = PlaySpeedListItemPortraitBinding.inflate(LayoutInflater.from(getContext()));
		binding.playSpeedText.setText(context.getString(
				R.string.player_controller_play_speed,
				new DecimalFormat("#.##").format(playSpeed))
		);

		if (playSpeed == currentPlaySpeed)
		{
			binding.checkbox.setVisibility(View.VISIBLE);
		}

		View root = binding.getRoot();
		root.setTag(playSpeed);
		root.setOnClickListener(playSpeedOnClick);

		return root;
	}

	/**
	 * The automatic row is recognised by its index, not its resolution. The VIP label appears only
	 * on a real row whose height is 1080.
	 */
	private View createResolutionItem(int index, boolean currentSelected, int resolution)
	{
		ResolutionItemBinding binding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
		View item = binding.getRoot();
		String resolutionText = index > RESOLUTION_ADAPTIVE
				? buildTrackName(context, resolution)
				: context.getString(R.string.player_controller_resolution_auto);
		binding.resolutionText.setText(resolutionText);
		binding.checkbox.setVisibility(currentSelected ? View.VISIBLE : View.GONE);
		binding.vipLabel.setVisibility(
				index > RESOLUTION_ADAPTIVE && RESOLUTION_1080P == resolution
						? View.VISIBLE
						: View.GONE
		);
		item.setTag(index);
		item.setOnClickListener(resolutionOnClick);

		return item;
	}

	/**
	 * A null Format means the automatic row, passed on as RESOLUTION_ADAPTIVE.
	 */
	private View createResolutionItem(int index, boolean currentSelected, Format format)
	{
		return createResolutionItem(
				index,
				currentSelected,
				null != format ? format.height : RESOLUTION_ADAPTIVE
		);
	}

	/**
	 * Portrait counterpart of createResolutionItem, with the same tag and label rules.
	 */
	private View createResolutionItemPortrait(int index, boolean currentSelected, int resolution)
	{
		ResolutionItemPortraitBinding binding = ResolutionItemPortraitBinding.inflate(LayoutInflater.from(getContext()));
		View item = binding.getRoot();
		String resolutionText = index > RESOLUTION_ADAPTIVE
				? buildTrackName(context, resolution)
				: context.getString(R.string.player_controller_resolution_auto);
		binding.resolutionText.setText(resolutionText);
		binding.checkbox.setVisibility(currentSelected ? View.VISIBLE : View.GONE);
		binding.vipLabel.setVisibility(
				index > RESOLUTION_ADAPTIVE && RESOLUTION_1080P == resolution
						? View.VISIBLE
						: View.GONE
		);
		item.setTag(index);
		item.setOnClickListener(resolutionOnClick);

		return item;
	}

	private View createResolutionItemPortrait(int index, boolean currentSelected, Format format)
	{
		return createResolutionItemPortrait(
				index,
				currentSelected,
				null != format ? format.height : RESOLUTION_ADAPTIVE
		);
	}

	/**
	 * Restarts the auto-hide timer; a delay of 0 cancels it and leaves the overlay up until
	 * something else hides it. The flag also stops the next STATE_READY from hiding the overlay at
	 * once.
	 */
	private void delayHideControlOverlay(long delayMillis)
	{
		isDelayHideControlOverlay = true;
		handler.removeMessages(MESSAGE_FADE_OUT);
		if (0 != delayMillis)
		{
			handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, delayMillis);
		}
	}

	/**
	 * Classifies a drag once it passes threshold on either axis. A mostly vertical drag becomes
	 * brightness on the left half of the view and volume on the right; anything else becomes
	 * seeking. Example: threshold 72 px, deltaX 80 and deltaY 30 give a seek gesture, which starts
	 * the stepping timer at once.
	 */
	private void detectGesture(float x)
	{
		float absDeltaX = Math.abs(deltaX);
		float absDeltaY = Math.abs(deltaY);
		if (absDeltaX < threshold && absDeltaY < threshold)
		{
			return;
		}
		else if (absDeltaX < absDeltaY)
		{
			if (x < deviceWidth / 2F)
			{
				// left
				currentGesture = GESTURE_BRIGHTNESS;
			}
			else
			{
				// right
				currentGesture = GESTURE_VOLUME;
			}
		}
		else
		{
			currentGesture = GESTURE_PROGRESS;
			gestureTimer.sendEmptyMessage(1);

			// Playback pauses during a drag seek. hideProgressWidget seeks on release, and seekTo
			// resumes playback.
			pause();
		}
	}

	/**
	 * Called after the user cancels the countdown: the ring drops to zero and the cancel control
	 * is greyed out and relabelled.
	 */
	private void disableAutoPlayNextControlGroup()
	{
		viewBinding.playNextCountdownProgress.setProgressCompat(0, false);
		viewBinding.playerCancelPlayNextButton.setEnabled(false);
		viewBinding.playerCancelPlayNextButtonLabel.setEnabled(false);
		viewBinding.playerCancelPlayNextButtonLabel.setText(R.string.player_controller_auto_play_next_cancelled);

		viewBinding.playerAutoPlayNextCountdownText.setVisibility(View.GONE);
		viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the cancel control for a running countdown. The countdown text shows in every
	 * orientation except portrait.
	 */
	private void enableAutoPlayNextControlGroup()
	{
		viewBinding.playerCancelPlayNextButton.setEnabled(true);
		viewBinding.playerCancelPlayNextButtonLabel.setEnabled(true);
		viewBinding.playerCancelPlayNextButtonLabel.setText(R.string.player_controller_auto_play_next_cancel);

		// The countdown text is landscape only.
		viewBinding.playerAutoPlayNextCountdownText.setVisibility(Configuration.ORIENTATION_PORTRAIT != orientation ? View.VISIBLE : View.GONE);
		viewBinding.playerAutoPlayNextCountdownCancelledText.setVisibility(View.GONE);
	}

	private void hideBrightnessWidget()
	{
		viewBinding.brightnessWidgetIcon.setVisibility(View.GONE);
		viewBinding.brightnessWidgetSeekbar.setVisibility(View.GONE);
	}

	private void hideDanmakuList()
	{
		context.hideDanmakuList();
	}

	private void hideLoading()
	{
		viewBinding.progressView.setVisibility(View.GONE);
	}

	private void hidePlaybackSetting()
	{
		context.hidePlaybackSetting();
	}

	private void hidePlaySpeedBottomSheet()
	{
		if (null != playSpeedBottomSheet)
		{
			playSpeedBottomSheet.dismiss();
			playSpeedBottomSheet = null;
		}
	}

	private void hidePlaySpeedList()
	{
		viewBinding.playSpeedList.setVisibility(View.GONE);
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Ends a drag seek by seeking to the current position plus deltaProgress seconds, clamped to
	 * 0..duration. Example: at 60 s with deltaProgress -12 it seeks to 48 s.
	 */
	private void hideProgressWidget()
	{
		viewBinding.progressWidget.setVisibility(View.GONE);
		// The centered play button comes back in portrait, and in multi-window mode unless the UI
		// is locked.
		if (!isOrientationLandscape() || (isInMultiWindowMode() && !videoViewModel.isUiLockEnabled()))
		{
			viewBinding.playButtonPortrait.setVisibility(View.VISIBLE);
		}

		long duration = player.getDuration();
		long currentPosition = player.getCurrentPosition();
		long targetPosition = currentPosition + deltaProgress * 1000L;
		if (targetPosition < 0)
		{
			targetPosition = 0;
		}
		else if (targetPosition > duration)
		{
			targetPosition = duration;
		}
		seekTo(targetPosition);
	}

	private void hideResolutionBottomSheet()
	{
		if (null != resolutionBottomSheet)
		{
			resolutionBottomSheet.dismiss();
			resolutionBottomSheet = null;
		}
	}

	private void hideResolutionList()
	{
		viewBinding.resolutionList.setVisibility(View.GONE);
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * The view turns GONE only after the 200 ms fade ends, so it stays hittable while fading.
	 */
	private void hideSelectedDanmakuView()
	{
		viewBinding.selectedDanmakuView.animate()
				.alpha(0F)
				.setDuration(ANIMATION_DURATION_DANMAKU_VIEW)
				.setInterpolator(new DecelerateInterpolator())
				.withEndAction(this::hideSelectedDanmakuViewNow);
	}

	private void hideSelectedDanmakuViewNow()
	{
		viewBinding.selectedDanmakuView.setVisibility(View.GONE);
	}

	private void hideUiLockNoticeViewNow()
	{
		viewBinding.uiLockNotice.setVisibility(View.GONE);
	}

	/**
	 * Runs 2 s after showUiLockNotice.
	 */
	private void fadeOutUiLockNotice()
	{
		viewBinding.uiLockNotice.animate()
				.alpha(0F)
				.withEndAction(this::hideUiLockNoticeViewNow);
	}

	private void hideUiUnlockNotice()
	{
		viewBinding.uiUnlockNotice.animate()
				.alpha(0F)
				.withEndAction(this::hideUiUnlockNoticeView);
	}

	/**
	 * Rewinds the unlock icon's animation to its first frame, ready for the next time the notice
	 * appears.
	 */
	private void hideUiUnlockNoticeView()
	{
		viewBinding.uiUnlockNotice.setVisibility(View.GONE);
		viewBinding.uiUnlockNoticeIcon.setProgress(0F);
	}

	/**
	 * Removes any pending hide first, so only the latest request counts; a delay of 0 sends the
	 * message to the front of the queue without delay.
	 */
	private void hideUnlockUiNotice(long delay)
	{
		handler.removeMessages(MESSAGE_HIDE_UNLOCK_UI);
		if (0 == delay)
		{
			handler.sendEmptyMessage(MESSAGE_HIDE_UNLOCK_UI);
		}
		else
		{
			handler.sendEmptyMessageDelayed(MESSAGE_HIDE_UNLOCK_UI, delay);
		}
	}

	private void hideVolumeWidget()
	{
		viewBinding.volumeWidgetIcon.setVisibility(View.GONE);
		viewBinding.volumeWidgetSeekbar.setVisibility(View.GONE);
	}

	/**
	 * Read-modify-write on one preference; apply() writes it to disk asynchronously.
	 */
	private void incrementAnimeWatchCount()
	{
		int watchCount = prefs.getInt("anime_watch_count", 0);
		prefs.edit()
				.putInt("anime_watch_count", watchCount + 1)
				.apply();
	}

	/**
	 * Wires the controller to the host activity. It fetches the shared view models and player
	 * manager, inflates the overlay, installs listeners, reads the stored speed, gesture and
	 * brightness settings, and then runs the first updateController. setListeners must come after
	 * inflation, and it needs danmakuView, which the constructor sets first.
	 */
	private void init()
	{
		// An unchecked cast: hosting this controller in any other activity type throws
		// ClassCastException here.
		context = (PortraitVideoActivity) getContext();

		bahamut = BahamutAccount.getInstance(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		// Both timers post to the main looper, so their callbacks can touch the views directly.
		elapseTimer = new ElapseTimer(Looper.getMainLooper());
		playTimer = new PlayTimer(Looper.getMainLooper());

		// Scoped to the activity, so UI lock, current resolution and end state are shared with the
		// activity and with any other view that uses the same provider.
		ViewModelProvider viewModelProvider = new ViewModelProvider(context);
		videoViewModel = viewModelProvider.get(VideoViewModel.class);
		danmakuViewModel = viewModelProvider.get(DanmakuViewModel.class);
		danmakuFrameViewModel = viewModelProvider.get(DanmakuListViewModel.class);

		player = videoViewModel.getPlayerManager();

		viewBinding = PlayerControllerPortraitBinding.inflate(LayoutInflater.from(getContext()));
		addView(viewBinding.getRoot());

		setListeners();

		viewBinding.castButton.setDialogFactory(new CastMediaRouteDialogFactory());
		viewBinding.castPortraitButton.setDialogFactory(new CastMediaRouteDialogFactory());
		viewBinding.progressBar.setMax((int) MAX_PROGRESS);
		viewBinding.toggleDanmakuButton.setImageResource(
				danmakuViewModel.isShowDanmaku()
						? R.drawable.ic_danmaku_on_24
						: R.drawable.ic_danmaku_off_24
		);
		viewBinding.playerPipButton.setVisibility(context.isPIPEnabled() ? View.VISIBLE : View.GONE);
		// A stored speed of zero or less falls back to 1x.
		currentPlaySpeed = prefs.getFloat("play_speed", 1F);
		if (currentPlaySpeed <= 0)
		{
			currentPlaySpeed = 1F;
		}
		viewBinding.playSpeedButton.setText(context.getString(
				R.string.player_controller_play_speed,
				new DecimalFormat("#.##").format(currentPlaySpeed))
		);
		// The danmaku timeline is scaled by speed, so its view model must know the starting speed
		// before any danmaku is shown.
		danmakuViewModel.setPlaySpeed(currentPlaySpeed);

		episodeShowing = false;
		// The overlay starts as shown, so the first hide() animates it away.
		isControlOverlayShown = true;
		isPlayerTutorialViewShown = false;
		isDelayHideControlOverlay = false;
		isDanmakuClicked = false;
		hasShownTutorial = false;
		state = Player.STATE_IDLE;
		orientation = getResources().getConfiguration().orientation;
		lastPosition = 0L;
		isVolumeBrightnessGestureEnabled = prefs.getBoolean("prefs_enable_volume_brightness_gesture", false);
		cutoutPadding = DeviceHelper.getDisplayCutoutPadding(context);
		has1080p = false;
		gestureListener = new GestureListener();
		gestureDetector = new GestureDetector(context, gestureListener);
		// Drag distance in pixels before a gesture is chosen; onTouch also uses half and twice
		// this value to filter vertical moves.
		threshold = Static.dp2px(context, 24F);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Current system brightness on the 0–255 scale, or -1 if unreadable. Brightness gestures
		// start from this value and never write it back to the system setting.
		currentBrightness = Settings.System.getInt(
				context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS,
				-1
		);

		// Binds the layout for the starting orientation with the idle state, which shows the
		// loading spinner.
		updateController();
	}

	private boolean isAutoPlayNextEnabled()
	{
		return prefs.getBoolean("prefs_enable_auto_play_next", true);
	}

	private boolean isInMultiWindowMode()
	{
		return context.isMultiWindowMode();
	}

	private boolean isInPipMode()
	{
		return context.isInPIPMode();
	}

	private boolean isOrientationLandscape()
	{
		return Configuration.ORIENTATION_LANDSCAPE == orientation;
	}

	/**
	 * Playback is paused and the overlay hidden before the login flow opens.
	 */
	private void login()
	{
		pause();
		hide();
		bahamut.login(getContext());
	}

	private void makeSelectedDanmakuViewVisible()
	{
		viewBinding.selectedDanmakuView.setVisibility(View.VISIBLE);
	}

	/**
	 * After a cast queue item is removed with both positions at zero, this waits 2 s and, if the
	 * player then reports no positive duration, replays the ended state to show the end screen.
	 */
	private void movePlayerToStateEndIfNoFollowUpMediaIsBeingPlayed()
	{
		handler.postDelayed(() ->
		{
			if (null != player && player.getDuration() <= 0L)
			{
				onPlaybackStateChanged(Player.STATE_ENDED);
			}
		}, 2000L);
	}

	/**
	 * The date is formatted in the US locale so the digits stay ASCII whatever the device
	 * language.
	 */
	private void onAcgQuizQualified()
	{
		String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

		prefs.edit()
				.putBoolean("acg_quiz_qualified", true)
				.putString("acg_quiz_qualified_date", todayDate)
				.apply();
	}

	/**
	 * Only the positive button acts; it mutes the author of the danmaku selected when the dialog
	 * was shown and logs an analytics event.
	 */
	private void onMuteDanmakuConfirmClick(DialogInterface dialog, int which)
	{
		if (DialogInterface.BUTTON_POSITIVE == which)
		{
			muteSelectedUser(selectedDanmaku.userId);
			Analytics.logEvent("消音彈幕", "播放頁");
		}
	}

	/**
	 * From the portrait sheet: closes the sheet, pauses the video, then shows the non-cancellable
	 * upgrade dialog.
	 */
	private void onResolution1080pSheetClick(View view)
	{
		resolutionBottomSheet.dismiss();
		videoView.pause(false);

		AlertDialog alertDialog = build1080pResolutionAlertDialog();
		Static.showDialogWithoutStretch(alertDialog);
	}

	/**
	 * From the landscape popup: closes the popup, pauses the video, then shows the same dialog.
	 */
	private void onResolutionPopup1080pClick(View view)
	{
		toggleResolutionPopup();
		videoView.pause(false);
		Static.showDialogWithoutStretch(build1080pResolutionAlertDialog());
	}

	/**
	 * The positive button opens the purchase screen. The negative button toggles play, which
	 * resumes the video paused when the 1080p row was tapped.
	 */
	private void onResolutionDialogButton(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:
			{
				startIAPActivity();
				break;
			}
			case DialogInterface.BUTTON_NEGATIVE:
			{
				togglePlay();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Closes the sheet; login starts only if the user is still logged out.
	 */
	private void onResolutionLoginClick(View view)
	{
		hideResolutionBottomSheet();
		if (!bahamut.isLogged())
		{
			login();
		}
	}

	private void onResolutionPopupLoginClick(View view)
	{
		toggleResolutionPopup();
		if (!bahamut.isLogged())
		{
			login();
		}
	}

	/**
	 * Plays the unlock animation, hides the notice after 1 s and unlocks with persistence. It then
	 * rebuilds the video layout and brings the overlay back after 500 ms, once the notice
	 * animation has had time to play.
	 */
	private void onUiUnlockClick()
	{
		viewBinding.uiUnlockNoticeIcon.playAnimation();
		hideUnlockUiNotice(1000L);
		unlockUi(true);
		videoView.updateLayout();
		handler.postDelayed(() -> show(DEFAULT_TIMEOUT), 500L);
		notifyPlaybackSettingUiUnlocked();
	}

	/**
	 * Fills the portrait resolution sheet; it runs via handler.post after show so the sheet's
	 * views exist. Logged-in users get an automatic row when supported, one row per sorted track
	 * or cast variant with the current one checked, and a VIP upsell row if needed. Logged-out
	 * users get only the first 360-pixel row, if there is one, and a login prompt.
	 */
	private void populateResolutionBottomSheet()
	{
		resolutionBottomSheet.setTitle(context.getString(R.string.player_controller_resolution_bottom_sheet_title));

		Tracks.Group group = player.getCurrentTracksGroup();
		TrackGroup trackGroup = group.getMediaTrackGroup();
		List<PlaylistData> playlistDataList = player.isCastSessionConnected()
				? player.getCastPlaylistDataList()
				: null;

		// Rebuilds the mapper when none exists or when it no longer matches the source in use: the
		// cast playlist while casting, the local track group otherwise.
		if (null == resolutionIndexMapper
				|| (null != playlistDataList && !resolutionIndexMapper.matches(playlistDataList))
				|| (null == playlistDataList && !resolutionIndexMapper.matches(trackGroup)))
		{
			resolutionIndexMapper = null != playlistDataList
					? new TrackResolutionIndexMapper(playlistDataList)
					: new TrackResolutionIndexMapper(trackGroup);
		}

		// Rows are listed in the mapper's sorted order; toggleLocalResolution maps the sorted row
		// back to a raw track index.
		if (trackGroup.length > 1)
		{
			trackGroup = resolutionIndexMapper.sortTrackGroups(trackGroup);
		}

		if (bahamut.isLogged())
		{
			// While casting, the automatic row is always offered, because toggleRemotesResolution
			// handles it by selecting the last playlist entry.
			if (group.isAdaptiveSupported() || player.isCastSessionConnected())
			{
				View item = createResolutionItemPortrait(RESOLUTION_ADAPTIVE, currentAdaptive, null);
				resolutionBottomSheet.addListItem(item);
			}

			// In automatic mode no fixed row is checked; the automatic row above carries the
			// checkmark.
			if (currentAdaptive)
			{
				if (player.isCastSessionConnected())
				{
					for (int i = 0; i < playlistDataList.size(); i++)
					{
						int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
						View item = createResolutionItemPortrait(i, false, resolution);
						resolutionBottomSheet.addListItem(item);
					}
				}
				else
				{
					for (int i = 0; i < trackGroup.length; i++)
					{
						View item = createResolutionItemPortrait(i, false, trackGroup.getFormat(i));
						resolutionBottomSheet.addListItem(item);
					}
				}
			}
			else
			{
				if (player.isCastSessionConnected())
				{
					for (int i = 0; i < playlistDataList.size(); i++)
					{
						// The check compares heights with the variant at the current cast track
						// index, so every row with that height is checked.
						boolean currentSelected = playlistDataList.get(i).getStreamInfo().getResolution().height
								== playlistDataList.get(player.getCastTrackIndex()).getStreamInfo().getResolution().height;
						int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
						View item = createResolutionItemPortrait(i, currentSelected, resolution);
						resolutionBottomSheet.addListItem(item);
					}
				}
				else
				{
					for (int i = 0; i < trackGroup.length; i++)
					{
						// Compared against the height stored in the view model by the last track
						// selection.
						boolean currentSelected = videoViewModel.getCurrentResolution() == trackGroup.getFormat(i).height;
						View item = createResolutionItemPortrait(i, currentSelected, trackGroup.getFormat(i));
						resolutionBottomSheet.addListItem(item);
					}
				}
			}

			// The upsell row appears only for non-VIP members when the episode has a 1080p stream,
			// as set through setHas1080p.
			boolean isMemberVIP = new ViewModelProvider(context)
					.get(MemberViewModel.class)
					.isMemberVIP();

			if (!isMemberVIP && has1080p)
			{
				View item = create1080pResolutionItemPortrait(this::onResolution1080pSheetClick);
				resolutionBottomSheet.addListItem(item);
			}
		}
		else
		{
			if (player.isCastSessionConnected())
			{
				for (int i = 0; i < playlistDataList.size(); i++)
				{
					int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
					// Logged-out users see just the first 360-pixel variant, already checked,
					// matching what setupRemoteSelectedTrack picks for them.
					if (360 == resolution)
					{
						View item = createResolutionItemPortrait(i, true, resolution);
						resolutionBottomSheet.addListItem(item);
						break;
					}
				}
			}
			else
			{
				for (int i = 0; i < trackGroup.length; i++)
				{
					if (360 == trackGroup.getFormat(i).height)
					{
						View item = createResolutionItemPortrait(i, true, trackGroup.getFormat(i));
						resolutionBottomSheet.addListItem(item);
						break;
					}
				}
			}

			// The login prompt row has no tag; its own handler closes the sheet and starts login.
			ResolutionItemPortraitBinding resolutionItemBinding = ResolutionItemPortraitBinding.inflate(LayoutInflater.from(getContext()));
			resolutionItemBinding.resolutionText.setText(R.string.player_controller_no_login_resolution);
			resolutionItemBinding.getRoot().setOnClickListener(this::onResolutionLoginClick);
			resolutionBottomSheet.addListItem(resolutionItemBinding.getRoot());
		}
	}

	/**
	 * Reports watched whole minutes once per controller. playTimer counts seconds, and
	 * getCurrentTime()/60000 rounds down, so 150 s reports 2.
	 */
	private void recordVideoWatch()
	{
		if (hasRecordWatch)
		{
			return;
		}

		if (null != videoViewModel && null != playTimer)
		{
			long watchedMinutes = playTimer.getCurrentTime() / 60000L;
			videoViewModel.recordVideoWatch(watchedMinutes);
		}

		hasRecordWatch = true;
	}

	/**
	 * deltaY is the finger movement since the last accepted move; moving up is negative and raises
	 * brightness. The step is a quarter of the move's share of the view height times 255, at least
	 * 17 either way. Example: height 1000 and deltaY -100 give 25.5, truncated to 25, then 25/4 =
	 * 6 units.
	 */
	private void showBrightnessWidget(float deltaY)
	{
		int brightnessDelta = (int) -(deltaY / deviceHeight * MAX_BRIGHTNESS) / 4;
		if (0 == brightnessDelta)
		{
			brightnessDelta = deltaY < 0 ? 17 : -17;
		}

		// Clamped to 1..255, so the window is never set fully dark.
		currentBrightness += brightnessDelta;
		if (currentBrightness <= 0)
		{
			currentBrightness = 1;
		}
		else if (currentBrightness > MAX_BRIGHTNESS)
		{
			currentBrightness = MAX_BRIGHTNESS;
		}

		// Overrides brightness for this window only; the system setting is not written.
		float screenBrightness = currentBrightness / (float) MAX_BRIGHTNESS;
		WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
		attributes.screenBrightness = screenBrightness;
		context.getWindow().setAttributes(attributes);

		// The seek bar shows brightness as a percentage: 128/255 shows as 50.
		viewBinding.brightnessWidgetSeekbar.setProgress((int) (screenBrightness * 100F));
		// The widget appears only while the overlay is hidden, so it never sits on top of the
		// control bars.
		if (View.GONE == viewBinding.brightnessWidgetSeekbar.getVisibility() && !isControlOverlayShown)
		{
			viewBinding.brightnessWidgetIcon.setVisibility(View.VISIBLE);
			viewBinding.brightnessWidgetSeekbar.setVisibility(View.VISIBLE);
		}
	}

	private void showDanmakuList()
	{
		context.showDanmakuList();
	}

	private void showLoading()
	{
		viewBinding.progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the portrait menu from the enum's entries. The entry with index 2 appears only in
	 * vertical full-screen mode, and the labels of entries 0 and 1 show the live speed and
	 * resolution.
	 */
	private void showMenuBottomSheet()
	{
		SimpleBottomSheetList simpleBottomSheetList = new SimpleBottomSheetList();
		ArrayList<SimpleBottomSheetListItem> items = new ArrayList<>();

		for (PortraitVideoMenuBottomSheetItems item : PortraitVideoMenuBottomSheetItems.values())
		{
			if (2 != item.index || context.isVerticalFullScreenMode())
			{
				if (0 == item.index)
				{
					String label = context.getString(
							R.string.player_controller_play_speed,
							new DecimalFormat("#.##").format(getPlaySpeed())
					);
					items.add(new SimpleBottomSheetListItem(item.index, item.iconRes, label));
				}
				else if (1 == item.index)
				{
					int currentResolution = videoViewModel.getCurrentResolution();
					String label = currentResolution == RESOLUTION_ADAPTIVE
							? context.getString(R.string.player_controller_resolution_auto)
							: context.getString(R.string.player_controller_resolution_format, currentResolution);
					items.add(new SimpleBottomSheetListItem(item.index, item.iconRes, label));
				}
				else
				{
					items.add(new SimpleBottomSheetListItem(item.index, item.iconRes, item.label));
				}
			}
		}

		simpleBottomSheetList.setItems(items);
		// Clicks are resolved by the item's enum index, not its position, because the filtered
		// list can skip entries.
		simpleBottomSheetList.setOnItemClickListener(position ->
				onMenuItemClick(items, simpleBottomSheetList, position)
		);

		simpleBottomSheetList.setEnableDimBackground(false);
		simpleBottomSheetList.show(context.getSupportFragmentManager(), "PortraitVideoMenuBottomSheet");
	}

	/**
	 * Entry 3 for a logged-out user starts login and returns before dismissing the menu, so the
	 * menu stays open behind the login screen.
	 */
	private void onMenuItemClick(ArrayList<SimpleBottomSheetListItem> items, SimpleBottomSheetList simpleBottomSheetList, int position)
	{
		switch (items.get(position).index)
		{
			case 0:
			{
				showPlaySpeedBottomSheet();
				break;
			}
			case 1:
			{
				showResolutionBottomSheet();
				break;
			}
			case 2:
			{
				showEpisodeBottomSheet();
				break;
			}
			case 3:
			{
				if (!bahamut.isLogged())
				{
					login();
					return;
				}

				showPlaybackSetting();
				break;
			}
			default:
				break;
		}

		simpleBottomSheetList.dismiss();
	}

	/**
	 * The extra work is posted as ShowSheetRunnable, so it runs after the sheet has been added by
	 * show.
	 */
	private void showEpisodeBottomSheet()
	{
		EpisodeBottomSheet danmakuListBottomSheet = new EpisodeBottomSheet();
		danmakuListBottomSheet.setEnableDimBackground(false);
		danmakuListBottomSheet.show(context.getSupportFragmentManager(), EpisodeBottomSheet.TAG);
		handler.post(new ShowSheetRunnable(danmakuListBottomSheet, 21));
	}

	/**
	 * Does nothing unless a danmaku has been tapped; the dialog text includes the author's user
	 * id.
	 */
	private void showMuteDanmakuConfirm()
	{
		if (null == selectedDanmaku)
		{
			return;
		}

		DialogInterface.OnClickListener listener = this::onMuteDanmakuConfirmClick;
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppTheme_RoundCornerDialog)
				.setMessage(context.getString(R.string.dialog_message_mute_user_confirm, selectedDanmaku.userId))
				.setPositiveButton(R.string.dialog_button_confirm, listener)
				.setNegativeButton(R.string.dialog_button_cancel, listener).create();

		Static.showDialogWithoutStretch(dialog);
	}

	private void showPlaybackSetting()
	{
		context.showPlaybackSetting();
	}

	/**
	 * The rows are built now but added after show through handler.post, when the sheet's list
	 * exists. The dismiss listener clears the field so a later tap opens a fresh sheet.
	 */
	private void showPlaySpeedBottomSheet()
	{
		playSpeedBottomSheet = new CustomListBottomSheet();
		List<View> items = buildPlaySpeedListPortrait();

		playSpeedBottomSheet.setEnableDimBackground(false);
		playSpeedBottomSheet.setOnDismissListener(() -> playSpeedBottomSheet = null);
		playSpeedBottomSheet.show(context.getSupportFragmentManager(), CustomListBottomSheet.TAG);
		handler.post(() -> addPlaySpeedItems(items));
	}

	private void addPlaySpeedItems(List<View> items)
	{
		playSpeedBottomSheet.setTitle(context.getString(R.string.player_controller_play_speed_bottom_sheet_title));
		for (View item : items)
		{
			playSpeedBottomSheet.addListItem(item);
		}
	}

	/**
	 * Places the list half a button-width left of the speed button; show(0) keeps the overlay up
	 * until the list closes.
	 */
	private void showPlaySpeedList()
	{
		viewBinding.playSpeedList.setX(viewBinding.playSpeedButton.getX() - viewBinding.playSpeedButton.getWidth() / 2F);
		viewBinding.playSpeedList.setVisibility(View.VISIBLE);
		show(0);
	}

	/**
	 * One step of drag seeking, run by gestureTimer: it moves the preview one second in the drag
	 * direction, refuses to pass 0 or the duration, updates the labels and bar, and schedules
	 * itself again. Only the preview changes here; the seek happens in hideProgressWidget.
	 */
	private void showProgressWidget()
	{
		if (!player.isReady())
		{
			return;
		}

		viewBinding.playButtonPortrait.setVisibility(View.GONE);

		// Longer swipes shorten the delay between seek steps
		progressDelay = MAX_PROGRESS_DELAY - (int) (Math.abs(deltaX) / deviceWidth * MAX_PROGRESS_DELAY * 2.5F);
		if (progressDelay < MIN_PROGRESS_DELAY)
		{
			progressDelay = MIN_PROGRESS_DELAY;
		}

		int step = deltaX < 0 ? -1 : 1;
		deltaProgress += step;

		long duration = player.getDuration();
		long currentPosition = player.getCurrentPosition();
		long targetPosition = deltaProgress * 1000L + currentPosition;
		// At either end the step is undone, so deltaProgress stops growing while the finger keeps
		// moving.
		if (targetPosition < 0)
		{
			deltaProgress -= step;
			targetPosition = 0;
		}
		else if (targetPosition > duration)
		{
			deltaProgress -= step;
			targetPosition = duration;
		}

		viewBinding.progressWidgetCurrentTime.setText(stringForTime((int) targetPosition));
		viewBinding.progressWidgetEndTime.setText(stringForTime((int) duration));
		viewBinding.currentTimeText.setText(stringForTime((int) targetPosition));
		// Scaled to the 0–1000 bar: 90 s of a 1440 s episode gives 62.
		viewBinding.progressBar.setProgress((int) (targetPosition * MAX_PROGRESS / duration));

		// The highlighted arrow shows the drag direction relative to the start point, not to the
		// last step.
		if (deltaX < 0)
		{
			viewBinding.progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_gray);
			viewBinding.progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_blue);
		}
		else
		{
			viewBinding.progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_blue);
			viewBinding.progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_gray);
		}

		if (View.GONE == viewBinding.progressWidget.getVisibility())
		{
			viewBinding.progressWidget.setVisibility(View.VISIBLE);
		}

		gestureTimer.sendEmptyMessageDelayed(1, progressDelay);
	}

	/**
	 * Returns early while the player is not ready. The rows are filled through handler.post once
	 * the sheet exists, and the dismiss listener clears the field.
	 */
	private void showResolutionBottomSheet()
	{
		if (!player.isReady())
		{
			return;
		}

		resolutionBottomSheet = new CustomListBottomSheet();

		resolutionBottomSheet.setEnableDimBackground(false);
		resolutionBottomSheet.setOnDismissListener(() -> resolutionBottomSheet = null);
		resolutionBottomSheet.show(context.getSupportFragmentManager(), CustomListBottomSheet.TAG);
		handler.post(this::populateResolutionBottomSheet);
	}

	private void showResolutionList()
	{
		viewBinding.resolutionList.setX(viewBinding.resolutionButton.getX() - viewBinding.resolutionButton.getWidth() / 2F);
		viewBinding.resolutionList.setVisibility(View.VISIBLE);
		show(0);
	}

	/**
	 * The panel is made visible when the fade-in starts, so it can fade up from its current alpha.
	 */
	private void showSelectedDanmakuView()
	{
		viewBinding.selectedDanmakuView
				.animate()
				.alpha(1F)
				.setDuration(ANIMATION_DURATION_DANMAKU_VIEW)
				.setInterpolator(new DecelerateInterpolator())
				.withStartAction(this::makeSelectedDanmakuViewVisible);
	}

	/**
	 * Fades the lock notice in, then fades it out after 2 s. showUiUnlockNotice refuses to appear
	 * while this notice is visible.
	 */
	private void showUiLockNotice()
	{
		viewBinding.uiLockNotice
				.animate()
				.alpha(1F)
				.withStartAction(this::showUiLockNoticeViewNow);

		handler.postDelayed(this::fadeOutUiLockNotice, 2000L);
	}

	/**
	 * Alpha is reset to 0 before the view becomes visible so the fade-in starts from transparent.
	 */
	private void showUiLockNoticeViewNow()
	{
		viewBinding.uiLockNotice.setAlpha(0F);
		viewBinding.uiLockNotice.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing while either notice is visible, so repeated taps during a lock do not restart
	 * the animation.
	 */
	private void showUiUnlockNotice()
	{
		if (View.VISIBLE == viewBinding.uiLockNotice.getVisibility()
				|| View.VISIBLE == viewBinding.uiUnlockNotice.getVisibility())
		{
			return;
		}

		viewBinding.uiUnlockNotice
				.animate()
				.alpha(1F)
				.withStartAction(this::showUiUnlockNoticeView);
	}

	private void showUiUnlockNoticeView()
	{
		viewBinding.uiUnlockNotice.setAlpha(0F);
		viewBinding.uiUnlockNotice.setVisibility(View.VISIBLE);
	}

	/**
	 * Same step rule as brightness, applied to the music stream's range with a minimum step of 1.
	 * Example: max 15, height 1000 and deltaY -300 give 4.5, truncated to 4, then 4/4 = 1 step up.
	 */
	private void showVolumeWidget(float deltaY)
	{
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int volumeDelta = (int) -(deltaY / deviceHeight * maxVolume) / 4;
		if (0 == volumeDelta)
		{
			volumeDelta = deltaY < 0 ? 1 : -1;
		}

		int targetVolume = currentVolume + volumeDelta;
		if (targetVolume < 0)
		{
			targetVolume = 0;
		}
		else if (targetVolume > maxVolume)
		{
			targetVolume = maxVolume;
		}

		// Flags of 0 change the volume without showing the system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);

		viewBinding.volumeWidgetSeekbar.setProgress((int) (targetVolume / (float) maxVolume * 100F));
		if (View.GONE == viewBinding.volumeWidgetSeekbar.getVisibility() && !isControlOverlayShown)
		{
			viewBinding.volumeWidgetIcon.setVisibility(View.VISIBLE);
			viewBinding.volumeWidgetSeekbar.setVisibility(View.VISIBLE);
		}
	}

	private void startIAPActivity()
	{
		Intent intent = new Intent(context, IapActivity.class);
		context.startActivity(intent);
	}

	private void stopAutoPlayNextCountdown()
	{
		if (null != autoPlayNextHandler)
		{
			autoPlayNextHandler.stopCountdown();
			autoPlayNextHandler = null;
		}
	}

	/**
	 * Formats milliseconds as h:mm:ss when there is at least one hour, otherwise mm:ss. Example:
	 * 3,725,000 ms gives 1:02:05, and 65,000 ms gives 01:05.
	 */
	private String stringForTime(int timeMs)
	{
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0);
		if (hours > 0)
		{
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		}

		return formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Resets played seconds and adds the player listener. The listener is added only if the player
	 * is ready at that moment.
	 */
	@Override
	public void attachTo(ViewGroup parent)
	{
		super.attachTo(parent);
		elapseTimer.resetPlayedTime();
		registerListeners();
	}

	/**
	 * Removes the player listener and clears every handler, so no timer, refresh or countdown
	 * callback touches the views after detachment.
	 */
	@Override
	public void detach()
	{
		super.detach();

		if (player.isReady())
		{
			player.removeListener(this);
		}

		stopTimer();

		playTimer.removeCallbacksAndMessages(null);
		elapseTimer.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		gestureTimer.removeMessages(1);

		if (null != autoPlayNextHandler)
		{
			autoPlayNextHandler.removeCallbacksAndMessages(null);
			autoPlayNextHandler = null;
		}
	}

	/**
	 * Danmaku runs on a timeline divided by speed: at 2x a player position of 60 s maps to 30 s.
	 */
	public long getCurrentDanmakuTime()
	{
		return (long) (player.getCurrentPosition() / currentPlaySpeed);
	}

	/**
	 * Returns -1 while the player is not ready; updateController relies on this never matching a
	 * real duration.
	 */
	public long getCurrentPosition()
	{
		return player.isReady() ? player.getCurrentPosition() : -1L;
	}

	public float getPlaySpeed()
	{
		return currentPlaySpeed;
	}

	public int getPlayerVolume()
	{
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Slides the top bar up and the bottom bar down, and fades the sub bar or the centered play
	 * button. While casting with the UI unlocked only the top bar moves. If the overlay is already
	 * hidden, the only effect is raising the watermark.
	 */
	public void hide()
	{
		if (null != watermarkView)
		{
			watermarkView.bringToFront();
		}

		if (isControlOverlayShown)
		{
			isControlOverlayShown = false;

			// The slide starts from the measured layout position, so the view must have been
			// measured for the animation to start at the right spot.
			int endY = getMeasuredHeight() - viewBinding.bottomBar.getMeasuredHeight();
			ObjectAnimator topBarTranslationY = ObjectAnimator.ofFloat(viewBinding.topBar, "y", 0F, -viewBinding.topBar.getMeasuredHeight());
			ObjectAnimator bottomBarTranslationY = ObjectAnimator.ofFloat(viewBinding.bottomBar, "y", endY, getMeasuredHeight());

			Animator subBottomBarAlphaAnimator = ObjectAnimator.ofFloat(viewBinding.subBottomBar, "alpha", 0.7F, 0F);
			subBottomBarAlphaAnimator.addListener(subBottomBarAnimationListener);

			animatorSet = new AnimatorSet();
			animatorSet.setDuration(ANIMATION_DURATION);
			animatorSet.setInterpolator(new DecelerateInterpolator());

			if (player.isRemotePlaying() && !videoViewModel.isUiLockEnabled())
			{
				animatorSet.play(topBarTranslationY);
			}
			else
			{
				if ((isOrientationLandscape() || context.isVerticalFullScreenMode()) && !isInMultiWindowMode())
				{
					animatorSet.playTogether(topBarTranslationY, bottomBarTranslationY, subBottomBarAlphaAnimator);
				}
				else
				{
					ObjectAnimator playButtonPortraitAlphaAnimator =
							ObjectAnimator.ofFloat(viewBinding.playButtonPortrait, "alpha", 0.7F, 0F);
					playButtonPortraitAlphaAnimator.addListener(new AnimatorListenerAdapter()
					{
						@Override
						public void onAnimationEnd(Animator animation)
						{
							viewBinding.playButtonPortrait.setVisibility(View.GONE);
							// The listener removes itself after hiding the button once.
							playButtonPortraitAlphaAnimator.removeListener(this);
						}
					});
					animatorSet.playTogether(topBarTranslationY, bottomBarTranslationY, playButtonPortraitAlphaAnimator);
				}
			}

			animatorSet.start();

			// Open lists are closed with the overlay, and the flag is cleared so the next
			// STATE_READY may hide the overlay again.
			viewBinding.resolutionList.setVisibility(View.GONE);
			viewBinding.playSpeedList.setVisibility(View.GONE);
			isDelayHideControlOverlay = false;

			// Stops the periodic progress refresh, which only runs while the overlay is shown.
			handler.removeMessages(MESSAGE_SHOW_PROGRESS);
			hideSelectedDanmakuView();
		}
	}

	/**
	 * Used when casting under a UI lock: the bottom controls are removed outright instead of
	 * animated away.
	 */
	public void hideCastControlOverlay()
	{
		viewBinding.playButtonPortrait.setVisibility(View.GONE);
		viewBinding.subBottomBar.setVisibility(View.GONE);
		viewBinding.bottomBar.setVisibility(View.GONE);
	}

	/**
	 * Finds the dialog opened by showDanmakuLoading by its tag and dismisses it; nothing happens
	 * if none is showing.
	 */
	public void hideDanmakuLoading()
	{
		DialogFragment loadingDialog = (LoadingDialogFragment) context.getSupportFragmentManager()
				.findFragmentByTag(LoadingDialogFragment.TAG);
		if (null != loadingDialog)
		{
			loadingDialog.dismiss();
		}
	}

	/**
	 * Slides the episode panel off the right edge and restores the overlay timeout. episodeShowing
	 * is cleared right after the animation starts, so the end listener sets the panel GONE.
	 */
	public void hideEpisodeView()
	{
		if (episodeShowing)
		{
			show(DEFAULT_TIMEOUT);
			int positionX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();
			viewBinding.episodeView.setVisibility(View.VISIBLE);

			ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", positionX, getMeasuredWidth());
			animator.setDuration(ANIMATION_DURATION);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(episodeAnimationListener);
			animator.start();

			episodeShowing = false;
		}
	}

	/**
	 * True for local playback or for playback on a cast receiver, but only while the player is
	 * ready.
	 */
	public boolean isPlaying()
	{
		return player.isReady()
				&& (player.isLocalOrRemotePlaying());
	}

	/**
	 * Locks orientation too, unless it is already locked.
	 */
	public void lockUi()
	{
		videoViewModel.setUiLockEnabled(true);
		if (null != context && !OrientationManager.isOrientationLocked())
		{
			OrientationManager.lockOrientation(context);
		}
	}

	/**
	 * Posts a block request for the user. The mute button stays disabled and the spinner stays up
	 * until onFinish. Success refetches danmaku and shows a toast. Each callback first checks
	 * getContext(), so a response after the view has gone does nothing.
	 */
	public void muteSelectedUser(String userId)
	{
		viewBinding.muteDanmakuButton.setEnabled(false);

		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("class", MUTE_DANMAKU_PARAM_CLASS_BLOCK);
		params.put("bahamutCsrfToken", bahamut.getCsrfToken());

		showLoading();
		bahamut.post("https://wall.animeapp.example/app/v1/friend_apply.php", params, new BahamutResponseHandler()
		{
			@Override
			public void onSuccess(JsonArray data)
			{
				if (null == getContext())
				{
					return;
				}

				videoView.refetchDanmaku();
				ToastCompat.makeText(getContext(), R.string.danmaku_mute_success, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(int code, String errorMessage)
			{
				if (null == getContext())
				{
					return;
				}

				if (MUTE_DANMAKU_ALREADY_MUTED_ERROR == code)
				{
					ToastCompat.makeText(getContext(), R.string.danmaku_mute_failed_already_mute, Toast.LENGTH_SHORT).show();
				}
				else
				{
					ToastCompat.makeText(getContext(), R.string.danmaku_mute_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish()
			{
				if (null == getContext())
				{
					return;
				}

				hideLoading();
				viewBinding.muteDanmakuButton.setEnabled(true);
			}
		});
	}

	/**
	 * Tells the playback setting screen that the lock is now off.
	 */
	public void notifyPlaybackSettingUiUnlocked()
	{
		PlaybackSettingFragment.Event event = new PlaybackSettingFragment.Event("animad.event.PLAYBACK_UI_LOCK_CHANGED");
		event.data.putBoolean("enabled", false);
		EventBus.getDefault().post(event);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	/**
	 * While the UI is locked only the unlock notice responds; every other click is ignored.
	 */
	@Override
	public void onClick(View view)
	{
		if (videoViewModel.isUiLockEnabled())
		{
			if (R.id.ui_unlock_notice == view.getId())
			{
				onUiUnlockClick();
			}
		}
		else
		{
			int id = view.getId();
			if (id == R.id.play_button || id == R.id.play_button_portrait)
			{
				togglePlay();
				// After play or pause, the overlay hides after the normal timeout.
				delayHideControlOverlay(DEFAULT_TIMEOUT);
			}
			else if (id == R.id.back_button)
			{
				if (null != animeListener)
				{
					animeListener.onAnimeBack();
				}
			}
			else if (id == R.id.fullscreen_button)
			{
				toggleFullScreen();
			}
			else if (id == R.id.forward_zone_view || id == R.id.forward_button)
			{
				delayHideControlOverlay(DEFAULT_TIMEOUT);
				// Ten seconds ahead; seekTo also resumes playback and restarts the timers.
				seekTo(player.getCurrentPosition() + FORWARD_REWIND_ADJUST_INTERVAL);
			}
			else if (id == R.id.rewind_zone_view || id == R.id.rewind_button)
			{
				delayHideControlOverlay(DEFAULT_TIMEOUT);
				seekTo(player.getCurrentPosition() - FORWARD_REWIND_ADJUST_INTERVAL);
			}
			else if (id == R.id.replay_button || id == R.id.replay_button_label)
			{
				// The lock setting is marked off first, because reaching the end state already
				// unlocked the UI.
				notifyPlaybackSettingUiUnlocked();
				player.replay();
			}
			else if (id == R.id.resolution_button)
			{
				toggleResolutionPopup();
			}
			else if (id == R.id.skip_next_button
					|| id == R.id.play_next_button
					|| id == R.id.play_next_button_label
					|| id == R.id.player_auto_play_next_break_continue_button
					|| id == R.id.player_auto_play_next_break_continue_button_label)
			{
				if (null != animeListener)
				{
					animeListener.onAnimeNextVolume(true);
				}
			}
			else if (id == R.id.danmaku_list_button)
			{
				if (!bahamut.isLogged())
				{
					login();
				}
				else
				{
					// In landscape the danmaku list covers the video, so playback pauses and the
					// overlay hides first.
					if (isOrientationLandscape())
					{
						pause();
						hide();
					}

					showDanmakuList();
					Analytics.logEvent("點選彈幕檢舉", "播放頁");
				}
			}
			else if (id == R.id.toggle_danmaku_button)
			{
				toggleDanmakuVisibility();
			}
			else if (id == R.id.toggle_episode_button)
			{
				showEpisodeView();
			}
			else if (id == R.id.menu_button)
			{
				showMenuBottomSheet();
			}
			else if (id == R.id.setting_button)
			{
				if (!bahamut.isLogged())
				{
					login();
				}
				else
				{
					pause();
					hide();
					showPlaybackSetting();
					Analytics.logEvent("點選播放設定", "播放頁");
				}
			}
			else if (id == R.id.play_speed_button)
			{
				// The landscape speed list is built on first use and then reused.
				if (viewBinding.playSpeedList.getChildCount() < 1)
				{
					List<View> items = buildPlaySpeedList();
					for (View item : items)
					{
						viewBinding.playSpeedList.addView(item);
					}
				}

				togglePlaySpeedList();
			}
			else if (id == R.id.cast_button_layout)
			{
				// Without a connected cast device a toast explains why the button does nothing.
				if (!player.getHasCastConnectedDevice())
				{
					ToastCompat.makeText(context, R.string.cast_device_not_connected, Toast.LENGTH_SHORT).show();
					return;
				}

				// Clicking the hidden route button opens the cast dialog; the timers then restart
				// from the current position.
				viewBinding.castButton.performClick();
				updateLastPosition();
			}
			else if (id == R.id.report_danmaku_button)
			{
				if (!bahamut.isLogged())
				{
					login();
				}
				else if (null != selectedDanmaku)
				{
					reportSelectedDanmaku();
					Analytics.logEvent("檢舉彈幕", "播放頁");
				}
			}
			else if (id == R.id.mute_danmaku_button)
			{
				if (!bahamut.isLogged())
				{
					login();
				}
				else
				{
					showMuteDanmakuConfirm();
				}
			}
			else if (id == R.id.player_pip_button)
			{
				// Delegates to the activity's own PiP button so both entry points share its
				// handling.
				context.findViewById(R.id.pip_button).performClick();
			}
			else if (id == R.id.player_cancel_play_next_button || id == R.id.player_cancel_play_next_button_label)
			{
				// Cancelling stops the countdown and rebinds the end screen in the cancelled
				// state.
				stopAutoPlayNextCountdown();
				currentEndState = END_STATE_AUTO_PLAY_NEXT_CANCELLED;
				bindPlayerEndStateCenterLayout();
			}
		}
	}

	/**
	 * Looks up the tapped danmaku by the index of the first hit, checked against the view model's
	 * list, and shows its text. Report and mute are hidden for the user's own comments. It returns
	 * false and sets isDanmakuClicked so the next single tap keeps the overlay up longer.
	 */
	@Override
	public boolean onDanmakuClick(IDanmakus danmakus)
	{
		isDanmakuClicked = true;

		List<DanmakuData> danmakuList = danmakuViewModel.getDanmakuLiveData().getValue();
		if (null != danmakuList && !danmakuList.isEmpty())
		{
			int index = danmakus.first().index;
			if (index >= 0 && index < danmakuList.size())
			{
				selectedDanmaku = danmakuList.get(index);
				viewBinding.selectedDanmakuText.setText(selectedDanmaku.content);

				if (selectedDanmaku.userId.equals(bahamut.getUserId()))
				{
					viewBinding.reportDanmakuButton.setVisibility(View.GONE);
					viewBinding.muteDanmakuButton.setVisibility(View.GONE);
				}
				else
				{
					viewBinding.reportDanmakuButton.setVisibility(View.VISIBLE);
					viewBinding.muteDanmakuButton.setVisibility(View.VISIBLE);
				}

				showSelectedDanmakuView();
			}
		}

		return false;
	}

	@Override
	public boolean onDanmakuLongClick(IDanmakus danmakus)
	{
		return false;
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Removes everything that would not fit in PiP: episode panel, end-screen buttons, danmaku and
	 * side sheets, then hides the overlay.
	 */
	@Override
	public void onEnterPIPMode()
	{
		if (episodeShowing)
		{
			hideEpisodeView();
		}

		if (Player.STATE_ENDED == state)
		{
			viewBinding.centerButtonSet.setVisibility(View.GONE);
		}

		setDanmakuVisibility(false);
		hideDanmakuList();
		hidePlaybackSetting();

		hide();
	}

	/**
	 * Each source toggle updates the view model, shows a loading dialog and refetches;
	 * hideDanmakuLoading is expected to close the dialog later.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DanmakuSettingFragment.Event event)
	{
		String id = event.id;
		if (id.equals("animad.event.DANMAKU_SOURCE_TW_ENABLED_CHANGED"))
		{
			danmakuViewModel.setDanmakuSourceTwEnabled(event.data.getBoolean("enabled"));
			showDanmakuLoading();
			videoView.refetchDanmaku();
		}
		else if (id.equals("animad.event.DANMAKU_SOURCE_HK_ENABLED_CHANGED"))
		{
			danmakuViewModel.setDanmakuSourceHkEnabled(event.data.getBoolean("enabled"));
			showDanmakuLoading();
			videoView.refetchDanmaku();
		}
	}

	/**
	 * Resumes only when no end state is set, so closing the sheet after an episode has ended does
	 * not restart it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PlaybackSettingSlidingSheet.Event event)
	{
		if (!event.id.equals("animad.event.PLAYBACK_SETTING_SLIDING_SHEET_CLOSE"))
		{
			return;
		}

		if (END_STATE_NOT_SET == currentEndState)
		{
			resume();
		}
		isDanmakuClicked = false;
	}

	/**
	 * A send press posts the comment with no token; a successful send toggles play.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DanmakuEditEvent event)
	{
		String id = event.id;
		if (id.equals("animad.event.DANMAKU_SEND_PRESS"))
		{
			sendDanmaku();
		}
		else if (id.equals("animad.event.SEND_DANMAKU_SUCCESS"))
		{
			togglePlay();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DanmakuFilterFragment.Event event)
	{
		if ("animad.event.DANMAKU_FILTER_CLOSE".equals(event.id))
		{
			togglePlay();
		}
	}

	/**
	 * Cast buttons show only on Wi-Fi, outside multi-window, and only in the mode each belongs to:
	 * landscape for one, vertical full screen for the other.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(WifiReceiver.Event event)
	{
		viewBinding.castButton.setVisibility(
				isOrientationLandscape() && !isInMultiWindowMode() && event.isWifiConnected
						? View.VISIBLE
						: View.GONE
		);

		if (null != context)
		{
			viewBinding.castPortraitButton.setVisibility(
					context.isVerticalFullScreenMode() && !isInMultiWindowMode() && event.isWifiConnected
							? View.VISIBLE
							: View.GONE
			);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DanmakuListSlidingSheet.Event event)
	{
		if (!event.id.equals("animad.event.DANMAKU_LIST_SLIDING_SHEET_CLOSE"))
		{
			return;
		}

		if (END_STATE_NOT_SET == currentEndState)
		{
			resume();
		}
		isDanmakuClicked = false;
	}

	/**
	 * Gesture changes take effect on the next touch. A lock request locks the UI, closes the
	 * settings and shows the lock notice; an unlock event is not handled here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PlaybackSettingFragment.Event event)
	{
		String id = event.id;
		if (id.equals("animad.event.VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED"))
		{
			isVolumeBrightnessGestureEnabled = event.data.getBoolean("enabled");
		}
		else if (id.equals("animad.event.PLAYBACK_UI_LOCK_CHANGED") && event.data.getBoolean("enabled"))
		{
			lockUi();
			hidePlaybackSetting();
			if (player.isCastSessionConnected())
			{
				hideCastControlOverlay();
			}
			showUiLockNotice();
		}
	}

	/**
	 * Event id 0 goes to the previous episode and id 1 to the next.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PlayerManager.Event event)
	{
		int id = event.getId();
		if (0 == id)
		{
			skipToPreviousVideo();
		}
		else if (1 == id)
		{
			skipToNextVideo();
		}
	}

	/**
	 * Restores the video layout for the stored orientation and the saved danmaku setting. After an
	 * ended episode it also brings back the end buttons and the overlay.
	 */
	@Override
	public void onExitPIPMode()
	{
		videoView.onOrientationChanged(orientation);
		setDanmakuVisibility(danmakuViewModel.isShowDanmaku());

		if (Player.STATE_ENDED != state)
		{
			return;
		}

		viewBinding.centerButtonSet.setVisibility(View.VISIBLE);
		show(DEFAULT_TIMEOUT);
	}

	@Override
	public final void onInitComplete()
	{
	}

	/**
	 * Runs on every play or pause. Playing restarts the timers from the current position and hides
	 * the spinner. Pausing stops the ticks without resetting counters, and shows the spinner only
	 * if the pause is due to buffering.
	 */
	@Override
	public void onIsPlayingChanged(boolean isPlaying)
	{
		updatePausePlay();

		viewBinding.castingVideoNotice.setVisibility(
				player.isCastSessionConnected()
						? View.VISIBLE
						: View.GONE
		);

		if (isPlaying())
		{
			updateLastPosition();
			resumeDanmaku();
			hideLoading();
		}
		else
		{
			pauseTimer();
			pauseDanmaku();
			if (Player.STATE_BUFFERING == player.getPlaybackState())
			{
				showLoading();
			}
		}
	}

	@Override
	public final void onMediaItemTransition(MediaItem mediaItem, int reason)
	{
	}

	/**
	 * When play or pause flips at or past the end with a known duration, the ended state is
	 * replayed after 1 s so the end screen appears.
	 */
	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady, int reason)
	{
		if (player.getCurrentPosition() >= player.getDuration() && player.getDuration() > 0L)
		{
			handler.postDelayed(() -> onPlaybackStateChanged(Player.STATE_ENDED), 1000L);
		}
	}

	/**
	 * Stores the state and rebinds the overlay first, then starts or stops timers. READY with
	 * playWhenReady refreshes progress and the track choice and hides the overlay unless a delayed
	 * hide is pending. ENDED records the final position and shows the overlay with no timeout.
	 */
	@Override
	public void onPlaybackStateChanged(int state)
	{
		this.state = state;
		updateController();

		switch (state)
		{
			case Player.STATE_IDLE:
			case Player.STATE_BUFFERING:
			{
				pauseTimer();
				break;
			}
			case Player.STATE_READY:
			{
				if (player.getPlayWhenReady())
				{
					setProgress();
					setupSelectedTrack();
					setupResolutionPopup();
					// Playback that reached READY resets the video view's retry backoff.
					videoView.resetRetryBackoff();

					if (!isDelayHideControlOverlay)
					{
						hide();
					}

					if (player.isLocalOrRemotePlaying())
					{
						startTimer();
					}
				}
				else if (!player.isRemotePlaying())
				{
					// Paused and not casting: the ticks stop but the counters are kept.
					pauseTimer();
				}

				// Every READY clears the end state, so the next ENDED chooses it again from the
				// current settings.
				currentEndState = END_STATE_NOT_SET;
				break;
			}
			case Player.STATE_ENDED:
			{
				// updateLastPosition replaces this with the player's position whenever the player
				// is ready.
				lastPosition = player.getDuration();
				updateLastPosition();
				show(0);
				// Unlike pauseTimer, this also zeroes the played and play counters.
				stopTimer();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * A 403 goes to the host. An HTTP data-source failure caused by an SSL handshake updates the
	 * security provider. Any other error shows a toast and forces the idle layout. In every case
	 * the timers stop.
	 */
	@Override
	public void onPlayerError(@NonNull PlaybackException error)
	{
		Analytics.debugLog("onPlayerError", new AnalyticsParams()
				.put("errorMessage", String.valueOf(error.getMessage())));

		Throwable cause = error.getCause();
		if (cause instanceof HttpDataSource.InvalidResponseCodeException)
		{
			HttpDataSource.InvalidResponseCodeException httpDataSourceException =
					(HttpDataSource.InvalidResponseCodeException) cause;

			if (403 == httpDataSourceException.responseCode)
			{
				if (null != animeListener)
				{
					animeListener.onAnimeResponseCode403();
				}
			}
		}
		else if (error.getCause() instanceof HttpDataSource.HttpDataSourceException)
		{
			if (error.getCause().getCause() instanceof SSLHandshakeException)
			{
				Static.updateSecurityProvider(context);
			}
		}
		else
		{
			ToastCompat.makeText(context, R.string.player_controller_on_error, Toast.LENGTH_SHORT).show();

			state = Player.STATE_IDLE;
			updateController();
		}

		stopTimer();
	}

	/**
	 * A cast item removed at position 0 may mean the queue ran out, which is checked after 2 s. A
	 * seek adjustment across items, or any seek across items in PiP, becomes a next or previous
	 * episode request through the host.
	 */
	@Override
	public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason)
	{
		if (Player.DISCONTINUITY_REASON_REMOVE == reason && 0 == oldPosition.positionMs && 0 == newPosition.positionMs)
		{
			if (player.isCastSessionConnected())
			{
				movePlayerToStateEndIfNoFollowUpMediaIsBeingPlayed();
			}
		}
		else if (Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT == reason)
		{
			if (newPosition.mediaItemIndex > oldPosition.mediaItemIndex)
			{
				skipToNextVideo();
			}
			else if (newPosition.mediaItemIndex < oldPosition.mediaItemIndex)
			{
				skipToPreviousVideo();
			}
		}
		else if (Player.DISCONTINUITY_REASON_SEEK == reason && isInPipMode())
		{
			if (newPosition.mediaItemIndex > oldPosition.mediaItemIndex)
			{
				skipToNextVideo();
			}
			else
			{
				skipToPreviousVideo();
			}
		}
	}

	/**
	 * Only the time label moves while the user drags; the seek waits for onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (!fromUser)
		{
			return;
		}

		// Example: progress 500 of a 1,200,000 ms episode gives 600,000 ms, shown as 10:00.
		long newPosition = (player.getDuration() * progress) / MAX_PROGRESS;
		viewBinding.currentTimeText.setText(stringForTime((int) newPosition));
	}

	/**
	 * Rebinds using the activity's current screen orientation before telling the video view the
	 * first frame has rendered.
	 */
	@Override
	public void onRenderedFirstFrame()
	{
		updateController(Static.getScreenOrientation(context));
		videoView.onRenderFirstFrame();
	}

	/**
	 * The end state is kept in the view model, so a recreated controller restores the same end
	 * screen.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		super.onRestoreInstanceState(state);
		currentEndState = videoViewModel.getCurrentEndState();
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		videoViewModel.setCurrentEndState(currentEndState);
		return super.onSaveInstanceState();
	}

	/**
	 * A one-hour timeout keeps the overlay up for the whole drag. Playback pauses, and progress
	 * refresh stops so it cannot move the thumb under the finger.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		show(3600000);
		dragging = true;

		pause();

		handler.removeMessages(MESSAGE_SHOW_PROGRESS);
	}

	/**
	 * The seek uses the same scale as onProgressChanged, and the normal auto-hide timeout starts
	 * again.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		dragging = false;
		long newPosition = (player.getDuration() * seekBar.getProgress()) / MAX_PROGRESS;
		seekTo(newPosition);
		delayHideControlOverlay(DEFAULT_TIMEOUT);
	}

	@Override
	public final void onTimelineChanged(@NonNull Timeline timeline, int reason)
	{
	}

	/**
	 * While the UI is locked, only the gesture detector sees events, so taps can show the unlock
	 * notice but drags do nothing. Otherwise the raw events drive drag gestures, are passed to the
	 * danmaku view, and finally reach the detector for taps.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (videoViewModel.isUiLockEnabled())
		{
			return gestureDetector.onTouchEvent(event);
		}

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// A new touch resets the gesture and the seek count and captures the view size
				// used by every later calculation.
				startX = x;
				startY = y;
				motionY = y;

				currentGesture = GESTURE_NONE;
				deltaProgress = 0;
				progressDelay = MAX_PROGRESS_DELAY;
				deviceWidth = getMeasuredWidth();
				deviceHeight = getMeasuredHeight();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// No drag gestures while the tutorial is up.
				if (isPlayerTutorialViewShown)
				{
					break;
				}
				float newY = y - motionY;
				float absDeltaY = Math.abs(newY);
				// Filters vertical moves. During a volume or brightness gesture, moves under half
				// the threshold are skipped, and since motionY is not updated they add up. Any
				// single jump over twice the threshold is dropped. Example: threshold 72, volume
				// moves of 30 px wait until 36 px have built up.
				if (((GESTURE_VOLUME == currentGesture || GESTURE_BRIGHTNESS == currentGesture)
						&& absDeltaY < threshold / 2F)
						|| absDeltaY > threshold * 2)
				{
					break;
				}

				deltaX = x - startX;
				deltaY = y - startY;
				motionY = y;

				switch (currentGesture)
				{
					// Seeking is stepped by gestureTimer, which reads the deltaX updated just
					// above.
					case GESTURE_PROGRESS:
					{
						break;
					}
					case GESTURE_BRIGHTNESS:
					{
						if (isVolumeBrightnessGestureEnabled)
						{
							showBrightnessWidget(newY);
						}

						break;
					}
					case GESTURE_VOLUME:
					{
						if (isVolumeBrightnessGestureEnabled)
						{
							showVolumeWidget(newY);
						}

						break;
					}
					case GESTURE_NONE:
					default:
					{
						detectGesture(x);
						break;
					}
				}

				break;
			}
			case MotionEvent.ACTION_UP:
			{
				switch (currentGesture)
				{
					case GESTURE_PROGRESS:
					{
						hideProgressWidget();
						break;
					}
					case GESTURE_BRIGHTNESS:
					{
						if (isVolumeBrightnessGestureEnabled)
						{
							hideBrightnessWidget();
						}

						break;
					}
					case GESTURE_VOLUME:
					{
						if (isVolumeBrightnessGestureEnabled)
						{
							hideVolumeWidget();
						}

						break;
					}
					case GESTURE_NONE:
					default:
						break;
				}

				// Lifting the finger stops the seek stepping whatever the gesture was.
				gestureTimer.removeMessages(1);
				break;
			}
			default:
				break;
		}

		// The danmaku view gets every event, so danmaku taps are still detected under the overlay.
		danmakuView.dispatchTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onVideoSizeChanged(@NonNull VideoSize videoSize)
	{
	}

	@Override
	public boolean onViewClick(IDanmakuView view)
	{
		return false;
	}

	/**
	 * Both calls are skipped while the player is not ready.
	 */
	public void pause()
	{
		if (player.isReady())
		{
			player.pause();
			pauseDanmaku();
		}
	}

	/**
	 * Removes the pending ticks but keeps the counters, so startTimer continues from the same
	 * totals.
	 */
	public void pauseTimer()
	{
		elapseTimer.removeMessages(ElapseTimer.MESSAGE_ELAPSE);
		elapseTimer.removeMessages(ElapseTimer.MESSAGE_COUNT_WATCH);
		elapseTimer.removeMessages(ElapseTimer.MESSAGE_ACG_QUIZ);
		playTimer.removeMessages(PlayTimer.MESSAGE_PLAY);
	}

	private void pauseDanmaku()
	{
		if (danmakuView.isPrepared())
		{
			danmakuView.pause();
		}
	}

	/**
	 * Starts the countdown only with a next episode and no countdown already running; the ring
	 * starts empty and the label shows 5.
	 */
	private void prepareAutoPlayNext()
	{
		if (hasNextVolume && null == autoPlayNextHandler)
		{
			autoPlayNextHandler = new AutoPlayNextHandler(context, Looper.getMainLooper());
			autoPlayNextHandler.setProgressIndicator(viewBinding.playNextCountdownProgress);
			autoPlayNextHandler.setCountDownTextView(viewBinding.playerAutoPlayNextCountdownText);
			autoPlayNextHandler.setCountdownText(autoPlayNextHandler.getCountdown());
			autoPlayNextHandler.startCountdown();
		}
	}

	/**
	 * Adding the listener is skipped while the player is not ready.
	 */
	public void registerListeners()
	{
		if (player.isReady())
		{
			player.addListener(this);
		}
	}

	public void resume()
	{
		if (player.isReady())
		{
			player.play();
			resumeDanmaku();
		}
	}

	private void resumeDanmaku()
	{
		if (danmakuView.isPrepared())
		{
			danmakuView.resume();
		}
	}

	/**
	 * Sends the danmaku serial as a one-item list with a verify code. The report button stays
	 * disabled until the request finishes.
	 */
	private void reportSelectedDanmaku()
	{
		viewBinding.reportDanmakuButton.setEnabled(false);

		ArrayList<String> danmakuSn = new ArrayList<>();
		danmakuSn.add(String.valueOf(selectedDanmaku.sn));

		RequestParams params = new RequestParams();
		params.put("danmaku_sn", danmakuSn);
		params.put("vcode", Static.getCsrfVerifyCode(bahamut));

		bahamut.post("https://api.animeapp.example/mobile_app/anime/v1/danmu_accuse.php", params, new BahamutResponseHandler()
		{
			@Override
			public void onSuccess(JsonObject data)
			{
				if (null == getContext())
				{
					return;
				}

				ToastCompat.makeText(getContext(), R.string.danmaku_report_success, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(int code, String message)
			{
				if (null == getContext())
				{
					return;
				}

				ToastCompat.makeText(getContext(), R.string.danmaku_report_failed, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish()
			{
				if (null == getContext())
				{
					return;
				}

				viewBinding.reportDanmakuButton.setEnabled(true);
			}
		});
	}

	/**
	 * Moves the danmaku timeline, then matches its running state to the player so a seek while
	 * paused does not start comments scrolling.
	 */
	public void seekDanmakuTo(long currentTime)
	{
		if (null == danmakuView || !danmakuView.isPrepared())
		{
			return;
		}

		danmakuView.seekTo(currentTime);
		if (player.isPlaying())
		{
			resumeDanmaku();
		}
		else
		{
			pauseDanmaku();
		}
	}

	/**
	 * Order matters. updateLastPosition restarts the timers from the old position, then the player
	 * seeks and plays, the play counter jumps to the new position, the danmaku timeline follows
	 * the speed-scaled position, the timers restart, and the bar refreshes.
	 */
	public void seekTo(long newPosition)
	{
		updateLastPosition();
		player.seekTo(newPosition);
		player.play();
		playTimer.setCurrentTime(newPosition);
		lastPosition = newPosition;
		seekDanmakuTo(getCurrentDanmakuTime());
		startTimer();
		setProgress();
	}

	public void sendDanmaku()
	{
		sendDanmaku(null);
	}

	/**
	 * The position is sent in tenths of a second: 12,345 ms becomes 123.
	 */
	public void sendDanmaku(String token)
	{
		danmakuFrameViewModel.sendDanmaku(context, token, player.getCurrentPosition() / 100L, videoSn, danmakuView);
	}

	public void setAnimeListener(AnimeListener animeListener)
	{
		this.animeListener = animeListener;
	}

	/**
	 * Does nothing until the player is ready and the danmaku view is prepared. Showing also
	 * resumes the danmaku if it is paused while the video plays.
	 */
	private void setDanmakuVisibility(boolean isShowDanmaku)
	{
		if (player.isReady()
				&& null != danmakuView
				&& danmakuView.isPrepared())
		{
			if (isShowDanmaku)
			{
				danmakuView.show();

				if (danmakuView.isPaused() && player.isPlaying())
				{
					danmakuView.resume();
				}
			}
			else
			{
				danmakuView.hide();
			}
		}
	}

	public void setHas1080p(boolean has1080p)
	{
		this.has1080p = has1080p;
	}

	/**
	 * Also shows or hides the next button and its label on the end screen.
	 */
	public void setHasNextVolume(boolean hasNextVolume)
	{
		this.hasNextVolume = hasNextVolume;

		if (hasNextVolume)
		{
			viewBinding.playNextButton.setVisibility(View.VISIBLE);
			viewBinding.playNextButtonLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			viewBinding.playNextButton.setVisibility(View.GONE);
			viewBinding.playNextButtonLabel.setVisibility(View.GONE);
		}
	}

	public void setLastPosition(long lastPosition)
	{
		this.lastPosition = lastPosition;
	}

	/**
	 * Every control routes through onClick, the overlay root receives raw touches, and the
	 * activity sends PiP events here. This must run after viewBinding is inflated and danmakuView
	 * is set.
	 */
	private void setListeners()
	{
		viewBinding.backButton.setOnClickListener(this);
		viewBinding.playerPipButton.setOnClickListener(this);
		viewBinding.castButtonLayout.setOnClickListener(this);
		viewBinding.castPortraitButton.setOnClickListener(this);
		viewBinding.resolutionButton.setOnClickListener(this);
		viewBinding.playSpeedButton.setOnClickListener(this);
		viewBinding.toggleEpisodeButton.setOnClickListener(this);
		viewBinding.menuButton.setOnClickListener(this);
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
		viewBinding.rewindButton.setOnClickListener(this);
		viewBinding.forwardButton.setOnClickListener(this);
		viewBinding.playButton.setOnClickListener(this);
		viewBinding.reportDanmakuButton.setOnClickListener(this);
		viewBinding.muteDanmakuButton.setOnClickListener(this);
		viewBinding.uiUnlockNotice.setOnClickListener(this);
		viewBinding.getRoot().setOnTouchListener(this);
		danmakuView.setOnDanmakuClickListener(this);
		context.setPIPEventListener(this);
	}

	private void setPlaySpeed(float playSpeed)
	{
		setPlaySpeed(playSpeed, true);
	}

	/**
	 * Ignores zero or negative speeds. The speed is applied to the player and the danmaku times
	 * are rescaled. The danmaku view is then re-seeked to the scaled position so comments stay in
	 * line with the video.
	 */
	private void setPlaySpeed(float playSpeed, boolean saveSetting)
	{
		if (playSpeed <= 0)
		{
			return;
		}

		currentPlaySpeed = playSpeed;
		if (saveSetting)
		{
			prefs.edit().putFloat("play_speed", currentPlaySpeed).apply();
		}

		player.setPlaybackParameters(new PlaybackParameters(currentPlaySpeed));
		danmakuViewModel.adjustSpeededDanmakuTime(currentPlaySpeed);
		seekDanmakuTo(getCurrentDanmakuTime());

		viewBinding.playSpeedButton.setText(context.getString(
				R.string.player_controller_play_speed,
				new DecimalFormat("#.##").format(currentPlaySpeed))
		);
	}

	public void setPlayerVolume(int volume)
	{
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/**
	 * Returns 0 without touching the views while the player is not ready or the user is dragging.
	 * Otherwise the position is clamped to the duration and returned for MessageHandler's timing.
	 */
	private long setProgress()
	{
		if (!player.isReady() || dragging)
		{
			return 0;
		}

		long position = player.getCurrentPosition();
		long duration = player.getDuration();
		if (position >= duration)
		{
			position = duration;
		}

		// The bar moves only with a known positive duration; the labels are updated either way.
		if (duration > 0)
		{
			long pos = position * MAX_PROGRESS / duration;
			viewBinding.progressBar.setProgress((int) pos);
		}

		viewBinding.endTimeView.setText(stringForTime((int) duration));
		viewBinding.currentTimeText.setText(stringForTime((int) position));

		return position;
	}

	public void setTitle(String title)
	{
		viewBinding.titleText.setText(title);
	}

	public void setVideoSn(long videoSn)
	{
		this.videoSn = videoSn;
	}

	public void setWatermarkView(WatermarkView watermarkView)
	{
		this.watermarkView = watermarkView;
	}

	/**
	 * Picks the starting track. Logged-out users get the first 360-pixel track, or automatic if
	 * there is none. Logged-in users get the saved index if it is within range, otherwise
	 * automatic. The choice is applied as a single override, and its height goes to the view
	 * model.
	 */
	private void setupLocalSelectedTrack()
	{
		if (!player.isReady())
		{
			return;
		}
		int selectedIndex = RESOLUTION_INDEX_UNDEFINED;
		int preferResolutionIndex = prefs.getInt(KEY_PREFER_RESOLUTION_INDEX, RESOLUTION_INDEX_UNDEFINED);
		TrackGroup trackGroup = player.getCurrentTracksGroup().getMediaTrackGroup();
		int trackLength = trackGroup.length;

		if (!bahamut.isLogged())
		{
			for (int i = 0; i < trackGroup.length; i++)
			{
				if (360 == trackGroup.getFormat(i).height)
				{
					selectedIndex = i;
					break;
				}
			}

			// RESOLUTION_INDEX_UNDEFINED is below RESOLUTION_ADAPTIVE, so "no 360 track" becomes
			// automatic.
			if (selectedIndex < RESOLUTION_ADAPTIVE)
			{
				selectedIndex = RESOLUTION_ADAPTIVE;
			}
		}
		else
		{
			// Example: a saved index of 5 with 4 tracks is out of range and becomes automatic.
			if (preferResolutionIndex < RESOLUTION_ADAPTIVE || preferResolutionIndex >= trackLength)
			{
				selectedIndex = RESOLUTION_ADAPTIVE;
			}
			else
			{
				selectedIndex = preferResolutionIndex;
			}
		}

		// clearOverrides lets the player choose adaptively; a fixed choice replaces any earlier
		// override with one for the chosen track.
		currentAdaptive = RESOLUTION_ADAPTIVE == selectedIndex;
		if (currentAdaptive)
		{
			player.setTrackSelectionParameters(player.getTrackSelectionParameters()
					.buildUpon()
					.clearOverrides()
					.build());
			videoViewModel.setCurrentResolution(RESOLUTION_ADAPTIVE);
		}
		else
		{
			Format selectedFormat = trackGroup.getFormat(selectedIndex);
			player.setTrackSelectionParameters(player.getTrackSelectionParameters()
					.buildUpon()
					.clearOverrides()
					.addOverride(new TrackSelectionOverride(trackGroup, selectedIndex))
					.build());
			videoViewModel.setCurrentResolution(selectedFormat.height);
		}
	}

	/**
	 * For cast sessions only currentAdaptive is set; the variant itself is chosen when cast
	 * playback is prepared.
	 */
	private void setupRemoteSelectedTrack()
	{
		int preferResolutionIndex = prefs.getInt(KEY_PREFER_RESOLUTION_INDEX, RESOLUTION_INDEX_UNDEFINED);
		List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();

		if (!bahamut.isLogged())
		{
			int selectedIndex = RESOLUTION_ADAPTIVE;
			for (int i = 0; i < playlistDataList.size(); i++)
			{
				int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
				if (360 == resolution)
				{
					selectedIndex = i;
					break;
				}
			}

			currentAdaptive = selectedIndex == RESOLUTION_ADAPTIVE;
			return;
		}

		if (preferResolutionIndex < RESOLUTION_ADAPTIVE || preferResolutionIndex >= playlistDataList.size())
		{
			preferResolutionIndex = RESOLUTION_ADAPTIVE;
		}
		currentAdaptive = preferResolutionIndex == RESOLUTION_ADAPTIVE;
	}

	/**
	 * Rebuilds the landscape popup from scratch on each call with the same rules as
	 * populateResolutionBottomSheet, and also refreshes the resolution button text.
	 */
	public void setupResolutionPopup()
	{
		if (!player.isReady())
		{
			return;
		}

		Tracks.Group group = player.getCurrentTracksGroup();
		TrackGroup trackGroup = group.getMediaTrackGroup();
		int currentSelectedResolution = videoViewModel.getCurrentResolution();
		List<PlaylistData> playlistDataList = player.isCastSessionConnected()
				? player.getCastPlaylistDataList()
				: null;

		if (null == resolutionIndexMapper
				|| (null != playlistDataList && !resolutionIndexMapper.matches(playlistDataList))
				|| (null == playlistDataList && !resolutionIndexMapper.matches(trackGroup)))
		{
			resolutionIndexMapper = null != playlistDataList
					? new TrackResolutionIndexMapper(playlistDataList)
					: new TrackResolutionIndexMapper(trackGroup);
		}

		viewBinding.resolutionList.removeAllViews();

		if (currentAdaptive)
		{
			viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_auto));
		}
		else
		{
			if (player.isCastSessionConnected())
			{
				// While casting, the label comes from the variant the receiver is playing rather
				// than the stored height.
				viewBinding.resolutionButton.setText(buildTrackName(context, player.getCurrentPlaylistData()));
			}
			else
			{
				viewBinding.resolutionButton.setText(buildTrackName(context, currentSelectedResolution));
			}
		}

		// Rows follow the mapper's sorted order, which toggleLocalResolution translates back.
		if (trackGroup.length > 1)
		{
			trackGroup = resolutionIndexMapper.sortTrackGroups(trackGroup);
		}

		if (!bahamut.isLogged())
		{
			if (player.isCastSessionConnected())
			{
				for (int i = 0; i < playlistDataList.size(); i++)
				{
					int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
					if (360 == resolution)
					{
						View item = createResolutionItem(i, true, resolution);
						viewBinding.resolutionList.addView(item);
						break;
					}
				}
			}
			else
			{
				for (int i = 0; i < trackGroup.length; i++)
				{
					int resolution = trackGroup.getFormat(i).height;
					if (360 == resolution)
					{
						View item = createResolutionItem(i, true, trackGroup.getFormat(i));
						viewBinding.resolutionList.addView(item);
						break;
					}
				}
			}

			ResolutionItemBinding resolutionItemBinding = ResolutionItemBinding.inflate(LayoutInflater.from(getContext()));
			resolutionItemBinding.resolutionText.setText(R.string.player_controller_no_login_resolution);
			resolutionItemBinding.getRoot().setOnClickListener(this::onResolutionPopupLoginClick);
			viewBinding.resolutionList.addView(resolutionItemBinding.getRoot());
		}
		else
		{
			if (group.isAdaptiveSupported() || player.isCastSessionConnected())
			{
				View item = createResolutionItem(RESOLUTION_ADAPTIVE, currentAdaptive, null);
				viewBinding.resolutionList.addView(item);
			}

			if (currentAdaptive)
			{
				if (player.isCastSessionConnected())
				{
					for (int i = 0; i < playlistDataList.size(); i++)
					{
						int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
						View item = createResolutionItem(i, false, resolution);
						viewBinding.resolutionList.addView(item);
					}
				}
				else
				{
					for (int i = 0; i < trackGroup.length; i++)
					{
						View item = createResolutionItem(i, false, trackGroup.getFormat(i));
						viewBinding.resolutionList.addView(item);
					}
				}
			}
			else
			{
				if (player.isCastSessionConnected())
				{
					for (int i = 0; i < playlistDataList.size(); i++)
					{
						boolean currentSelected = playlistDataList.get(i).getStreamInfo().getResolution().height
								== playlistDataList.get(player.getCastTrackIndex()).getStreamInfo().getResolution().height;
						int resolution = playlistDataList.get(i).getStreamInfo().getResolution().height;
						View item = createResolutionItem(i, currentSelected, resolution);
						viewBinding.resolutionList.addView(item);
					}
				}
				else
				{
					for (int i = 0; i < trackGroup.length; i++)
					{
						boolean currentSelected = currentSelectedResolution == trackGroup.getFormat(i).height;
						View item = createResolutionItem(i, currentSelected, trackGroup.getFormat(i));
						viewBinding.resolutionList.addView(item);
					}
				}
			}

			boolean isMemberVIP = new ViewModelProvider(context)
					.get(MemberViewModel.class)
					.isMemberVIP();

			if (!isMemberVIP && has1080p)
			{
				View item = create1080pResolutionItem(this::onResolutionPopup1080pClick);
				viewBinding.resolutionList.addView(item);
			}
		}
	}

	/**
	 * Returns early while the player is not ready; otherwise casting and local playback each have
	 * their own selection rules.
	 */
	private void setupSelectedTrack()
	{
		if (!player.isReady())
		{
			return;
		}

		if (player.isCastSessionConnected())
		{
			setupRemoteSelectedTrack();
		}
		else
		{
			setupLocalSelectedTrack();
		}
	}

	private boolean shouldShowAutoPlayNextAskForBreak()
	{
		return null != videoViewModel
				&& videoViewModel.shouldShowAutoPlayNextAskForBreak();
	}

	/**
	 * With the UI locked this hides instead. If the overlay is already shown it only restarts the
	 * timeout. Otherwise it slides the bars in, fades in the sub bar or play button, and schedules
	 * the fade-out, which a timeOut of 0 leaves unscheduled. Nothing appears in PiP.
	 */
	public void show(int timeOut)
	{
		if (videoViewModel.isUiLockEnabled())
		{
			if (player.isCastSessionConnected())
			{
				hideCastControlOverlay();
			}
			hide();
			return;
		}

		if (isControlOverlayShown)
		{
			delayHideControlOverlay(timeOut);
		}
		else
		{
			if (context.isInPIPMode())
			{
				return;
			}

			if (null != watermarkView)
			{
				bringToFront();
			}

			isControlOverlayShown = true;

			setProgress();

			int endY = getMeasuredHeight() - viewBinding.bottomBar.getMeasuredHeight();
			ObjectAnimator topBarTranslationY = ObjectAnimator.ofFloat(viewBinding.topBar, "y", -viewBinding.topBar.getMeasuredHeight(), 0F);
			ObjectAnimator bottomBarTranslationY = ObjectAnimator.ofFloat(viewBinding.bottomBar, "y", getMeasuredHeight(), endY);

			Animator subBottomBarAlphaAnimator = ObjectAnimator.ofFloat(viewBinding.subBottomBar, "alpha", 0F, 0.7F);
			subBottomBarAlphaAnimator.addListener(subBottomBarAnimationListener);

			// At the end state neither the sub bar nor the play button is forced visible, since
			// the end screen's center buttons take that space.
			if (Player.STATE_ENDED != state)
			{
				if ((isOrientationLandscape() || context.isVerticalFullScreenMode()) && !isInMultiWindowMode())
				{
					viewBinding.subBottomBar.setVisibility(View.VISIBLE);
				}
				else
				{
					viewBinding.playButtonPortrait.setVisibility(View.VISIBLE);
				}
			}

			// The bottom bar may have been set GONE while casting under a lock, so it is made
			// visible before sliding in.
			viewBinding.bottomBar.setVisibility(View.VISIBLE);

			animatorSet = new AnimatorSet();
			animatorSet.setDuration(ANIMATION_DURATION);
			animatorSet.setInterpolator(new DecelerateInterpolator());

			if ((isOrientationLandscape() || context.isVerticalFullScreenMode()) && !isInMultiWindowMode())
			{
				animatorSet.playTogether(topBarTranslationY, bottomBarTranslationY, subBottomBarAlphaAnimator);
			}
			else
			{
				ObjectAnimator playButtonPortraitAlphaAnimator =
						ObjectAnimator.ofFloat(viewBinding.playButtonPortrait, "alpha", 0F, 0.7F);
				playButtonPortraitAlphaAnimator.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						viewBinding.playButtonPortrait.setVisibility(View.VISIBLE);
						playButtonPortraitAlphaAnimator.removeListener(this);
					}
				});

				animatorSet.playTogether(topBarTranslationY, bottomBarTranslationY, playButtonPortraitAlphaAnimator);
			}

			animatorSet.start();

			handler.removeMessages(MESSAGE_FADE_OUT);
			if (0 != timeOut)
			{
				handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, timeOut);
			}
		}
	}

	/**
	 * Shown under a fixed tag so hideDanmakuLoading can find it.
	 */
	public void showDanmakuLoading()
	{
		LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance();
		loadingDialogFragment.setText(context.getString(R.string.danmaku_setting_danmaku_source_reload));

		loadingDialogFragment.show(context.getSupportFragmentManager(), LoadingDialogFragment.TAG);
	}

	/**
	 * Slides the episode panel in from the right edge and hides the overlay. At the end state the
	 * panel is not made visible up front, and the start listener shows it anyway.
	 */
	public void showEpisodeView()
	{
		if (!episodeShowing)
		{
			hide();
			if (Player.STATE_ENDED != state)
			{
				viewBinding.episodeView.setVisibility(View.VISIBLE);
			}

			int positionX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();
			ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", getMeasuredWidth(), positionX);
			animator.setDuration(ANIMATION_DURATION);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(episodeAnimationListener);
			animator.start();

			episodeShowing = true;

			if (null != context)
			{
				Analytics.logEvent("橫向選集", "播放頁");
			}
		}
	}

	public void skipToNextVideo()
	{
		animeListener.onAnimeNextVolume(true);
	}

	public void skipToPreviousVideo()
	{
		animeListener.onAnimePreviousVolume(false);
	}

	/**
	 * Schedules the one-second elapse tick and one-shot messages for when played time reaches 15
	 * minutes: the watch count if it is not recorded yet, and quiz qualification if the user is
	 * logged in and not qualified. Example: after 600 s played both fire in 300,000 ms. Past 15
	 * minutes the delay is negative, which Handler treats as zero.
	 */
	public void startTimer()
	{
		elapseTimer.sendEmptyMessageDelayed(ElapseTimer.MESSAGE_ELAPSE, ElapseTimer.DELAY);
		if (!elapseTimer.hasRecordWatchCount())
		{
			elapseTimer.sendEmptyMessageDelayed(
					ElapseTimer.MESSAGE_COUNT_WATCH,
					ElapseTimer.VALID_WATCH_THRESHOLD - elapseTimer.getPlayedTime()
			);
		}
		if (bahamut.isLogged() && !elapseTimer.isAcgQuizQualified())
		{
			elapseTimer.sendEmptyMessageDelayed(
					ElapseTimer.MESSAGE_ACG_QUIZ,
					ElapseTimer.ACG_QUIZ_THRESHOLD - elapseTimer.getPlayedTime()
			);
		}
		playTimer.sendEmptyMessageDelayed(PlayTimer.MESSAGE_PLAY, 0L);
	}

	/**
	 * Sets the play counter to currentTime, in ms, before scheduling the ticks.
	 */
	public void startTimer(long currentTime)
	{
		playTimer.setCurrentTime(currentTime);
		startTimer();
	}

	/**
	 * Unlike pauseTimer this zeroes both counters, so the next start begins counting from nothing.
	 */
	public void stopTimer()
	{
		elapseTimer.removeMessages(ElapseTimer.MESSAGE_ELAPSE);
		elapseTimer.removeMessages(ElapseTimer.MESSAGE_COUNT_WATCH);
		elapseTimer.removeMessages(ElapseTimer.MESSAGE_ACG_QUIZ);
		elapseTimer.resetPlayedTime();
		playTimer.removeMessages(PlayTimer.MESSAGE_PLAY);
		playTimer.resetCurrentTime();
	}

	public void togglePlay()
	{
		if (player.isReady())
		{
			player.togglePlay();
		}
	}

	/**
	 * The analytics event is logged before the readiness check, so it is recorded even when
	 * nothing changes. When the player is not ready it returns with the icon and saved setting
	 * untouched. Danmaku are fetched if the view is not prepared and no reload is running.
	 */
	private void toggleDanmakuVisibility()
	{
		boolean currentValue = danmakuViewModel.isShowDanmaku();
		Analytics.logEvent(currentValue ? "關閉彈幕" : "打開彈幕", "播放頁");

		boolean isShowDanmaku = !currentValue;

		if (!player.isReady())
		{
			return;
		}

		if (!danmakuView.isPrepared()
				&& !danmakuViewModel.isReloadingDanmaku())
		{
			videoView.fetchDanmaku(false);
		}

		setDanmakuVisibility(isShowDanmaku);
		viewBinding.toggleDanmakuButton.setImageResource(
				isShowDanmaku
						? R.drawable.ic_danmaku_on_24
						: R.drawable.ic_danmaku_off_24
		);
		danmakuViewModel.saveIsShowDanmaku(isShowDanmaku);
	}

	private void toggleFullScreen()
	{
		if (null != animeListener)
		{
			animeListener.onAnimeFullScreen();
		}
	}

	/**
	 * index is a sorted row from the popup. The current row is found by matching the stored height
	 * to a raw track and mapping it to its sorted position; tapping the current row does nothing.
	 * The checkmark moves, shifted by one row when an automatic row leads. The index is then
	 * mapped back to a raw one for the override and saved.
	 */
	private void toggleLocalResolution(int index)
	{
		if (!player.isReady())
		{
			return;
		}

		Tracks.Group group = player.getCurrentTracksGroup();
		TrackGroup trackGroup = group.getMediaTrackGroup();
		int currentResolution = videoViewModel.getCurrentResolution();
		int previousResolutionIndex = RESOLUTION_ADAPTIVE;

		if (!currentAdaptive)
		{
			// Falls back to row 0 if no track matches the stored height.
			previousResolutionIndex = 0;
			for (int i = 0; i < trackGroup.length; i++)
			{
				if (currentResolution == trackGroup.getFormat(i).height)
				{
					previousResolutionIndex = resolutionIndexMapper.getMappedSortTrackIndex(i);
					break;
				}
			}
		}

		if (previousResolutionIndex == index)
		{
			return;
		}

		// The adaptive item takes the first row when supported
		boolean isAdaptiveSupported = group.isAdaptiveSupported();
		// Example: with the automatic row present, sorted row 1 is child 2 of the list.
		int previousIndex = isAdaptiveSupported ? previousResolutionIndex + 1 : previousResolutionIndex;
		int selectedIndex = isAdaptiveSupported ? index + 1 : index;

		FrameLayout viewGroup = (FrameLayout) viewBinding.resolutionList.getChildAt(previousIndex);
		if (null != viewGroup)
		{
			viewGroup.findViewById(R.id.checkbox).setVisibility(View.GONE);
		}

		// The automatic row is always the first child.
		viewGroup = (FrameLayout) viewBinding.resolutionList.getChildAt(RESOLUTION_ADAPTIVE == index ? 0 : selectedIndex);
		if (null != viewGroup)
		{
			viewGroup.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
		}

		String analyticsTag;
		if (RESOLUTION_ADAPTIVE != index)
		{
			// After this, index is the raw track index, which is what the override and the saved
			// preference use.
			index = resolutionIndexMapper.getMappedTrackIndex(index);
			Format newFormat = trackGroup.getFormat(index);

			player.setTrackSelectionParameters(player.getTrackSelectionParameters()
					.buildUpon()
					.clearOverrides()
					.addOverride(new TrackSelectionOverride(trackGroup, index))
					.build());

			currentAdaptive = false;
			videoViewModel.setCurrentResolution(newFormat.height);
			viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_format, newFormat.height));
			analyticsTag = String.format(Locale.TAIWAN, "切換畫質 - %dp", trackGroup.getFormat(index).height);
		}
		else
		{
			player.setTrackSelectionParameters(player.getTrackSelectionParameters()
					.buildUpon()
					.clearOverrides()
					.build());

			currentAdaptive = true;
			videoViewModel.setCurrentResolution(RESOLUTION_ADAPTIVE);
			viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_auto));
			analyticsTag = "切換畫質 - 自動";
		}

		// The saved value is a raw track index, or -1 for automatic, which setupLocalSelectedTrack
		// reads back.
		prefs.edit().putInt(KEY_PREFER_RESOLUTION_INDEX, index).apply();
		Analytics.logEvent(analyticsTag, "播放頁");
	}

	/**
	 * Switching a cast variant restarts cast playback at the current position with the chosen
	 * playlist index; automatic sends the last playlist index. The checkmark moves by index + 1
	 * because the automatic row always comes first while casting.
	 */
	private void toggleRemotesResolution(int index)
	{
		if (!player.isReady() || null == player.getMediaItem())
		{
			return;
		}

		List<PlaylistData> playlistDataList = player.getCastPlaylistDataList();
		PlaylistData playlistData = player.getCurrentPlaylistData();
		int previousIndex = RESOLUTION_ADAPTIVE;

		// The previous row is found by matching the height of the variant being played; it falls
		// back to 0 if none matches.
		if (!currentAdaptive)
		{
			previousIndex = 0;
			int previousResolution = playlistData.getStreamInfo().getResolution().height;
			for (int i = 0; i < playlistDataList.size(); i++)
			{
				if (previousResolution == playlistDataList.get(i).getStreamInfo().getResolution().height)
				{
					previousIndex = i;
					break;
				}
			}
		}

		String analyticsTag = "切換畫質 - %dp";
		if (previousIndex != index)
		{
			FrameLayout viewGroup = (FrameLayout) viewBinding.resolutionList.getChildAt(previousIndex + 1);
			if (null != viewGroup)
			{
				viewGroup.findViewById(R.id.checkbox).setVisibility(View.GONE);
			}

			viewGroup = (FrameLayout) viewBinding.resolutionList.getChildAt(RESOLUTION_ADAPTIVE == index ? 0 : index + 1);
			if (null != viewGroup)
			{
				viewGroup.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
			}

			prefs.edit().putInt(KEY_PREFER_RESOLUTION_INDEX, index).apply();

			if (RESOLUTION_ADAPTIVE != index)
			{
				currentAdaptive = false;
				int resolution = playlistDataList.get(index).getStreamInfo().getResolution().height;
				videoViewModel.setCurrentResolution(resolution);
				viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_format, resolution));
				analyticsTag = String.format(Locale.TAIWAN, "切換畫質 - %dp", resolution);
			}
			else
			{
				// Automatic is passed to the cast player as the last playlist entry.
				index = playlistDataList.size() - 1;
				currentAdaptive = true;
				videoViewModel.setCurrentResolution(RESOLUTION_ADAPTIVE);
				viewBinding.resolutionButton.setText(context.getString(R.string.player_controller_resolution_auto));
				analyticsTag = "切換畫質 - 自動";
			}

			// The timers restart from the current position before the remote playback restarts.
			updateLastPosition();
			player.prepareCastPlayback(player.getMediaItem(), player.getCurrentPosition(), true, index);
		}

		Analytics.logEvent(analyticsTag, "播放頁");
	}

	/**
	 * Opening one popup list closes the other, so only one is open at a time.
	 */
	private void togglePlaySpeedList()
	{
		if (viewBinding.playSpeedList.getVisibility() != View.VISIBLE)
		{
			hideResolutionList();
			showPlaySpeedList();
		}
		else
		{
			hidePlaySpeedList();
		}
	}

	private void toggleResolutionPopup()
	{
		if (viewBinding.resolutionList.getVisibility() != View.VISIBLE)
		{
			hidePlaySpeedList();
			showResolutionList();
		}
		else
		{
			hideResolutionList();
		}
	}

	public void unRegisterListeners()
	{
		if (player.isReady())
		{
			player.removeListener(this);
		}
	}

	public void unlockUi()
	{
		unlockUi(false);
	}

	/**
	 * Clears the view model lock and releases the orientation lock if one is held. With
	 * enablePersistent it also turns off the stored lock preference and tells the settings screen.
	 */
	public void unlockUi(boolean enablePersistent)
	{
		videoViewModel.setUiLockEnabled(false);

		if (null != context && OrientationManager.isOrientationLocked())
		{
			OrientationManager.unlockOrientation(context);
		}

		if (enablePersistent)
		{
			prefs.edit()
					.putBoolean("prefs_enable_playback_ui_lock", false)
					.apply();
			notifyPlaybackSettingUiUnlocked();
		}
	}

	public void updateController()
	{
		updateController(orientation);
	}

	/**
	 * The central rebind, called on state changes, rotation and first frame. It ends any running
	 * overlay animation, picks the layout for the orientation, applies cutout padding, then
	 * adjusts views for the current playback state.
	 */
	public void updateController(int orientation)
	{
		this.orientation = orientation;

		if (null != animatorSet && animatorSet.isRunning())
		{
			animatorSet.end();
		}

		updatePausePlay();

		if (isOrientationLandscape() && !isInMultiWindowMode())
		{
			bindLandscapeLayout();
		}
		else
		{
			bindPortraitLayout();
		}

		applyDisplayCutoutPadding();

		switch (state)
		{
			case Player.STATE_ENDED:
			{
				hideLoading();
				// Runs once per controller; later ended states skip the report.
				recordVideoWatch();

				viewBinding.topBar.setVisibility(View.VISIBLE);
				viewBinding.playButtonPortrait.setVisibility(View.GONE);
				viewBinding.castingVideoNotice.setVisibility(View.GONE);

				// The dark background shows behind the end-screen controls.
				viewBinding.playerRoot.setBackgroundResource(R.color.player_transparent_dark2);

				// In PiP the end layout is skipped, but the countdown still runs when auto-play is
				// on, so the next episode plays without the user.
				if (!context.isInPIPMode())
				{
					bindPlayerEndStateCenterLayout();
				}
				else if (isAutoPlayNextEnabled())
				{
					prepareAutoPlayNext();
				}

				// Reaching the end always releases the UI lock so the end controls can be used.
				if (videoViewModel.isUiLockEnabled())
				{
					unlockUi();
				}

				break;
			}
			case Player.STATE_BUFFERING:
			case Player.STATE_IDLE:
			{
				showLoading();

				// Buffering pauses danmaku unless a cast receiver is playing, since remote
				// playback keeps its own timeline.
				if (danmakuView.isPrepared() && danmakuView.isShown() && !player.isRemotePlaying())
				{
					danmakuView.pause();
				}

				break;
			}
			case Player.STATE_READY:
			default:
			{
				hideLoading();

				// Any position other than the end, including -1 when not ready, cancels the
				// countdown and hides the end buttons.
				if (getCurrentPosition() != player.getDuration())
				{
					stopAutoPlayNextCountdown();
					viewBinding.centerButtonSet.setVisibility(View.GONE);
				}

				// Casting under a lock removes all bars; otherwise the top and bottom bars are
				// restored.
				if (player.isCastSessionConnected() && videoViewModel.isUiLockEnabled())
				{
					viewBinding.topBar.setVisibility(View.GONE);
					viewBinding.bottomBar.setVisibility(View.GONE);
					viewBinding.subBottomBar.setVisibility(View.GONE);
					viewBinding.playButtonPortrait.setVisibility(View.GONE);
				}
				else
				{
					viewBinding.topBar.setVisibility(View.VISIBLE);
					viewBinding.bottomBar.setVisibility(View.VISIBLE);
				}

				viewBinding.playerRoot.setBackgroundColor(Color.TRANSPARENT);

				hideEpisodeView();

				if (isPlayerTutorialViewShown && player.isReady())
				{
					pause();
				}

				// Resumes danmaku left paused by buffering once the player wants to play.
				if (danmakuView.isPrepared()
						&& danmakuView.isShown()
						&& danmakuView.isPaused()
						&& player.getPlayWhenReady())
				{
					danmakuView.resume();
				}

				// Reattaches both cast buttons to the route selector on each ready rebind; the
				// landscape one is disabled without a connected device.
				CastButtonFactory.setUpMediaRouteButton(context, viewBinding.castButton);
				CastButtonFactory.setUpMediaRouteButton(context, viewBinding.castPortraitButton);
				viewBinding.castButton.setEnabled(player.getHasCastConnectedDevice());

				// While casting, danmaku follow the remote play state, and the speed control is
				// hidden because speed is not offered during a cast session.
				if (player.isCastSessionConnected())
				{
					viewBinding.playSpeedButton.setVisibility(View.GONE);
					if (danmakuView.isPrepared() && danmakuView.isShown())
					{
						if (!player.isRemotePlaying())
						{
							danmakuView.pause();
						}
						else if (danmakuView.isPaused())
						{
							danmakuView.resume();
						}
					}
				}
				else
				{
					if (isOrientationLandscape() && !isInMultiWindowMode())
					{
						viewBinding.resolutionButton.setVisibility(View.VISIBLE);
						viewBinding.playSpeedButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Asks the danmaku report fragment to reload its list.
	 */
	public void updateDanmakuList()
	{
		DanmakuReportFragment.Event event =
				new DanmakuReportFragment.Event("animad.event.UPDATE_DANMAKU_LIST");
		EventBus.getDefault().post(event);
	}

	public void updateEpisodeData()
	{
		viewBinding.episodeView.refresh();
	}

	/**
	 * Skipped while the player is not ready. Otherwise the play counter restarts from the player's
	 * position, keeping the progress ticks in line after seeks and state changes.
	 */
	public void updateLastPosition()
	{
		if (!player.isReady())
		{
			return;
		}

		lastPosition = player.getCurrentPosition();
		startTimer(lastPosition);
	}

	/**
	 * Both play buttons show the icon for the action a tap will perform.
	 */
	public void updatePausePlay()
	{
		if (!player.isReady())
		{
			return;
		}

		if (isPlaying())
		{
			viewBinding.playButton.setImageResource(R.drawable.ic_player_pause_white_48dp);
			viewBinding.playButtonPortrait.setImageResource(R.drawable.ic_player_pause_white_48dp);
		}
		else
		{
			viewBinding.playButton.setImageResource(R.drawable.ic_player_play_white_48dp);
			viewBinding.playButtonPortrait.setImageResource(R.drawable.ic_player_play_white_48dp);
		}
	}

	/**
	 * The countdown layout is used only with a next episode, auto-play on, and outside PiP.
	 */
	private void applyCenterButtonSetConstraints()
	{
		applyCenterButtonSetConstraints(
				hasNextVolume
						&& isAutoPlayNextEnabled()
						&& !context.isInPIPMode()
		);
	}

	private void applyCenterButtonSetConstraints(boolean isAutoPlayNextEnabled)
	{
		viewBinding.playerAutoPlayNextControlGroup.setVisibility(isAutoPlayNextEnabled
				? View.VISIBLE
				: View.GONE);
		if (isAutoPlayNextEnabled)
		{
			applyCenterButtonSetConstraintsAutoPlayNext();
		}
		else
		{
			applyCenterButtonSetConstraintsDefault();
		}
	}

	/**
	 * Puts the next button inside the countdown ring, hangs its label under the ring, and ties the
	 * replay button to the ring's left edge.
	 */
	private void applyCenterButtonSetConstraintsAutoPlayNext()
	{
		ConstraintLayout constraintLayout = viewBinding.centerButtonSet;

		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(constraintLayout);

		constraintSet.connect(
				R.id.replay_button,
				ConstraintSet.END,
				R.id.play_next_countdown_progress,
				ConstraintSet.START
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.START,
				R.id.play_next_countdown_progress,
				ConstraintSet.START
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.END,
				R.id.play_next_countdown_progress,
				ConstraintSet.END
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.TOP,
				R.id.play_next_countdown_progress,
				ConstraintSet.TOP
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.BOTTOM,
				R.id.play_next_countdown_progress,
				ConstraintSet.BOTTOM
		);
		constraintSet.connect(
				R.id.play_next_button_label,
				ConstraintSet.TOP,
				R.id.play_next_countdown_progress,
				ConstraintSet.BOTTOM
		);
		// The label's bottom constraint is cleared so it hangs from the ring instead of being
		// centered between the ring and the parent.
		constraintSet.clear(R.id.play_next_button_label, ConstraintSet.BOTTOM);

		constraintSet.applyTo(constraintLayout);

		ViewGroup.MarginLayoutParams playBackButtonLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.replayButton.getLayoutParams();
		playBackButtonLayoutParams.rightMargin =
				getResources().getDimensionPixelSize(R.dimen.player_controller_replay_button_margin_end_auto_play_next);
		viewBinding.replayButton.setLayoutParams(playBackButtonLayoutParams);

		ViewGroup.MarginLayoutParams playNextButtonLabelLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playNextButtonLabel.getLayoutParams();
		playNextButtonLabelLayoutParams.topMargin =
				getResources().getDimensionPixelSize(R.dimen.player_controller_play_next_button_label_margin_top_auto_play_next);
		viewBinding.playNextButtonLabel.setLayoutParams(playNextButtonLabelLayoutParams);
	}

	/**
	 * Puts replay and next side by side, with the next label below its button. These are the
	 * constraints the countdown layout changed.
	 */
	private void applyCenterButtonSetConstraintsDefault()
	{
		ConstraintLayout constraintLayout = viewBinding.centerButtonSet;

		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(constraintLayout);

		constraintSet.connect(
				R.id.replay_button,
				ConstraintSet.END,
				R.id.play_next_button,
				ConstraintSet.START
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.START,
				R.id.replay_button,
				ConstraintSet.END
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.END,
				ConstraintSet.PARENT_ID,
				ConstraintSet.END
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.TOP,
				ConstraintSet.PARENT_ID,
				ConstraintSet.TOP
		);
		constraintSet.connect(
				R.id.play_next_button,
				ConstraintSet.BOTTOM,
				R.id.play_next_button_label,
				ConstraintSet.TOP
		);
		constraintSet.connect(
				R.id.play_next_button_label,
				ConstraintSet.TOP,
				R.id.play_next_button,
				ConstraintSet.BOTTOM
		);
		constraintSet.connect(
				R.id.play_next_button_label,
				ConstraintSet.BOTTOM,
				ConstraintSet.PARENT_ID,
				ConstraintSet.BOTTOM
		);

		constraintSet.applyTo(constraintLayout);

		ViewGroup.MarginLayoutParams playBackButtonLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.replayButton.getLayoutParams();
		// Without a next episode the replay button uses its own margin; with one, the margin
		// depends on orientation.
		int replayButtonMarginEnd = hasNextVolume
				? (Configuration.ORIENTATION_PORTRAIT == orientation
				? getResources().getDimensionPixelSize(R.dimen.player_controller_replay_button_margin_end_default_portrait)
				: getResources().getDimensionPixelSize(R.dimen.player_controller_replay_button_margin_end_default_landscape))
				: getResources().getDimensionPixelSize(R.dimen.player_controller_replay_button_margin_end_no_next_episode);
		playBackButtonLayoutParams.rightMargin = replayButtonMarginEnd;
		viewBinding.replayButton.setLayoutParams(playBackButtonLayoutParams);

		ViewGroup.MarginLayoutParams playNextButtonLabelLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playNextButtonLabel.getLayoutParams();
		playNextButtonLabelLayoutParams.topMargin =
				getResources().getDimensionPixelSize(R.dimen.player_controller_play_next_button_label_margin_top_default);
		viewBinding.playNextButtonLabel.setLayoutParams(playNextButtonLabelLayoutParams);
	}

	/**
	 * Only the break title's bottom margin changes with orientation.
	 */
	private void applyAutoPlayNextBreakLayoutOrientationAdjustment()
	{
		ViewGroup.MarginLayoutParams autoPlayNextBreakTitleLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextBreakTitle.getLayoutParams();
		autoPlayNextBreakTitleLayoutParams.bottomMargin = Configuration.ORIENTATION_PORTRAIT == orientation
				? getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_break_title_margin_bottom_portrait)
				: getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_break_title_margin_bottom_landscape);
		viewBinding.playerAutoPlayNextBreakTitle.setLayoutParams(autoPlayNextBreakTitleLayoutParams);
	}

	private void applyAutoPlayNextLayoutOrientationAdjustment()
	{
		if (Configuration.ORIENTATION_PORTRAIT == orientation)
		{
			applyAutoPlayNextLayoutOrientationAdjustmentPortrait();
		}
		else
		{
			applyAutoPlayNextLayoutOrientationAdjustmentLandscape();
		}
	}

	/**
	 * Landscape shows the countdown text only while the countdown is running and uses the larger
	 * ring, button and icon.
	 */
	private void applyAutoPlayNextLayoutOrientationAdjustmentLandscape()
	{
		viewBinding.playerAutoPlayNextCountdownText.setVisibility(
				END_STATE_AUTO_PLAY_NEXT == currentEndState
						? View.VISIBLE
						: View.GONE
		);

		int countdownProgressSize = getResources().getDimensionPixelSize(R.dimen.player_controller_countdown_progress_size_landscape);
		ViewGroup.LayoutParams progressParams = viewBinding.playNextCountdownProgress.getLayoutParams();
		progressParams.width = countdownProgressSize;
		progressParams.height = countdownProgressSize;
		viewBinding.playNextCountdownProgress.setLayoutParams(progressParams);
		viewBinding.playNextCountdownProgress.setIndicatorSize(countdownProgressSize);

		viewBinding.playNextButton.setImageResource(R.drawable.ic_round_skip_next_36);

		int skipNextButtonSize = getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_skip_next_button_size_landscape);
		ViewGroup.LayoutParams playNextButtonParams = viewBinding.playNextButton.getLayoutParams();
		playNextButtonParams.width = skipNextButtonSize;
		playNextButtonParams.height = skipNextButtonSize;
		viewBinding.playNextButton.setLayoutParams(playNextButtonParams);

		ViewGroup.MarginLayoutParams controlGroupLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextControlGroup.getLayoutParams();
		controlGroupLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_center_control_set_margin_bottom_landscape);
		viewBinding.playerAutoPlayNextControlGroup.setLayoutParams(controlGroupLayoutParams);

		ViewGroup.MarginLayoutParams countdownTextLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownText.getLayoutParams();
		countdownTextLayoutParams.bottomMargin = getResources()
				.getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_countdown_text_margin_bottom_landscape);
		viewBinding.playerAutoPlayNextCountdownText.setLayoutParams(countdownTextLayoutParams);

		ViewGroup.MarginLayoutParams countdownCancelledTextLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownCancelledText.getLayoutParams();
		countdownCancelledTextLayoutParams.topMargin = getResources()
				.getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_cancelled_notice_margin_top_landscape);
		viewBinding.playerAutoPlayNextCountdownCancelledText.setLayoutParams(countdownCancelledTextLayoutParams);
	}

	/**
	 * Portrait always hides the countdown text and uses the smaller ring, button and icon.
	 */
	private void applyAutoPlayNextLayoutOrientationAdjustmentPortrait()
	{
		viewBinding.playerAutoPlayNextCountdownText.setVisibility(View.GONE);

		int countdownProgressSize = getResources().getDimensionPixelSize(R.dimen.player_controller_countdown_progress_size_portrait);
		ViewGroup.LayoutParams progressParams = viewBinding.playNextCountdownProgress.getLayoutParams();
		progressParams.width = countdownProgressSize;
		progressParams.height = countdownProgressSize;
		viewBinding.playNextCountdownProgress.setLayoutParams(progressParams);
		viewBinding.playNextCountdownProgress.setIndicatorSize(countdownProgressSize);

		viewBinding.playNextButton.setImageResource(R.drawable.ic_round_skip_next_32);

		int skipNextButtonSize = getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_skip_next_button_size_portrait);
		ViewGroup.LayoutParams playNextButtonParams = viewBinding.playNextButton.getLayoutParams();
		playNextButtonParams.width = skipNextButtonSize;
		playNextButtonParams.height = skipNextButtonSize;
		viewBinding.playNextButton.setLayoutParams(playNextButtonParams);

		ViewGroup.MarginLayoutParams controlGroupLayoutParams = (ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextControlGroup.getLayoutParams();
		controlGroupLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.player_controller_center_control_set_margin_bottom_portrait);
		viewBinding.playerAutoPlayNextControlGroup.setLayoutParams(controlGroupLayoutParams);

		ViewGroup.MarginLayoutParams countdownTextLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownText.getLayoutParams();
		countdownTextLayoutParams.bottomMargin = getResources()
				.getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_countdown_text_margin_bottom_portrait);
		viewBinding.playerAutoPlayNextCountdownText.setLayoutParams(countdownTextLayoutParams);

		ViewGroup.MarginLayoutParams countdownCancelledTextLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playerAutoPlayNextCountdownCancelledText.getLayoutParams();
		countdownCancelledTextLayoutParams.topMargin = getResources()
				.getDimensionPixelOffset(R.dimen.player_controller_auto_play_next_cancelled_notice_margin_top_portrait);
		viewBinding.playerAutoPlayNextCountdownCancelledText.setLayoutParams(countdownCancelledTextLayoutParams);
	}

	/**
	 * In full-screen landscape the bars and the selected-danmaku panel are inset by the cutout
	 * padding on both sides; elsewhere the insets are removed.
	 */
	private void applyDisplayCutoutPadding()
	{
		if (isOrientationLandscape() && !isInMultiWindowMode())
		{
			viewBinding.topBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);
			viewBinding.bottomBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);
			viewBinding.subBottomBar.setPadding(cutoutPadding, 0, cutoutPadding, 0);

			ViewGroup.MarginLayoutParams selectedDanmakuViewParams = (ViewGroup.MarginLayoutParams) viewBinding.selectedDanmakuView.getLayoutParams();
			selectedDanmakuViewParams.leftMargin = context.getResources().getDimensionPixelOffset(
					R.dimen.player_controller_selected_danmaku_view_margin_start
			) + cutoutPadding;
			viewBinding.selectedDanmakuView.setLayoutParams(selectedDanmakuViewParams);
		}
		else
		{
			viewBinding.topBar.setPadding(0, 0, 0, 0);
			viewBinding.bottomBar.setPadding(0, 0, 0, 0);
			viewBinding.subBottomBar.setPadding(0, 0, 0, 0);

			ViewGroup.MarginLayoutParams selectedDanmakuViewParams = (ViewGroup.MarginLayoutParams) viewBinding.selectedDanmakuView.getLayoutParams();
			selectedDanmakuViewParams.leftMargin = context.getResources().getDimensionPixelOffset(
					R.dimen.player_controller_selected_danmaku_view_margin_start
			);
			viewBinding.selectedDanmakuView.setLayoutParams(selectedDanmakuViewParams);
		}
	}

	/**
	 * Side zones take 31% each and the middle 42%, with each side button centered in its zone.
	 */
	private void applyLandscapeTapZoneConstraint()
	{
		ConstraintSet set = new ConstraintSet();
		set.clone(viewBinding.gestureLayout);

		set.constrainPercentWidth(R.id.rewind_zone_view, 0.31F);
		set.setHorizontalBias(R.id.rewind_zone_button, 0.5F);
		set.constrainPercentWidth(R.id.play_pause_zone_view, 0.42F);
		set.constrainPercentWidth(R.id.forward_zone_view, 0.31F);
		set.setHorizontalBias(R.id.forward_zone_button, 0.5F);

		set.applyTo(viewBinding.gestureLayout);
	}

	/**
	 * Reuses the break title's margins so the notice sits where the break title would.
	 */
	private void applyNoNextEpisodeLayoutOrientationAdjustment()
	{
		ViewGroup.MarginLayoutParams noNextEpisodeNoticeTextLayoutParams =
				(ViewGroup.MarginLayoutParams) viewBinding.playerNoNextEpisodeNoticeText.getLayoutParams();
		noNextEpisodeNoticeTextLayoutParams.bottomMargin = Configuration.ORIENTATION_PORTRAIT == orientation
				? getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_break_title_margin_bottom_portrait)
				: getResources().getDimensionPixelSize(R.dimen.player_controller_auto_play_next_break_title_margin_bottom_landscape);
		viewBinding.playerNoNextEpisodeNoticeText.setLayoutParams(noNextEpisodeNoticeTextLayoutParams);
	}

	/**
	 * Portrait zones overlap (55% per side, 65% middle), and the side buttons are pushed toward
	 * the outer edges.
	 */
	private void applyPortraitTapZoneConstraint()
	{
		ConstraintSet set = new ConstraintSet();
		set.clone(viewBinding.gestureLayout);

		set.constrainPercentWidth(R.id.rewind_zone_view, 0.55F);
		set.setHorizontalBias(R.id.rewind_zone_button, 0.35F);
		set.constrainPercentWidth(R.id.play_pause_zone_view, 0.65F);
		set.constrainPercentWidth(R.id.forward_zone_view, 0.55F);
		set.setHorizontalBias(R.id.forward_zone_button, 0.65F);

		set.applyTo(viewBinding.gestureLayout);
	}

	/**
	 * Only message 1 is used; each delivery runs one seek step, which schedules the next.
	 */
	public class GestureTimer extends Handler
	{
		@Override
		public void handleMessage(Message message)
		{
			if (1 == message.what)
			{
				showProgressWidget();
			}
		}
	}

	/**
	 * Runs on the thread that created the controller, which is the UI thread.
	 */
	public class MessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
				case MESSAGE_FADE_OUT:
				{
					hide();
					break;
				}
				case MESSAGE_SHOW_PROGRESS:
				{
					long position = setProgress();
					if (!dragging
							&& isControlOverlayShown
							&& player.isReady()
							&& player.getPlayWhenReady()
							&& Player.STATE_READY == player.getPlaybackState())
					{
						// Align the next refresh to the next whole second
						sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000L - position % 1000L);
					}
					break;
				}
				case MESSAGE_HIDE_UNLOCK_UI:
				{
					hideUiUnlockNotice();
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Counts played seconds while playing. Every 60 seconds it calls videoView.elapse and restarts
	 * the minute count.
	 */
	public class ElapseTimer extends Handler
	{
		static final int MESSAGE_ELAPSE = 1;

		static final int MESSAGE_COUNT_WATCH = 2;

		static final int MESSAGE_ACG_QUIZ = 3;

		static final int DELAY = 1000;

		/**
		 * Both thresholds are 15 minutes of counted play.
		 */
		static final long VALID_WATCH_THRESHOLD = 15 * 60 * 1000L;

		static final long ACG_QUIZ_THRESHOLD = 15 * 60 * 1000L;

		private boolean hasRecordWatchCount, hasQualifyAcgQuiz;

		private int playedTime, reportTime;

		public ElapseTimer(Looper looper)
		{
			super(looper);

			hasRecordWatchCount = false;
			// Users who already did or qualified for the quiz are never scheduled again.
			hasQualifyAcgQuiz = verifyAcgQuizQualification();
			reportTime = playedTime = 0;
		}

		private void handleACGQuizMessage()
		{
			onAcgQuizQualified();
			hasQualifyAcgQuiz = true;
		}

		private void handleElapseMessage()
		{
			// A pending tick means another chain is already running, so this delivery is dropped.
			// That keeps a single one-second chain even though startTimer is called many times.
			if (hasMessages(MESSAGE_ELAPSE))
			{
				return;
			}

			// Example: the 60th tick calls elapse and resets reportTime, while playedTime keeps
			// counting toward the thresholds.
			playedTime++;
			reportTime++;
			if (reportTime % 60 == 0)
			{
				videoView.elapse();
				reportTime = 0;
			}

			sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
		}

		private void handleWatchCountMessage()
		{
			// Dropped while a later watch-count message is pending, so the count goes up only
			// once.
			if (hasMessages(MESSAGE_COUNT_WATCH))
			{
				return;
			}

			// The counter grows only while the app-review preference is still on.
			boolean shouldShowAppReview = prefs.getBoolean("show_app_review", true);
			if (shouldShowAppReview)
			{
				incrementAnimeWatchCount();
			}

			hasRecordWatchCount = true;
		}

		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
				case MESSAGE_COUNT_WATCH:
				{
					handleWatchCountMessage();
					break;
				}
				case MESSAGE_ELAPSE:
				{
					handleElapseMessage();
					break;
				}
				case MESSAGE_ACG_QUIZ:
				{
					handleACGQuizMessage();
					break;
				}
			}
		}

		private boolean hasRecordWatchCount()
		{
			return hasRecordWatchCount;
		}

		private long getPlayedTime()
		{
			// Seconds to milliseconds, the unit startTimer subtracts from the thresholds.
			return playedTime * 1000L;
		}

		private boolean isAcgQuizQualified()
		{
			return hasQualifyAcgQuiz;
		}

		private void resetPlayedTime()
		{
			playedTime = reportTime = 0;
		}

		private boolean verifyAcgQuizQualification()
		{
			boolean acgQuizDone = prefs.getBoolean("acg_quiz_done", false);
			boolean acgQuizQualified = prefs.getBoolean("acg_quiz_qualified", false);

			return acgQuizDone || acgQuizQualified;
		}
	}

	/**
	 * Handles taps after onTouch: single taps toggle the overlay and double taps act by screen
	 * zone.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		private static final float ZONE_PARTITION = 0.3F;

		private static final int TAPPED_ZONE_LEFT = 0;

		private static final int TAPPED_ZONE_CENTER = 1;

		private static final int TAPPED_ZONE_RIGHT = 2;

		/**
		 * The button is hidden whether its animation ends or is cancelled, and the listener
		 * removes itself so it does not pile up.
		 */
		private Animator.AnimatorListener playPauseAnimatorListener = new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(@NonNull Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(@NonNull Animator animation)
			{
				viewBinding.playPauseZoneButton.setVisibility(View.GONE);
				viewBinding.playPauseZoneButton.removeAnimatorListener(this);
			}

			@Override
			public void onAnimationCancel(@NonNull Animator animation)
			{
				viewBinding.playPauseZoneButton.setVisibility(View.GONE);
				viewBinding.playPauseZoneButton.removeAnimatorListener(this);
			}

			@Override
			public void onAnimationRepeat(@NonNull Animator animation)
			{

			}
		};

		private UiHandler forwardTimer, rewindTimer;

		/**
		 * Uses raw screen x against the display width: left 30%, right 30%, middle 40%. Example:
		 * on a 1080 px wide screen, x below 324 is left and x above 756 is right.
		 */
		private int getTabbedZone(MotionEvent e)
		{
			float zoneWidth = getResources().getDisplayMetrics().widthPixels * ZONE_PARTITION;
			float x = e.getRawX();

			if (x < zoneWidth)
			{
				return TAPPED_ZONE_LEFT;
			}

			if (x > getResources().getDisplayMetrics().widthPixels - zoneWidth)
			{
				return TAPPED_ZONE_RIGHT;
			}

			return TAPPED_ZONE_CENTER;
		}

		/**
		 * Shows the zone, plays its animation, then clicks the forward button so the seek follows
		 * onClick's rules.
		 */
		private void onForwardZoneTapped()
		{
			showForwardZone(viewBinding.forwardZoneView, viewBinding.forwardZoneButton);

			viewBinding.forwardZoneView.setPressed(true);
			viewBinding.forwardZoneView.setPressed(false);
			viewBinding.forwardZoneButton.setVisibility(View.VISIBLE);
			viewBinding.forwardZoneButton.playAnimation();
			viewBinding.forwardButton.performClick();
		}

		/**
		 * The animation is chosen before the click, so it shows the action being taken: pause
		 * while playing.
		 */
		private void onPlayPauseZoneTapped()
		{
			viewBinding.playPauseZoneButton.setVisibility(View.VISIBLE);
			viewBinding.playPauseZoneButton.setAnimation(isPlaying() ? R.raw.pause : R.raw.play);
			viewBinding.playPauseZoneButton.addAnimatorListener(playPauseAnimatorListener);
			viewBinding.playPauseZoneButton.playAnimation();
			viewBinding.playButton.performClick();
		}

		private void onRewindZoneTapped()
		{
			showRewindZone(viewBinding.rewindZoneView, viewBinding.rewindZoneButton);

			viewBinding.rewindZoneView.setPressed(true);
			viewBinding.rewindZoneView.setPressed(false);
			viewBinding.rewindZoneButton.setVisibility(View.VISIBLE);
			viewBinding.rewindZoneButton.playAnimation();
			viewBinding.rewindButton.performClick();
		}

		/**
		 * The timer is created once with the views passed the first time. Later calls reuse those
		 * views, cancel any pending hide and show again.
		 */
		private void showForwardZone(View... views)
		{
			if (null == forwardTimer)
			{
				forwardTimer = new UiHandler(Looper.getMainLooper(), views);
			}
			forwardTimer.removeMessages(UiHandler.MESSAGE_HIDE_UI);
			forwardTimer.showUI(UiHandler.DEFAULT_DURATION);
		}

		private void showRewindZone(View... views)
		{
			if (null == rewindTimer)
			{
				rewindTimer = new UiHandler(Looper.getMainLooper(), views);
			}
			rewindTimer.removeMessages(UiHandler.MESSAGE_HIDE_UI);
			rewindTimer.showUI(UiHandler.DEFAULT_DURATION);
		}

		/**
		 * Fades a fixed set of views in, then out after a delay; a repeat tap restarts the delay.
		 */
		public class UiHandler extends Handler
		{
			static final int MESSAGE_HIDE_UI = 1;

			static final int DEFAULT_DURATION = 500;

			private View[] views;

			public UiHandler(Looper looper, View... views)
			{
				super(looper);
				this.views = views;
			}

			public void showUI(int duration)
			{
				for (View view : views)
				{
					view.setVisibility(View.VISIBLE);
					view.animate().alpha(1F).setDuration(200);
				}

				// A duration of 0 or less shows the views without scheduling the hide.
				if (duration > 0)
				{
					sendEmptyMessageDelayed(MESSAGE_HIDE_UI, duration);
				}
			}

			public void hideUI()
			{
				for (View view : views)
				{
					view.animate().alpha(0F).setDuration(300).withEndAction(() -> view.setVisibility(View.GONE));
				}
			}

			@Override
			public void handleMessage(@NonNull Message msg)
			{
				if (MESSAGE_HIDE_UI == msg.what)
				{
					hideUI();
				}
			}
		}

		/**
		 * Double taps are consumed but ignored while the tutorial or the UI lock is active.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			if (isPlayerTutorialViewShown)
			{
				return true;
			}

			if (videoViewModel.isUiLockEnabled())
			{
				return true;
			}

			switch (getTabbedZone(e))
			{
				case TAPPED_ZONE_LEFT:
				{
					onRewindZoneTapped();
					break;
				}
				case TAPPED_ZONE_CENTER:
				{
					onPlayPauseZoneTapped();
					break;
				}
				case TAPPED_ZONE_RIGHT:
				{
					onForwardZoneTapped();
					break;
				}
			}

			return true;
		}

		/**
		 * Returning true on down lets the detector go on to see single and double taps.
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		/**
		 * Checks run in order: tutorial, open episode panel, UI lock, then overlay toggle. After a
		 * danmaku tap, a shown overlay stays 5 s longer instead of hiding. A hidden overlay shows
		 * for 5 s when danmaku are visible, otherwise for the default timeout.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			if (isPlayerTutorialViewShown)
			{
				return true;
			}

			if (episodeShowing)
			{
				hideEpisodeView();
				isDanmakuClicked = false;
				return true;
			}

			if (videoViewModel.isUiLockEnabled())
			{
				showUiUnlockNotice();
				hideUnlockUiNotice(DEFAULT_TIMEOUT);
				return true;
			}

			if (isControlOverlayShown)
			{
				if (isDanmakuClicked)
				{
					delayHideControlOverlay(5000L);
				}
				else
				{
					hide();
				}
			}
			else
			{
				boolean isDanmakuViewVisible = View.VISIBLE == danmakuView.getVisibility();
				show(isDanmakuViewVisible ? 5000 : DEFAULT_TIMEOUT);
			}

			// The danmaku flag lasts for only one tap.
			isDanmakuClicked = false;

			return false;
		}
	}

	/**
	 * Counts whole media seconds. It ticks every 1000/speed ms of wall time, so one tick is one
	 * second of video. At 1.5x it ticks every 666 ms.
	 */
	public class PlayTimer extends Handler
	{
		static final int MESSAGE_PLAY = 2;

		static final int DELAY = 1000;

		private long currentTime;

		public PlayTimer(Looper looper)
		{
			super(looper);
			currentTime = 0;
		}

		private long getCurrentTime()
		{
			return currentTime * 1000L;
		}

		@Override
		public void handleMessage(Message message)
		{
			// A pending tick means another chain is running, so this delivery is dropped to keep a
			// single chain.
			if (hasMessages(MESSAGE_PLAY))
			{
				return;
			}

			if (message.what == MESSAGE_PLAY)
			{
				currentTime++;
				setProgress();
				sendEmptyMessageDelayed(MESSAGE_PLAY, (long) (DELAY / currentPlaySpeed));
			}
		}

		private void resetCurrentTime()
		{
			currentTime = 0;
		}

		/**
		 * Stores whole seconds: 12,345 ms becomes 12.
		 */
		private void setCurrentTime(long currentTime)
		{
			this.currentTime = currentTime / 1000L;
		}
	}

	/**
	 * Counts down from 5 once a second. The text shows 4 down to 0 while the ring progress rises
	 * 1000 per tick. The next delivery after 0 plays the next episode, about 6 s after
	 * startCountdown.
	 */
	public class AutoPlayNextHandler extends Handler
	{
		static final int MESSAGE_COUNT_DOWN = 1;

		static final int DELAY = 1000;

		static final int COUNT_DOWN_TEXT_SIZE = 20;

		private AbsoluteSizeSpan sizeSpan;

		private CircularProgressIndicator progressIndicator;

		private TextView countDownText;

		private ForegroundColorSpan colorSpan;

		private String countdownString;

		private int countdown = 5, progress = 0;

		public AutoPlayNextHandler(Context context, Looper looper)
		{
			super(looper);
			countdownString = context.getString(R.string.player_controller_auto_play_next_notice);
			colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent));
			sizeSpan = new AbsoluteSizeSpan(COUNT_DOWN_TEXT_SIZE, true);
		}

		private void playNext()
		{
			// Skips playback when no video data is loaded or no host listener is set.
			if (null != videoViewModel.getVideoData() && null != animeListener)
			{
				animeListener.onAnimeNextVolume(true);
			}
		}

		@Override
		public void handleMessage(Message message)
		{
			if (message.what != MESSAGE_COUNT_DOWN)
			{
				return;
			}

			if (countdown > 0)
			{
				progress += 1000;
				setCountdownText(--countdown);
				sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, DELAY);
			}
			else
			{
				playNext();
			}
		}

		private int getCountdown()
		{
			return countdown;
		}

		private void setCountDownTextView(TextView view)
		{
			countDownText = view;
		}

		private void setCountdownText(int count)
		{
			setCountdownText(count, progress);
		}

		/**
		 * Bolds the first occurrence of the count in the formatted notice with size and accent
		 * color spans, and moves the ring to progress with animation.
		 */
		private void setCountdownText(int count, int progress)
		{
			String fullString = String.format(countdownString, count);
			String countString = String.valueOf(count);
			int startIndex = fullString.indexOf(countString);
			int endIndex = startIndex + countString.length();
			SpannableString spannableString = new SpannableString(fullString);
			spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (count >= 0)
			{
				progressIndicator.setProgressCompat(progress, true);
			}

			countDownText.setText(spannableString);
		}

		/**
		 * The ring is reset to zero without animation when a new countdown is bound.
		 */
		private void setProgressIndicator(CircularProgressIndicator indicator)
		{
			progressIndicator = indicator;
			indicator.setProgressCompat(0, false);
		}

		private void startCountdown()
		{
			sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, DELAY);
		}

		private void stopCountdown()
		{
			removeMessages(MESSAGE_COUNT_DOWN);
		}
	}
}
