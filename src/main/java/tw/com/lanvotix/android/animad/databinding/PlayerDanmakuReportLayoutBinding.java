/*
 * Holds typed references to the views of the player_danmaku_report_layout resource, whose root is
 * a FrameLayout. Either inflate method builds the view tree and hands it to bind. bind looks up
 * all eight required children by ID and calls the private constructor only if every one is found;
 * otherwise it throws, naming the first missing ID. The resulting object never changes, and
 * getRoot returns the same root that bind received.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerDanmakuReportLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Group has no content of its own: visibility set on it is applied to the
   * views it references.
   */
  public final Group danmakuEditGroup;

  public final EditText danmakuEditText;

  public final ImageView danmakuSendButton;

  public final ImageView danmakuStyleButton;

  public final RecyclerView recyclerView;

  public final Button reportDanmakuButton;

  public final TextView reportDanmakuDisabledView;

  public final TextView reportDanmakuSourceDisabledView;

  /**
   * Private so that bind is the only way to build an instance, which guarantees that no field is
   * null.
   */
  private PlayerDanmakuReportLayoutBinding(FrameLayout rootView, Group danmakuEditGroup,
      EditText danmakuEditText, ImageView danmakuSendButton, ImageView danmakuStyleButton,
      RecyclerView recyclerView, Button reportDanmakuButton, TextView reportDanmakuDisabledView,
      TextView reportDanmakuSourceDisabledView) {
    this.rootView = rootView;
    this.danmakuEditGroup = danmakuEditGroup;
    this.danmakuEditText = danmakuEditText;
    this.danmakuSendButton = danmakuSendButton;
    this.danmakuStyleButton = danmakuStyleButton;
    this.recyclerView = recyclerView;
    this.reportDanmakuButton = reportDanmakuButton;
    this.reportDanmakuDisabledView = reportDanmakuDisabledView;
    this.reportDanmakuSourceDisabledView = reportDanmakuSourceDisabledView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PlayerDanmakuReportLayoutBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has nothing to resolve the root's layout_* attributes
    // against, so the caller must give the view layout params when it adds it somewhere.
    return inflate(inflater, null, false);
  }

  public static PlayerDanmakuReportLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true, so the parent only supplies
    // layout params. With true, inflate would return the parent, and bind would then search the
    // wrong tree. Attaching is done by hand on the next line instead.
    View root = inflater.inflate(R.layout.player_danmaku_report_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerDanmakuReportLayoutBinding bind(View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out while id still holds the ID being searched, so the
    // error below names the first missing view in the order written.
    missingId: {
      id = R.id.danmaku_edit_group;
      Group danmakuEditGroup = ViewBindings.findChildViewById(rootView, id);
      if (danmakuEditGroup == null) {
        break missingId;
      }

      id = R.id.danmaku_edit_text;
      EditText danmakuEditText = ViewBindings.findChildViewById(rootView, id);
      if (danmakuEditText == null) {
        break missingId;
      }

      id = R.id.danmaku_send_button;
      ImageView danmakuSendButton = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSendButton == null) {
        break missingId;
      }

      id = R.id.danmaku_style_button;
      ImageView danmakuStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (danmakuStyleButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.report_danmaku_button;
      Button reportDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (reportDanmakuButton == null) {
        break missingId;
      }

      id = R.id.report_danmaku_disabled_view;
      TextView reportDanmakuDisabledView = ViewBindings.findChildViewById(rootView, id);
      if (reportDanmakuDisabledView == null) {
        break missingId;
      }

      id = R.id.report_danmaku_source_disabled_view;
      TextView reportDanmakuSourceDisabledView = ViewBindings.findChildViewById(rootView, id);
      if (reportDanmakuSourceDisabledView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a FrameLayout.
      return new PlayerDanmakuReportLayoutBinding((FrameLayout) rootView, danmakuEditGroup,
          danmakuEditText, danmakuSendButton, danmakuStyleButton, recyclerView,
          reportDanmakuButton, reportDanmakuDisabledView, reportDanmakuSourceDisabledView);
    }
    // Example: if danmaku_send_button is absent, the group and edit-text lookups succeed and id is
    // left at R.id.danmaku_send_button. The message then ends with its full resource name, in
    // package:id/danmaku_send_button form.
    Resources res = rootView.getResources();
    String missingId = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
