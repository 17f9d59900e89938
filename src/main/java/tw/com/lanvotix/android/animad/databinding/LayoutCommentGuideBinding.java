/*
 * Binds the comment guideline layout: inflate builds the tree from R.layout.layout_comment_guide
 * and hands it to bind. bind finds a CheckBox, a title and four numbered index and text pairs of
 * TextViews by ID. The instance holds those ten views in final fields, plus the root
 * ConstraintLayout that getRoot returns.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutCommentGuideBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Non-null in any instance, because bind constructs only after every lookup succeeds.
   */
  @NonNull
  public final CheckBox confirmView;

  @NonNull
  public final TextView guidelineIndex1;

  @NonNull
  public final TextView guidelineIndex2;

  @NonNull
  public final TextView guidelineIndex3;

  @NonNull
  public final TextView guidelineIndex4;

  @NonNull
  public final TextView guidelineText1;

  @NonNull
  public final TextView guidelineText2;

  @NonNull
  public final TextView guidelineText3;

  @NonNull
  public final TextView guidelineText4;

  @NonNull
  public final TextView guidelineTitle;

  /**
   * Private; the argument order must match the single call in bind: the CheckBox, the four
   * indexes, the four texts, then the title.
   */
  private LayoutCommentGuideBinding(ConstraintLayout rootView, @NonNull CheckBox confirmView,
      @NonNull TextView guidelineIndex1, @NonNull TextView guidelineIndex2,
      @NonNull TextView guidelineIndex3, @NonNull TextView guidelineIndex4,
      @NonNull TextView guidelineText1, @NonNull TextView guidelineText2,
      @NonNull TextView guidelineText3, @NonNull TextView guidelineText4,
      @NonNull TextView guidelineTitle) {
    this.rootView = rootView;
    this.confirmView = confirmView;
    this.guidelineIndex1 = guidelineIndex1;
    this.guidelineIndex2 = guidelineIndex2;
    this.guidelineIndex3 = guidelineIndex3;
    this.guidelineIndex4 = guidelineIndex4;
    this.guidelineText1 = guidelineText1;
    this.guidelineText2 = guidelineText2;
    this.guidelineText3 = guidelineText3;
    this.guidelineText4 = guidelineText4;
    this.guidelineTitle = guidelineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static LayoutCommentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the addView below is the only attach path, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_comment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentGuideBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the error report below when its view is missing.
    int id;
    // Lookups run in the fixed order below and stop at the first null, so only one missing ID is
    // reported even if several views are absent.
    missingId: {
      id = R.id.confirm_view;
      // A view present under this ID but of another type makes the cast throw ClassCastException
      // before the null check is reached.
      CheckBox confirmView = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      // Example: if guideline_index_1 is present but guideline_index_2 is missing, id is left as
      // R.id.guideline_index_2 at the break, and that resource's name appears in the exception
      // message.
      id = R.id.guideline_index_1;
      TextView guidelineIndex1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineIndex1 == null) {
        break missingId;
      }

      id = R.id.guideline_index_2;
      TextView guidelineIndex2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineIndex2 == null) {
        break missingId;
      }

      id = R.id.guideline_index_3;
      TextView guidelineIndex3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineIndex3 == null) {
        break missingId;
      }

      id = R.id.guideline_index_4;
      TextView guidelineIndex4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineIndex4 == null) {
        break missingId;
      }

      id = R.id.guideline_text_1;
      TextView guidelineText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineText1 == null) {
        break missingId;
      }

      id = R.id.guideline_text_2;
      TextView guidelineText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineText2 == null) {
        break missingId;
      }

      id = R.id.guideline_text_3;
      TextView guidelineText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineText3 == null) {
        break missingId;
      }

      id = R.id.guideline_text_4;
      TextView guidelineText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineText4 == null) {
        break missingId;
      }

      id = R.id.guideline_title;
      TextView guidelineTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new LayoutCommentGuideBinding((ConstraintLayout) rootView, confirmView,
          guidelineIndex1, guidelineIndex2, guidelineIndex3, guidelineIndex4, guidelineText1,
          guidelineText2, guidelineText3, guidelineText4, guidelineTitle);
    }
    // Callers never receive a binding with missing views.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
