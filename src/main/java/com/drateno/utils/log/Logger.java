package com.drateno.utils.log;

import android.util.Log;

/**
 * The SDK's one logger over android.util.Log. Nothing is written until logging is enabled; debug
 * and verbose lines also need the debug switch.
 */
public class Logger {

    private static final String TAG = "Drateno";
    /**
     * Both switches start off and are static, so they are shared by the whole process. Nothing is
     * logged until setLogEnabled(true).
     */
    private static boolean logEnabled = false;
    private static boolean debugEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void info(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (logEnabled) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (logEnabled) {
            Log.e(TAG, msg);
        }
    }

    public static void debug(String msg) {
        // Debug and verbose need both switches; turning on debug alone writes nothing.
        if (logEnabled && debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void verbose(String msg) {
        if (logEnabled && debugEnabled) {
            Log.v(TAG, msg);
        }
    }
}
