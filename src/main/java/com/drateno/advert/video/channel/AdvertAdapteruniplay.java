/*
 * Adapts the Uniplay VideoAd singleton to the VideoAdvertAdapter contract. onCreate writes the
 * video id from online config into the shared UniplayConfig.appKey and initializes VideoAd with
 * videoAdListener only when that id is non-empty. Show and reload both check that field again
 * before calling the SDK. Readiness is asked of the SDK rather than tracked here. The listener
 * sends ready and failure results to the latest reload callback, and sends start 4, complete 5,
 * close 0 or failure detail 2 to the show callback, which it drops on close or failure.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.drateno.advert.uniplay.UniplayConfig;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.advert.video.VideoShowCallback;
import com.drateno.utils.log.Logger;

public class AdvertAdapteruniplay extends VideoAdvertAdapter {


    private VideoLoadCallback reloadCallback;
    /**
     * Set only when a show starts playing, and nulled on close or failure, so events outside a
     * show reach no callback.
     */
    private VideoShowCallback callback;

    @Override
    public void showVideoAdvert(Activity activity, VideoShowCallback callback) {
        Logger.info("Uniplay,   showVideoAdvert...");
        // UniplayConfig.appKey is a shared static field; it is empty when onCreate found no config
        // value, and in that case VideoAd was never initialized.
        if (TextUtils.isEmpty(UniplayConfig.appKey)) {
            // The code here is the literal "Uniplay", the same value getAdvertCode returns.
            callback.onVideoStatusDetail(2, "\u672a\u6210\u529f\u9884\u52a0\u8f7d", "Uniplay");
            Logger.error("Uniplay VideoId  null");
            return;
        }
        if (VideoAd.getInstance().isVideoReady()) {
            // kept only while this video plays
            this.callback = callback;
            VideoAd.getInstance().playVideoAd();
        } else {
            callback.onVideoStatusDetail(2, "\u672a\u6210\u529f\u9884\u52a0\u8f7d", "Uniplay");
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback callback) {
        reloadCallback = callback;
        Logger.info("Uniplay,   reloadVideoAdvert...");
        if (TextUtils.isEmpty(UniplayConfig.appKey)) {
            Logger.error("Uniplay VideoId  null");
            return;
        }
        // The result comes back through onVideoAdReady on success or through onVideoAdFailed on
        // failure.
        VideoAd.getInstance().loadVideoAd();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Asks the SDK directly, so the answer holds even when no reload callback was ever
        // registered.
        return VideoAd.getInstance().isVideoReady();
    }

    @Override
    public String getAdvertCode() {
        return "Uniplay";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // The video id read from config is stored as the app key the SDK is initialized with.
        UniplayConfig.appKey = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_VideoAd, "Uniplay", "ad_uniplay_video_id");
        if (TextUtils.isEmpty(UniplayConfig.appKey)) {
            Logger.error("Uniplay VideoId  null");
            return;
        }
        //初始化代码:
        VideoAd.getInstance().init(activity, UniplayConfig.appKey, videoAdListener);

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

    private VideoAdListener videoAdListener = new VideoAdListener() {
        @Override
        public void onVideoAdReady() {
            Logger.debug("Uniplay  onVideoAdReady");
            if (null != reloadCallback) {
                // Ready is reported through onLoadSucceeded with code 1; onVideoAdFailed uses code 2.
                reloadCallback.onLoadSucceeded(1, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdStart() {
            if (null != callback) {
                callback.onVideoStatus(4, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdProgress(int position, int duration) {

        }

        @Override
        public void onVideoAdFailed(String message) {
            Logger.info("Uniplay,   onVideoAdFailed. : " + message);
            // Play and load failures share this callback and both reach reloadCallback; a show
            // still open hears of it too, and nothing more of that show.
            if (null != reloadCallback) {
                reloadCallback.onLoadFailed(2, getAdvertCode());
            }
            if (null != callback) {
                callback.onVideoStatusDetail(2, message, getAdvertCode());
                callback = null;
            }
        }

        @Override
        public void onVideoAdComplete() {
            // Completion sends 5 but keeps the callback, so a later close can still report 0 to
            // it.
            if (null != callback) {
                callback.onVideoStatus(5, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdClose() {
            if (null != callback) {
                // The callback is released after the close, so late events from this show reach no
                // one.
                callback.onVideoStatus(0, getAdvertCode());
                callback = null;
            }
        }
    };

}
