/* Stand-in for the Uniplay ad SDK's splash: construction shows a placeholder splash in the container. */
package com.uniplay.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import standin.Placeholder;

public class SplashAdView {
    public SplashAdView(Activity activity, ViewGroup container, String id, final SplashAdListener listener) {
        new Placeholder(activity, Placeholder.SPLASH) {
            protected void shown() {
                listener.onSplashAdShow();
            }

            protected void clicked() {
                listener.onSplashAdClick();
            }

            protected void ended(boolean finished) {
                listener.onSplashAdDismiss();
            }
        }.show(container, Placeholder.SPLASH_MS);
    }
}
