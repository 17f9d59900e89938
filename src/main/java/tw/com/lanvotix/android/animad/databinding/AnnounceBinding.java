/*
 * Wraps the announce layout, whose root is a single TextView, exposing it through getRoot with no
 * child fields and no id lookups; inflate inflates unattached, adds the root to parent when asked,
 * and hands it to bind.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class AnnounceBinding implements ViewBinding {
  private final TextView rootView;

  private AnnounceBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static AnnounceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AnnounceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; a null parent together with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.announce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView throws NullPointerException. A non-null view that is not a
   * TextView throws ClassCastException at the cast.
   */
  public static AnnounceBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AnnounceBinding((TextView) rootView);
  }
}
