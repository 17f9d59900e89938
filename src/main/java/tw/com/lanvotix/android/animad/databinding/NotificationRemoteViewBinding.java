package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * Binding for the notification layout. It has the same four fields and ids as
 * NotificationRemoteViewDarkModeBinding, but inflates a different layout.
 */
public final class NotificationRemoteViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView notificationImage;

  public final TextView notificationInfo;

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
    return inflate(inflater, null, false);
  }

  public static NotificationRemoteViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the RelativeLayout itself. Adding to parent happens only
    // when asked, and then parent must be non-null.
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
      ImageView notificationImage = ((ImageView) ViewFinder2.find(id, rootView));
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.notification_info;
      TextView notificationInfo = ((TextView) ViewFinder2.find(id, rootView));
      if (notificationInfo == null) {
        break missingId;
      }

      id = R.id.notification_play;
      Button notificationPlay = ((Button) ViewFinder2.find(id, rootView));
      if (notificationPlay == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ((TextView) ViewFinder2.find(id, rootView));
      if (notificationTitle == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws.
      return new NotificationRemoteViewBinding((RelativeLayout) rootView, notificationImage,
          notificationInfo, notificationPlay, notificationTitle);
    }
    // Reached only after a failed lookup. id names that view, and null is returned after the
    // report.
    ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
