package tw.com.lanvotix.android.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Decides whether this is a TV device once per process and keeps the result in default shared
 * preferences.
 */
public class DeviceHelper {

    private static boolean isTVDevice;
    private static boolean isDeviceTypeChecked;

    public static boolean isTVDevice(Context context) {
        if (!isDeviceTypeChecked) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // A stored value wins over detection, so the first result, or one written by
            // saveDeviceTypeToPreference, persists across launches.
            if (preferences.contains("prefs_is_tv_device")) {
                isTVDevice = preferences.getBoolean("prefs_is_tv_device", false);
            } else {
                // TV if the UI mode is television or the device reports the TV feature.
                isTVDevice = isUIModeTV(context) || hasTVFeature(context);
                saveDeviceTypeToPreference(context, isTVDevice);
            }
            isDeviceTypeChecked = true;
        }
        return isTVDevice;
    }

    public static void saveDeviceTypeToPreference(Context context, boolean isTvDevice) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        preferences.edit().putBoolean("prefs_is_tv_device", isTvDevice).apply();
    }

    /**
     * Changes only the in-memory value, with nothing written to preferences. If called before the
     * first isTVDevice check, that check overwrites it.
     */
    public static void setIsTVDevice(boolean isTVDevice) {
        DeviceHelper.isTVDevice = isTVDevice;
    }

    private static boolean isUIModeTV(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private static boolean hasTVFeature(Context context) {
        // Before Lollipop FEATURE_TELEVISION is checked; from Lollipop on, FEATURE_LEANBACK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return hasTVFeatureImpl(context);
        } else {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        }
    }

    private static boolean hasTVFeatureImpl(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION);
    }
}
