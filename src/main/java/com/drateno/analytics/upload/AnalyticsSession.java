package com.drateno.analytics.upload;

/**
 * The id of the running analytics session, renewed by AnalyticsManager on each resume.
 */
public class AnalyticsSession {

    /**
     * "" until the first resume, which then passes it on as the previous id.
     */
    public static String sessionId = "";
}
