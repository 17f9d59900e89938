/*
 * Runs a modal PIN dialog that enables, verifies, disables or resets the parent-mode PIN through
 * MemberViewModel. A layoutState field picks one of three layouts: setup when parent mode is off,
 * verify when it is on, and reset, reached from verify with the reset button. Each confirm is
 * checked locally and then sent to MemberViewModel with a callback, which either dismisses the
 * dialog or shows the returned message. Outcomes are broadcast on the default EventBus as Event
 * objects, and every dismissal also posts an enabled-updated event.
 */
package tw.com.lanvotix.android.animad;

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

import tw.com.lanvotix.android.animad.databinding.FragmentParentModeSettingBinding;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class ParentModeSettingFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ParentModeSettingFragment.class.getSimpleName();
    
    /**
     * Payload posted on EventBus. Receivers tell outcomes apart by id, and bundle can carry extra
     * data.
     */
    public static class Event {
        public static final String EVENT_PARENT_MODE_ENABLED_UPDATED = "animad.event.PARENT_MODE_ENABLED_UPDATED";
        public static final String EVENT_PARENT_MODE_PINCODE_VERIFIED = "animad.event.PARENT_MODE_PINCODE_VERIFIED";
        public static final String EVENT_PARENT_MODE_VERIFY_CANCELED = "animad.event.PARENT_MODE_VERIFY_CANCELED";
        
        public String id;
        public Bundle bundle;
        
        public Event(String id) {
            this.id = id;
        }
    }
    
    /**
     * Both the normal PIN and the new PIN in reset must have exactly this many characters.
     */
    private static final int PARENT_CODE_REQUIRED_LENGTH = 4;
    /**
     * Dialog width in dp, converted to pixels in onStart.
     */
    private static final int MOBILE_DIALOG_WIDTH = 320;
    
    private static final int LAYOUT_STATE_SETUP = 0;
    private static final int LAYOUT_STATE_VERIFY = 1;
    private static final int LAYOUT_STATE_RESET = 2;
    
    /**
     * Holds one of the LAYOUT_STATE values. It decides which layout is visible, what confirm does
     * and what cancel does.
     */
    private int layoutState;
    
    private FragmentParentModeSettingBinding viewBinding;
    private MemberViewModel memberViewModel;
    private VideoViewModel videoViewModel;
    
    public static ParentModeSettingFragment newInstance() {
        return new ParentModeSettingFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        // Back presses and outside taps cannot close the dialog, so every exit goes through quit
        // or a result callback.
        setCancelable(false);
        // Both view models come from the activity scope and share state with the host screen.
        var viewModelProvider = new ViewModelProvider(getActivity());
        memberViewModel = viewModelProvider.get(MemberViewModel.class);
        videoViewModel = viewModelProvider.get(VideoViewModel.class);
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentParentModeSettingBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }
    
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Posted on every dismissal, after success or cancel alike, before the base class finishes
        // the dismiss.
        notifyParentModeEnabledUpdated();
        super.onDismiss(dialog);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog window exists. MOBILE_DIALOG_WIDTH dp is
        // converted to pixels for the window width.
        getDialog().getWindow().getAttributes().width = Static.dp2px(getContext(), MOBILE_DIALOG_WIDTH);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_corner_background_drawable);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picks the first layout from the current parent-mode flag, then attaches the button
        // listeners.
        setPinkLockView();
        setListeners();
    }
    
    @Override
    public void onClick(@NonNull View view) {
        var viewId = view.getId();
        if(viewId == R.id.cancel_button) {
            quit();
        } else if(viewId == R.id.reset_button) {
            resetPincode();
        } else if(viewId == R.id.confirm_button) {
            verifyInput();
        } else if(viewId == R.id.input_visibility_button) {
            togglePinInputVisibility();
        } else if(viewId == R.id.reset_password_input_visibility_button) {
            toggleResetPasswordInputVisibility();
        } else if(viewId == R.id.reset_pincode_input_visibility_button) {
            toggleResetPinInputVisibility();
        }
    }
    
    private void quit() {
        // In reset, cancel only steps back to verify, which clears the inputs. From setup or
        // verify it posts the cancel event first, so listeners get it before the enabled-updated
        // event from onDismiss.
        if(LAYOUT_STATE_RESET == layoutState) {
            layoutState = LAYOUT_STATE_VERIFY;
            updatePinLockLayout();
        } else {
            notifyParentModeVerifyCanceled();
            dismiss();
        }
    }
    
    private void resetPincode() {
        layoutState = LAYOUT_STATE_RESET;
        updatePinLockLayout();
    }
    
    private void verifyInput() {
        if(LAYOUT_STATE_RESET == layoutState) {
            // The password is trimmed but the new PIN is not, so spaces count toward the PIN
            // length.
            var password = viewBinding.resetPasswordInput.getText().toString().trim();
            var pincode = viewBinding.resetPincodeInput.getText().toString();
            verifyPassword(password, pincode);
        } else {
            var pincode = viewBinding.pinInput.getText().toString();
            verifyPincode(pincode);
        }
    }
    
    private void setListeners() {
        viewBinding.inputVisibilityButton.setOnClickListener(this);
        viewBinding.resetPasswordInputVisibilityButton.setOnClickListener(this);
        viewBinding.resetPincodeInputVisibilityButton.setOnClickListener(this);
        viewBinding.cancelButton.setOnClickListener(this);
        viewBinding.resetButton.setOnClickListener(this);
        viewBinding.confirmButton.setOnClickListener(this);
    }
    
    private void setPinkLockView() {
        // If parent mode is already on, the user must verify; if it is off, they choose a new PIN.
        layoutState = memberViewModel.isParentModeEnabled() ? LAYOUT_STATE_VERIFY : LAYOUT_STATE_SETUP;
        updatePinLockLayout();
    }
    
    private void updatePinLockLayout() {
        switch(layoutState) {
            case LAYOUT_STATE_SETUP:
                setPinLockSetupLayout();
                break;
            case LAYOUT_STATE_VERIFY:
                setPinLockVerifyLayout();
                break;
            case LAYOUT_STATE_RESET:
                setPinLockResetLayout();
                break;
        }
    }
    
    /**
     * Setup shows PIN entry without the reset button or the disable option, and clears the PIN,
     * the error and the eye icon.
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
    
    /**
     * Verify shows the disable option except in SettingActivity, where confirm always disables.
     */
    private void setPinLockVerifyLayout() {
        viewBinding.generalLayout.setVisibility(View.VISIBLE);
        viewBinding.resetLayout.setVisibility(View.GONE);
        viewBinding.disableLayout.setVisibility(getActivity() instanceof SettingActivity ? View.GONE : View.VISIBLE);
        viewBinding.titleText.setText(R.string.parent_mode_title_verify);
        viewBinding.resetPasswordErrorText.setVisibility(View.GONE);
        viewBinding.resetPincodeErrorText.setVisibility(View.GONE);
        viewBinding.errorText.setVisibility(View.GONE);
        viewBinding.errorText.setText("");
        viewBinding.pinInput.setText("");
        viewBinding.inputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        viewBinding.resetButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reset hides the PIN layout and clears both reset inputs, their errors and their eye icons.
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
    
    private void verifyPincode(String pincode) {
        // Check input pin length
        if (pincode.length() != PARENT_CODE_REQUIRED_LENGTH) {
            // Example: "123" has length 3, so the error shows and the field is cleared with no
            // request sent.
            viewBinding.errorText.setVisibility(View.VISIBLE);
            viewBinding.errorText.setText(R.string.parent_mode_verify_length_error);
            viewBinding.pinInput.setText("");
            return;
        } else {
            viewBinding.errorText.setVisibility(View.GONE);
            viewBinding.errorText.setText("");
        }
        // The reset state never reaches here, because verifyInput routes reset to verifyPassword.
        if(LAYOUT_STATE_SETUP == layoutState) {
            enableParentMode(pincode);
        } else if(LAYOUT_STATE_VERIFY == layoutState) {
            if(getActivity() instanceof SettingActivity) {  // disable instead of verify
                disableParentMode(pincode);
                return;
            }
            // Outside SettingActivity, a checked disable box turns the verify into a disable
            // request with the same PIN.
            if(viewBinding.disableCheckBox.isChecked()) {
                disableParentMode(pincode);
                return;
            }
            // A plain verify needs the current video's sn from VideoViewModel. On success the
            // callback posts the verified event and closes the dialog.
            var videoSn = videoViewModel.getVideoData().sn;
            memberViewModel.verifyParentModePincode(videoSn, pincode, (success, data) -> onVerifyPincodeResult(success, data));
        }
    }
    
    private void verifyPassword(String password, String pincode) {
        // An empty field returns silently, with no error shown.
        if(password.isEmpty() || pincode.isEmpty()) {
            return;
        }
        // Checks the field's own length, which is the same text as pincode; a wrong length clears
        // only the PIN field.
        if(viewBinding.resetPincodeInput.length() != PARENT_CODE_REQUIRED_LENGTH) {
            viewBinding.resetPincodeErrorText.setVisibility(View.VISIBLE);
            viewBinding.resetPincodeErrorText.setText(R.string.parent_mode_verify_length_error);
            viewBinding.resetPincodeInput.setText("");
            return;
        }
        viewBinding.resetPasswordErrorText.setVisibility(View.GONE);
        viewBinding.resetPasswordErrorText.setText("");
        viewBinding.resetPincodeErrorText.setVisibility(View.GONE);
        viewBinding.resetPincodeErrorText.setText("");
        // The callback captures the new PIN so it can be used again to disable parent mode after a
        // successful reset.
        memberViewModel.resetParentModePincode(password, pincode, (success, data) -> onVerifyPasswordResult(pincode, success, data));
    }
    
    private void enableParentMode(String pincode) {
        memberViewModel.enableParentModeEnabled(pincode, (success, data) -> onEnableParentModeResult(success, data));
    }
    
    private void disableParentMode(String pincode) {
        memberViewModel.disableParentModeEnabled(pincode, (success, data) -> onDisableParentModeResult(success, data));
    }
    
    private void togglePinInputVisibility() {
        // The selection end is saved and restored after the switch, so the cursor stays where it
        // was.
        int position = viewBinding.pinInput.getSelectionEnd();
        if(viewBinding.pinInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            // Masking on means the PIN is hidden, so switch to plain single-line text and show the
            // crossed-eye icon; otherwise mask it again.
            viewBinding.pinInput.setTransformationMethod(new SingleLineTransformationMethod());
            viewBinding.inputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility_off);
        } else {
            viewBinding.pinInput.setTransformationMethod(new PasswordTransformationMethod());
            viewBinding.inputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        }
        viewBinding.pinInput.setSelection(position);
    }
    
    private void toggleResetPasswordInputVisibility() {
        // Same toggle as the PIN field, applied to the reset password input and its button.
        int position = viewBinding.resetPasswordInput.getSelectionEnd();
        if(viewBinding.resetPasswordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            viewBinding.resetPasswordInput.setTransformationMethod(new SingleLineTransformationMethod());
            viewBinding.resetPasswordInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility_off);
        } else {
            viewBinding.resetPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
            viewBinding.resetPasswordInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        }
        viewBinding.resetPasswordInput.setSelection(position);
    }
    
    private void toggleResetPinInputVisibility() {
        // Same toggle again, for the new PIN field in the reset layout.
        int position = viewBinding.resetPincodeInput.getSelectionEnd();
        if(viewBinding.resetPincodeInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            viewBinding.resetPincodeInput.setTransformationMethod(new SingleLineTransformationMethod());
            viewBinding.resetPincodeInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility_off);
        } else {
            viewBinding.resetPincodeInput.setTransformationMethod(new PasswordTransformationMethod());
            viewBinding.resetPincodeInputVisibilityButton.setImageResource(R.drawable.ic_eye_visibility);
        }
        viewBinding.resetPincodeInput.setSelection(position);
    }
    
    /**
     * Posted from onDismiss on every close.
     */
    private void notifyParentModeEnabledUpdated() {
        var event = new Event(Event.EVENT_PARENT_MODE_ENABLED_UPDATED);
        EventBus.getDefault().post(event);
    }
    
    /**
     * Posted after a successful verify, a reset outside SettingActivity, or a disable.
     */
    private void notifyParentModePincodeVerified() {
        var event = new Event(Event.EVENT_PARENT_MODE_PINCODE_VERIFIED);
        EventBus.getDefault().post(event);
    }

    private void notifyParentModeVerifyCanceled() {
        var event = new Event(Event.EVENT_PARENT_MODE_VERIFY_CANCELED);
        EventBus.getDefault().post(event);
    }
    
    private void onVerifyPincodeResult(boolean success, Object data) {
        if(success) {
            // The verified event is posted before dismiss, so listeners get it ahead of
            // enabled-updated.
            notifyParentModePincodeVerified();
            dismiss();
            return;
        }
        // On failure with a Bundle, shows the message and clears the PIN; any other data leaves
        // the view unchanged.
        if(data instanceof Bundle) {
            Bundle result = (Bundle)data;
            var message = result.getString("message");
            viewBinding.errorText.setVisibility(View.VISIBLE);
            viewBinding.errorText.setText(message);
            viewBinding.pinInput.setText("");
        }
    }

    private void onVerifyPasswordResult(String pincode, boolean success, Object data) {
        if(success) {
            // In SettingActivity a successful reset goes on to disable parent mode with the new
            // PIN and ends in onDisableParentModeResult; elsewhere it counts as verified.
            if(getActivity() instanceof SettingActivity) {
                disableParentMode(pincode);
                return;
            }
            notifyParentModePincodeVerified();
            dismiss();
            return;
        } if(data instanceof Bundle) {
            // Failure shows the message under the password field and clears only the password.
            Bundle result = (Bundle)data;
            var message = result.getString("message", "");
            viewBinding.resetPasswordErrorText.setVisibility(View.VISIBLE);
            viewBinding.resetPasswordErrorText.setText(message);
            viewBinding.resetPasswordInput.setText("");
        }
    }
    
    private void onEnableParentModeResult(boolean success, Object data) {
        if(success) {
            ToastCompat.makeText(getActivity(), R.string.parent_mode_enabled, Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        if(data instanceof Bundle) {
            Bundle result = (Bundle)data;
            // A missing code reads as 0. Code 1001 sends the dialog back to a fresh setup layout
            // instead of showing a message.
            int error = result.getInt("code", 0);
            if(1001 == error) {
                layoutState = LAYOUT_STATE_SETUP;
                updatePinLockLayout();
                return;
            }
            // Any other failure shows a toast only if the message is non-empty, and leaves the
            // typed PIN in place.
            var message = result.getString("message", "");
            if(!message.isEmpty()) {
                ToastCompat.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void onDisableParentModeResult(boolean success, Object data) {
        if(success) {
            ToastCompat.makeText(getActivity(), R.string.parent_mode_disabled, Toast.LENGTH_SHORT).show();
            // Disabling also posts the verified event, so listeners waiting for verification hear
            // the same event as after a plain verify.
            notifyParentModePincodeVerified();
            dismiss();
            return;
        }
        if(data instanceof Bundle) {
            // Failure shows the message under the PIN field and clears the field.
            Bundle result = (Bundle)data;
            var message = result.getString("message", "");
            viewBinding.errorText.setVisibility(View.VISIBLE);
            viewBinding.errorText.setText(message);
            viewBinding.pinInput.setText("");
        }
    }
}
