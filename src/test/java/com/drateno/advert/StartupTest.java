/*
 * Checks SDK start-up through Yodo1Advert: fetching parameters for an app key or reading kept
 * ones, building the adapters that AdapterRegistry holds per ad type, and forwarding activity
 * lifecycle calls to those adapters. Each test follows the order createApp, start an activity,
 * then initSDK. It then runs the main looper until the asynchronous set-up has finished.
 * Host.startFresh clears the SDK's singletons before each test, so state from one test does not
 * carry into the next.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.registry.AdapterRegistry.AdapterType;
import com.drateno.config.Config;
import com.drateno.testing.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Fetched on each call rather than kept in a field, because Host.resetSdk nulls the registry's
     * singleton and a kept reference would point at an earlier test's registry.
     */
    private AdapterRegistry registry() {
        return AdapterRegistry.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        // Without the reset, adapters registered by an earlier test would still be in the registry
        // and would inflate the counts below.
        Host.startFresh();
    }

    @Test
    public void startUpFetchesParametersAndStartsTheChannelsTheyName() throws Exception {
        Yodo1Advert.createApp(RuntimeEnvironment.getApplication());
        final Activity activity = Host.startActivity();
        // With EXAMPLE_KEY the parameters come from the local server over the network, so adapters
        // appear only after the reply; the wait below polls for all five video channels.
        Yodo1Advert.initSDK(activity, Host.EXAMPLE_KEY);
        Host.idleUntil(() -> registry().getAdapters(AdapterType.Video).size() == 5);
        assertTrue(Config.getInstance().hasLocalData());
        // The comparison relies on the registry map's iteration order matching this sequence.
        assertEquals("[toutiao, uniplay, mintegral, oneway, jinshanyun]",
                registry().getAdapters(AdapterType.Video).keySet().toString());
        assertEquals("[uniplay]", registry().getAdapters(AdapterType.Interstitial).keySet().toString());
        assertEquals("[gdt]", registry().getAdapters(AdapterType.Banner).keySet().toString());
        // Waiting for both kinds of ad to be ready makes loading finish before the recorder is
        // added, so no load work runs while the lifecycle calls are recorded.
        Host.idleUntil(() -> Yodo1Advert.interstitialIsReady(activity) && Yodo1Advert.videoIsReady(activity));

        RecordingAdapter recorder = new RecordingAdapter();
        // The recorder goes straight into the map that getAdapters returns; the lifecycle calls
        // reach it only because that map is the one the SDK iterates.
        registry().getAdapters(AdapterType.Banner).put("recorder", recorder);
        Yodo1Advert.onStart(activity);
        Yodo1Advert.onResume(activity);
        Yodo1Advert.onPause(activity);
        Yodo1Advert.onStop(activity);
        Yodo1Advert.onDestroy(activity);
        // Runs work already due on the main looper, in case the forwarding is posted rather than
        // called directly.
        Host.idleFor(0);
        // Both order and completeness are checked: one entry per lifecycle call, in the order the
        // calls were made.
        assertEquals("[start, resume, pause, stop, destroy]", recorder.calls.toString());
    }

    @Test
    public void anUnknownKeyWithNothingKeptStartsNoChannel() throws Exception {
        Yodo1Advert.createApp(RuntimeEnvironment.getApplication());
        Activity activity = Host.startActivity();
        // The server answers 404 for this key, as NetworkManagerTest shows, and nothing was stored
        // on the device beforehand.
        Yodo1Advert.initSDK(activity, "unknownAppKey");
        // The sleep lets the background request thread get its reply; idleFor then runs the
        // callback that the reply posted.
        Thread.sleep(500);
        Host.idleFor(1000);
        assertFalse(Config.getInstance().hasLocalData());
        // Every ad type must stay empty, not just video, because no parameters exist to name any
        // channel.
        for (AdapterType type : AdapterType.values()) {
            assertTrue(registry().getAdapters(type).isEmpty());
        }
    }

    @Test
    public void keptParametersStartTheAdsAtOnceWithoutTheBroadcast() throws Exception {
        // startWith stores the parameters before initSDK and waits for the advert list to load, so
        // the count can be checked with no further idling.
        Host.startWith(Host.exampleParameters());
        assertEquals(5, registry().getAdapters(AdapterType.Video).size());
    }

    @Test
    public void startUpSwitchesGateTheAdsAndAskForPermissions() throws Exception {
        JSONObject parameters = Host.exampleParameters();
        // With this switch on, video must not become ready even after the looper has run for a
        // second.
        parameters.put("Platform_AdSwitchInChinese", "on");
        Host.storeParameters(parameters);
        Yodo1Advert.createApp(RuntimeEnvironment.getApplication());
        Activity activity = Host.startActivity();
        Yodo1Advert.initSDK(activity, "testAppKey");
        Thread.sleep(200);
        Host.idleFor(1000);
        assertFalse(Yodo1Advert.videoIsReady(activity));

        // The SDK is reset between the two starts so that the second start reads the changed
        // switches rather than the state left by the first.
        Host.resetSdk();
        parameters.put("Platform_AdSwitchInChinese", "off");
        parameters.put("Platform_RequestPermisson", "on");
        activity = Host.startWith(parameters);
        // Turning Platform_RequestPermisson on must produce a permission request with request code
        // 10086.
        assertEquals(10086, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Copied into a final variable for the lambda, because activity was reassigned above.
        final Activity started = activity;
        Host.idleUntil(() -> Yodo1Advert.videoIsReady(started));
    }

    /** An adapter that records the lifecycle calls that reach it. */
    private static class RecordingAdapter extends AdvertAdapter {
        /**
         * Filled in call order, so the test can compare the whole sequence at once.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public String getAdvertCode() {
            // Matches the key the test puts the recorder under in the Banner map.
            return "recorder";
        }

        /**
         * Left empty because the recorder is added after start-up, so creation calls never reach
         * it.
         */
        @Override
        public void onCreateApplication(Application application) {
        }

        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void onStart(Activity activity) {
            calls.add("start");
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("pause");
        }

        @Override
        public void onStop(Activity activity) {
            calls.add("stop");
        }

        @Override
        public void onDestroy(Activity activity) {
            calls.add("destroy");
        }
    }
}
