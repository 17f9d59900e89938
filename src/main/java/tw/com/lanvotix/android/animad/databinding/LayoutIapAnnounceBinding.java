/*
 * Binds R.layout.layout_iap_announce, whose root is a LinearLayout: bind finds a CheckBox and a
 * message TextView by ID, and getRoot returns that root.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutIapAnnounceBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox confirmView;

  @NonNull
  public final TextView messageView;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private LayoutIapAnnounceBinding(LinearLayout rootView, @NonNull CheckBox confirmView,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.confirmView = confirmView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIapAnnounceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIapAnnounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_iap_announce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIapAnnounceBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the error report below when its view is missing.
    int id;
    missingId: {
      // Looked up first, so confirm_view is the ID reported when both views are absent.
      id = R.id.confirm_view;
      CheckBox confirmView = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutIapAnnounceBinding((LinearLayout) rootView, confirmView, messageView);
    }
    // Reached only from a break, when id names the missing view.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
