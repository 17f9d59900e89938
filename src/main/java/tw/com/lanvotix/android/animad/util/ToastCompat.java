/*
 * Makes toasts from the application context instead of the context passed in. The overload that
 * takes a resource id looks up the text first.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastCompat {

    private ToastCompat() {}

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static Toast makeText(Context context, @StringRes int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }
}
