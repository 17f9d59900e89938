/*
 * Gives typed access to the views of the party_player_controller layout. It holds one final field
 * for each child looked up by ID, plus the RelativeLayout root. Callers either let inflate build
 * the hierarchy from R.layout.party_player_controller, optionally adding it to a parent, or pass
 * an existing hierarchy to bind; both paths end in bind. bind resolves each child ID in a fixed
 * order that follows the IDs alphabetically, through a chain of nested null checks. It calls the
 * private constructor only when every lookup has returned a view, so no instance is ever built
 * with a missing child. Once built, the object is read-only: fields are assigned once and getRoot
 * hands back the layout's root.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.party.ui.PartyDanmakuEditor;
import tw.com.lanvotix.android.animad.view.EpisodeView;

public final class PartyPlayerControllerBinding implements ViewBinding {
    /**
     * Holds the same object as playerRoot, because bind passes the cast (RelativeLayout) view both
     * as this value and as the playerRoot argument. getRoot returns it, so it is the top of the
     * bound hierarchy rather than a child found by ID.
     */
    private final RelativeLayout rootView;

    /**
     * Resolved from back_button as the first of bind's lookups. A layout lacking this ID fails
     * before any other child is searched, so no later absence is reported in the same call.
     */
    public final ImageView backButton;

    /**
     * Resolved second, from bottom_bar. Whatever view carries that ID must be a LinearLayout or a
     * subclass of it, because bind casts the lookup result without checking its class first.
     */
    public final LinearLayout bottomBar;

    /**
     * Resolved third, from brightness_widget_icon. Any ImageView subclass under this ID also
     * passes the cast in bind, so the field may hold a more specific class than its declared type.
     */
    public final ImageView brightnessWidgetIcon;

    /**
     * Resolved fourth, from brightness_widget_seekbar. The field is typed AppCompatSeekBar, so a
     * view that is a SeekBar but not an AppCompatSeekBar fails the cast in bind, even though it
     * would look like a seek bar on screen.
     */
    public final AppCompatSeekBar brightnessWidgetSeekbar;

    /**
     * Resolved fifth, from cast_button, as the androidx MediaRouteButton. A media-route button
     * class from another package would not satisfy this cast.
     */
    public final MediaRouteButton castButton;

    /**
     * Resolved sixth, from cast_button_label. It is cast to TextView, which subclasses such as
     * Button or CheckBox also satisfy.
     */
    public final TextView castButtonLabel;

    /**
     * Resolved seventh, from cast_button_layout. A FrameLayout or any other group that is not a
     * LinearLayout under this ID throws ClassCastException in bind.
     */
    public final LinearLayout castButtonLayout;

    /**
     * Resolved eighth, from casting_video_notice. Its ID sorts after cast_button_layout because
     * the underscore comes before the letter i, which is why it follows the three cast_button IDs
     * in the lookup order.
     */
    public final TextView castingVideoNotice;

    /**
     * Resolved ninth, from center_button_set. Typed ConstraintLayout, so callers can use
     * ConstraintLayout methods on it without a cast of their own.
     */
    public final ConstraintLayout centerButtonSet;

    /**
     * Resolved tenth, from center_guideline. It is the only child kept as a plain View: bind
     * applies no cast at this step, so this lookup can fail only by the ID being absent, never
     * because of the view's class.
     */
    public final View centerGuideline;

    /**
     * Resolved eleventh, from chat_list. The binding stores only the RecyclerView reference, and
     * chat_list_frame is a separate ID resolved right after it, so the two fields are independent
     * references.
     */
    public final RecyclerView chatList;

    /**
     * Resolved twelfth, from chat_list_frame, and held as FrameLayout. The binding does not record
     * whether chatList sits inside it; any nesting comes from the layout resource alone.
     */
    public final FrameLayout chatListFrame;

    /**
     * Resolved thirteenth, from current_time_text. It differs from progressWidgetCurrentTime,
     * which bind finds under progress_widget_current_time. A view has a single ID, so these two
     * fields always refer to different views.
     */
    public final TextView currentTimeText;

    /**
     * Resolved fourteenth, from danmaku_editor. The view under this ID must be a
     * PartyDanmakuEditor or a subclass of it, or bind throws ClassCastException at this step.
     */
    public final PartyDanmakuEditor danmakuEditor;

    /**
     * Resolved fifteenth, from edit_danmaku_button. Typed TextView rather than Button, so any
     * TextView under this ID is accepted.
     */
    public final TextView editDanmakuButton;

    /**
     * Resolved sixteenth, from end_time_view. Despite the View suffix it is cast to TextView, so a
     * view under this ID that does not display text fails the cast.
     */
    public final TextView endTimeView;

    /**
     * Resolved seventeenth, from episode_view, and cast to EpisodeView. Only that class or a
     * subclass passes the cast.
     */
    public final EpisodeView episodeView;

    /**
     * Resolved eighteenth, from forward_button, as an ImageView. It is looked up separately from
     * the two forward_zone IDs that follow it.
     */
    public final ImageView forwardButton;

    /**
     * Resolved nineteenth, from forward_zone_button, as a LottieAnimationView. That class extends
     * ImageView, but a plain ImageView under this ID fails the cast, even though its sibling
     * forward_zone_view is an ImageView.
     */
    public final LottieAnimationView forwardZoneButton;

    /**
     * Resolved twentieth, from forward_zone_view. Because the field is typed ImageView, a
     * LottieAnimationView placed under this ID would also pass the cast, but the reverse does not
     * hold for forwardZoneButton.
     */
    public final ImageView forwardZoneView;

    /**
     * Resolved twenty-first, from fullscreen_button, as an ImageView. The binding sets no state on
     * it; listeners and images are applied by whoever holds the binding.
     */
    public final ImageView fullscreenButton;

    /**
     * Resolved twenty-second, from gesture_layout. Typed ConstraintLayout, so a different
     * ViewGroup class under this ID throws ClassCastException in bind.
     */
    public final ConstraintLayout gestureLayout;

    /**
     * Resolved twenty-third, from mute_danmaku_button. It is a TextView, not a CompoundButton, so
     * the field exposes no checked state.
     */
    public final TextView muteDanmakuButton;

    /**
     * Resolved twenty-fourth, from party_notice_mask, and held as FrameLayout.
     */
    public final FrameLayout partyNoticeMask;

    /**
     * Resolved twenty-fifth, from party_notice_text. It is separate from partyNoticeMask, so
     * changing the mask's visibility through this binding does not touch this field's own view
     * state.
     */
    public final TextView partyNoticeText;

    /**
     * Resolved twenty-sixth, from play_button. play_button and play_button_portrait are distinct
     * IDs, so the binding holds both at once and sets the visibility of neither.
     */
    public final ImageView playButton;

    /**
     * Resolved twenty-seventh, from play_button_portrait. Its ID starts with play_button, so it
     * sorts right after that ID and before play_next_button.
     */
    public final ImageView playButtonPortrait;

    /**
     * Resolved twenty-eighth, from play_next_button, as an ImageView.
     */
    public final ImageView playNextButton;

    /**
     * Resolved twenty-ninth, from play_next_button_label. It is cast to TextView independently of
     * playNextButton.
     */
    public final TextView playNextButtonLabel;

    /**
     * Resolved thirtieth, from play_next_countdown_progress, as Material's
     * CircularProgressIndicator. That class extends ProgressBar, so a plain platform ProgressBar
     * under this ID fails the cast even though the reverse would pass for progressView.
     */
    public final CircularProgressIndicator playNextCountdownProgress;

    /**
     * Resolved thirty-first, from play_pause_zone_button, as a LottieAnimationView. Like the
     * forward and rewind zone buttons, it must be the Lottie class and not just any ImageView.
     */
    public final LottieAnimationView playPauseZoneButton;

    /**
     * Resolved thirty-second, from play_pause_zone_view. It is held as a plain ImageView.
     */
    public final ImageView playPauseZoneView;

    /**
     * Resolved thirty-third, from play_speed_button. Typed TextView, so any TextView subclass
     * under this ID is accepted.
     */
    public final TextView playSpeedButton;

    /**
     * Resolved thirty-fourth, from play_speed_list, as a LinearLayout. The binding does not hold
     * its entries; any children must be reached through the layout itself.
     */
    public final LinearLayout playSpeedList;

    /**
     * Resolved thirty-fifth, from player_auto_play_next_break_continue_button. IDs starting with
     * player_ sort after all play_ IDs because the underscore comes before the letter e, so this
     * group follows play_speed_list.
     */
    public final ImageView playerAutoPlayNextBreakContinueButton;

    /**
     * Resolved thirty-sixth, from player_auto_play_next_break_continue_button_label. The cast is
     * to TextView.
     */
    public final TextView playerAutoPlayNextBreakContinueButtonLabel;

    /**
     * Resolved thirty-seventh, from player_auto_play_next_break_layout. It is typed
     * ConstraintLayout.
     */
    public final ConstraintLayout playerAutoPlayNextBreakLayout;

    /**
     * Resolved thirty-eighth, from player_auto_play_next_break_title. The cast is to TextView.
     */
    public final TextView playerAutoPlayNextBreakTitle;

    /**
     * Resolved thirty-ninth, from player_auto_play_next_control_group. A ConstraintLayout Group
     * draws nothing of its own. It applies its visibility and elevation to the views whose IDs it
     * references, so setting visibility on this field changes that whole set in one call.
     */
    public final Group playerAutoPlayNextControlGroup;

    /**
     * Resolved fortieth, from player_auto_play_next_countdown_cancelled_text. The cast is to
     * TextView.
     */
    public final TextView playerAutoPlayNextCountdownCancelledText;

    /**
     * Resolved forty-first, from player_auto_play_next_countdown_text. It is kept separate from
     * the cancelled-text view above.
     */
    public final TextView playerAutoPlayNextCountdownText;

    /**
     * Resolved forty-second, from player_cancel_play_next_button, as an ImageView.
     */
    public final ImageView playerCancelPlayNextButton;

    /**
     * Resolved forty-third, from player_cancel_play_next_button_label. The cast is to TextView.
     */
    public final TextView playerCancelPlayNextButtonLabel;

    /**
     * Resolved forty-fourth, from player_no_next_episode_notice_text. The cast is to TextView.
     */
    public final TextView playerNoNextEpisodeNoticeText;

    /**
     * Resolved forty-fifth, from player_pip_button, and typed TextView despite the Button suffix.
     * This is the last lookup before bind casts view itself to produce playerRoot.
     */
    public final TextView playerPipButton;

    /**
     * Not found by ID. bind casts view directly, so this field holds the same object as rootView
     * and as getRoot().
     */
    public final RelativeLayout playerRoot;

    /**
     * Resolved forty-sixth, from progress_bar. Despite the name it is an AppCompatSeekBar, which
     * the user can drag, while progressView below is the plain ProgressBar.
     */
    public final AppCompatSeekBar progressBar;

    /**
     * Resolved forty-seventh, from progress_view. ProgressBar accepts any subclass, so a SeekBar
     * or a CircularProgressIndicator under this ID would also pass the cast.
     */
    public final ProgressBar progressView;

    /**
     * Resolved forty-eighth, from progress_widget, as a LinearLayout. Its four progress_widget_
     * siblings follow it directly in the lookup order.
     */
    public final LinearLayout progressWidget;

    /**
     * Resolved forty-ninth, from progress_widget_backward_icon, as an ImageView.
     */
    public final ImageView progressWidgetBackwardIcon;

    /**
     * Resolved fiftieth, from progress_widget_current_time. It is a different view from
     * currentTimeText.
     */
    public final TextView progressWidgetCurrentTime;

    /**
     * Resolved fifty-first, from progress_widget_end_time. It is a different view from
     * endTimeView.
     */
    public final TextView progressWidgetEndTime;

    /**
     * Resolved fifty-second, from progress_widget_forward_icon, as an ImageView.
     */
    public final ImageView progressWidgetForwardIcon;

    /**
     * Resolved fifty-third, from replay_button, as an ImageView.
     */
    public final ImageView replayButton;

    /**
     * Resolved fifty-fourth, from replay_button_label. The cast is to TextView.
     */
    public final TextView replayButtonLabel;

    /**
     * Resolved fifty-fifth, from report_danmaku_button. It is typed TextView.
     */
    public final TextView reportDanmakuButton;

    /**
     * Resolved fifty-sixth, from resolution_button. It is typed TextView.
     */
    public final TextView resolutionButton;

    /**
     * Resolved fifty-seventh, from resolution_list, as a LinearLayout. As with playSpeedList, the
     * binding holds no reference to its entries.
     */
    public final LinearLayout resolutionList;

    /**
     * Resolved fifty-eighth, from rewind_button, as an ImageView.
     */
    public final ImageView rewindButton;

    /**
     * Resolved fifty-ninth, from rewind_zone_button. It must be a LottieAnimationView, as with the
     * other two zone buttons.
     */
    public final LottieAnimationView rewindZoneButton;

    /**
     * Resolved sixtieth, from rewind_zone_view, as a plain ImageView.
     */
    public final ImageView rewindZoneView;

    /**
     * Resolved sixty-first, from selected_danmaku_text. The cast is to TextView.
     */
    public final TextView selectedDanmakuText;

    /**
     * Resolved sixty-second, from selected_danmaku_view. Despite the View suffix it is cast to
     * LinearLayout.
     */
    public final LinearLayout selectedDanmakuView;

    /**
     * Resolved sixty-third, from setting_button. It is typed TextView.
     */
    public final TextView settingButton;

    /**
     * Resolved sixty-fourth, from skip_next_button, as an ImageView.
     */
    public final ImageView skipNextButton;

    /**
     * Resolved sixty-fifth, from sub_bottom_bar, as a LinearLayout. It is independent of
     * bottomBar, which is found under its own ID.
     */
    public final LinearLayout subBottomBar;

    /**
     * Resolved sixty-sixth, from title_text. The cast is to TextView.
     */
    public final TextView titleText;

    /**
     * Resolved sixty-seventh, from toggle_danmaku_button, as a CheckBox. Its checked state lives
     * on the view, and the binding keeps no copy of it, so read isChecked() from this field.
     */
    public final CheckBox toggleDanmakuButton;

    /**
     * Resolved sixty-eighth, from toggle_episode_button. Unlike toggleDanmakuButton it is typed
     * TextView, so this field offers no isChecked().
     */
    public final TextView toggleEpisodeButton;

    /**
     * Resolved sixty-ninth, from top_bar, as a LinearLayout.
     */
    public final LinearLayout topBar;

    /**
     * Resolved seventieth, from video_scale_button, as an ImageView.
     */
    public final ImageView videoScaleButton;

    /**
     * Resolved seventy-first, from volume_widget_icon, as an ImageView.
     */
    public final ImageView volumeWidgetIcon;

    /**
     * Resolved last, from volume_widget_seekbar, as an AppCompatSeekBar. A successful lookup here
     * is the only path to the constructor call in bind.
     */
    public final AppCompatSeekBar volumeWidgetSeekbar;

    /**
     * Private, so bind is the only way to create an instance, and bind calls it only after every
     * lookup has returned a non-null view. Every field of a constructed binding is therefore
     * non-null. The parameters follow the field declaration order one for one.
     */
    private PartyPlayerControllerBinding(RelativeLayout rootView,
            ImageView backButton, LinearLayout bottomBar, ImageView brightnessWidgetIcon,
            AppCompatSeekBar brightnessWidgetSeekbar, MediaRouteButton castButton,
            TextView castButtonLabel, LinearLayout castButtonLayout, TextView castingVideoNotice,
            ConstraintLayout centerButtonSet, View centerGuideline, RecyclerView chatList,
            FrameLayout chatListFrame, TextView currentTimeText, PartyDanmakuEditor danmakuEditor,
            TextView editDanmakuButton, TextView endTimeView, EpisodeView episodeView,
            ImageView forwardButton, LottieAnimationView forwardZoneButton,
            ImageView forwardZoneView, ImageView fullscreenButton, ConstraintLayout gestureLayout,
            TextView muteDanmakuButton, FrameLayout partyNoticeMask, TextView partyNoticeText,
            ImageView playButton, ImageView playButtonPortrait, ImageView playNextButton,
            TextView playNextButtonLabel, CircularProgressIndicator playNextCountdownProgress,
            LottieAnimationView playPauseZoneButton, ImageView playPauseZoneView,
            TextView playSpeedButton, LinearLayout playSpeedList,
            ImageView playerAutoPlayNextBreakContinueButton,
            TextView playerAutoPlayNextBreakContinueButtonLabel,
            ConstraintLayout playerAutoPlayNextBreakLayout, TextView playerAutoPlayNextBreakTitle,
            Group playerAutoPlayNextControlGroup,
            TextView playerAutoPlayNextCountdownCancelledText, TextView playerAutoPlayNextCountdownText,
            ImageView playerCancelPlayNextButton, TextView playerCancelPlayNextButtonLabel,
            TextView playerNoNextEpisodeNoticeText, TextView playerPipButton,
            RelativeLayout playerRoot, AppCompatSeekBar progressBar, ProgressBar progressView,
            LinearLayout progressWidget, ImageView progressWidgetBackwardIcon,
            TextView progressWidgetCurrentTime, TextView progressWidgetEndTime,
            ImageView progressWidgetForwardIcon, ImageView replayButton, TextView replayButtonLabel,
            TextView reportDanmakuButton, TextView resolutionButton, LinearLayout resolutionList,
            ImageView rewindButton, LottieAnimationView rewindZoneButton,
            ImageView rewindZoneView, TextView selectedDanmakuText, LinearLayout selectedDanmakuView,
            TextView settingButton, ImageView skipNextButton, LinearLayout subBottomBar,
            TextView titleText, CheckBox toggleDanmakuButton, TextView toggleEpisodeButton,
            LinearLayout topBar, ImageView videoScaleButton, ImageView volumeWidgetIcon,
            AppCompatSeekBar volumeWidgetSeekbar) {
        // The assignments copy references only. The views stay part of their hierarchy, and the
        // binding keeps them reachable for as long as the binding itself is referenced.
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomBar = bottomBar;
        this.brightnessWidgetIcon = brightnessWidgetIcon;
        this.brightnessWidgetSeekbar = brightnessWidgetSeekbar;
        this.castButton = castButton;
        this.castButtonLabel = castButtonLabel;
        this.castButtonLayout = castButtonLayout;
        this.castingVideoNotice = castingVideoNotice;
        this.centerButtonSet = centerButtonSet;
        this.centerGuideline = centerGuideline;
        this.chatList = chatList;
        this.chatListFrame = chatListFrame;
        this.currentTimeText = currentTimeText;
        this.danmakuEditor = danmakuEditor;
        this.editDanmakuButton = editDanmakuButton;
        this.endTimeView = endTimeView;
        this.episodeView = episodeView;
        this.forwardButton = forwardButton;
        this.forwardZoneButton = forwardZoneButton;
        this.forwardZoneView = forwardZoneView;
        this.fullscreenButton = fullscreenButton;
        this.gestureLayout = gestureLayout;
        this.muteDanmakuButton = muteDanmakuButton;
        this.partyNoticeMask = partyNoticeMask;
        this.partyNoticeText = partyNoticeText;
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
        // bind passes the same cast of view here as for rootView, so playerRoot == getRoot() holds
        // for every instance.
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
        this.videoScaleButton = videoScaleButton;
        this.volumeWidgetIcon = volumeWidgetIcon;
        this.volumeWidgetSeekbar = volumeWidgetSeekbar;
    }

    /**
     * Fulfils ViewBinding with a covariant RelativeLayout return, so callers get the concrete root
     * type without a cast. The result is the view that was handed to bind; through inflate, that
     * is the root of party_player_controller.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates party_player_controller and binds it. When attachToParent is true, parent must be
     * non-null because addView is called on it. When attachToParent is false, parent only supplies
     * layout parameters and may be null.
     */
    public static PartyPlayerControllerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when the caller wants the view attached. With false,
        // LayoutInflater returns the inflated layout's root instead of parent, which is the view
        // bind needs. A non-null parent still generates matching LayoutParams for that root.
        View view = inflater.inflate(R.layout.party_player_controller, parent, false);
        // Attaching by hand after inflation leaves view pointing at the new root instead of at
        // parent. addView with no index appends it after parent's existing children.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the optional addView. If a required ID is missing, the hierarchy has
        // already been added to parent by the time bind throws.
        return bind(view);
    }

    /**
     * Inflates with no parent. The root therefore gets no LayoutParams from a parent at inflation
     * time, and nothing is attached.
     */
    public static PartyPlayerControllerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds an already inflated controller hierarchy. view must contain all 72 IDs looked up
     * below, and it must be a RelativeLayout because it is cast without a check. Lookups run in
     * this fixed order and the first absent one ends the search. So at most one missing ID is
     * reported per call, even when several are absent. In that case the method throws
     * NullPointerException. A view that is present but of another class throws
     * ClassCastException at its cast instead.
     */
    public static PartyPlayerControllerBinding bind(View view) {
        // Each successful lookup nests one level deeper. A null result skips every deeper block
        // and falls straight through to the throw at the end with id unchanged. For example, if
        // only bottom_bar is absent, id was last set to R.id.bottom_bar, so that is the name in
        // the message.
        int id = R.id.back_button;
        // findChildViewById searches the subtrees of view's children, not view itself. If view is
        // not a ViewGroup, every lookup returns null and the exception names back_button.
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.bottom_bar;
            // The cast is applied to the returned reference before the null check, but casting
            // null is legal in Java. An absent view therefore reaches the null check, while a
            // present view of the wrong class throws at the cast.
            LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (bottomBar != null) {
                id = R.id.brightness_widget_icon;
                ImageView brightnessWidgetIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (brightnessWidgetIcon != null) {
                    id = R.id.brightness_widget_seekbar;
                    // Example of how the cast and the null check interact: a plain SeekBar under
                    // brightness_widget_seekbar throws ClassCastException here, whereas no view
                    // under that ID at all ends the search at this fourth step with a
                    // NullPointerException.
                    AppCompatSeekBar brightnessWidgetSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
                    if (brightnessWidgetSeekbar != null) {
                        id = R.id.cast_button;
                        // The class is androidx.mediarouter's MediaRouteButton, as imported above.
                        // Only that class or a subclass is accepted under cast_button.
                        MediaRouteButton castButton = (MediaRouteButton) ViewBindings.findChildViewById(view, id);
                        if (castButton != null) {
                            id = R.id.cast_button_label;
                            TextView castButtonLabel = (TextView) ViewBindings.findChildViewById(view, id);
                            if (castButtonLabel != null) {
                                id = R.id.cast_button_layout;
                                LinearLayout castButtonLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (castButtonLayout != null) {
                                    id = R.id.casting_video_notice;
                                    TextView castingVideoNotice = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (castingVideoNotice != null) {
                                        id = R.id.center_button_set;
                                        // Example: if center_button_set and title_text are both
                                        // absent, the search stops here at the ninth lookup and
                                        // the message names center_button_set. title_text stays
                                        // unreported until center_button_set is present.
                                        ConstraintLayout centerButtonSet = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                        if (centerButtonSet != null) {
                                            id = R.id.center_guideline;
                                            // No cast is applied here: findChildViewById is
                                            // generic, and assigning its result to View needs no
                                            // narrowing. A guideline or any other view class is
                                            // accepted.
                                            View centerGuideline = ViewBindings.findChildViewById(view, id);
                                            if (centerGuideline != null) {
                                                id = R.id.chat_list;
                                                RecyclerView chatList = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                if (chatList != null) {
                                                    id = R.id.chat_list_frame;
                                                    FrameLayout chatListFrame = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                    if (chatListFrame != null) {
                                                        id = R.id.current_time_text;
                                                        TextView currentTimeText = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (currentTimeText != null) {
                                                            id = R.id.danmaku_editor;
                                                            // PartyDanmakuEditor is a class from this app. The
                                                            // view inflated under danmaku_editor must be that
                                                            // class or extend it for this cast to pass.
                                                            PartyDanmakuEditor danmakuEditor = (PartyDanmakuEditor) ViewBindings.findChildViewById(view, id);
                                                            if (danmakuEditor != null) {
                                                                id = R.id.edit_danmaku_button;
                                                                TextView editDanmakuButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (editDanmakuButton != null) {
                                                                    id = R.id.end_time_view;
                                                                    TextView endTimeView = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (endTimeView != null) {
                                                                        id = R.id.episode_view;
                                                                        // Same pattern for the app class EpisodeView: a
                                                                        // present view of another class throws
                                                                        // ClassCastException here instead of being reported
                                                                        // as missing.
                                                                        EpisodeView episodeView = (EpisodeView) ViewBindings.findChildViewById(view, id);
                                                                        if (episodeView != null) {
                                                                            id = R.id.forward_button;
                                                                            ImageView forwardButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (forwardButton != null) {
                                                                                id = R.id.forward_zone_button;
                                                                                // LottieAnimationView extends ImageView, so the
                                                                                // narrower cast here rejects a plain ImageView that
                                                                                // the forward_zone_view lookup two steps on would
                                                                                // accept.
                                                                                LottieAnimationView forwardZoneButton = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                                                                                if (forwardZoneButton != null) {
                                                                                    id = R.id.forward_zone_view;
                                                                                    ImageView forwardZoneView = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                    if (forwardZoneView != null) {
                                                                                        id = R.id.fullscreen_button;
                                                                                        ImageView fullscreenButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                        if (fullscreenButton != null) {
                                                                                            id = R.id.gesture_layout;
                                                                                            ConstraintLayout gestureLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                            if (gestureLayout != null) {
                                                                                                id = R.id.mute_danmaku_button;
                                                                                                TextView muteDanmakuButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (muteDanmakuButton != null) {
                                                                                                    id = R.id.party_notice_mask;
                                                                                                    FrameLayout partyNoticeMask = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                                                                    if (partyNoticeMask != null) {
                                                                                                        id = R.id.party_notice_text;
                                                                                                        TextView partyNoticeText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (partyNoticeText != null) {
                                                                                                            id = R.id.play_button;
                                                                                                            ImageView playButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (playButton != null) {
                                                                                                                id = R.id.play_button_portrait;
                                                                                                                // play_button_portrait is looked up even after
                                                                                                                // play_button succeeded. Both IDs are required,
                                                                                                                // whatever the orientation at bind time.
                                                                                                                ImageView playButtonPortrait = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (playButtonPortrait != null) {
                                                                                                                    id = R.id.play_next_button;
                                                                                                                    ImageView playNextButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (playNextButton != null) {
                                                                                                                        id = R.id.play_next_button_label;
                                                                                                                        TextView playNextButtonLabel = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (playNextButtonLabel != null) {
                                                                                                                            id = R.id.play_next_countdown_progress;
                                                                                                                            // CircularProgressIndicator is a ProgressBar
                                                                                                                            // subclass from the Material library, so a platform
                                                                                                                            // ProgressBar under this ID throws
                                                                                                                            // ClassCastException.
                                                                                                                            CircularProgressIndicator playNextCountdownProgress = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (playNextCountdownProgress != null) {
                                                                                                                                id = R.id.play_pause_zone_button;
                                                                                                                                LottieAnimationView playPauseZoneButton = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (playPauseZoneButton != null) {
                                                                                                                                    id = R.id.play_pause_zone_view;
                                                                                                                                    ImageView playPauseZoneView = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (playPauseZoneView != null) {
                                                                                                                                        id = R.id.play_speed_button;
                                                                                                                                        TextView playSpeedButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (playSpeedButton != null) {
                                                                                                                                            id = R.id.play_speed_list;
                                                                                                                                            LinearLayout playSpeedList = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (playSpeedList != null) {
                                                                                                                                                id = R.id.player_auto_play_next_break_continue_button;
                                                                                                                                                ImageView playerAutoPlayNextBreakContinueButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (playerAutoPlayNextBreakContinueButton != null) {
                                                                                                                                                    id = R.id.player_auto_play_next_break_continue_button_label;
                                                                                                                                                    TextView playerAutoPlayNextBreakContinueButtonLabel = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (playerAutoPlayNextBreakContinueButtonLabel != null) {
                                                                                                                                                        id = R.id.player_auto_play_next_break_layout;
                                                                                                                                                        ConstraintLayout playerAutoPlayNextBreakLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (playerAutoPlayNextBreakLayout != null) {
                                                                                                                                                            id = R.id.player_auto_play_next_break_title;
                                                                                                                                                            TextView playerAutoPlayNextBreakTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (playerAutoPlayNextBreakTitle != null) {
                                                                                                                                                                id = R.id.player_auto_play_next_control_group;
                                                                                                                                                                // Group is a View subclass, so findChildViewById can
                                                                                                                                                                // return it like any other child even though it
                                                                                                                                                                // draws nothing.
                                                                                                                                                                Group playerAutoPlayNextControlGroup = (Group) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (playerAutoPlayNextControlGroup != null) {
                                                                                                                                                                    id = R.id.player_auto_play_next_countdown_cancelled_text;
                                                                                                                                                                    TextView playerAutoPlayNextCountdownCancelledText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (playerAutoPlayNextCountdownCancelledText != null) {
                                                                                                                                                                        id = R.id.player_auto_play_next_countdown_text;
                                                                                                                                                                        TextView playerAutoPlayNextCountdownText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (playerAutoPlayNextCountdownText != null) {
                                                                                                                                                                            id = R.id.player_cancel_play_next_button;
                                                                                                                                                                            ImageView playerCancelPlayNextButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (playerCancelPlayNextButton != null) {
                                                                                                                                                                                id = R.id.player_cancel_play_next_button_label;
                                                                                                                                                                                TextView playerCancelPlayNextButtonLabel = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (playerCancelPlayNextButtonLabel != null) {
                                                                                                                                                                                    id = R.id.player_no_next_episode_notice_text;
                                                                                                                                                                                    TextView playerNoNextEpisodeNoticeText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (playerNoNextEpisodeNoticeText != null) {
                                                                                                                                                                                        id = R.id.player_pip_button;
                                                                                                                                                                                        // This is the forty-fifth lookup. A missing
                                                                                                                                                                                        // player_pip_button is reported only after the
                                                                                                                                                                                        // forty-four IDs before it were all found.
                                                                                                                                                                                        TextView playerPipButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (playerPipButton != null) {
                                                                                                                                                                                            // The root cast sits here, after 45 successful
                                                                                                                                                                                            // lookups, and it does not change id. Example: a
                                                                                                                                                                                            // FrameLayout root missing back_button throws
                                                                                                                                                                                            // NullPointerException naming back_button, because
                                                                                                                                                                                            // the search ends before this cast. The same root
                                                                                                                                                                                            // with every ID present throws ClassCastException
                                                                                                                                                                                            // here.
                                                                                                                                                                                            RelativeLayout playerRoot = (RelativeLayout) view;
                                                                                                                                                                                            id = R.id.progress_bar;
                                                                                                                                                                                            // progress_bar requires AppCompatSeekBar, while
                                                                                                                                                                                            // progress_view one step on accepts any ProgressBar.
                                                                                                                                                                                            // Moving a view between these two IDs passes both
                                                                                                                                                                                            // casts only if it is an AppCompatSeekBar.
                                                                                                                                                                                            AppCompatSeekBar progressBar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (progressBar != null) {
                                                                                                                                                                                                id = R.id.progress_view;
                                                                                                                                                                                                ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (progressView != null) {
                                                                                                                                                                                                    id = R.id.progress_widget;
                                                                                                                                                                                                    LinearLayout progressWidget = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                    if (progressWidget != null) {
                                                                                                                                                                                                        id = R.id.progress_widget_backward_icon;
                                                                                                                                                                                                        ImageView progressWidgetBackwardIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                        if (progressWidgetBackwardIcon != null) {
                                                                                                                                                                                                            id = R.id.progress_widget_current_time;
                                                                                                                                                                                                            TextView progressWidgetCurrentTime = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                            if (progressWidgetCurrentTime != null) {
                                                                                                                                                                                                                id = R.id.progress_widget_end_time;
                                                                                                                                                                                                                TextView progressWidgetEndTime = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                if (progressWidgetEndTime != null) {
                                                                                                                                                                                                                    id = R.id.progress_widget_forward_icon;
                                                                                                                                                                                                                    ImageView progressWidgetForwardIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                    if (progressWidgetForwardIcon != null) {
                                                                                                                                                                                                                        id = R.id.replay_button;
                                                                                                                                                                                                                        ImageView replayButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                        if (replayButton != null) {
                                                                                                                                                                                                                            id = R.id.replay_button_label;
                                                                                                                                                                                                                            TextView replayButtonLabel = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                            if (replayButtonLabel != null) {
                                                                                                                                                                                                                                id = R.id.report_danmaku_button;
                                                                                                                                                                                                                                TextView reportDanmakuButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                if (reportDanmakuButton != null) {
                                                                                                                                                                                                                                    id = R.id.resolution_button;
                                                                                                                                                                                                                                    TextView resolutionButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                    if (resolutionButton != null) {
                                                                                                                                                                                                                                        id = R.id.resolution_list;
                                                                                                                                                                                                                                        LinearLayout resolutionList = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                        if (resolutionList != null) {
                                                                                                                                                                                                                                            id = R.id.rewind_button;
                                                                                                                                                                                                                                            ImageView rewindButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                            if (rewindButton != null) {
                                                                                                                                                                                                                                                id = R.id.rewind_zone_button;
                                                                                                                                                                                                                                                // Third of the Lottie-typed zone buttons. As with
                                                                                                                                                                                                                                                // forward_zone_button and play_pause_zone_button, a
                                                                                                                                                                                                                                                // plain ImageView here fails the cast.
                                                                                                                                                                                                                                                LottieAnimationView rewindZoneButton = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                if (rewindZoneButton != null) {
                                                                                                                                                                                                                                                    id = R.id.rewind_zone_view;
                                                                                                                                                                                                                                                    ImageView rewindZoneView = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                    if (rewindZoneView != null) {
                                                                                                                                                                                                                                                        id = R.id.selected_danmaku_text;
                                                                                                                                                                                                                                                        TextView selectedDanmakuText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                        if (selectedDanmakuText != null) {
                                                                                                                                                                                                                                                            id = R.id.selected_danmaku_view;
                                                                                                                                                                                                                                                            LinearLayout selectedDanmakuView = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                            if (selectedDanmakuView != null) {
                                                                                                                                                                                                                                                                id = R.id.setting_button;
                                                                                                                                                                                                                                                                TextView settingButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                if (settingButton != null) {
                                                                                                                                                                                                                                                                    id = R.id.skip_next_button;
                                                                                                                                                                                                                                                                    ImageView skipNextButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                    if (skipNextButton != null) {
                                                                                                                                                                                                                                                                        id = R.id.sub_bottom_bar;
                                                                                                                                                                                                                                                                        LinearLayout subBottomBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                        if (subBottomBar != null) {
                                                                                                                                                                                                                                                                            id = R.id.title_text;
                                                                                                                                                                                                                                                                            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                            if (titleText != null) {
                                                                                                                                                                                                                                                                                id = R.id.toggle_danmaku_button;
                                                                                                                                                                                                                                                                                // CheckBox is the narrowest text-based type among
                                                                                                                                                                                                                                                                                // the lookups. A view under toggle_danmaku_button
                                                                                                                                                                                                                                                                                // that is a TextView but not a CheckBox throws here.
                                                                                                                                                                                                                                                                                CheckBox toggleDanmakuButton = (CheckBox) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                if (toggleDanmakuButton != null) {
                                                                                                                                                                                                                                                                                    id = R.id.toggle_episode_button;
                                                                                                                                                                                                                                                                                    TextView toggleEpisodeButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                    if (toggleEpisodeButton != null) {
                                                                                                                                                                                                                                                                                        id = R.id.top_bar;
                                                                                                                                                                                                                                                                                        // top_bar comes after both toggle_ IDs because
                                                                                                                                                                                                                                                                                        // toggle sorts before top, which puts it near the
                                                                                                                                                                                                                                                                                        // end of the lookup order even though bottom_bar is
                                                                                                                                                                                                                                                                                        // second.
                                                                                                                                                                                                                                                                                        LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                        if (topBar != null) {
                                                                                                                                                                                                                                                                                            id = R.id.video_scale_button;
                                                                                                                                                                                                                                                                                            ImageView videoScaleButton = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                            if (videoScaleButton != null) {
                                                                                                                                                                                                                                                                                                id = R.id.volume_widget_icon;
                                                                                                                                                                                                                                                                                                ImageView volumeWidgetIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                                if (volumeWidgetIcon != null) {
                                                                                                                                                                                                                                                                                                    // If this last lookup fails, every earlier view was
                                                                                                                                                                                                                                                                                                    // present. The message then carries the name that
                                                                                                                                                                                                                                                                                                    // getResourceName produces in package:id/entry form,
                                                                                                                                                                                                                                                                                                    // ending in id/volume_widget_seekbar.
                                                                                                                                                                                                                                                                                                    id = R.id.volume_widget_seekbar;
                                                                                                                                                                                                                                                                                                    AppCompatSeekBar volumeWidgetSeekbar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                                                    // This is the deepest nesting level, reached only
                                                                                                                                                                                                                                                                                                    // after all 72 ID lookups and the root cast have
                                                                                                                                                                                                                                                                                                    // succeeded.
                                                                                                                                                                                                                                                                                                    if (volumeWidgetSeekbar != null) {
                                                                                                                                                                                                                                                                                                        // Arguments are positional and many share a type,
                                                                                                                                                                                                                                                                                                        // such as ImageView or TextView. Swapping two of
                                                                                                                                                                                                                                                                                                        // them still compiles but binds the wrong views, so
                                                                                                                                                                                                                                                                                                        // keep this list in the constructor's parameter
                                                                                                                                                                                                                                                                                                        // order. view is cast to RelativeLayout again here
                                                                                                                                                                                                                                                                                                        // for rootView, which yields the same object as
                                                                                                                                                                                                                                                                                                        // playerRoot.
                                                                                                                                                                                                                                                                                                        return new PartyPlayerControllerBinding(
                                                                                                                                                                                                                                                                                                                (RelativeLayout) view, backButton,
                                                                                                                                                                                                                                                                                                                bottomBar, brightnessWidgetIcon,
                                                                                                                                                                                                                                                                                                                brightnessWidgetSeekbar, castButton,
                                                                                                                                                                                                                                                                                                                castButtonLabel, castButtonLayout,
                                                                                                                                                                                                                                                                                                                castingVideoNotice, centerButtonSet,
                                                                                                                                                                                                                                                                                                                centerGuideline, chatList,
                                                                                                                                                                                                                                                                                                                chatListFrame, currentTimeText,
                                                                                                                                                                                                                                                                                                                danmakuEditor, editDanmakuButton,
                                                                                                                                                                                                                                                                                                                endTimeView, episodeView,
                                                                                                                                                                                                                                                                                                                forwardButton, forwardZoneButton,
                                                                                                                                                                                                                                                                                                                forwardZoneView, fullscreenButton,
                                                                                                                                                                                                                                                                                                                gestureLayout, muteDanmakuButton,
                                                                                                                                                                                                                                                                                                                partyNoticeMask, partyNoticeText,
                                                                                                                                                                                                                                                                                                                playButton, playButtonPortrait,
                                                                                                                                                                                                                                                                                                                playNextButton, playNextButtonLabel,
                                                                                                                                                                                                                                                                                                                playNextCountdownProgress, playPauseZoneButton,
                                                                                                                                                                                                                                                                                                                playPauseZoneView, playSpeedButton,
                                                                                                                                                                                                                                                                                                                playSpeedList, playerAutoPlayNextBreakContinueButton,
                                                                                                                                                                                                                                                                                                                playerAutoPlayNextBreakContinueButtonLabel, playerAutoPlayNextBreakLayout,
                                                                                                                                                                                                                                                                                                                playerAutoPlayNextBreakTitle, playerAutoPlayNextControlGroup,
                                                                                                                                                                                                                                                                                                                playerAutoPlayNextCountdownCancelledText, playerAutoPlayNextCountdownText,
                                                                                                                                                                                                                                                                                                                playerCancelPlayNextButton, playerCancelPlayNextButtonLabel,
                                                                                                                                                                                                                                                                                                                playerNoNextEpisodeNoticeText, playerPipButton,
                                                                                                                                                                                                                                                                                                                playerRoot, progressBar,
                                                                                                                                                                                                                                                                                                                progressView, progressWidget,
                                                                                                                                                                                                                                                                                                                progressWidgetBackwardIcon, progressWidgetCurrentTime,
                                                                                                                                                                                                                                                                                                                progressWidgetEndTime, progressWidgetForwardIcon,
                                                                                                                                                                                                                                                                                                                replayButton, replayButtonLabel,
                                                                                                                                                                                                                                                                                                                reportDanmakuButton, resolutionButton,
                                                                                                                                                                                                                                                                                                                resolutionList, rewindButton,
                                                                                                                                                                                                                                                                                                                rewindZoneButton, rewindZoneView,
                                                                                                                                                                                                                                                                                                                selectedDanmakuText, selectedDanmakuView,
                                                                                                                                                                                                                                                                                                                settingButton, skipNextButton,
                                                                                                                                                                                                                                                                                                                subBottomBar, titleText,
                                                                                                                                                                                                                                                                                                                toggleDanmakuButton, toggleEpisodeButton,
                                                                                                                                                                                                                                                                                                                topBar, videoScaleButton,
                                                                                                                                                                                                                                                                                                                volumeWidgetIcon, volumeWidgetSeekbar);
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the ID of the first required view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
