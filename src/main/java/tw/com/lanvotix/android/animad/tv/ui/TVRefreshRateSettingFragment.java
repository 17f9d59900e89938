/*
 * Dialog for choosing the danmaku refresh rate from radio buttons whose tags hold integer strings.
 * It restores the saved choice from default preferences and titles itself with the display's
 * rounded refresh rate. Checking a button parses its tag and dismisses the dialog. onDismiss then
 * saves the value and notifies the listener, so every dismissal, back included, writes the current
 * rate.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.TvRefreshRateSettingLayoutBinding;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

import androidx.preference.PreferenceManager;

/**
 * 彈幕刷新頻率設定 DialogFragment。
 */
public class TVRefreshRateSettingFragment extends DialogFragment {

	public static final String TAG = "TVRefreshRateSettingFragment";

	private OnDanmakuRefreshRateChangeListener listener;
	/**
	 * Starts as the stored value and changes only when a button is checked.
	 */
	private int preferredRefreshRate;
	private SharedPreferences prefs;
	private TvRefreshRateSettingLayoutBinding viewBinding;

	private void adjustDialogDimension() {
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		Resources res = getResources();
		int width = res.getDimensionPixelSize(R.dimen.tv_danmaku_refresh_rate_setting_dialog_width);
		// -2 is the platform's wrap-content value, so the height follows the content while the
		// width comes from the dimension resource.
		int height = -2;
		window.setLayout(width, height);
	}

	private int getPreferredDanmakuRefreshRate() {
		// With nothing stored this yields -1, which must match a button's tag for the lookup in
		// onViewCreated.
		return prefs.getInt("danmaku_refresh_rate", -1);
	}

	private void onRefreshRateChecked(@NonNull RadioGroup radioGroup, int checkedId) {
		View btn = viewBinding.refreshRateRadioGroup.findViewById(checkedId);
		// The tag must parse as an integer, or parseInt throws.
		String value = (String) btn.getTag();
		preferredRefreshRate = Integer.parseInt(value);
		dismiss();
	}

	private void notifyDanmakuRefreshRateChanged() {
		if (listener != null) {
			listener.onDanmakuRefreshRateChanged(preferredRefreshRate);
		}
	}

	private void savePreferredDanmakuRefreshRate() {
		prefs.edit()
				.putInt("danmaku_refresh_rate", preferredRefreshRate)
				.apply();
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TVAlertDialogTheme);
	}

	@Nullable
	@Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		viewBinding = TvRefreshRateSettingLayoutBinding.inflate(inflater, container, false);
		return viewBinding.getRoot();
	}

	@Override public void onDismiss(@NonNull DialogInterface dialog) {
		// Saving here covers both a pick and any other way the dialog closes, through one path.
		savePreferredDanmakuRefreshRate();
		notifyDanmakuRefreshRateChanged();
		super.onDismiss(dialog);
	}

	@Override public void onResume() {
		super.onResume();
		// Sizing waits for resume, when the dialog and its window exist.
		adjustDialogDimension();
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		preferredRefreshRate = getPreferredDanmakuRefreshRate();

		String refreshRateString = String.valueOf(preferredRefreshRate);
		AppCompatRadioButton radioButton = viewBinding.refreshRateRadioGroup.findViewWithTag(refreshRateString);
		// The button is checked before the change listener is attached below, so restoring the
		// saved choice does not dismiss the dialog.
		radioButton.performClick();
		radioButton.requestFocus();

		float deviceRefreshRate = DeviceHelper.getDisplayRefreshRate(getContext());
		// Example: a 59.94 Hz display rounds to 60, which fills all three title format arguments.
		int roundedRefreshRate = Math.round(deviceRefreshRate);
		String formattedTitleString = getString(R.string.tv_refresh_rate_setting_title, roundedRefreshRate, roundedRefreshRate, roundedRefreshRate);
		viewBinding.titleView.setText(formattedTitleString);

		viewBinding.refreshRateButtonAuto.setText(getString(R.string.tv_refresh_rate_setting_button_label_auto));
		viewBinding.refreshRateRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onRefreshRateChecked(group, checkedId));
	}

	/**
	 * 設定彈幕更新率變更的監聽器。
	 *
	 * @param listener {@link OnDanmakuRefreshRateChangeListener}
	 */
	public void setOnDanmakuRefreshRateChangedListener(OnDanmakuRefreshRateChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 彈幕更新率變更的回呼介面。
	 */
	public interface OnDanmakuRefreshRateChangeListener {
		/**
		 * 彈幕重新整理率已變更。
		 *
		 * @param newRefreshRate 新的彈幕重新整理率。
		 */
		void onDanmakuRefreshRateChanged(int newRefreshRate);
	}
}
