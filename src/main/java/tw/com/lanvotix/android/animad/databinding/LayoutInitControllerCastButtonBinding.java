/*
 * Binds a LinearLayout that holds a MediaRouteButton and its TextView label, exposing them as
 * typed fields. inflate builds the tree from R.layout.layout_init_controller_cast_button and
 * passes it to bind. bind checks the two child ids in order and throws if either is absent.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutInitControllerCastButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MediaRouteButton initCastButton;

  public final TextView initCastButtonLabel;

  /**
   * The same object as rootView, exposed under the root's own id name.
   */
  public final LinearLayout initCastButtonLayout;

  private LayoutInitControllerCastButtonBinding(LinearLayout rootView,
      MediaRouteButton initCastButton, TextView initCastButtonLabel,
      LinearLayout initCastButtonLayout) {
    this.rootView = rootView;
    this.initCastButton = initCastButton;
    this.initCastButtonLabel = initCastButtonLabel;
    this.initCastButtonLayout = initCastButtonLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutInitControllerCastButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutInitControllerCastButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The optional addView below attaches it, while a non-null parent still
    // sets its layout params.
    View root = inflater.inflate(R.layout.layout_init_controller_cast_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutInitControllerCastButtonBinding bind(View rootView) {
    int id;
    // Only the button and its label are looked up. A break leaves id set to whichever of the two
    // was missing.
    missingId: {
      id = R.id.init_cast_button;
      MediaRouteButton initCastButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, id);
      if (initCastButton == null) {
        break missingId;
      }

      id = R.id.init_cast_button_label;
      TextView initCastButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (initCastButtonLabel == null) {
        break missingId;
      }

      // Taken by cast instead of a lookup, because ViewBindings.findChildViewById searches the
      // root's children, not the root itself. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout initCastButtonLayout = (LinearLayout) rootView;

      return new LayoutInitControllerCastButtonBinding((LinearLayout) rootView, initCastButton,
          initCastButtonLabel, initCastButtonLayout);
    }
    // id names the first view that failed to resolve. It throws rather than returning a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
