/*
 * Binds a ConstraintLayout layout that holds a title, three index and text TextView pairs, and two
 * Group widgets, giving callers typed references instead of repeated lookups. Both inflate
 * overloads build the view tree from R.layout.layout_iap_confirm_notice and hand it to bind. bind
 * resolves every child id in a fixed order and either returns a complete binding or throws.
 * Callers may also call bind directly on a view tree they inflated themselves. Apart from the
 * final view references, the binding holds no state.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutIapConfirmNoticeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. getRoot returns it so callers can add it to
   * a window or a parent.
   */
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group changes the visibility of every view it references, so hiding
   * confirmNotice2 or confirmNotice3 hides its whole set at once.
   */
  public final Group confirmNotice2;

  public final Group confirmNotice3;

  public final TextView confirmNoticeIndex1;

  public final TextView confirmNoticeIndex2;

  public final TextView confirmNoticeIndex3;

  public final TextView confirmNoticeText1;

  public final TextView confirmNoticeText2;

  public final TextView confirmNoticeText3;

  public final TextView confirmTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every field is
   * non-null.
   */
  private LayoutIapConfirmNoticeBinding(ConstraintLayout rootView,
      Group confirmNotice2, Group confirmNotice3,
      TextView confirmNoticeIndex1, TextView confirmNoticeIndex2,
      TextView confirmNoticeIndex3, TextView confirmNoticeText1,
      TextView confirmNoticeText2, TextView confirmNoticeText3,
      TextView confirmTitle) {
    this.rootView = rootView;
    this.confirmNotice2 = confirmNotice2;
    this.confirmNotice3 = confirmNotice3;
    this.confirmNoticeIndex1 = confirmNoticeIndex1;
    this.confirmNoticeIndex2 = confirmNoticeIndex2;
    this.confirmNoticeIndex3 = confirmNoticeIndex3;
    this.confirmNoticeText1 = confirmNoticeText1;
    this.confirmNoticeText2 = confirmNoticeText2;
    this.confirmNoticeText3 = confirmNoticeText3;
    this.confirmTitle = confirmTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutIapConfirmNoticeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is then added by hand. A non-null
   * parent still supplies layout params. If attachToParent is true, parent must be non-null or
   * addView throws NullPointerException.
   */
  public static LayoutIapConfirmNoticeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_iap_confirm_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutIapConfirmNoticeBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id holding the view that was not found
    // and control falls to the throw. Reaching the return means all nine views were found. For
    // example, if confirm_notice_2 and confirm_notice_3 resolve but confirm_notice_index_1 does
    // not, id is R.id.confirm_notice_index_1 and the message names that resource.
    missingId: {
      id = R.id.confirm_notice_2;
      Group confirmNotice2 = (Group) ViewBindings.findChildViewById(rootView, id);
      if (confirmNotice2 == null) {
        break missingId;
      }

      id = R.id.confirm_notice_3;
      Group confirmNotice3 = (Group) ViewBindings.findChildViewById(rootView, id);
      if (confirmNotice3 == null) {
        break missingId;
      }

      id = R.id.confirm_notice_index_1;
      TextView confirmNoticeIndex1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmNoticeIndex1 == null) {
        break missingId;
      }

      id = R.id.confirm_notice_index_2;
      TextView confirmNoticeIndex2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmNoticeIndex2 == null) {
        break missingId;
      }

      id = R.id.confirm_notice_index_3;
      TextView confirmNoticeIndex3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmNoticeIndex3 == null) {
        break missingId;
      }

      id = R.id.confirm_notice_text_1;
      TextView confirmNoticeText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmNoticeText1 == null) {
        break missingId;
      }

      id = R.id.confirm_notice_text_2;
      TextView confirmNoticeText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmNoticeText2 == null) {
        break missingId;
      }

      id = R.id.confirm_notice_text_3;
      TextView confirmNoticeText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmNoticeText3 == null) {
        break missingId;
      }

      id = R.id.confirm_title;
      TextView confirmTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, for example when
      // bind is handed a view from another layout.
      return new LayoutIapConfirmNoticeBinding((ConstraintLayout) rootView, confirmNotice2,
          confirmNotice3, confirmNoticeIndex1, confirmNoticeIndex2, confirmNoticeIndex3,
          confirmNoticeText1, confirmNoticeText2, confirmNoticeText3, confirmTitle);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
