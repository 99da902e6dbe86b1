/*
 * Reads device facts from Android. A device id falls back to a random UUID kept in
 * SharedPreferences. The class also reads the build model, OS release and device name, the package
 * name and the Wi-Fi MAC, which degrades to "" rather than throwing.
 */
package com.drateno.analytics.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfo {

    /**
     * ANDROID_ID, or when that is empty a random UUID stored on first use.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // isEmpty treats both null and "" as missing.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The fallback UUID lives in the app's private preferences, so it stays the same across
        // launches until the app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences("drateno_device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once, so a second call returns the same
            // id even before the write reaches disk.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The Wi-Fi MAC address, "" if none or not permitted.
     */
    public static String getMacAddress(Context context) {
        // Taken from the application context so the service is not tied to a caller's activity.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return "";
        }
        try {
            WifiInfo info = manager.getConnectionInfo();
            // getConnectionInfo may return null, and the address itself may be null; both become
            // "".
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }
}
