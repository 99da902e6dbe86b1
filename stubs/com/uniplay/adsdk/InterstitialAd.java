/* Stand-in for the Uniplay ad SDK's interstitial: every load fills; a show is a placeholder interstitial. */
package com.uniplay.adsdk;

import android.app.Activity;

import standin.Placeholder;

public class InterstitialAd {
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String id) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        Placeholder.post(() -> {
            ready = true;
            listener.onInterstitialAdReady();
        });
    }

    public boolean isInterstitialAdReady() {
        return ready;
    }

    public void showInterstitialAd(Activity activity) {
        ready = false;
        new Placeholder(activity, Placeholder.INTERSTITIAL) {
            protected void shown() {
                listener.onInterstitialAdShow();
            }

            protected void clicked() {
                listener.onInterstitialAdClick();
            }

            protected void ended(boolean finished) {
                listener.onInterstitialAdClose();
            }
        }.show(activity, Placeholder.INTERSTITIAL_MS);
    }
}
