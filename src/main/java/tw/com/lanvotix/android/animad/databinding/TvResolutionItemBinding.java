/*
 * Binds the tv_resolution_item layout: a FrameLayout root holding a checkbox ImageView, a
 * resolution TextView and a vip_label TextView. inflate produces the tree, and bind resolves the
 * three children by ID in that order, returning the binding or throwing with the first ID it could
 * not find.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvResolutionItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView checkbox;

  public final TextView resolutionText;

  public final TextView vipLabel;

  private TvResolutionItemBinding(FrameLayout rootView, ImageView checkbox,
      TextView resolutionText, TextView vipLabel) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.resolutionText = resolutionText;
    this.vipLabel = vipLabel;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvResolutionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvResolutionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent's layout params apply; a true attachToParent then adds
    // it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.tv_resolution_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvResolutionItemBinding bind(View rootView) {
    int id;
    // Checked as checkbox, resolution_text, vip_label; with vip_label alone missing, the first two
    // lookups succeed and the message names vip_label.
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

      // Casting the root to FrameLayout throws ClassCastException for any other root type.
      return new TvResolutionItemBinding((FrameLayout) rootView, checkbox, resolutionText,
          vipLabel);
    }
    {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
