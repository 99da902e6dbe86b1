/*
 * Adapts the Uniplay SDK's interstitial ad to the InterstitialAdapter contract. onCreate reads the
 * ad id from OnlineConfig into the shared UniplayConfig.appId and builds one InterstitialAd wired
 * to adListener. reloadInterstitialAdvert asks that ad to load, and showIntersititalAdvert
 * displays it once the SDK reports it ready. The listener turns load outcomes into
 * InterstitialLoadCallback results (1 ready, 0 failed) and display events into
 * InterstitialAdCallback events tagged "Uniplay". The hasLoaded flag ties the paths together: a
 * reload sets it, and a show or a failed load clears it so that another load can be requested.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialAdCallback;
import com.drateno.advert.interstitial.InterstitialLoadCallback;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.uniplay.UniplayAdapter;
import com.drateno.advert.uniplay.UniplayConfig;
import com.drateno.utils.log.Logger;

public class AdvertAdapteruniplay extends InterstitialAdapter {

    /**
     * Replaced on each show call, so click, show and close events from the SDK go to the callback
     * of the most recent show.
     */
    private InterstitialAdCallback interstitialCallback;
    /**
     * Replaced on each reload call; the listener reports load results to the most recent caller,
     * even when the load that finished was requested by an earlier one.
     */
    private InterstitialLoadCallback callback;

    /**
     * Stays null when onCreate finds no ad id or has not run; every use here checks it for null
     * first.
     */
    private InterstitialAd interstitialAd;

    /**
     * The single InterstitialAd shares this one listener; it runs whenever the SDK calls back and
     * reads whichever callbacks were stored last.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialAdReady() {

            // Result 1 tells the load callback the ad is ready; hasLoaded stays set, so further
            // reloads are ignored until the ad is shown.
            if (callback != null) {
                callback.onLoadResult(1, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdShow() {
            // Show is reported as event 4, click as 2 and close as 0, each with the channel name
            // "Uniplay".
            if (interstitialCallback != null)
                interstitialCallback.onInterstitialEvent(4, "Uniplay");


        }

        @Override
        public void onInterstitialAdClick() {
            if (interstitialCallback != null)
                interstitialCallback.onInterstitialEvent(2, "Uniplay");
        }

        // A failed load is reported with result 0, and the next reload may request a new ad.
        @Override
        public void onInterstitialAdFailed(String message) {
            Logger.debug("uniplay,  onInterstitialAdFailed ： " + message);
            hasLoaded = false;
            if (callback != null) {
                callback.onLoadResult(0, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdClose() {
            Logger.debug("uniplay,  onInterstitialAdClose  ");

            if (interstitialCallback != null)
                interstitialCallback.onInterstitialEvent(0, "Uniplay");
        }
    };

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        // Delegates to the shared UniplayAdapter singleton, so component registration is kept in
        // one place for every Uniplay ad type.
        UniplayAdapter.getInstance().registerComponents(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // The id goes into the static UniplayConfig.appId, which show and reload also test; an
        // empty value here makes both of them return early.
        UniplayConfig.appId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_InterstitialAd
                , "Uniplay", "ad_uniplay_interstitial_id");

        if (TextUtils.isEmpty(UniplayConfig.appId)) {
            Logger.error("Uniplay INTERSTITIAL_ID  null");
            // Returning here leaves interstitialAd null, so interstitialAdvertIsLoaded reports
            // false from then on.
            return;
        }

        interstitialAd = new InterstitialAd(activity, UniplayConfig.appId);
        interstitialAd.setInterstitialAdListener(adListener);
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

    /*
        **********************AD************************
     */
    @Override
    public void showIntersititalAdvert(Activity activity, InterstitialAdCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
        Logger.debug("drateno advert uniplay,  call showIntersititalAdvert...");

        // Unlike reload, which only logs, show reports a missing id to the caller as error 2.
        if (TextUtils.isEmpty(UniplayConfig.appId)) {

            interstitialCallback.onInterstitialError(2, "Uniplay INTERSTITIAL_ID  null", "Uniplay");
            Logger.error("Uniplay INTERSTITIAL_ID  null");
            return;

        }

        // The shown ad is consumed, so hasLoaded is cleared. That lets the next
        // reloadInterstitialAdvert request a fresh ad.
        if (interstitialAd != null && interstitialAd.isInterstitialAdReady()) {
            interstitialAd.showInterstitialAd(activity);
            hasLoaded = false;
        } else {
            // Error 2 is also used when no ad is ready, so the caller gets the same code for a
            // missing id and for an ad that has not finished loading.
            interstitialCallback.onInterstitialError(2, "未成功预加载", "Uniplay");

        }
    }

    /**
     * Counts load requests. Only the request made while index is 0 loads at once; index is never
     * reset, so every later request takes the delayed path.
     */
    private int index = 0;
    /**
     * This is set as soon as a load is requested, before any result comes back. Repeat reloads are
     * ignored until a show or a failed load clears it.
     */
    private boolean hasLoaded = false;

    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialLoadCallback callback) {
        // The callback is stored before the checks, so even an ignored reload redirects later load
        // results to this caller.
        this.callback = callback;
        if (TextUtils.isEmpty(UniplayConfig.appId)) {
            Logger.error("Uniplay INTERSTITIAL_ID  null");
            return;
        }
        // Blocks a second load while one is pending or while a loaded ad is waiting to be shown.
        if (hasLoaded) {
            Logger.debug("Uniplay  Has loadInterstitialAd");
            return;
        }

        if (interstitialAd != null) {

            // Example: the first reload after onCreate loads at once and sets index to 1; after a
            // show clears hasLoaded, the next reload schedules its load 60 * 1000 = 60000 ms
            // later.
            if (index == 0) {
                interstitialAd.loadInterstitialAd();
                index++;
            } else {
                // later loads are delayed by one minute
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        Logger.debug("Uniplay  loadInterstitialAd   1min后");
                        interstitialAd.loadInterstitialAd();
                    }
                }, 60 * 1000);


            }
        }
        // Set whether the load ran now or was only scheduled, so reloads during the delay are
        // ignored as well.
        hasLoaded = true;

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Asks the SDK directly rather than reading hasLoaded, because hasLoaded is also true
        // while a load is still pending.
        return interstitialAd != null && interstitialAd.isInterstitialAdReady();
    }

    @Override
    public String getAdvertCode() {
        return "Uniplay";
    }
}
