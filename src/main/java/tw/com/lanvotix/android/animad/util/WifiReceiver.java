/*
 * Turns each connectivity broadcast into an Event posted on the default EventBus, carrying whether
 * the broadcast's network info is present and connected.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

public class WifiReceiver extends BroadcastReceiver {

    public static final class Event {
        public boolean isWifiConnected;

        public Event(boolean isWifiConnected) {
            this.isWifiConnected = isWifiConnected;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra (ConnectivityManager.EXTRA_NETWORK_INFO);
        // False when the extra is missing or reports a disconnected network; any connected network
        // gives true.
        boolean isConnectedWifi =
                networkInfo != null && networkInfo.isConnected();

        if (networkInfo != null && networkInfo.isConnected()) {

        }

        // Posted on every broadcast, connected or not, so subscribers also learn when the
        // connection drops.
        Event e = new Event(isConnectedWifi);
        EventBus.getDefault().post(e);
    }


}
