/*
 * Wraps the ad_banner layout, whose root is itself an AdBanner, in a binding that exposes only
 * that root; there are no child fields, so bind does no id lookups. inflate inflates without
 * attaching, adds the root to parent when asked, then passes it to bind.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.AdBanner;

public final class AdBannerBinding implements ViewBinding {
  private final AdBanner rootView;

  private AdBannerBinding(AdBanner rootView) {
    this.rootView = rootView;
  }

  @Override
  public AdBanner getRoot() {
    return rootView;
  }

  public static AdBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent fails at parent.addView; parent is otherwise only
    // used for LayoutParams.
    View root = inflater.inflate(R.layout.ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView throws NullPointerException. Any non-null view that is not
   * an AdBanner throws ClassCastException at the cast.
   */
  public static AdBannerBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdBannerBinding((AdBanner) rootView);
  }
}
