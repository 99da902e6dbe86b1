/*
 * Asks for the phone-state and external-storage permissions on Android 6.0 and later when any of
 * them is not yet granted.
 */
package com.drateno.advert.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {

    public static void requestRequiredPermissions(Activity activity) {
        // Below API 23 no request is made. The user's answer reaches the activity's
        // onRequestPermissionsResult with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(activity, requiredPermissions)) {
            ActivityCompat.requestPermissions(activity, requiredPermissions, requestCode);
        }
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission that is not granted; an empty array yields true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static int requestCode = 10086;
}
