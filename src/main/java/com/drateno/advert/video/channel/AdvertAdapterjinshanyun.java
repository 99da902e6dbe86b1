/*
 * Adapts the Ksyun ad SDK to the video advert interface. onCreate reads the app id and slot id
 * from online config into KsyunConfig and initializes the SDK; on success it installs both
 * listeners and fills adSlotIds from the slot list the SDK returns. reloadVideoAdvert asks the SDK
 * to load only after that init has succeeded, and a loaded slot sets isLoaded, which
 * videoAdvertIsLoaded reports. showVideoAdvert saves its callback and shows the first slot that
 * holds a local ad, and the SDK's show, click, complete, close and failure events then reach that
 * saved callback.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.ksc.ad.sdk.IKsyunAdInitResultListener;
import com.ksc.ad.sdk.IKsyunAdListener;
import com.ksc.ad.sdk.IKsyunAdLoadListener;
import com.ksc.ad.sdk.IKsyunRewardVideoAdListener;
import com.ksc.ad.sdk.KsyunAdSdk;
import com.ksc.ad.sdk.KsyunAdSdkConfig;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.ksyun.KsyunAdapter;
import com.drateno.advert.ksyun.KsyunConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.advert.video.VideoShowCallback;
import com.drateno.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertAdapterjinshanyun extends VideoAdvertAdapter {

    /**
     * Set by each showVideoAdvert call and read by adListener. It is null before the first show,
     * so SDK events that arrive earlier are not forwarded.
     */
    private VideoShowCallback videoCallback;
    private VideoLoadCallback reloadCallback;
    private List<String> adSlotIds = new ArrayList<String>();
    /**
     * Set to true by the SDK's onAdLoaded and cleared after every show attempt that gets past the
     * app id check.
     */
    private boolean isLoaded;
    private boolean initSuccess = false;

    /**
     * 显示视频广告
     *
     * @param activity
     * @param cb
     */
    @Override
    public void showVideoAdvert(Activity activity, VideoShowCallback cb) {
        this.videoCallback = cb;
        // With no app id, onCreate returned before initializing the SDK, so the show fails at once
        // with code 2 and isLoaded is left unchanged.
        if (TextUtils.isEmpty(KsyunConfig.appId)) {
            Logger.debug("Ksy appid is null");
            cb.onVideoStatusDetail(2,"APP_ID null",getAdvertCode());
            return;
        }

        Logger.debug("Ksy showVideoAdvert");

        // Slots are tried in stored order, and the first one with a local ad is shown. With slots
        // [A, B] where only B has an ad, i=0 finds nothing and moves on, then i=1 shows B and
        // breaks. If neither slot has an ad, the check at the last index reports the failure.
        for (int i = 0;i < adSlotIds.size();i ++){
            boolean hasLocalAd = KsyunAdSdk.getInstance().hasAd(adSlotIds.get(i));
            Logger.debug("Ksy showVideoAdvert   hasLocalAd = " + hasLocalAd);
            if (hasLocalAd) {
                Logger.debug("Ksy showVideoAdvert   adslot_id = " + adSlotIds.get(i));
                KsyunAdSdk.getInstance().showAd(activity, adSlotIds.get(i));
                break;
            }
            if (i == adSlotIds.size() -1){
                cb.onVideoStatusDetail(2,"未成功预加载",getAdvertCode());
            }
        }

        // An empty slot list skips the loop entirely, so the failure is reported here instead.
        if (adSlotIds.size() == 0 ){
            cb.onVideoStatusDetail(2,"未成功预加载",getAdvertCode());
        }

        //展示尝试后重置加载状态
        isLoaded = false;

    }

    /**
     * 重新加载视频广告
     *
     * @param activity
     * @param cb
     */
    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback cb) {
        this.reloadCallback = cb;
        if (TextUtils.isEmpty(KsyunConfig.appId)) {
            Logger.error("Ksy  APP_ID  is null");
            return;
        }

        // Before init succeeds the load request is only logged, and isLoaded stays as it was.
        if (initSuccess) {
            KsyunAdSdk.getInstance().loadAd(new IKsyunAdLoadListener() {
                @Override
                public void onAdInfoSuccess() {

                }

                @Override
                public void onAdInfoFailed(int errorCode, String errorMessage) {

                }

                @Override
                public void onAdLoaded(String adSlotId) {
                    // The slot id is not stored here; showVideoAdvert finds the slot with an ad on
                    // its own.
                    isLoaded = true;
                }
            });
        }else {
            Logger.debug("Ksy  尚未初始化成功");
        }



    }

    /**
     * 广告是否被加载成功
     *
     * @param activity
     * @return
     */
    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public void validateAdsAdapter(Activity context) {

        KsyunAdapter.getInstance().registerComponents(context);

    }


    /**
     * 获取广告渠道唯一Code
     *
     * @return
     */
    @Override
    public String getAdvertCode() {
        // The same string is the channel key that onCreate uses for its online config lookups.
        return "Jinshanyun";
    }


    /**
     * 在Appliaction里面初始化
     *
     * @param app
     */
    @Override
    public void onCreateApplication(Application app) {

    }

    /**
     * CreateActivity中初始化
     *
     * @param activity
     */
    @Override
    public void onCreate(final Activity activity) {
        // Both values are written to static KsyunConfig fields, which show and reload later test
        // for an empty app id.
        KsyunConfig.placementId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_VideoAd, "Jinshanyun", "ad_jinshanyun_slot_id");
        KsyunConfig.appId = OnlineConfig.getConfigValue(OnlineConfig.AdType.Platform_VideoAd, "Jinshanyun", "ad_jinshanyun_app_id");
        if (TextUtils.isEmpty(KsyunConfig.appId)) {
            Logger.error("Ksy  APP_ID  is null");
            return;
        }

        KsyunAdSdkConfig config = new KsyunAdSdkConfig();  //初始化配置
        Logger.info("Ksy   APP_ID ： " + KsyunConfig.appId);

        config.setSdkEnvironment(2);
        config.setShowCloseBtnOfRewardVideo(false);  //设置不显示激励视频关闭按钮
        config.setCloseBtnComingTimeOfRewardVideo(5);  //设置激励视频调用关闭接口时间（秒）
        config.setEnabeSdkRequestPermission(false);  //设置不申请相关权限

        KsyunAdSdk.getInstance().init(activity, KsyunConfig.appId, "Drateno", config, new IKsyunAdInitResultListener() {
            @Override
            public void onSuccess(Map<String, String> resultMap) {

                Logger.info("Ksy   初始化成功");
                // This flag gates reloadVideoAdvert, and it stays false if onFailure is called
                // instead.
                initSuccess = true;

                KsyunAdSdk.getInstance().setAdListener(adListener);//设置广告监听
                KsyunAdSdk.getInstance().setRewardVideoAdListener(videoAdListener);//设置激励视频监听

                // The slot list arrives as a JSON array of objects, each giving its id under
                // adslot_id. Ids are appended to adSlotIds in array order, and a parse error keeps
                // the ids added before it.
                String adslotsJson = resultMap.get("KeyAdSlots");
                if (!TextUtils.isEmpty(adslotsJson)) {

                    Logger.info("Ksy   广告位获取成功 "+adslotsJson);

                    try {
                        JSONArray arr = new JSONArray(adslotsJson);
                        for (int i = 0;i< arr.length(); i ++){
                            JSONObject obj = arr.optJSONObject(i);
                            String slotId = obj.optString("adslot_id");
                            adSlotIds.add(slotId);
                        }

                    } catch (JSONException e) {
                    }
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Logger.debug("Ksy   初始化失败，errCode："+errCode+"，errMsg："+errMsg);
            }
        });


    }

    /**
     * These hooks are empty; this adapter forwards none of these activity events to the SDK.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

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



    /**
     * Maps SDK events to status codes for the saved callback: shown is 4, complete is 5, click is
     * 2 and close is 0. A failed show also uses code 2, but it goes through onVideoStatusDetail
     * with the SDK's message, so it differs from a click only by the method called.
     */
    IKsyunAdListener adListener = new IKsyunAdListener() {
        //展示成功
        @Override
        public void onShowSuccess(String adSlotId) {
            if (videoCallback!=null) {
                videoCallback.onVideoStatus(4, getAdvertCode());
            }
        }

        //展示失败
        @Override
        public void onShowFailed(String adSlotId, int errCode, String errMsg) {
            if (videoCallback!=null) {
                videoCallback.onVideoStatusDetail(2, errMsg, getAdvertCode());
            }
        }

        //播放完毕
        @Override
        public void onADComplete(String adSlotId) {//观看广告播放完毕
            Logger.debug("Ksy onADComplete ： "+adSlotId);
            if (videoCallback!=null) {
                videoCallback.onVideoStatus(5, getAdvertCode());
            }
        }

        @Override
        public void onADClick(String adSlotId) {//用户点击了广告进行跳转
            if (videoCallback!=null) {
                videoCallback.onVideoStatus(2, getAdvertCode());
            }
        }

        @Override
        public void onADClose(String adSlotId) {

            Logger.debug("Ksy onADClose ： "+adSlotId);

            if (videoCallback!=null) {
                videoCallback.onVideoStatus(0, getAdvertCode());
            }
        }
    };


    /**
     * Reward results are ignored here, so completion reaches the callback only through
     * adListener's onADComplete with code 5.
     */
    private IKsyunRewardVideoAdListener videoAdListener = new IKsyunRewardVideoAdListener() {
        @Override
        public void onAdAwardSuccess(String adSlotId) {//播放激励完成
        }

        @Override
        public void onAdAwardFailed(String adSlotId, int errCode, String errMsg) {//播放激励失败
        }
    };


}
