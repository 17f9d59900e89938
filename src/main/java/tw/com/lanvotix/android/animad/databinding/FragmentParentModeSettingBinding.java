/*
 * Holds typed references to the twenty-three required views of fragment_parent_mode_setting under
 * a ConstraintLayout root. These include three Group helpers, a Barrier, three EditText fields and
 * three ImageView fields, plus several TextViews. Inflating or binding both end in bind, which
 * finds the views one by one in a fixed order and builds the object only if every one is present.
 * The private constructor then stores them without further checks, and getRoot exposes the root.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentParentModeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that positions itself at the edge of the views it
   * references. It is bound like any other view, so removing it from the layout makes bind throw
   * just as removing a visible view would.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final CheckBox disableCheckBox;

  @NonNull
  public final TextView disableDescriptionText;

  /**
   * Group is a ConstraintLayout helper: setting its visibility changes the visibility of every
   * view it references. Which views those are is set in the layout, not here.
   */
  @NonNull
  public final Group disableLayout;

  @NonNull
  public final TextView disableTitleText;

  @NonNull
  public final TextView errorText;

  /**
   * Also a Group, so its visibility applies to the views the layout assigns to it.
   */
  @NonNull
  public final Group generalLayout;

  @NonNull
  public final ImageView inputVisibilityButton;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final TextView resetButton;

  /**
   * Third Group field. A layout without it fails in bind like any missing view.
   */
  @NonNull
  public final Group resetLayout;

  @NonNull
  public final TextView resetParentCodeTitleText;

  @NonNull
  public final TextView resetPasswordErrorText;

  @NonNull
  public final EditText resetPasswordInput;

  @NonNull
  public final ImageView resetPasswordInputVisibilityButton;

  @NonNull
  public final TextView resetPasswordTitleText;

  @NonNull
  public final TextView resetPincodeErrorText;

  @NonNull
  public final EditText resetPincodeInput;

  @NonNull
  public final ImageView resetPincodeInputVisibilityButton;

  @NonNull
  public final TextView resetTitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Assignment only, in parameter order. Many parameters share the type TextView, so if bind
   * passed two of them in swapped positions, the code would still compile but the fields would
   * hold the wrong views.
   */
  private FragmentParentModeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull CheckBox disableCheckBox, @NonNull TextView disableDescriptionText,
      @NonNull Group disableLayout, @NonNull TextView disableTitleText,
      @NonNull TextView errorText, @NonNull Group generalLayout,
      @NonNull ImageView inputVisibilityButton, @NonNull EditText pinInput,
      @NonNull TextView resetButton, @NonNull Group resetLayout,
      @NonNull TextView resetParentCodeTitleText, @NonNull TextView resetPasswordErrorText,
      @NonNull EditText resetPasswordInput, @NonNull ImageView resetPasswordInputVisibilityButton,
      @NonNull TextView resetPasswordTitleText, @NonNull TextView resetPincodeErrorText,
      @NonNull EditText resetPincodeInput, @NonNull ImageView resetPincodeInputVisibilityButton,
      @NonNull TextView resetTitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.disableCheckBox = disableCheckBox;
    this.disableDescriptionText = disableDescriptionText;
    this.disableLayout = disableLayout;
    this.disableTitleText = disableTitleText;
    this.errorText = errorText;
    this.generalLayout = generalLayout;
    this.inputVisibilityButton = inputVisibilityButton;
    this.pinInput = pinInput;
    this.resetButton = resetButton;
    this.resetLayout = resetLayout;
    this.resetParentCodeTitleText = resetParentCodeTitleText;
    this.resetPasswordErrorText = resetPasswordErrorText;
    this.resetPasswordInput = resetPasswordInput;
    this.resetPasswordInputVisibilityButton = resetPasswordInputVisibilityButton;
    this.resetPasswordTitleText = resetPasswordTitleText;
    this.resetPincodeErrorText = resetPincodeErrorText;
    this.resetPincodeInput = resetPincodeInput;
    this.resetPincodeInputVisibilityButton = resetPincodeInputVisibilityButton;
    this.resetTitleText = resetTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build the root's layout params from, and the
   * caller decides where getRoot() goes.
   */
  @NonNull
  public static FragmentParentModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the tree is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_parent_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a tree missing a required id fails here after it was already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentParentModeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so a missing barrier leaves id equal to R.id.barrier when
      // the block exits, and no later view is searched.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.disable_check_box;
      CheckBox disableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (disableCheckBox == null) {
        break missingId;
      }

      id = R.id.disable_description_text;
      TextView disableDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (disableDescriptionText == null) {
        break missingId;
      }

      id = R.id.disable_layout;
      // Group is found by findChildViewById just like the other views, so a Group missing from the
      // layout is reported in the same way as a missing TextView.
      Group disableLayout = ViewBindings.findChildViewById(rootView, id);
      if (disableLayout == null) {
        break missingId;
      }

      id = R.id.disable_title_text;
      TextView disableTitleText = ViewBindings.findChildViewById(rootView, id);
      if (disableTitleText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.general_layout;
      Group generalLayout = ViewBindings.findChildViewById(rootView, id);
      if (generalLayout == null) {
        break missingId;
      }

      id = R.id.input_visibility_button;
      ImageView inputVisibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (inputVisibilityButton == null) {
        break missingId;
      }

      id = R.id.pin_input;
      EditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.reset_layout;
      Group resetLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetLayout == null) {
        break missingId;
      }

      id = R.id.reset_parent_code_title_text;
      TextView resetParentCodeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (resetParentCodeTitleText == null) {
        break missingId;
      }

      id = R.id.reset_password_error_text;
      TextView resetPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordErrorText == null) {
        break missingId;
      }

      id = R.id.reset_password_input;
      EditText resetPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordInput == null) {
        break missingId;
      }

      id = R.id.reset_password_input_visibility_button;
      ImageView resetPasswordInputVisibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordInputVisibilityButton == null) {
        break missingId;
      }

      id = R.id.reset_password_title_text;
      TextView resetPasswordTitleText = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordTitleText == null) {
        break missingId;
      }

      id = R.id.reset_pincode_error_text;
      TextView resetPincodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (resetPincodeErrorText == null) {
        break missingId;
      }

      id = R.id.reset_pincode_input;
      EditText resetPincodeInput = ViewBindings.findChildViewById(rootView, id);
      if (resetPincodeInput == null) {
        break missingId;
      }

      id = R.id.reset_pincode_input_visibility_button;
      ImageView resetPincodeInputVisibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPincodeInputVisibilityButton == null) {
        break missingId;
      }

      id = R.id.reset_title_text;
      TextView resetTitleText = ViewBindings.findChildViewById(rootView, id);
      if (resetTitleText == null) {
        break missingId;
      }

      // Checked last: a layout lacking only title_text still runs all twenty-two earlier lookups
      // before failing.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only with all twenty-three views found. The ConstraintLayout cast comes after the
      // lookups, so a wrong root type surfaces as ClassCastException, not as the missing-view
      // message.
      return new FragmentParentModeSettingBinding((ConstraintLayout) rootView, barrier, cancelButton,
          confirmButton, disableCheckBox, disableDescriptionText, disableLayout, disableTitleText,
          errorText, generalLayout, inputVisibilityButton, pinInput, resetButton, resetLayout,
          resetParentCodeTitleText, resetPasswordErrorText, resetPasswordInput,
          resetPasswordInputVisibilityButton, resetPasswordTitleText, resetPincodeErrorText,
          resetPincodeInput, resetPincodeInputVisibilityButton, resetTitleText, titleText);
    }
    // id holds the first missing view's id. Its resource name goes into the NullPointerException
    // thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
