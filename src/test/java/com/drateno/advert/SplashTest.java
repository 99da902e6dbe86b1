/*
 * Robolectric tests of splash ads: a show and close through each channel, a wait for launches
 * before the first splash, the channel picked from stored show counts, and fail-over when a
 * channel has no id. Counts are kept per channel code and in total under
 * Platform_SplashAdShowAllTimes, read and written with ManifestReader's getInt and putInt. The
 * test class is the SplashCallback, adding each event to one list.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.testing.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Placeholder;

import static com.drateno.common.util.ManifestReader.getInt;
import static com.drateno.common.util.ManifestReader.putInt;

@RunWith(RobolectricTestRunner.class)
public class SplashTest implements SplashCallback {
    private static final String ALL = "Platform_SplashAdShowAllTimes";
    private final List<String> events = new ArrayList<>();

    public void onSplashShowFailed(AdErrorCode e) { events.add(e.name()); }
    public void onSplashShow() { events.add("show"); }
    public void onSplashClicked() { events.add("clicked"); }
    public void onSplashClosed() { events.add("closed"); }

    @Before
    public void setUp() throws Exception {
        Host.startFresh();
    }

    @Test
    public void splashShowsAndClosesThroughEachChannel() throws Exception {
        String[] codes = {"gdt", "toutiao", "uniplay"};
        // Each pass resets the SDK and lists a single channel in the splash control, so that
        // channel alone can serve the show.
        for (int i = 0; i < codes.length; i++) {
            Host.resetSdk();
            JSONObject parameters = Host.exampleParameters();
            parameters.put("Platform_SplashAdControl",
                    new JSONArray("[{\"" + codes[i] + "\":{\"ratio\":\"1\",\"maxShowTimes\":\"-1\"}}]"));
            Host.storeParameters(parameters);
            Activity activity = Host.startActivity();
            events.clear();
            Yodo1Advert.showSplash(activity, this);
            Host.idleFor(100);
            assertNotNull(activity.getWindow().getDecorView().findViewWithTag(Placeholder.VIEW_TAG));
            Host.idleFor(3000);
            assertNull(activity.getWindow().getDecorView().findViewWithTag(Placeholder.VIEW_TAG));
            // The channel code is the assertion message, naming the pass that failed.
            assertEquals(codes[i], "[show, closed]", events.toString());
            assertEquals(1, getInt(activity, codes[i]));
            // The total grows by one per pass, i + 1 after pass i, so resetSdk leaves the stored
            // counts in place.
            assertEquals(i + 1, getInt(activity, ALL));
        }
    }

    @Test
    public void splashWaitsForItsLaunchThenPrefersAChannelBelowItsShare() throws Exception {
        JSONObject parameters = Host.exampleParameters();
        // With Platform_SplashAdShowFirstTimes at 2, the first showSplash fails with
        // ADVERT_ERROR_NO_SUPPORT and the second shows.
        parameters.put("Platform_SplashAdShowFirstTimes", "2");
        Activity activity = Host.startWith(parameters);
        // Seeds 10 earlier splashes, gdt 5, toutiao 1, uniplay 4; the show goes to toutiao, taking
        // it to 2 and the total to 11 while gdt stays at 5.
        putInt(activity, ALL, 10);
        putInt(activity, "gdt", 5);
        putInt(activity, "toutiao", 1);
        putInt(activity, "uniplay", 4);
        Yodo1Advert.showSplash(activity, this);
        assertEquals("[ADVERT_ERROR_NO_SUPPORT]", events.toString());
        Yodo1Advert.showSplash(activity, this);
        Host.idleFor(3500);
        assertEquals("[ADVERT_ERROR_NO_SUPPORT, show, closed]", events.toString());
        assertEquals(11, getInt(activity, ALL));
        assertEquals(2, getInt(activity, "toutiao"));
        assertEquals(5, getInt(activity, "gdt"));
    }

    @Test
    public void splashFailsOverThenFailsWithoutIdsOrWhenSwitchedOff() throws Exception {
        JSONObject parameters = Host.exampleParameters();
        // Without a gdt id the show fails over: toutiao serves it and gdt's count stays 0.
        parameters.getJSONObject("Platform_SplashAdConfig").remove("gdt");
        Activity activity = Host.startWith(parameters);
        Yodo1Advert.showSplash(activity, this);
        Host.idleFor(3500);
        assertEquals("[show, closed]", events.toString());
        assertEquals(0, getInt(activity, "gdt"));
        assertEquals(1, getInt(activity, "toutiao"));

        // With no splash ids the show ends in ADVERT_ERROR_LOADED_FAILED; the stored switch off
        // then gives ADVERT_ERROR_NO_SUPPORT.
        parameters.remove("Platform_SplashAdConfig");
        Host.storeParameters(parameters);
        Yodo1Advert.showSplash(activity, this);
        parameters.put("Platform_SplashAdMasterSwitch", "off");
        Host.storeParameters(parameters);
        Yodo1Advert.showSplash(activity, this);
        Host.idleFor(3500);
        assertEquals("[show, closed, ADVERT_ERROR_LOADED_FAILED, ADVERT_ERROR_NO_SUPPORT]", events.toString());
    }
}
