/*
 * Binds the danmaku setting bottom-sheet layout, whose root is a ConstraintLayout, to its two
 * required children: a portrait danmaku setting view and a drag hint view. inflate builds the
 * layout without attaching it, optionally adds it to the parent, and passes the root to bind. bind
 * looks up both ids in order and throws a NullPointerException naming the first one not found.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.player.portrait.PortraitDanmakuSettingView;

public final class LayoutDanmakuSettingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PortraitDanmakuSettingView danmakuSettingView;

  @NonNull
  public final View dragHintView;

  private LayoutDanmakuSettingBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull PortraitDanmakuSettingView danmakuSettingView, @NonNull View dragHintView) {
    this.rootView = rootView;
    this.danmakuSettingView = danmakuSettingView;
    this.dragHintView = dragHintView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDanmakuSettingBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDanmakuSettingBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the layout root comes back; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_danmaku_setting_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDanmakuSettingBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the exception names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.danmaku_setting_view;
      PortraitDanmakuSettingView danmakuSettingView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSettingView == null) {
        break missingId;
      }

      id = R.id.drag_hint_view;
      View dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutDanmakuSettingBottomSheetBinding((ConstraintLayout) rootView,
          danmakuSettingView, dragHintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
