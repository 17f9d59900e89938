/*
 * Wraps the tv_player_breakpoint_notice_view layout, whose root is itself the TextView, so the
 * binding holds no child fields and needs no ID lookups.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class TvPlayerBreakpointNoticeViewBinding implements ViewBinding {
  private final TextView rootView;

  private TvPlayerBreakpointNoticeViewBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the view comes back unattached and without parent
   * layout params.
   */
  public static TvPlayerBreakpointNoticeViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvPlayerBreakpointNoticeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, then added to parent only when attachToParent is true; a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tv_player_breakpoint_notice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvPlayerBreakpointNoticeViewBinding bind(View rootView) {
    // A null root throws NullPointerException. A non-null root that is not a TextView throws
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvPlayerBreakpointNoticeViewBinding((TextView) rootView);
  }
}
