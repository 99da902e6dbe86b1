/*
 * Tests video ads end to end through Yodo1Advert.showVideo, with the game's VideoCallback writing
 * each event into events as text. Each scenario restarts the SDK with kept parameters whose
 * Platform_VideoAdControl lists channels with a ratio and a maxShowTimes. The show helper waits
 * for readiness, then either clicks the close view early or lets the video run out, and returns
 * what the callback heard. Other tests reach into an adapter's private listener through Host.field
 * and call it directly, as the ad network would.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.registry.AdapterRegistry.AdapterType;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.advert.video.VideoShowCallback;
import com.drateno.testing.Host;
import com.ksc.ad.sdk.IKsyunAdListener;
import com.mintegral.msdk.out.RewardVideoListener;
import com.uniplay.adsdk.VideoAdListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.oneway.sdk.OWRewardedAdListener;

import java.util.ArrayList;
import java.util.List;

import standin.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Belongs to the test instance and is never cleared on restart, so events from several starts
     * can build up in one list.
     */
    private final List<String> events = new ArrayList<>();
    private final VideoCallback callback = new VideoCallback() {
        public void onVideoShowFailed(AdErrorCode errorCode) {
            events.add(errorCode.name());
        }

        public void onVideoShow() {
            events.add("shown");
        }

        public void onVideoClicked() {
            events.add("clicked");
        }

        public void onVideoClosed(boolean isRewarded) {
            events.add("closed " + isRewarded);
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.startFresh();
    }

    /**
     * Replaces the control list with the given entries; for example withVideos("") gives an empty
     * array, which means no channel is listed.
     */
    private static JSONObject withVideos(String control) throws Exception {
        return Host.exampleParameters().put("Platform_VideoAdControl", new JSONArray("[" + control + "]"));
    }

    /**
     * Builds one control entry with numbers written as strings; for example channel("uniplay", 75,
     * 1) gives {"uniplay":{"ratio":"75","maxShowTimes":"1"}}.
     */
    private static String channel(String code, int ratio, int maxShowTimes) {
        return "{\"" + code + "\":{\"ratio\":\"" + ratio + "\",\"maxShowTimes\":\"" + maxShowTimes + "\"}}";
    }

    private Activity start(JSONObject parameters) throws Exception {
        // Resetting first lets a single test start the SDK several times with different
        // parameters.
        Host.resetSdk();
        Activity activity = Host.startWith(parameters);
        Host.idleFor(100);
        return activity;
    }

    /** Shows a video once it is ready; closes it early or lets it run, and gives what the game heard. */
    private String show(final Activity activity, boolean early) throws Exception {
        Host.idleUntil(() -> Yodo1Advert.videoIsReady(activity));
        // Clearing here keeps events from the wait or from earlier shows out of the returned text.
        events.clear();
        assertTrue(Yodo1Advert.showVideo(activity, callback));
        Host.idleFor(100);
        if (early) {
            // A click on the view tagged CLOSE_TAG ends the show before it completes, which should
            // produce closed false.
            activity.getWindow().getDecorView().findViewWithTag(Placeholder.CLOSE_TAG).performClick();
        }
        // Six seconds is long enough for an uninterrupted video to run out and close with its
        // reward.
        Host.idleFor(6000);
        return events.toString();
    }

    @Test
    public void eachChannelShowsAndRewardsOnlyAFullShow() throws Exception {
        for (String code : new String[]{"toutiao", "uniplay", "mintegral", "oneway", "jinshanyun"}) {
            Activity activity = start(withVideos(channel(code, 100, -1)));
            // The channel code is passed as the assertion message, so a failure names the channel
            // that failed.
            assertEquals(code, "[shown, closed true]", show(activity, false));
            assertEquals(code, "[shown, closed false]", show(activity, true));
        }
    }

    @Test
    public void aFailingChannelHandsOnAndEachRuleHasItsCode() throws Exception {
        JSONObject parameters = Host.exampleParameters();
        // With its ids removed, toutiao cannot load, but it stays first in the playlist.
        parameters.getJSONObject("Platform_VideoAdConfig").remove("toutiao");
        // toutiao, first in the playlist, has no ids: the next channel shows
        assertEquals("[shown, closed true]", show(start(parameters), false));
        events.clear();
        // and when it is the only one, its failure reaches the game
        parameters.put("Platform_VideoAdControl", new JSONArray("[" + channel("toutiao", 1, -1) + "]"));
        // Here toutiao is the only channel, so its load failure must reach the callback as
        // ADVERT_ERROR_LOADED_FAILED.
        Yodo1Advert.showVideo(start(parameters), callback);
        Host.idleFor(100);
        // The master switch being off and an empty control list each fail the show with their own
        // error code, appended to events in call order.
        Yodo1Advert.showVideo(start(Host.exampleParameters().put("Platform_VideoAdMasterSwitch", "off")), callback);
        Yodo1Advert.showVideo(start(withVideos("")), callback);
        assertEquals("[ADVERT_ERROR_LOADED_FAILED, ADVERT_ERROR_SWITCHCLOSE, ADVERT_ERROR_NO_SUPPORT]",
                events.toString());
    }

    private static VideoAdvertAdapter video(String code) {
        return (VideoAdvertAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Video).get(code);
    }

    @Test
    public void aVideoFailingWhilePlayingEndsTheShowAsFailed() throws Exception {
        final Activity activity = start(withVideos(channel("uniplay", 100, -1)));
        Host.idleUntil(() -> Yodo1Advert.videoIsReady(activity));
        events.clear();
        Yodo1Advert.showVideo(activity, callback);
        Host.idleFor(100);
        // Calls the uniplay adapter's listener as its network would if playback stopped; the game
        // should hear shown followed by a failure and no close.
        Host.<VideoAdListener>field(video("uniplay"), "videoAdListener").onVideoAdFailed("playback stopped");
        Host.idleFor(6000);
        assertEquals("[shown, ADVERT_ERROR_LOADED_FAILED]", events.toString());
    }

    /** Each channel's load result and show failure, as its adapter hands them to AdvertHelper. */
    @Test
    public void channelsReportLoadsAndFailuresWithTheirCodes() throws Exception {
        final Activity activity = start(Host.exampleParameters());
        final List<String> heard = new ArrayList<>();
        // Implements both the load and the show callbacks, so one list records everything the
        // adapters hand on, in order.
        class Recorder implements VideoLoadCallback, VideoShowCallback {
            public void onLoadSucceeded(int code, String advertCode) { heard.add("loaded " + code); }
            public void onLoadFailed(int code, String advertCode) { heard.add("load failed " + code); }
            public void onVideoStatus(int code, String advertCode) { heard.add("status " + code); }
            public void onVideoStatusDetail(int code, String message, String advertCode) { heard.add("failed " + code); }
        }
        Recorder recorder = new Recorder();
        // A reload of toutiao should report onLoadSucceeded with code 1.
        video("toutiao").reloadVideoAdvert(activity, recorder);
        Host.idleFor(0);
        final VideoAdvertAdapter jinshanyun = video("jinshanyun");
        // Both conditions are awaited, so the jinshanyun show below finds an ad already loaded.
        Host.idleUntil(() -> Yodo1Advert.videoIsReady(activity) && jinshanyun.videoAdvertIsLoaded(activity));

        VideoAdvertAdapter mintegral = video("mintegral");
        mintegral.showVideoAdvert(activity, recorder);
        mintegral.showVideoAdvert(activity, recorder); // nothing ready any more
        // The mintegral listener sits one level down, inside its reward video handler, so two
        // field lookups are needed.
        Host.<RewardVideoListener>field(Host.field(mintegral, "mMvRewardVideoHandler"), "listener").onShowFail("x");
        video("oneway").reloadVideoAdvert(activity, recorder);
        Host.<OWRewardedAdListener>field(video("oneway"), "rewardedAdListener").onSdkError(null, "x");
        jinshanyun.showVideoAdvert(activity, recorder);
        Host.<IKsyunAdListener>field(jinshanyun, "adListener").onShowFailed("x", 1, "x");
        // Only onLoadSucceeded and onVideoStatusDetail entries are expected; no status or
        // load-failed entry may appear.
        assertEquals("[loaded 1, failed 2, failed 2, loaded 2, failed 2]", heard.toString());
    }

    @Test
    public void showsFollowTheRatiosAndACappedChannelDropsOut() throws Exception {
        // uniplay should get three shows in four but may show only once
        Activity activity = start(withVideos(channel("toutiao", 25, -1) + "," + channel("uniplay", 75, 1)));
        // Served channels are read from the broadcast intents whose event is DisPlay, lowercased,
        // rather than from the callback.
        List<String> served = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            show(activity, false);
        }
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("DisPlay".equals(intent.getStringExtra("event"))) {
                served.add(intent.getStringExtra("advertCode").toLowerCase());
            }
        }
        // uniplay has a cap of one show, so after its single show the third show goes back to
        // toutiao.
        assertEquals("[toutiao, uniplay, toutiao]", served.toString());

        // an empty ratio counts as unweighted
        assertEquals("[shown, closed true]",
                show(start(withVideos("{\"uniplay\":{\"ratio\":\"\",\"maxShowTimes\":\"-1\"}}")), false));
    }
}
