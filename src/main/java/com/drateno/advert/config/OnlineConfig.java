/*
 * Reads ad settings for each ad type from the JSON object that Config.getOnlineConfig returns.
 * Each getter picks a top-level key by AdType and falls back to a fixed default when the object or
 * key is missing or null. Each getter also catches a JSONException and prints it. getConfigValue
 * parses a per-type config string into channel objects and reads one field from the chosen
 * channel. getControlList parses a per-type control string into an ordered list of AdvertEntry
 * items that carry channel code, ratio and max show times.
 */
package com.drateno.advert.config;

import com.drateno.config.Config;
import com.drateno.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig {

    public enum AdType {
        Platform_InterstitialAd,
        Platform_VideoAd,
        Platform_BannerAd,
        Platform_NativeAd,
        Platform_SplashAd
    }

    /**
     * Top-level keys: every type has a master switch, and all but native also have a control key
     * for channel order and a config key for per-channel values. Interstitial and banner each add
     * one timing key.
     */
    private static String videoControlKey = "Platform_VideoAdControl";
    private static String videoConfigKey = "Platform_VideoAdConfig";
    private static String videoSwitchKey = "Platform_VideoAdMasterSwitch";

    private static String interstitialSwitchKey = "Platform_InterstitialAdMasterSwitch";
    private static String interstitialControlKey = "Platform_InterstitialAdControl";
    private static String interstitialConfigKey = "Platform_InterstitialAdConfig";
    private static String interstitialIntervalKey = "Platform_InterstitialAdInterval";

    private static String bannerSwitchKey = "Platform_BannerAdMasterSwitch";
    private static String bannerControlKey = "Platform_BannerAdControl";
    private static String bannerConfigKey = "Platform_BannerAdConfig";
    private static String bannerCycleKey = "Platform_BannerAdSwitchingCycle";

    private static String nativeSwitchKey = "Platform_NativeAdMasterSwitch";

    private static String splashSwitchKey = "Platform_SplashAdMasterSwitch";
    private static String splashControlKey = "Platform_SplashAdControl";
    private static String splashConfigKey = "Platform_SplashAdConfig";


    /**
     * Field names inside each channel object of a control list, read by getControlList.
     */
    private static String maxShowTimesKey = "maxShowTimes";
    private static String ratioKey = "ratio";

    /**
     * 获取广告的间隔时间
     */
    public static String getInterstitialInterval(AdType adType) {
        // Stays "0" for any type other than Platform_InterstitialAd, a null online config or an
        // absent key.
        String interval = "0";
        try {
            JSONObject jsonObject = Config.getInstance().getOnlineConfig();
            if (adType == AdType.Platform_InterstitialAd && jsonObject != null) {
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // keeps the default; optString turns a numeric value such as 60 into "60".
                if (!jsonObject.isNull(interstitialIntervalKey)) {
                    interval = jsonObject.optString(interstitialIntervalKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("Yodo1OnlineConfig " + adType + "  时间间隔 ： " + interval);
        return interval;
    }

    /**
     * 获得 Banner 循环时间
     */
    public static String getBannerCycle(AdType adType) {
        // Stays "30" unless the type is Platform_BannerAd and the key holds a non-null value.
        String bannerCycleTime = "30";
        try {
            JSONObject jsonObject = Config.getInstance().getOnlineConfig();
            if (adType == AdType.Platform_BannerAd && jsonObject != null) {
                if (!jsonObject.isNull(bannerCycleKey)) {
                    bannerCycleTime = jsonObject.optString(bannerCycleKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("Yodo1OnlineConfig " + adType + "  循环时间 ： " + bannerCycleTime);
        return bannerCycleTime;
    }

    /**
     * 获得广告开关
     */
    public static String getAdSwitch(AdType adType) {
        // Defaults to "off"; the stored string is returned as written, with no case or value
        // check.
        String adSwitch = "off";
        try {
            JSONObject jsonObject = Config.getInstance().getOnlineConfig();
            if (adType == AdType.Platform_InterstitialAd) {
                if (jsonObject != null && !jsonObject.isNull(interstitialSwitchKey)) {
                    adSwitch = jsonObject.optString(interstitialSwitchKey);
                }
            } else if (adType == AdType.Platform_BannerAd) {
                if (jsonObject != null && !jsonObject.isNull(bannerSwitchKey)) {
                    adSwitch = jsonObject.optString(bannerSwitchKey);
                }
            } else if (adType == AdType.Platform_VideoAd) {
                if (jsonObject != null && !jsonObject.isNull(videoSwitchKey)) {
                    adSwitch = jsonObject.optString(videoSwitchKey);
                }
            }else if (adType == AdType.Platform_SplashAd) {
                if (jsonObject != null && !jsonObject.isNull(splashSwitchKey)) {
                    adSwitch = jsonObject.optString(splashSwitchKey);
                }
            }else {
                // This branch serves Platform_NativeAd, the one constant with no branch above, and
                // also a null adType.
                if (jsonObject != null && !jsonObject.isNull(nativeSwitchKey)) {
                    adSwitch = jsonObject.optString(nativeSwitchKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("Yodo1OnlineConfig " + adType + "  开关 ： " + adSwitch);
        return adSwitch;
    }
    /**
     * 获取对应 id
     */
    public static String getConfigValue(AdType adType, String advertCode, String key) {
        // Returns "" when any level is missing: no online config, no config key for the type
        // (Platform_NativeAd never has one), no channel entry or no field.
        String value = "";
        try {
            JSONObject jsonObject = Config.getInstance().getOnlineConfig();
            JSONObject conJsonObject = null;
            if (jsonObject != null) {
                if (adType == AdType.Platform_InterstitialAd) {
                    if (!jsonObject.isNull(interstitialConfigKey)) {
                        // The per-type config is read as a string and parsed again, so it may be
                        // stored either as a JSON string or as a nested object, whose optString is
                        // its JSON text.
                        conJsonObject = new JSONObject(jsonObject.optString(interstitialConfigKey));
                    }
                } else if (adType == AdType.Platform_BannerAd) {
                    if (!jsonObject.isNull(bannerConfigKey)) {
                        conJsonObject = new JSONObject(jsonObject.optString(bannerConfigKey));
                    }
                } else if (adType == AdType.Platform_VideoAd) {
                    if (!jsonObject.isNull(videoConfigKey)) {
                        conJsonObject = new JSONObject(jsonObject.optString(videoConfigKey));
                    }
                }else if (adType == AdType.Platform_SplashAd) {
                    if (!jsonObject.isNull(splashConfigKey)) {
                        conJsonObject = new JSONObject(jsonObject.optString(splashConfigKey));
                    }
                }

                if (conJsonObject != null) {
                    JSONObject channelConfig = null;
                    // The channel is matched by the exact code first, then by its lowercase form;
                    // with config {"gdt":{"ad_gdt_banner_id":"123"}}, code "GDT" misses on "GDT",
                    // matches "gdt", and key ad_gdt_banner_id yields "123".
                    if (!conJsonObject.isNull(advertCode)) {
                        // optJSONObject gives null when the entry is not an object, which leaves
                        // the result empty.
                        channelConfig = conJsonObject.optJSONObject(advertCode);
                    } else if (!conJsonObject.isNull(advertCode.toLowerCase())) {
                        channelConfig = conJsonObject.optJSONObject(advertCode.toLowerCase());
                    }
                    if (channelConfig != null && !channelConfig.isNull(key)) {
                        value = channelConfig.optString(key);
                    }
                }
            }
            Logger.debug("Yodo1OnlineConfig " + adType + "  key ： " + key + "   " + value);
        } catch (JSONException e) {
            // A parse failure skips the log above and leaves value as "", because value is set
            // only after every parse has succeeded.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取广告渠道加载顺序
     *
     * @param adType 广告类型
     */
    public static List<AdvertEntry> getControlList(AdType adType) {
        // An empty list is returned for Platform_NativeAd, a missing online config or a missing
        // control key.
        List<AdvertEntry> entries = new ArrayList<AdvertEntry>();
        try {
            JSONObject conJsonObject = Config.getInstance().getOnlineConfig();
            JSONArray conJsonArray = null;
            if (conJsonObject != null) {
                if (adType == AdType.Platform_InterstitialAd) {
                    if (!conJsonObject.isNull(interstitialControlKey)) {
                        conJsonArray = new JSONArray(conJsonObject.optString(interstitialControlKey));
                        Logger.debug("InterstitialAdControl : " + conJsonArray.toString());
                    }
                } else if (adType == AdType.Platform_BannerAd) {
                    if (!conJsonObject.isNull(bannerControlKey)) {
                        conJsonArray = new JSONArray(conJsonObject.optString(bannerControlKey));
                        Logger.debug("BannerAdControl : " + conJsonArray.toString());
                    }
                } else if (adType == AdType.Platform_VideoAd) {
                    if (!conJsonObject.isNull(videoControlKey)) {
                        conJsonArray = new JSONArray(conJsonObject.optString(videoControlKey));
                        Logger.debug("VideoAdControl : " + conJsonArray.toString());
                    }
                }else if (adType == AdType.Platform_SplashAd) {
                    if (!conJsonObject.isNull(splashControlKey)) {
                        conJsonArray = new JSONArray(conJsonObject.optString(splashControlKey));
                        Logger.debug("SplashAdControl : " + conJsonArray.toString());
                    }
                }
                if (conJsonArray != null) {
                    for (int i = 0; i < conJsonArray.length(); i++) {
                        // Each array element must be an object mapping channel codes to info
                        // objects; e.g. [{"GDT":{"ratio":"50"}},{"admob":{"maxShowTimes":"3"}}]
                        // yields entries gdt with ratio "50" and admob with maxShowTimes "3", in
                        // array order.
                        JSONObject controlItem = new JSONObject(conJsonArray.get(i).toString());
                        Iterator<String> iterator = controlItem.keys();
                        // One entry is made per key, so an element holding several channels adds
                        // several entries, in the order keys() yields them.
                        while (iterator.hasNext()) {
                            AdvertEntry advertEntry = new AdvertEntry();
                            String key = iterator.next();
                            JSONObject info = new JSONObject(controlItem.optString(key));
                            Logger.debug("obj_advertCode : " + info.toString());
                            // An absent or null ratio or maxShowTimes leaves its setter uncalled,
                            // so the entry keeps whatever AdvertEntry starts with.
                            if (!info.isNull(ratioKey)) {
                                advertEntry.setRatio(info.optString(ratioKey));
                            }

                            if (!info.isNull(maxShowTimesKey)) {
                                advertEntry.setMaxShowTimes(info.optString(maxShowTimesKey));
                            }
                            // Codes are lowercased here, unlike getConfigValue, which tries the
                            // exact code before the lowercase one.
                            advertEntry.setAdvertCode(key.toLowerCase());
                            entries.add(advertEntry);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // An element or info value that is not a JSON object throws mid-loop, so entries
            // parsed before it are still returned.
            e.printStackTrace();
        }
        Logger.debug("Yodo1OnlineConfig " + adType + "Control   ：" + entries.toString());
        return entries;
    }
}
