/* Stand-in for the Mintegral SDK's factory. */
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {
    public static MIntegralSDK getMIntegralSDK() {
        return new MIntegralSDK();
    }
}
