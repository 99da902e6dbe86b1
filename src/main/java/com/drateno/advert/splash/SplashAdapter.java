/*
 * Base type for splash channels that adds one show method, which reports its results through
 * SplashCallback2.
 */
package com.drateno.advert.splash;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class SplashAdapter extends AdvertAdapter {

    /**
     * 展示开屏广告
     */
    public abstract void showSplashAdvert(Activity activity, SplashCallback2 splashCallback);

}
