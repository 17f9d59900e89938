/*
 * Posts one of four callback events as a Runnable: run reads the holder's callback when it
 * executes, not when built, and calls the method picked by which, passing extras unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionCallbackRunnable implements Runnable {
    public final CallbackHolder holder;
    public final Bundle extras;
    public final int which;

    public ConnectionCallbackRunnable(CallbackHolder callbackHolder, Bundle bundle, int i) {
        this.which = i;
        this.holder = callbackHolder;
        this.extras = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CallbackHolder callbackHolder = this.holder;
        Bundle bundle = this.extras;
        switch (this.which) {
            case 0:
                callbackHolder.callback.onUnminimized(bundle);
                break;
            case 1:
                callbackHolder.callback.onMessageChannelReady(bundle);
                break;
            case 2:
                callbackHolder.callback.onWarmupCompleted(bundle);
                break;
            // Any selector other than 0, 1 or 2, including negatives, lands here and reports
            // minimized.
            default:
                callbackHolder.callback.onMinimized(bundle);
                break;
        }
    }
}
