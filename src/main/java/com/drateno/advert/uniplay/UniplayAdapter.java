/*
 * Hands the Uniplay ad SDK's activity, service and receiver class names to ComponentRegistry once
 * per process, through a lazily created shared instance.
 */
package com.drateno.advert.uniplay;

import android.app.Activity;

import com.drateno.common.util.ComponentRegistry;

import java.util.Arrays;

public class UniplayAdapter {

    private static UniplayAdapter instance;

    private UniplayAdapter() {
    }

    public static UniplayAdapter getInstance() {
        if (instance == null) {
            instance = new UniplayAdapter();
        }
        return instance;
    }

    /**
     * 注册组件（只执行一次）
     */
    private boolean registered;

    /**
     * registered starts at Java's default of false. It is set only after all three registry calls
     * return, so if one throws, a later call tries all three again.
     */
    public void registerComponents(Activity activity) {
        if (!registered) {
            ComponentRegistry.registerActivities(activity, Arrays.asList(
                    "com.uniplay.adsdk.AdActivity",
                    "com.uniplay.adsdk.InterstitialAdActivity"));
            ComponentRegistry.registerServices(activity, Arrays.asList(
                    "com.uniplay.adsdk.DownloadService"));
            ComponentRegistry.registerReceivers(activity, Arrays.asList(
                    "com.uniplay.adsdk.PackageReceiver"));
            registered = true;
        }
    }
}
