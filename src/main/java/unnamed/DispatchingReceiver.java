/*
 * Broadcast receiver that routes intents to its stored target, treating that target as an
 * IntentHandler when type is 0 and as a ConnectivityController for any other type.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DispatchingReceiver extends BroadcastReceiver {

    public final int type;

    public final Dispatchable target;

    public DispatchingReceiver(Dispatchable dispatchable, int type) {
        this.type = type;
        this.target = dispatchable;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                // Null intents are dropped; any other intent goes to handleIntent whole, whatever
                // its action.
                if (intent != null) {
                    ((IntentHandler) this.target).handleIntent(intent);
                    return;
                }
                return;
            default:
                // Only connectivity-change broadcasts go on; a null intent or a missing action
                // returns early instead of being compared.
                if (intent == null || intent.getAction() == null || !intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    return;
                }
                NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
                String str = ConnectivityController.TAG;
                // The shared NetworkMonitor is notified first, then the controller is updated with
                // the state it reports itself.
                networkMonitor.onConnectivityChanged();
                ConnectivityController connectivityController = (ConnectivityController) this.target;
                connectivityController.update(connectivityController.getState());
                return;
        }
    }
}
