/* Stand-in for the Toutiao ad SDK's splash ad: its view is a placeholder the caller places; the show starts when the listener is set. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.Placeholder;

public class TTSplashAd {
    private AdInteractionListener listener;
    private final Placeholder ad;

    TTSplashAd(Context context) {
        ad = new Placeholder(context, Placeholder.SPLASH) {
            protected void shown() {
                listener.onAdShow(view, 0);
            }

            protected void clicked() {
                listener.onAdClicked(view, 0);
            }

            protected void ended(boolean finished) {
                if (finished) {
                    listener.onAdTimeOver();
                } else {
                    listener.onAdSkip();
                }
            }
        };
    }

    public View getSplashView() {
        return ad.view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        ad.run(Placeholder.SPLASH_MS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
