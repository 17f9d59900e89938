/*
 * Binds the views of merge_anime_info_view, a RelativeLayout header and several TextViews plus an
 * ImageView, inside a container supplied by the caller. inflate requires a non-null parent,
 * inflates the layout into it, and then runs bind on that parent, so the parent becomes the root.
 * bind finds six views in a fixed order and throws an exception naming the first one missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class MergeAnimeInfoViewBinding implements ViewBinding {
  /**
   * Typed as View with no cast, because the root is whatever container the caller passes in.
   */
  @NonNull
  private final View rootView;

  /**
   * Found by ID like the other views, not taken from the root, so it must be a RelativeLayout
   * inside the root; if the ID belongs to a view of another class, the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final TextView popularView;

  @NonNull
  public final ImageView ratingView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView videoLeavingDate;

  private MergeAnimeInfoViewBinding(@NonNull View rootView,
      @NonNull RelativeLayout headerView, @NonNull TextView infoView,
      @NonNull TextView popularView, @NonNull ImageView ratingView, @NonNull TextView titleView,
      @NonNull TextView videoLeavingDate) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.infoView = infoView;
    this.popularView = popularView;
    this.ratingView = ratingView;
    this.titleView = titleView;
    this.videoLeavingDate = videoLeavingDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeAnimeInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent is both the inflation target and the bound root, so null is refused before any
    // work is done.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload attaches the content to it, so callers must
    // not add the returned root again.
    inflater.inflate(R.layout.merge_anime_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeAnimeInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order header, info, popular, rating, title, leaving date; when several
    // views are missing, the first in that order is the one reported.
    missingId: {
      id = R.id.header_view;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.popular_view;
      TextView popularView = ViewBindings.findChildViewById(rootView, id);
      if (popularView == null) {
        break missingId;
      }

      id = R.id.rating_view;
      ImageView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.video_leaving_date;
      TextView videoLeavingDate = ViewBindings.findChildViewById(rootView, id);
      if (videoLeavingDate == null) {
        break missingId;
      }

      // The root is passed unchanged, so getRoot returns the parent that was given to inflate.
      return new MergeAnimeInfoViewBinding(rootView, headerView, infoView, popularView, ratingView,
          titleView, videoLeavingDate);
    }
    // The exception carries the full resource name of the missing ID, so the error identifies the
    // missing view without any debugging.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
