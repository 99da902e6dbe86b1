/* Stand-in for the Tencent GDT SDK's banner view: itself a solid-colour placeholder that always loads. */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.Placeholder;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        setTag(Placeholder.VIEW_TAG);
        setBackgroundColor(Placeholder.BANNER);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> listener.onADReceiv());
    }

    public void destroy() {
    }
}
