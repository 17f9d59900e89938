/*
 * Holds static methods that pass their arguments unchanged to the matching ComposeHelpers methods.
 * The transaction method returns whatever ComposeHelpers returns. The private constructor prevents
 * instances.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class AppHelpers {

    private AppHelpers() {
    }

    public static FragmentTransaction beginFragmentTransaction(FragmentManager manager, FragmentManager a) {
        return ComposeHelpers.beginFragmentTransaction(manager, a);
    }

    public static void putBooleanPreference(SharedPreferences sharedPreferences, String key, boolean value) {
        ComposeHelpers.putBooleanPreference(sharedPreferences, key, value);
    }
}
