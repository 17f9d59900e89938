/*
 * Maps the resolution_item layout onto final fields: a FrameLayout root with a checkbox ImageView,
 * a resolution_text TextView and a vip_label TextView. inflate creates the tree and calls bind,
 * which finds the three ids in order and builds the binding only when each one is found. The
 * fields match ResolutionItemPortraitBinding, but this class binds a different layout resource and
 * has a FrameLayout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class ResolutionItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView checkbox;

  public final TextView resolutionText;

  public final TextView vipLabel;

  private ResolutionItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView resolutionText, @NonNull TextView vipLabel) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.resolutionText = resolutionText;
    this.vipLabel = vipLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResolutionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null; with it true, a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.resolution_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResolutionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // checkbox is checked first, so if it is missing the error names it even when
      // resolution_text and vip_label are missing too.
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

      // A root that is not a FrameLayout fails here with ClassCastException rather than with the
      // missing-view error.
      return new ResolutionItemBinding((FrameLayout) rootView, checkbox, resolutionText, vipLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
