/*
 * Registers the Mintegral SDK's components and starts the SDK once, through a lazily created
 * shared instance. registerComponents and initSdk each keep their own flag, so they run
 * independently and in either order. initSdk reads the app ID and key from OnlineConfig,
 * preferring the video-ad settings and falling back to the interstitial ones. It then asks the SDK
 * for a configuration map built from that pair and initialises the SDK with it and the activity's
 * Application.
 */
package com.drateno.advert.mintegral;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.common.util.ComponentRegistry;
import com.drateno.utils.log.Logger;

import java.util.Arrays;
import java.util.Map;

public class MintegralAdapter {

    private static MintegralAdapter instance;

    private MintegralAdapter() {
    }

    public static MintegralAdapter getInstance() {
        if (instance == null) {
            instance = new MintegralAdapter();
        }
        return instance;
    }

    /**
     * 注册组件（只执行一次）
     */
    private boolean registered = false;

    public void registerComponents(Activity activity) {
        if (!registered) {
            ComponentRegistry.registerActivities(activity, Arrays.asList(
                    "com.mintegral.msdk.activity.MTGCommonActivity",
                    "com.mintegral.msdk.reward.player.MTGRewardVideoActivity",
                    "com.mintegral.msdk.mtgjscommon.authority.activity.MTGAuthorityActivity"));
            ComponentRegistry.registerServices(activity, Arrays.asList("com.mintegral.msdk.shell.MTGService"));
            ComponentRegistry.registerReceivers(activity, Arrays.asList(
                    "com.alphab.receiver.AlphabReceiver",
                    "com.mintegral.msdk.click.AppReceiver"));
            registered = true;
        }
    }

    /**
     * Set only after init has been called; the early return for missing keys leaves it false, so
     * the next initSdk call reads the config again.
     */
    private boolean initialized = false;

    public void initSdk(Activity activity) {
        if (!initialized) {
            String appId = OnlineConfig.getConfigValue(
                    OnlineConfig.AdType.Platform_VideoAd, "mintegral", "ad_mintegral_appid");
            String appKey = OnlineConfig.getConfigValue(
                    OnlineConfig.AdType.Platform_VideoAd, "mintegral", "ad_mintegral_appkey");
            // Falls back only when both values are empty; if just one is set, the video pair is
            // kept as is, with the other value empty.
            if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)) {
                appId = OnlineConfig.getConfigValue(
                        OnlineConfig.AdType.Platform_InterstitialAd, "mintegral", "ad_mintegral_appid");
                appKey = OnlineConfig.getConfigValue(
                        OnlineConfig.AdType.Platform_InterstitialAd, "mintegral", "ad_mintegral_appkey");
            }
            // Gives up only when both are still empty, so a single filled value is enough to reach
            // init.
            if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)) {
                Logger.error("Mobvista  key未获取到");
                return;
            }
            Logger.debug("Mintegral  AppID:  " + appId);
            Logger.debug("Mintegral  AppKey:  " + appKey);
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // The map is produced by the SDK itself for this ID and key and handed unchanged to
            // init.
            Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);
            sdk.init(map, activity.getApplication());
            initialized = true;
        }
    }
}
