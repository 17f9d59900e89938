/*
 * Maps the inflated player_controller layout onto typed final fields, so callers can reach each
 * control without repeated lookups. A binding is built through inflate, which inflates the layout
 * and can add it to a parent, and then through bind. bind resolves every child by its R.id in a
 * fixed order and passes all of them to the private constructor in one call. Either every view is
 * found and a fully filled binding comes back, or bind throws a NullPointerException that names
 * the first id it could not find, so a binding never holds a null field. The root RelativeLayout
 * is exposed both through getRoot and as playerRoot.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.EpisodeView;

/**
 * Implements ViewBinding, so code that holds only the interface can still reach the root view
 * through getRoot. Nothing changes after construction, and there is no way to point an existing
 * binding at a different hierarchy; binding another root means calling bind again and getting a
 * new object.
 */
public final class PlayerControllerBinding implements ViewBinding {
  /**
   * Private root of the inflated hierarchy, returned by getRoot. It is the same object as the
   * public playerRoot field, because bind passes the view it received for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and every public field below is final and assigned once in the constructor. The views
   * themselves stay mutable, so callers change their text, visibility or listeners, but a field
   * can never be switched to a different view.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView brightnessWidgetIcon;

  /**
   * One of three AppCompatSeekBar fields, with progressBar and volumeWidgetSeekbar. bind casts
   * each to that exact type, so the layout must declare AppCompatSeekBar or a subclass under these
   * ids.
   */
  @NonNull
  public final AppCompatSeekBar brightnessWidgetSeekbar;

  /**
   * Typed as the androidx MediaRouteButton. If the layout puts a different view class under
   * cast_button, bind fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final MediaRouteButton castButton;

  /**
   * Found by its own id rather than taken from castButton's parent, so this field and castButton
   * are independent references even if one holds the other in the layout.
   */
  @NonNull
  public final FrameLayout castButtonLayout;

  @NonNull
  public final TextView castingVideoNotice;

  @NonNull
  public final ConstraintLayout centerButtonSet;

  /**
   * Kept as a plain View because bind applies no cast to it, so any view class under
   * center_guideline is accepted.
   */
  @NonNull
  public final View centerGuideline;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final ImageView danmakuListButton;

  @NonNull
  public final TextView endTimeView;

  /**
   * The app's own view class. bind casts to it, so the layout must declare EpisodeView or a
   * subclass under episode_view, or bind throws ClassCastException.
   */
  @NonNull
  public final EpisodeView episodeView;

  @NonNull
  public final TextView fastForward2xHint;

  @NonNull
  public final ImageView forwardButton;

  /**
   * One of four LottieAnimationView fields, with playPauseZoneButton, rewindZoneButton and
   * uiUnlockNoticeIcon. Each is looked up and null-checked like any other view, and no animation
   * setup happens in this class.
   */
  @NonNull
  public final LottieAnimationView forwardZoneButton;

  @NonNull
  public final ImageView forwardZoneView;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final ConstraintLayout gestureLayout;

  @NonNull
  public final TextView muteDanmakuButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView playButtonPortrait;

  @NonNull
  public final ImageView playNextButton;

  @NonNull
  public final TextView playNextButtonLabel;

  /**
   * A Material CircularProgressIndicator rather than the framework ProgressBar used by
   * progressView, so the two expose different APIs.
   */
  @NonNull
  public final CircularProgressIndicator playNextCountdownProgress;

  @NonNull
  public final LottieAnimationView playPauseZoneButton;

  @NonNull
  public final ImageView playPauseZoneView;

  @NonNull
  public final TextView playSpeedButton;

  @NonNull
  public final LinearLayout playSpeedList;

  @NonNull
  public final ImageView playerAutoPlayNextBreakContinueButton;

  @NonNull
  public final TextView playerAutoPlayNextBreakContinueButtonLabel;

  @NonNull
  public final ConstraintLayout playerAutoPlayNextBreakLayout;

  @NonNull
  public final TextView playerAutoPlayNextBreakTitle;

  /**
   * A ConstraintLayout Group is a helper object in the hierarchy, so it is found by id like the
   * widgets around it. Changing its visibility applies to the views it references, which the
   * layout sets, not this class.
   */
  @NonNull
  public final Group playerAutoPlayNextControlGroup;

  @NonNull
  public final TextView playerAutoPlayNextCountdownCancelledText;

