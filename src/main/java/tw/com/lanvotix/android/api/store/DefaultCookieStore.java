/*
 * Supplies the three preference stores for CookieStore: the app's default preferences for cookies,
 * which clear() wipes entirely, and two private named files for frozen and logic values.
 */
package tw.com.lanvotix.android.api.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultCookieStore extends CookieStore {

    /**
     * These fields have constant initializers, so their values are already usable when the base
     * constructor calls the init methods.
     */
    private final String SP_NAME_LOGIC = "BahamutLogicSp";
    private final String SP_NAME_FROZEN = "BahamutFrozenSp";

    public DefaultCookieStore(Context context) {
        super(context);
    }

    public DefaultCookieStore(Context context, SharedPreferences cookieSp) {
        super(context, cookieSp);
    }

    @Override
    public SharedPreferences initCookieSp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public SharedPreferences initFrozenSp(Context context) {
        return context.getSharedPreferences(SP_NAME_FROZEN, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences initLogicSp(Context context) {
        return context.getSharedPreferences(SP_NAME_LOGIC, Context.MODE_PRIVATE);
    }
}
