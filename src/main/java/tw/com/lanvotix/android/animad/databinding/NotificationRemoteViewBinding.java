/*
 * Binds a layout's image, title, info text and play Button, all under a RelativeLayout root.
 * inflate builds the layout detached, optionally adds it to parent, and calls bind. bind requires
 * all four children and throws NullPointerException with the resource name of the first missing
 * view. It shares its field set and lookup order with the dark-mode binding, and only the layout
 * resource differs.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class NotificationRemoteViewBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, matching the cast in bind.
   */
  private final RelativeLayout rootView;

  public final ImageView notificationImage;

  public final TextView notificationInfo;

  /**
   * A Button rather than a TextView or ImageView. bind casts to Button, so a different widget type
   * under this id throws ClassCastException.
   */
  public final Button notificationPlay;

  public final TextView notificationTitle;

  private NotificationRemoteViewBinding(RelativeLayout rootView, ImageView notificationImage,
      TextView notificationInfo, Button notificationPlay, TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationImage = notificationImage;
    this.notificationInfo = notificationInfo;
    this.notificationPlay = notificationPlay;
    this.notificationTitle = notificationTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NotificationRemoteViewBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  public static NotificationRemoteViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the root. The explicit addView below does
    // that only on request, and a non-null parent is then required.
    View root = inflater.inflate(R.layout.notification_remote_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationRemoteViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.notification_image;
      ImageView notificationImage = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.notification_info;
      TextView notificationInfo = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (notificationInfo == null) {
        break missingId;
      }

      id = R.id.notification_play;
      Button notificationPlay = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (notificationPlay == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (notificationTitle == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup succeeds.
      return new NotificationRemoteViewBinding((RelativeLayout) rootView, notificationImage,
          notificationInfo, notificationPlay, notificationTitle);
    }
    // Reached only after a failed lookup. id names that view in the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
