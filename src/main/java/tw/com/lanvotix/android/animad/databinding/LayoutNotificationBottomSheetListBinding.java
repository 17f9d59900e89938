/*
 * Binds a ConstraintLayout layout holding date and message TextViews, a divider, a drag hint view
 * and a RecyclerView. inflate loads R.layout.layout_notification_bottom_sheet_list and forwards to
 * bind. bind resolves the five ids in a fixed order and returns a binding only when all of them
 * are found.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutNotificationBottomSheetListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView dateView;

  /**
   * Typed as a plain View because bind only checks that it exists. No cast happens, so a widget of
   * any type with this id satisfies bind.
   */
  public final View dividerView;

  public final View dragHintView;

  public final TextView messageView;

  /**
   * Other layouts in the app use the same R.id.recycler_view constant, so bind finds only the one
   * inside the root it is given.
   */
  public final RecyclerView recyclerView;

  private LayoutNotificationBottomSheetListBinding(ConstraintLayout rootView,
      TextView dateView, View dividerView, View dragHintView,
      TextView messageView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.dividerView = dividerView;
    this.dragHintView = dragHintView;
    this.messageView = messageView;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from any container. The caller sets
   * them when it adds the root.
   */
  public static LayoutNotificationBottomSheetListBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutNotificationBottomSheetListBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notification_bottom_sheet_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutNotificationBottomSheetListBinding bind(View rootView) {
    int id;
    // Lookups run date_view, divider_view, drag_hint_view, message_view, recycler_view. If the
    // first two resolve and drag_hint_view does not, id is R.id.drag_hint_view at the throw.
    missingId: {
      id = R.id.date_view;
      TextView dateView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.drag_hint_view;
      View dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // When every child is found but the root is not a ConstraintLayout, this fails with
      // ClassCastException instead of NullPointerException.
      return new LayoutNotificationBottomSheetListBinding((ConstraintLayout) rootView, dateView,
          dividerView, dragHintView, messageView, recyclerView);
    }
    // Both inflate overloads also throw when a view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
