/*
 * Binds fragment_full_image: a root ConstraintLayout with close and menu ImageViews, a plain View
 * under gesture_view, and the ImageView under image_view, all required. inflate passes the new
 * root to bind. bind checks the four ids in order and throws naming the first missing one;
 * otherwise it builds the binding.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentFullImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Plain View because bind applies no cast to this lookup, so any view class with this id is
   * accepted.
   */
  @NonNull
  public final View gestureView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView menuButton;

  private FragmentFullImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull View gestureView, @NonNull ImageView imageView,
      @NonNull ImageView menuButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gestureView = gestureView;
    this.imageView = imageView;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root. Attaching happens below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_full_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullImageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id at the view just tried. For example, if image_view is absent,
    // close_button and gesture_view are found, id is R.id.image_view at the break, and menu_button
    // is never searched.
    missingId: {
      // The danmaku frame layout uses the same close_button id. The lookup only searches this
      // root's children, so the shared id does not clash.
      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gesture_view;
      View gestureView = ViewBindings.findChildViewById(rootView, id);
      if (gestureView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentFullImageBinding((ConstraintLayout) rootView, closeButton, gestureView,
          imageView, menuButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
