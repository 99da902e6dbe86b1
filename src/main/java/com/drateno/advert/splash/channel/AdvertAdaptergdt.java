/*
 * Shows a splash ad through the GDT SDK's SplashAD, attached to the activity's content view. On
 * each show it reads the app id and the splash id from OnlineConfig into the static GDTConfig
 * fields and reads the display time from Config. It then builds a new SplashAD whose listener
 * turns dismissal, click, presentation and no-ad events into SplashCallback2 statuses tagged
 * "gdt". All lifecycle hooks are empty, so all the work happens in showSplashAdvert.
 */
package com.drateno.advert.splash.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.splash.SplashAdapter;
import com.drateno.advert.splash.SplashCallback2;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.sdk.gdt.GDTConfig;
import com.drateno.config.Config;
import com.drateno.utils.log.Logger;

public class AdvertAdaptergdt extends SplashAdapter{
    /**
     * ************************ AD ************************
     */
    private int fetchDelay = 3000;
    @Override
    public void showSplashAdvert(final Activity activity, final SplashCallback2 callback) {

        GDTConfig.SPLASH_APP_ID = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_SplashAd
                , "gdt", "ad_gdt_splash_id");
        GDTConfig.APP_ID = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_SplashAd
                , "gdt", "ad_gdt_app_id");
        // The setting is in seconds and defaults to "3". For example, "5" gives 5 * 1000 = 5000
        // ms, while "abc" throws NumberFormatException and falls back to 3000.
        String showTime = Config.getInstance().getValue("Platform_SplashAdShowTime","3");
        try {
            fetchDelay = Integer.valueOf(showTime)*1000;
        }catch (NumberFormatException exception){
            fetchDelay = 3000;
            Logger.error("fetchDelay 数据异常");
        }

        // The ad is skipped only when both ids are empty; if just one is set, SplashAD is still
        // built with the other one empty.
        if(TextUtils.isEmpty(GDTConfig.APP_ID)&&TextUtils.isEmpty(GDTConfig.SPLASH_APP_ID)){
            Logger.debug("GDT appid为空  不展示开屏广告");
            // Reported as status 0, the no-ad status, so the caller does not treat a missing id as
            // an error.
            callback.onSplashResultWithSource(0, "gdt  appid is null",getAdvertCode());
            return;
        }

        Logger.debug("gdt  splash  show");

        // The splash is attached to the activity's own content container, found by
        // android.R.id.content.
        ViewGroup currentActivityView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The SplashAD is not kept in a field; its listener is the only route back to the caller.
        new SplashAD(activity, currentActivityView, GDTConfig.APP_ID,
                GDTConfig.SPLASH_APP_ID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                callback.onSplashResult(0,getAdvertCode());
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.debug("gdt  splash  onNoAD : " + error.getErrorCode());
                // Having no ad is status 3 with the SDK's message, unlike the empty-id case above,
                // which is status 0.
                callback.onSplashResultWithSource(3,error.getErrorMsg(),getAdvertCode());
            }

            @Override
            public void onADPresent() {
                callback.onSplashResult(4,getAdvertCode());
            }

            @Override
            public void onADClicked() {
                callback.onSplashResult(2,getAdvertCode());
            }

            // Tick and exposure events are ignored, so the caller only hears of presentation (4),
            // click (2) and dismissal (0).
            @Override
            public void onADTick(long millisLeft) {
            }

            @Override
            public void onADExposure() {
            }
        }, fetchDelay);

    }

    /**
     * ************************ 生命周期 ************************
     */
    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }


    @Override
    public void onPause(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public String getAdvertCode() {
        return "gdt";
    }
}
