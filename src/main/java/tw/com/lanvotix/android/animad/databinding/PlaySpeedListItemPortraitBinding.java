/*
 * Binds a play-speed list row whose root is a ConstraintLayout and which uses the same checkbox
 * and play_speed_text ids as PlaySpeedListItemBinding. The flow is inflate, an optional attach,
 * then bind, which either returns the binding or throws on the first missing id.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlaySpeedListItemPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView playSpeedText;

  private PlaySpeedListItemPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkbox, @NonNull TextView playSpeedText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.playSpeedText = playSpeedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaySpeedListItemPortraitBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = (ImageView) ViewBindings.findChildViewById(view, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.play_speed_text;
      TextView playSpeedText = (TextView) ViewBindings.findChildViewById(view, id);
      if (playSpeedText == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed. A root of another type, such as the
      // FrameLayout of the other play-speed row, throws ClassCastException here rather than the
      // missing-view exception.
      return new PlaySpeedListItemPortraitBinding((ConstraintLayout) view, checkbox, playSpeedText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public static PlaySpeedListItemPortraitBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attachment is done by addView below. A null
    // parent with attachToParent true therefore fails there with NullPointerException.
    View view = inflater.inflate(R.layout.play_speed_list_item_portrait, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PlaySpeedListItemPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return PlaySpeedListItemPortraitBinding.inflate(inflater, null, false);
  }
}
