/*
 * Binds R.layout.layout_custom_list_bottom_sheet: inflate builds the tree, and bind looks up a
 * drag hint View, a LinearLayout item list and a title TextView in that order, then wraps them
 * with the root ConstraintLayout.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 * 自訂選單畫面。
 */
public final class LayoutCustomListBottomSheetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Looked up as a plain View, so no cast is applied to it; like the other fields it is non-null,
   * because bind throws first.
   */
  @NonNull
  public final View dragHintView;

  @NonNull
  public final LinearLayout itemList;

  @NonNull
  public final TextView titleView;

  private LayoutCustomListBottomSheetBinding(ConstraintLayout rootView,
      @NonNull View dragHintView, @NonNull LinearLayout itemList, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.dragHintView = dragHintView;
    this.itemList = itemList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomListBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomListBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_list_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomListBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the error report below when its view is missing.
    int id;
    missingId: {
      id = R.id.drag_hint_view;
      View dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      // Example: if item_list is missing, id still holds R.id.item_list at the break, title_view
      // is never checked, and the exception names item_list.
      id = R.id.item_list;
      LinearLayout itemList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutCustomListBottomSheetBinding((ConstraintLayout) rootView, dragHintView,
          itemList, titleView);
    }
    // Reached only through a break; the message names the first ID that was missing.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
