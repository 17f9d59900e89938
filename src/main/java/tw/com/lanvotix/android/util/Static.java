/*
 * Static helpers for toggling the soft keyboard, refreshing the security provider through Google
 * Play services, and showing toasts on the main thread. updateSecurityProvider reports failures to
 * the user except on devices DeviceHelper flags. For the non-repairable case it calls
 * showToastOnUiThread, so the toast is posted to the main looper whatever thread the update ran
 * on.
 */
package tw.com.lanvotix.android.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import tw.com.lanvotix.android.account.R;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class Static {

    public static final String PREFS_NEED_TLS_WORKAROUND = "need_tls_workaround";

    public static void toggleSoftKeyboard(Context context, View editText, boolean open) {
        // Any exception, such as a null view or a missing input service, is swallowed so that
        // toggling the keyboard never propagates an error to the caller.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (open) {
                imm.showSoftInput(editText, 0);
            } else {
                // Hiding needs the window token of the view rather than the view itself.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception ignored) {}
    }

    /**
     * 若裝置支援且未更新安全性提供者，執行更新。
     */
    public static void updateSecurityProvider(final Context context) {
        // 若裝置支援，執行更新安全性提供者。
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            // The repairable case posts a system notification carrying the connection status code,
            // so the user can update or enable Play services. Devices flagged by DeviceHelper get
            // no prompt.
            if (!DeviceHelper.isWASeriesDevice()) {
                // Indicates that Google Play services is out of date, disabled, etc.
                // Prompt the user to install/update/enable Google Play services.
                GoogleApiAvailability.getInstance().showErrorNotification(context, e.getConnectionStatusCode());
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            if (!DeviceHelper.isWASeriesDevice()) {
                // Indicates a non-recoverable error; the ProviderInstaller is not able
                // to install an up-to-date Provider.
                showToastOnUiThread(context, R.string.common_google_play_services_unsupported_text);
            }
        }
    }

    public static void showToastOnUiThread(final Context context, final int resId) {
        // Posting through a Handler bound to the main looper lets this be called from any thread.
        // Even on the main thread, the toast appears only after the current message finishes.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastCompat.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
