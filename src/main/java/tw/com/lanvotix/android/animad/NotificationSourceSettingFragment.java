/*
 * Dialog with a radio group for choosing the region that notifications come from, where each radio
 * button's tag holds the source value. On open it checks the button whose tag matches the stored
 * source in the activity-scoped MemberViewModel, falling back to the TW button when none matches.
 * A new choice is posted to the server. Only when the server reports success is the value stored
 * in the view model and broadcast as an Event on the default EventBus for other screens to react
 * to.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.databinding.FragmentNotificationSourceSettingBinding;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.api.RequestParams;

public class NotificationSourceSettingFragment extends DialogFragment {

    public static final String TAG =
            NotificationSourceSettingFragment.class.getSimpleName();

    /**
     * Source values; the dialog checks the TW button when the stored source matches no tagged
     * button.
     */
    public static final String PREFS_NOTIFICATION_SOURCE_TW = "tw";
    public static final String PREFS_NOTIFICATION_SOURCE_HK = "hk";

    // Dialog width in dp
    private static final int MOBILE_DIALOG_WIDTH = 320;

    private FragmentNotificationSourceSettingBinding viewBinding;

    private MemberViewModel memberViewModel;

    public static NotificationSourceSettingFragment newInstance() {
        return new NotificationSourceSettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar while keeping the current theme.
        setStyle(STYLE_NO_TITLE, getTheme());

        memberViewModel = new ViewModelProvider(getActivity()).get(MemberViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewBinding = FragmentNotificationSourceSettingBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String source = memberViewModel.getNotificationSource();
        // Returns null when no child carries the stored tag, which leads to the TW fallback.
        View v = viewBinding.notificationSourceRadioGroup
                .findViewWithTag(source);
        if (v instanceof AppCompatRadioButton) {
            ((AppCompatRadioButton) v).setChecked(true);
        } else {
            viewBinding.notificationSourceTw.setChecked(true);
        }

        // Attached after the initial check, so selecting the stored source on open does not send a
        // request.
        viewBinding.notificationSourceRadioGroup
                .setOnCheckedChangeListener((group, checkedId) -> onSourceChecked(group, checkedId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Converts 320 dp to pixels and sets the window width in onStart, when the dialog and its
        // window exist.
        int dialogWidth = Static.dp2px(getContext(), MOBILE_DIALOG_WIDTH);
        getDialog().getWindow().getAttributes().width = dialogWidth;
        getDialog().getWindow().setBackgroundDrawableResource(
                R.drawable.dialog_round_corner_background_drawable);
    }

    private void onSourceChecked(RadioGroup radioGroup, int checkId) {
        View vg = viewBinding.notificationSourceRadioGroup.findViewById(checkId);
        // The checked button's tag is the source value, for example "hk".
        final String source = (String) vg.getTag();
        updatePreferredNotificationSource(source);
    }

    private void updatePreferredNotificationSource(String source) {
        BahamutAccount bahamut = BahamutAccount.getInstance(getContext());
        RequestParams params = new RequestParams();
        params.put("action", "notifying_geo");
        // The server receives the source in upper case, so "hk" is sent as "HK", while the view
        // model and event keep the original case.
        params.put("value", source.toUpperCase());
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        bahamut.post("https://api.portal.example/user/v1/setting.php", params,
                new BahamutResponseHandler() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Runs only on a successful response; the stored source and the event
                        // never change before the server accepts it.
                        memberViewModel.setNotificationSource(source);

                        Event event = new Event(Event.EVENT_UPDATE_NOTIFICATION_SOURCE);
                        event.bundle = new Bundle();
                        event.bundle.putString(Event.BUNDLE_KEY_NOTIFICATION_SOURCE, source);

                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Message posted on EventBus; id names the event and bundle carries the new source under
     * BUNDLE_KEY_NOTIFICATION_SOURCE.
     */
    public static class Event {

        public static final String EVENT_UPDATE_NOTIFICATION_SOURCE =
                "animad.event.UPDATE_NOTIFICATION_SOURCE";

        public static final String BUNDLE_KEY_NOTIFICATION_SOURCE = "source";

        public String id;
        public Bundle bundle;

        public Event(String id) {
            this.id = id;
        }

    }

}
