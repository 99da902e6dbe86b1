/*
 * Static facade the game calls for every ad feature. Each method logs the call and forwards it to
 * the one AdvertHelper held in helper. It covers show and readiness calls for interstitial, video
 * and splash ads, banner placement, and hooks that mirror the Application and Activity lifecycle.
 * Boolean results from the helper are returned unchanged. The class keeps no state of its own
 * apart from the openLog flag.
 */
package com.drateno.advert.open;

import android.app.Activity;
import android.app.Application;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdConfig;
import com.drateno.utils.log.Logger;

public class Yodo1Advert {
    /**
     * Fetched once when the class is initialised, so every static method shares the same helper.
     */
    private static AdvertHelper helper = AdvertHelper.getInstance();


    /**
     * 是否打印log
     */
    public static boolean openLog = false;

    /**
     * Logger is switched on or off for both values, but openLog is only ever set to true here, so
     * once enabled it stays true after setOnLog(false).
     */
    public static void setOnLog(boolean on) {
        Logger.setLogEnabled(on);
        if (on) {
            openLog = true;
            Logger.info("Yodo1Advert 您当前处于测试模式");
            Logger.debug("Yodo1Advert 当前SDK版本号为 ： " + AdConfig.SDK_VERSION);

        }
    }


    /**
     * 展示插屏广告
     */
    public static boolean showInterstitial(final Activity activity, InterstitialCallback callback) {
        Logger.info("call Yodo1Advert showInterstitialAd ...");
        // Returns the helper's boolean as it is; this class adds no readiness check before a show.
        return helper.showInterstitialAd(activity, callback);
    }


    /**
     * 插屏广告是否准备就绪。
     */
    public static boolean interstitialIsReady(Activity activity) {
        Logger.info("call Yodo1Advert interstitialAdReady ...");
        return helper.isInterstitialAdLoaded(activity);
    }

    /**
     * 展示视频广告
     */
    public static boolean showVideo(final Activity activity, VideoCallback callback) {
        Logger.info("call Yodo1Advert showVideoAd ...");
        return helper.showVideoAd(activity, callback);
    }


    /**
     * 展示开屏广告
     */
    public static boolean showSplash(final Activity activity, SplashCallback callback) {
        Logger.info("call Yodo1Advert showVideoAd ...");
        return helper.showSplashAd(activity, callback);
    }

    /**
     * 视频广告是否准备就绪
     */
    public static boolean videoIsReady(Activity activity) {
        Logger.info("call Yodo1Advert videoAdIsLoaded ...");
        return helper.isVideoAdLoaded(activity);
    }


    /**
     * 设置横幅广告对齐方式
     */
    public static void SetBannerAlign(Activity activity, int align) {
        Logger.info("call Yodo1Advert setBannerAlign ...");
        // The align value is passed through without checks; its meaning is defined by the helper.
        helper.setBannerAlign(activity, align);
    }

    /**
     * 展示banner广告
     */
    public static void ShowBanner(Activity activity, BannerCallback callback) {
        Logger.info("call Yodo1Advert showBanner ...");
        helper.showBannerAd(activity, callback);
    }


    /**
     * 隐藏横幅广告
     */
    public static void HideBanner(Activity activity) {
        Logger.info("call Yodo1Advert hideBanner ...");
        // Hiding and removing map to two different helper calls, suspendBannerAd here and
        // disposeBannerAd in RemoveBanner.
        helper.suspendBannerAd(activity);
    }


    /**
     * 移除横幅广告
     */
    public static void RemoveBanner(Activity activity) {
        Logger.info("call Yodo1Advert removeBanner ...");
        helper.disposeBannerAd(activity);
    }










    /*
     * **********************生命周期********************************
     */

    /**
     * 广告SDK，Application 生命周期初始化方法。
     */
    public static void createApp(Application application) {
        Logger.info("call Yodo1Advert life cycle createApp ...");
        // Takes the Application rather than an Activity, so it can be called before any Activity
        // exists.
        helper.onCreateApplication(application);
    }


    /**
     * 广告SDK，初始化方法
     */
    public static void initSDK(Activity activity, String gameKey) {
        Logger.info("call Yodo1Advert life cycle initSDK ...");
        // The gameKey goes to the helper's init together with the activity; this class does not
        // check it.
        helper.init(activity, gameKey);
    }

    /**
     * 广告SDK，生命周期 onStart
     */
    public static void onStart(Activity activity) {
        Logger.info("call Yodo1Advert life cycle onStart ...");
        // Each lifecycle method hands the same activity to the helper's matching hook, so the host
        // activity has to call them from its own lifecycle callbacks.
        helper.onStart(activity);
    }

    /**
     * 广告SDK，生命周期 onResume
     */
    public static void onResume(Activity activity) {
        Logger.info("call Yodo1Advert life cycle onResume ...");
        helper.onResume(activity);
    }

    /**
     * 广告SDK，生命周期 onStop
     */
    public static void onStop(Activity activity) {
        Logger.info("call Yodo1Advert life cycle onStop ...");
        helper.onStop(activity);
    }

    /**
     * 广告SDK，生命周期 onPause
     */
    public static void onPause(Activity activity) {
        Logger.info("call Yodo1Advert life cycle onPause ...");
        helper.onPause(activity);
    }

    /**
     * 广告SDK，生命周期 onDestroy
     */
    public static void onDestroy(Activity activity) {
        Logger.info("call Yodo1Advert life cycle onDestroy ...");
        helper.onDestroy(activity);
    }
}
