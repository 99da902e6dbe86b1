/* Stand-in for the Uniplay ad SDK's interstitial listener. */
package com.uniplay.adsdk;

public interface InterstitialAdListener {
    void onInterstitialAdReady();

    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdFailed(String message);

    void onInterstitialAdClose();
}
