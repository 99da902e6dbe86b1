/*
 * Robolectric tests of banner placement, rotation, hiding and removal, plus native ad display,
 * driven through Yodo1Advert, AdvertHelper and the adapters in AdapterRegistry. The test class is
 * every callback at once, appending each event to one list, so each check compares that list's
 * string form with the expected sequence. Each test starts from Host.startFresh, builds its
 * parameters from Host.exampleParameters with one key changed, and steps through time with
 * Host.idleFor.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.banner.BannerCallback2;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.nativead.NativeAdapter;
import com.drateno.advert.nativead.NativeAdapterCallback;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.registry.AdapterRegistry.AdapterType;
import com.drateno.testing.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class BannerTest implements BannerCallback, BannerCallback2, NativeCallback {
    private final List<String> events = new ArrayList<>();

    public void onBannerShowFailed(AdErrorCode e) { events.add(e.name()); }
    public void onBannerShow() { events.add("show"); }
    public void onBannerClosed() { events.add("closed"); }
    public void onBannerClicked() { events.add("clicked"); }
    public void onNativeShowFailed(AdErrorCode e) { events.add(e.name()); }
    public void onNativeShow() { events.add("native"); }
    public void onNativeClosed() { events.add("native closed"); }
    public void onNativeClicked() { events.add("native clicked"); }
    /**
     * Events reported by an adapter itself carry its code, e.g. code 4 from gdt is recorded as
     * "gdt 4".
     */
    public void onBannerEvent(int code, String advertCode) { events.add(advertCode + " " + code); }
    public void onBannerError(int code, String message, String advertCode) { events.add(advertCode + " failed"); }

    @Before
    public void setUp() throws Exception {
        Host.startFresh();
    }

    private static Activity start(String key, Object value) throws Exception {
        JSONObject parameters = Host.exampleParameters();
        parameters.put(key, value);
        return Host.startWith(parameters);
    }

    /**
     * Reads the rules of the view tagged Placeholder.VIEW_TAG, the view these tests treat as the
     * banner; a set rule reads RelativeLayout.TRUE, an unset one 0.
     */
    private static int[] rules(Activity activity) {
        return ((RelativeLayout.LayoutParams) activity.getWindow().getDecorView()
                .findViewWithTag(Placeholder.VIEW_TAG).getLayoutParams()).getRules();
    }

    @Test
    public void bannerIsPlacedRotatesAndStopsWhenHiddenOrRemoved() throws Exception {
        // A switching cycle of 5 makes a new show due 5000 ms after the previous one.
        Activity activity = start("Platform_BannerAdSwitchingCycle", "5");
        Host.idleFor(100);
        // Align 9 gives top-left, as the next two checks show.
        Yodo1Advert.SetBannerAlign(activity, 9);
        Yodo1Advert.ShowBanner(activity, this);
        assertEquals(RelativeLayout.TRUE, rules(activity)[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, rules(activity)[RelativeLayout.ALIGN_PARENT_TOP]);
        // Changed after the show; the new placement, bottom and centered with the left rule
        // cleared, is checked after the next rotation.
        Yodo1Advert.SetBannerAlign(activity, 34);
        // 4900 ms after the show is short of the 5000 ms cycle, so one show is recorded; 200 ms
        // more crosses it and the rotation shows again.
        Host.idleFor(4900);
        assertEquals("[show]", events.toString());
        Host.idleFor(200);
        assertEquals("[show, show]", events.toString());
        assertEquals(RelativeLayout.TRUE, rules(activity)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules(activity)[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(0, rules(activity)[RelativeLayout.ALIGN_PARENT_LEFT]);

        // Hiding removes the view, and the 20 s idle adds no event, so no rotation ran while
        // hidden.
        Yodo1Advert.HideBanner(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag(Placeholder.VIEW_TAG));
        Host.idleFor(20000);
        Yodo1Advert.ShowBanner(activity, this);
        assertEquals(RelativeLayout.TRUE, rules(activity)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // After removal the 20 s idle adds nothing, and a later ShowBanner fails with
        // ADVERT_ERROR_LOADED_FAILED instead of showing.
        Yodo1Advert.RemoveBanner(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag(Placeholder.VIEW_TAG));
        Host.idleFor(20000);
        Yodo1Advert.ShowBanner(activity, this);
        assertEquals("[show, show, show, ADVERT_ERROR_LOADED_FAILED]", events.toString());
    }

    @Test
    public void aShownBannerShowsAgainAndANewRotationEndsTheOldOne() throws Exception {
        Activity activity = start("Platform_BannerAdSwitchingCycle", "5");
        Host.idleFor(100);
        // Calls the adapter registered as gdt directly, outside the rotation; two calls report two
        // events.
        BannerAdapter gdt = (BannerAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Banner).get("gdt");
        gdt.showBanner(activity, this);
        gdt.showBanner(activity, this);
        assertEquals("[gdt 4, gdt 4]", events.toString());

        events.clear();
        // Shows at 0 and 2000 ms; at 6000 ms the first rotation would have shown again, yet only
        // two events exist, so it ended; the third comes after 7000 ms.
        Yodo1Advert.ShowBanner(activity, this);
        Host.idleFor(2000);
        Yodo1Advert.ShowBanner(activity, this);
        Host.idleFor(4000);
        assertEquals("[show, show]", events.toString());
        Host.idleFor(1100);
        assertEquals("[show, show, show]", events.toString());
    }

    @Test
    public void bannerFailsBeforeSetUpOrWhenSwitchedOff() throws Exception {
        Yodo1Advert.ShowBanner(Host.startActivity(), this);
        Yodo1Advert.ShowBanner(start("Platform_BannerAdMasterSwitch", "off"), this);
        assertEquals("[ADVERT_ERROR_NO_SUPPORT, ADVERT_ERROR_SWITCHCLOSE]", events.toString());
    }

    @Test
    public void nativeAdHasNoChannelAndSwitchedOffReportsNothing() throws Exception {
        // Native ads are on but no native adapter is registered, so both calls return false; only
        // the show adds an event, ADVERT_ERROR_NO_ADLIST.
        Activity activity = start("Platform_NativeAdMasterSwitch", "on");
        assertFalse(AdvertHelper.getInstance().showNativeAd(activity, 0, 0, 320, 50, this));
        assertFalse(AdvertHelper.getInstance().removeNativeAd(activity));
        // a native channel registered under its code is shown and removed
        AdapterRegistry.getInstance().getAdapters(AdapterType.Native).put("ny", new NativeAdapter() {
            public void showNativeAd(Activity a, float x, float y, float w, float h, NativeAdapterCallback c) {
                events.add("native");
            }
            public void removeNativeAd(Activity a) { events.add("native removed"); }
            public String getAdvertCode() { return "ny"; }
            public void onCreateApplication(Application application) { }
            public void onCreate(Activity a) { }
            public void onStart(Activity a) { }
            public void onResume(Activity a) { }
            public void onPause(Activity a) { }
            public void onStop(Activity a) { }
            public void onDestroy(Activity a) { }
        });
        // Putting the adapter into the Native map is enough for the helper to use it, with no new
        // set-up.
        assertTrue(AdvertHelper.getInstance().showNativeAd(activity, 0, 0, 320, 50, this));
        AdvertHelper.getInstance().removeNativeAd(activity);
        // After a reset, with the switch off, the show returns false and adds no event, as the
        // final list confirms.
        Host.resetSdk();
        activity = start("Platform_NativeAdMasterSwitch", "off");
        assertFalse(AdvertHelper.getInstance().showNativeAd(activity, 0, 0, 320, 50, this));
        assertEquals("[ADVERT_ERROR_NO_ADLIST, native, native removed]", events.toString());
    }
}
