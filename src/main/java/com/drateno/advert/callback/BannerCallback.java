/*
 * Events of one banner show: failure with an AdErrorCode, shown, closed, clicked.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface BannerCallback {

    void onBannerShowFailed(AdErrorCode errorCode);

    void onBannerShow();

    void onBannerClosed();

    void onBannerClicked();
}
