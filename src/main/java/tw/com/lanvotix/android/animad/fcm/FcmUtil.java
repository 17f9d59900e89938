/*
 * Reads the notification preferences the messaging service applies, from the app's default
 * SharedPreferences, using defaults when a key is unset.
 */
package tw.com.lanvotix.android.animad.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

class FcmUtil {
    private static String RINGTONE_DEFAULT = "default";

    public FcmUtil() {}

    /**
     * Maps the "ringtone" preference to a sound URI. An unset value or "default" gives the system
     * default notification sound, an empty string gives null (silent), and any other string is
     * parsed as a URI.
     */
    public static Uri getPreferredRingtone(@NonNull Context context) {
        String uri = getSharedPreferences(context).getString("ringtone", RINGTONE_DEFAULT);

        Uri parsed;
        if (RINGTONE_DEFAULT.equals(uri)) {
            parsed = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            parsed = !uri.isEmpty() ? Uri.parse(uri) : null;
        }

        return parsed;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Both flags default to true when never set.
     */
    public static boolean isShowNotification(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean("show_notification", true);
    }

    public static boolean isVibrateEnabled(@NonNull Context context) {
        return getSharedPreferences(context).getBoolean("use_vibrator", true);
    }
}
