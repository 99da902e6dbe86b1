/* Stand-in for the Ksyun ad SDK's init listener. */
package com.ksc.ad.sdk;

import java.util.Map;

public interface IKsyunAdInitResultListener {
    void onSuccess(Map<String, String> result);

    void onFailure(int errCode, String errMsg);
}
