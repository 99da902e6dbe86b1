/*
 * The interstitial contract for one channel. Reload answers through InterstitialLoadCallback,
 * readiness is polled with interstitialAdvertIsLoaded, and a show answers through
 * InterstitialAdCallback.
 */
package com.drateno.advert.interstitial;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class InterstitialAdapter extends AdvertAdapter {

    public abstract void showIntersititalAdvert(Activity activity, InterstitialAdCallback callback);

    public abstract void reloadInterstitialAdvert(Activity activity, InterstitialLoadCallback callback);

    public abstract boolean interstitialAdvertIsLoaded(Activity activity);
}
