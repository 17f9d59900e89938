/*
 * Binds the merge_ad_banner views, an AdViewPager and its CircleIndicator, inside a parent
 * container supplied by the caller. inflate requires that parent, inflates the layout into it, and
 * then binds the parent itself. As a result, getRoot returns the caller's container rather than a
 * new view.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.relex.circleindicator.CircleIndicator;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.AdViewPager;

public final class MergeAdBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final AdViewPager viewPager;

  private MergeAdBannerBinding(@NonNull View rootView, @NonNull CircleIndicator indicator,
      @NonNull AdViewPager viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent is rejected at once, because the layout is inflated straight into the parent
    // and the parent becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so no separate addView
    // step exists.
    inflater.inflate(R.layout.merge_ad_banner, parent);
    // Binding the parent means the lookups search all of its contents, including any views it held
    // before this inflation.
    return bind(parent);
  }

  @NonNull
  public static MergeAdBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      AdViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // No cast is applied to the root, so any container type works as the root.
      return new MergeAdBannerBinding(rootView, indicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
