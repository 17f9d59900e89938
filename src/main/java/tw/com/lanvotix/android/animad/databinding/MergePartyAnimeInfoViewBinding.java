/*
 * Binds a merge layout's header ConstraintLayout, rating image and title to typed fields. inflate
 * adds the layout's children to a required parent and then binds against that same parent, which
 * becomes the root. bind also works on its own, on any view that already contains the three
 * children. It throws NullPointerException naming the first child that is absent.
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

public final class MergePartyAnimeInfoViewBinding implements ViewBinding {
  /**
   * The parent that received the merged children.
   */
  private final View rootView;

  public final ConstraintLayout headerView;

  public final ImageView ratingView;

  public final TextView titleView;

  private MergePartyAnimeInfoViewBinding(View rootView, ConstraintLayout headerView,
      ImageView ratingView, TextView titleView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.ratingView = ratingView;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static MergePartyAnimeInfoViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children land directly in parent, so the next call must bind on parent rather than on a
    // returned root.
    inflater.inflate(R.layout.merge_party_anime_info_view, parent);
    return bind(parent);
  }

  public static MergePartyAnimeInfoViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header_view;
      ConstraintLayout headerView = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id));
      if (headerView == null) {
        break missingId;
      }

      id = R.id.rating_view;
      ImageView ratingView = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (titleView == null) {
        break missingId;
      }

      return new MergePartyAnimeInfoViewBinding(rootView, headerView, ratingView, titleView);
    }
    // If header_view is absent, for example, id still holds R.id.header_view and the message ends
    // with that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
