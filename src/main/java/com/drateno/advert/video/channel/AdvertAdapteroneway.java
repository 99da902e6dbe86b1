/*
 * Adapts the Oneway rewarded-ad SDK to the VideoAdvertAdapter contract; the SDK starts loading on
 * its own once onCreate calls OWRewardedAd.init. For that reason reloadVideoAdvert only records
 * the callback that onAdReady and onSdkError report to, and onAdReady is what sets isLoaded.
 * showVideoAdvert needs a publish id in OnewayConfig, the isLoaded flag and the SDK's own
 * readiness. Show events map to statuses 4 show, 2 click, 5 finish and 0 close on the latest show
 * callback.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.advert.oneway.OnewayAdapter;
import com.drateno.advert.oneway.OnewayConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.advert.video.VideoShowCallback;
import com.drateno.utils.log.Logger;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

public class AdvertAdapteroneway extends VideoAdvertAdapter {
    private VideoLoadCallback reloadCallback;
    private VideoShowCallback adCallback;
    /**
     * Set only by onAdReady, and cleared after each show attempt that gets past the publish id
     * check.
     */
    private boolean isLoaded;

    @Override
    public void showVideoAdvert(Activity activity, VideoShowCallback adCallback) {
        this.adCallback = adCallback;
        // This early return skips the isLoaded reset below, so the ready flag survives a missing
        // publish id.
        if (TextUtils.isEmpty(OnewayConfig.publishId)) {
            Logger.error("AdvertAdapterOneway, video PUBLISH_ID is null");
            adCallback.onVideoStatusDetail(2, "\u672a\u83b7\u53d6\u5230PUBLISH_ID", getAdvertCode());
            return;
        }
        // Both the adapter's flag and OWRewardedAd.isReady must hold before show is called;
        // otherwise the caller gets the not-preloaded failure at once.
        if (isLoaded && OWRewardedAd.isReady()) {
            OWRewardedAd.show(activity);
        } else {
            adCallback.onVideoStatusDetail(2, "\u672a\u6210\u529f\u9884\u52a0\u8f7d", getAdvertCode());
        }
        isLoaded = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback reloadCallback) {
        // No load starts here. If onAdReady fires before any reload call, it reaches no callback
        // but still sets isLoaded.
        this.reloadCallback = reloadCallback;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "Oneway";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        OnewayAdapter.getInstance().registerComponents(activity);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // rewardedAdListener is a field initializer, so it already exists when OWRewardedAd.init
        // receives it here after the shared SDK setup.
        OnewayAdapter.getInstance().initSdk(activity);

        //初始化代码
        OWRewardedAd.init(rewardedAdListener);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Load failures arrive only as onSdkError, which reaches reloadCallback as result 2.
     */
    private OWRewardedAdListener rewardedAdListener = new OWRewardedAdListener() {
        @Override
        public void onAdReady() {
            isLoaded = true;
            Logger.debug("AdvertAdapterOnyway.onAdReady");
            if (reloadCallback != null) {
                reloadCallback.onLoadSucceeded(1, getAdvertCode());
            }
        }

        @Override
        public void onAdShow(String placementId) {
            Logger.debug("AdvertAdapterOnyway.onAdShow");
            if (adCallback != null) {
                adCallback.onVideoStatus(4, getAdvertCode());
            }
        }

        @Override
        public void onAdClick(String placementId) {
            if (adCallback != null) {
                adCallback.onVideoStatus(2, getAdvertCode());
            }
        }

        @Override
        public void onAdClose(String placementId, OnewayAdCloseType closeType) {
            Logger.debug("AdvertAdapterOnyway.onAdClose : " + placementId);
            // closeType is ignored, so every close reports 0 whatever its kind.
            if (adCallback != null) {
                adCallback.onVideoStatus(0, getAdvertCode());
            }
        }

        @Override
        public void onAdFinish(String placementId, OnewayAdCloseType closeType) {
            Logger.debug("AdvertAdapterOnyway.onAdFinish : " + placementId);
            // Finish reports 5 whatever closeType says; whether it arrives before or after
            // onAdClose is up to the SDK.
            if (adCallback != null) {
                adCallback.onVideoStatus(5, getAdvertCode());
            }
        }

        @Override
        public void onSdkError(OnewaySdkError error, String placementId) {
            // The error object itself is not logged. Every error goes only to reloadCallback,
            // never to adCallback, so a show in progress is not told.
            Logger.info("AdvertAdapterOnyway.onSdkError : " + placementId);
            if (reloadCallback != null) {
                reloadCallback.onLoadSucceeded(2, getAdvertCode());
            }
        }
    };
}
