/* Stand-in for the Ksyun ad SDK's reward listener. */
package com.ksc.ad.sdk;

public interface IKsyunRewardVideoAdListener {
    void onAdAwardSuccess(String adSlotId);

    void onAdAwardFailed(String adSlotId, int errCode, String errMsg);
}
