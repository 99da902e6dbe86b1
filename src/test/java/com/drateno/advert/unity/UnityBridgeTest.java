/*
 * Checks that the Unity bridge passes ad results to the game as JSON messages, each sent to a game
 * object and method through the sender registered in UnityYodo1SDK.onCreate. The test shows a
 * video and then an interstitial, and asserts the full message sequence in order.
 */
package com.drateno.advert.unity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    @Before
    public void setUp() throws Exception {
        Host.startFresh();
    }

    @Test
    public void showResultsReachUnityAsJson() throws Exception {
        Activity activity = Host.startWith(Host.exampleParameters());
        final List<String> messages = new ArrayList<>();
        // The sender writes each message as gameObject.method followed by the JSON, so the
        // assertion can name its target too.
        UnityYodo1SDK.onCreate(activity, (gameObject, method, message) ->
                messages.add(gameObject + "." + method + " " + message));
        Host.idleUntil(() -> UnityYodo1Advertising.videoIsReady() && UnityYodo1Advertising.interstitialIsReady());
        // The bridge's readiness must agree with AdvertHelper's own view.
        assertEquals(AdvertHelper.getInstance().isVideoAdLoaded(activity), UnityYodo1Advertising.videoIsReady());

        UnityYodo1Advertising.showVideo("Ads", "OnVideo");
        // Six seconds lets the video run out, and four seconds the interstitial, so their closing
        // messages arrive before the assertion.
        Host.idleFor(6000);
        UnityYodo1Advertising.showInterstitial("Ads", "OnInterstitial");
        Host.idleFor(4000);
        // Each show gives two messages: code 4 and then 1 for video (type 1003), code 4 and then 0
        // for the interstitial (type 1002). The key is asserted exactly as written, resulType.
        assertEquals("[Ads.OnVideo {\"resulType\":1003,\"code\":4,\"advertCode\":\"\"}, "
                + "Ads.OnVideo {\"resulType\":1003,\"code\":1,\"advertCode\":\"\"}, "
                + "Ads.OnInterstitial {\"resulType\":1002,\"code\":4,\"advertCode\":\"\"}, "
                + "Ads.OnInterstitial {\"resulType\":1002,\"code\":0,\"advertCode\":\"\"}]", messages.toString());
    }
}
