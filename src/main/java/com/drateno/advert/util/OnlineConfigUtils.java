/*
 * Turns OnlineConfig and Config string values into booleans and millisecond intervals for the ad
 * code. Each switch counts as on only when its value, trimmed and lowercased, equals "on"; null,
 * empty or any other word counts as off. Ad-type switches come from OnlineConfig. The
 * Chinese-locale and permission switches come from Config, with "off" as the default.
 */
package com.drateno.advert.util;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.config.OnlineConfig;
import com.drateno.utils.log.Logger;
import com.drateno.config.Config;

import java.util.Locale;

public class OnlineConfigUtils {

    /**
     * Config keys read by isChineseLocaleSwitchOn and isPermissionRequestEnabled, in that order.
     */
    private static String adSwitchInChineseKey = "Platform_AdSwitchInChinese";
    private static String requestPermissionKey = "Platform_RequestPermisson";

    /**
     * 开屏服务器开关
     */
    public static boolean isSplashEnabled() {
        String switchValue = OnlineConfig.getAdSwitch(OnlineConfig.AdType.Platform_SplashAd);
        Logger.info("Yodo1Advert, 获取开屏开关： " + switchValue);
        // For example, " ON" trims to "ON" and lowercases to "on", which enables splash ads; "yes"
        // does not.
        if (!TextUtils.isEmpty(switchValue) &&
                "on".equals(switchValue.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * 原生广告服务器开关
     */
    public static boolean isNativeEnabled() {
        String switchValue = OnlineConfig.getAdSwitch(OnlineConfig.AdType.Platform_NativeAd);
        Logger.info("Yodo1Advert, 获取Native开关： " + switchValue);
        if (!TextUtils.isEmpty(switchValue) &&
                "on".equals(switchValue.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * 插屏广告服务器开关
     */
    public static boolean isInterstitialEnabled() {
        // Same on-check as the splash and native switches, but without logging the raw value.
        String switchValue = OnlineConfig.getAdSwitch(OnlineConfig.AdType.Platform_InterstitialAd);
        if (!TextUtils.isEmpty(switchValue) &&
                "on".equals(switchValue.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * 视频广告服务器开关
     */
    public static boolean isVideoEnabled() {
        String switchValue = OnlineConfig.getAdSwitch(OnlineConfig.AdType.Platform_VideoAd);
        if (!TextUtils.isEmpty(switchValue) &&
                "on".equals(switchValue.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * Banner广告服务器开关
     */
    public static boolean isBannerEnabled() {
        String switchValue = OnlineConfig.getAdSwitch(OnlineConfig.AdType.Platform_BannerAd);
        if (!TextUtils.isEmpty(switchValue) &&
                "on".equals(switchValue.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * 单位毫秒
     */
    public static long getInterstitialIntervalMs() {
        // The value is taken as seconds, so "15" becomes 15000 ms; empty or non-numeric input
        // gives 0.
        String seconds = OnlineConfig.getInterstitialInterval(OnlineConfig.AdType.Platform_InterstitialAd);
        if (!TextUtils.isEmpty(seconds)) {
            try {
                return Long.parseLong(seconds) * 1000;
            } catch (NumberFormatException e) {
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * 单位毫秒
     */
    public static long getBannerIntervalMs() {
        // Same conversion as the interstitial interval, but empty or unparsable input falls back
        // to 30000 ms, that is 30 seconds, instead of 0.
        String seconds = OnlineConfig.getBannerCycle(OnlineConfig.AdType.Platform_BannerAd);
        if (!TextUtils.isEmpty(seconds)) {
            try {
                return Long.parseLong(seconds) * 1000;
            } catch (NumberFormatException e) {
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 30000;
            }
        }
        return 30000;
    }

    /**
     * Returns true only when the Config switch is on and the activity's locale country is anything
     * other than "CN". With the switch off or a CN locale, the result is false.
     */
    public static boolean isChineseLocaleSwitchOn(Activity activity) {
        String switchValue = Config.getInstance().getValue(adSwitchInChineseKey, "off");
        if (!TextUtils.isEmpty(switchValue) &&
                "on".equals(switchValue.trim().toLowerCase(Locale.getDefault())) &&
                !activity.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            return true;
        }
        return false;
    }

    /**
     * 权限请求开关
     */
    public static boolean isPermissionRequestEnabled() {
        // A missing key yields the "off" default, so permission requests stay disabled unless
        // Config sets the value to on.
        String switchValue = Config.getInstance().getValue(requestPermissionKey, "off");
        Logger.error("权限请求开关 ： " + switchValue);
        if (!TextUtils.isEmpty(switchValue) && "on".equals(switchValue.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

}
