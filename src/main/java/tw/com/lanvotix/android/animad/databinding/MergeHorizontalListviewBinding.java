/*
 * Binds the children of a merge layout to typed fields: an icon, a title, an optional more button
 * and a RecyclerView. inflate adds the layout's children straight into the given parent and then
 * calls bind on that parent, so the parent becomes the binding's root. bind can also be called on
 * its own, on a parent that already holds these children.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class MergeHorizontalListviewBinding implements ViewBinding {
  /**
   * This is the parent that the merged children were added to, not a view created by this class.
   */
  private final View rootView;

  public final ImageView iconView;

  /**
   * May be null, because bind looks this view up but never checks the result.
   */
  public final TextView moreButton;

  public final RecyclerView recyclerView;

  public final TextView titleView;

  private MergeHorizontalListviewBinding(View rootView, ImageView iconView, TextView moreButton,
      RecyclerView recyclerView, TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static MergeHorizontalListviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A merge layout has nothing to attach its children to without a parent, so a null parent
    // throws NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the children are attached to parent directly, so
    // there is no separate root view to return.
    inflater.inflate(R.layout.merge_horizontal_listview, parent);
    return bind(parent);
  }

  public static MergeHorizontalListviewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (iconView == null) {
        break missingId;
      }

      // id keeps the icon's value here, because a missing more button never leads to the throw.
      TextView moreButton = ((TextView) ViewBindings.findChildViewById(rootView, R.id.more_button));
      id = R.id.recycler_view;
      RecyclerView recyclerView = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (titleView == null) {
        break missingId;
      }

      return new MergeHorizontalListviewBinding(rootView, iconView, moreButton, recyclerView,
          titleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
