/*
 * Wraps the tv_progress_dialog layout, whose root is the ProgressBar itself, so there are no
 * children to look up.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class TvProgressDialogBinding implements ViewBinding {
  private final ProgressBar rootView;

  private TvProgressDialogBinding(ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }

  public static TvProgressDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvProgressDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; addView attaches it when asked.
    View root = inflater.inflate(R.layout.tv_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvProgressDialogBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Null is rejected above; any other root that is not a ProgressBar throws ClassCastException
    // on this cast.
    return new TvProgressDialogBinding((ProgressBar) rootView);
  }
}
