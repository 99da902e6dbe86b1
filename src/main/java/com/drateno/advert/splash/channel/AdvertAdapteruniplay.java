/*
 * Shows a splash ad through the Uniplay SDK's SplashAdView, placed in the activity's content view.
 * The splash id is read from OnlineConfig on every call, and an empty id ends the call at once
 * with status 0. The SDK listener maps show, click, failure and dismissal onto SplashCallback2
 * statuses tagged "Uniplay". An exception thrown during setup is reported as status 3. All
 * lifecycle hooks are empty.
 */
package com.drateno.advert.splash.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.uniplay.adsdk.SplashAdListener;
import com.uniplay.adsdk.SplashAdView;
import com.drateno.advert.splash.SplashAdapter;
import com.drateno.advert.splash.SplashCallback2;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.utils.log.Logger;

public class AdvertAdapteruniplay extends SplashAdapter {
    /**
     * ************************ AD ************************
     */
    @Override
    public void showSplashAdvert(final Activity activity, final SplashCallback2 callback) {
        String splashId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_SplashAd
                , "Uniplay", "ad_uniplay_splash_id");

        if (TextUtils.isEmpty(splashId)) {
            Logger.error("Uniplay SPLASH_ID  NULL");
            callback.onSplashResultWithSource(0, "Uniplay   splashId  null", getAdvertCode());
            return;
        }
        // The content container is cast to FrameLayout outside the try, so a failed cast
        // propagates instead of becoming a callback.
        FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
        try {
            // The SplashAdView is not kept in a field; the listener is the only route back to the
            // caller.
            new SplashAdView(activity, layout, splashId, new SplashAdListener() {
                @Override
                public void onSplashAdShow() {
                    callback.onSplashResult(4, getAdvertCode());
                }

                @Override
                public void onSplashAdClick() {
                    callback.onSplashResult(2, getAdvertCode());
                }

                @Override
                public void onSplashAdFailed(String message) {
                    Logger.debug("Uniplay onLoadFailed : " + message);
                    // A load failure is reported as status 0, the no-ad status, rather than 3; the
                    // SDK's message only goes to the log.
                    callback.onSplashResultWithSource(0,
                            "Uniplay   onLoadFailed", getAdvertCode());
                }

                @Override
                public void onSplashAdDismiss() {
                    callback.onSplashResult(0, getAdvertCode());
                }
            });
        } catch (Exception exception) {
            Logger.debug("Uniplay  onError  " + exception.getMessage());
            // Status 3 is used only for exceptions thrown while the view is being constructed.
            callback.onSplashResultWithSource(3,
                    "Uniplay onError : " + exception.getMessage(), getAdvertCode());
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
        return "Uniplay";
    }
}
