/*
 * Robolectric tests of interstitial ads through Yodo1Advert: a show with its events, the minimum
 * interval between shows, the error code of each failing rule, fail-over between channels, and a
 * reload after a failed load. One InterstitialCallback appends events to a shared list, and the
 * show helper resets the SDK, starts with given parameters and returns the events as bare text.
 * Looper idling drives scheduled SDK work, while Thread.sleep covers time measured on the wall
 * clock.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.registry.AdapterRegistry.AdapterType;
import com.drateno.testing.Host;
import com.uniplay.adsdk.InterstitialAdListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private final List<String> events = new ArrayList<>();
    private final InterstitialCallback callback = new InterstitialCallback() {
        public void onInterstitialShowFailed(AdErrorCode errorCode) {
            events.add(errorCode.name());
        }

        public void onInterstitialShowSucceeded() {
            events.add("shown");
        }

        public void onInterstitialClosed() {
            events.add("closed");
        }

        public void onInterstitialClicked() {
            events.add("clicked");
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.startFresh();
    }

    @Test
    public void showReachesTheGameAndASecondShowWaitsForTheInterval() throws Exception {
        JSONObject parameters = Host.exampleParameters();
        // An interval of 2 makes the immediate second show below fail with
        // ADVERT_ERROR_MISS_INTERVAL.
        parameters.put("Platform_InterstitialAdInterval", "2");
        final Activity activity = Host.startWith(parameters);
        // Waits for a loaded ad rather than a fixed delay.
        Host.idleUntil(() -> Yodo1Advert.interstitialIsReady(activity));
        assertTrue(Yodo1Advert.showInterstitial(activity, callback));
        Host.idleFor(100);
        // The shown ad is the view with Placeholder.VIEW_TAG; clicking it and idling 3 s yields
        // shown, clicked, closed in order.
        View ad = activity.getWindow().getDecorView().findViewWithTag(Placeholder.VIEW_TAG);
        ad.performClick();
        Host.idleFor(3000);
        assertEquals("[shown, clicked, closed]", events.toString());

        Yodo1Advert.showInterstitial(activity, callback);
        assertEquals("ADVERT_ERROR_MISS_INTERVAL", events.get(3));
        Thread.sleep(2000); // the interval runs on the wall clock
        Host.idleFor(60000); // uniplay loads again a minute after a show
        Host.idleUntil(() -> Yodo1Advert.interstitialIsReady(activity));
        Yodo1Advert.showInterstitial(activity, callback);
        Host.idleFor(100);
        // Index 4 is the fifth event, after the three from the first show and the interval
        // failure.
        assertEquals("shown", events.get(4));
    }

    @Test
    public void eachRuleFailsTheShowWithItsOwnCode() throws Exception {
        JSONObject off = Host.exampleParameters().put("Platform_InterstitialAdMasterSwitch", "off");
        assertEquals("ADVERT_ERROR_SWITCHCLOSE", show(off, false));
        // The network is cut only after set-up, so the failure comes from the show itself.
        assertEquals("ADVERT_ERROR_NETWORK", show(Host.exampleParameters(), true));
        JSONObject none = Host.exampleParameters().put("Platform_InterstitialAdControl", new JSONArray());
        assertEquals("ADVERT_ERROR_NO_SUPPORT", show(none, false));

        // toutiao has no interstitial adapter: the show goes on to uniplay
        JSONObject failOver = Host.exampleParameters().put("Platform_InterstitialAdControl", new JSONArray(
                "[{\"toutiao\":{\"ratio\":\"50\",\"maxShowTimes\":\"-1\"}},"
                        + "{\"uniplay\":{\"ratio\":\"50\",\"maxShowTimes\":\"-1\"}}]"));
        assertEquals("shown", show(failOver, false));
        // and when uniplay has no id either, the last failure reaches the game
        failOver.remove("Platform_InterstitialAdConfig");
        assertEquals("ADVERT_ERROR_LOADED_FAILED", show(failOver, false));

        // outside a CN locale this switch stops the set-up: the channel exists, its playlist doesn't
        Host.resetSdk();
        // Parameters are stored first and createApp and initSDK are called by hand, so the set-up
        // reads this switch at start.
        Host.storeParameters(Host.exampleParameters().put("Platform_AdSwitchInChinese", "on"));
        Yodo1Advert.createApp(RuntimeEnvironment.getApplication());
        Activity activity = Host.startActivity();
        Yodo1Advert.initSDK(activity, "testAppKey");
        // Drops start-up events so the list holds this show's result alone.
        events.clear();
        Yodo1Advert.showInterstitial(activity, callback);
        assertEquals("[ADVERT_ERROR_NO_ADLIST]", events.toString());
    }

    @Test
    public void aFailedLoadIsReportedAndTheNextReloadLoadsAgain() throws Exception {
        Activity activity = Host.startWith(Host.exampleParameters());
        Host.idleFor(100);
        InterstitialAdapter uniplay = (InterstitialAdapter) AdapterRegistry.getInstance()
                .getAdapters(AdapterType.Interstitial).get("uniplay");
        List<Integer> results = new ArrayList<>();
        // Results are appended in call order: the first reload gets 0 once the failure is fired,
        // the second gets 1 after a minute of idling.
        uniplay.reloadInterstitialAdvert(activity, (result, advertCode) -> results.add(result));
        // Host.field reads the adapter's adListener so the test can fire a load failure directly.
        Host.<InterstitialAdListener>field(uniplay, "adListener").onInterstitialAdFailed("no fill");
        uniplay.reloadInterstitialAdvert(activity, (result, advertCode) -> results.add(result));
        Host.idleFor(60000);
        assertEquals("[0, 1]", results.toString());
    }

    /**
     * Each call starts from a reset SDK, and the network is reconnected after the show even when
     * it stayed up.
     */
    private String show(JSONObject parameters, boolean offline) throws Exception {
        Host.resetSdk();
        Activity activity = Host.startWith(parameters);
        Host.idleFor(100);
        if (offline) {
            Host.disconnectNetwork();
        }
        events.clear();
        Yodo1Advert.showInterstitial(activity, callback);
        Host.idleFor(100);
        Host.connectNetwork();
        // Strips the brackets, so one event returns as its bare name, e.g. "shown".
        return events.toString().replaceAll("[\\[\\]]", "");
    }
}
