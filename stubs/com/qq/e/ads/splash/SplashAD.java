/* Stand-in for the Tencent GDT SDK's splash ad: construction shows a placeholder in the container for fetchDelay ms. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import standin.Placeholder;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        // Shows for fetchDelay ms here, while the SDK's fetchDelay caps ad fetching.
        new Placeholder(activity, Placeholder.SPLASH) {
            protected void shown() {
                listener.onADPresent();
            }

            protected void clicked() {
                listener.onADClicked();
            }

            protected void ended(boolean finished) {
                listener.onADDismissed();
            }
        }.show(container, fetchDelay);
    }
}
