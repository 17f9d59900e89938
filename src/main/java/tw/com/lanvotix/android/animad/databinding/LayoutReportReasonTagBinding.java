/*
 * Binds a FrameLayout that wraps a single TextView. inflate loads
 * R.layout.layout_report_reason_tag and forwards to bind, which returns a binding when the
 * TextView is found and throws otherwise.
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

public final class LayoutReportReasonTagBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * The root's only required child. It is reached through findChildViewById, so it must be a
   * descendant of the root, not the root itself.
   */
  public final TextView reportReasonTag;

  private LayoutReportReasonTagBinding(FrameLayout rootView,
      TextView reportReasonTag) {
    this.rootView = rootView;
    this.reportReasonTag = reportReasonTag;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutReportReasonTagBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to parent after inflation, so parent must then be
   * non-null.
   */
  public static LayoutReportReasonTagBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_report_reason_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutReportReasonTagBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.report_reason_tag;
      TextView reportReasonTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportReasonTag == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a root that is not a FrameLayout.
      return new LayoutReportReasonTagBinding((FrameLayout) rootView, reportReasonTag);
    }
    // The only possible missing id is report_reason_tag.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
