/*
 * Shows the danmaku settings panel: seek bars for transparency and size, three toggles for danmaku
 * types, and checkboxes for the TW and HK sources. onViewCreated gets the activity-scoped
 * DanmakuViewModel, copies its current values into the widgets, and only then attaches this
 * fragment as the listener for all of them. Seek bar moves are applied live through the
 * ViewModel's setters and saved through its save methods when the drag ends. Type toggles go
 * straight to the ViewModel, while source checkboxes are posted as Event objects on the default
 * EventBus.
 */
package tw.com.lanvotix.android.animad;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuSettingLayoutBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.ProgressMapper;

import unnamed.ComposeHelpers;

public class DanmakuSettingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
	public static final String TAG = "DanmakuSettingFragment";
	/**
	 * Size is edited in percent from 50 to 150 in steps of 10; ProgressMapper converts between
	 * these percents and the size bar's positions.
	 */
	private static final int DANMAKU_SIZE_MIN = 50;
	private static final int DANMAKU_SIZE_MAX = 150;
	private static final int DANMAKU_SIZE_STEP_INTERVAL = 10;
	
    private PlayerDanmakuSettingLayoutBinding viewBinding;
    private DanmakuViewModel 		danmakuViewModel;
    private SharedPreferences       sharedPreferences;
	private ProgressMapper          progressMapper;

	private void init(){
		// Scoped to the activity, so this fragment shares the instance with anything else that
		// asks the same activity for a DanmakuViewModel.
		danmakuViewModel = new ViewModelProvider(getActivity()).get(DanmakuViewModel.class);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		progressMapper = new ProgressMapper(DANMAKU_SIZE_MIN, DANMAKU_SIZE_MAX, DANMAKU_SIZE_STEP_INTERVAL);
	}
	
	public static DanmakuSettingFragment newInstance() {
		return new DanmakuSettingFragment();
	}

	private void postEnabledChangedEvent(String eventName, boolean enabled) {
		// The new value travels in the event's Bundle under EVENT_KEY_ENABLED, and the event id
		// tells which source changed.
		Event event = new Event(eventName);
		event.data.putBoolean(Event.EVENT_KEY_ENABLED, enabled);

		EventBus.getDefault().post(event);
	}

	private void saveDanmakuSize(int value) {
		danmakuViewModel.saveDanmakuSizePreference(toScaleFactor(value));
	}

	private void saveDanmakuTransparency(int value) {
		danmakuViewModel.saveDanmakuTransparencyPreference(toScaleFactor(value));
	}

	private void savePreferenceChange(String key, boolean newValue) {
		ComposeHelpers.putBooleanPreference(sharedPreferences, key, newValue);
	}

	private void setDanmakuVisibility(int type, boolean visibility) {
		danmakuViewModel.setDanmakuTypeVisibility(type, visibility);
	}

	/**
	 * set widget listeners
	 */
	private void setListeners() {
		viewBinding.transparencySeekBar.setOnSeekBarChangeListener(this);
		viewBinding.danmakuSizeSeekBar.setOnSeekBarChangeListener(this);

		viewBinding.fixedBottomDanmakuButton.setOnCheckedChangeListener(this);
		viewBinding.fixedTopDanmakuButton.setOnCheckedChangeListener(this);
		viewBinding.scrollDanmakuButton.setOnCheckedChangeListener(this);

		viewBinding.danmakuSourceTwCheckbox.setOnCheckedChangeListener(this);
		viewBinding.danmakuSourceHkCheckbox.setOnCheckedChangeListener(this);
	}

	/**
	 * set widget values
	 */
	private void setWidgetValues() {
		// Transparency is held as a fraction and shown as a percent: 0.75 gives progress 75, and
		// the cast truncates, so 0.755 also gives 75. The label reads the bar back, so it shows
		// the value the bar actually took.
		viewBinding.transparencySeekBar.setProgress((int)(danmakuViewModel.getDanmakuTransparency() * 100));
		viewBinding.transparencyProgressText.setText(getString(R.string.danmaku_setting_transparency_progress, viewBinding.transparencySeekBar.getProgress()));

		// The size bar works in mapper positions rather than percents: its max is the mapper's
		// step count, the stored factor is turned into a percent and then into a position, and the
		// label turns the position back into a percent.
		viewBinding.danmakuSizeSeekBar.setMax(progressMapper.getStepNo());
		viewBinding.danmakuSizeSeekBar.setProgress(
						progressMapper.toProgress((int)(danmakuViewModel.getDanmakuSize() * 100))
		);
		viewBinding.danmakuSizeProgressText.setText(getString(R.string.danmaku_setting_danmaku_size_progress, progressMapper.toValue(viewBinding.danmakuSizeSeekBar.getProgress())));

		// Each toggle mirrors the ViewModel's visibility for one numeric type: bottom uses 4, top
		// uses 5 and scroll uses 1, the same numbers that onCheckedChanged writes back.
		viewBinding.fixedBottomDanmakuButton.setChecked(danmakuViewModel.getDanmakuTypeVisibility(4));
		viewBinding.fixedTopDanmakuButton.setChecked(danmakuViewModel.getDanmakuTypeVisibility(5));
		viewBinding.scrollDanmakuButton.setChecked(danmakuViewModel.getDanmakuTypeVisibility(1));

		viewBinding.danmakuSourceTwCheckbox.setChecked(danmakuViewModel.getDanmakuSourceTwEnabled());
		viewBinding.danmakuSourceHkCheckbox.setChecked(danmakuViewModel.getDanmakuSourceHkEnabled());
	}

	private float toScaleFactor(int percentValue) {
		// Converts a percent to a fraction; for example, 120 becomes 1.2f and 0 becomes 0f.
		return percentValue / 100f;
	}

	/**
	 * update danmaku size
	 * @param value percent value(100%, 120%, etc.)
	 */
	private void updateDanmakuSize(int value) {
		final float scaleFactor = toScaleFactor(value);
		// Applies the size while the bar moves; saving is left to saveDanmakuSize, which
		// onStopTrackingTouch calls.
		danmakuViewModel.setDanmakuSize(scaleFactor, false);
		viewBinding.danmakuSizeProgressText.setText(getString(R.string.danmaku_setting_danmaku_size_progress, value));
	}

	/**
	 * update danmaku transparency
	 * @param value percent value(0%~100%)
	 */
	private void updateDanmakuTransparency(int value) {
		final float transparency = toScaleFactor(value);
		danmakuViewModel.setDanmakuTransparency(transparency, false);
		viewBinding.transparencyProgressText.setText(getString(R.string.danmaku_setting_transparency_progress, value));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Dispatches by view id: type toggles change the ViewModel directly, while source
		// checkboxes only post an event.
		final int viewId = buttonView.getId();
		if (viewId == R.id.fixed_bottom_danmaku_button) {
			setDanmakuVisibility(4, isChecked);
			return;
		}

		if (viewId == R.id.fixed_top_danmaku_button) {
			setDanmakuVisibility(5, isChecked);
			return;
		}

		if (viewId == R.id.scroll_danmaku_button) {
			setDanmakuVisibility(1, isChecked);
			return;
		}

		if (viewId == R.id.danmaku_source_tw_checkbox) {
			postEnabledChangedEvent(Event.EVENT_DANMAKU_SOURCE_TW_ENABLED_CHANGED, isChecked);
			return;
		}

		if (viewId == R.id.danmaku_source_hk_checkbox) {
			postEnabledChangedEvent(Event.EVENT_DANMAKU_SOURCE_HK_ENABLED_CHANGED, isChecked);
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewBinding = PlayerDanmakuSettingLayoutBinding.inflate(inflater, container, false);
		return viewBinding.getRoot();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so any progress change made after setListeners, including one
		// made by code, is applied as well. The size bar's progress is a mapper position and is
		// turned into a percent first.
		final int seekBarId = seekBar.getId();
		if (seekBarId == R.id.transparency_seek_bar) {
			updateDanmakuTransparency(progress);
			return;
		}
		
		if (seekBarId == R.id.danmaku_size_seek_bar) {
			updateDanmakuSize(progressMapper.toValue(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// save preferences into shared preferences
		final int seekBarId = seekBar.getId();
		// Saving happens only when a drag ends, so a drag writes the preference once rather than
		// on every step.
		if (seekBarId == R.id.transparency_seek_bar) {
			saveDanmakuTransparency(seekBar.getProgress());
			return;
		}
		
		if (seekBarId == R.id.danmaku_size_seek_bar) {
			saveDanmakuSize(progressMapper.toValue(seekBar.getProgress()));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run first because setWidgetValues reads the ViewModel and the mapper.
		// Listeners are attached last so that the initial setProgress and setChecked calls don't
		// fire the callbacks, which would re-apply the values and post source events.
		init();
		setWidgetValues();
		setListeners();
	}

	/**
	 * Message posted on EventBus when a source checkbox changes; id is one of the EVENT_
	 * constants, and data carries the boolean under EVENT_KEY_ENABLED.
	 */
	public static final class Event{
		public static final String  EVENT_KEY_ENABLED                    = "enabled";
		public static final String 	EVENT_DANMAKU_SOURCE_TW_ENABLED_CHANGED = "animad.event.DANMAKU_SOURCE_TW_ENABLED_CHANGED";
		public static final String  EVENT_DANMAKU_SOURCE_HK_ENABLED_CHANGED = "animad.event.DANMAKU_SOURCE_HK_ENABLED_CHANGED";
		public        String   id;
		public        Bundle   data;

		public Event(String id) {
			this.id = id;
			data = new Bundle();
		}
	}
}
