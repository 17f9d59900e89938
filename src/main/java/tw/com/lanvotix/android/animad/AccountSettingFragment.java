/*
 * Shows the account settings screen built from the account_setting preference XML, and sends a
 * click on the preference keyed prefs_account_delete to Static.launchAccountDelete instead of the
 * default preference handling.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class AccountSettingFragment extends PreferenceFragmentCompat {

    public static final String TAG = "setting";

    public static AccountSettingFragment newInstance() {
        return new AccountSettingFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.account_setting, rootKey);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Returning true marks the click as handled; any other key falls through to the default
        // handling.
        if ("prefs_account_delete".equals(preference.getKey())) {
            Static.launchAccountDelete(requireContext());
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }
}
