/*
 * Shows a splash ad through the Bytedance open ad SDK. Each show reads the splash code id from
 * OnlineConfig, gets a TTAdNative from the shared ToutiaoAdapter, and requests a splash sized 1080
 * by 1920. When the ad loads, its view replaces everything in the window's decor view. The ad's
 * interaction listener then reports clicks (2), shows (4), and skips or time-outs (0) through
 * SplashCallback2. Load errors, load timeouts and exceptions thrown during setup are reported as
 * status 3 with a message.
 */
package com.drateno.advert.splash.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drateno.advert.splash.SplashAdapter;
import com.drateno.advert.splash.SplashCallback2;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.toutiao.ToutiaoAdapter;
import com.drateno.utils.log.Logger;

public class AdvertAdaptertoutiao extends SplashAdapter {
    private int fetchDelay = 1000;
    private TTAdNative mTTAdNative;
    /**
     * The window's decor view cast to FrameLayout; the load callback clears it and adds the splash
     * view, so it is kept in a field that the listener can reach after showSplashAdvert returns.
     */
    private FrameLayout mSplashContainer;

    /**
     * ************************ AD ************************
     */
    @Override
    public void showSplashAdvert(final Activity activity, final SplashCallback2 callback) {
        String splashId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_SplashAd,
                "Toutiao", "ad_toutiao_splash_id");

        // An empty id ends the show with status 0, the no-ad status, before any SDK object is
        // created.
        if (TextUtils.isEmpty(splashId)) {

            Logger.error("toutiao  splash is null");
            callback.onSplashResultWithSource(0, "toutiao  appid is null",getAdvertCode());
            return;
        }
        try {
            // This call and the decor-view cast below both run inside the try, so a failure from
            // either one is caught and reported as status 3.
            mTTAdNative = ToutiaoAdapter.getInstance(activity).createAdNative(activity);
            // The cast assumes the decor view is a FrameLayout; if it is not, the
            // ClassCastException is caught below.
            mSplashContainer = (FrameLayout) activity.getWindow().getDecorView();


            // Deep links are allowed, and the image size requested is 1080 x 1920 pixels.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(splashId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The SDK's error code is dropped; only its message reaches the caller, after
                    // the "tt onError : " prefix.
                    callback.onSplashResultWithSource(3, "tt onError : " + message,getAdvertCode());

                }

                @Override
                public void onTimeout() {
                    callback.onSplashResultWithSource(3, "tt onTimeout ",getAdvertCode());
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {

                    Logger.info("tt  初始化开屏广告设置  onSplashAdLoad");
                    //获取SplashView
                    View view = ad.getSplashView();
                    // Clearing the decor view removes all existing window content, so the splash
                    // view becomes its only child.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);


                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            callback.onSplashResult(2, getAdvertCode());
                        }

                        @Override
                        public void onAdShow(View view, int type) {

                            callback.onSplashResult(4, getAdvertCode());
                        }

                        @Override
                        public void onAdSkip() {
                            // Skipping and running out the timer both end with status 0, the same
                            // status as a close.
                            callback.onSplashResult(0, getAdvertCode());
                        }

                        @Override
                        public void onAdTimeOver() {
                            callback.onSplashResult(0, getAdvertCode());
                        }
                    });
                }
            });

        } catch (Exception exception) {
            // Only exceptions thrown while the request is set up land here; failures reported
            // later come through onError or onTimeout instead.
            Logger.debug("TT  onError  " + exception.getMessage());
            callback.onSplashResultWithSource(3, "tt onError : " + exception.getMessage(),getAdvertCode());
        }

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
        return "Toutiao";
    }
}
