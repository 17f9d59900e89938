/*
 * Binds the layout_video_reply_input layout to a ShapeableImageView and an EditText under a
 * ConstraintLayout root. The inflate overloads create the root, and bind looks up the two views
 * and builds the binding. bind checks only the two IDs and the root class, so it accepts any root
 * that meets those conditions, including one from another layout that uses the same IDs.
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
 * Holds final references set once by the private constructor; getRoot returns the root that bind
 * received.
 */
public final class LayoutVideoReplyInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView profileImageView;

  @NonNull
  public final EditText replyInputEditText;

  private LayoutVideoReplyInputBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutVideoReplyInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoReplyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params; a true attachToParent adds the root
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_video_reply_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoReplyInputBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id set to that view's ID and jumps past the return to the
    // exception; the checks run in the order the fields are declared.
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

      return new LayoutVideoReplyInputBinding((ConstraintLayout) rootView, profileImageView,
          replyInputEditText);
    }
    // The message carries the resolved resource name of the missing ID, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
