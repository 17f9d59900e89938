/*
 * Binds the menu_item_inbox layout, whose root is a LinearLayout, to a badge ImageView and a label
 * TextView. The root itself also serves as the inboxLayout field. inflate creates the root and
 * passes it to bind. bind finds the two child views in order and throws an exception naming the
 * first one missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class MenuItemInboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView inboxBadge;

  /**
   * Always the same object as rootView, because bind assigns the root here instead of looking up a
   * child.
   */
  @NonNull
  public final LinearLayout inboxLayout;

  @NonNull
  public final TextView inboxText;

  private MenuItemInboxBinding(@NonNull LinearLayout rootView, @NonNull ImageView inboxBadge,
      @NonNull LinearLayout inboxLayout, @NonNull TextView inboxText) {
    this.rootView = rootView;
    this.inboxBadge = inboxBadge;
    this.inboxLayout = inboxLayout;
    this.inboxText = inboxText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.menu_item_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemInboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inbox_badge;
      ImageView inboxBadge = ViewBindings.findChildViewById(rootView, id);
      if (inboxBadge == null) {
        break missingId;
      }

      // The root is taken directly, with no ID lookup and no null check. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout inboxLayout = (LinearLayout) rootView;

      id = R.id.inbox_text;
      TextView inboxText = ViewBindings.findChildViewById(rootView, id);
      if (inboxText == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once as inboxLayout.
      return new MenuItemInboxBinding((LinearLayout) rootView, inboxBadge, inboxLayout, inboxText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
