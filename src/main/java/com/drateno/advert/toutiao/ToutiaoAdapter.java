/*
 * Supplies one shared TTAdManager and sets it up on the first getInstance call. The app ID is
 * looked up in OnlineConfig from the interstitial, then the video, then the splash settings. It is
 * then set on the manager together with the app name from SdkVersion.
 */
package com.drateno.advert.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.utils.log.Logger;
import com.drateno.common.util.SdkVersion;

public class ToutiaoAdapter {

    private static TTAdManager instance;
    private static boolean initialized = false;

    public static TTAdManager getInstance(Context context) {
        if (instance == null) {
            instance = TTAdManagerFactory.getInstance(context);
        }
        // Checked again inside the lock so two threads cannot both run initManager. The flag is
        // set even when initManager returns early for a missing app ID, so setup is never retried.
        if (!initialized) {
            synchronized (ToutiaoAdapter.class) {
                if (!initialized) {
                    initManager(instance, context);
                    initialized = true;
                }
            }
        }
        return instance;
    }

    /**
     * 依次从插屏、视频、开屏配置中读取 appid 并初始化
     */
    private static void initManager(TTAdManager manager, Context context) {
        String appid = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_InterstitialAd, "Toutiao", "ad_toutiao_appid");
        if (TextUtils.isEmpty(appid)) {
            appid = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_VideoAd, "Toutiao", "ad_toutiao_appid");
        }
        if (TextUtils.isEmpty(appid)) {
            appid = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_SplashAd, "Toutiao", "ad_toutiao_appid");
        }
        if (TextUtils.isEmpty(appid)) {
            Logger.error("今日头条 appid 未设置");
            return;
        }
        // Debug mode is switched on unconditionally whenever an app ID is found.
        manager.setAppId(appid)
                .setName(SdkVersion.getAppName(context))
                .openDebugMode()
                .setDirectDownloadNetworkType(4, 3);
    }
}
