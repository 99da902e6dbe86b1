package com.drateno.analytics.core.event.report;

import android.app.Activity;
import android.app.Application;

import com.drateno.analytics.sdk.core.util.CryptoUtil;
import com.drateno.analytics.upload.AnalyticsSession;
import com.drateno.analytics.upload.GaAnalytics;
import com.drateno.analytics.upload.Yodo1Analytics;

import java.util.HashMap;
import java.util.UUID;

/**
 * Hands the ad events and the session lifecycle on to both uploaders, Yodo1Analytics and
 * GaAnalytics.
 */
public class AnalyticsManager {

    /**
     * 0 means no session is running; onPause only measures when it is above 0.
     */
    private static long sessionStartTime = 0;
    /**
     * Length of the last ended session in seconds, 0 before any; sent with the next launch.
     */
    private static long lastSessionSeconds = 0;

    /**
     * Nothing is needed before an activity exists: both uploaders start in init.
     */
    public static void onCreateApplication(Application application) {
    }

    public static void init(Activity activity, String appKey) {
        Yodo1Analytics.getInstance().init(activity, appKey);
        GaAnalytics.getInstance().init(activity);
    }

    /**
     * Both uploaders get the same map instance.
     */
    public static void onEvent(String event, String advertCode, String result) {
        HashMap<String, Object> paramValues = new HashMap<>();
        paramValues.put("advertCode", advertCode);
        paramValues.put("result", result);
        Yodo1Analytics.getInstance().trackEvent(event, paramValues);
        GaAnalytics.getInstance().trackEvent(event, paramValues);
    }

    /**
     * Starts a new session and tracks the launch with the previous session's id and length.
     */
    public static void onResume(Activity activity) {
        // Read before it is replaced; on the first resume it is still "".
        String previousSessionId = AnalyticsSession.sessionId;
        AnalyticsSession.sessionId = UUID.randomUUID().toString();
        sessionStartTime = CryptoUtil.getTimestamp();
        Yodo1Analytics.getInstance().setStartTime(activity);
        Yodo1Analytics.getInstance().trackLaunch(activity, AnalyticsSession.sessionId, previousSessionId,
                String.valueOf(lastSessionSeconds));
        GaAnalytics.getInstance().setActivity(activity);
    }

    /**
     * Ends the running session and has GA report the events it has cached.
     */
    public static void onPause(Activity activity) {
        if (sessionStartTime > 0) {
            // Started at 1,000,000 ms and paused at 1,065,500 ms gives 65 seconds; integer
            // division drops the fraction. Resetting to 0 makes a second pause measure nothing.
            lastSessionSeconds = (CryptoUtil.getTimestamp() - sessionStartTime) / 1000;
            sessionStartTime = 0;
        }
        GaAnalytics.getInstance().reportCachedEvents(GaAnalytics.getInstance());
    }

    public static void onDestroy() {
        // The session number moves on destroy, not on each pause.
        GaAnalytics.getInstance().incrementSessionNum();
    }
}
