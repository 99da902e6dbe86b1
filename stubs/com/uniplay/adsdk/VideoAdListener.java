/* Stand-in for the Uniplay ad SDK's video listener. */
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdReady();

    void onVideoAdStart();

    void onVideoAdProgress(int position, int duration);

    void onVideoAdFailed(String message);

    void onVideoAdComplete();

    void onVideoAdClose();
}
