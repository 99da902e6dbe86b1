/* Stand-in for the Ksyun ad SDK: init always succeeds with one ad slot, every load fills it, a show is a placeholder video. */
package com.ksc.ad.sdk;

import android.app.Activity;

import java.util.Collections;

import standin.Placeholder;

public class KsyunAdSdk {
    private static final String SLOT = "standin-slot";
    private static final KsyunAdSdk instance = new KsyunAdSdk();
    private IKsyunAdListener listener;
    private boolean loaded;

    public static KsyunAdSdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String channel, KsyunAdSdkConfig config,
                     IKsyunAdInitResultListener listener) {
        Placeholder.post(() -> listener.onSuccess(
                Collections.singletonMap("KeyAdSlots", "[{\"adslot_id\":\"" + SLOT + "\"}]")));
    }

    public void setAdListener(IKsyunAdListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here, so no award callback ever fires; the real SDK reports rewards through this
     * listener.
     */
    public void setRewardVideoAdListener(IKsyunRewardVideoAdListener listener) {
    }

    public void loadAd(IKsyunAdLoadListener listener) {
        Placeholder.post(() -> {
            loaded = true;
            listener.onAdLoaded(SLOT);
        });
    }

    /**
     * The slot argument is ignored; one flag stands for every slot.
     */
    public boolean hasAd(String slot) {
        return loaded;
    }

    public void showAd(Activity activity, final String slot) {
        loaded = false;
        new Placeholder(activity, Placeholder.VIDEO) {
            protected void shown() {
                listener.onShowSuccess(slot);
            }

            protected void clicked() {
                listener.onADClick(slot);
            }

            protected void ended(boolean finished) {
                if (finished) {
                    listener.onADComplete(slot);
                }
                listener.onADClose(slot);
            }
        }.show(activity, Placeholder.VIDEO_MS);
    }
}
