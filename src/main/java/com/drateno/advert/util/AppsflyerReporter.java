/*
 * Forwards an ad event to an AppsFlyer analytics plugin by reflection when that plugin class is on
 * the classpath.
 */
package com.drateno.advert.util;

import android.content.Context;

import com.drateno.utils.log.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AppsflyerReporter {

    public static void reportEvent(Context context, String eventType, String advertCode, String errorMsg) {
        Logger.debug("Yodo1AnalyticsForAppsflyer  " + "AF_Event");
        HashMap<String, String> map = new HashMap<>();
        // The ad code goes under AdvertCode and the error message under Result; the event type is
        // passed as a separate argument.
        map.put("AdvertCode", advertCode);
        map.put("Result", errorMsg);
        final String className = "com.drateno.plugin.dmp.appsflyer.Yodo1AnalyticsForAppsflyer";
        final String methodName = "appflyerEvent";
        // Any failure is logged at debug level and swallowed: the class is absent, the method is
        // missing, there is no public no-arg constructor, or the call itself throws.
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, Context.class, String.class, HashMap.class);
            Object object = clazz.newInstance();
            method.invoke(object, context, eventType, map);
        } catch (Exception e) {
            Logger.debug("Drateno 没有引入Appsflyer统计");
        }
    }
}
