/*
 * Carries a MultiLoginActivity and a failure message into a Runnable that shows either the
 * register failure or the social login failure, chosen by kind.
 */
package unnamed;

import tw.com.lanvotix.android.account.MultiLoginActivity;
import tw.com.lanvotix.android.account.MultiLoginActivity$registerCallback$1;
import tw.com.lanvotix.android.account.MultiLoginActivity$socialLoginCallback$1;

public final class LoginCallbackRunnable implements Runnable {
    public final int kind;
    public final MultiLoginActivity activity;
    public final String message;

    public LoginCallbackRunnable(MultiLoginActivity multiLoginActivity, String str, int i) {
        this.kind = i;
        this.activity = multiLoginActivity;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 means register failure; every other value, negative included, goes to the
        // social login failure handler.
        switch (this.kind) {
            case 0:
                MultiLoginActivity$registerCallback$1.showRegisterFailure(this.activity, this.message);
                return;
            default:
                MultiLoginActivity$socialLoginCallback$1.showLoginFailure(this.activity, this.message);
                return;
        }
    }
}
