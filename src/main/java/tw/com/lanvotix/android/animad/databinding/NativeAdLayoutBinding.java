/*
 * Binds the ten child views of a native ad layout, whose root is a NativeAdView, to typed fields.
 * Either inflate overload builds the layout detached, adds it to a parent only when asked, and
 * hands the root to bind. bind finds all ten children and throws NullPointerException naming the
 * first one missing. The root is narrowed to NativeAdView, so both the fields and getRoot depend
 * on the layout's root being that class.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import tw.com.lanvotix.android.animad.R;

public final class NativeAdLayoutBinding implements ViewBinding {
  /**
   * Typed as NativeAdView so callers can use getRoot directly as the ad view without a cast.
   */
  private final NativeAdView rootView;

  public final ConstraintLayout adLayout;

  public final TextView advertiserView;

  public final TextView attributionView;

  public final TextView bodyView;

  /**
   * A ConstraintLayout helper that is bound like the visible views and is checked for presence
   * like every other field.
   */
  public final Barrier callToActionBarrier;

  public final TextView callToActionButton;

  public final TextView headlineView;

  public final ImageView iconView;

  public final FrameLayout mediaContainerLayout;

  /**
   * The MediaView is bound separately from its FrameLayout container, and both must exist.
   */
  public final MediaView mediaView;

  private NativeAdLayoutBinding(NativeAdView rootView, ConstraintLayout adLayout,
      TextView advertiserView, TextView attributionView, TextView bodyView,
      Barrier callToActionBarrier, TextView callToActionButton, TextView headlineView,
      ImageView iconView, FrameLayout mediaContainerLayout, MediaView mediaView) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.advertiserView = advertiserView;
    this.attributionView = attributionView;
    this.bodyView = bodyView;
    this.callToActionBarrier = callToActionBarrier;
    this.callToActionButton = callToActionButton;
    this.headlineView = headlineView;
    this.iconView = iconView;
    this.mediaContainerLayout = mediaContainerLayout;
    this.mediaView = mediaView;
  }

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }

  public static NativeAdLayoutBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static NativeAdLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's type without
    // attaching the root. The explicit addView below attaches it when asked.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NativeAdLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ad_layout;
      ConstraintLayout adLayout = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id));
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.advertiser_view;
      TextView advertiserView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (advertiserView == null) {
        break missingId;
      }

      id = R.id.attribution_view;
      TextView attributionView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (attributionView == null) {
        break missingId;
      }

      id = R.id.body_view;
      TextView bodyView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.call_to_action_barrier;
      Barrier callToActionBarrier = ((Barrier) ViewBindings.findChildViewById(rootView, id));
      if (callToActionBarrier == null) {
        break missingId;
      }

      id = R.id.call_to_action_button;
      TextView callToActionButton = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.headline_view;
      TextView headlineView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (iconView == null) {
        break missingId;
      }

      id = R.id.media_container_layout;
      FrameLayout mediaContainerLayout = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
      if (mediaContainerLayout == null) {
        break missingId;
      }

      id = R.id.media_view;
      MediaView mediaView = ((MediaView) ViewBindings.findChildViewById(rootView, id));
      if (mediaView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a NativeAdView, even after
      // every child lookup has succeeded.
      return new NativeAdLayoutBinding((NativeAdView) rootView, adLayout, advertiserView,
          attributionView, bodyView, callToActionBarrier, callToActionButton, headlineView, iconView,
          mediaContainerLayout, mediaView);
    }
    // id holds the id assigned just before the lookup that returned null, for example
    // R.id.body_view when only the body text is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
