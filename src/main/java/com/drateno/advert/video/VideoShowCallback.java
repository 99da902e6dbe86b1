/*
 * Receives status codes, with optional detail text, from a video ad channel.
 */
package com.drateno.advert.video;

public interface VideoShowCallback {

    /**
     * 广告状态回调
     */
    void onVideoStatus(int code, String advertCode);

    /**
     * 广告状态回调（附带信息）
     */
    void onVideoStatusDetail(int code, String message, String advertCode);
}
