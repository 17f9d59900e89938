/*
 * Binds the dark-background bottom sheet list item: a ConstraintLayout with an icon ImageView and
 * a label TextView. inflate creates the view and hands it to bind. bind must find both children by
 * id before it builds the binding, so callers get either a complete binding or an exception.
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

public final class SimpleBottomSheetDarkBackgroundListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView iconView;

  public final TextView labelView;

  private SimpleBottomSheetDarkBackgroundListItemBinding(final ConstraintLayout rootView,
      final ImageView iconView, final TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  /**
   * icon_view is checked before label_view, so when both are absent the exception names only
   * icon_view.
   */
  public static SimpleBottomSheetDarkBackgroundListItemBinding bind(final View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.icon_view;
      final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) break missingId;

      id = R.id.label_view;
      final TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) break missingId;

      return new SimpleBottomSheetDarkBackgroundListItemBinding((ConstraintLayout) rootView, iconView, labelView);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

  public static SimpleBottomSheetDarkBackgroundListItemBinding inflate(
      final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attach set to false and added afterwards with parent.addView, so
   * attachToParent true requires a non-null parent. Passing a parent with attachToParent false
   * still lets the inflater build layout parameters from it without attaching the view.
   */
  public static SimpleBottomSheetDarkBackgroundListItemBinding inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
    View view = inflater.inflate(R.layout.simple_bottom_sheet_dark_background_list_item, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
