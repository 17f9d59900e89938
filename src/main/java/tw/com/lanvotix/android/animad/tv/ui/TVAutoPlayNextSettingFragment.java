/*
 * A framed-less dialog that switches auto-play of the next episode on or off, stored as a boolean
 * in the default shared preferences. When the view is created it reads the saved value (on by
 * default), then checks and focuses the radio button tagged "1" or "0". Only after that does it
 * attach the change listener. A later check saves the new value, reports it to the optional
 * listener and dismisses the dialog.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.TvAutoPlayNextSettingLayoutBinding;

public class TVAutoPlayNextSettingFragment extends DialogFragment {
    public final static String TAG = TVAutoPlayNextSettingFragment.class.getSimpleName();

    private TvAutoPlayNextSettingLayoutBinding viewBinding;
    private SharedPreferences prefs;
    private OnAutoPlayNextChangeListener listener;
    private boolean autoPlayNextEnabled;

    public TVAutoPlayNextSettingFragment() {
    }

    /**
     * The listener is optional; without one, changes are only saved.
     */
    public void setOnAutoPlayNextChangedListener(OnAutoPlayNextChangeListener listener) {
        this.listener = listener;
    }

    private void adjustDialogDimension() {
        Resources res = getResources();
        int width = res.getDimensionPixelSize(R.dimen.tv_compat_mode_setting_dialog_width);
        int height = res.getDimensionPixelSize(R.dimen.tv_compat_mode_setting_dialog_height);

        // getDialog() is non-null here because this runs from onResume of a shown dialog.
        Window window = getDialog().getWindow();
        window.setLayout(width, height);
    }

    private void onRadioChecked(RadioGroup group, int checkedId) {
        View button = viewBinding.autoPlayNextRadioGroup.findViewById(checkedId);
        String tag = (String) button.getTag();
        // Tag "1" means enabled, and any other tag turns auto-play off.
        autoPlayNextEnabled = tag.equals("1");
        saveAutoPlayNextEnabled();
        notifyAutoPlayNextChanged();

        // Every change closes the dialog, so the user picks exactly once per showing.
        dismiss();
    }

    private void notifyAutoPlayNextChanged() {
        if (listener != null) {
            listener.onAutoPlayNextChanged(autoPlayNextEnabled);
        }
    }

    private void saveAutoPlayNextEnabled() {
        prefs.edit().putBoolean("prefs_enable_auto_play_next", autoPlayNextEnabled).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TVAlertDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = TvAutoPlayNextSettingLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the fixed width and height from resources to the dialog window each time the
        // dialog resumes.
        adjustDialogDimension();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // When the key has never been written, auto-play counts as enabled.
        autoPlayNextEnabled = prefs.getBoolean("prefs_enable_auto_play_next", true);

        // Maps the saved value to a radio tag: true gives "1" and false gives "0", matching what
        // onRadioChecked reads back.
        final int index = autoPlayNextEnabled ? 1 : 0;
        final AppCompatRadioButton button = viewBinding.autoPlayNextRadioGroup.findViewWithTag(String.valueOf(index));
        // Clicking before the listener is attached shows the saved choice without saving,
        // notifying or dismissing.
        button.performClick();
        button.requestFocus();
        viewBinding.autoPlayNextRadioGroup.setOnCheckedChangeListener(this::onRadioChecked);
    }

    /**
     * Receives the new setting after it has been written to preferences.
     */
    public interface OnAutoPlayNextChangeListener {
        void onAutoPlayNextChanged(boolean enabled);
    }
}
