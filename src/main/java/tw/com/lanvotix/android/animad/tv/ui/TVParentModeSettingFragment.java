/*
 * Shows a TV dialog with a two-choice radio group for turning parent mode on or off, and reports
 * the outcome to an optional listener. It reads the current state from the activity-scoped
 * MemberViewModel and pre-selects the matching radio button before it starts listening for
 * changes. Turning on calls the view model with an empty pin. Turning off, or an enable that fails
 * with code 1001, opens TVParentModeVerifyFragment instead. It is registered on the default
 * EventBus from onCreate to onDestroy, and it closes when an update event arrives, whether this
 * fragment posted it or the verify dialog did.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.TvParentModeSettingLayoutBinding;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;

public class TVParentModeSettingFragment extends DialogFragment {

    /**
     * Callback for the host; it receives the state read back from the view model after an update
     * event, not the radio choice itself.
     */
    public interface OnParentModeChangeListener {
        void onParentModeChanged(boolean enabled);
    }

    public static final String TAG = "TVParentModeSettingFragment";

    private MemberViewModel memberViewModel;

    private OnParentModeChangeListener listener;

    /**
     * Mirrors the last choice: it is set from the view model when the view is built and
     * overwritten by each radio change.
     */
    private boolean parentModeEnabled;

    private TvParentModeSettingLayoutBinding viewBinding;

    /**
     * Called from onResume, so the fixed dimension resources are applied again each time the
     * dialog returns to the foreground; the dialog must already exist.
     */
    private void adjustDialogDimension() {
        int width = getResources().getDimensionPixelSize(R.dimen.tv_compat_mode_setting_dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.tv_compat_mode_setting_dialog_height);
        getDialog().getWindow().setLayout(width, height);
    }

    private void onRadioGroupChecked(RadioGroup group, int checkedId) {
        View view = group.findViewById(checkedId);

        // Each radio button carries a string tag, and only "1" means on; for example, tag "0" sets
        // parentModeEnabled to false and leads to the verify dialog.
        String value = (String) view.getTag();
        parentModeEnabled = value.equals("1");

        setParentModeEnabled(parentModeEnabled);
    }

    /**
     * On success the update event is posted, and this fragment's own onEvent receives it, then
     * notifies the listener and dismisses. Error code 1001 opens the pin dialog, which shows its
     * setup layout while parent mode is still off. Any other error shows its message, when it has
     * one, and dismisses with parent mode still off.
     */
    private void onParentModeEnableResult(boolean success, Object result) {
        if (success) {
            TVParentModeVerifyFragment.Event event = new TVParentModeVerifyFragment.Event(TVParentModeVerifyFragment.Event.EVENT_UPDATE_PARENT_MODE_ENABLED);
            EventBus.getDefault().post(event);

            ToastCompat.makeText(getActivity(), R.string.parent_mode_enabled, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (result instanceof Bundle) {
                Bundle bundle = (Bundle) result;
                int errorCode = bundle.getInt("code", 0);

                // 1001: no parent pin code has been set yet
                if (1001 == errorCode) {
                    showParentModeSettingDialog();
                } else {
                    String message = bundle.getString("message", "");
                    if (!message.isEmpty()) {
                        ToastCompat.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                                .show();
                    }
                    dismiss();
                }
            }
        }
    }

    private void notifyParentModeChanged(boolean enabled) {
        if (listener != null) {
            listener.onParentModeChanged(enabled);
        }
    }

    /**
     * 設定家長模式狀態
     *
     * @param enabled 是否啟用
     */
    private void setParentModeEnabled(boolean enabled) {
        if (enabled) {
            // An empty string is passed as the pin, and the outcome arrives in
            // onParentModeEnableResult.
            memberViewModel.enableParentModeEnabled("", this::onParentModeEnableResult);
        } else {
            // Turning off needs the pin, so the verify dialog takes over; with parent mode on, it
            // opens in its verify layout.
            showParentModeSettingDialog();
        }
    }

    /**
     * Show parent mode setting dialog
     */
    private void showParentModeSettingDialog() {
        DialogFragment dialogFragment = TVParentModeVerifyFragment.newInstance();
        // Shown with the activity's fragment manager rather than this fragment's child manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        dialogFragment.show(fm, TVParentModeVerifyFragment.TAG);
    }

    @Override
    public int getTheme() {
        return R.style.TVAlertDialogTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int theme = getTheme();
        setStyle(DialogFragment.STYLE_NO_FRAME, theme);

        // Registered from creation onward, so events posted by the verify dialog are received
        // while it covers this one.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = TvParentModeSettingLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unregisters before destruction so the bus keeps no reference to this fragment.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it calls the listener and dismiss; other ids, such as
     * pin verified or canceled, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TVParentModeVerifyFragment.Event event) {
        if (TVParentModeVerifyFragment.Event.EVENT_UPDATE_PARENT_MODE_ENABLED.equals(event.id)) {
            // The state is read again rather than taken from parentModeEnabled, because the verify
            // dialog may have changed it; after a cancel, the unchanged state is reported and this
            // dialog still closes.
            boolean enabled = memberViewModel.isParentModeEnabled();
            notifyParentModeChanged(enabled);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustDialogDimension();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        memberViewModel = new ViewModelProvider(getActivity()).get(MemberViewModel.class);
        parentModeEnabled = memberViewModel.isParentModeEnabled();

        // The tags are "0" and "1", so true selects the button tagged "1".
        int checkId = parentModeEnabled ? 1 : 0;
        AppCompatRadioButton radioButton = viewBinding.parentModeRadioGroup.findViewWithTag(String.valueOf(checkId));

        // The click checks the button before the change listener is attached, so the initial
        // selection triggers no enable or disable.
        radioButton.performClick();
        radioButton.requestFocus();

        viewBinding.parentModeRadioGroup.setOnCheckedChangeListener(this::onRadioGroupChecked);
    }

    /**
     * Must be set before an update event arrives, or that change is not reported.
     */
    public void setOnParentModeChangedListener(OnParentModeChangeListener listener) {
        this.listener = listener;
    }

}
