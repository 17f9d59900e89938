/*
 * Binds a ConstraintLayout layout with a drag hint View and a RecyclerView and no other bound
 * views. inflate loads R.layout.layout_simple_bottom_sheet_list and forwards to bind, which
 * requires both ids before it builds the binding.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutSimpleBottomSheetListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A plain View with no cast in bind, so its widget type in the layout can be anything.
   */
  public final View dragHintView;

  public final RecyclerView recyclerView;

  private LayoutSimpleBottomSheetListBinding(ConstraintLayout rootView,
      View dragHintView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dragHintView = dragHintView;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attach, so the caller must add getRoot() to a container itself.
   */
  public static LayoutSimpleBottomSheetListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSimpleBottomSheetListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_simple_bottom_sheet_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSimpleBottomSheetListBinding bind(View rootView) {
    int id;
    // drag_hint_view is looked up before recycler_view, so a layout missing both ids reports
    // drag_hint_view.
    missingId: {
      id = R.id.drag_hint_view;
      View dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new LayoutSimpleBottomSheetListBinding((ConstraintLayout) rootView, dragHintView,
          recyclerView);
    }
    // id names the first missing view in lookup order. It throws rather than returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
