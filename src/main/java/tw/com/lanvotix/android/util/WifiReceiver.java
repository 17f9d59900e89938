/*
 * Receives connectivity broadcasts and posts a WifiReceiver.Event on EventBus's default bus,
 * stating whether the reported network is connected. Subscribers get this event without
 * registering for the broadcast themselves.
 */
package tw.com.lanvotix.android.util;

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
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // A broadcast without the network extra counts as not connected, and the network's type is
        // not checked.
        boolean isWifiConnected = networkInfo != null && networkInfo.isConnected();
        if (networkInfo != null) {
            networkInfo.isConnected();
        }
        EventBus.getDefault().post(new WifiReceiver.Event(isWifiConnected));
    }
}
