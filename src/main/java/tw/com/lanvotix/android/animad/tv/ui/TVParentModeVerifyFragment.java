/*
 * Runs the TV pin dialog for parent mode, switching one view between three layouts tracked in
 * layoutState. In setup, the user chooses a first 4-digit pin and enables parent mode. In verify,
 * the pin disables parent mode or, outside TVAnimadActivity, unlocks the current video. In reset,
 * the user enters the account password and a new pin. The confirm button routes through
 * verifyInput to the matching MemberViewModel call, and each asynchronous result either shows an
 * error inside the layout or posts an Event on the default EventBus and dismisses. Back and
 * outside touch cannot close it, and every dismissal posts the update event that
 * TVParentModeSettingFragment waits for.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.TvFragmentParentModeVerifyBinding;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class TVParentModeVerifyFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Message passed on the EventBus between this dialog and the screens that open it; subscribers
     * match on id with equals.
     */
    public static class Event {
        /**
         * Posted by quit when the user cancels from the setup or verify layout.
         */
        public static final String EVENT_PARENT_MODE_VERIFY_CANCELED = "animad.event.PARENT_MODE_VERIFY_CANCELED";

        /**
         * Posted after a successful enable and again on every dismissal.
         */
        public static final String EVENT_UPDATE_PARENT_MODE_ENABLED = "animad.event.UPDATE_PARENT_MODE_ENABLED";

        /**
         * Posted after a correct pin for the video, after a successful disable, or after a
         * successful reset outside TVAnimadActivity.
         */
        public static final String EVENT_PARENT_MODE_PINCODE_VERIFIED = "animad.event.PARENT_MODE_PINCODE_VERIFIED";

        public Bundle bundle;

        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    /**
     * Dialog width in dp, converted to pixels in onStart.
     */
    private static final int MOBILE_DIALOG_WIDTH = 320;

    /**
     * Exact pin length required in setup, verify and reset; for example, "123" or "12345" is
     * rejected before any view model call.
     */
    private static final int PARENT_CODE_REQUIRED_LENGTH = 4;

    public static final String TAG = "TVParentModeVerifyFragment";

    private static final int LAYOUT_STATE_SETUP = 0;

    private static final int LAYOUT_STATE_VERIFY = 1;

    private static final int LAYOUT_STATE_RESET = 2;

    private MemberViewModel memberViewModel;

    private VideoViewModel videoViewModel;

    private TvFragmentParentModeVerifyBinding viewBinding;

    /**
     * Holds one of the three LAYOUT_STATE values. updatePinLockLayout, quit, verifyInput and
     * verifyPincode read it to decide what to show and which call to make.
     */
    private int layoutState;

    private void disableParentMode(String parentCode) {
        memberViewModel.disableParentModeEnabled(parentCode, this::onDisableParentModeResult);
    }

    private void enableParentMode(String parentCode) {
        memberViewModel.enableParentModeEnabled(parentCode, this::onEnableParentModeResult);
    }

    /**
     * On success, posts pin verified and closes. On failure, the dialog stays open with the
     * message shown and the pin field cleared for another try.
     */
    private void onDisableParentModeResult(boolean success, Object result) {
        if (success) {
            ToastCompat.makeText(getActivity(), R.string.parent_mode_disabled, Toast.LENGTH_SHORT)
                    .show();
            notifyParentModePincodeVerified();
            dismiss();
        } else {
            if (result instanceof Bundle) {
                Bundle bundle = (Bundle) result;
                String message = bundle.getString("message", "");
                viewBinding.errorText.setVisibility(View.VISIBLE);
                viewBinding.errorText.setText(message);
                viewBinding.pinInput.setText("");
            }
        }
    }

    /**
     * Handles the result of enabling from the setup layout. Code 1001 redraws the setup layout to
     * ask for a pin. Other failures show a toast only when a message is present, and the dialog
     * stays open.
     */
    private void onEnableParentModeResult(boolean success, Object result) {
        if (success) {
            notifyParentModeEnabledUpdate();

            ToastCompat.makeText(getActivity(), R.string.parent_mode_enabled, Toast.LENGTH_SHORT)
                    .show();

            dismiss();
        } else {
            if (result instanceof Bundle) {
                Bundle bundle = (Bundle) result;
                int errorCode = bundle.getInt("code", 0);

                // 1001: no parent pin code has been set yet
                if (1001 == errorCode) {
                    layoutState = LAYOUT_STATE_SETUP;
                    updatePinLockLayout();
                } else {
                    String message = bundle.getString("message", "");
                    if (!message.isEmpty()) {
                        ToastCompat.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Handles the pin check for the current video: success posts pin verified and closes, and
     * failure shows the message and clears the pin.
     */
    private void onVerifyPincodeResult(boolean success, Object result) {
        if (success) {
            notifyParentModePincodeVerified();
            dismiss();
        } else {
            if (result instanceof Bundle) {
                Bundle bundle = (Bundle) result;
                String message = bundle.getString("message");
                viewBinding.errorText.setVisibility(View.VISIBLE);
                viewBinding.errorText.setText(message);
                viewBinding.pinInput.setText("");
            }
        }
    }

    /**
     * Handles the result of a reset. pincode is the new pin captured by the lambda in
     * verifyPassword. In TVAnimadActivity, a successful reset goes straight on to disabling with
     * that pin, and the disable result then closes the dialog; elsewhere the reset alone counts as
     * verified.
     */
    private void onVerifyPasswordResult(String pincode, boolean success, Object result) {
        if (success) {
            if (getActivity() instanceof TVAnimadActivity) {
                disableParentMode(pincode);
            } else {
                notifyParentModePincodeVerified();
                dismiss();
            }
        } else {
            if (result instanceof Bundle) {
                Bundle bundle = (Bundle) result;
                String message = bundle.getString("message", "");
                // Errors here go to the reset layout's password field, not to the general pin
                // field.
                viewBinding.resetPasswordErrorText.setVisibility(View.VISIBLE);
                viewBinding.resetPasswordErrorText.setText(message);
                viewBinding.resetPasswordInput.setText("");
            }
        }
    }

    public static TVParentModeVerifyFragment newInstance() {
        return new TVParentModeVerifyFragment();
    }

    private void notifyParentModeEnabledUpdate() {
        TVParentModeVerifyFragment.Event event = new TVParentModeVerifyFragment.Event(Event.EVENT_UPDATE_PARENT_MODE_ENABLED);
        EventBus.getDefault().post(event);
    }

    private void notifyParentModePincodeVerified() {
        TVParentModeVerifyFragment.Event event = new TVParentModeVerifyFragment.Event(Event.EVENT_PARENT_MODE_PINCODE_VERIFIED);
        EventBus.getDefault().post(event);
    }

    private void notifyParentModeVerifyCanceled() {
        TVParentModeVerifyFragment.Event event = new TVParentModeVerifyFragment.Event(Event.EVENT_PARENT_MODE_VERIFY_CANCELED);
        EventBus.getDefault().post(event);
    }

    /**
     * Cancel in the reset layout steps back to the verify layout instead of closing. In setup or
     * verify, it posts the cancel event and dismisses, and onDismiss then posts the update event
     * as well.
     */
    private void quit() {
        if (LAYOUT_STATE_RESET == layoutState) {
            layoutState = LAYOUT_STATE_VERIFY;
            updatePinLockLayout();
            return;
        }

        notifyParentModeVerifyCanceled();
        dismiss();
    }

    /**
     * User forget the parent mode pin code, switch to reset layout
     */
    private void resetPincode() {
        layoutState = LAYOUT_STATE_RESET;
        updatePinLockLayout();
    }

    /**
     * Add view listeners here
     */
    private void setListeners() {
        viewBinding.inputVisibilityButton.setOnClickListener(this);
        viewBinding.resetPasswordInputVisibilityButton.setOnClickListener(this);
        viewBinding.resetPincodeInputVisibilityButton.setOnClickListener(this);
        viewBinding.cancelButton.setOnClickListener(this);
        viewBinding.resetButton.setOnClickListener(this);
        viewBinding.confirmButton.setOnClickListener(this);
    }

    /**
     * Shows only the reset section and empties both of its inputs and error texts, so nothing
     * carries over from an earlier attempt. Both eye icons return to the default image, and the
     * reset button and general error are hidden.
     */
    private void setPinLockResetLayout() {
        viewBinding.generalLayout.setVisibility(View.GONE);
        viewBinding.resetLayout.setVisibility(View.VISIBLE);
        viewBinding.disableLayout.setVisibility(View.GONE);

        viewBinding.titleText.setText(R.string.parent_mode_title_reset);

        viewBinding.resetPasswordErrorText.setVisibility(View.GONE);

        viewBinding.resetPasswordInput.setText("");

        viewBinding.resetPasswordErrorText.setVisibility(View.GONE);
        viewBinding.resetPasswordErrorText.setText("");

        viewBinding.resetPasswordInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);

        viewBinding.resetPincodeErrorText.setVisibility(View.GONE);

        viewBinding.resetPincodeInput.setText("");

        viewBinding.resetPincodeErrorText.setVisibility(View.GONE);
        viewBinding.resetPincodeErrorText.setText("");

        viewBinding.resetPincodeInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);

        viewBinding.errorText.setVisibility(View.GONE);
        viewBinding.resetButton.setVisibility(View.GONE);
    }

    /**
     * Shows the general section without the disable option or the reset button, titled for
     * enabling, and clears the pin field and any earlier error.
     */
    private void setPinLockSetupLayout() {
        viewBinding.generalLayout.setVisibility(View.VISIBLE);
        viewBinding.resetLayout.setVisibility(View.GONE);
        viewBinding.disableLayout.setVisibility(View.GONE);

        viewBinding.titleText.setText(R.string.parent_mode_title_enable);

        viewBinding.resetPasswordErrorText.setVisibility(View.GONE);
        viewBinding.resetPincodeErrorText.setVisibility(View.GONE);
        viewBinding.errorText.setVisibility(View.GONE);
        viewBinding.errorText.setText("");

        viewBinding.pinInput.setText("");

        viewBinding.inputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        viewBinding.resetButton.setVisibility(View.GONE);
    }

    private void setPinLockVerifyLayout() {
        viewBinding.generalLayout.setVisibility(View.VISIBLE);
        viewBinding.resetLayout.setVisibility(View.GONE);

        // In TVAnimadActivity a confirmed pin always disables parent mode, so the disable checkbox
        // section is hidden there.
        int visibility = (getActivity() instanceof TVAnimadActivity) ? View.GONE : View.VISIBLE;
        viewBinding.disableLayout.setVisibility(visibility);

        viewBinding.titleText.setText(R.string.parent_mode_title_verify);

        viewBinding.resetPasswordErrorText.setVisibility(View.GONE);
        viewBinding.resetPincodeErrorText.setVisibility(View.GONE);
        viewBinding.errorText.setVisibility(View.GONE);
        viewBinding.errorText.setText("");

        viewBinding.pinInput.setText("");

        viewBinding.inputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        // The reset button is shown only in this layout.
        viewBinding.resetButton.setVisibility(View.VISIBLE);
    }

    /**
     * Setup pin-lock layout
     */
    private void setPinkLockView() {
        // Chooses the first layout: verify when parent mode is on, setup when it is off.
        boolean enabled = memberViewModel.isParentModeEnabled();

        layoutState = enabled ? LAYOUT_STATE_VERIFY : LAYOUT_STATE_SETUP;
        updatePinLockLayout();
    }

    /**
     * Toggles between masked and plain text. A PasswordTransformationMethod currently set means
     * the pin is hidden, so it is revealed and the eye icon switches to the off image. The cursor
     * position is saved first and restored after the swap.
     */
    private void togglePinInputVisibility() {
        int selection = viewBinding.pinInput.getSelectionEnd();
        boolean show = viewBinding.pinInput.getTransformationMethod() instanceof PasswordTransformationMethod;

        if (show) {
            viewBinding.pinInput.setTransformationMethod(new SingleLineTransformationMethod());
            viewBinding.inputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility_off);
        } else {
            viewBinding.pinInput.setTransformationMethod(new PasswordTransformationMethod());
            viewBinding.inputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        }

        viewBinding.pinInput.setSelection(selection);
    }

    /**
     * Works like togglePinInputVisibility, applied to the reset password field and its eye icon.
     */
    private void toggleResetPasswordInputVisibility() {
        int selection = viewBinding.resetPasswordInput.getSelectionEnd();
        boolean show = viewBinding.resetPasswordInput.getTransformationMethod() instanceof PasswordTransformationMethod;

        if (show) {
            viewBinding.resetPasswordInput.setTransformationMethod(new SingleLineTransformationMethod());
            viewBinding.resetPasswordInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility_off);
        } else {
            viewBinding.resetPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
            viewBinding.resetPasswordInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        }

        viewBinding.resetPasswordInput.setSelection(selection);
    }

    /**
     * Works like togglePinInputVisibility, applied to the new-pin field of the reset layout.
     */
    private void toggleResetPinInputVisibility() {
        int selection = viewBinding.resetPincodeInput.getSelectionEnd();
        boolean show = viewBinding.resetPincodeInput.getTransformationMethod() instanceof PasswordTransformationMethod;

        if (show) {
            viewBinding.resetPincodeInput.setTransformationMethod(new SingleLineTransformationMethod());
            viewBinding.resetPincodeInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility_off);
        } else {
            viewBinding.resetPincodeInput.setTransformationMethod(new PasswordTransformationMethod());
            viewBinding.resetPincodeInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        }

        viewBinding.resetPincodeInput.setSelection(selection);
    }

    /**
     * Update layout for the current layout state.
     */
    private void updatePinLockLayout() {
        // An unknown state falls through and leaves the current layout unchanged.
        switch (layoutState) {
            case LAYOUT_STATE_SETUP:
                setPinLockSetupLayout();
                break;
            case LAYOUT_STATE_VERIFY:
                setPinLockVerifyLayout();
                break;
            case LAYOUT_STATE_RESET:
                setPinLockResetLayout();
                break;
            default:
                break;
        }
    }

    private void verifyInput() {
        if (LAYOUT_STATE_RESET == layoutState) {
            // The password is trimmed of surrounding spaces, but pins are taken as typed, so any
            // spaces count toward the required length.
            String password = viewBinding.resetPasswordInput.getText().toString().trim();
            String pincode = viewBinding.resetPincodeInput.getText().toString();

            verifyPassword(password, pincode);
        } else {
            String pincode = viewBinding.pinInput.getText().toString();
            verifyPincode(pincode);
        }
    }

    private void verifyPassword(String password, String pincode) {
        // If either field is empty, it returns with no message and no call.
        if (password.isEmpty() || pincode.isEmpty()) {
            return;
        }

        // This is the length of the reset pin field, which equals pincode.length() because the pin
        // is not trimmed; for example, a 3-digit pin shows the length error and clears the field.
        int length = viewBinding.resetPincodeInput.length();
        if (PARENT_CODE_REQUIRED_LENGTH != length) {
            viewBinding.resetPincodeErrorText.setVisibility(View.VISIBLE);
            viewBinding.resetPincodeErrorText.setText(R.string.parent_mode_verify_length_error);
            viewBinding.resetPincodeInput.setText("");
            return;
        }

        viewBinding.resetPasswordErrorText.setVisibility(View.GONE);
        viewBinding.resetPasswordErrorText.setText("");
        viewBinding.resetPincodeErrorText.setVisibility(View.GONE);
        viewBinding.resetPincodeErrorText.setText("");

        // The lambda captures pincode so onVerifyPasswordResult can reuse it for disabling.
        memberViewModel.resetParentModePincode(password, pincode,
                (success, result) -> onVerifyPasswordResult(pincode, success, result));
    }

    private void verifyPincode(String pincode) {
        int length = pincode.length();
        if (PARENT_CODE_REQUIRED_LENGTH != length) {
            viewBinding.errorText.setVisibility(View.VISIBLE);
            viewBinding.errorText.setText(R.string.parent_mode_verify_length_error);
            viewBinding.pinInput.setText("");

            return;
        }

        viewBinding.errorText.setVisibility(View.GONE);
        viewBinding.errorText.setText("");

        // Setup sends the new pin to enable parent mode, and verify chooses between disabling and
        // unlocking; the reset state never reaches here because verifyInput sends it to
        // verifyPassword.
        if (LAYOUT_STATE_SETUP == layoutState) {
            enableParentMode(pincode);
        } else if (LAYOUT_STATE_VERIFY == layoutState) {
            if (getActivity() instanceof TVAnimadActivity) {
                disableParentMode(pincode); // Disable parent mode.
                return;
            }

            boolean disableMode = viewBinding.disableCheckBox.isChecked();

            if (disableMode) {
                disableParentMode(pincode); // Disable parent mode.
            } else {
                // The pin check is tied to the serial number of the video currently held by
                // VideoViewModel.
                long video = videoViewModel.getVideoData().sn;
                memberViewModel.verifyParentModePincode(video, pincode, this::onVerifyPincodeResult);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.TVAlertDialogTheme;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dispatched by view id; setListeners registers this handler on all six
        // buttons.
        if (id == R.id.cancel_button) {
            quit();
        } else if (id == R.id.reset_button) {
            resetPincode();
        } else if (id == R.id.confirm_button) {
            verifyInput();
        } else if (id == R.id.input_visibility_button) {
            togglePinInputVisibility();
        } else if (id == R.id.reset_password_input_visibility_button) {
            toggleResetPasswordInputVisibility();
        } else if (id == R.id.reset_pincode_input_visibility_button) {
            toggleResetPinInputVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = getTheme();
        setStyle(style, theme);

        setCancelable(false);

        // Both view models are scoped to the activity, so this dialog shares member and video
        // state with the screen that opened it.
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        memberViewModel = provider.get(MemberViewModel.class);
        videoViewModel = provider.get(VideoViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = TvFragmentParentModeVerifyBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Posted on every dismissal, including cancel, so the settings fragment always reads the
        // state again and closes; a successful enable therefore posts it twice.
        notifyParentModeEnabledUpdate();
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is set once the dialog's window exists, and the 320 dp value is converted to
        // pixels.
        getDialog().getWindow().getAttributes().width = Static.dp2px(getContext(), MOBILE_DIALOG_WIDTH);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_corner_background_drawable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Picks the first layout from the current parent mode state, then wires the buttons.
        setPinkLockView();
        setListeners();
    }

}
