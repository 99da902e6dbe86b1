package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener for video results; whether to reward is decided on close.
 */
public interface VideoCallback {

    void onVideoShowFailed(AdErrorCode errorCode);

    void onVideoShow();

    void onVideoClicked();

    /**
     * isRewarded is true when the video played to its end.
     */
    void onVideoClosed(boolean isRewarded);
}
