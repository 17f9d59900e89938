/*
 * Binds the native ad layout whose root is a NativeAdView. inflate builds the tree and hands it to
 * bind, which collects ten required descendant views and one optional bottom container into final
 * fields. Lookups run in a fixed order and stop at the first required view that is absent, so only
 * that one is reported even if several are missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import tw.com.lanvotix.android.animad.R;

public final class PlayerNativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  /**
   * This field is null when the inflated layout has no ad_bottom_layout. It is the only field here
   * that may be null, so callers must check it before use.
   */
  @Nullable
  public final FrameLayout adBottomLayout;

  @NonNull
  public final ConstraintLayout adLayout;

  @NonNull
  public final TextView advertiserView;

  @NonNull
  public final TextView attributionView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final TextView callToActionButton;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final FrameLayout mediaContainerLayout;

  /**
   * MediaView is the ad library's view type, so the layout must declare media_view with that class
   * or the lookup's assignment fails.
   */
  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final TextView skipButton;

  private PlayerNativeAdLayoutBinding(@NonNull NativeAdView rootView,
      @Nullable FrameLayout adBottomLayout, @NonNull ConstraintLayout adLayout,
      @NonNull TextView advertiserView, @NonNull TextView attributionView,
      @NonNull TextView bodyView, @NonNull TextView callToActionButton,
      @NonNull TextView headlineView, @NonNull ImageView iconView,
      @NonNull FrameLayout mediaContainerLayout, @NonNull MediaView mediaView,
      @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.adBottomLayout = adBottomLayout;
    this.adLayout = adLayout;
    this.advertiserView = advertiserView;
    this.attributionView = attributionView;
    this.bodyView = bodyView;
    this.callToActionButton = callToActionButton;
    this.headlineView = headlineView;
    this.iconView = iconView;
    this.mediaContainerLayout = mediaContainerLayout;
    this.mediaView = mediaView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerNativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerNativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only supplies layout params. addView then runs
    // only when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.player_native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerNativeAdLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: not present in every layout variant
      FrameLayout adBottomLayout = ViewBindings.findChildViewById(rootView, R.id.ad_bottom_layout);

      // From here on, each required lookup sets id first. A null result jumps past the constructor
      // to the throw, which then names this id.
      id = R.id.ad_layout;
      ConstraintLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.advertiser_view;
      TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
      if (advertiserView == null) {
        break missingId;
      }

      id = R.id.attribution_view;
      TextView attributionView = ViewBindings.findChildViewById(rootView, id);
      if (attributionView == null) {
        break missingId;
      }

      id = R.id.body_view;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.call_to_action_button;
      TextView callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.headline_view;
      TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.media_container_layout;
      FrameLayout mediaContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainerLayout == null) {
        break missingId;
      }

      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NativeAdView. The nullable adBottomLayout is
      // passed through as found.
      return new PlayerNativeAdLayoutBinding((NativeAdView) rootView, adBottomLayout, adLayout,
          advertiserView, attributionView, bodyView, callToActionButton, headlineView, iconView,
          mediaContainerLayout, mediaView, skipButton);
    }
    // getResourceName turns the numeric id into package:type/name text. For example, if every view
    // except skip_button is found, the message ends in id/skip_button.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
