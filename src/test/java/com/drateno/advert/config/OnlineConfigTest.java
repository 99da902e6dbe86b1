/*
 * Checks how OnlineConfig and OnlineConfigUtils read parameters that are already kept on the
 * device: on/off switches, time intervals, per-channel values and control lists. Each case writes
 * a JSON object through Host.storeParameters and then initialises Config, so every read comes from
 * the kept data. Missing or malformed values must fall back to the defaults asserted here.
 */
package com.drateno.advert.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.config.OnlineConfig.AdType;
import com.drateno.advert.util.OnlineConfigUtils;
import com.drateno.config.Config;
import com.drateno.testing.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    @Before
    public void setUp() throws Exception {
        // No server or network is needed, because every value comes from shared preferences.
        Host.resetSdk();
    }

    private void keep(JSONObject parameters) {
        Host.storeParameters(parameters);
        // Config must be initialised after the parameters are stored, or it would not see them.
        Config.getInstance().init(RuntimeEnvironment.getApplication(), "");
    }

    @Test
    public void switchesAndTimesFallBackToTheirDefaults() throws Exception {
        // " ON " counts as on despite its spaces and case, while "yes" does not. The missing
        // interstitial switch reads as off. The interval "5" becomes 5000 ms, and "soon" is not a
        // number, so it falls back to 30000.
        keep(new JSONObject().put("Platform_VideoAdMasterSwitch", " ON ").put("Platform_BannerAdMasterSwitch", "yes")
                .put("Platform_InterstitialAdInterval", "5").put("Platform_BannerAdSwitchingCycle", "soon"));
        assertTrue(OnlineConfigUtils.isVideoEnabled());
        assertFalse(OnlineConfigUtils.isBannerEnabled());
        assertFalse(OnlineConfigUtils.isInterstitialEnabled());
        assertEquals(5000, OnlineConfigUtils.getInterstitialIntervalMs());
        assertEquals(30000, OnlineConfigUtils.getBannerIntervalMs());

        // An empty object gives the defaults: splash switched off, an interstitial interval of 0,
        // a banner interval of 30000 and no permission request.
        keep(new JSONObject());
        assertEquals("off", OnlineConfig.getAdSwitch(AdType.Platform_SplashAd));
        assertEquals(0, OnlineConfigUtils.getInterstitialIntervalMs());
        assertEquals(30000, OnlineConfigUtils.getBannerIntervalMs());
        assertFalse(OnlineConfigUtils.isPermissionRequestEnabled());
    }

    @Test
    public void channelValuesAndControlListsAreReadPerChannel() throws Exception {
        keep(Host.exampleParameters()
                .put("Platform_BannerAdConfig", "not json")
                .put("Platform_InterstitialAdControl", "[{\"Uniplay\":{\"ratio\":\"3\"}},{\"gdt\":{\"maxShowTimes\":\"2\"}}]"));
        // The channel name is matched regardless of case: "Oneway" finds the oneway entry.
        assertEquals("example-oneway-publish-0001",
                OnlineConfig.getConfigValue(AdType.Platform_VideoAd, "Oneway", "ad_oneway_publish_id"));
        assertEquals("5000001", OnlineConfig.getConfigValue(AdType.Platform_VideoAd, "toutiao", "ad_toutiao_appid"));
        assertEquals("", OnlineConfig.getConfigValue(AdType.Platform_VideoAd, "toutiao", "missing"));
        // The banner config is not JSON, so the lookup gives an empty string rather than failing.
        assertEquals("", OnlineConfig.getConfigValue(AdType.Platform_BannerAd, "gdt", "ad_gdt_app_id"));

        List<AdvertEntry> entries = OnlineConfig.getControlList(AdType.Platform_InterstitialAd);
        // Channel keys are lowercased, and a field missing from an entry reads as -1.
        assertEquals("[uniplay{ratio=3, maxShowTimes=-1}, gdt{ratio=-1, maxShowTimes=2}]", entries.toString());
        // A type that has no control list in the parameters gives an empty list, not null.
        assertTrue(OnlineConfig.getControlList(AdType.Platform_NativeAd).isEmpty());
    }
}
