package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;

import unnamed.ErrorReporter;
import unnamed.ViewBinding;
import unnamed.ViewFinder2;

/**
 * Binding for layout_popup_menu_item. itemView is the root LinearLayout itself, not a separate
 * child.
 */
public final class LayoutPopupMenuItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView imageView;

  public final LinearLayout itemView;

  public final TextView titleView;

  private LayoutPopupMenuItemBinding(LinearLayout rootView,
      ImageView imageView, LinearLayout itemView,
      TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.itemView = itemView;
    this.titleView = titleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutPopupMenuItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPopupMenuItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so it happens only when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_popup_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPopupMenuItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewFinder2.find(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      // Not a lookup, so it can never break. id keeps image_view's id until title_view is looked
      // up.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.title_view;
      TextView titleView = (TextView) ViewFinder2.find(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      return new LayoutPopupMenuItemBinding((LinearLayout) rootView, imageView, itemView,
          titleView);
    }
    // Returns null after reporting whichever of image_view or title_view was missing.
    ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
