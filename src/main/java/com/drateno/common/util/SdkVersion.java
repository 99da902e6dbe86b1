/*
 * Reads the host app's version name and display label from the PackageManager; both static methods
 * need only a Context and keep no state.
 */
package com.drateno.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SdkVersion {

    /**
     * The app's versionName, "" if none.
     */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's label.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
