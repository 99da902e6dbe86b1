/*
 * A Robolectric test that plays the host. It starts Host's server and network, then builds
 * ExampleActivity through setup(), which runs SDK initialisation in onCreate. It waits until the
 * online config and both the interstitial and the video report ready, then calls each show and
 * remove entry in turn, idling between them. It ends with a splash and a pause, stop and destroy
 * of the activity.
 */
package com.drateno.example;

import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.unity.UnityYodo1Advertising;
import com.drateno.config.Config;
import com.drateno.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of the example: Android (Robolectric) runs the game's activity, and the calls
 * below are the ones Unity's scripts make. Unity's messages and the splash callbacks are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Target object and method name passed with every show call below.
     */
    private static final String GAME_OBJECT = "AdsManager";
    private static final String CALLBACK = "OnAdResult";

    @Test
    public void runTheGame() throws Exception {
        // Sends android.util.Log output to stdout, so SDK logs interleave with the println lines.
        ShadowLog.stream = System.out;
        Host.startServer();
        Host.connectNetwork();
        // setup() drives create, start and resume, so initSDK and the bridge's onStart and
        // onResume run here.
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        final ExampleActivity activity = game.get();
        // Shows wait for the config's local data and then for both readiness flags, so they are
        // not issued before the adapters can be ready.
        Host.idleUntil(() -> Config.getInstance().hasLocalData());
        System.out.println("online parameters arrived");
        Host.idleUntil(() -> UnityYodo1Advertising.interstitialIsReady() && UnityYodo1Advertising.videoIsReady());

        System.out.println("interstitialIsReady: " + UnityYodo1Advertising.interstitialIsReady());
        UnityYodo1Advertising.showInterstitial(GAME_OBJECT, CALLBACK);
        Host.idleFor(4000);
        System.out.println("videoIsReady: " + UnityYodo1Advertising.videoIsReady());
        UnityYodo1Advertising.showVideo(GAME_OBJECT, CALLBACK);
        Host.idleFor(6000);
        UnityYodo1Advertising.SetBannerAlign(34);
        UnityYodo1Advertising.ShowBanner(GAME_OBJECT, CALLBACK);
        Host.idleFor(1000);
        UnityYodo1Advertising.HideBanner();
        UnityYodo1Advertising.RemoveBanner();
        // An idle of zero runs only the work already posted after the banner removal.
        Host.idleFor(0);
        // Position 0, 0 with a 320 by 240 size, removed straight after.
        UnityYodo1Advertising.showNativeAd(GAME_OBJECT, 0, 0, 320, 240, CALLBACK);
        UnityYodo1Advertising.removeNativeAd();
        Host.idleFor(0);
        // Each splash event is only printed; the 4000 idle after it gives the splash time to
        // report.
        Yodo1Advert.showSplash(activity, new SplashCallback() {
            @Override
            public void onSplashShowFailed(AdErrorCode errorCode) {
                System.out.println("splash failed: " + errorCode);
            }

            @Override
            public void onSplashShow() {
                System.out.println("splash shown");
            }

            @Override
            public void onSplashClicked() {
                System.out.println("splash clicked");
            }

            @Override
            public void onSplashClosed() {
                System.out.println("splash closed");
            }
        });
        Host.idleFor(4000);
        // Drives onPause, onStop and onDestroy in that order, each forwarding to UnityYodo1SDK.
        game.pause().stop().destroy();
        // Waits in real time, unlike the Host.idleFor calls, before one last idle period.
        Thread.sleep(1000);
        Host.idleFor(1000);
    }
}
