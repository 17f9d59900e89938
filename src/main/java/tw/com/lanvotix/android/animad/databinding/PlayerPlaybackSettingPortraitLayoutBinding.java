/*
 * Binds the portrait playback settings panel, a ScrollView root holding three setting rows, each
 * with a title, summary and SwitchCompat, plus two separator views. It looks up the same eleven
 * ids as PlayerPlaybackSettingLayoutBinding, so player_playback_setting_portrait_layout must keep
 * every one of them, or bind throws. inflate builds the tree, attaches it only on request and
 * delegates to bind. bind checks each view in a fixed order and stops at the first one that is
 * missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerPlaybackSettingPortraitLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView autoPlayNextSummary;

  @NonNull
  public final SwitchCompat autoPlayNextSwitch;

  @NonNull
  public final TextView autoPlayNextTitle;

  /**
   * This field is typed only as View, so whatever widget the portrait layout uses for this
   * separator is accepted.
   */
  @NonNull
  public final View separateLine1;

  @NonNull
  public final View separateLine2;

  @NonNull
  public final TextView uiLockSummary;

  @NonNull
  public final SwitchCompat uiLockSwitch;

  @NonNull
  public final TextView uiLockTitle;

  @NonNull
  public final TextView volumeBrightnessGestureSummary;

  @NonNull
  public final SwitchCompat volumeBrightnessGestureSwitch;

  @NonNull
  public final TextView volumeBrightnessGestureTitle;

  private PlayerPlaybackSettingPortraitLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView autoPlayNextSummary, @NonNull SwitchCompat autoPlayNextSwitch,
      @NonNull TextView autoPlayNextTitle, @NonNull View separateLine1,
      @NonNull View separateLine2, @NonNull TextView uiLockSummary,
      @NonNull SwitchCompat uiLockSwitch, @NonNull TextView uiLockTitle,
      @NonNull TextView volumeBrightnessGestureSummary,
      @NonNull SwitchCompat volumeBrightnessGestureSwitch,
      @NonNull TextView volumeBrightnessGestureTitle) {
    this.rootView = rootView;
    this.autoPlayNextSummary = autoPlayNextSummary;
    this.autoPlayNextSwitch = autoPlayNextSwitch;
    this.autoPlayNextTitle = autoPlayNextTitle;
    this.separateLine1 = separateLine1;
    this.separateLine2 = separateLine2;
    this.uiLockSummary = uiLockSummary;
    this.uiLockSwitch = uiLockSwitch;
    this.uiLockTitle = uiLockTitle;
    this.volumeBrightnessGestureSummary = volumeBrightnessGestureSummary;
    this.volumeBrightnessGestureSwitch = volumeBrightnessGestureSwitch;
    this.volumeBrightnessGestureTitle = volumeBrightnessGestureTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPlaybackSettingPortraitLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPlaybackSettingPortraitLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false gives the root the parent's layout params without
    // adding it. The explicit addView runs only when attachToParent is true, and that case
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.player_playback_setting_portrait_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPlaybackSettingPortraitLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so the throw after this block always names the view
    // whose lookup broke out.
    missingId: {
      id = R.id.auto_play_next_summary;
      // findChildViewById searches beneath rootView's children, so an id placed on the ScrollView
      // itself would not be found.
      TextView autoPlayNextSummary = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextSummary == null) {
        break missingId;
      }

      id = R.id.auto_play_next_switch;
      SwitchCompat autoPlayNextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextSwitch == null) {
        break missingId;
      }

      id = R.id.auto_play_next_title;
      TextView autoPlayNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextTitle == null) {
        break missingId;
      }

      // The separator views are required here too, even though they are plain Views, so dropping
      // one from the portrait layout breaks binding.
      id = R.id.separate_line_1;
      View separateLine1 = ViewBindings.findChildViewById(rootView, id);
      if (separateLine1 == null) {
        break missingId;
      }

      id = R.id.separate_line_2;
      View separateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (separateLine2 == null) {
        break missingId;
      }

      id = R.id.ui_lock_summary;
      TextView uiLockSummary = ViewBindings.findChildViewById(rootView, id);
      if (uiLockSummary == null) {
        break missingId;
      }

      id = R.id.ui_lock_switch;
      SwitchCompat uiLockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiLockSwitch == null) {
        break missingId;
      }

      id = R.id.ui_lock_title;
      TextView uiLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiLockTitle == null) {
        break missingId;
      }

      id = R.id.volume_brightness_gesture_summary;
      TextView volumeBrightnessGestureSummary = ViewBindings.findChildViewById(rootView, id);
      if (volumeBrightnessGestureSummary == null) {
        break missingId;
      }

      id = R.id.volume_brightness_gesture_switch;
      SwitchCompat volumeBrightnessGestureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (volumeBrightnessGestureSwitch == null) {
        break missingId;
      }

      id = R.id.volume_brightness_gesture_title;
      TextView volumeBrightnessGestureTitle = ViewBindings.findChildViewById(rootView, id);
      if (volumeBrightnessGestureTitle == null) {
        break missingId;
      }

      // The cast requires a ScrollView root. It runs only after every lookup has returned
      // non-null.
      return new PlayerPlaybackSettingPortraitLayoutBinding((ScrollView) rootView,
          autoPlayNextSummary, autoPlayNextSwitch, autoPlayNextTitle, separateLine1, separateLine2,
          uiLockSummary, uiLockSwitch, uiLockTitle, volumeBrightnessGestureSummary,
          volumeBrightnessGestureSwitch, volumeBrightnessGestureTitle);
    }
    // For example, if the portrait layout lacks volume_brightness_gesture_title, the message ends
    // in id/volume_brightness_gesture_title.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
