/* Stand-in for the Ksyun ad SDK's init settings (ignored). */
package com.ksc.ad.sdk;

public class KsyunAdSdkConfig {
    public void setSdkEnvironment(int environment) {
    }

    public void setShowCloseBtnOfRewardVideo(boolean show) {
    }

    public void setCloseBtnComingTimeOfRewardVideo(int seconds) {
    }

    public void setEnabeSdkRequestPermission(boolean enable) {
    }
}
