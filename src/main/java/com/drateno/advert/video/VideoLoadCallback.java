package com.drateno.advert.video;

/**
 * Load result sink. Both methods take a result code and the channel's code.
 */
public interface VideoLoadCallback {
    void onLoadSucceeded(int resultCode, String advertCode);

    void onLoadFailed(int resultCode, String advertCode);
}
