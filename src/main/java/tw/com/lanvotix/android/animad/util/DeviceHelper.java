/*
 * Answers device and platform questions for the app: whether it runs on a TV, which Android API
 * level it has, screen traits such as tablet size, auto-rotate and cutout insets, and display
 * refresh rates. The TV answer is worked out once from the UI mode and system features, written to
 * default shared preferences under "prefs_is_tv_device", and after that read back from there and
 * cached in static fields, so later checks skip both preferences and detection. The other methods
 * read the system on each call and keep no state.
 */
package tw.com.lanvotix.android.animad.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

public class DeviceHelper {

    /**
     * Cached TV answer, meaningful only once isDeviceTypeChecked is true.
     */
    private static boolean isTVDevice;
    /**
     * Set after the first isTVDevice(Context) call in the process, so later calls return the
     * cached value without touching preferences.
     */
    private static boolean isDeviceTypeChecked;

    public static boolean isTVDevice(Context context) {
        if (!isDeviceTypeChecked) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // A stored answer wins over detection, so a value saved by saveDeviceTypeToPreference
            // holds across launches even if detection would now give a different result.
            if (preferences.contains("prefs_is_tv_device")) {
                isTVDevice = preferences.getBoolean("prefs_is_tv_device", false);
            } else {
                // Either signal is enough: a television UI mode or a TV system feature.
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
     * Only replaces the in-memory value and writes no preference; if no check has run yet, the
     * next isTVDevice(Context) call reloads from preferences or detection and overwrites it.
     */
    public static void setIsTVDevice(boolean isTVDevice) {
        DeviceHelper.isTVDevice = isTVDevice;
    }

    private static boolean isUIModeTV(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private static boolean hasTVFeature(Context context) {
        // Below Lollipop the FEATURE_TELEVISION flag is checked; from Lollipop on,
        // FEATURE_LEANBACK is checked instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return hasTVFeatureImpl(context);
        } else {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        }
    }

    private static boolean hasTVFeatureImpl(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION);
    }

    public static boolean isLollipopMR1() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isNougat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isPie() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAtLeastUpsideDownCake() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public static boolean isAtLeastVanillaIceCream() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public static boolean isTablet(Context context) {
        // Uses the smallest width in dp, so the answer does not change with rotation: 600 counts
        // as a tablet, 599 does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isScreenRotatable(Context context) {
        // Reads the system auto-rotate setting; a missing setting falls back to 0 and counts as
        // not rotatable.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isPIPSupported(Context context) {
        // Picture-in-picture needs both Oreo or later and the system feature flag.
        return isAtLeastOreo() && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public static boolean isSkipRewardedAdDevice(Context context) {
        // Gives the same answer as isWASeriesDevice.
        return isWASeriesDevice();
    }

    public enum WASeries {
        WA60UA600,
        WA65UA600,
        WA70UA600,
        WT80CA600
    }

    /**
     * 偵測裝置是否為 WA 系列機型。
     */
    public static boolean isWASeriesDevice() {
        // The set is rebuilt from the enum names on every call, so adding a constant to WASeries
        // is enough to include another model.
        Set<String> set = new HashSet<>();
        for (WASeries s : WASeries.values()) {
            set.add(s.name());
        }

        // Exact, case-sensitive match against Build.MODEL: "WA65UA600" matches, "wa65ua600" does
        // not.
        return set.contains(Build.MODEL);
    }

    /**
     * The larger of the left and right cutout insets, 0 without a cutout or before Pie.
     */
    public static int getDisplayCutoutPadding(Context context) {
        // Application or service contexts have no window, so only an Activity can report cutout
        // insets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) return 0;
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // Root insets are null until the decor view is attached, which also gives 0; safe insets
        // of left 0 and right 88 give 88.
        return cutout == null ? 0 : Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
    }

    public static float getDisplayRefreshRate(Context context) {
        return getDisplay(context).getRefreshRate();
    }

    /**
     * The highest refresh rate among the display's modes.
     */
    public static Float getDisplayMaxRefreshRate(Context context) {
        Display display = getDisplay(context);
        // Starting from the current rate keeps the result from falling below it; supported modes
        // at 60, 90 and 120 Hz give 120.
        float max = display.getRefreshRate();
        for (Display.Mode mode : display.getSupportedModes()) {
            max = Math.max(max, mode.getRefreshRate());
        }
        return max;
    }

    private static Display getDisplay(Context context) {
        // Goes through the application context, so the default display is returned whatever kind
        // of context is passed in.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}
