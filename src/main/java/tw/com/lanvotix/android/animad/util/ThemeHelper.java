/*
 * Maps a stored theme name to an AppCompat night mode and applies it app-wide through
 * setDefaultNightMode.
 */
package tw.com.lanvotix.android.animad.util;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeHelper {

    public static final String THEME_DEFAULT = "default";
    public static final String THEME_LIGHT   = "light";
    public static final String THEME_DARK    = "dark";

    public static void applyTheme(String themeName) {
        int mode;
        switch (themeName) {
            case THEME_LIGHT:
                mode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case THEME_DARK:
                mode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            // Covers "default" and any unrecognised name; a null name instead throws from the
            // string switch.
            default:
                mode = DeviceHelper.isAtLeastQ()
                        ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM      // for Android 10(Q) or newer
                        : AppCompatDelegate.MODE_NIGHT_NO;               // light theme on older versions
        }

        // Sets the process-wide default, which applies to all AppCompat activities rather than a
        // single one.
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
