/*
 * Events of one native ad show: failure with an AdErrorCode, shown, closed, clicked.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface NativeCallback {

    void onNativeShowFailed(AdErrorCode errorCode);

    void onNativeShow();

    void onNativeClosed();

    void onNativeClicked();
}
