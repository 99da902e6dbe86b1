/*
 * Hands the Ksyun ad SDK's activity, service and provider class names to ComponentRegistry once
 * per process, through a lazily created shared instance.
 */
package com.drateno.advert.ksyun;

import android.app.Activity;

import com.drateno.common.util.ComponentRegistry;

import java.util.Arrays;

public class KsyunAdapter {
    private static KsyunAdapter instance;

    public static KsyunAdapter getInstance() {
        if (instance == null) {
            instance = new KsyunAdapter();
        }
        return instance;
    }

    /**
     * Becomes true after the first registerComponents call, so every later call does nothing,
     * whatever activity is passed.
     */
    private boolean registered = false;

    public void registerComponents(Activity activity) {
        if (!registered) {
            ComponentRegistry.registerActivities(activity, Arrays.asList(
                    "com.ksc.ad.sdk.ui.AdProxyActivity",
                    "com.ksc.ad.sdk.ui.AdPermissionProxyActivity"));
            ComponentRegistry.registerServices(activity, Arrays.asList("com.ksc.ad.sdk.service.AdProxyService"));
            ComponentRegistry.registerProviders(activity, Arrays.asList("com.ksc.ad.sdk.util.KsyunFileProvider"));
            registered = true;
        }
    }
}
