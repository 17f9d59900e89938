/*
 * Gives typed access to the views of the ba_activity_register layout: the account, nick name and
 * year inputs, their subtitle and hint texts, an error hint and a button. inflate reads the layout
 * and passes the root to bind. bind searches for each required view in order and throws
 * NullPointerException naming the first one it cannot find. The constructor is private, so bind is
 * the only way to build an instance.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class BaActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView errorHint;

  @NonNull
  public final TextView hintYear;

  @NonNull
  public final EditText nickName;

  @NonNull
  public final TextView registerHint;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by searching its children.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subTitleNick;

  @NonNull
  public final TextView subTitleYear;

  @NonNull
  public final ImageView title;

  @NonNull
  public final EditText year;

  /**
   * Reached only from bind, once the checked lookups have succeeded.
   */
  private BaActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull Button button, @NonNull TextView errorHint, @NonNull TextView hintYear,
      @NonNull EditText nickName, @NonNull TextView registerHint, @NonNull ConstraintLayout root,
      @NonNull TextView subTitle, @NonNull TextView subTitleNick, @NonNull TextView subTitleYear,
      @NonNull ImageView title, @NonNull EditText year) {
    this.rootView = rootView;
    this.account = account;
    this.button = button;
    this.errorHint = errorHint;
    this.hintYear = hintYear;
    this.nickName = nickName;
    this.registerHint = registerHint;
    this.root = root;
    this.subTitle = subTitle;
    this.subTitleNick = subTitleNick;
    this.subTitleYear = subTitleYear;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; adding to it happens below and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ba_activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required views in order and throws NullPointerException for the first absent one.
   */
  @NonNull
  public static BaActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break jumps past the return to the error code at the end; with every checked view present,
    // the block returns the binding.
    missingId: {
      // Example: if account, button and errorHint exist but hintYear does not, id is R.id.hintYear
      // at the break, and the message names hintYear.
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.errorHint;
      TextView errorHint = ViewBindings.findChildViewById(rootView, id);
      if (errorHint == null) {
        break missingId;
      }

      id = R.id.hintYear;
      TextView hintYear = ViewBindings.findChildViewById(rootView, id);
      if (hintYear == null) {
        break missingId;
      }

      id = R.id.nickName;
      EditText nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.registerHint;
      TextView registerHint = ViewBindings.findChildViewById(rootView, id);
      if (registerHint == null) {
        break missingId;
      }

      // Casts the root itself; this throws ClassCastException if the layout root is not a
      // ConstraintLayout, but only after the six checks above have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.subTitleNick;
      TextView subTitleNick = ViewBindings.findChildViewById(rootView, id);
      if (subTitleNick == null) {
        break missingId;
      }

      id = R.id.subTitleYear;
      TextView subTitleYear = ViewBindings.findChildViewById(rootView, id);
      if (subTitleYear == null) {
        break missingId;
      }

      ImageView title = ViewBindings.findChildViewById(rootView, R.id.title);

      id = R.id.year;
      EditText year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // rootView is cast once more for the private field behind getRoot.
      return new BaActivityRegisterBinding((ConstraintLayout) rootView, account, button, errorHint,
          hintYear, nickName, registerHint, root, subTitle, subTitleNick, subTitleYear, title,
          year);
    }
    // getResourceName gives a package:id/entry string, so the exception message names the view
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
