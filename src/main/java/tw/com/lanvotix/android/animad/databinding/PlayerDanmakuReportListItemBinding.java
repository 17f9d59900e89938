/*
 * Binds the three required children of the player_danmaku_report_list_item layout to final fields:
 * a checkbox and two text views under a LinearLayout root. The inflate overloads inflate the
 * layout and pass it to bind. bind either returns a fully populated instance or throws
 * NullPointerException naming the first view it could not find.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerDanmakuReportListItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatCheckBox checkbox;

  public final TextView danmakuText;

  public final TextView danmakuTime;

  private PlayerDanmakuReportListItemBinding(LinearLayout rootView, AppCompatCheckBox checkbox,
      TextView danmakuText, TextView danmakuTime) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.danmakuText = danmakuText;
    this.danmakuTime = danmakuTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlayerDanmakuReportListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerDanmakuReportListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the item's own root rather than the
    // parent. Passing a parent without attaching still lets the parent's layout params apply to
    // the row.
    View root = inflater.inflate(R.layout.player_danmaku_report_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerDanmakuReportListItemBinding bind(View rootView) {
    int id;
    // On the first null lookup, control jumps past the return with id set to the ID that failed,
    // which the exception message then reports.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.danmaku_text;
      TextView danmakuText = ViewBindings.findChildViewById(rootView, id);
      if (danmakuText == null) {
        break missingId;
      }

      id = R.id.danmaku_time;
      TextView danmakuTime = ViewBindings.findChildViewById(rootView, id);
      if (danmakuTime == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if bind receives a root of another type.
      return new PlayerDanmakuReportListItemBinding((LinearLayout) rootView, checkbox, danmakuText,
          danmakuTime);
    }
    Resources res = rootView.getResources();
    String missingId = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
