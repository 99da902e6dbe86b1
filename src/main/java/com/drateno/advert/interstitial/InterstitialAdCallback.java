/*
 * Channel adapters report through it, and each report carries the channel's code; errors add a
 * numeric code and a message.
 */
package com.drateno.advert.interstitial;

/**
 * Events: 4 shown, 2 clicked, 0 closed.
 */
public interface InterstitialAdCallback {

    void onInterstitialEvent(int event, String advertCode);

    void onInterstitialError(int errorCode, String errorMsg, String advertCode);
}
