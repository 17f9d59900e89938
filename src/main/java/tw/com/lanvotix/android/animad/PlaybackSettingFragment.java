/*
 * Shows three playback switches, for auto-play next, the volume/brightness gesture and the UI
 * lock, backed by the default SharedPreferences. onViewCreated loads the stored values into the
 * switches and only then attaches this fragment as their listener. Each toggle saves its key and
 * logs an analytics event, and the gesture and UI-lock switches also post an Event on the
 * EventBus. The fragment subscribes to that bus as well and mirrors UI-lock changes posted from
 * elsewhere.
 */
package tw.com.lanvotix.android.animad;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.PlayerPlaybackSettingLayoutBinding;
import tw.com.lanvotix.android.animad.util.BaseFragment;

import androidx.preference.PreferenceManager;
import unnamed.ComposeHelpers;

public class PlaybackSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "PlaybackSettingFragment";

    private SharedPreferences sharedPreferences;
    private PlayerPlaybackSettingLayoutBinding viewBinding;

    private void init() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public static PlaybackSettingFragment newInstance() {
        return new PlaybackSettingFragment();
    }

    /**
     * The new state is stored in the event's Bundle under EVENT_KEY_ENABLED, and subscribers read
     * it back with getBoolean.
     */
    private void postEnabledChangedEvent(String eventId, boolean enabled) {
        Event event = new Event(eventId);
        event.data.putBoolean(Event.EVENT_KEY_ENABLED, enabled);
        EventBus.getDefault().post(event);
    }

    private void savePreferenceChange(String key, boolean enabled) {
        ComposeHelpers.putBooleanPreference(sharedPreferences, key, enabled);
    }

    private void setListeners() {
        viewBinding.autoPlayNextSwitch.setOnCheckedChangeListener(this);
        viewBinding.volumeBrightnessGestureSwitch.setOnCheckedChangeListener(this);
        viewBinding.uiLockSwitch.setOnCheckedChangeListener(this);
    }

    private void setWidgetValues() {
        // These defaults apply when a key has never been saved: auto-play next starts on, the
        // other two start off.
        viewBinding.autoPlayNextSwitch.setChecked(sharedPreferences.getBoolean("prefs_enable_auto_play_next", true));
        viewBinding.volumeBrightnessGestureSwitch.setChecked(sharedPreferences.getBoolean("prefs_enable_volume_brightness_gesture", false));
        viewBinding.uiLockSwitch.setChecked(sharedPreferences.getBoolean("prefs_enable_playback_ui_lock", false));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Analytics is logged for both the on and off states; auto-play next only saves its
        // preference and posts no bus event.
        int id = buttonView.getId();
        if (id == R.id.auto_play_next_switch) {
            savePreferenceChange("prefs_enable_auto_play_next", isChecked);
            Analytics.logEvent("\u6253\u958b\u81ea\u52d5\u64ad\u653e\u4e0b\u4e00\u96c6", "\u64ad\u653e\u9801");
        } else if (id == R.id.volume_brightness_gesture_switch) {
            savePreferenceChange("prefs_enable_volume_brightness_gesture", isChecked);
            postEnabledChangedEvent(Event.EVENT_VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED, isChecked);
            Analytics.logEvent("\u6253\u958b\u4eae\u5ea6\u97f3\u91cf\u624b\u52e2", "\u64ad\u653e\u9801");
        } else if (id == R.id.ui_lock_switch) {
            savePreferenceChange("prefs_enable_playback_ui_lock", isChecked);
            postEnabledChangedEvent(Event.EVENT_PLAYBACK_UI_LOCK_ENABLED_CHANGED, isChecked);
            Analytics.logEvent("\u6253\u958b\u756b\u9762\u9396\u5b9a", "\u64ad\u653e\u9801");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with unregistering in onDestroyView, so events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        viewBinding = PlayerPlaybackSettingLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // setChecked notifies onCheckedChanged only when the state actually changes. An event this
        // fragment posted itself therefore finds the switch already in that state and does not
        // save or post again. Any other event id is ignored.
        if (Event.EVENT_PLAYBACK_UI_LOCK_ENABLED_CHANGED.equals(event.id)) {
            viewBinding.uiLockSwitch.setChecked(event.data.getBoolean(Event.EVENT_KEY_ENABLED));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first because it supplies sharedPreferences for the next two steps.
        init();

        // Values are set before the listeners are attached, so loading the stored state does not
        // save, post events or log analytics.
        setWidgetValues();

        setListeners();
    }

    public static final class Event {

        public static final String EVENT_HIDE_PLAYBACK_SETTING_VIEW = "animad.event.HIDE_PLAYBACK_SETTING_VIEW";
        public static final String EVENT_KEY_ENABLED = "enabled";
        public static final String EVENT_PLAYBACK_UI_LOCK_ENABLED_CHANGED = "animad.event.PLAYBACK_UI_LOCK_CHANGED";
        public static final String EVENT_VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED = "animad.event.VOLUME_BRIGHTNESS_GESTURE_ENABLED_CHANGED";

        public String id;

        public Bundle data;

        /**
         * Each event gets its own empty Bundle, so its data can be filled right after
         * construction.
         */
        public Event(String id) {
            this.id = id;

            data = new Bundle();
        }
    }

}
