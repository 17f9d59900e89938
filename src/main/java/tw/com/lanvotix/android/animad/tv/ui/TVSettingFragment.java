/*
 * Builds the TV settings screen as one leanback row of five icon cards (auto-play next, parent
 * mode, switch to normal mode, danmaku refresh rate, compat mode) and reacts to clicks on them.
 * onCreate caches the activity and account and installs the rows adapter, onViewCreated pads the
 * view, and onActivityCreated fills the card row and sets the click listener. Each card's label
 * reflects a stored setting. Clicking a card opens a setting dialog whose change callback rewrites
 * that label in place and notifies the adapter. Clicks are routed by matching the card's current
 * label text against string resources, not by position.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import androidx.lifecycle.ViewModelProvider;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.IconCardData;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.tv.preseneter.TVIconCardPresenter;
import tw.com.lanvotix.android.animad.tv.preseneter.TVProfileCardPresenter;
import tw.com.lanvotix.android.animad.tv.util.TVAlertDialog;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;

public class TVSettingFragment extends RowsSupportFragment {
    /**
     * Id of the single row's header, whose text is empty.
     */
    private static final int ROW_ITEM_CATEGORY_OTHER = 0;

    /**
     * These values are both the keys passed to set() and the positions later read with get()
     * and refreshed with notifyArrayItemRangeChanged(). They must stay 0..4 and match the order the
     * cards are added.
     */
    private static final int GRID_ITEM_AUTO_PLAY_NEXT  = 0;
    private static final int GRID_ITEM_PARENT_MODE     = 1;
    private static final int GRID_ITEM_SWITCH_UI_MODE_BUTTON = 2;
    private static final int GRID_ITEM_SETTING              = 3;
    private static final int GRID_ITEM_COMPAT_MODE = 4;

    private static final String EMPTY_HEADER_STRING = "";

    @SuppressWarnings("unused")
    public static final String TAG = TVSettingFragment.class.getSimpleName();

    /**
     * Holds the five cards keyed by their GRID_ITEM_* value. It stays null until loadRows runs,
     * and every update*Label method reads from it.
     */
    private SparseArrayObjectAdapter gridRowAdapter;
    /**
     * Created and passed to setAdapter in onCreate. loadRows later adds the one ListRow to it.
     */
    private ArrayObjectAdapter rowsAdapter;

    /**
     * Cached in onCreate from getActivity(). The dialogs, dp conversion and the view model
     * provider all use it.
     */
    private FragmentActivity activity;
    /**
     * The account singleton cast to AnimadAccount, used for the login check, TV login and logout.
     */
    private AnimadAccount bahamut;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUIElements(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the rowsAdapter and activity that onCreate has already set.
        loadRows();
        setupEventListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFragment();
    }

    // Relays used by the setting listeners outside this class.
    public static void showRestartDialog(TVSettingFragment fragment) {
        fragment.restartApplication();
    }

    public static void showSwitchModeDialog(TVSettingFragment fragment) {
        fragment.showSwitchToNormalModeDialog();
    }

    public static void updateAutoPlayNextLabel(TVSettingFragment fragment, boolean enabled) {
        fragment.updateAutoPlayNextSettingLabel(enabled);
    }

    public static void updateDanmakuRefreshLabel(TVSettingFragment fragment, int refreshRate) {
        fragment.updateDanmakuRefreshRateSettingLabel(refreshRate);
    }

    public static void updateParentModeLabel(TVSettingFragment fragment, boolean enabled) {
        fragment.updateParentModeSettingLabel(enabled);
    }

    /**
     * Runs for the restart dialog's single button whatever value which has: it finishes the
     * activity and then ends the whole process with System.exit(0).
     */
    private void onRestartConfirmed(DialogInterface dialog, int which) {
        activity.finish();
        System.exit(0);
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // Only the positive button logs out. The negative button and any other value do nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                bahamut.logout();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            default:
        }
    }

    private void onSwitchModeConfirmed(DialogInterface dialog, int which) {
        // Only the positive button logs the analytics event and switches to the mobile UI. Cancel
        // and any other value leave things unchanged.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Analytics.logEvent("切換手機模式", "選單與個人");
                switchToMobileMode();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            default:
        }
    }

    private void loadRows() {
        // Picks a presenter per item: ProfileData gets a profile card, and anything else, such as
        // the IconCardData cards added below, gets an icon card. Each call creates a new
        // presenter.
        PresenterSelector presenterProvider = new PresenterSelector() {

            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof ProfileData) {
                    return new TVProfileCardPresenter();
                } else {
                    return new TVIconCardPresenter();
                }
            }
        };

        gridRowAdapter = new SparseArrayObjectAdapter(presenterProvider);

        // These keys are the positions that the update methods later get() and cast to
        // IconCardData, so these set() calls must run before any of those updates.
        gridRowAdapter.set(GRID_ITEM_AUTO_PLAY_NEXT, new IconCardData(
                R.drawable.tv_ic_card_auto_play_next, getString(R.string.tv_action_auto_play_next_label_enabled)));
        gridRowAdapter.set(GRID_ITEM_PARENT_MODE, new IconCardData(
                R.drawable.tv_ic_parent_mode, getString(R.string.tv_action_parent_mode_label_disabled)));
        gridRowAdapter.set(GRID_ITEM_SWITCH_UI_MODE_BUTTON, new IconCardData(
                R.drawable.tv_ic_card_switch_ui_mode, getString(R.string.tv_action_switch_to_normal_mode)));
        // The 60 here is only an initial label. updateDanmakuRefreshRateSettingLabel below
        // replaces it from the saved preference.
        gridRowAdapter.set(GRID_ITEM_SETTING, new IconCardData(
                R.drawable.ic_display_refresh_rate, getString(R.string.tv_action_danmaku_refresh_rate_setting_label_auto, 60)));
        gridRowAdapter.set(GRID_ITEM_COMPAT_MODE, new IconCardData(
                R.drawable.tv_ic_card_compat_mode, getString(R.string.tv_action_compat_mode_label_disabled)));
        // Replaces the default disabled parent mode label with the state held by the
        // activity-scoped MemberViewModel.
        updateParentModeSettingLabel(new ViewModelProvider(activity).get(MemberViewModel.class).isParentModeEnabled());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing preference reads as -1, the automatic refresh rate. Auto-play next defaults to
        // true and compat mode to false.
        updateDanmakuRefreshRateSettingLabel(preferences.getInt("danmaku_refresh_rate", -1));
        updateAutoPlayNextSettingLabel(preferences.getBoolean("prefs_enable_auto_play_next", true));

        updateCompatModeSettingLabel(preferences.getBoolean("enable_tv_compat_mode", false));

        HeaderItem gridHeader = new HeaderItem(ROW_ITEM_CATEGORY_OTHER, EMPTY_HEADER_STRING);

        // The only row added here, showing all five cards under an empty header.
        rowsAdapter.add(new ListRow(gridHeader, gridRowAdapter));
    }

    /**
     * Shows a dialog saying the compat mode setting was updated. Its single close button runs
     * onRestartConfirmed, which finishes the activity and exits the process.
     */
    private void restartApplication() {
        AlertDialog dialog =
                new TVAlertDialog.Builder(activity)
                                 .setTitle(R.string.tv_action_compat_mode_label_prefix)
                                 .setMessage(R.string.dialog_message_tv_compat_mode_setting_updated)
                                 .setPositiveButton(R.string.dialog_button_close, (dialog1, which) -> onRestartConfirmed(dialog1, which))
                                 .create();
        dialog.show();
        // The button is looked up after show(), once the dialog's views exist, and given focus so
        // the remote's select key confirms it right away.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
    }

    private void setupEventListeners() {

        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    private void setupFragment() {

        activity = getActivity();
        bahamut = (AnimadAccount) BahamutAccount.getInstance(activity);

        // Created in onCreate so setAdapter has an adapter before the view exists. loadRows adds
        // the card row to it later.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);
    }

    private void setupUIElements(View view) {

        view.setBackgroundResource(R.color.tv_background_color);

        // The left padding of -24dp shifts the content left, and 128dp on top pushes the row down.
        // Each value is converted from dp to pixels for the activity's display density.
        int left = Static.dp2px(activity, -24F);
        int top = Static.dp2px(activity, 128F);
        int right = Static.dp2px(activity, 48F);
        int bottom = 0;
        view.setPadding(left, top, right, bottom);
    }

    /**
     * The positive button logs out through onLogoutConfirmed, and the negative button does
     * nothing.
     */
    private void showLogoutAlertDialog() {
        DialogInterface.OnClickListener dialogListener =
            (dialog, which) -> onLogoutConfirmed(dialog, which);
        new TVAlertDialog.Builder(activity)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_logout)
                .setPositiveButton(R.string.dialog_button_logout, dialogListener)
                .setNegativeButton(R.string.dialog_button_cancel, dialogListener)
                .show();
    }

    private void showSwitchToNormalModeDialog() {
        DialogInterface.OnClickListener dialogListener =
            (dialog, which) -> onSwitchModeConfirmed(dialog, which);
        new TVAlertDialog.Builder(activity)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_switch_to_normal_mode)
                .setPositiveButton(R.string.dialog_button_switch_to_normal_mode, dialogListener)
                .setNegativeButton(R.string.dialog_button_cancel, dialogListener)
                .show();
    }

    private void switchToMobileMode() {
        // Clears the TV flag both in memory and in saved preferences before restarting, so the
        // restarted app reads the mobile setting.
        DeviceHelper.setIsTVDevice(false);
        DeviceHelper.saveDeviceTypeToPreference(activity, false);
        Static.restartApplication(activity);
    }

    private void updateAutoPlayNextSettingLabel(boolean enabled) {
        // Setting dialogs may report after the fragment has detached. Without a context, getString
        // would throw, so the update is skipped.
        if (getContext() == null)
            return;

        // The card object is changed in place, so the adapter is notified for that one position to
        // rebind its view. Without the notify, the old label stays on screen.
        IconCardData iconCardData = (IconCardData) gridRowAdapter.get(GRID_ITEM_AUTO_PLAY_NEXT);
        iconCardData.label = getString(enabled ? R.string.tv_action_auto_play_next_label_enabled
                                               : R.string.tv_action_auto_play_next_label_disabled);
        gridRowAdapter.notifyArrayItemRangeChanged(GRID_ITEM_AUTO_PLAY_NEXT, 1);
    }

    private void updateCompatModeSettingLabel(boolean enabled) {
        if (getContext() == null)
            return;

        // Same in-place update and single-position notify as the auto-play card, at position 4.
        IconCardData iconCardData = (IconCardData) gridRowAdapter.get(GRID_ITEM_COMPAT_MODE);
        iconCardData.label = getString(enabled ? R.string.tv_action_compat_mode_label_enabled
                                               : R.string.tv_action_compat_mode_label_disabled);
        gridRowAdapter.notifyArrayItemRangeChanged(GRID_ITEM_COMPAT_MODE, 1);
    }

    private void updateDanmakuRefreshRateSettingLabel(int refreshRate) {
        if (getContext() == null)
            return;

        IconCardData iconCardData = (IconCardData) gridRowAdapter.get(GRID_ITEM_SETTING);
        // -1 follows the display's own refresh rate
        String refreshRateSetting =
            refreshRate == -1
                ? getString(R.string.tv_action_danmaku_refresh_rate_setting_label_auto, Math.round(DeviceHelper.getDisplayRefreshRate(getContext())))
                : getString(R.string.tv_action_danmaku_refresh_rate_setting_label_fixed, refreshRate);
        // For example, a display reporting 59.94 Hz with the saved value -1 gives the auto label
        // with 60, while a saved rate of 120 gives the fixed label with 120.
        iconCardData.label = refreshRateSetting;
        gridRowAdapter.notifyArrayItemRangeChanged(GRID_ITEM_SETTING, 1);
    }

    private void updateParentModeSettingLabel(boolean enabled) {
        if (getContext() == null)
            return;

        IconCardData iconCardData = (IconCardData) gridRowAdapter.get(GRID_ITEM_PARENT_MODE);
        iconCardData.label = getString(enabled ? R.string.tv_action_parent_mode_label_enabled
                                               : R.string.tv_action_parent_mode_label_disabled);
        gridRowAdapter.notifyArrayItemRangeChanged(GRID_ITEM_PARENT_MODE, 1);
    }

    /**
     * Routes card clicks by label text. It is also the owner that SettingChangeRelay casts to for
     * compat mode changes, so applyCompatModeChange lives here.
     */
    public class ItemViewClickedListener implements OnItemViewClickedListener {

        /**
         * Private, so only code inside TVSettingFragment can create it, as setupEventListeners
         * does.
         */
        private ItemViewClickedListener() {}

        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Items that are not IconCardData, such as ProfileData, are ignored.
            if (item instanceof IconCardData) {
                String actionText = ((IconCardData) item).label;
                // Prefixes are used because these labels switch between enabled and disabled
                // texts. The switch-mode card has one fixed label, so it is matched whole,
                // ignoring case. Each label resource must start with its prefix resource, or its
                // card will not respond.
                if (actionText.startsWith(getString(R.string.tv_action_parent_mode_label_prefix))) {
                    // Parent mode needs a logged-in account. A logged-out user is sent to the TV
                    // login flow, and the dialog is not opened.
                    if (!bahamut.isLogged()) {
                        bahamut.loginTV(activity);
                        return;
                    }

                    TVParentModeSettingFragment fragment = new TVParentModeSettingFragment();
                    // The fragment is the owner here because onParentModeChanged casts the owner
                    // to TVSettingFragment.
                    fragment.setOnParentModeChangedListener(new SettingChangeRelay(TVSettingFragment.this));
                    fragment.show(getActivity().getSupportFragmentManager(),
                                  TVParentModeSettingFragment.TAG);
                } else if (actionText.equalsIgnoreCase(getString(R.string.tv_action_switch_to_normal_mode))) {
                    showSwitchModeDialog(TVSettingFragment.this);
                } else if (actionText.startsWith(getString(R.string.tv_action_danmaku_refresh_rate_setting_label_prefix))) {
                    TVRefreshRateSettingFragment fragment = new TVRefreshRateSettingFragment();
                    // The lambda gets the chosen rate and passes it to the label update, where -1
                    // selects the automatic label.
                    fragment.setOnDanmakuRefreshRateChangedListener(flag -> updateDanmakuRefreshLabel(TVSettingFragment.this, flag));
                    fragment.show(getActivity().getSupportFragmentManager(),
                                  TVRefreshRateSettingFragment.TAG);
                } else if (actionText.startsWith(getString(R.string.tv_action_auto_play_next_label_prefix))) {
                    TVAutoPlayNextSettingFragment fragment = new TVAutoPlayNextSettingFragment();
                    fragment.setOnAutoPlayNextChangedListener(new SettingChangeRelay(TVSettingFragment.this));
                    fragment.show(getActivity().getSupportFragmentManager(),
                                  TVCompatModeSettingFragment.TAG);
                } else if (actionText.startsWith(getString(R.string.tv_action_compat_mode_label_prefix))) {
                    TVCompatModeSettingFragment fragment = new TVCompatModeSettingFragment();
                    // Here the owner is this listener, not the fragment, because
                    // onCompatModeChanged casts the owner to ItemViewClickedListener.
                    fragment.setOnCompatModeChangedListener(new SettingChangeRelay(this));
                    fragment.show(getActivity().getSupportFragmentManager(),
                                  TVCompatModeSettingFragment.TAG);
                }
            }
        }

        /**
         * Updates the compat mode card first, then shows the dialog that finishes the activity and
         * exits the process when closed.
         */
        void applyCompatModeChange(boolean enabled) {
            updateCompatModeSettingLabel(enabled);
            showRestartDialog(TVSettingFragment.this);
        }
    }

}
