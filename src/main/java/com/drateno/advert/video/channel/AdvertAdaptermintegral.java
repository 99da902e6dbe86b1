/*
 * Adapts the Mintegral reward-video handler to the VideoAdvertAdapter contract. onCreate
 * initializes the SDK and reads the unit and reward ids from online config. It builds the handler
 * and attaches a listener only when the unit id is present; until then, reloadVideoAdvert does
 * nothing and showVideoAdvert can only report failure. The listener turns SDK events into codes on
 * the callbacks stored by the latest reload and show calls: 1 or 2 for load results, and 4 show, 2
 * click, 5 complete, 0 close or a failure detail 2 for shows. The isLoaded flag follows load
 * success and is cleared on every show attempt.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.drateno.advert.mintegral.MintegralAdapter;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.advert.video.VideoShowCallback;
import com.drateno.utils.log.Logger;

/**
 * The adapter keeps one handler, and each show or reload call overwrites the stored callback, so
 * SDK events reach only the most recent caller.
 */
public class AdvertAdaptermintegral extends VideoAdvertAdapter {
    /**
     * Stays null when onCreate finds no reward unit id, and every use below checks for null first.
     */
    private MTGRewardVideoHandler mMvRewardVideoHandler;
    private String mRewardUnitId = "YOUR_REWARD_UNIT_ID";
    /**
     * onCreate replaces this with the online-config value, and showVideoAdvert passes it to the
     * handler's show call.
     */
    private String mRewardId = "YOUR_REWARD_ID";
    private String appId = "YOUR_APP_ID";
    private String appKey = "YOUR_APP_KEY";
    /**
     * Set true by onVideoLoadSuccess and reset by showVideoAdvert; videoAdvertIsLoaded returns it
     * without asking the handler.
     */
    private boolean isLoaded = false;
    private VideoShowCallback videoCallback;
    private VideoLoadCallback reloadCallback;

    @Override
    public void showVideoAdvert(Activity activity, VideoShowCallback callback) {
        videoCallback = callback;
        Logger.debug("Mintegral  showVideoAdvert");
        // Show only when the handler reports a ready ad; otherwise the caller is told at once
        // through status 2 with a detail message instead of waiting for SDK callbacks.
        if (mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady()) {
            mMvRewardVideoHandler.show(mRewardId);
        } else {
            callback.onVideoStatusDetail(2, "\u672a\u6210\u529f\u9884\u52a0\u8f7d", getAdvertCode());
        }

        // Cleared whether or not the show went ahead, so videoAdvertIsLoaded reports false until
        // the next onVideoLoadSuccess.
        isLoaded = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback callback) {
        reloadCallback = callback;
        Logger.debug("Mintegral   reloadVideoAdvert");
        if (null != mMvRewardVideoHandler) {
            // The result arrives later through onVideoLoadSuccess or onVideoLoadFail; with no
            // handler the request is dropped and the callback is never invoked.
            mMvRewardVideoHandler.load();
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        MintegralAdapter.getInstance().registerComponents(activity);
    }

    @Override
    public String getAdvertCode() {
        return "mintegral";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        MintegralAdapter.getInstance().initSdk(activity);
        // Both ids are read under the mintegral key, and mRewardId is stored even when the unit id
        // check below stops setup.
        String rewardUnitId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_VideoAd, "mintegral", "ad_mintegral_rewardUnitId");
        mRewardId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_VideoAd, "mintegral", "ad_mintegral_rewardId");
        // Without a unit id no handler is built, so reloads become no-ops and every show reports
        // the not-preloaded failure.
        if (TextUtils.isEmpty(rewardUnitId)) {
            Logger.error("Mintegral  RewardUnitId\u672a\u83b7\u53d6\u5230");
            return;
        }
        Logger.info("Mintegral  RewardVideo  UniteId :  " + rewardUnitId);
        mMvRewardVideoHandler = new MTGRewardVideoHandler(activity, rewardUnitId);
        mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {


            @Override
            public void onVideoLoadSuccess(String unitId) {
                Logger.debug("Mintegral  onVideoLoadSuccess");
                isLoaded = true;
                if (reloadCallback != null) {
                    reloadCallback.onLoadSucceeded(1, getAdvertCode());
                }
            }

            @Override
            public void onLoadSuccess(String unitId) {
                Logger.debug("Mintegral  onLoadSuccess");
            }

            @Override
            public void onVideoLoadFail(String message) {
                Logger.debug("Mintegral  onVideoLoadFail \uff1a" + message);
                if (reloadCallback != null) {
                    // A load failure goes through onLoadSucceeded with result 2, the same method
                    // that reports success with 1.
                    reloadCallback.onLoadSucceeded(2, getAdvertCode());
                }
            }

            @Override
            public void onAdShow() {
                Logger.debug("Mintegral  onAdShow");
                if (null != videoCallback) {
                    videoCallback.onVideoStatus(4, getAdvertCode());
                }
            }

            @Override
            public void onAdClose(boolean completed, String rewardName, float rewardAmount) {
                Logger.debug("Mintegral  reward info :RewardName:  " + rewardName + "  RewardAmout: " + rewardAmount + "  isCompleteView:   " + completed);
                // A completed view sends 5 before the closing 0, so the reward signal always
                // precedes the close; an early close sends only 0.
                if (completed && null != videoCallback) {
                    videoCallback.onVideoStatus(5, getAdvertCode());
                }
                if (null != videoCallback) {
                    videoCallback.onVideoStatus(0, getAdvertCode());
                }
            }

            @Override
            public void onShowFail(String message) {
                Logger.debug("Mintegral  onShowFail=" + message);
                if (null != videoCallback) {
                    videoCallback.onVideoStatusDetail(2, message, getAdvertCode());
                }
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                Logger.debug("Mintegral  onVideoAdClicked");
                if (null != videoCallback) {
                    // A click uses onVideoStatus with 2, which is separate from the
                    // onVideoStatusDetail 2 used for show failures.
                    videoCallback.onVideoStatus(2, getAdvertCode());
                }
            }
        });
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
