/*
 * Gives typed access to sixteen views of the tv_fragmnet_login layout, plus its FrameLayout root.
 * inflate loads the layout unattached, optionally adds it to a parent, and hands the root to bind,
 * which searches the children by id in a fixed order. Each lookup stores its id in a shared local
 * before searching. When a lookup comes back null, the labelled block exits with that id ready for
 * the NullPointerException message. Only a complete set of children produces an instance, and its
 * fields are final.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvFragmnetLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as FrameLayout, which bind enforces with a cast only at the
   * end.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A Guideline is a View subclass, so it is found and null-checked like the widgets even though
   * it is a layout aid.
   */
  @NonNull
  public final Guideline centerHorizontalGuideline;

  @NonNull
  public final LinearLayout loginAccountLayout;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final EditText passwordView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView qrCodeCountdownTextView;

  @NonNull
  public final TextView qrCodeTextView;

  @NonNull
  public final ImageView qrCodeView;

  /**
   * A ConstraintLayout Group is bound as a plain child too. The layout must contain it, or bind
   * fails.
   */
  @NonNull
  public final Group separateLine;

  /**
   * Declared as plain View, so bind stores the lookup result with no cast and accepts any view
   * class carrying this id. The same holds for separateLineTop.
   */
  @NonNull
  public final View separateLineBottom;

  @NonNull
  public final TextView separateLineText;

  @NonNull
  public final View separateLineTop;

  @NonNull
  public final EditText twoStepEditText;

  @NonNull
  public final LinearLayout twoStepLayout;

  @NonNull
  public final EditText userIdView;

  /**
   * Private, so instances come only from bind, after all sixteen lookups have returned non-null
   * views.
   */
  private TvFragmnetLoginBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline centerHorizontalGuideline, @NonNull LinearLayout loginAccountLayout,
      @NonNull TextView loginButton, @NonNull ImageView logoView, @NonNull EditText passwordView,
      @NonNull ProgressBar progressView, @NonNull TextView qrCodeCountdownTextView,
      @NonNull TextView qrCodeTextView, @NonNull ImageView qrCodeView, @NonNull Group separateLine,
      @NonNull View separateLineBottom, @NonNull TextView separateLineText,
      @NonNull View separateLineTop, @NonNull EditText twoStepEditText,
      @NonNull LinearLayout twoStepLayout, @NonNull EditText userIdView) {
    this.rootView = rootView;
    this.centerHorizontalGuideline = centerHorizontalGuideline;
    this.loginAccountLayout = loginAccountLayout;
    this.loginButton = loginButton;
    this.logoView = logoView;
    this.passwordView = passwordView;
    this.progressView = progressView;
    this.qrCodeCountdownTextView = qrCodeCountdownTextView;
    this.qrCodeTextView = qrCodeTextView;
    this.qrCodeView = qrCodeView;
    this.separateLine = separateLine;
    this.separateLineBottom = separateLineBottom;
    this.separateLineText = separateLineText;
    this.separateLineTop = separateLineTop;
    this.twoStepEditText = twoStepEditText;
    this.twoStepLayout = twoStepLayout;
    this.userIdView = userIdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvFragmnetLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvFragmnetLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams, and addView below does the attach. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tv_fragmnet_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvFragmnetLoginBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set in "id".
    int id;
    // The search follows the order of the statements below, not the on-screen layout. The first
    // missing id in this order is the one reported.
    missingId: {
      id = R.id.center_horizontal_guideline;
      // findChildViewById looks beneath rootView, and its result is cast straight to the field
      // type. A view of the wrong class under this id therefore throws ClassCastException rather
      // than the missing-view error.
      Guideline centerHorizontalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (centerHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.login_account_layout;
      LinearLayout loginAccountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginAccountLayout == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logo_view;
      ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.password_view;
      EditText passwordView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.qr_code_countdown_text_view;
      TextView qrCodeCountdownTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeCountdownTextView == null) {
        break missingId;
      }

      id = R.id.qr_code_text_view;
      TextView qrCodeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTextView == null) {
        break missingId;
      }

      id = R.id.qr_code_view;
      ImageView qrCodeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.separate_line;
      // The Group lookup works like the rest: a missing Group stops the search here and leaves
      // R.id.separate_line in id.
      Group separateLine = (Group) ViewBindings.findChildViewById(rootView, id);
      if (separateLine == null) {
        break missingId;
      }

      id = R.id.separate_line_bottom;
      // No cast is needed, since the field type is View, which is the type findChildViewById
      // returns.
      View separateLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (separateLineBottom == null) {
        break missingId;
      }

      id = R.id.separate_line_text;
      TextView separateLineText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (separateLineText == null) {
        break missingId;
      }

      id = R.id.separate_line_top;
      View separateLineTop = ViewBindings.findChildViewById(rootView, id);
      if (separateLineTop == null) {
        break missingId;
      }

      id = R.id.two_step_edit_text;
      EditText twoStepEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (twoStepEditText == null) {
        break missingId;
      }

      id = R.id.two_step_layout;
      LinearLayout twoStepLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (twoStepLayout == null) {
        break missingId;
      }

      id = R.id.user_id_view;
      // This is the last lookup, and only its success lets control reach the return. A layout
      // lacking only user_id_view still fails.
      EditText userIdView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (userIdView == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after every child is found. A root of another type
      // throws ClassCastException instead of the missing-view NullPointerException.
      return new TvFragmnetLoginBinding((FrameLayout) rootView, centerHorizontalGuideline,
          loginAccountLayout, loginButton, logoView, passwordView, progressView,
          qrCodeCountdownTextView, qrCodeTextView, qrCodeView, separateLine, separateLineBottom,
          separateLineText, separateLineTop, twoStepEditText, twoStepLayout, userIdView);
    }
    // Resolves the id to a name of the form package:id/entry. If password_view were absent, id
    // would still hold R.id.password_view and the message would end in id/password_view.
    // progress_view and the ids after it would not be searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
