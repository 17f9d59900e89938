/*
 * Binds the layout_video_comment_folded layout to its two required views, a ShapeableImageView and
 * an EditText, under a ConstraintLayout root. inflate loads the layout and passes the root to
 * bind. bind finds both views in order, throws an exception naming the first one missing, and
 * otherwise returns a binding that holds only these three references.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;

/**
 * All fields are final and set once by the private constructor, which is reachable only through
 * bind.
 */
public final class LayoutVideoCommentFoldedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView profileImageView;

  @NonNull
  public final EditText replyInputEditText;

  private LayoutVideoCommentFoldedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView profileImageView, @NonNull EditText replyInputEditText) {
    this.rootView = rootView;
    this.profileImageView = profileImageView;
    this.replyInputEditText = replyInputEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoCommentFoldedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoCommentFoldedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_video_comment_folded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoCommentFoldedBinding bind(@NonNull View rootView) {
    int id;
    // profile_image_view is checked before reply_input_edit_text, so if both are missing, the
    // message names profile_image_view.
    missingId: {
      id = R.id.profile_image_view;
      ShapeableImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.reply_input_edit_text;
      EditText replyInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (replyInputEditText == null) {
        break missingId;
      }

      // Casting the root means a root that is not a ConstraintLayout throws ClassCastException
      // even after both lookups succeed.
      return new LayoutVideoCommentFoldedBinding((ConstraintLayout) rootView, profileImageView,
          replyInputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
