/*
 * Adapts the Toutiao reward video to the VideoAdvertAdapter contract. onCreate reads the slot id
 * from online config and creates a TTAdNative only when that id is present. reloadVideoAdvert
 * requests an ad for the slot through rewardAdListener, which stores the loaded TTRewardVideoAd
 * and attaches an interaction listener to it. showVideoAdvert plays the stored ad once and then
 * drops it, so "loaded" simply means an ad object is held. Interaction events map to statuses 4
 * show, 2 bar click, 5 complete and 0 close on the latest show callback.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.toutiao.ToutiaoAdapter;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.advert.video.VideoShowCallback;
import com.drateno.utils.log.Logger;

public class AdvertAdaptertoutiao extends VideoAdvertAdapter {
    /**
     * Slot id from online config; whether it is empty gates every path that would touch
     * mTTAdNative.
     */
    private String videoId;
    private TTAdNative mTTAdNative;
    /**
     * Holds a single cached ad: onRewardVideoAdLoad sets it, showVideoAdvert clears it, and a
     * newer load replaces one that was never shown.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private VideoShowCallback videoCallback;
    private VideoLoadCallback reloadCallback;
    //激励视频广告监听
    private TTAdNative.RewardVideoAdListener rewardAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Logger.error("AdvertAdaptertoutiao rewardVideo onError code==" + code + "  message==" + message);
            if (null != reloadCallback) {
                // Failure is reported through onLoadFailed with 2, while success uses
                // onLoadSucceeded with 1.
                reloadCallback.onLoadFailed(2, getAdvertCode());
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // Success is reported through onLoadSucceeded with code 1; onError reports failure
            // with code 2.
            if (null != reloadCallback) {
                reloadCallback.onLoadSucceeded(1, getAdvertCode());
            }
            mttRewardVideoAd = ttRewardVideoAd;
            // Each loaded ad gets its own interaction listener, but that listener reports to
            // whatever videoCallback holds when the event fires, which is the callback of the
            // latest show.
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Logger.info("AdvertAdaptertoutiao rewardVideoAd show");
                    if (null != videoCallback) {
                        videoCallback.onVideoStatus(4, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (videoCallback != null) {
                        videoCallback.onVideoStatus(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    Logger.info("AdvertAdaptertoutiao rewardVideoAd close");
                    if (videoCallback != null) {
                        videoCallback.onVideoStatus(0, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    Logger.info("AdvertAdaptertoutiao rewardVideoAd complete");
                    if (null != videoCallback) {
                        videoCallback.onVideoStatus(5, getAdvertCode());
                    }
                }

                @Override
                public void onRewardVerify(boolean verified, int amount, String name) {
                    // No status is sent for the verification; among these events, only
                    // onVideoComplete signals 5.
                    Logger.info("AdvertAdaptertoutiao rewardVideoAd verify:" + verified + " amount:" + amount + " name:" + name);
                }
            });
        }

        @Override
        public void onRewardVideoCached() {
        }
    };

    @Override
    public void showVideoAdvert(Activity activity, VideoShowCallback callback) {
        videoCallback = callback;
        // videoId is empty when online config gave nothing at onCreate; mTTAdNative is then also
        // null.
        if (TextUtils.isEmpty(videoId)) {
            Logger.error("toutiao  video_id is null");
            videoCallback.onVideoStatusDetail(2, "\u672a\u83b7\u53d6\u5230\u5728\u7ebf\u53c2\u6570\uff0c\u89c6\u9891\u5e7f\u544a\u4f4did", getAdvertCode());
            return;
        }
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            // Cleared right after the show call, so the same ad is never shown twice and
            // videoAdvertIsLoaded stays false until the next load.
            mttRewardVideoAd = null;
        } else {
            Logger.error("AdvertAdaptertoutiao rewardVideoAd \u6ca1\u6709\u5e7f\u544a\u7f13\u5b58");
            videoCallback.onVideoStatusDetail(2, "\u672a\u6210\u529f\u9884\u52a0\u8f7d", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback callback) {
        reloadCallback = callback;
        // This check also keeps the call below from using mTTAdNative, which onCreate only creates
        // when videoId is set.
        if (TextUtils.isEmpty(videoId)) {
            Logger.error("toutiao  video_id is null");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(videoId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Each reload sends a fresh request, and the result returns later on rewardAdListener.
        mTTAdNative.loadRewardVideoAd(adSlot, rewardAdListener);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // True from a successful load until the ad is shown.
        return null != mttRewardVideoAd;
    }

    @Override
    public String getAdvertCode() {
        return "Toutiao";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Read under the Toutiao key; if it is missing, mTTAdNative stays null and both reload and
        // show stop at their own videoId checks.
        videoId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_VideoAd, "Toutiao", "ad_toutiao_video_id");
        if (TextUtils.isEmpty(videoId)) {
            Logger.error("toutiao  video_id is null");
            return;
        }
        mTTAdNative = ToutiaoAdapter.getInstance(activity).createAdNative(activity);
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

}
