/* Stand-in for the Mintegral SDK's entry point: init does nothing. */
package com.mintegral.msdk;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        return new HashMap<String, String>();
    }

    public void init(Map<String, String> config, Application application) {
    }
}
