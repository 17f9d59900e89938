/*
 * Binds the children of a merge layout to typed fields: an icon, a title, a sort label and value,
 * and a RecyclerView. inflate puts the children into the given parent and binds against that
 * parent, so the parent is what getRoot returns. bind checks each required view in turn and throws
 * NullPointerException naming the first one it cannot find. Here all five views are required.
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

public final class MergeNewAnimeListviewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate or bind, since a merge layout has no root of its own.
   */
  private final View rootView;

  public final ImageView iconView;

  public final RecyclerView recyclerView;

  public final TextView sortLabel;

  public final TextView sortView;

  public final TextView titleView;

  private MergeNewAnimeListviewBinding(View rootView, ImageView iconView,
      RecyclerView recyclerView, TextView sortLabel, TextView sortView, TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
    this.sortLabel = sortLabel;
    this.sortView = sortView;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static MergeNewAnimeListviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A merge layout cannot be inflated without a parent to receive its children, so a null parent
    // is rejected first.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_new_anime_listview, parent);
    return bind(parent);
  }

  public static MergeNewAnimeListviewBinding bind(View rootView) {
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw below.
    // At that point id holds the id of the lookup that just failed.
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (iconView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sort_label;
      TextView sortLabel = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (sortLabel == null) {
        break missingId;
      }

      id = R.id.sort_view;
      TextView sortView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (sortView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (titleView == null) {
        break missingId;
      }

      return new MergeNewAnimeListviewBinding(rootView, iconView, recyclerView, sortLabel, sortView,
          titleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
