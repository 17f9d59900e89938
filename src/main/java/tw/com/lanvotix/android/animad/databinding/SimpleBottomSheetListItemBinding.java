/*
 * Binds the plain bottom sheet list item, which has the same shape as the dark-background variant:
 * a ConstraintLayout root holding an icon and a label, looked up by the ids icon_view and
 * label_view. Inflation and binding follow the same path and end in bind, which either returns all
 * three views or throws.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class SimpleBottomSheetListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView iconView;

  public final TextView labelView;

  private SimpleBottomSheetListItemBinding(final ConstraintLayout rootView,
      final ImageView iconView, final TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  /**
   * Each lookup is cast to its widget type as it returns, so an id that exists on the wrong widget
   * type throws ClassCastException at that step.
   */
  public static SimpleBottomSheetListItemBinding bind(final View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.icon_view;
      final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) break missingId;

      id = R.id.label_view;
      final TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) break missingId;

      return new SimpleBottomSheetListItemBinding((ConstraintLayout) rootView, iconView, labelView);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

  public static SimpleBottomSheetListItemBinding inflate(final LayoutInflater inflater) {
    // Leaves the view detached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static SimpleBottomSheetListItemBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    View view = inflater.inflate(R.layout.simple_bottom_sheet_list_item, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
