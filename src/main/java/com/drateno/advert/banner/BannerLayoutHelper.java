package com.drateno.advert.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BannerLayoutHelper {

    // Adds a new container to the activity's content view on every call
    public static RelativeLayout getBannerContainer(Activity ctx) {
        RelativeLayout bannerContainer = null;
        // The local starts null, so this branch always runs and every call adds another container.
        if (bannerContainer == null) {
            FrameLayout content = (FrameLayout) ctx.findViewById(android.R.id.content);
            bannerContainer = new RelativeLayout(ctx);
            content.addView(bannerContainer);
        }
        return bannerContainer;
    }

    public static void removeFromParent(Activity activity, ViewGroup ad) {
        // Clears every child of the ad's parent, which is the container made for it, not only the
        // ad, and takes that container out of the content view.
        if (ad.getParent() != null && ((ViewGroup) ad.getParent()).getChildCount() > 0) {
            ((ViewGroup) ad.getParent().getParent()).removeView((ViewGroup) ad.getParent());
            ((ViewGroup) ad.getParent()).removeAllViews();
        }
    }


    // align bits: 1 left, 2 center, 4 right, 8 top, 16 middle, 32 bottom
    public static void addBannerToContainer(Activity ctx, ViewGroup ad, int align) {
        // Each placement goes into a fresh container; an ad still shown is first taken out of its
        // old one.
        removeFromParent(ctx, ad);
        RelativeLayout container = getBannerContainer(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Within each axis the lowest set bit wins: 1 beats 2 beats 4, so align 3 aligns left.
        if ((align & 1) == 1) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if ((align & 2) == 2) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if ((align & 4) == 4) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        if ((align & 8) == 8) {
            // A value that sets both 8 and 32 only gets the top rule, because the vertical checks
            // run top first.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if ((align & 16) == 16) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if ((align & 32) == 32) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        // Replaces any layout params the ad had; align 0 sets no rules, so the ad sits top left.
        ad.setLayoutParams(lp);
        container.addView(ad);
    }
}
