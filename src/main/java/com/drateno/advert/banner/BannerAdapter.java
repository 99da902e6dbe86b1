/*
 * Declares the banner operations each channel adapter adds to AdvertAdapter: show with a callback,
 * hide, remove, align by bit flags and report load state.
 */
package com.drateno.advert.banner;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class BannerAdapter extends AdvertAdapter {

    public abstract void showBanner(Activity ctx, BannerCallback2 adsCallback);

    public abstract void removeBanner(Activity ctx);

    public abstract void hideBanner(Activity ctx);

    public abstract void setBannerAlign(Activity ctx, int align);

    public abstract boolean hasLoadBanner();
}
