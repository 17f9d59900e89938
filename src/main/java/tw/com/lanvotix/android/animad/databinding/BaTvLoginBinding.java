/*
 * Binds the ba_tv_login layout's views to typed fields so callers reach each widget without
 * repeated lookups. Both inflate methods build the view tree and pass it to bind. bind looks up
 * eight child views by ID and builds the binding only when it finds all of them. Otherwise it
 * throws, naming the first missing ID.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class BaTvLoginBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot. It is private, while the child views are public
   * final fields set once in the constructor.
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
  public final TextView baLogin;

  @NonNull
  public final ImageView baLogoView;

  @NonNull
  public final EditText baPassword;

  @NonNull
  public final ProgressBar baProgress;

  @NonNull
  public final EditText baUserid;

  private BaTvLoginBinding(@NonNull FrameLayout rootView, @NonNull EditText ba2step,
      @NonNull LinearLayout ba2stepLayout, @NonNull LinearLayout baAccountLayout,
      @NonNull TextView baLogin, @NonNull ImageView baLogoView, @NonNull EditText baPassword,
      @NonNull ProgressBar baProgress, @NonNull EditText baUserid) {
    this.rootView = rootView;
    this.ba2step = ba2step;
    this.ba2stepLayout = ba2stepLayout;
    this.baAccountLayout = baAccountLayout;
    this.baLogin = baLogin;
    this.baLogoView = baLogoView;
    this.baPassword = baPassword;
    this.baProgress = baProgress;
    this.baUserid = baUserid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaTvLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaTvLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false and attaches by hand below, so inflate returns the layout's own root
    // rather than the parent. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.ba_tv_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaTvLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path. id always holds the ID
    // tried last, so the message names the first view missing in lookup order. For example, if
    // ba_login is absent the search stops there and reports it, even if later views are also
    // absent.
    missingId: {
      id = R.id.ba_2step;
      EditText ba2step = rootView.findViewById(R.id.ba_2step);
      if (ba2step == null) {
        break missingId;
      }

      id = R.id.ba_2step_layout;
      LinearLayout ba2stepLayout = rootView.findViewById(R.id.ba_2step_layout);
      if (ba2stepLayout == null) {
        break missingId;
      }

      id = R.id.ba_account_layout;
      LinearLayout baAccountLayout = rootView.findViewById(R.id.ba_account_layout);
      if (baAccountLayout == null) {
        break missingId;
      }

      id = R.id.ba_login;
      TextView baLogin = rootView.findViewById(R.id.ba_login);
      if (baLogin == null) {
        break missingId;
      }

      id = R.id.ba_logo_view;
      ImageView baLogoView = rootView.findViewById(R.id.ba_logo_view);
      if (baLogoView == null) {
        break missingId;
      }

      id = R.id.ba_password;
      EditText baPassword = rootView.findViewById(R.id.ba_password);
      if (baPassword == null) {
        break missingId;
      }

      id = R.id.ba_progress;
      ProgressBar baProgress = rootView.findViewById(R.id.ba_progress);
      if (baProgress == null) {
        break missingId;
      }

      id = R.id.ba_userid;
      EditText baUserid = rootView.findViewById(R.id.ba_userid);
      if (baUserid == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new BaTvLoginBinding((FrameLayout) rootView, ba2step, ba2stepLayout, baAccountLayout,
          baLogin, baLogoView, baPassword, baProgress, baUserid);
    }
    // This turns the numeric ID into its resource name for a readable message. It is reached only
    // when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
