package com.drateno.advert;

import android.app.Activity;

/**
 * Base of every channel adapter. AdapterRegistry creates one per channel code named in the
 * online config.
 */
public abstract class AdvertAdapter implements AdvertLifecycle {

    /**
     * The channel's code, as the adapter reports it in its callbacks.
     */
    public abstract String getAdvertCode();

    /**
     * Checks that the app declares the components this channel's SDK needs. A channel whose SDK
     * needs none keeps this empty check.
     */
    public void validateAdsAdapter(Activity activity) {
    }
}
