/*
 * Binds the nine required views of the player_danmaku_setting_layout resource under a ScrollView
 * root: two seek bars, each paired with a text view, two checkboxes and three toggle buttons.
 * inflate builds the tree and defers to bind. bind resolves every ID in a fixed order and either
 * constructs the binding or throws on the first ID it cannot find. The fields are public and
 * final, so callers read the widgets directly; the binding keeps no other state.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerDanmakuSettingLayoutBinding implements ViewBinding {
  private final ScrollView rootView;

  public final TextView danmakuSizeProgressText;

  public final SeekBar danmakuSizeSeekBar;

  public final CheckBox danmakuSourceHkCheckbox;

  public final CheckBox danmakuSourceTwCheckbox;

  public final ToggleButton fixedBottomDanmakuButton;

  public final ToggleButton fixedTopDanmakuButton;

  public final ToggleButton scrollDanmakuButton;

  public final TextView transparencyProgressText;

  public final SeekBar transparencySeekBar;

  /**
   * Only bind calls this, and only after checking that every argument is non-null.
   */
  private PlayerDanmakuSettingLayoutBinding(ScrollView rootView, TextView danmakuSizeProgressText,
      SeekBar danmakuSizeSeekBar, CheckBox danmakuSourceHkCheckbox,
      CheckBox danmakuSourceTwCheckbox, ToggleButton fixedBottomDanmakuButton,
      ToggleButton fixedTopDanmakuButton, ToggleButton scrollDanmakuButton,
      TextView transparencyProgressText, SeekBar transparencySeekBar) {
    this.rootView = rootView;
    this.danmakuSizeProgressText = danmakuSizeProgressText;
    this.danmakuSizeSeekBar = danmakuSizeSeekBar;
    this.danmakuSourceHkCheckbox = danmakuSourceHkCheckbox;
    this.danmakuSourceTwCheckbox = danmakuSourceTwCheckbox;
    this.fixedBottomDanmakuButton = fixedBottomDanmakuButton;
    this.fixedTopDanmakuButton = fixedTopDanmakuButton;
    this.scrollDanmakuButton = scrollDanmakuButton;
    this.transparencyProgressText = transparencyProgressText;
    this.transparencySeekBar = transparencySeekBar;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static PlayerDanmakuSettingLayoutBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's layout
    // attributes go unresolved until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  public static PlayerDanmakuSettingLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's ScrollView. If the parent
    // were returned instead, bind would cast the wrong view.
    View root = inflater.inflate(R.layout.player_danmaku_setting_layout, parent, false);
    if (attachToParent) {
      // Attaching happens here only when requested; attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerDanmakuSettingLayoutBinding bind(View rootView) {
    int id;
    // Each null result breaks out of this block with id still naming the lookup that failed. Every
    // view is required, so one missing widget fails the whole bind.
    missingId: {
      // The order of lookups decides which ID is reported when several are missing. If both seek
      // bars are absent, danmaku_size_seek_bar is named, because it is checked before
      // transparency_seek_bar.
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

      // The cast throws ClassCastException when bind is given a root that is not a ScrollView,
      // even if all nine IDs were found beneath it.
      return new PlayerDanmakuSettingLayoutBinding((ScrollView) rootView, danmakuSizeProgressText,
          danmakuSizeSeekBar, danmakuSourceHkCheckbox, danmakuSourceTwCheckbox,
          fixedBottomDanmakuButton, fixedTopDanmakuButton, scrollDanmakuButton,
          transparencyProgressText, transparencySeekBar);
    }
    // Reached only through a break. Example: a layout lacking scroll_danmaku_button passes six
    // lookups, then throws with a message ending in id/scroll_danmaku_button.
    Resources res = rootView.getResources();
    String missingId = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
