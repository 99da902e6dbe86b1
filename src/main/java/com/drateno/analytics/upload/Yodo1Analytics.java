/*
 * Queues game events and launch records as one JSON array in a local cache and uploads the queue
 * gzip-compressed, signed with the app key, at most once per spacing window. init stores the
 * activity and app key and loads the cache, device id and version strings; setStartTime records
 * the time that trackLaunch later sends. trackEvent and trackLaunch wrap their data under "event"
 * or "launch" and append it through cacheEvent, and trackLaunch then calls uploadEvents with this
 * object as the listener. onResponse removes the sent events when the reply is a JSON object whose
 * error_code is missing or 0.
 */
package com.drateno.analytics.upload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.analytics.sdk.core.util.CryptoUtil;
import com.drateno.analytics.sdk.core.util.DeviceInfo;
import com.drateno.analytics.sdk.core.util.FileUtil;
import com.drateno.analytics.sdk.core.util.NetworkInfo2;
import com.drateno.analytics.sdk.core.util.PermissionUtil;
import com.drateno.common.util.LocalCache;
import com.drateno.utils.log.Logger;
import com.drateno.common.util.ManifestReader;
import com.drateno.common.util.PropertiesReader;
import com.drateno.common.util.SdkVersion;
import com.drateno.common.util.SignUtil;
import com.drateno.config.Config;
import com.drateno.http.HttpMethod;
import com.drateno.http.RequestBuilder;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResponse;
import com.drateno.network.core.client.NetworkManager;
import com.drateno.network.core.client.NetworkResponse;
import com.drateno.network.core.client.ResponseCallback;
import com.drateno.network.core.client.ResponseListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * drateno 统计    即网游事件统计
 */

public class Yodo1Analytics implements ResponseListener {

    private static Yodo1Analytics instance = null;

    /**
     * Set by setStartTime and sent as the launch timestamp; it stays 0 if setStartTime is never
     * called.
     */
    private static long startTime = 0;
    /**
     * Set as soon as an upload passes the spacing check, before the cache is read, so an empty
     * queue or a failed request also starts a new window.
     */
    private static long lastUploadTime = 0;
    /**
     * Defaults only; init replaces both, and libVersion falls back to "1.0.0" when the properties
     * file gives nothing.
     */
    private static String sdkVersion = "8.1.0";
    private static String libVersion = "1.1.1";

    private String deviceId = "";
    /**
     * An empty key stops every upload; the key is also part of the signed string and of the upload
     * body.
     */
    private String appKey = "";

    private static LocalCache localCache;
    private static String cacheKey = "Yodo1AnCache";

    /**
     * cacheEvent drops every event while this is null, which holds until init has run.
     */
    private Activity activity;

    private Yodo1Analytics() {
    }

    public static Yodo1Analytics getInstance() {
        if (instance == null) {
            instance = new Yodo1Analytics();
        }
        return instance;
    }

    public void init(final Activity activity, String key) {

        this.activity = activity;
        appKey = key;

        if (localCache == null) {
            localCache = LocalCache.get(activity);
            deviceId = DeviceInfo.getDeviceId(activity);
        }

        // libVersion is sent as sdk_version in the upload body, while sdkVersion below is sent as
        // client_version in each event.
        libVersion = PropertiesReader.getInstance().getProperty(activity, "version.properties", "versionname");
        if (TextUtils.isEmpty(libVersion)) {
            libVersion = "1.0.0";
        }
        Logger.info("Drateno 当前SDK版本号为 ： " + libVersion);

        sdkVersion = SdkVersion.getVersion(activity);

        String cacheName = "Yodo1Cache";
        File file = new File(activity.getCacheDir(), cacheName);

        long size = FileUtil.getFolderSize(file);

        // A folder size above 10 wipes the whole cache, queued events included.
        if (size > 10) {    //缓存目录大小超过10时清除缓存
            if (localCache != null) {
                localCache.clear();
            }
        }
    }

    /**
     * Loads the cache and device id if needed, then stamps the launch time that trackLaunch sends.
     */
    public void setStartTime(final Activity activity) {

        if (localCache == null) {
            localCache = LocalCache.get(activity);
            deviceId = DeviceInfo.getDeviceId(activity);
        }
        startTime = CryptoUtil.getTimestamp();
    }

