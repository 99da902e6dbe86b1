/*
 * Sends two GET string requests through NetworkManager to the local server, one for the example
 * key and one for a key the server does not know. It checks that each reply reaches its callback
 * on the main looper. A known key should succeed with the kept parameters as its body, and an
 * unknown key should fail with status 404.
 */
package com.drateno.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.drateno.http.HttpMethod;
import com.drateno.http.RequestBuilder;
import com.drateno.http.rest.HttpResponse;
import com.drateno.network.core.client.NetworkManager;
import com.drateno.network.core.client.ResponseCallback;
import com.drateno.testing.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    @Test
    public void repliesReachTheCallbacksOnTheMainLooper() throws Exception {
        // Only the server is needed; the test never starts the SDK, so no reset is made.
        Host.startServer();
        final Map<String, HttpResponse<String>> replies = new HashMap<>();
        // Each callback captures its own key, so the two replies can be told apart even though
        // both requests use id 0.
        for (final String key : new String[] {Host.EXAMPLE_KEY, "unknownAppKey"}) {
            NetworkManager.getInstance().request(0, RequestBuilder.createStringRequest(
                    "https://olc.onlineconfig.example/config/" + key, HttpMethod.GET), new ResponseCallback<String>() {
                @Override
                public void onSucceed(int id, HttpResponse<String> response) {
                    // This check runs inside the callback, so a failure is thrown while the main
                    // looper is being idled in the wait below.
                    assertTrue(Looper.myLooper() == Looper.getMainLooper());
                    replies.put("succeed " + key, response);
                }

                @Override
                public void onFailed(int id, HttpResponse<String> response) {
                    assertTrue(Looper.myLooper() == Looper.getMainLooper());
                    replies.put("failed " + key, response);
                }
            }, false);
        }
        // Both replies must arrive, one through onSucceed and one through onFailed, before either
        // is checked.
        Host.idleUntil(() -> replies.size() == 2);
        assertEquals("on", new JSONObject(replies.get("succeed " + Host.EXAMPLE_KEY).getBody()).getString("ga_onoff"));
        // The unknown key's reply goes to onFailed and keeps its HTTP status.
        assertEquals(404, replies.get("failed unknownAppKey").getStatus());
    }
}
