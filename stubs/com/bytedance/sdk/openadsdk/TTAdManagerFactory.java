/* Stand-in for the Toutiao ad SDK's manager factory. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {
    public static TTAdManager getInstance(Context context) {
        return new TTAdManager();
    }
}
