/*
 * The native ad contract for one channel: a show places the ad at x, y with the given width and
 * height, and removeNativeAd takes it off the activity.
 */
package com.drateno.advert.nativead;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class NativeAdapter extends AdvertAdapter {

    public abstract void showNativeAd(Activity activity, float x, float y, float width, float height,
                                      NativeAdapterCallback callback);

    public abstract void removeNativeAd(Activity activity);
}
