package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.registry.AdapterRegistry.AdapterType;
import com.drateno.config.Config;
import com.drateno.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Host.resetSdk();
        Host.connectNetwork();
    }

    @Test
    public void startUpFetchesParametersAndStartsTheChannelsTheyName() throws Exception {
        Yodo1Advert.createApp(RuntimeEnvironment.getApplication());
        final Activity activity = Host.startActivity();
        Yodo1Advert.initSDK(activity, Host.EXAMPLE_KEY);
        final AdapterRegistry registry = AdapterRegistry.getInstance();
        Host.idleUntil(() -> registry.getAdapters(AdapterType.Video).size() == 5);
        assertTrue(Config.getInstance().hasLocalData());
        assertEquals("[toutiao, uniplay, mintegral, oneway, jinshanyun]",
                registry.getAdapters(AdapterType.Video).keySet().toString());
        assertEquals("[uniplay]", registry.getAdapters(AdapterType.Interstitial).keySet().toString());
        assertEquals("[gdt]", registry.getAdapters(AdapterType.Banner).keySet().toString());
        Host.idleUntil(() -> Yodo1Advert.interstitialIsReady(activity) && Yodo1Advert.videoIsReady(activity));
    }
}