  @NonNull
  public final TextView playerAutoPlayNextCountdownText;

  @NonNull
  public final ImageView playerCancelPlayNextButton;

  @NonNull
  public final TextView playerCancelPlayNextButtonLabel;

  @NonNull
  public final TextView playerNoNextEpisodeNoticeText;

  @NonNull
  public final ImageView playerPipButton;

  /**
   * Not looked up by id. bind assigns the root passed in, so this field and getRoot return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout playerRoot;

  /**
   * Typed as an AppCompatSeekBar. The ProgressBar-typed view is progressView below, so code that
   * changes either must keep the types matching the layout.
   */
  @NonNull
  public final AppCompatSeekBar progressBar;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final LinearLayout progressWidget;

  @NonNull
  public final ImageView progressWidgetBackwardIcon;

  @NonNull
  public final TextView progressWidgetCurrentTime;

  @NonNull
  public final TextView progressWidgetEndTime;

  @NonNull
  public final ImageView progressWidgetForwardIcon;

  @NonNull
  public final ImageView replayButton;

  @NonNull
  public final TextView replayButtonLabel;

  @NonNull
  public final TextView reportDanmakuButton;

  @NonNull
  public final TextView resolutionButton;

  @NonNull
  public final LinearLayout resolutionList;

  @NonNull
  public final ImageView rewindButton;

  @NonNull
  public final LottieAnimationView rewindZoneButton;

  @NonNull
  public final ImageView rewindZoneView;

  @NonNull
  public final TextView selectedDanmakuText;

  @NonNull
  public final LinearLayout selectedDanmakuView;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final ImageView skipNextButton;

  @NonNull
  public final LinearLayout subBottomBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView toggleDanmakuButton;

  @NonNull
  public final ImageView toggleEpisodeButton;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final FrameLayout uiLockNotice;

  @NonNull
  public final FrameLayout uiUnlockNotice;

  @NonNull
  public final LottieAnimationView uiUnlockNoticeIcon;

  @NonNull
  public final ImageView videoScaleButton;

  @NonNull
  public final ImageView volumeWidgetIcon;

