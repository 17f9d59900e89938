/*
 * Gives typed access to the resolution_item_portrait layout: a ConstraintLayout root holding a
 * checkbox ImageView, a resolution_text TextView and a vip_label TextView. The fields match
 * ResolutionItemBinding, but this class inflates a different layout resource and casts the root to
 * ConstraintLayout, so the two bindings cannot be used over the same view. Both inflate overloads
 * end in bind, which requires all three children.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class ResolutionItemPortraitBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot with its concrete ConstraintLayout type.
   */
  private final ConstraintLayout rootView;

  public final ImageView checkbox;

  public final TextView resolutionText;

  public final TextView vipLabel;

  private ResolutionItemPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkbox, @NonNull TextView resolutionText, @NonNull TextView vipLabel) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.resolutionText = resolutionText;
    this.vipLabel = vipLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResolutionItemPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResolutionItemPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.resolution_item_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResolutionItemPortraitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null and leave id on that view's resource, so the exception names
    // it. For example, it names resolution_text when only the checkbox was found.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.resolution_text;
      TextView resolutionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resolutionText == null) {
        break missingId;
      }

      id = R.id.vip_label;
      TextView vipLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipLabel == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type shows up as
      // ClassCastException only once all the ids have resolved.
      return new ResolutionItemPortraitBinding((ConstraintLayout) rootView, checkbox, resolutionText,
          vipLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
