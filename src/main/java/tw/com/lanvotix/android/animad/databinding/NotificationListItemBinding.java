/*
 * Binds the views of a list row layout whose root is a ConstraintLayout: an action icon, date and
 * message texts, a shaped image, a notification icon and a divider. inflate builds the row
 * detached, adds it to parent only when attachToParent is true, and passes the root to bind. bind
 * fetches the six children in a fixed order and throws NullPointerException naming the first one
 * it cannot find. As a result, a layout change that drops or renames any of them fails on the
 * first bind.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;

public final class NotificationListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView actionButton;

  public final TextView dateView;

  public final ShapeableImageView imageView;

  /**
   * Kept as a plain View, because only its presence is checked and no subtype is assumed.
   */
  public final View itemDivider;

  public final TextView messageView;

  public final ImageView notificationIcon;

  private NotificationListItemBinding(ConstraintLayout rootView, ImageView actionButton,
      TextView dateView, ShapeableImageView imageView, View itemDivider, TextView messageView,
      ImageView notificationIcon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dateView = dateView;
    this.imageView = imageView;
    this.itemDivider = itemDivider;
    this.messageView = messageView;
    this.notificationIcon = notificationIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationListItemBinding inflate(LayoutInflater inflater) {
    // Convenience form that passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  public static NotificationListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationListItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.action_button;
      ImageView actionButton = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (dateView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = ((ShapeableImageView) ViewBindings.findChildViewById(rootView, id));
      if (imageView == null) {
        break missingId;
      }

      id = R.id.item_divider;
      // No cast here, unlike the other lookups, since the field's type is View.
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (messageView == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (notificationIcon == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. Otherwise
      // ClassCastException is thrown after all the lookups have passed.
      return new NotificationListItemBinding((ConstraintLayout) rootView, actionButton, dateView,
          imageView, itemDivider, messageView, notificationIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
