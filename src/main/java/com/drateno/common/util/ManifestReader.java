/*
 * Reads values from the application's manifest meta-data. It also stores int counters in the
 * private SharedPreferences file named by PREFS_NAME, with 0 for a key never written.
 */
package com.drateno.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drateno.utils.log.Logger;

/**
 * Reads the app manifest's meta-data and keeps persistent int counters.
 */
public class ManifestReader {

    private static final String PREFS_NAME = "drateno_counters";

    /**
     * The meta-data value as text, "" when absent.
     */
    public static String getMetaData(Context ctx, String key) {
        try {
            // GET_META_DATA is needed, or metaData stays null and every key would read as "".
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                if (value != null) {
                    // Typed values come back as text, so an integer 5 gives "5" and a boolean
                    // gives "true".
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Cannot read meta-data " + key + ": " + e);
        }
        return "";
    }

    /**
     * The stored counter, 0 when absent.
     */
    public static int getInt(Context ctx, String key) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context ctx, String key, int value) {
        // apply updates the in-memory value at once and writes to disk later, so a following
        // getInt already sees it.
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
