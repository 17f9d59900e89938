/*
 * Holds typed references to the thirteen views of the layout ba_login_landscape, whose root must
 * be a ConstraintLayout. Callers either use inflate, which builds the view tree and hands its root
 * to bind, or call bind directly on a tree inflated elsewhere. bind looks up each child id in a
 * fixed order and builds an instance only once all thirteen are found. The first missing id ends
 * the lookup and is named in a NullPointerException. Every field is final and set once in the
 * private constructor, so an instance never changes which views it points to.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class BaLoginLandscapeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText ba2step;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility changes that of every
   * view it references, and the same holds for baAccountLayout.
   */
  @NonNull
  public final Group ba2stepLayout;

  @NonNull
  public final TextView ba2stepTitle;

  @NonNull
  public final Group baAccountLayout;

  /**
   * A Guideline only positions other views inside the ConstraintLayout and draws nothing itself.
   */
  @NonNull
  public final Guideline baCenterHorizontalGuideline;

  @NonNull
  public final ImageView baCloseBtn;

  @NonNull
  public final TextView baForgetPassword;

  @NonNull
  public final TextView baLogin;

  @NonNull
  public final EditText baPassword;

  @NonNull
  public final ImageView baPasswordClear;

  @NonNull
  public final TextView baTitle;

  @NonNull
  public final EditText baUserId;

  @NonNull
  public final ImageView baUserIdClear;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private BaLoginLandscapeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText ba2step,
      @NonNull Group ba2stepLayout, @NonNull TextView ba2stepTitle, @NonNull Group baAccountLayout,
      @NonNull Guideline baCenterHorizontalGuideline, @NonNull ImageView baCloseBtn,
      @NonNull TextView baForgetPassword, @NonNull TextView baLogin,
      @NonNull EditText baPassword, @NonNull ImageView baPasswordClear,
      @NonNull TextView baTitle, @NonNull EditText baUserId, @NonNull ImageView baUserIdClear) {
    this.rootView = rootView;
    this.ba2step = ba2step;
    this.ba2stepLayout = ba2stepLayout;
    this.ba2stepTitle = ba2stepTitle;
    this.baAccountLayout = baAccountLayout;
    this.baCenterHorizontalGuideline = baCenterHorizontalGuideline;
    this.baCloseBtn = baCloseBtn;
    this.baForgetPassword = baForgetPassword;
    this.baLogin = baLogin;
    this.baPassword = baPassword;
    this.baPasswordClear = baPasswordClear;
    this.baTitle = baTitle;
    this.baUserId = baUserId;
    this.baUserIdClear = baUserIdClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, cast once at construction.
    return rootView;
  }

  @NonNull
  public static BaLoginLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaLoginLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through. Passing false still lets a non-null parent supply
    // layout params for the root, and inflate then returns the new root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.ba_login_landscape, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaLoginLandscapeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it names that view.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; reaching the return
    // inside it is the only way to finish without an exception.
    missingId: {
      id = R.id.ba_2step;
      // findChildViewById searches below rootView, so the root's own id is not matched here.
      EditText ba2step = ViewBindings.findChildViewById(rootView, id);
      if (ba2step == null) {
        break missingId;
      }

      id = R.id.ba_2step_layout;
      Group ba2stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (ba2stepLayout == null) {
        break missingId;
      }

      id = R.id.ba_2step_title;
      TextView ba2stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (ba2stepTitle == null) {
        break missingId;
      }

      id = R.id.ba_account_layout;
      Group baAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (baAccountLayout == null) {
        break missingId;
      }

      id = R.id.ba_center_horizontal_guideline;
      Guideline baCenterHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (baCenterHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.ba_close_btn;
      ImageView baCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (baCloseBtn == null) {
        break missingId;
      }

      id = R.id.ba_forget_password;
      TextView baForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (baForgetPassword == null) {
        break missingId;
      }

      id = R.id.ba_login;
      TextView baLogin = ViewBindings.findChildViewById(rootView, id);
      if (baLogin == null) {
        break missingId;
      }

      id = R.id.ba_password;
      EditText baPassword = ViewBindings.findChildViewById(rootView, id);
      if (baPassword == null) {
        break missingId;
      }

      id = R.id.ba_password_clear;
      ImageView baPasswordClear = ViewBindings.findChildViewById(rootView, id);
      if (baPasswordClear == null) {
        break missingId;
      }

      id = R.id.ba_title;
      TextView baTitle = ViewBindings.findChildViewById(rootView, id);
      if (baTitle == null) {
        break missingId;
      }

      id = R.id.ba_user_id;
      EditText baUserId = ViewBindings.findChildViewById(rootView, id);
      if (baUserId == null) {
        break missingId;
      }

      id = R.id.ba_user_id_clear;
      ImageView baUserIdClear = ViewBindings.findChildViewById(rootView, id);
      if (baUserIdClear == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a ConstraintLayout, so bind must be
      // given the layout's root, not one of its children.
      return new BaLoginLandscapeBinding((ConstraintLayout) rootView, ba2step, ba2stepLayout,
          ba2stepTitle, baAccountLayout, baCenterHorizontalGuideline, baCloseBtn, baForgetPassword,
          baLogin, baPassword, baPasswordClear, baTitle, baUserId, baUserIdClear);
    }
    // Lookups run in the order written, so only the first missing id is named. If ba_password and
    // ba_title were both missing, the message would name ba_password, as a full resource name
    // ending in id/ba_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
