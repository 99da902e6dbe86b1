/*
 * Compares the names a caller expects with the activities, services, receivers or providers that
 * the app's manifest declares, and logs an error for each missing name. Each public method asks
 * for exactly one kind of component. Nothing is returned, so the result shows only in the log.
 */
package com.drateno.common.util;

import android.app.Activity;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drateno.utils.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks that the components an ad network needs are declared in the app's manifest, and logs
 * an error for each one that is missing.
 */
public class ComponentRegistry {

    public static void registerActivities(Activity activity, List<String> names) {
        check(activity, names, PackageManager.GET_ACTIVITIES);
    }

    public static void registerServices(Activity activity, List<String> names) {
        check(activity, names, PackageManager.GET_SERVICES);
    }

    public static void registerReceivers(Activity activity, List<String> names) {
        check(activity, names, PackageManager.GET_RECEIVERS);
    }

    public static void registerProviders(Activity activity, List<String> names) {
        check(activity, names, PackageManager.GET_PROVIDERS);
    }

    /**
     * Only the one flag is requested, so only the matching array of PackageInfo is filled.
     */
    private static void check(Activity activity, List<String> names, int flag) {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), flag);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Cannot read the app's components: " + e);
            return;
        }
        ComponentInfo[] components;
        // Any flag other than the first three reads the providers.
        if (flag == PackageManager.GET_ACTIVITIES) {
            components = info.activities;
        } else if (flag == PackageManager.GET_SERVICES) {
            components = info.services;
        } else if (flag == PackageManager.GET_RECEIVERS) {
            components = info.receivers;
        } else {
            components = info.providers;
        }
        Set<String> declared = new HashSet<>();
        // The array is null when the app declares no component of that kind; every name is then
        // reported missing.
        if (components != null) {
            for (ComponentInfo component : components) {
                // ComponentInfo.name holds the fully qualified class name, so callers must pass
                // names in that form, since matching is exact.
                declared.add(component.name);
            }
        }
        // A name given twice is logged twice.
        for (String name : names) {
            if (!declared.contains(name)) {
                Logger.error(name + " is not declared in AndroidManifest.xml");
            }
        }
    }
}
