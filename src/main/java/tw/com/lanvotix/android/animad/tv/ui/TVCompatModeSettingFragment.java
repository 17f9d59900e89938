/*
 * Lets the user switch the "enable_tv_compat_mode" flag in the default SharedPreferences with a
 * two-button radio group, where the button tagged "1" means enabled and the one tagged "0" means
 * disabled. onViewCreated reads the flag, clicks and focuses the matching button, and then
 * attaches the change listener. A later change saves the flag, tells the registered listener and
 * closes the dialog.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.TvCompatModeSettingLayoutBinding;

public class TVCompatModeSettingFragment extends DialogFragment {
    public static final String TAG = TVCompatModeSettingFragment.class.getSimpleName();

    public interface OnCompatModeChangeListener {
        void onCompatModeChanged(boolean enabled);
    }

    private boolean compatModeEnabled;
    private OnCompatModeChangeListener listener;
    private SharedPreferences prefs;
    private TvCompatModeSettingLayoutBinding viewBinding;

    private void adjustDialogDimension() {
        int width = getResources().getDimensionPixelSize(R.dimen.tv_compat_mode_setting_dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.tv_compat_mode_setting_dialog_height);
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * A checked button tagged "1" enables the mode and any other tag disables it; the value is
     * saved before listeners are told, and the dialog closes last.
     */
    private void handleRadioChecked(RadioGroup group, int checkedId) {
        String tag = (String) viewBinding.compatModeRadioGroup.findViewById(checkedId).getTag();
        compatModeEnabled = tag.equals("1") ? true : false;
        saveCompatModeEnabled();
        notifyCompatModeChanged();
        dismiss();
    }

    private void notifyCompatModeChanged() {
        if (listener != null) {
            listener.onCompatModeChanged(compatModeEnabled);
        }
    }

    private void saveCompatModeEnabled() {
        // apply() writes the change in the background without blocking the UI thread.
        prefs.edit().putBoolean("enable_tv_compat_mode", compatModeEnabled).apply();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog without a frame, using TVAlertDialogTheme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TVAlertDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = TvCompatModeSettingLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window from dimension resources once it exists, so the layout's own size is
        // overridden.
        adjustDialogDimension();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        compatModeEnabled = prefs.getBoolean("enable_tv_compat_mode", false);
        // Maps the stored flag to the radio tag: true gives "1" and false gives "0".
        int checkedId = (compatModeEnabled) ? 1 : 0;
        AppCompatRadioButton button = viewBinding.compatModeRadioGroup.findViewWithTag(String.valueOf(checkedId));
        button.performClick();
        button.requestFocus();
        // Attached after the initial click, so restoring the saved choice does not save it again,
        // notify the listener or dismiss the dialog.
        viewBinding.compatModeRadioGroup.setOnCheckedChangeListener((group, id) -> handleRadioChecked(group, id));
    }

    /**
     * If no listener is set, changes are still saved but nobody is notified.
     */
    public void setOnCompatModeChangedListener(OnCompatModeChangeListener listener) {
        this.listener = listener;
    }
}
