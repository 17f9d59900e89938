/*
 * Binds the views of the player_controller_portrait layout to typed final fields, so callers can
 * reach each control without their own findViewById calls. Both inflate overloads build the view
 * tree from that layout and pass its root to bind. bind looks up every required child by resource
 * ID, casts it to the field's type, and hands all of them to the private constructor. An instance
 * is created only when every lookup succeeds, so each public field refers to a view inside the
 * tree returned by getRoot. If any child is absent, binding stops with a NullPointerException that
 * names that child's resource.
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
 * Final, with a private constructor, so instances come only from the static inflate and bind
 * factories. The binding only holds references: it adds no listeners, state or behaviour of its
 * own to the views.
 */
public final class PlayerControllerPortraitBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind passes the same object here and to playerRoot,
   * so both fields always point at one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and set once in the constructor. bind calls the constructor only
   * after all lookups return non-null, so callers need no null checks on any field.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * bottomBar, subBottomBar and topBar are LinearLayouts, so their children are stacked in a
   * single row or column.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView brightnessWidgetIcon;

  /**
   * The declared type is a contract with the layout: the element with this ID must be an
   * AppCompatSeekBar or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatSeekBar brightnessWidgetSeekbar;

  /**
   * castButton and castPortraitButton are two distinct MediaRouteButton views with separate IDs,
   * and bind requires both to exist in this layout.
   */
  @NonNull
  public final MediaRouteButton castButton;

  @NonNull
  public final FrameLayout castButtonLayout;

  @NonNull
  public final MediaRouteButton castPortraitButton;

  @NonNull
  public final TextView castingVideoNotice;

  @NonNull
  public final ConstraintLayout centerButtonSet;

  /**
   * Typed as plain View, so any view class is accepted under this ID, and only View methods are
   * available without a cast.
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
   * EpisodeView is an app class, so the layout must declare that class, or a subclass, for the
   * episode_view ID.
   */
  @NonNull
  public final EpisodeView episodeView;

  @NonNull
  public final ImageView forwardButton;

  /**
   * Each *ZoneButton field is a LottieAnimationView, while its matching *ZoneView field is an
   * ImageView. They are separate views with separate IDs, and both members of every pair are
   * required.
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
  public final ImageView menuButton;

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
   * A Material CircularProgressIndicator, distinct from the SeekBar and ProgressBar fields further
   * down.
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
   * A ConstraintLayout Group applies its visibility to the views it references, so visibility set
   * directly on those member views can be replaced when the group's visibility changes.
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
   * Not looked up by ID. bind assigns the root view itself here, so playerRoot and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout playerRoot;

  /**
   * Despite the names, progressBar is a seekable AppCompatSeekBar, while progressView below is a
   * plain ProgressBar with no user-draggable thumb.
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

  /**
   * uiLockNotice and uiUnlockNotice are FrameLayouts with separate IDs. The unlock notice's icon
   * is bound on its own as a LottieAnimationView.
   */
  @NonNull
  public final FrameLayout uiLockNotice;

  @NonNull
  public final FrameLayout uiUnlockNotice;

  @NonNull
  public final LottieAnimationView uiUnlockNoticeIcon;

  @NonNull
  public final ImageView volumeWidgetIcon;

  @NonNull
  public final AppCompatSeekBar volumeWidgetSeekbar;

  /**
   * Stores each reference unchanged. Many parameters share a type, such as ImageView or TextView,
   * so arguments passed out of order in bind would still compile but connect the wrong view to a
   * field. This parameter list and the call in bind must stay in the same order.
   */
  private PlayerControllerPortraitBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout bottomBar,
      @NonNull ImageView brightnessWidgetIcon, @NonNull AppCompatSeekBar brightnessWidgetSeekbar,
      @NonNull MediaRouteButton castButton, @NonNull FrameLayout castButtonLayout,
      @NonNull MediaRouteButton castPortraitButton, @NonNull TextView castingVideoNotice,
      @NonNull ConstraintLayout centerButtonSet, @NonNull View centerGuideline,
      @NonNull TextView currentTimeText, @NonNull ImageView danmakuListButton,
      @NonNull TextView endTimeView, @NonNull EpisodeView episodeView,
      @NonNull ImageView forwardButton, @NonNull LottieAnimationView forwardZoneButton,
      @NonNull ImageView forwardZoneView, @NonNull ImageView fullscreenButton,
      @NonNull ConstraintLayout gestureLayout, @NonNull ImageView menuButton,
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
      @NonNull ImageView volumeWidgetIcon, @NonNull AppCompatSeekBar volumeWidgetSeekbar) {
    // rootView and playerRoot receive the same object from bind, but they come through separate
    // parameters.
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.brightnessWidgetIcon = brightnessWidgetIcon;
    this.brightnessWidgetSeekbar = brightnessWidgetSeekbar;
    this.castButton = castButton;
    this.castButtonLayout = castButtonLayout;
    this.castPortraitButton = castPortraitButton;
    this.castingVideoNotice = castingVideoNotice;
    this.centerButtonSet = centerButtonSet;
    this.centerGuideline = centerGuideline;
    this.currentTimeText = currentTimeText;
    this.danmakuListButton = danmakuListButton;
    this.endTimeView = endTimeView;
    this.episodeView = episodeView;
    this.forwardButton = forwardButton;
    this.forwardZoneButton = forwardZoneButton;
    this.forwardZoneView = forwardZoneView;
    this.fullscreenButton = fullscreenButton;
    this.gestureLayout = gestureLayout;
    this.menuButton = menuButton;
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
    this.volumeWidgetIcon = volumeWidgetIcon;
    this.volumeWidgetSeekbar = volumeWidgetSeekbar;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use RelativeLayout
   * members without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance on every call, namely the root that bind received.
    return rootView;
  }

  /**
   * Inflates with no container: the root is not attached to anything, and LayoutInflater ignores
   * its layout_* attributes because no parent supplies LayoutParams. The caller must later add
   * getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PlayerControllerPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false is the only combination that works without a
    // container, because a true flag would make the overload below call addView on null.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it. With a non-null parent, the parent is used to build the root's LayoutParams either way.
   */
  @NonNull
  public static PlayerControllerPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here, so inflate returns the layout's own root rather than
    // the parent. That keeps bind receiving the layout root, while parent still supplies
    // LayoutParams for it.
    View root = inflater.inflate(R.layout.player_controller_portrait, parent, false);
    // Attachment happens here instead of through inflate's flag, which gives the same result while
    // keeping the return value of inflate as the layout root.
    if (attachToParent) {
      // addView without an index appends the root as the parent's last child, using the
      // LayoutParams produced during inflation.
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Accepts the root of a view tree that is already inflated; nothing is inflated here. The root
   * must come from player_controller_portrait or from a layout that has every ID below, and it
   * must be a RelativeLayout for the casts to succeed.
   */
  @NonNull
  public static PlayerControllerPortraitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block sends every failed lookup to one error path through break. id is set
    // before each lookup, so after a break it still holds the ID of the child that was not found.
    missingId: {
      id = R.id.back_button;
      // findChildViewById returns the view under that ID, typed as the receiving variable. If a
      // view exists with that ID but has a different class, the implicit cast throws
      // ClassCastException instead of taking the missing-view path.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name. When several children are missing, only
      // the alphabetically first is reported: with both back_button and volume_widget_seekbar
      // absent, the first lookup breaks and id still equals R.id.back_button.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.brightness_widget_icon;
      ImageView brightnessWidgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessWidgetIcon == null) {
        break missingId;
      }

      id = R.id.brightness_widget_seekbar;
      AppCompatSeekBar brightnessWidgetSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessWidgetSeekbar == null) {
        break missingId;
      }

      id = R.id.cast_button;
      MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.cast_button_layout;
      FrameLayout castButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (castButtonLayout == null) {
        break missingId;
      }

      id = R.id.cast_portrait_button;
      MediaRouteButton castPortraitButton = ViewBindings.findChildViewById(rootView, id);
      if (castPortraitButton == null) {
        break missingId;
      }

      id = R.id.casting_video_notice;
      TextView castingVideoNotice = ViewBindings.findChildViewById(rootView, id);
      if (castingVideoNotice == null) {
        break missingId;
      }

      id = R.id.center_button_set;
      ConstraintLayout centerButtonSet = ViewBindings.findChildViewById(rootView, id);
      if (centerButtonSet == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      // A View-typed variable accepts whatever class the layout uses for center_guideline, so this
      // lookup can fail only when the view is absent.
      View centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.danmaku_list_button;
      ImageView danmakuListButton = ViewBindings.findChildViewById(rootView, id);
      if (danmakuListButton == null) {
        break missingId;
      }

      id = R.id.end_time_view;
      TextView endTimeView = ViewBindings.findChildViewById(rootView, id);
      if (endTimeView == null) {
        break missingId;
      }

      id = R.id.episode_view;
      // The result is cast to the app's EpisodeView, so a layout that puts a different view class
      // under episode_view fails here with ClassCastException.
      EpisodeView episodeView = ViewBindings.findChildViewById(rootView, id);
      if (episodeView == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.forward_zone_button;
      // This is the first of three lookups that return a LottieAnimationView. Each such ID must be
      // declared with that class in the layout.
      LottieAnimationView forwardZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardZoneButton == null) {
        break missingId;
      }

      id = R.id.forward_zone_view;
      ImageView forwardZoneView = ViewBindings.findChildViewById(rootView, id);
      if (forwardZoneView == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.gesture_layout;
      ConstraintLayout gestureLayout = ViewBindings.findChildViewById(rootView, id);
      if (gestureLayout == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.mute_danmaku_button;
      TextView muteDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (muteDanmakuButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_button_portrait;
      ImageView playButtonPortrait = ViewBindings.findChildViewById(rootView, id);
      if (playButtonPortrait == null) {
        break missingId;
      }

      id = R.id.play_next_button;
      ImageView playNextButton = ViewBindings.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.play_next_button_label;
      TextView playNextButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (playNextButtonLabel == null) {
        break missingId;
      }

      id = R.id.play_next_countdown_progress;
      // The variable type forces the layout to use Material's CircularProgressIndicator under this
      // ID.
      CircularProgressIndicator playNextCountdownProgress = ViewBindings.findChildViewById(rootView, id);
      if (playNextCountdownProgress == null) {
        break missingId;
      }

      id = R.id.play_pause_zone_button;
      LottieAnimationView playPauseZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseZoneButton == null) {
        break missingId;
      }

      id = R.id.play_pause_zone_view;
      ImageView playPauseZoneView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseZoneView == null) {
        break missingId;
      }

      id = R.id.play_speed_button;
      TextView playSpeedButton = ViewBindings.findChildViewById(rootView, id);
      if (playSpeedButton == null) {
        break missingId;
      }

      id = R.id.play_speed_list;
      LinearLayout playSpeedList = ViewBindings.findChildViewById(rootView, id);
      if (playSpeedList == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_continue_button;
      ImageView playerAutoPlayNextBreakContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakContinueButton == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_continue_button_label;
      TextView playerAutoPlayNextBreakContinueButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakContinueButtonLabel == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_layout;
      ConstraintLayout playerAutoPlayNextBreakLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakLayout == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_break_title;
      TextView playerAutoPlayNextBreakTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextBreakTitle == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_control_group;
      // A Group is itself a View in the hierarchy, so it is found by ID exactly like the visible
      // controls.
      Group playerAutoPlayNextControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextControlGroup == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_countdown_cancelled_text;
      TextView playerAutoPlayNextCountdownCancelledText = ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextCountdownCancelledText == null) {
        break missingId;
      }

      id = R.id.player_auto_play_next_countdown_text;
      TextView playerAutoPlayNextCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (playerAutoPlayNextCountdownText == null) {
        break missingId;
      }

      id = R.id.player_cancel_play_next_button;
      ImageView playerCancelPlayNextButton = ViewBindings.findChildViewById(rootView, id);
      if (playerCancelPlayNextButton == null) {
        break missingId;
      }

      id = R.id.player_cancel_play_next_button_label;
      TextView playerCancelPlayNextButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerCancelPlayNextButtonLabel == null) {
        break missingId;
      }

      id = R.id.player_no_next_episode_notice_text;
      TextView playerNoNextEpisodeNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (playerNoNextEpisodeNoticeText == null) {
        break missingId;
      }

      id = R.id.player_pip_button;
      ImageView playerPipButton = ViewBindings.findChildViewById(rootView, id);
      if (playerPipButton == null) {
        break missingId;
      }

      // The root itself supplies playerRoot, with no ID search and no null check. If execution
      // reaches this line with a root that is not a RelativeLayout, it throws ClassCastException
      // rather than the NullPointerException at the end.
      RelativeLayout playerRoot = (RelativeLayout) rootView;

      id = R.id.progress_bar;
      // Cast to AppCompatSeekBar, so a plain SeekBar under progress_bar would not satisfy this
      // lookup.
      AppCompatSeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // Any ProgressBar, or a subclass of it, is accepted under progress_view.
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.progress_widget;
      LinearLayout progressWidget = ViewBindings.findChildViewById(rootView, id);
      if (progressWidget == null) {
        break missingId;
      }

      id = R.id.progress_widget_backward_icon;
      ImageView progressWidgetBackwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetBackwardIcon == null) {
        break missingId;
      }

      id = R.id.progress_widget_current_time;
      TextView progressWidgetCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetCurrentTime == null) {
        break missingId;
      }

      id = R.id.progress_widget_end_time;
      TextView progressWidgetEndTime = ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetEndTime == null) {
        break missingId;
      }

      id = R.id.progress_widget_forward_icon;
      ImageView progressWidgetForwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetForwardIcon == null) {
        break missingId;
      }

      id = R.id.replay_button;
      ImageView replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.replay_button_label;
      TextView replayButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (replayButtonLabel == null) {
        break missingId;
      }

      id = R.id.report_danmaku_button;
      TextView reportDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (reportDanmakuButton == null) {
        break missingId;
      }

      id = R.id.resolution_button;
      TextView resolutionButton = ViewBindings.findChildViewById(rootView, id);
      if (resolutionButton == null) {
        break missingId;
      }

      id = R.id.resolution_list;
      LinearLayout resolutionList = ViewBindings.findChildViewById(rootView, id);
      if (resolutionList == null) {
        break missingId;
      }

      id = R.id.rewind_button;
      ImageView rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.rewind_zone_button;
      LottieAnimationView rewindZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindZoneButton == null) {
        break missingId;
      }

      id = R.id.rewind_zone_view;
      ImageView rewindZoneView = ViewBindings.findChildViewById(rootView, id);
      if (rewindZoneView == null) {
        break missingId;
      }

      id = R.id.selected_danmaku_text;
      TextView selectedDanmakuText = ViewBindings.findChildViewById(rootView, id);
      if (selectedDanmakuText == null) {
        break missingId;
      }

      id = R.id.selected_danmaku_view;
      LinearLayout selectedDanmakuView = ViewBindings.findChildViewById(rootView, id);
      if (selectedDanmakuView == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.skip_next_button;
      ImageView skipNextButton = ViewBindings.findChildViewById(rootView, id);
      if (skipNextButton == null) {
        break missingId;
      }

      id = R.id.sub_bottom_bar;
      LinearLayout subBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (subBottomBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggle_danmaku_button;
      ImageView toggleDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleDanmakuButton == null) {
        break missingId;
      }

      id = R.id.toggle_episode_button;
      ImageView toggleEpisodeButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleEpisodeButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.ui_lock_notice;
      // The lock and unlock notices are looked up separately, so a layout that has only one of
      // them still fails binding.
      FrameLayout uiLockNotice = ViewBindings.findChildViewById(rootView, id);
      if (uiLockNotice == null) {
        break missingId;
      }

      id = R.id.ui_unlock_notice;
      FrameLayout uiUnlockNotice = ViewBindings.findChildViewById(rootView, id);
      if (uiUnlockNotice == null) {
        break missingId;
      }

      id = R.id.ui_unlock_notice_icon;
      LottieAnimationView uiUnlockNoticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiUnlockNoticeIcon == null) {
        break missingId;
      }

      id = R.id.volume_widget_icon;
      ImageView volumeWidgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeWidgetIcon == null) {
        break missingId;
      }

      id = R.id.volume_widget_seekbar;
      // This is the last lookup: passing it means every required child was found.
      AppCompatSeekBar volumeWidgetSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeWidgetSeekbar == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. rootView is cast again for the private
      // field, so getRoot() and playerRoot share one object. The argument order mirrors the
      // constructor's parameter list exactly.
      return new PlayerControllerPortraitBinding((RelativeLayout) rootView, backButton, bottomBar,
          brightnessWidgetIcon, brightnessWidgetSeekbar, castButton, castButtonLayout,
          castPortraitButton, castingVideoNotice, centerButtonSet, centerGuideline, currentTimeText,
          danmakuListButton, endTimeView, episodeView, forwardButton, forwardZoneButton,
          forwardZoneView, fullscreenButton, gestureLayout, menuButton, muteDanmakuButton,
          playButton, playButtonPortrait, playNextButton, playNextButtonLabel,
          playNextCountdownProgress, playPauseZoneButton, playPauseZoneView, playSpeedButton,
          playSpeedList, playerAutoPlayNextBreakContinueButton,
          playerAutoPlayNextBreakContinueButtonLabel, playerAutoPlayNextBreakLayout,
          playerAutoPlayNextBreakTitle, playerAutoPlayNextControlGroup,
          playerAutoPlayNextCountdownCancelledText, playerAutoPlayNextCountdownText,
          playerCancelPlayNextButton, playerCancelPlayNextButtonLabel,
          playerNoNextEpisodeNoticeText, playerPipButton, playerRoot, progressBar, progressView,
          progressWidget, progressWidgetBackwardIcon, progressWidgetCurrentTime, progressWidgetEndTime,
          progressWidgetForwardIcon, replayButton, replayButtonLabel, reportDanmakuButton,
          resolutionButton, resolutionList, rewindButton, rewindZoneButton, rewindZoneView,
          selectedDanmakuText, selectedDanmakuView, settingButton, skipNextButton, subBottomBar,
          titleText, toggleDanmakuButton, toggleEpisodeButton, topBar, uiLockNotice, uiUnlockNotice,
          uiUnlockNoticeIcon, volumeWidgetIcon, volumeWidgetSeekbar);
    }
    // getResourceName turns the int ID into its full resource name, in package:type/entry form, so
    // the message says which view is absent instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Both bind and inflate signal a missing view by throwing and never return null. A caller that
    // wants to recover must catch NullPointerException around the call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Reached only when one lookup above returned null. The caller gets an exception, not a
    // binding.
  }
}
