/*
 * Events of one interstitial show: failure with an AdErrorCode, shown, closed and clicked.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface InterstitialCallback {

    void onInterstitialShowFailed(AdErrorCode errorCode);

    void onInterstitialShowSucceeded();

    void onInterstitialClosed();

    void onInterstitialClicked();
}
