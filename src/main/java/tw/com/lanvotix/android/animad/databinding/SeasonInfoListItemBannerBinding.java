/*
 * Wraps the season info banner list item, whose layout root is itself an ImageView, so the binding
 * exposes one view under two names. Callers either inflate the layout through it or bind a view
 * built elsewhere, and both paths end in bind, which checks for null and casts the root.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class SeasonInfoListItemBannerBinding implements ViewBinding {
  private final ImageView rootView;

  public final ImageView bannerView;

  private SeasonInfoListItemBannerBinding(final ImageView rootView, final ImageView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  /**
   * A non-null root that is not an ImageView throws ClassCastException at the cast below.
   */
  public static SeasonInfoListItemBannerBinding bind(final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    final ImageView bannerView = (ImageView) rootView;
    // The same object is passed twice, so getRoot() and bannerView refer to one ImageView.
    return new SeasonInfoListItemBannerBinding(bannerView, bannerView);
  }

  public static SeasonInfoListItemBannerBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SeasonInfoListItemBannerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    View view = inflater.inflate(R.layout.season_info_list_item_banner, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
