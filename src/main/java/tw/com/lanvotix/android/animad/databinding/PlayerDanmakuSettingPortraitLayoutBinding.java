/*
 * Wraps the player_danmaku_setting_portrait_layout view tree and exposes its eleven required
 * widgets as final fields. bind is the single way to construct an instance. It resolves the IDs
 * one by one, from auto_play_next_switch to volume_brightness_gesture_switch, and builds the
 * binding only when none of them is null. A failure throws NullPointerException carrying the
 * resource name of the first missing ID, so a layout without both switches cannot be bound here,
 * even if it has every other view.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 * Portrait counterpart of PlayerDanmakuSettingLayoutBinding, with its fields and IDs plus the
 * auto-play-next and volume/brightness gesture switches, and a different layout resource. The two classes share no type beyond ViewBinding, so code handling
 * both must go through their fields.
 */
public final class PlayerDanmakuSettingPortraitLayoutBinding implements ViewBinding {
  private final ScrollView rootView;

  /**
   * SwitchCompat from AppCompat, not the platform Switch; code reading this field or
   * volumeBrightnessGestureSwitch works with that type.
   */
  public final SwitchCompat autoPlayNextSwitch;

  public final TextView danmakuSizeProgressText;

  public final SeekBar danmakuSizeSeekBar;

  public final CheckBox danmakuSourceHkCheckbox;

  public final CheckBox danmakuSourceTwCheckbox;

  public final ToggleButton fixedBottomDanmakuButton;

  public final ToggleButton fixedTopDanmakuButton;

  public final ToggleButton scrollDanmakuButton;

  public final TextView transparencyProgressText;

  public final SeekBar transparencySeekBar;

  public final SwitchCompat volumeBrightnessGestureSwitch;

  /**
   * Private, reached only from bind once all eleven lookups have succeeded, so each field is
   * non-null for the object's lifetime.
   */
  private PlayerDanmakuSettingPortraitLayoutBinding(ScrollView rootView,
      SwitchCompat autoPlayNextSwitch,
      TextView danmakuSizeProgressText, SeekBar danmakuSizeSeekBar,
      CheckBox danmakuSourceHkCheckbox, CheckBox danmakuSourceTwCheckbox,
      ToggleButton fixedBottomDanmakuButton, ToggleButton fixedTopDanmakuButton,
      ToggleButton scrollDanmakuButton, TextView transparencyProgressText,
      SeekBar transparencySeekBar, SwitchCompat volumeBrightnessGestureSwitch) {
    this.rootView = rootView;
    this.autoPlayNextSwitch = autoPlayNextSwitch;
    this.danmakuSizeProgressText = danmakuSizeProgressText;
    this.danmakuSizeSeekBar = danmakuSizeSeekBar;
    this.danmakuSourceHkCheckbox = danmakuSourceHkCheckbox;
    this.danmakuSourceTwCheckbox = danmakuSourceTwCheckbox;
    this.fixedBottomDanmakuButton = fixedBottomDanmakuButton;
    this.fixedTopDanmakuButton = fixedTopDanmakuButton;
    this.scrollDanmakuButton = scrollDanmakuButton;
    this.transparencyProgressText = transparencyProgressText;
    this.transparencySeekBar = transparencySeekBar;
    this.volumeBrightnessGestureSwitch = volumeBrightnessGestureSwitch;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static PlayerDanmakuSettingPortraitLayoutBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller then owns placing the ScrollView
    // and giving it layout params.
    return inflate(inflater, null, false);
  }

  public static PlayerDanmakuSettingPortraitLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns this layout's own root. That
    // keeps the ScrollView cast in bind valid whether or not attaching is requested.
    View root = inflater.inflate(R.layout.player_danmaku_setting_portrait_layout, parent, false);
    if (attachToParent) {
      // Attached manually only when asked; a null parent with attachToParent true throws
      // NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerDanmakuSettingPortraitLayoutBinding bind(View rootView) {
    int id;
    // Labeled block: every null lookup breaks out with id holding the failed ID, skipping
    // construction and falling through to the throw.
    missingId: {
      // Checked first. A tree that has all the views shared with PlayerDanmakuSettingLayoutBinding
      // but no auto_play_next_switch fails at this lookup, before any of the shared ones are
      // examined.
      id = R.id.auto_play_next_switch;
      SwitchCompat autoPlayNextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextSwitch == null) {
        break missingId;
      }

      id = R.id.danmaku_size_progress_text;
      TextView danmakuSizeProgressText = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSizeProgressText == null) {
        break missingId;
      }

      id = R.id.danmaku_size_seek_bar;
      SeekBar danmakuSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.danmaku_source_hk_checkbox;
      CheckBox danmakuSourceHkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSourceHkCheckbox == null) {
        break missingId;
      }

      id = R.id.danmaku_source_tw_checkbox;
      CheckBox danmakuSourceTwCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSourceTwCheckbox == null) {
        break missingId;
      }

      id = R.id.fixed_bottom_danmaku_button;
      ToggleButton fixedBottomDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (fixedBottomDanmakuButton == null) {
        break missingId;
      }

      id = R.id.fixed_top_danmaku_button;
      ToggleButton fixedTopDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (fixedTopDanmakuButton == null) {
        break missingId;
      }

      id = R.id.scroll_danmaku_button;
      ToggleButton scrollDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollDanmakuButton == null) {
        break missingId;
      }

      id = R.id.transparency_progress_text;
      TextView transparencyProgressText = ViewBindings.findChildViewById(rootView, id);
      if (transparencyProgressText == null) {
        break missingId;
      }

      id = R.id.transparency_seek_bar;
      SeekBar transparencySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (transparencySeekBar == null) {
        break missingId;
      }

      // Checked last. If only this switch is missing, ten lookups succeed before the throw names
      // volume_brightness_gesture_switch.
      id = R.id.volume_brightness_gesture_switch;
      SwitchCompat volumeBrightnessGestureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (volumeBrightnessGestureSwitch == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if bind is given a root of another type,
      // even when all eleven children were found.
      return new PlayerDanmakuSettingPortraitLayoutBinding((ScrollView) rootView,
          autoPlayNextSwitch, danmakuSizeProgressText, danmakuSizeSeekBar, danmakuSourceHkCheckbox,
          danmakuSourceTwCheckbox, fixedBottomDanmakuButton, fixedTopDanmakuButton,
          scrollDanmakuButton, transparencyProgressText, transparencySeekBar,
          volumeBrightnessGestureSwitch);
    }
    // Example: for a tree lacking only danmaku_source_tw_checkbox, four lookups succeed and the
    // message ends with id/danmaku_source_tw_checkbox.
    Resources res = rootView.getResources();
    String missingId = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
