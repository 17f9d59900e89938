/*
 * Adjusts danmaku display in portrait: transparency, size, per-type visibility, the two sources,
 * auto-play of the next episode and the volume/brightness gesture. onViewCreated first obtains the
 * activity-scoped DanmakuViewModel and preferences, then copies current values into the widgets,
 * and only then attaches listeners, so the initial setChecked and setProgress calls trigger no
 * callbacks. Seek bar moves apply values live, and saving waits until the touch ends. Source and
 * gesture changes are also broadcast as Event objects on the default EventBus.
 */
package tw.com.lanvotix.android.animad.player.portrait;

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

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuSettingPortraitLayoutBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.ProgressMapper;

public class PortraitDanmakuSettingFragment extends BaseFragment
        implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "PortraitDanmakuSettingFragment";

    /**
     * Event ids, each posted with the new boolean state stored in Event.data under
     * EVENT_KEY_ENABLED.
     */
    public static final String EVENT_DANMAKU_SOURCE_TW_ENABLED_CHANGED = "animad.event.DANMAKU_SOURCE_TW_ENABLED_CHANGED";
    public static final String EVENT_DANMAKU_SOURCE_HK_ENABLED_CHANGED = "animad.event.DANMAKU_SOURCE_HK_ENABLED_CHANGED";
    public static final String EVENT_VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED = "animad.event.VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED";
    public static final String EVENT_KEY_ENABLED = "enabled";

    /**
     * Size bounds and step, in percent, given to ProgressMapper so the seek bar moves in steps
     * while the view model holds sizes as factors.
     */
    private static final int DANMAKU_SIZE_MIN = 50;
    private static final int DANMAKU_SIZE_MAX = 150;
    private static final int DANMAKU_SIZE_STEP_INTERVAL = 10;

    private DanmakuViewModel danmakuViewModel;
    private SharedPreferences sharedPreferences;
    private ProgressMapper progressMapper;

    private PlayerDanmakuSettingPortraitLayoutBinding viewBinding;

    public static PortraitDanmakuSettingFragment newInstance() {
        return new PortraitDanmakuSettingFragment();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        viewBinding = PlayerDanmakuSettingPortraitLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        setWidgetValues();
        setListeners();
    }

    /* CompoundButton.OnCheckedChangeListener */

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three type buttons pass codes 5, 4 and 1 to the view model; setWidgetValues reads
        // back the same codes, so a change on one side must be mirrored on the other.
        switch (buttonView.getId()) {
            case R.id.fixed_top_danmaku_button:
                setDanmakuVisibility(5, isChecked);
                break;
            case R.id.fixed_bottom_danmaku_button:
                setDanmakuVisibility(4, isChecked);
                break;
            case R.id.scroll_danmaku_button:
                setDanmakuVisibility(1, isChecked);
                break;
            // Source checkboxes only post an event; nothing in this class writes them to the view
            // model or to preferences.
            case R.id.danmaku_source_tw_checkbox:
                postEnabledChangedEvent(EVENT_DANMAKU_SOURCE_TW_ENABLED_CHANGED, isChecked);
                break;
            case R.id.danmaku_source_hk_checkbox:
                postEnabledChangedEvent(EVENT_DANMAKU_SOURCE_HK_ENABLED_CHANGED, isChecked);
                break;
            case R.id.auto_play_next_switch:
                savePreferenceChange("prefs_enable_auto_play_next", isChecked);
                break;
            case R.id.volume_brightness_gesture_switch:
                // The gesture switch both persists its new state and broadcasts it.
                savePreferenceChange("prefs_enable_volume_brightness_gesture", isChecked);
                postEnabledChangedEvent(EVENT_VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED, isChecked);
                break;
        }
    }

    /* SeekBar.OnSeekBarChangeListener */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so any programmatic setProgress made after setListeners would also
        // push values into the view model.
        switch (seekBar.getId()) {
            case R.id.transparency_seek_bar:
                updateDanmakuTransparency(progress);
                break;

            case R.id.danmaku_size_seek_bar:
                // The bar position is converted back to a percent by progressMapper, and
                // toScaleFactor then makes it a factor: 120 becomes 1.2.
                updateDanmakuSize(progressMapper.toValue(progress));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Preferences are written only when the touch ends, so dragging updates the view model live
     * without a write for every progress step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.transparency_seek_bar:
                saveDanmakuTransparency(seekBar.getProgress());
                break;

            case R.id.danmaku_size_seek_bar:
                saveDanmakuSize(progressMapper.toValue(seekBar.getProgress()));
                break;
        }
    }

    private void init() {
        danmakuViewModel = new ViewModelProvider(getActivity()).get(DanmakuViewModel.class);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        progressMapper = new ProgressMapper(DANMAKU_SIZE_MIN, DANMAKU_SIZE_MAX, DANMAKU_SIZE_STEP_INTERVAL);
    }

    private void setWidgetValues() {
        /* transparency_seek_bar */
        viewBinding.transparencySeekBar.setProgress((int) (danmakuViewModel.getDanmakuTransparency() * 100));
        viewBinding.transparencyProgressText.setText(getString(R.string.danmaku_setting_transparency_progress, viewBinding.transparencySeekBar.getProgress()));

        /* danmaku_size_seek_bar */
        viewBinding.danmakuSizeSeekBar.setMax(progressMapper.getStepNo());
        viewBinding.danmakuSizeSeekBar.setProgress(progressMapper.toProgress((int) (danmakuViewModel.getDanmakuSize() * 100)));
        viewBinding.danmakuSizeProgressText.setText(getString(R.string.danmaku_setting_danmaku_size_progress,
                progressMapper.toValue(viewBinding.danmakuSizeSeekBar.getProgress())));

        /* danmaku type button */
        viewBinding.fixedBottomDanmakuButton.setChecked(danmakuViewModel.getDanmakuTypeVisibility(4));
        viewBinding.fixedTopDanmakuButton.setChecked(danmakuViewModel.getDanmakuTypeVisibility(5));
        viewBinding.scrollDanmakuButton.setChecked(danmakuViewModel.getDanmakuTypeVisibility(1));

        /* source */
        viewBinding.danmakuSourceTwCheckbox.setChecked(danmakuViewModel.getDanmakuSourceTwEnabled());
        viewBinding.danmakuSourceHkCheckbox.setChecked(danmakuViewModel.getDanmakuSourceHkEnabled());

        /* auto play next */
        viewBinding.autoPlayNextSwitch.setChecked(sharedPreferences.getBoolean("prefs_enable_auto_play_next", true));

        /* volume brightness gesture */
        viewBinding.volumeBrightnessGestureSwitch.setChecked(sharedPreferences.getBoolean("prefs_enable_volume_brightness_gesture", false));
    }

    /**
     * Must run after setWidgetValues; attaching listeners first would make the initial values fire
     * events and rewrite preferences.
     */
    private void setListeners() {
        viewBinding.transparencySeekBar.setOnSeekBarChangeListener(this);
        viewBinding.danmakuSizeSeekBar.setOnSeekBarChangeListener(this);

        viewBinding.fixedBottomDanmakuButton.setOnCheckedChangeListener(this);
        viewBinding.fixedTopDanmakuButton.setOnCheckedChangeListener(this);
        viewBinding.scrollDanmakuButton.setOnCheckedChangeListener(this);

        viewBinding.danmakuSourceTwCheckbox.setOnCheckedChangeListener(this);
        viewBinding.danmakuSourceHkCheckbox.setOnCheckedChangeListener(this);

        viewBinding.autoPlayNextSwitch.setOnCheckedChangeListener(this);
        viewBinding.volumeBrightnessGestureSwitch.setOnCheckedChangeListener(this);
    }

    private void setDanmakuVisibility(final int danmakuType, final boolean visible) {
        danmakuViewModel.setDanmakuTypeVisibility(danmakuType, visible);
    }

    private void updateDanmakuTransparency(final int transparency) {
        danmakuViewModel.setDanmakuTransparency(toScaleFactor(transparency), false);
        viewBinding.transparencyProgressText.setText(getString(R.string.danmaku_setting_transparency_progress, transparency));
    }

    private void updateDanmakuSize(final int danmakuSize) {
        danmakuViewModel.setDanmakuSize(toScaleFactor(danmakuSize), false);
        viewBinding.danmakuSizeProgressText.setText(getString(R.string.danmaku_setting_danmaku_size_progress, danmakuSize));
    }

    private void saveDanmakuTransparency(final int transparency) {
        danmakuViewModel.saveDanmakuTransparencyPreference(toScaleFactor(transparency));
    }

    private void saveDanmakuSize(final int danmakuSize) {
        danmakuViewModel.saveDanmakuSizePreference(toScaleFactor(danmakuSize));
    }

    private void savePreferenceChange(String prefKey, boolean enabled) {
        // apply() writes to disk asynchronously while the in-memory preferences show the change at
        // once.
        sharedPreferences.edit().putBoolean(prefKey, enabled).apply();
    }

    private void postEnabledChangedEvent(String action, boolean enabled) {
        Event event = new Event(action);
        event.data.putBoolean(EVENT_KEY_ENABLED, enabled);
        EventBus.getDefault().post(event);
    }

    /**
     * Converts a percent to a factor: 50 gives 0.5 and 150 gives 1.5.
     */
    private float toScaleFactor(final int value) {
        return value / 100f;
    }

    /**
     * Pairs an event id with a Bundle of extras; the constructor creates an empty Bundle so
     * callers can put values into data right away.
     */
    public static final class Event {
        public String id;
        public Bundle data;

        public Event(String id) {
            this.id = id;
            this.data = new Bundle();
        }
    }
}