  @NonNull
  public final AppCompatSeekBar volumeWidgetSeekbar;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null. The
   * arguments are positional, and dozens of them share the types ImageView or TextView. Reordering
   * parameters here must be copied exactly in the call at the end of bind, or fields would quietly
   * point at the wrong views.
   */
  private PlayerControllerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout bottomBar, @NonNull ImageView brightnessWidgetIcon,
      @NonNull AppCompatSeekBar brightnessWidgetSeekbar, @NonNull MediaRouteButton castButton,
      @NonNull FrameLayout castButtonLayout, @NonNull TextView castingVideoNotice,
      @NonNull ConstraintLayout centerButtonSet, @NonNull View centerGuideline,
      @NonNull TextView currentTimeText, @NonNull ImageView danmakuListButton,
      @NonNull TextView endTimeView, @NonNull EpisodeView episodeView,
      @NonNull TextView fastForward2xHint, @NonNull ImageView forwardButton,
      @NonNull LottieAnimationView forwardZoneButton, @NonNull ImageView forwardZoneView,
      @NonNull ImageView fullscreenButton, @NonNull ConstraintLayout gestureLayout,
      @NonNull TextView muteDanmakuButton, @NonNull ImageView playButton,
      @NonNull ImageView playButtonPortrait, @NonNull ImageView playNextButton,
      @NonNull TextView playNextButtonLabel,
      @NonNull CircularProgressIndicator playNextCountdownProgress,
      @NonNull LottieAnimationView playPauseZoneButton, @NonNull ImageView playPauseZoneView,
      @NonNull TextView playSpeedButton, @NonNull LinearLayout playSpeedList,
      @NonNull ImageView playerAutoPlayNextBreakContinueButton,
      @NonNull TextView playerAutoPlayNextBreakContinueButtonLabel,
      @NonNull ConstraintLayout playerAutoPlayNextBreakLayout,
      @NonNull TextView playerAutoPlayNextBreakTitle, @NonNull Group playerAutoPlayNextControlGroup,
      @NonNull TextView playerAutoPlayNextCountdownCancelledText,
      @NonNull TextView playerAutoPlayNextCountdownText,
      @NonNull ImageView playerCancelPlayNextButton,
      @NonNull TextView playerCancelPlayNextButtonLabel,
      @NonNull TextView playerNoNextEpisodeNoticeText, @NonNull ImageView playerPipButton,
      @NonNull RelativeLayout playerRoot, @NonNull AppCompatSeekBar progressBar,
      @NonNull ProgressBar progressView, @NonNull LinearLayout progressWidget,
      @NonNull ImageView progressWidgetBackwardIcon, @NonNull TextView progressWidgetCurrentTime,
      @NonNull TextView progressWidgetEndTime, @NonNull ImageView progressWidgetForwardIcon,
      @NonNull ImageView replayButton, @NonNull TextView replayButtonLabel,
      @NonNull TextView reportDanmakuButton, @NonNull TextView resolutionButton,
      @NonNull LinearLayout resolutionList, @NonNull ImageView rewindButton,
      @NonNull LottieAnimationView rewindZoneButton, @NonNull ImageView rewindZoneView,
      @NonNull TextView selectedDanmakuText, @NonNull LinearLayout selectedDanmakuView,
      @NonNull ImageView settingButton, @NonNull ImageView skipNextButton,
      @NonNull LinearLayout subBottomBar, @NonNull TextView titleText,
      @NonNull ImageView toggleDanmakuButton, @NonNull ImageView toggleEpisodeButton,
      @NonNull LinearLayout topBar, @NonNull FrameLayout uiLockNotice,
      @NonNull FrameLayout uiUnlockNotice, @NonNull LottieAnimationView uiUnlockNoticeIcon,
      @NonNull ImageView videoScaleButton, @NonNull ImageView volumeWidgetIcon,
      @NonNull AppCompatSeekBar volumeWidgetSeekbar) {
    // These are plain field copies with no checks. The @NonNull annotations are only hints; bind's
    // checks are what keep the values non-null.
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.brightnessWidgetIcon = brightnessWidgetIcon;
    this.brightnessWidgetSeekbar = brightnessWidgetSeekbar;
    this.castButton = castButton;
    this.castButtonLayout = castButtonLayout;
    this.castingVideoNotice = castingVideoNotice;
    this.centerButtonSet = centerButtonSet;
    this.centerGuideline = centerGuideline;
    this.currentTimeText = currentTimeText;
    this.danmakuListButton = danmakuListButton;
    this.endTimeView = endTimeView;
    this.episodeView = episodeView;
    this.fastForward2xHint = fastForward2xHint;
    this.forwardButton = forwardButton;
    this.forwardZoneButton = forwardZoneButton;
    this.forwardZoneView = forwardZoneView;
    this.fullscreenButton = fullscreenButton;
    this.gestureLayout = gestureLayout;
    this.muteDanmakuButton = muteDanmakuButton;
    this.playButton = playButton;
    this.playButtonPortrait = playButtonPortrait;
    this.playNextButton = playNextButton;
    this.playNextButtonLabel = playNextButtonLabel;
    this.playNextCountdownProgress = playNextCountdownProgress;
    this.playPauseZoneButton = playPauseZoneButton;
    this.playPauseZoneView = playPauseZoneView;
    this.playSpeedButton = playSpeedButton;
    this.playSpeedList = playSpeedList;
    this.playerAutoPlayNextBreakContinueButton = playerAutoPlayNextBreakContinueButton;
    this.playerAutoPlayNextBreakContinueButtonLabel = playerAutoPlayNextBreakContinueButtonLabel;
    this.playerAutoPlayNextBreakLayout = playerAutoPlayNextBreakLayout;
    this.playerAutoPlayNextBreakTitle = playerAutoPlayNextBreakTitle;
    this.playerAutoPlayNextControlGroup = playerAutoPlayNextControlGroup;
    this.playerAutoPlayNextCountdownCancelledText = playerAutoPlayNextCountdownCancelledText;
    this.playerAutoPlayNextCountdownText = playerAutoPlayNextCountdownText;
    this.playerCancelPlayNextButton = playerCancelPlayNextButton;
    this.playerCancelPlayNextButtonLabel = playerCancelPlayNextButtonLabel;
    this.playerNoNextEpisodeNoticeText = playerNoNextEpisodeNoticeText;
    this.playerPipButton = playerPipButton;
    // Receives the same object as rootView, because bind passes the root both as the first
    // argument and as playerRoot.
    this.playerRoot = playerRoot;
    this.progressBar = progressBar;
    this.progressView = progressView;
    this.progressWidget = progressWidget;
    this.progressWidgetBackwardIcon = progressWidgetBackwardIcon;
    this.progressWidgetCurrentTime = progressWidgetCurrentTime;
    this.progressWidgetEndTime = progressWidgetEndTime;
    this.progressWidgetForwardIcon = progressWidgetForwardIcon;
    this.replayButton = replayButton;
    this.replayButtonLabel = replayButtonLabel;
    this.reportDanmakuButton = reportDanmakuButton;
    this.resolutionButton = resolutionButton;
    this.resolutionList = resolutionList;
    this.rewindButton = rewindButton;
    this.rewindZoneButton = rewindZoneButton;
    this.rewindZoneView = rewindZoneView;
    this.selectedDanmakuText = selectedDanmakuText;
    this.selectedDanmakuView = selectedDanmakuView;
    this.settingButton = settingButton;
    this.skipNextButton = skipNextButton;
    this.subBottomBar = subBottomBar;
    this.titleText = titleText;
    this.toggleDanmakuButton = toggleDanmakuButton;
    this.toggleEpisodeButton = toggleEpisodeButton;
    this.topBar = topBar;
    this.uiLockNotice = uiLockNotice;
    this.uiUnlockNotice = uiUnlockNotice;
    this.uiUnlockNoticeIcon = uiUnlockNoticeIcon;
    this.videoScaleButton = videoScaleButton;
    this.volumeWidgetIcon = volumeWidgetIcon;
    this.volumeWidgetSeekbar = volumeWidgetSeekbar;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, so callers need no cast. This is
   * the view to add to a container, or to set as content, when inflate ran without attaching.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent. Because attachToParent is false, the null
    // parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When it is false, parent may be null and only affects how the root's layout
   * attributes become LayoutParams.
   */
  @NonNull
  public static PlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. With true, LayoutInflater
    // would return the parent instead of the inflated root, and bind needs the root. A non-null
    // parent still lets the inflater build LayoutParams of the parent's type from the root's
    // layout attributes; with a null parent those attributes are dropped.
    View root = inflater.inflate(R.layout.player_controller, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child. This happens before bind, so if bind
      // then throws, the view stays attached even though no binding is returned.
      parent.addView(root);
    }
    // A missing child makes bind throw here rather than return a partly filled binding.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy came from player_controller, including one inflated
   * elsewhere. The root must be a RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static PlayerControllerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labeled block so the code
    // after the block can still read which id failed.
    int id;
    // A labeled block used as a single exit: each null check breaks out of it, skips the
    // constructor call and falls through to the error below. The label and the String declared
    // after the block share the name missingId, which Java allows because labels live in their own
    // namespace.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the id is absent. The cast runs only on a found view, so a view of another class
      // fails with ClassCastException and never reaches the null check.
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      // Checks run in the same order as the fields, so when several views are missing, the error
      // names only the first one. For example, with both back_button and top_bar absent, only
      // back_button is reported.
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.brightness_widget_icon;
      ImageView brightnessWidgetIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brightnessWidgetIcon == null) {
        break missingId;
      }

      id = R.id.brightness_widget_seekbar;
      AppCompatSeekBar brightnessWidgetSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (brightnessWidgetSeekbar == null) {
        break missingId;
      }

      id = R.id.cast_button;
      MediaRouteButton castButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.cast_button_layout;
      FrameLayout castButtonLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (castButtonLayout == null) {
        break missingId;
      }

      id = R.id.casting_video_notice;
      TextView castingVideoNotice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (castingVideoNotice == null) {
        break missingId;
      }

      id = R.id.center_button_set;
      ConstraintLayout centerButtonSet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerButtonSet == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      // No cast here, to match the plain View field, so any view class under this id passes.
      View centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      TextView currentTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.danmaku_list_button;
      ImageView danmakuListButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (danmakuListButton == null) {
        break missingId;
      }

      id = R.id.end_time_view;
      TextView endTimeView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endTimeView == null) {
        break missingId;
      }

      id = R.id.episode_view;
      // The cast to the app's EpisodeView is the only check on the view's class. A layout that
      // declares a plain View under episode_view throws here.
      EpisodeView episodeView = (EpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episodeView == null) {
        break missingId;
      }

      id = R.id.fast_forward_2x_hint;
      TextView fastForward2xHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fastForward2xHint == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageView forwardButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.forward_zone_button;
      LottieAnimationView forwardZoneButton = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (forwardZoneButton == null) {
        break missingId;
      }

      id = R.id.forward_zone_view;
      ImageView forwardZoneView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (forwardZoneView == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      ImageView fullscreenButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.gesture_layout;
      ConstraintLayout gestureLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (gestureLayout == null) {
        break missingId;
      }

      id = R.id.mute_danmaku_button;
      TextView muteDanmakuButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (muteDanmakuButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_button_portrait;
      ImageView playButtonPortrait = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playButtonPortrait == null) {
        break missingId;
      }

      id = R.id.play_next_button;
      ImageView playNextButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.play_next_button_label;
      TextView playNextButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playNextButtonLabel == null) {
        break missingId;
      }

      id = R.id.play_next_countdown_progress;
      CircularProgressIndicator playNextCountdownProgress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (playNextCountdownProgress == null) {
        break missingId;
      }

      id = R.id.play_pause_zone_button;
      LottieAnimationView playPauseZoneButton = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseZoneButton == null) {
        break missingId;
      }

      id = R.id.play_pause_zone_view;
      ImageView playPauseZoneView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseZoneView == null) {
        break missingId;
      }

      id = R.id.play_speed_button;
      TextView playSpeedButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playSpeedButton == null) {
        break missingId;
      }

      id = R.id.play_speed_list;
      LinearLayout playSpeedList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playSpeedList == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_continue_button;
      ImageView playerAutoPlayNextBreakContinueButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakContinueButton == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_continue_button_label;
      TextView playerAutoPlayNextBreakContinueButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakContinueButtonLabel == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_layout;
      ConstraintLayout playerAutoPlayNextBreakLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakLayout == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_title;
      TextView playerAutoPlayNextBreakTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakTitle == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_control_group;
      // The Group is found by id like a view. Only its presence is checked; the views it
      // references are not resolved here.
      Group playerAutoPlayNextControlGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextControlGroup == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_countdown_cancelled_text;
      TextView playerAutoPlayNextCountdownCancelledText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextCountdownCancelledText == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_countdown_text;
      TextView playerAutoPlayNextCountdownText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextCountdownText == null) {
        break missingId;
      }

      id = R.id.player_cancel_play_next_button;
      ImageView playerCancelPlayNextButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerCancelPlayNextButton == null) {
        break missingId;
      }

      id = R.id.player_cancel_play_next_button_label;
      TextView playerCancelPlayNextButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerCancelPlayNextButtonLabel == null) {
        break missingId;
      }

      id = R.id.player_no_next_episode_notice_text;
      TextView playerNoNextEpisodeNoticeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerNoNextEpisodeNoticeText == null) {
        break missingId;
      }

      id = R.id.player_pip_button;
      ImageView playerPipButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerPipButton == null) {
        break missingId;
      }

      // The root is not among its own descendants, so it is taken directly instead of being looked
      // up. This cast throws ClassCastException when the root is not a RelativeLayout, before any
      // later lookup runs.
      RelativeLayout playerRoot = (RelativeLayout) rootView;

      id = R.id.progress_bar;
      // The cast to AppCompatSeekBar must match the progressBar field type. A framework SeekBar
      // under progress_bar would fail here.
      AppCompatSeekBar progressBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.progress_widget;
      LinearLayout progressWidget = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressWidget == null) {
        break missingId;
      }

      id = R.id.progress_widget_backward_icon;
      ImageView progressWidgetBackwardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetBackwardIcon == null) {
        break missingId;
      }

      id = R.id.progress_widget_current_time;
      TextView progressWidgetCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetCurrentTime == null) {
        break missingId;
      }

      id = R.id.progress_widget_end_time;
      TextView progressWidgetEndTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetEndTime == null) {
        break missingId;
      }

      id = R.id.progress_widget_forward_icon;
      ImageView progressWidgetForwardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetForwardIcon == null) {
        break missingId;
      }

      id = R.id.replay_button;
      ImageView replayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.replay_button_label;
      TextView replayButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (replayButtonLabel == null) {
        break missingId;
      }

      id = R.id.report_danmaku_button;
      TextView reportDanmakuButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportDanmakuButton == null) {
        break missingId;
      }

      id = R.id.resolution_button;
      TextView resolutionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resolutionButton == null) {
        break missingId;
      }

      id = R.id.resolution_list;
      LinearLayout resolutionList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (resolutionList == null) {
        break missingId;
      }

      id = R.id.rewind_button;
      ImageView rewindButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.rewind_zone_button;
      LottieAnimationView rewindZoneButton = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (rewindZoneButton == null) {
        break missingId;
      }

      id = R.id.rewind_zone_view;
      ImageView rewindZoneView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rewindZoneView == null) {
        break missingId;
      }

      id = R.id.selected_danmaku_text;
      TextView selectedDanmakuText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedDanmakuText == null) {
        break missingId;
      }

      id = R.id.selected_danmaku_view;
      LinearLayout selectedDanmakuView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectedDanmakuView == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageView settingButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.skip_next_button;
      ImageView skipNextButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (skipNextButton == null) {
        break missingId;
      }

      id = R.id.sub_bottom_bar;
      LinearLayout subBottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subBottomBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggle_danmaku_button;
      ImageView toggleDanmakuButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toggleDanmakuButton == null) {
        break missingId;
      }

      id = R.id.toggle_episode_button;
      ImageView toggleEpisodeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toggleEpisodeButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.ui_lock_notice;
      FrameLayout uiLockNotice = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (uiLockNotice == null) {
        break missingId;
      }

      id = R.id.ui_unlock_notice;
      FrameLayout uiUnlockNotice = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (uiUnlockNotice == null) {
        break missingId;
      }

      id = R.id.ui_unlock_notice_icon;
      // The last of the four Lottie lookups. Its id is separate from ui_unlock_notice, so the icon
      // and its FrameLayout are checked independently.
      LottieAnimationView uiUnlockNoticeIcon = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (uiUnlockNoticeIcon == null) {
        break missingId;
      }

      id = R.id.video_scale_button;
      ImageView videoScaleButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoScaleButton == null) {
        break missingId;
      }

      id = R.id.volume_widget_icon;
      ImageView volumeWidgetIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (volumeWidgetIcon == null) {
        break missingId;
      }

      id = R.id.volume_widget_seekbar;
      // The last lookup. Once this check passes, every local holds a non-null view of its declared
      // type.
      AppCompatSeekBar volumeWidgetSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (volumeWidgetSeekbar == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. The compiler checks
      // only types, so swapping two ImageViews or TextViews would still compile and bind the wrong
      // views. The root is cast again here and also passed as playerRoot.
      return new PlayerControllerBinding((RelativeLayout) rootView, backButton, bottomBar,
          brightnessWidgetIcon, brightnessWidgetSeekbar, castButton, castButtonLayout,
          castingVideoNotice, centerButtonSet, centerGuideline, currentTimeText, danmakuListButton,
          endTimeView, episodeView, fastForward2xHint, forwardButton, forwardZoneButton,
          forwardZoneView, fullscreenButton, gestureLayout, muteDanmakuButton, playButton,
          playButtonPortrait, playNextButton, playNextButtonLabel, playNextCountdownProgress,
          playPauseZoneButton, playPauseZoneView, playSpeedButton, playSpeedList,
          playerAutoPlayNextBreakContinueButton, playerAutoPlayNextBreakContinueButtonLabel,
          playerAutoPlayNextBreakLayout, playerAutoPlayNextBreakTitle,
          playerAutoPlayNextControlGroup, playerAutoPlayNextCountdownCancelledText,
          playerAutoPlayNextCountdownText, playerCancelPlayNextButton,
          playerCancelPlayNextButtonLabel, playerNoNextEpisodeNoticeText, playerPipButton,
          playerRoot, progressBar, progressView, progressWidget, progressWidgetBackwardIcon,
          progressWidgetCurrentTime, progressWidgetEndTime, progressWidgetForwardIcon,
          replayButton, replayButtonLabel, reportDanmakuButton, resolutionButton, resolutionList,
          rewindButton, rewindZoneButton, rewindZoneView, selectedDanmakuText, selectedDanmakuView,
          settingButton, skipNextButton, subBottomBar, titleText, toggleDanmakuButton,
          toggleEpisodeButton, topBar, uiLockNotice, uiUnlockNotice, uiUnlockNoticeIcon,
          videoScaleButton, volumeWidgetIcon, volumeWidgetSeekbar);
    }
    // Reached only when a required child view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full name in package:type/entry form. A missing top_bar
    // therefore gives a message like Missing required view with ID: followed by the package and
    // :id/top_bar. The type thrown is a plain NullPointerException, so a caller catching it cannot
    // tell it from other null errors except by this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
