/*
 * Events of one splash show: failure with an AdErrorCode, shown, clicked, closed.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface SplashCallback {

    void onSplashShowFailed(AdErrorCode errorCode);

    void onSplashShow();

    void onSplashClicked();

    void onSplashClosed();
}
