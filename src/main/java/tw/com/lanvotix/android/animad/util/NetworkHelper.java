/*
 * Answers connectivity questions from the active network and finds an IPv4 address by walking the
 * device's network interfaces. Each connectivity check treats a missing ConnectivityManager or a
 * missing active network as not connected. An address can be stored in currentIp, and hasIpChanged
 * compares a new address against it; a null address counts as the empty string.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetworkHelper {

    public interface IpAddressCallback {
        void onIpAddressReceived(String ip);
    }

    private static String currentIp = "";

    private NetworkHelper() {}

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getLocalIpAddress() {
        return findIpAddress(null);
    }

    /**
     * Walks the interfaces on a new thread and posts the result through a Handler on the main
     * looper, so the callback runs on the main thread. Interfaces whose names start with wlan are
     * tried first, then every interface. The callback gets an empty string when both searches find
     * nothing.
     */
    public static void getWifiIpAddress(IpAddressCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String ip = findIpAddress("wlan");
            if (ip.isEmpty()) {
                ip = getLocalIpAddress();
            }
            // A final copy is needed because ip is reassigned above, and the lambda can only
            // capture an effectively final variable.
            String result = ip;
            handler.post(() -> callback.onIpAddressReceived(result));
        }).start();
    }

    /**
     * Returns the first non-loopback IPv4 address, in interface order, then address order. A null
     * prefix lets every interface qualify. Either caught exception ends the search and returns the
     * empty string.
     */
    private static String findIpAddress(String interfacePrefix) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (interfacePrefix != null && !networkInterface.getName().startsWith(interfacePrefix)) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        return "";
    }

    public static boolean hasIpChanged(String ip) {
        return !currentIp.equals(ip == null ? "" : ip);
    }

    public static void updateCurrentIp() {
        updateCurrentIp(getLocalIpAddress());
    }

    public static void updateCurrentIp(String ip) {
        currentIp = ip == null ? "" : ip;
    }
}
