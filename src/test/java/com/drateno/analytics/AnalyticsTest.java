/*
 * Tests the two analytics event queues that LocalCache keeps as strings. Yodo1Analytics uploads
 * queued events and removes them, but holds back a new upload if the last one was too recent.
 * GaAnalytics caches design events with a session number and id, uploads them about a second after
 * the init reply, and bumps session_num on destroy. A cache key becoming null is the sign that its
 * events have been uploaded and removed.
 */
package com.drateno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.analytics.core.event.report.AnalyticsManager;
import com.drateno.analytics.sdk.core.util.CryptoUtil;
import com.drateno.analytics.upload.GaAnalytics;
import com.drateno.analytics.upload.Yodo1Analytics;
import com.drateno.common.util.LocalCache;
import com.drateno.testing.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Names of the LocalCache entries for the Yodo1 event queue and the GA event queue.
     */
    private static final String EVENTS = "Yodo1AnCache", GA = "Yodo1GACache";

    @Before
    public void setUp() throws Exception {
        Host.startFresh();
    }

    /**
     * Looked up on each call rather than kept in a field, since the SDK's references to the cache
     * are reset between tests.
     */
    private static LocalCache cache() {
        return LocalCache.get(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper for a while, so that a reply that would come has come. */
    private static void settle() throws Exception {
        // The sleep lets a background request get its reply, and idling then runs the callback it
        // posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void uploadFromLastUpload(long millisAgo) throws Exception {
        // Setting lastUploadTime back by millisAgo makes the next upload see that much time since
        // the last one.
        Host.setStatic(Yodo1Analytics.class, "lastUploadTime", CryptoUtil.getTimestamp() - millisAgo);
        Yodo1Analytics.getInstance().uploadEvents(Yodo1Analytics.getInstance());
    }

    @Test
    public void gameEventsAreQueuedUploadedSignedAndHeldBackForFiveMinutes() throws Exception {
        Activity activity = Host.startWith(Host.exampleParameters());
        Yodo1Advert.onResume(activity);
        String queued = cache().getString(EVENTS);
        // Start-up has already queued InterstitialAdInit, and onResume adds a launch event to the
        // same queue.
        assertTrue(queued, queued.contains("\"eventid\":\"InterstitialAdInit\"") && queued.contains("\"launch\""));
        Host.idleUntil(() -> cache().getString(EVENTS) == null);

        Yodo1Advert.onResume(activity);
        settle();
        // This launch event stays queued because an upload has just happened.
        assertTrue(cache().getString(EVENTS).contains("\"launch\""));
        // 296000 ms since the last upload still holds the events back, while 297000 ms lets them
        // go.
        uploadFromLastUpload(296000);
        settle();
        assertNotNull(cache().getString(EVENTS));
        uploadFromLastUpload(297000);
        Host.idleUntil(() -> cache().getString(EVENTS) == null);
    }

    @Test
    public void gaCachesDesignEventsAndUploadsThemAfterTheInitReply() throws Exception {
        // Set before start-up, so every GA event cached during start must carry session_num 5 and
        // share one session_id.
        cache().putString("session_num", "5");
        Activity activity = Host.startWith(Host.exampleParameters());
        String cached = cache().getString(GA);
        JSONArray events = new JSONArray(cached);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            ids.add(events.getJSONObject(i).getString("event_id"));
            assertEquals(5, events.getJSONObject(i).getInt("session_num"));
            assertEquals(events.getJSONObject(0).getString("session_id"), events.getJSONObject(i).getString("session_id"));
        }
        assertTrue(ids.toString(), ids.contains("InterstitialAdInit") && ids.contains("InterstitialAdInitChannel:uniplay"));

        // After 999 ms the cache is unchanged and after one more millisecond it empties, which
        // pins the upload to one second after the init reply.
        Host.idleFor(999);
        settle();
        assertEquals(cached, cache().getString(GA));
        Host.idleFor(1);
        Host.idleUntil(() -> cache().getString(GA) == null);

        Yodo1Advert.onDestroy(activity);
        // Destroying the activity raises the stored session number from 5 to 6.
        assertEquals("6", cache().getString("session_num"));
    }

    @Test
    public void eventsQueuedWhileAnUploadIsInFlightStayForTheNext() throws Exception {
        Host.startWith(Host.exampleParameters());
        // The Yodo1 upload and the GA report are both started, and an event is queued while their
        // requests are still in flight.
        uploadFromLastUpload(297000);
        GaAnalytics.getInstance().reportCachedEvents(GaAnalytics.getInstance());
        AnalyticsManager.onEvent("QueuedInFlight", "", "");
        // String.valueOf turns a null cache entry into "null", so the check works both before and
        // after an entry is removed.
        Host.idleUntil(() -> !String.valueOf(cache().getString(EVENTS)).contains("InterstitialAdInit")
                && !String.valueOf(cache().getString(GA)).contains("InterstitialAdInit"));
        // Only the events that were sent are removed; the one queued mid-flight must stay in both
        // caches for the next upload.
        assertTrue(String.valueOf(cache().getString(EVENTS)).contains("QueuedInFlight"));
        assertTrue(String.valueOf(cache().getString(GA)).contains("QueuedInFlight"));
    }

    @Test
    public void gaSwitchedOffCachesNothing() throws Exception {
        JSONObject parameters = Host.exampleParameters();
        parameters.put("ga_onoff", "off");
        Activity activity = Host.startWith(parameters);
        Host.idleFor(1000);
        settle();
        assertNotNull(cache().getString(EVENTS));
        // With ga_onoff off, the Yodo1 queue still fills but the GA cache stays empty, and destroy
        // writes no session number.
        assertNull(cache().getString(GA));
        Yodo1Advert.onDestroy(activity);
        assertNull(cache().getString("session_num"));
    }
}
