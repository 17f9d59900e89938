/*
 * Binds the playback settings panel, a ScrollView root with three setting rows (auto play next, UI
 * lock, volume/brightness gesture), each made of a title, a summary and a SwitchCompat, plus two
 * separator views. inflate builds the tree from player_playback_setting_layout and always ends in
 * bind. bind finds all eleven views in a fixed order and throws on the first one that is absent.
 * The holder only references the views; it reads and writes no switch state itself.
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

public final class PlayerPlaybackSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView autoPlayNextSummary;

  @NonNull
  public final SwitchCompat autoPlayNextSwitch;

  @NonNull
  public final TextView autoPlayNextTitle;

  /**
   * This field is held as a plain View, so a widget of any type carrying this id satisfies the
   * lookup.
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

  private PlayerPlaybackSettingLayoutBinding(@NonNull ScrollView rootView,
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
  public static PlayerPlaybackSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPlaybackSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so parent only supplies layout params. It is added to
    // parent only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.player_playback_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPlaybackSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a null result breaks out of this block, the
    // throw reports the id that failed.
    missingId: {
      id = R.id.auto_play_next_summary;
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

      // The separators are required just like the text rows. A layout without separate_line_1
      // makes bind throw instead of leaving the field null.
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

      // The gesture row comes last, so if the UI lock row is also missing, only the UI lock
      // failure is reported.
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

      // The cast requires a ScrollView root. A layout whose top element changes type fails here
      // with ClassCastException, after all eleven lookups have succeeded.
      return new PlayerPlaybackSettingLayoutBinding((ScrollView) rootView, autoPlayNextSummary,
          autoPlayNextSwitch, autoPlayNextTitle, separateLine1, separateLine2, uiLockSummary,
          uiLockSwitch, uiLockTitle, volumeBrightnessGestureSummary, volumeBrightnessGestureSwitch,
          volumeBrightnessGestureTitle);
    }
    // The message carries the full resource name. For example, if only ui_lock_switch is missing,
    // it ends in id/ui_lock_switch.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
