package com.drateno.advert.interstitial;

/**
 * Result 1 means loaded, 0 means the load failed.
 */
public interface InterstitialLoadCallback {

    /**
     * advertCode names the channel whose load ended, so results can be matched.
     */
    void onLoadResult(int resultCode, String advertCode);
}
