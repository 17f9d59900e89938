/*
 * Binds a LinearLayout row holding an ImageView and a title TextView. inflate loads
 * R.layout.layout_popup_menu_item and forwards to bind. bind looks up image_view and then
 * title_view, and uses the root itself as itemView. A binding is returned only when both children
 * exist.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutPopupMenuItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView imageView;

  /**
   * The same object as rootView and getRoot, under a second name.
   */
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
    View root = inflater.inflate(R.layout.layout_popup_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPopupMenuItemBinding bind(View rootView) {
    int id;
    // itemView is assigned between the two lookups without a null check, because the root cannot
    // be missing.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // A cast rather than a search, since findChildViewById looks only below the root. If the
      // root is not a LinearLayout, this throws ClassCastException before title_view is checked.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new LayoutPopupMenuItemBinding((LinearLayout) rootView, imageView, itemView,
          titleView);
    }
    // Throws naming whichever of image_view or title_view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
