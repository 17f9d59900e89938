/*
 * Binds one tutorial page: a ConstraintLayout root with an image and three text controls named
 * previous, next and centered next. inflate builds the tree from player_tutorial_item_layout
 * without attaching, adds it to parent only when asked, and passes it to bind. bind requires all
 * four views, so every page layout must include both next controls even if one is hidden.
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

public final class PlayerTutorialItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView nextButtonCenter;

  @NonNull
  public final TextView previousButton;

  private PlayerTutorialItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView nextButton,
      @NonNull TextView nextButtonCenter, @NonNull TextView previousButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.nextButton = nextButton;
    this.nextButtonCenter = nextButtonCenter;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerTutorialItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerTutorialItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so parent only supplies layout params. An attachToParent of true needs
    // a non-null parent for the addView.
    View root = inflater.inflate(R.layout.player_tutorial_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerTutorialItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the constructor. id then holds the failing
    // view's id for the message.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // next_button_center is required separately from next_button. A layout with only one of them
      // fails here or at the lookup above.
      id = R.id.next_button_center;
      TextView nextButtonCenter = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonCenter == null) {
        break missingId;
      }

      id = R.id.previous_button;
      TextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new PlayerTutorialItemLayoutBinding((ConstraintLayout) rootView, imageView, nextButton,
          nextButtonCenter, previousButton);
    }
    // For example, if previous_button is the only view missing, it is reported because it is
    // looked up last, and the message ends in id/previous_button.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
