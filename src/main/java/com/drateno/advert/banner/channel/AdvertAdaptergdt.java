/*
 * Drives one banner view from the gdt channel SDK. onCreate copies the app and banner ids from the
 * online banner config into the static AdIds fields and reads the refresh interval. When either id
 * is set, it builds the view and starts its load, after which the SDK listener flips isLoaded.
 * showBanner places the view only once isLoaded is true, so onCreate must run first. hideBanner
 * only detaches the view, while removeBanner destroys it, and only a later onCreate builds a new
 * one.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.banner.BannerCallback2;
import com.drateno.advert.banner.BannerLayoutHelper;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.tencent.AdIds;
import com.drateno.advert.tencent.TencentAdapter;
import com.drateno.config.Config;
import com.drateno.utils.log.Logger;

public class AdvertAdaptergdt extends BannerAdapter {

    private BannerView bv;
    // bottom | center horizontal
    private int align = 34;
    private BannerCallback2 callback;
    private int refreshTime = 15;   // bannar刷新默认时间
    /**
     * Set by the SDK listener on receive or no-ad and cleared by removeBanner; showBanner and
     * hasLoadBanner read it.
     */
    private boolean isLoaded = false;
    @Override

    public String getAdvertCode() {
        return "gdt";
    }

    @Override
    public void validateAdsAdapter(Activity ctx) {
        TencentAdapter.getInstance().registerComponents(ctx);
    }

    @Override
    public void onCreateApplication(Application app) {

    }

    @Override
    public void onCreate(final Activity ctx) {

        AdIds.bannerId = OnlineConfig.getConfigValue(
                OnlineConfig.AdType.Platform_BannerAd, "gdt", "ad_gdt_banner_id");
        AdIds.appId = OnlineConfig.getConfigValue(
                OnlineConfig.AdType.Platform_BannerAd, "gdt", "ad_gdt_app_id");
        // Overwrites the default with the config value; a non-numeric string makes Integer.valueOf
        // throw NumberFormatException out of onCreate.
        refreshTime = Integer.valueOf(Config.getInstance().getValue("Platform_AdsRefreshInterval", "15"));
        if (!TextUtils.isEmpty(AdIds.appId) || !TextUtils.isEmpty(AdIds.bannerId)) {
            initBanner(ctx);
        } else {
            Logger.error("Gdt  SDKKey  is null");
        }
    }

    @Override
    public void onStart(Activity ctx) {

    }

    @Override
    public void onResume(Activity ctx) {

    }

    @Override
    public void onPause(Activity ctx) {

    }

    public void onRestart(Activity ctx) {

    }

    @Override
    public void onStop(Activity ctx) {

    }

    @Override
    public void onDestroy(Activity ctx) {

    }

    public void onActivityResult(Activity ctx, int requestCode,
                                 int resultCode, Intent data) {

    }

    public void onNewIntent(Activity ctx, Intent intent) {

    }

    @Override
    public void showBanner(Activity ctx, BannerCallback2 adsCallback) {
        this.callback = adsCallback;
        // Unlike the check in onCreate, this fails only when both ids are empty.
        if (TextUtils.isEmpty(AdIds.appId) && TextUtils.isEmpty(AdIds.bannerId)) {
            Logger.error("Gdt  SDKKey  is null");
            callback.onBannerError(0, "SDK_KEY null", getAdvertCode());
            return;
        }

        if (isLoaded) {
            Logger.debug("Gdt showBanner ");
            // addBannerToContainer first detaches the view from any earlier container, so repeated
            // calls move it rather than adding it twice.
            BannerLayoutHelper.addBannerToContainer(ctx, bv, align);
            callback.onBannerEvent(4, getAdvertCode());
        } else {
            // Covers a load still pending, a no-ad result and a view already removed.
            callback.onBannerError(0, "onAdFailedToLoad", getAdvertCode());
        }
    }

    @Override
    public void removeBanner(Activity ctx) {
        // Clearing the flag and nulling bv makes later showBanner calls fail until onCreate runs
        // initBanner again, whose null check then builds a fresh view.
        isLoaded = false;
        if (bv != null) {
            BannerLayoutHelper.removeFromParent(ctx, bv);
            bv.destroy();
            bv = null;
        }
    }

    @Override
    public void hideBanner(Activity ctx) {
        Logger.debug("Gdt hideBanner ");
        if (bv != null) {
            // The view and isLoaded are kept, so the next showBanner puts the same view back.
            BannerLayoutHelper.removeFromParent(ctx, bv);
        }
    }

    @Override
    public void setBannerAlign(Activity ctx, int align) {
        // Only stored; it applies at the next showBanner and does not move a banner already on
        // screen.
        this.align = align;
        Logger.debug("Gdt setBannerAlign");
    }

    @Override
    public boolean hasLoadBanner() {
        return isLoaded;
    }

    private void initBanner(final Activity ctx) {
        // The null check keeps repeated onCreate calls from building a second view, so new ids
        // only take effect after removeBanner.
        if (bv == null) {
            this.bv = new BannerView(ctx, ADSize.BANNER, AdIds.appId, AdIds.bannerId);
            this.bv.setRefresh(refreshTime);
            this.bv.setADListener(new AbstractBannerADListener() {
                // Neither listener method calls the BannerCallback2, so callers learn of a load
                // only through hasLoadBanner or showBanner.
                @Override
                public void onNoAD(AdError error) {
                    Logger.debug("Gdt onNoAD ");
                    isLoaded = false;
                }

                @Override
                public void onADReceiv() {
                    Logger.debug("Gdt onADReceiv ");
                    isLoaded = true;
                }

            });
            bv.loadAD();
        }
    }

}
