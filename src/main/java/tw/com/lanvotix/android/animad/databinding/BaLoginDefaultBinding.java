/*
 * Binds the ba_login_default layout, whose root is a FrameLayout, and exposes its user id,
 * password and two-step inputs, their container layouts, the login image and related controls.
 * inflate reads the layout and passes the root to bind. bind searches the views under that root in
 * a fixed order and throws NullPointerException with the resource name of the first required view
 * it cannot find. Layout ids use underscores and map to camel-case fields, for example ba_2step to
 * ba2step.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class BaLoginDefaultBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to FrameLayout, so the layout must use that
   * type at its root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText ba2step;

  @NonNull
  public final LinearLayout ba2stepLayout;

  @NonNull
  public final LinearLayout baAccountLayout;

  @NonNull
  public final TextView baForgetPassword;

  @NonNull
  public final ImageView baLogin;

  @NonNull
  public final EditText baPassword;

  @NonNull
  public final FrameLayout baPlayground;

  @NonNull
  public final ImageButton baRefresh;

  @NonNull
  public final TextView baSignUp;

  @NonNull
  public final EditText baUserid;

  private BaLoginDefaultBinding(@NonNull FrameLayout rootView, @NonNull EditText ba2step,
      @NonNull LinearLayout ba2stepLayout, @NonNull LinearLayout baAccountLayout,
      @NonNull TextView baForgetPassword, @NonNull ImageView baLogin, @NonNull EditText baPassword,
      @NonNull FrameLayout baPlayground, @NonNull ImageButton baRefresh,
      @NonNull TextView baSignUp, @NonNull EditText baUserid) {
    this.rootView = rootView;
    this.ba2step = ba2step;
    this.ba2stepLayout = ba2stepLayout;
    this.baAccountLayout = baAccountLayout;
    this.baForgetPassword = baForgetPassword;
    this.baLogin = baLogin;
    this.baPassword = baPassword;
    this.baPlayground = baPlayground;
    this.baRefresh = baRefresh;
    this.baSignUp = baSignUp;
    this.baUserid = baUserid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaLoginDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaLoginDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the view is added to a parent at most once; when
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ba_login_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaLoginDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // On any break, control skips the return and goes to the resource-name lookup for the current
    // id.
    missingId: {
      // The two-step input and its container are checked first; if ba_2step is missing, id stays
      // R.id.ba_2step and no other view is searched.
      id = R.id.ba_2step;
      EditText ba2step = ViewBindings.findChildViewById(rootView, id);
      if (ba2step == null) {
        break missingId;
      }

      id = R.id.ba_2step_layout;
      LinearLayout ba2stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (ba2stepLayout == null) {
        break missingId;
      }

      id = R.id.ba_account_layout;
      LinearLayout baAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (baAccountLayout == null) {
        break missingId;
      }

      TextView baForgetPassword = ViewBindings.findChildViewById(rootView, R.id.ba_forget_password);

      id = R.id.ba_login;
      ImageView baLogin = ViewBindings.findChildViewById(rootView, id);
      if (baLogin == null) {
        break missingId;
      }

      id = R.id.ba_password;
      EditText baPassword = ViewBindings.findChildViewById(rootView, id);
      if (baPassword == null) {
        break missingId;
      }

      id = R.id.ba_playground;
      FrameLayout baPlayground = ViewBindings.findChildViewById(rootView, id);
      if (baPlayground == null) {
        break missingId;
      }

      ImageButton baRefresh = ViewBindings.findChildViewById(rootView, R.id.ba_refresh);
      TextView baSignUp = ViewBindings.findChildViewById(rootView, R.id.ba_sign_up);

      id = R.id.ba_userid;
      EditText baUserid = ViewBindings.findChildViewById(rootView, id);
      if (baUserid == null) {
        break missingId;
      }

      // Casts the root itself, reached only after every checked lookup succeeded; a root of
      // another type throws ClassCastException instead of the NullPointerException below.
      return new BaLoginDefaultBinding((FrameLayout) rootView, ba2step, ba2stepLayout,
          baAccountLayout, baForgetPassword, baLogin, baPassword, baPlayground, baRefresh, baSignUp,
          baUserid);
    }
    // The name has the package:id/entry form, so a missing ba_userid is reported by its layout id
    // rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
