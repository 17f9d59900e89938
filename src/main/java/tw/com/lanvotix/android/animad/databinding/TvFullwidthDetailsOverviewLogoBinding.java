/*
 * Binds a layout whose root is itself the single ImageView, so the one view field and the root are
 * the same object. inflate loads the layout unattached and passes it to bind, which does no id
 * search at all.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class TvFullwidthDetailsOverviewLogoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same reference as rootView, because bind passes the one view twice.
   */
  @NonNull
  public final ImageView detailsOverviewLogo;

  private TvFullwidthDetailsOverviewLogoBinding(@NonNull ImageView rootView,
      @NonNull ImageView detailsOverviewLogo) {
    this.rootView = rootView;
    this.detailsOverviewLogo = detailsOverviewLogo;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvFullwidthDetailsOverviewLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvFullwidthDetailsOverviewLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tv_fullwidth_details_overview_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvFullwidthDetailsOverviewLogoBinding bind(@NonNull View rootView) {
    // Null is the only failure reported here because no id lookup happens.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is recast instead of looked up by id. A root that is not an ImageView fails here
    // with ClassCastException.
    ImageView detailsOverviewLogo = (ImageView) rootView;

    return new TvFullwidthDetailsOverviewLogoBinding((ImageView) rootView, detailsOverviewLogo);
  }
}
