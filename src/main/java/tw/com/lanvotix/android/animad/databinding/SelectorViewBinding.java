/*
 * Binds the selector view layout: a ConstraintLayout holding a Lottie badge animation, an image
 * and a text label. bind looks up the three children by id in a fixed order and stops at the first
 * one absent, throwing a NullPointerException that names that id. The binding is built only when
 * all three are found. Every inflate call goes through bind, so a layout edit that drops or
 * renames one of these ids fails at inflation time.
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

import com.airbnb.lottie.LottieAnimationView;

import tw.com.lanvotix.android.animad.R;

public final class SelectorViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LottieAnimationView badgeIcon;

  public final ImageView selectorImage;

  public final TextView selectorTextView;

  private SelectorViewBinding(final ConstraintLayout rootView,
      final LottieAnimationView badgeIcon, final ImageView selectorImage,
      final TextView selectorTextView) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.selectorImage = selectorImage;
    this.selectorTextView = selectorTextView;
  }

  /**
   * Lookups run badge_icon, selector_image, then selector_text_view. If the badge is present and
   * the image absent, the message ends in the resource name of selector_image, in the form
   * package:id/selector_image, and the text view is never searched.
   */
  public static SelectorViewBinding bind(final View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.badge_icon;
      final LottieAnimationView badgeIcon = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) break missingId;

      id = R.id.selector_image;
      final ImageView selectorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectorImage == null) break missingId;

      id = R.id.selector_text_view;
      final TextView selectorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectorTextView == null) break missingId;

      // The root is cast only after every child lookup has succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException at that point.
      return new SelectorViewBinding((ConstraintLayout) rootView, badgeIcon, selectorImage,
          selectorTextView);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

  public static SelectorViewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectorViewBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    View view = inflater.inflate(R.layout.selector_view, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
