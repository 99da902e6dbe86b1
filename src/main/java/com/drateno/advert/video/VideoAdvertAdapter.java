package com.drateno.advert.video;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

/**
 * Video network adapter. The caller checks videoAdvertIsLoaded before showVideoAdvert and calls
 * reloadVideoAdvert to fetch the next ad.
 */
public abstract class VideoAdvertAdapter extends AdvertAdapter {
    /**
     * is video advert loaded
     *
     * @param context
     * @return
     */
    public abstract boolean videoAdvertIsLoaded(final Activity context);

    /**
     * show video advert
     *
     * @param activity
     * @param cb
     */
    public abstract void showVideoAdvert(Activity activity, VideoShowCallback cb);


    /**
     * pre load video advert
     *
     * @param activity
     * @param cb
     */
    public abstract void reloadVideoAdvert(Activity activity, VideoLoadCallback cb);
}
