/*
 * Holds typed references to the views of the tv_fragment_parent_mode_verify layout: a PIN entry
 * with error text, reset fields for a PIN code and a password, a disable checkbox, buttons and
 * titles. Three ConstraintLayout Group helpers and one Barrier are bound like ordinary views
 * alongside them. Either inflate method creates the view tree and hands its root to bind, which
 * checks 23 child ids in order and builds the object, or throws naming the first id that is
 * absent. Because only bind calls the private constructor, every field of a returned instance is
 * non-null.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvFragmentParentModeVerifyBinding implements ViewBinding {
    /**
     * The ConstraintLayout at the top of the layout, exposed through getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Barrier takes its position from the views it references; it is bound here
     * like any other child and must exist.
     */
    public final Barrier barrier;

    public final TextView cancelButton;

    public final TextView confirmButton;

    public final CheckBox disableCheckBox;

    public final TextView disableDescriptionText;

    /**
     * A ConstraintLayout Group applies its visibility to the views it references; disableLayout,
     * generalLayout and resetLayout are the three Groups bound here.
     */
    public final Group disableLayout;

    public final TextView disableTitleText;

    public final TextView errorText;

    public final Group generalLayout;

    /**
     * Three ImageViews are bound under visibility-button ids, one beside each of the three
     * EditText inputs.
     */
    public final ImageView inputVisibilityButton;

    /**
     * An EditText, so callers can read the typed PIN from it directly.
     */
    public final EditText pinInput;

    public final TextView resetButton;

    public final Group resetLayout;

    public final TextView resetParentCodeTitleText;

    public final TextView resetPasswordErrorText;

    public final EditText resetPasswordInput;

    public final ImageView resetPasswordInputVisibilityButton;

    public final TextView resetPasswordTitleText;

    public final TextView resetPincodeErrorText;

    public final EditText resetPincodeInput;

    public final ImageView resetPincodeInputVisibilityButton;

    public final TextView resetTitleText;

    public final TextView titleText;

    /**
     * Private; reached only from bind after all 23 lookups succeed, so the root and every view
     * field are set.
     */
    private TvFragmentParentModeVerifyBinding(ConstraintLayout rootView, Barrier barrier,
            TextView cancelButton, TextView confirmButton, CheckBox disableCheckBox,
            TextView disableDescriptionText, Group disableLayout, TextView disableTitleText,
            TextView errorText, Group generalLayout, ImageView inputVisibilityButton,
            EditText pinInput, TextView resetButton, Group resetLayout,
            TextView resetParentCodeTitleText, TextView resetPasswordErrorText,
            EditText resetPasswordInput, ImageView resetPasswordInputVisibilityButton,
            TextView resetPasswordTitleText, TextView resetPincodeErrorText,
            EditText resetPincodeInput, ImageView resetPincodeInputVisibilityButton,
            TextView resetTitleText, TextView titleText) {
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

    /**
     * Returns the ConstraintLayout type, so callers need no cast to use the root as one.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the layout is inflated detached and its root layout parameters are
     * not resolved against a container.
     */
    public static TvFragmentParentModeVerifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TvFragmentParentModeVerifyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the return value is the layout's root and not the parent;
        // the addView below does the attaching, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.tv_fragment_parent_mode_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree contains all 23 ids, whether from inflate here or from a
     * layout inflated elsewhere.
     */
    public static TvFragmentParentModeVerifyBinding bind(View rootView) {
        int id;
        // The id variable is set before every lookup, so a break leaves the failing id in it.
        // Checks run in alphabetical id order and stop at the first missing view: if reset_layout
        // and title_text were both absent, reset_layout would be reported.
        missingId: {
            id = R.id.barrier;
            // A Barrier is a view inside the ConstraintLayout, so it is found by id like the rest;
            // a child of another type under this id would throw ClassCastException.
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.disable_check_box;
            CheckBox disableCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (disableCheckBox == null) {
                break missingId;
            }

            id = R.id.disable_description_text;
            TextView disableDescriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (disableDescriptionText == null) {
                break missingId;
            }

            id = R.id.disable_layout;
            // Group helpers are found by id like ordinary children; removing one from the layout
            // makes bind throw here.
            Group disableLayout = (Group) ViewBindings.findChildViewById(rootView, id);
            if (disableLayout == null) {
                break missingId;
            }

            id = R.id.disable_title_text;
            TextView disableTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (disableTitleText == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.general_layout;
            Group generalLayout = (Group) ViewBindings.findChildViewById(rootView, id);
            if (generalLayout == null) {
                break missingId;
            }

            id = R.id.input_visibility_button;
            ImageView inputVisibilityButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (inputVisibilityButton == null) {
                break missingId;
            }

            id = R.id.pin_input;
            // The PIN field is checked after the three Groups and the visibility button that
            // precede it alphabetically.
            EditText pinInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (pinInput == null) {
                break missingId;
            }

            id = R.id.reset_button;
            TextView resetButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.reset_layout;
            Group resetLayout = (Group) ViewBindings.findChildViewById(rootView, id);
            if (resetLayout == null) {
                break missingId;
            }

            id = R.id.reset_parent_code_title_text;
            TextView resetParentCodeTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resetParentCodeTitleText == null) {
                break missingId;
            }

            id = R.id.reset_password_error_text;
            TextView resetPasswordErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordErrorText == null) {
                break missingId;
            }

            id = R.id.reset_password_input;
            EditText resetPasswordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordInput == null) {
                break missingId;
            }

            id = R.id.reset_password_input_visibility_button;
            ImageView resetPasswordInputVisibilityButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordInputVisibilityButton == null) {
                break missingId;
            }

            id = R.id.reset_password_title_text;
            TextView resetPasswordTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordTitleText == null) {
                break missingId;
            }

            id = R.id.reset_pincode_error_text;
            TextView resetPincodeErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resetPincodeErrorText == null) {
                break missingId;
            }

            id = R.id.reset_pincode_input;
            EditText resetPincodeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (resetPincodeInput == null) {
                break missingId;
            }

            id = R.id.reset_pincode_input_visibility_button;
            ImageView resetPincodeInputVisibilityButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (resetPincodeInputVisibilityButton == null) {
                break missingId;
            }

            id = R.id.reset_title_text;
            TextView resetTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resetTitleText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a root that is not a
            // ConstraintLayout throws ClassCastException only when all 23 ids are present.
            return new TvFragmentParentModeVerifyBinding((ConstraintLayout) rootView, barrier, cancelButton, confirmButton, disableCheckBox, disableDescriptionText, disableLayout, disableTitleText, errorText, generalLayout, inputVisibilityButton, pinInput, resetButton, resetLayout, resetParentCodeTitleText, resetPasswordErrorText, resetPasswordInput, resetPasswordInputVisibilityButton, resetPasswordTitleText, resetPincodeErrorText, resetPincodeInput, resetPincodeInputVisibilityButton, resetTitleText, titleText);
        }
        // This is reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the package-qualified entry, so a missing PIN field produces a
        // message ending in ":id/pin_input".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
