/*
 * Binds the image guideline layout: inflate builds the tree from
 * R.layout.layout_comment_image_guide, and bind finds its single guideline TextView by ID and
 * wraps it with the root ConstraintLayout.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutCommentImageGuideBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guidelineText;

  /**
   * Private, so instances come only from bind after the lookup has succeeded.
   */
  private LayoutCommentImageGuideBinding(ConstraintLayout rootView,
      @NonNull TextView guidelineText) {
    this.rootView = rootView;
    this.guidelineText = guidelineText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentImageGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentImageGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and calls addView only when asked; attachToParent set to true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_comment_image_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentImageGuideBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the error report below when its view is missing.
    int id;
    missingId: {
      // There is only one lookup, so any break reports R.id.guideline_text.
      id = R.id.guideline_text;
      TextView guidelineText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutCommentImageGuideBinding((ConstraintLayout) rootView, guidelineText);
    }
    // Throws with the missing ID's resource name.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
