/*
 * Reports the network state and a few device ids. getNet and isNetworkConnected both read the
 * active network from ConnectivityManager, and treat a missing service or network as no
 * connection.
 */
package cn.evtelix.support.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts that go with each request. What this Android version keeps from apps (IMSI,
 * serial, MAC) is answered as "".
 */
public class DeviceInfoUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager gives null, which the callers read as no connection.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    /** "wifi", "mobile", "other" or "none". */
    public static String getNet(Context context) {
        NetworkInfo network = activeNetwork(context);
        // A network that exists but is not connected still counts as "none".
        if (network == null || !network.isConnected()) {
            return "none";
        }
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type besides Wi-Fi and mobile, e.g. Ethernet, is "other".
        return network.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC and MNC digits, or "" when there is no telephony
        // service.
        return manager == null ? "" : manager.getSimOperator();
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getSerialNumber() {
        // From Android 8 (API 26) on, "" is given; earlier versions read Build.SERIAL.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "" : Build.SERIAL;
    }

    public static String getMacAddress(Context context) {
        return "";
    }
}
