/*
 * Builds the app's settings screen from the setting XML resource and keeps its rows in step with
 * the signed-in member. onViewCreated caches the activity, account, shared preferences and a
 * MemberViewModel shared across the activity, fills in summaries, and removes the
 * notification-source, quiz and parent-mode rows when nobody is logged in. Public update methods
 * let the host refresh or re-add those rows from a Member, and EventBus events from the
 * parent-mode and notification-source dialogs refresh the matching rows. Switch changes pass
 * through onPreferenceChange to the view model or theme helper, while plain taps are routed by key
 * in onPreferenceTreeClick.
 */
package tw.com.lanvotix.android.animad;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.provider.SearchRecentSuggestions;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.ThemeHelper;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;

/**
 * Preference fields are looked up once in onViewCreated and kept even after being removed from
 * their category, because findPreference can no longer reach a removed row and the field is the
 * only way to add it back.
 */
public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener
{
    public static final String TAG = "setting";

    /**
     * Null until onViewCreated runs; every update method and handler below relies on it and the
     * other fields set there, so they must not run before the view exists.
     */
    private FragmentActivity activity;

    private BahamutAccount bahamut;
    private SharedPreferences prefs;
    private MemberViewModel memberViewModel;

    private Preference notificationSourcePreference;

    private PreferenceCategory paymentCategory;

    // Payment
    private SettingIAPPreference iapPreference;
    private SettingAgeAuthPreference ageAuthPreference;
    private Preference cdkeyPreference;

    private Preference danmakuFilterPreference;

    private TwoStatePreference acgQuizEnabledPref;
    private TwoStatePreference parentModeEnabledPref;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        // Registered for the fragment's whole life, not just its view, so both onEvent subscribers
        // keep receiving dialog results; it must stay paired with the unregister in onDestroy or
        // the bus would hold a dead fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Logged on every start, so coming back to the screen from another activity counts as a
        // new view.
        Analytics.logScreen("設定頁");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.list_background_color);

        activity = (FragmentActivity)getActivity();
        bahamut = BahamutAccount.getInstance(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Scoping the provider to the activity rather than the fragment gives the same
        // MemberViewModel instance that other fragments of this activity see.
        memberViewModel = new ViewModelProvider(activity).get(MemberViewModel.class);

        // 通知
        notificationSourcePreference = findPreference("prefs_notification_source");
        if(bahamut.isLogged()) {
            // Summary only; the row's click is handled in onPreferenceTreeClick, not through a
            // change listener.
            notificationSourcePreference.setSummary(getNotificationSourceString(memberViewModel.getNotificationSource()));
        } else {
            removeNotificationSourcePreference();
        }

        // Payment category
        paymentCategory = (PreferenceCategory)findPreference("prefs_payment_category");

        // 應援
        iapPreference = (SettingIAPPreference)findPreference("prefs_iap");

        // 解鎖限制級影片
        ageAuthPreference = (SettingAgeAuthPreference)findPreference("prefs_age_authentication");

        // 儲值序號
        cdkeyPreference = findPreference("prefs_cdkey");

        // 彈幕過濾
        danmakuFilterPreference = findPreference("prefs_danmaku_filter");
        // Defaults to true, so the badge shows until the user first opens the danmaku filter while
        // logged in.
        boolean showBadge = prefs.getBoolean("show_danmaku_filter_notice_badge", true);
        if(showBadge) {
            String title = activity.getString(R.string.prefs_danmaku_filter_badged);
            SpannableString badgedTitle = new SpannableString(title);
            // The span covers only the last character, so for a title of length 6 the range 5 to 6
            // is drawn as the badge drawable instead of text.
            badgedTitle.setSpan(
                    new ImageSpan(activity, R.drawable.shape_badge_icon_superscript),
                    badgedTitle.length()-1, badgedTitle.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            danmakuFilterPreference.setTitle(badgedTitle);
        }

        // ACGQuiz
        acgQuizEnabledPref = (TwoStatePreference)findPreference("prefs_acg_quiz_enabled");
        if(bahamut.isLogged()) {
            // setChecked called from code does not run the change listener, so syncing from the
            // view model here never sends a request back to the server.
            acgQuizEnabledPref.setChecked(memberViewModel.isAcgQuizEnabled());
            acgQuizEnabledPref.setOnPreferenceChangeListener(this);
        } else {
            removeAcgQuizEnabledPreference();
        }

        // 父母模式
        parentModeEnabledPref = (TwoStatePreference)findPreference("prefs_parent_mode_enabled");
        if(bahamut.isLogged()) {
            parentModeEnabledPref.setChecked(memberViewModel.isParentModeEnabled());
            parentModeEnabledPref.setOnPreferenceChangeListener(this);
        } else {
            removeParentModeEnabledPreference();
        }

        //通知鈴聲
        Preference ringtonePref = findPreference("ringtone");
        ringtonePref.setOnPreferenceChangeListener(this);
        // An unset preference is read as "default", which setRingtoneSummary resolves to the
        // system notification sound.
        setRingtoneSummary(ringtonePref, prefs.getString("ringtone", "default"));

        //深色模式
        Preference darkModePref = findPreference("prefs_night_mode");
        // Only a listener is attached; the switch state itself is persisted by the framework when
        // onPreferenceChange returns true.
        darkModePref.setOnPreferenceChangeListener(this);

        //應用程式版本號
        Preference versionPref = findPreference("prefs_version");
        // If the package lookup fails, the summary from the XML stays as it is.
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionPref.setSummary(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            //ignore
        }
    }

    /**
     * Can be called repeatedly as member data arrives; a row removed earlier is re-added first,
     * and setting the listener again just replaces the same one.
     */
    public void updateAcgQuizEnabledPreference(Member member)
    {
        if(bahamut.isLogged()) {
            if(!isPreferenceExist("prefs_acg_quiz_enabled")) {
                addAcgQuizEnabledSourcePreference();
            }

            acgQuizEnabledPref.setChecked(member.isAcgQuizEnabled());
            acgQuizEnabledPref.setOnPreferenceChangeListener(this);
        } else {
            removeAcgQuizEnabledPreference();
        }
    }

    /**
     * The payment rows depend on login: age authentication and the cdkey row are added to the
     * payment category when logged in and removed otherwise.
     */
    public void updateAgeAuthPreference(Member member)
    {
        if(null != ageAuthPreference) {
            ageAuthPreference.updatePreference(member);
        }

        if(bahamut.isLogged()) {
            paymentCategory.addPreference(ageAuthPreference);
        } else {
            paymentCategory.removePreference(ageAuthPreference);
        }
    }

    public void updateCdkeyPreference()
    {
        if(bahamut.isLogged()) {
            paymentCategory.addPreference(cdkeyPreference);
        } else {
            paymentCategory.removePreference(cdkeyPreference);
        }
    }

    /**
     * Unlike the other update methods, this one runs regardless of login state and leaves
     * visibility to the preference itself.
     */
    public void updateIAPPreference(Member member)
    {
        if(null != iapPreference) {
            iapPreference.updatePreference(member);
        }
    }

    /**
     * Same re-add-then-refresh pattern as the quiz row, reading the source from the given Member
     * instead of the view model.
     */
    public void updateNotificationSourcePreference(Member member)
    {
        if(bahamut.isLogged()) {
            if(!isPreferenceExist("prefs_notification_source")) {
                addNotificationSourcePreference();
            }

            notificationSourcePreference.setSummary(getNotificationSourceString(member.getNotificationSource()));
        } else {
            removeNotificationSourcePreference();
        }
    }

    public void updateParentModeEnabledPreference(Member member)
    {
        if(bahamut.isLogged()) {
            if(!isPreferenceExist("prefs_parent_mode_enabled")) {
                addParentModeEnabledSourcePreference();
            }

            parentModeEnabledPref.setChecked(member.isParentModeEnabled());
            parentModeEnabledPref.setOnPreferenceChangeListener(this);
        } else {
            removeParentModeEnabledPreference();
        }
    }

    /**
     * Runs on the main thread; after a 200 ms delay the switch is re-read from the view model
     * rather than from the event, so it reflects whatever state the view model holds by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParentModeSettingFragment.Event event)
    {
        if("animad.event.PARENT_MODE_ENABLED_UPDATED".equals(event.id)) {
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(() -> parentModeEnabledPref.setChecked(memberViewModel.isParentModeEnabled()), 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationSourceSettingFragment.Event event)
    {
        if("animad.event.UPDATE_NOTIFICATION_SOURCE".equals(event.id)) {
            // A missing "source" falls back to "tw", which yields the same summary as any other
            // value except "hk".
            String source = event.bundle.getString("source", "tw");
            String sourceString = getNotificationSourceString(source);
            notificationSourcePreference.setSummary(sourceString);
        }
    }

    /**
     * findPreference searches the whole hierarchy, so this turns false as soon as the row has been
     * removed from its category.
     */
    private boolean isPreferenceExist(String key)
    {
        return findPreference(key) != null;
    }

    /**
     * Only the exact string "hk" selects the HK label; null, "tw" and any other value give the TW
     * label.
     */
    private String getNotificationSourceString(String source)
    {
        int id = "hk".equals(source) ? R.string.notification_source_hk : R.string.notification_source_tw;
        return activity.getString(id);
    }

    /**
     * If the other category is missing or is not a PreferenceCategory, nothing is added and no
     * error is raised; the three helpers below follow the same rule.
     */
    private void addAcgQuizEnabledSourcePreference()
    {
        Preference otherCategory = findPreference("prefs_other_category");
        if (otherCategory instanceof PreferenceCategory) {
            PreferenceCategory otherPreferenceCategory = (PreferenceCategory) otherCategory;
            otherPreferenceCategory.addPreference(acgQuizEnabledPref);
        }
    }

    private void removeAcgQuizEnabledPreference()
    {
        Preference otherCategory = findPreference("prefs_other_category");
        if (otherCategory instanceof PreferenceCategory) {
            PreferenceCategory otherPreferenceCategory = (PreferenceCategory) otherCategory;
            otherPreferenceCategory.removePreference(acgQuizEnabledPref);
        }
    }

    private void addParentModeEnabledSourcePreference()
    {
        Preference otherCategory = findPreference("prefs_other_category");
        if (otherCategory instanceof PreferenceCategory) {
            PreferenceCategory otherPreferenceCategory = (PreferenceCategory) otherCategory;
            otherPreferenceCategory.addPreference(parentModeEnabledPref);
        }
    }

    private void removeParentModeEnabledPreference()
    {
        Preference otherCategory = findPreference("prefs_other_category");
        if (otherCategory instanceof PreferenceCategory) {
            PreferenceCategory otherPreferenceCategory = (PreferenceCategory) otherCategory;
            otherPreferenceCategory.removePreference(parentModeEnabledPref);
        }
    }

    /**
     * Puts the cached notification-source row back into the notification category.
     */
    private void addNotificationSourcePreference()
    {
        Preference notificationCategory = findPreference("prefs_notification_category");
        if(notificationCategory instanceof PreferenceCategory) {
            PreferenceCategory notificationPreferenceCategory = (PreferenceCategory)notificationCategory;
            notificationPreferenceCategory.addPreference(notificationSourcePreference);
        }
    }

    private void removeNotificationSourcePreference()
    {
        Preference notificationCategory = findPreference("prefs_notification_category");
        if(notificationCategory instanceof PreferenceCategory) {
            PreferenceCategory notificationPreferenceCategory = (PreferenceCategory)notificationCategory;
            notificationPreferenceCategory.removePreference(notificationSourcePreference);
        }
    }

    /**
     * The switch already shows the new value because onPreferenceChange returns true; on failure
     * it is flipped back, so turning it on and being rejected leaves it off 200 ms later. Success
     * needs no action.
     */
    private void setAcgQuizEnabled(Preference preference, boolean enabled)
    {
        memberViewModel.setAcgQuizEnabled(enabled, (result, resultData) -> {
            // Revert the switch when the server rejects the change
            if(!result) {
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(() -> ((TwoStatePreference)preference).setChecked(!enabled), 200);
            }
        });
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value)
    {
        String key = preference.getKey();

        // Returning false for a keyless preference rejects the change, so nothing is stored.
        if(null == key) return false;

        switch (key)
        {
            case "ringtone":
                // The ringtone value arrives as a URI string, or as an empty string when silent is
                // chosen.
                setRingtoneSummary(preference, (String)value);
                break;
            case "prefs_acg_quiz_enabled":
                setAcgQuizEnabled(preference, (boolean)value);
                break;
            case "prefs_parent_mode_enabled":
                setParentModeEnabled(preference, (boolean)value);
                break;
            case "prefs_night_mode":
                applyNightMode((boolean)value);
                break;
        }

        // Returning true lets the framework store the value; the quiz and parent-mode callbacks
        // may later revert the stored switch state.
        return true;
    }

    private void applyNightMode(boolean isNightMode)
    {
        // The theme is applied and then the whole app restarts, so the new theme reaches every
        // screen, not just this one.
        ThemeHelper.applyTheme(isNightMode ?
                "dark" : "light");

        Static.restartApplication(activity);
    }

    /**
     * Turning on goes straight to the view model; turning off only opens the dialog, and the
     * switch, already shown as off, is corrected later by the dialog's PARENT_MODE_ENABLED_UPDATED
     * event.
     */
    private void setParentModeEnabled(Preference preference, boolean value)
    {
        if(value) {
            memberViewModel.enableParentModeEnabled(
                "", (result, resultData) -> {
                    if(result) {
                        ToastCompat.makeText(activity, R.string.parent_mode_enabled, Toast.LENGTH_SHORT).show();
                    } else {
                        if(resultData instanceof Bundle) {
                            Bundle data = (Bundle)resultData;
                            // Only a failure carrying code 1001 in a Bundle opens the setting
                            // dialog; any other failure just reverts the switch.
                            if(1001 == data.getInt("code", 0)) {
                                showParentModeSettingDialog();
                            }
                        }

                        Handler h = new Handler(Looper.getMainLooper());
                        // Runs for every failure, including the 1001 case, so the switch ends up
                        // off while the dialog is showing.
                        h.postDelayed(() -> ((TwoStatePreference)preference).setChecked(false), 200);
                    }
                }
            );
        } else {
            showParentModeSettingDialog();
        }
    }

    /**
     * Null or empty means silent; "default" maps to the system notification URI; anything else is
     * parsed as a ringtone URI. If RingtoneManager finds no ringtone, the summary also reads
     * silent.
     */
    private void setRingtoneSummary(Preference preference, String ringtoneUri)
    {
        Ringtone ringtone = null;
        if(null != ringtoneUri && !ringtoneUri.isEmpty()) {
            if(ringtoneUri.equals("default")) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(activity, uri);
            } else {
                Uri uri = Uri.parse(ringtoneUri);
                ringtone = RingtoneManager.getRingtone(activity, uri);
            }
        }

        if(null == ringtone) {
            preference.setSummary(getString(R.string.animad_ringtone_silent));
        } else {
            preference.setSummary(ringtone.getTitle(activity));
        }
    }

    /**
     * Returns true when a key is handled here and false for keyless or unknown rows, so those fall
     * back to the framework's own click handling.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        String key = preference.getKey();

        if(null == key) return false;

        switch (key) {
            case "prefs_account_setting":
                Static.launchAccountSetting(activity);
                break;
            case "prefs_clean":
                // Clears both search suggestions and image caches; the toast appears at once while
                // the disk cache is still being cleared in the background.
                clearSuggestions();
                clearImageCache();
                ToastCompat.makeText(activity, R.string.animad_data_cleaned, Toast.LENGTH_SHORT).show();
                break;
            case "prefs_cdkey":
                // Logged-out users are sent to login instead; the danmaku filter, notification
                // source and mute list taps follow the same pattern.
                if(bahamut.isLogged()) {
                    launchWebViewActivity("https://video.example/redeem.php");
                } else {
                    bahamut.login(activity);
                }
                break;
            case "prefs_logout":
                bahamut.logout();
                // Disabling the row stops a second logout tap while the screen stays open.
                preference.setEnabled(false);
                preference.setTitle(getString(R.string.prefs_logout));

                ToastCompat.makeText(activity, R.string.animad_logout_message, Toast.LENGTH_SHORT).show();
                Analytics.logEvent("點擊登出", "選單與個人");
                break;
            case "prefs_danmaku_filter":
                if(bahamut.isLogged()) {
                    // Opening the filter clears the badge title and stores false, so the badge
                    // never returns on later visits.
                    danmakuFilterPreference.setTitle(activity.getString(R.string.prefs_danmaku_filter));
                    prefs.edit().putBoolean("show_danmaku_filter_notice_badge", false).apply();

                    Intent filterIntent = new Intent(activity, DanmakuFilterActivity.class);
                    startActivity(filterIntent);

                    Analytics.logEvent("點選彈幕過濾設定", "選單與個人");
                } else {
                    bahamut.login(activity);
                }
                break;
            case "prefs_mute_list":
                launchMuteList();
                break;
            case "prefs_issue_report":
                Static.launchIssueReport(activity);
                Analytics.logEvent("點選問題回報", "選單與個人");
                break;
            case "prefs_notification_source":
                if(bahamut.isLogged()) {
                    showNotificationSourceSettingDialog();
                } else {
                    bahamut.login(activity);
                }
                break;
            case "prefs_is_tv_device":
                // The switch has already toggled by the time this runs; the dialog decides whether
                // to keep that state.
                showSwitchToTVModeDialog(preference);
                Analytics.logEvent("切換TV模式", "選單與個人");
                break;
            case "prefs_terms_of_service":
                launchWebViewActivity("https://video.example/animeRule.php");
                Analytics.logEvent("點選服務條款", "選單與個人");
                break;
            default:
                return false;
        }

        return true;
    }

    private void showSwitchToTVModeDialog(Preference preference) {

        // Positive sets the in-memory flag, persists it and restarts the app so the TV mode takes
        // effect; negative unchecks the switch again.
        DialogInterface.OnClickListener listener = ((dialog, which) -> {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE: {
                    DeviceHelper.setIsTVDevice(true);
                    DeviceHelper.saveDeviceTypeToPreference(activity, true);
                    Static.restartApplication(activity);
                    break;
                }
                case AlertDialog.BUTTON_NEGATIVE: {
                    ((TwoStatePreference)preference).setChecked(false);
                    break;
                }
            }
        });

        new AlertDialog.Builder(activity)
            .setTitle(R.string.animad)
            .setMessage(R.string.dialog_message_switch_to_tv_mode)
            .setPositiveButton(R.string.dialog_button_switch_to_tv_mode, listener)
            .setNegativeButton(R.string.dialog_button_cancel, listener)
            .create().show();

    }

    private void showParentModeSettingDialog()
    {
        // Shown through the activity's support FragmentManager because this framework
        // PreferenceFragment has no support fragment manager of its own.
        ParentModeSettingFragment dialog = ParentModeSettingFragment.newInstance();
        dialog.show(activity.getSupportFragmentManager(), ParentModeSettingFragment.TAG);
    }

    private void showNotificationSourceSettingDialog()
    {
        NotificationSourceSettingFragment dialog = NotificationSourceSettingFragment.newInstance();
        dialog.show(activity.getSupportFragmentManager(), NotificationSourceSettingFragment.TAG);
    }

    /**
     * The URL is passed as the "url" extra, the key the web view activity is started with in both
     * callers here.
     */
    private void launchWebViewActivity(String url)
    {
        Intent webviewIntent = new Intent(activity, WebViewActivity.class);
        webviewIntent.putExtra("url", url);
        activity.startActivity(webviewIntent);
    }

    private void launchMuteList()
    {
        if(bahamut.isLogged()) {

            Intent webIntent = new Intent(activity, WebViewActivity.class);
            // The current user's id is appended to the query string; "enable_go_back" is set to
            // false for this page only.
            String url = "https://community.example/friendList.php?user=" + bahamut.getUserId() + "&t=5";
            webIntent.putExtra("url", url);
            webIntent.putExtra("enable_go_back", false);
            activity.startActivity(webIntent);

        } else {
            bahamut.login(activity);
        }
    }

    private void clearSuggestions()
    {
        // Clears the recent-search history kept by SuggestionsProvider; the authority and mode
        // passed here have to match those the provider was set up with.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity,
                SuggestionsProvider.AUTHORITY, 1);
        suggestions.clearHistory();
    }

    private void clearImageCache()
    {
        // The memory cache is cleared on the calling main thread, while the disk clear is handed
        // to a new thread so the UI does not block on file deletion.
        Glide.get(activity).clearMemory();
        // Disk cache must be cleared off the main thread
        Thread t = new Thread(() -> Glide.get(activity).clearDiskCache());
        t.start();
    }

    /**
     * Takes no arguments; all state is loaded from the activity and preferences once the view is
     * created.
     */
    public static SettingFragment newInstance()
    {
        return new SettingFragment();
    }
}
