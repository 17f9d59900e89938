/*
 * Binds the tv_player_progress_widget layout: a LinearLayout root holding backward and forward
 * ImageViews and current-time and end-time TextViews. inflate builds the view tree and hands it to
 * bind, which finds the four children by ID in a fixed order, casts them, and returns a binding
 * whose public fields give direct access to them. A missing child stops the lookup with an
 * exception that names it.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvPlayerProgressWidgetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView progressWidgetBackwardIcon;

  public final TextView progressWidgetCurrentTime;

  public final TextView progressWidgetEndTime;

  public final ImageView progressWidgetForwardIcon;

  private TvPlayerProgressWidgetBinding(LinearLayout rootView,
      ImageView progressWidgetBackwardIcon, TextView progressWidgetCurrentTime,
      TextView progressWidgetEndTime, ImageView progressWidgetForwardIcon) {
    this.rootView = rootView;
    this.progressWidgetBackwardIcon = progressWidgetBackwardIcon;
    this.progressWidgetCurrentTime = progressWidgetCurrentTime;
    this.progressWidgetEndTime = progressWidgetEndTime;
    this.progressWidgetForwardIcon = progressWidgetForwardIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TvPlayerProgressWidgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvPlayerProgressWidgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params; attachment, if asked for, happens next.
    View root = inflater.inflate(R.layout.tv_player_progress_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvPlayerProgressWidgetBinding bind(View rootView) {
    int id;
    // Lookups run backward icon, current time, end time, forward icon, and id is set before each,
    // so a break leaves it on the first missing view. If both time views are absent, for example,
    // the message names progress_widget_current_time.
    missingId: {
      id = R.id.progress_widget_backward_icon;
      ImageView progressWidgetBackwardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetBackwardIcon == null) {
        break missingId;
      }

      id = R.id.progress_widget_current_time;
      TextView progressWidgetCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetCurrentTime == null) {
        break missingId;
      }

      id = R.id.progress_widget_end_time;
      TextView progressWidgetEndTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetEndTime == null) {
        break missingId;
      }

      id = R.id.progress_widget_forward_icon;
      ImageView progressWidgetForwardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetForwardIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all four
      // children were found.
      return new TvPlayerProgressWidgetBinding((LinearLayout) rootView,
          progressWidgetBackwardIcon, progressWidgetCurrentTime, progressWidgetEndTime,
          progressWidgetForwardIcon);
    }
    {
      // getResourceName turns the numeric ID back into its resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
