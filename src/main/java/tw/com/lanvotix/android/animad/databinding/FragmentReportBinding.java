/*
 * Wraps the report layout, whose root is a ScrollView, in an object with typed references to ten
 * child views. inflate builds R.layout.fragment_report and hands its root to bind, which looks
 * each child up by id once, so callers read fields instead of searching the tree again. All eleven
 * references are set once in the private constructor and never change. bind either returns a
 * binding with every reference non-null or throws, so a half-filled binding never exists.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.LoadingView;

public final class FragmentReportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * ScrollView so callers need no cast.
   */
  private final ScrollView rootView;

  public final LoadingView progress;

  public final Button reportCancelButton;

  public final Button reportConfirmButton;

  public final EditText reportExtraInfoContent;

  public final TextView reportExtraInfoTitle;

  public final TextView reportGuidelineText1;

  public final TextView reportGuidelineText2;

  public final RecyclerView reportReasonRecyclerView;

  public final TextView reportReasonTitle;

  public final TextView reportTitle;

  private FragmentReportBinding(ScrollView rootView, LoadingView progress,
      Button reportCancelButton, Button reportConfirmButton,
      EditText reportExtraInfoContent, TextView reportExtraInfoTitle,
      TextView reportGuidelineText1, TextView reportGuidelineText2,
      RecyclerView reportReasonRecyclerView, TextView reportReasonTitle,
      TextView reportTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.reportCancelButton = reportCancelButton;
    this.reportConfirmButton = reportConfirmButton;
    this.reportExtraInfoContent = reportExtraInfoContent;
    this.reportExtraInfoTitle = reportExtraInfoTitle;
    this.reportGuidelineText1 = reportGuidelineText1;
    this.reportGuidelineText2 = reportGuidelineText2;
    this.reportReasonRecyclerView = reportReasonRecyclerView;
    this.reportReasonTitle = reportReasonTitle;
    this.reportTitle = reportTitle;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the returned root is detached and the caller must add
   * getRoot() to a hierarchy itself.
   */
  public static FragmentReportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentReportBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root. Attaching
    // is left false here and done by the addView below, because inflating with true would return
    // the parent rather than the layout root, and bind would then search the wrong tree. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of fragment_report. Any other root type fails the
   * cast at construction with a ClassCastException, and so does a child whose id matches but whose
   * class does not.
   */
  public static FragmentReportBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the exception names the
      // earliest, starting with progress.
      id = R.id.progress;
      LoadingView progress = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.report_cancel_button;
      Button reportCancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reportCancelButton == null) {
        break missingId;
      }

      id = R.id.report_confirm_button;
      Button reportConfirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reportConfirmButton == null) {
        break missingId;
      }

      id = R.id.report_extra_info_content;
      EditText reportExtraInfoContent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (reportExtraInfoContent == null) {
        break missingId;
      }

      id = R.id.report_extra_info_title;
      TextView reportExtraInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportExtraInfoTitle == null) {
        break missingId;
      }

      id = R.id.report_guideline_text_1;
      TextView reportGuidelineText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportGuidelineText1 == null) {
        break missingId;
      }

      id = R.id.report_guideline_text_2;
      TextView reportGuidelineText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportGuidelineText2 == null) {
        break missingId;
      }

      id = R.id.report_reason_recycler_view;
      RecyclerView reportReasonRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (reportReasonRecyclerView == null) {
        break missingId;
      }

      id = R.id.report_reason_title;
      TextView reportReasonTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportReasonTitle == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null.
      return new FragmentReportBinding((ScrollView) rootView, progress, reportCancelButton,
          reportConfirmButton, reportExtraInfoContent, reportExtraInfoTitle, reportGuidelineText1,
          reportGuidelineText2, reportReasonRecyclerView, reportReasonTitle, reportTitle);
    }
    // id still holds the last value assigned before the break. For example, if progress and
    // report_cancel_button resolve but report_confirm_button does not, the message reads Missing
    // required view with ID: <package>:id/report_confirm_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
