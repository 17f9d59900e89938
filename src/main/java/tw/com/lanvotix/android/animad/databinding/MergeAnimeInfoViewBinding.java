package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tw.com.lanvotix.android.animad.R;

import unnamed.ErrorReporter;
import unnamed.ViewBinding;
import unnamed.ViewFinder2;

/**
 * Binding for views that merge_anime_info_view adds into an existing parent. Its root is that
 * parent and is never cast, so any container type works.
 */
public final class MergeAnimeInfoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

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

  /**
   * A parent is required because the children are added into it. A null parent is reported and
   * yields no binding, before anything is inflated.
   */
  @NonNull
  public static MergeAnimeInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      ErrorReporter.report("parent");
      return null;
    }
    // Attaches because a root is given. bind then looks up the six views under parent, so those
    // IDs must not also be used by other children of parent.
    inflater.inflate(R.layout.merge_anime_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeAnimeInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // The six views are checked in field order, and the first missing one is the one reported.
    missingId: {
      id = R.id.header_view;
      RelativeLayout headerView = ViewFinder2.findViewById(id, rootView);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewFinder2.findViewById(id, rootView);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.popular_view;
      TextView popularView = ViewFinder2.findViewById(id, rootView);
      if (popularView == null) {
        break missingId;
      }

      id = R.id.rating_view;
      ImageView ratingView = ViewFinder2.findViewById(id, rootView);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewFinder2.findViewById(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.video_leaving_date;
      TextView videoLeavingDate = ViewFinder2.findViewById(id, rootView);
      if (videoLeavingDate == null) {
        break missingId;
      }

      // Keeps rootView as given, so getRoot returns the parent used in inflate.
      return new MergeAnimeInfoViewBinding(rootView, headerView, infoView, popularView, ratingView,
          titleView, videoLeavingDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
