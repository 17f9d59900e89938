/*
 * Inflates or wraps the tv_play_speed_item layout and exposes its FrameLayout root and the
 * play_speed_text TextView as fields. Both inflate overloads end in bind, which looks up the child
 * by ID and either builds the binding or throws with the missing ID's name.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvPlaySpeedItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView playSpeedText;

  private TvPlaySpeedItemBinding(FrameLayout rootView,
      TextView playSpeedText) {
    this.rootView = rootView;
    this.playSpeedText = playSpeedText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvPlaySpeedItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvPlaySpeedItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without attaching the
    // view. Attaching happens separately below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_play_speed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvPlaySpeedItemBinding bind(View rootView) {
    int id;
    // On a failed lookup, break leaves id at the missing ID so the throw below can name it.
    missingId: {
      id = R.id.play_speed_text;
      TextView playSpeedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playSpeedText == null) {
        break missingId;
      }

      // A root other than a FrameLayout throws ClassCastException on this cast.
      return new TvPlaySpeedItemBinding((FrameLayout) rootView, playSpeedText);
    }
    {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
