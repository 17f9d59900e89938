/*
 * Base activity for TV screens: keeps a shared account instance, syncs its login data on every
 * start, and reuses one Toast so repeated messages replace one another instead of queueing.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class TVBaseActivity extends FragmentActivity {
    private Toast toast;

    private BahamutAccount bahamut;
    /**
     * Lazily fills the field if it is called before onCreate has run.
     */
    public BahamutAccount getBahamut() {
        if (bahamut == null) {
            bahamut = BahamutAccount.getInstance(this);
        }

        return bahamut;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bahamut = BahamutAccount.getInstance(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreate having set the field, which the activity lifecycle guarantees.
        bahamut.syncLoginData();
    }

    public void showToast(CharSequence text, int duration) {
        // The Toast is built once; later calls only replace its text, so the duration passed on
        // the first call stays in effect.
        if (toast == null) {
            if (DeviceHelper.isAtLeastR()) {
                toast = Toast.makeText(this, text, duration);
            } else {
                toast = ToastCompat.makeText(this, text, duration);
            }
        }
        else {
            toast.setText(text);
        }

        // On Pie, a toast that is still showing is cancelled before it is shown again.
        if (DeviceHelper.isPie() && toast.getView().isShown()) {
            toast.cancel();
        }

        toast.show();
    }

    /**
     * Resolves the string resource and delegates to the CharSequence overload.
     */
    public void showToast(int textResourceId, int duration) {
        CharSequence text = getResources().getText(textResourceId);
        showToast(text, duration);
    }
}
