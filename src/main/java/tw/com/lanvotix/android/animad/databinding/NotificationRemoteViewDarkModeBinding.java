/*
 * Binds the same four views as the non-dark binding, an image, a title, an info text and a play
 * Button under a RelativeLayout root, but from the dark-mode layout resource. inflate inflates
 * detached, attaches to parent only on request, then calls bind. bind requires each of the four
 * children and throws NullPointerException naming the first missing one. Because the ids and view
 * types match the other binding, this bind accepts a root inflated from either layout.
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

public final class NotificationRemoteViewDarkModeBinding implements ViewBinding {
  /**
   * Returned by getRoot with its RelativeLayout type, so callers need no cast.
   */
  private final RelativeLayout rootView;

  public final ImageView notificationImage;

  public final TextView notificationInfo;

  public final Button notificationPlay;

  public final TextView notificationTitle;

  private NotificationRemoteViewDarkModeBinding(RelativeLayout rootView,
      ImageView notificationImage, TextView notificationInfo, Button notificationPlay,
      TextView notificationTitle) {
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

  public static NotificationRemoteViewDarkModeBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  public static NotificationRemoteViewDarkModeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the non-dark binding's inflate.
    View root = inflater.inflate(R.layout.notification_remote_view_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationRemoteViewDarkModeBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the exception names the
      // image first.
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

      return new NotificationRemoteViewDarkModeBinding((RelativeLayout) rootView, notificationImage,
          notificationInfo, notificationPlay, notificationTitle);
    }
    // id is set before each lookup, so here it names the first required view that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
