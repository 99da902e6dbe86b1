/* Stand-in for the Ksyun ad SDK's load listener. */
package com.ksc.ad.sdk;

public interface IKsyunAdLoadListener {
    void onAdInfoSuccess();

    void onAdInfoFailed(int errCode, String errMsg);

    void onAdLoaded(String adSlotId);
}
