/*
 * Reads connection and telephony facts. It reports the active network as wifi, mobile or none, and
 * gives the subscriber and device ids with "" as the fallback. isTablet decides from the screen
 * layout size class.
 */
package com.drateno.analytics.sdk.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkInfo2 {

    /**
     * "wifi", "mobile", or "none" when there is no connected Wi-Fi or mobile network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null here; a network that exists but is not connected also
        // counts as "none".
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // A connected network of any other type, such as Ethernet, is also reported as "none".
        return "none";
    }

    /**
     * The subscriber id, "" when unavailable or not permitted.
     */
    public static String getImsi(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The null check sits inside the try, so both a missing service and a missing
            // phone-state permission give "".
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The device id, "" when unavailable or not permitted.
     */
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, and LARGE and XLARGE both count; a normal phone gives
        // SIZE_NORMAL (2), below SIZE_LARGE (3), so the result is false.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
