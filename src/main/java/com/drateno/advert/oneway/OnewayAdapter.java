/*
 * Configures the Oneway SDK once with a publish ID read from OnlineConfig, and registers its
 * ad-display activity once, through a lazily created shared instance. The ID is stored in the
 * shared static OnewayConfig.publishId, with the video-ad setting read first and the interstitial
 * setting as fallback.
 */
package com.drateno.advert.oneway;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.config.OnlineConfig;
import com.drateno.common.util.ComponentRegistry;
import com.drateno.utils.log.Logger;

import java.util.Arrays;

import mobi.oneway.sdk.OnewaySdk;

public class OnewayAdapter {

    private static OnewayAdapter instance;

    public static OnewayAdapter getInstance() {
        if (instance == null) {
            instance = new OnewayAdapter();
        }
        return instance;
    }

    private boolean configured = false;

    /**
     * Overwrites OnewayConfig.publishId even when the lookup yields nothing, and in that case
     * leaves configured false so a later call retries.
     */
    public void initSdk(Activity activity) {
        if (!configured) {
            OnewayConfig.publishId = OnlineConfig.getConfigValue(
                    OnlineConfig.AdType.Platform_VideoAd, "Oneway", "ad_oneway_publish_id");
            if (TextUtils.isEmpty(OnewayConfig.publishId)) {
                OnewayConfig.publishId = OnlineConfig.getConfigValue(
                        OnlineConfig.AdType.Platform_InterstitialAd, "Oneway", "ad_oneway_publish_id");
            }
            if (TextUtils.isEmpty(OnewayConfig.publishId)) {
                Logger.error("AdvertAdapterOneway, video PUBLISH_ID is null");
                return;
            }
            // configure receives the activity itself rather than its Application.
            OnewaySdk.configure(activity, OnewayConfig.publishId);
            configured = true;
        }
    }

    /**
     * 注册组件（只执行一次）
     */
    private boolean registered = false;

    public void registerComponents(Activity activity) {
        if (!registered) {
            ComponentRegistry.registerActivities(activity, Arrays.asList("mobi.oneway.sdk.AdShowActivity"));
            registered = true;
        }
    }
}