    public void trackEvent(String eventId, HashMap<String, Object> paramValues) {

        // The manifest meta-data "ChannelCode" takes priority; Config.channelCode is used when
        // there is no activity or the value is empty.
        String channel = "";
        if (activity != null)
            channel = ManifestReader.getMetaData(activity, "ChannelCode");
        if (TextUtils.isEmpty(channel)) {
            channel = Config.channelCode;
        }

        JSONObject paramObject = new JSONObject();
        JSONObject eventObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {
            // Entries with null values are skipped, while empty strings are kept with their keys,
            // unlike the joined id used by the other tracker.
            for (Map.Entry<String, Object> entry : paramValues.entrySet()) {
                if (entry.getValue() != null)
                    paramObject.put(entry.getKey(), entry.getValue());
            }

            // The session id comes from AnalyticsSession, not from an argument, so every event in
            // the process shares it.
            eventObject.put("sessionid", AnalyticsSession.sessionId);
            eventObject.put("timestamp", CryptoUtil.getTimestamp());
            eventObject.put("device_id", deviceId);
            eventObject.put("eventid", eventId);
            eventObject.put("event_data", paramObject);
            eventObject.put("channel", channel);
            eventObject.put("client_version", sdkVersion);

            jsonObject.put("event", eventObject);

            cacheEvent(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies both session ids; an empty duration is sent as "0".
     */
    public void trackLaunch(final Context context, final String sessionid, final String terminalSessionId, String duration) {

        JSONObject jsonObject = new JSONObject();

        String channel = "";
        if (activity != null)
            channel = ManifestReader.getMetaData(activity, "ChannelCode");
        if (TextUtils.isEmpty(channel)) {
            channel = Config.channelCode;
        }

        JSONObject launchObject = new JSONObject();

        try {
            launchObject.put("sessionid", sessionid);
            launchObject.put("timestamp", startTime);
            launchObject.put("os", "android");
            launchObject.put("device_id", deviceId);
            launchObject.put("channel", channel);
            launchObject.put("client_version", sdkVersion);
            launchObject.put("network", NetworkInfo2.getNetworkType(context));
            launchObject.put("os_version", DeviceInfo.getOsVersion());
            launchObject.put("phone_version", DeviceInfo.getModel());
            launchObject.put("device_name", DeviceInfo.getDeviceName());
            launchObject.put("bundle_id", DeviceInfo.getPackageName(context));

            // The device identifiers and the tablet flag are added only when READ_PHONE_STATE is
            // granted; otherwise the launch record lacks those four fields.
            if (PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                launchObject.put("mc", DeviceInfo.getMacAddress(context));
                launchObject.put("imsi", NetworkInfo2.getImsi(context));
                launchObject.put("imei", NetworkInfo2.getImei(context));
                launchObject.put("tab", NetworkInfo2.isTablet(context) ? "1" : "0");
            }

            JSONObject terminalObject = new JSONObject();

            terminalObject.put("sessionid", terminalSessionId);
            terminalObject.put("duration", TextUtils.isEmpty(duration) ? "0" : duration);
            launchObject.put("terminal", terminalObject);

            jsonObject.put("launch", launchObject);

            cacheEvent(jsonObject);

            // Uploads right after queuing the launch, subject to the same spacing window as any
            // other upload.
            uploadEvents(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logged; the post-increment makes the first log line show 0.
     */
    int uploadCount = 0;
    /**
     * The queued events that the upload in flight carries; only those leave the queue on success.
     */
    private String sentEvents = null;

    public void uploadEvents(final ResponseListener listener) {

        Logger.debug("Yodo1AnalyticsForDrateno   Update 调用次数  " + (uploadCount++));

        if (TextUtils.isEmpty(appKey)) {
            Logger.debug("Yodo1AnalyticsForDrateno   appKey为空   中止上报");
            return;
        }

        Logger.debug("当前时间 ： " + CryptoUtil.getTimestamp());
        Logger.debug("上一次上传时间： " + lastUploadTime);

        // 1000 * 60 * 5 - 3 * 1000 = 297000 ms must have passed since lastUploadTime.
        if (CryptoUtil.getTimestamp() - lastUploadTime < 1000 * 60 * 5 - 3 * 1000) {
            Logger.debug("Yodo1AnalyticsForDrateno   5min上报一次数据");
            return;
        }

        lastUploadTime = CryptoUtil.getTimestamp();

        String submitStr = localCache.getString(cacheKey);

        if (TextUtils.isEmpty(submitStr)) {
            Logger.debug("Yodo1AnalyticsForDrateno   上报数据为空   中止上报");
            return;
        }

        // Recorded before the request so that clearCache removes only the events in this body, not
        // ones queued while it is in flight.
        sentEvents = submitStr;
        String timestamp = CryptoUtil.getTimestamp() + "";
        // The signature covers app key, timestamp and the fixed word in that order: key "k" and
        // timestamp "123" sign "k123logupload"; the same timestamp string goes into the body.
        String signKey = appKey + timestamp + "logupload";
        String sign = SignUtil.sign(signKey);

        JSONObject mainObject = new JSONObject();
        try {

            // If the stored queue does not parse as a JSON array, the exception is caught before
            // any field is set and the body becomes "{}".
            JSONArray jsonArray = new JSONArray(submitStr);

            mainObject.put("game_appkey", appKey);
            mainObject.put("timestamp", timestamp);
            mainObject.put("data", jsonArray);
            mainObject.put("sdk_version", libVersion);
            mainObject.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String submitString = mainObject.toString();

        Logger.debug("Yodo1AnalyticsForDrateno   Update submitStr  " + submitString);


        HttpRequest httpRequest = RequestBuilder.createStringRequest("https://da.eventlog.example/log/event", HttpMethod.POST);

        byte[] input = null;
        try {
            input = CryptoUtil.gzip(submitString);

            // Content-Length is the compressed size, matching the gzip bytes that are set as the
            // body below.
            httpRequest.addHeader("Content-Length", String.valueOf(input.length));
            httpRequest.addHeader("Content-Encoding", "gzip");

        } catch (IOException e) {
            e.printStackTrace();
        }

        httpRequest.setBody(new ByteArrayInputStream(input), "application/json");

        NetworkManager.getInstance().request(0, httpRequest, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int id, HttpResponse<String> response) {
                NetworkResponse networkResponse = NetworkManager.getInstance().parseResponse(1, response);
                listener.onResponse(networkResponse);
            }

            @Override
            public void onFailed(int id, HttpResponse<String> response) {
                NetworkResponse networkResponse = NetworkManager.getInstance().parseResponse(1, response);
                listener.onResponse(networkResponse);
            }
        }, false);
    }

    /**
     * optInt returns 0 when "error_code" is absent, so any JSON object reply without it counts as
     * success and clears the sent events from the queue.
     */
    @Override
    public void onResponse(NetworkResponse response) {
        String txt = response.getBody();
        Logger.debug("yodo1游戏事件 上报结果： " + txt);
        if (!TextUtils.isEmpty(txt)) {
            try {
                JSONObject jsonObject = new JSONObject(txt);
                int errorCode = jsonObject.optInt("error_code");
                if (errorCode == 0) {
                    Logger.debug("yodo1游戏事件 上报成功 ");
                    clearCache();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("yodo1游戏事件 上报失败  返回数据为空 ");
        }
    }

    /**
     * Appends one wrapped event to the stored JSON array; without an activity the event is
     * dropped.
     */
    private void cacheEvent(JSONObject jsonObject) {
        if (activity == null) {
            Logger.debug("mainActivity为空 ");
            return;
        }

        if (localCache == null) {
            localCache = LocalCache.get(activity);
        }

        String currentCache = localCache.getString(cacheKey);

        JSONArray jsonArray = null;

        // A stored value that does not parse as a JSON array is replaced by a new array holding
        // only this event, so the earlier contents are lost.
        if (!TextUtils.isEmpty(currentCache)) {
            try {
                jsonArray = new JSONArray(currentCache);
            } catch (JSONException e) {
                jsonArray = new JSONArray();
            }
        } else {
            jsonArray = new JSONArray();
        }

        jsonArray.put(jsonObject);
        // The whole array is rewritten for each event, so the cost of queuing grows with the
        // length of the queue.
        localCache.putString(cacheKey, jsonArray.toString());

        Logger.debug("yodo1事件数据已成功缓存至本地");
    }


    private void clearCache() {
        // Events queued while the upload was in flight were not sent: they stay for the next one.
        localCache.removeSent(cacheKey, sentEvents);
        Logger.debug("上报成功，删除本地缓存事件数据");
    }

}
