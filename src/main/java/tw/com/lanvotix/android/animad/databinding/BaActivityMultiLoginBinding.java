/*
 * Holds typed references to the views of the ba_activity_multi_login layout, so callers can reach
 * the account, password, two-step and email fields, the social login rows and the hint texts
 * without looking them up themselves. Either inflate overload reads the layout and hands the root
 * to bind, and bind can also be called on a root that already exists. bind looks up each required
 * view in a fixed order, records the id it is about to check, and throws as soon as one is absent.
 * Two views are allowed to be missing and stay null. Only bind calls the private constructor, so
 * any instance has passed those checks.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import tw.com.lanvotix.android.animad.R;

/**
 * Each field is final and set once by the constructor, so a binding keeps pointing at the views it
 * was built from.
 */
public final class BaActivityMultiLoginBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; the public root field is the same object because bind
   * passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final Button action;

  @NonNull
  public final ConstraintLayout appleLogin;

  @NonNull
  public final RoundedImageView appleLoginIcon;

  /**
   * Nullable because bind looks it up without the required-view check, so a layout variant without
   * this guideline still binds and leaves it null.
   */
  @Nullable
  public final Guideline centerVerticalGuideline;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView errorHint;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final ConstraintLayout googleLogin;

  @NonNull
  public final RoundedImageView googleLoginIcon;

  /**
   * Optional like centerVerticalGuideline: bind tolerates its absence and stores null.
   */
  @Nullable
  public final TextView landGuidelineText;

  @NonNull
  public final ConstraintLayout lineLogin;

  @NonNull
  public final RoundedImageView lineLoginIcon;

  @NonNull
  public final TextView login;

  @NonNull
  public final View logo;

  @NonNull
  public final ConstraintLayout msLogin;

  @NonNull
  public final RoundedImageView msLoginIcon;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordEyes;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView registerErrorHint;

  @NonNull
  public final TextView registerHint;

  @NonNull
  public final CheckBox rememberId;

  @NonNull
  public final TextView rememberIdText;

  /**
   * Not found by a child search: bind casts the root view itself, so this is the same
   * ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final ConstraintLayout socialLoginLayout;

  @NonNull
  public final EditText twoStep;

  @NonNull
  public final TextView useSocialHint;

  /**
   * Private, so instances come only from bind after the required lookups succeed; the arguments
   * are stored as given, with no further checks.
   */
  private BaActivityMultiLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText account, @NonNull Button action, @NonNull ConstraintLayout appleLogin,
      @NonNull RoundedImageView appleLoginIcon, @Nullable Guideline centerVerticalGuideline,
      @NonNull ImageView closeButton, @NonNull EditText email, @NonNull TextView errorHint,
      @NonNull View firstDivider, @NonNull TextView forgotPassword,
      @NonNull ConstraintLayout googleLogin, @NonNull RoundedImageView googleLoginIcon,
      @Nullable TextView landGuidelineText, @NonNull ConstraintLayout lineLogin,
      @NonNull RoundedImageView lineLoginIcon, @NonNull TextView login, @NonNull View logo,
      @NonNull ConstraintLayout msLogin, @NonNull RoundedImageView msLoginIcon,
      @NonNull EditText password, @NonNull ImageView passwordEyes, @NonNull TextView register,
      @NonNull TextView registerErrorHint, @NonNull TextView registerHint,
      @NonNull CheckBox rememberId, @NonNull TextView rememberIdText,
      @NonNull ConstraintLayout root, @NonNull View secondDivider,
      @NonNull ConstraintLayout socialLoginLayout, @NonNull EditText twoStep,
      @NonNull TextView useSocialHint) {
    this.rootView = rootView;
    this.account = account;
    this.action = action;
    this.appleLogin = appleLogin;
    this.appleLoginIcon = appleLoginIcon;
    this.centerVerticalGuideline = centerVerticalGuideline;
    this.closeButton = closeButton;
    this.email = email;
    this.errorHint = errorHint;
    this.firstDivider = firstDivider;
    this.forgotPassword = forgotPassword;
    this.googleLogin = googleLogin;
    this.googleLoginIcon = googleLoginIcon;
    this.landGuidelineText = landGuidelineText;
    this.lineLogin = lineLogin;
    this.lineLoginIcon = lineLoginIcon;
    this.login = login;
    this.logo = logo;
    this.msLogin = msLogin;
    this.msLoginIcon = msLoginIcon;
    this.password = password;
    this.passwordEyes = passwordEyes;
    this.register = register;
    this.registerErrorHint = registerErrorHint;
    this.registerHint = registerHint;
    this.rememberId = rememberId;
    this.rememberIdText = rememberIdText;
    this.root = root;
    this.secondDivider = secondDivider;
    this.socialLoginLayout = socialLoginLayout;
    this.twoStep = twoStep;
    this.useSocialHint = useSocialHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaActivityMultiLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot() into a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaActivityMultiLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are generated for it, but attachToRoot
    // is false so the inflater never adds the view; attaching is done once, explicitly, below.
    View root = inflater.inflate(R.layout.ba_activity_multi_login, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws
      // NullPointerException. The view is added before bind runs, so it is already in the parent
      // if bind then throws.
      parent.addView(root);
    }
    // bind treats a freshly inflated root the same as one supplied by the caller.
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and stops at the first one that is absent.
   * Throws NullPointerException naming that view only in that case.
   */
  @NonNull
  public static BaActivityMultiLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Normal flow reaches the return at the end of the block; any break skips to the code after
    // the block, which reports whichever id was assigned last.
    missingId: {
      // id is set before each required lookup so that on a break it names the view that failed.
      // Example: if account and action are found but appleLogin is not, the break leaves id equal
      // to R.id.appleLogin and no later view is searched.
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.appleLogin;
      ConstraintLayout appleLogin = ViewBindings.findChildViewById(rootView, id);
      if (appleLogin == null) {
        break missingId;
      }

      id = R.id.appleLoginIcon;
      RoundedImageView appleLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (appleLoginIcon == null) {
        break missingId;
      }

      // No id assignment and no break: a missing guideline gives null instead of an exception, and
      // id keeps its previous value, which no break can report from here.
      Guideline centerVerticalGuideline = ViewBindings.findChildViewById(rootView, R.id.center_vertical_guideline);

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.errorHint;
      TextView errorHint = ViewBindings.findChildViewById(rootView, id);
      if (errorHint == null) {
        break missingId;
      }

      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      ConstraintLayout googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.googleLoginIcon;
      RoundedImageView googleLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginIcon == null) {
        break missingId;
      }

      // Optional like the guideline: the result is stored whether it is a view or null, and it
      // never stops the binding.
      TextView landGuidelineText = ViewBindings.findChildViewById(rootView, R.id.landGuidelineText);

      id = R.id.lineLogin;
      ConstraintLayout lineLogin = ViewBindings.findChildViewById(rootView, id);
      if (lineLogin == null) {
        break missingId;
      }

      id = R.id.lineLoginIcon;
      RoundedImageView lineLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineLoginIcon == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logo;
      View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.msLogin;
      ConstraintLayout msLogin = ViewBindings.findChildViewById(rootView, id);
      if (msLogin == null) {
        break missingId;
      }

      id = R.id.msLoginIcon;
      RoundedImageView msLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (msLoginIcon == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordEyes;
      ImageView passwordEyes = ViewBindings.findChildViewById(rootView, id);
      if (passwordEyes == null) {
        break missingId;
      }

      id = R.id.register;
      TextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.registerErrorHint;
      TextView registerErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (registerErrorHint == null) {
        break missingId;
      }

      id = R.id.registerHint;
      TextView registerHint = ViewBindings.findChildViewById(rootView, id);
      if (registerHint == null) {
        break missingId;
      }

      id = R.id.rememberId;
      CheckBox rememberId = ViewBindings.findChildViewById(rootView, id);
      if (rememberId == null) {
        break missingId;
      }

      id = R.id.rememberIdText;
      TextView rememberIdText = ViewBindings.findChildViewById(rootView, id);
      if (rememberIdText == null) {
        break missingId;
      }

      // The root is the passed view itself, not a child; the cast throws ClassCastException if it
      // is not a ConstraintLayout, and it runs only after every earlier required view was found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.socialLoginLayout;
      ConstraintLayout socialLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginLayout == null) {
        break missingId;
      }

      id = R.id.twoStep;
      EditText twoStep = ViewBindings.findChildViewById(rootView, id);
      if (twoStep == null) {
        break missingId;
      }

      id = R.id.useSocialHint;
      TextView useSocialHint = ViewBindings.findChildViewById(rootView, id);
      if (useSocialHint == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so getRoot() and root refer to one object.
      return new BaActivityMultiLoginBinding((ConstraintLayout) rootView, account, action,
          appleLogin, appleLoginIcon, centerVerticalGuideline, closeButton, email, errorHint,
          firstDivider, forgotPassword, googleLogin, googleLoginIcon, landGuidelineText, lineLogin,
          lineLoginIcon, login, logo, msLogin, msLoginIcon, password, passwordEyes, register,
          registerErrorHint, registerHint, rememberId, rememberIdText, root, secondDivider,
          socialLoginLayout, twoStep, useSocialHint);
    }
    // Turns the numeric id into its resource name, in the package:id/entry form, so the message
    // names the view, for the example above ending in id/appleLogin.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind and of both inflate overloads get this exception instead of a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
