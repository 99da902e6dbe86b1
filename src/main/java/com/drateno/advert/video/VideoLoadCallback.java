package com.drateno.advert.video;

/**
 * Load result sink. Both methods take a code and a message.
 */
public interface VideoLoadCallback {
    void onLoadSucceeded(int errorCode, String message);

    void onLoadFailed(int errorCode, String message);
}
