/*
 * Function1 bound to a QR-login activity that routes each incoming value to one of the activity's
 * static handlers. Index 0 treats the value as a BahaEvent.LoginState, and any other index treats
 * it as a BahaEvent.Event.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.account.AnimadQRLoginAuthActivity;
import tw.com.lanvotix.android.event.BahaEvent;

public final class QrLoginCallback implements Function1 {
    // 表示当前实例的类型
    public final int index;
    // 表示传入的参数
    public final AnimadQRLoginAuthActivity activity;

    public QrLoginCallback(AnimadQRLoginAuthActivity qrLoginActivity, int index) {
        this.index = index;
        this.activity = qrLoginActivity;
    }

    @Override
    public final Object invoke(Object state) {
        int index = this.index;
        AnimadQRLoginAuthActivity qrLoginActivity = this.activity;
        // The cast is only checked when invoke runs. An index-0 callback registered on an Event
        // stream throws ClassCastException on the first value.
        switch (index) {
            case 0:
                return AnimadQRLoginAuthActivity.handleLoginState(qrLoginActivity, (BahaEvent.LoginState) state);
            default:
                return AnimadQRLoginAuthActivity.handleEvent(qrLoginActivity, (BahaEvent.Event) state);
        }
    }
}
