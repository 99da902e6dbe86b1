/*
 * Queues analytics events as JSON objects in a local key-value cache and posts the whole queue to
 * an events endpoint, signing each request body with the secret key. init reads the on/off switch
 * and both keys from Config, loads the cache and the session count, and builds the URLs. After a
 * one-second delay it posts an init request, and when that request succeeds a launch event is
 * queued and an upload attempted. trackEvent and the launch event both append through cacheEvent
 * to one JSON array stored under gaCacheKey. onResponse handles the replies to both requests; an
 * empty-object reply removes the uploaded events and restarts the spacing between uploads.
 */
package com.drateno.analytics.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.analytics.sdk.core.util.CryptoUtil;
import com.drateno.analytics.sdk.core.util.DeviceInfo;
import com.drateno.analytics.sdk.core.util.FileUtil;
import com.drateno.common.util.LocalCache;
import com.drateno.utils.log.Logger;
import com.drateno.config.Config;
import com.drateno.http.HttpMethod;
import com.drateno.http.RequestBuilder;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResponse;
import com.drateno.network.core.client.NetworkManager;
import com.drateno.network.core.client.NetworkResponse;
import com.drateno.network.core.client.ResponseCallback;
import com.drateno.network.core.client.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GA统计   上报管理
 */

public class GaAnalytics implements ResponseListener {

    /**
     * Cache key holding the queued events as one JSON array string: cacheEvent appends to it,
     * reportCachedEvents sends it whole and clearCache removes the sent part.
     */
    private static String gaCacheKey = "Yodo1GACache";
    /**
     * Shared by all calls and loaded only once, by whichever of init, setActivity or cacheEvent
     * runs first; later activities do not replace it.
     */
    private static LocalCache localCache;
    /**
     * Device id, filled in the same step that first loads localCache; every event carries it as
     * user_id.
     */
    private String userId = "";
    private Activity activity;

    /**
     * 5 * 60 * 1000 = 300000 ms; reportCachedEvents subtracts 3000 ms, so successful uploads are
     * spaced at least 297000 ms apart.
     */
    private final long reportIntervalMillis = 5 * 60 * 1000;

    /**
     * Filled by buildUrls; uploadInit and reportCachedEvents send nothing while these are empty.
     */
    private String initUrl = "";
    private String eventsUrl = "";
    private String initBody = "";

    /**
     * Read from Config in init; the game key forms part of both URL paths and the secret key signs
     * each request body through CryptoUtil.getAuthorization.
     */
    private String gaGameKey = "";
    private String gaSecretKey = "";

    private static GaAnalytics instance = null;

    /**
     * Loaded from the cached "session_num" in init and 1 when nothing is stored;
     * incrementSessionNum stores the next value for a later run without changing this field.
     */
    private static int sessionNum = 1;

    /**
     * One id for every event of this run, the session that sessionNum counts.
     */
    private final String sessionId = UUID.randomUUID().toString();

    /**
     * Set true only when ga_onoff is exactly "on"; any other non-empty value leaves it false, yet
     * init still goes on to load the keys and URLs.
     */
    private boolean enabled = false;

    private GaAnalytics() {
    }

    public static GaAnalytics getInstance() {
        if (instance == null) {
            instance = new GaAnalytics();
        }
        return instance;
    }

    /**
     * isSandbox only picks the server, and secretKey is not read here. For game key "abc" the
     * paths end in "/abc/init" and "/abc/events", and an SDK_INT of 30 puts "android 30" into
     * initBody.
     */
    private void buildUrls(final String gameKey, final String secretKey, final boolean isSandbox) {
        String protocol = "https";
        String server = "api.events-proxy.example";
        String version = "v2";
        if (isSandbox)
            server = "sandbox-api.gameanalytics.com";
        String baseUrl = protocol + "://" + server + "/" + version;

        initBody = "{\"platform\": \"android\", \"sdk_version\": \"rest api v2\", \"os_version\": \"android " + Build.VERSION.SDK_INT + "\"}";
        initUrl = baseUrl + "/" + gameKey + "/init";
        eventsUrl = baseUrl + "/" + gameKey + "/events";
    }

    public void init(final Activity activity) {
        this.activity = activity;

        // With an empty switch init returns before loading the keys, so every later call finds
        // them empty and does nothing.
        String gaSwitch = Config.getInstance().getValue("ga_onoff", "");
        if (TextUtils.isEmpty(gaSwitch)) {
            Logger.debug("ga_OnOff未设置，GA默认关闭");
            return;
        } else if (gaSwitch.equals("on")) {
            enabled = true;
        }

        gaGameKey = Config.getInstance().getValue("Platform_GAGameKey", "");
        gaSecretKey = Config.getInstance().getValue("Platform_GASecretKey", "");

        if (TextUtils.isEmpty(gaGameKey) || TextUtils.isEmpty(gaSecretKey)) {
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }

        // Runs only on first load; a later init with another activity keeps the existing cache and
        // device id.
        if (localCache == null) {
            localCache = LocalCache.get(activity);
            userId = DeviceInfo.getDeviceId(activity);
        }

        String cacheName = "Yodo1Cache";
        File file = new File(activity.getCacheDir(),
                cacheName
        );

        long size = FileUtil.getFolderSize(file);

        // A folder size above 10 wipes the whole cache, including queued events and the stored
        // session_num.
        if (size > 10) {    //缓存目录大小超过10时清除缓存
            if (localCache != null) {
                localCache.clear();
            }
        }

        // Integer.parseInt throws NumberFormatException on a non-numeric stored value, and init
        // does not catch it.
        if (localCache.getString("session_num") != null) {
            sessionNum = Integer.parseInt(localCache.getString("session_num"));
        }

        // Always the non-sandbox server here.
        buildUrls(gaGameKey, gaSecretKey, false);

        // new Handler() binds to the calling thread's Looper, so init has to run on a thread that
        // has one, such as the main thread; uploadInit then runs one second later on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                uploadInit(activity, GaAnalytics.this);
            }
        }, 1000);

    }

    /**
     * Repeats the enabled and key checks because it runs from the delayed Runnable, and also
     * refuses to send until buildUrls has filled initBody and initUrl.
     */
    private void uploadInit(final Activity activity, final ResponseListener listener) {

        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(gaGameKey) || TextUtils.isEmpty(gaSecretKey)) {
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }

        if (TextUtils.isEmpty(initBody)) {
            Logger.debug("GA submitStr is null");
            return;
        }

        if (TextUtils.isEmpty(initUrl)) {
            Logger.debug("GA initializeUrl is null");
            return;
        }

        Logger.debug("call Yodo1AnalyticsForGA上传初始化数据---- ga_appkey=" + gaGameKey);

        HttpRequest httpRequest = RequestBuilder.createStringRequest(initUrl, HttpMethod.POST);
        // Length and signature both come from the same default-charset bytes of initBody, so the
        // header matches the body that is signed.
        httpRequest.addHeader("Content-Length", String.valueOf(initBody.getBytes().length));
        httpRequest.addHeader("Authorization", CryptoUtil.getAuthorization(gaSecretKey, initBody.getBytes()));
        httpRequest.setBody(initBody);


        NetworkManager.getInstance().request(0, httpRequest, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int id, HttpResponse<String> response) {
                // The listener sees the reply before the launch event is queued; a failed init
                // never sends a launch event.
                NetworkResponse networkResponse = NetworkManager.getInstance().parseResponse(1, response);
                listener.onResponse(networkResponse);

                sendLaunch(activity);
            }

            @Override
            public void onFailed(int id, HttpResponse<String> response) {
                NetworkResponse networkResponse = NetworkManager.getInstance().parseResponse(1, response);
                listener.onResponse(networkResponse);
            }
        }, false);
    }

    /**
     * Only loads the cache and device id if they are not loaded yet; the activity field is left
     * unchanged.
     */
    public void setActivity(final Activity activity) {

        if (localCache == null) {
            localCache = LocalCache.get(activity);
            userId = DeviceInfo.getDeviceId(activity);
        }

    }

    public void incrementSessionNum() {

        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(gaGameKey) || TextUtils.isEmpty(gaSecretKey)) {
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }

        // Writes sessionNum + 1 while sessionNum itself stays the same, so repeated calls in one
        // run all store the same value: with 3 loaded, each call stores "4" and the next init
        // reads 4.
        localCache.putString("session_num", String.valueOf(sessionNum + 1));
    }

    /**
     * Values that are null or "" are skipped. The rest are joined with ":" after eventName in
     * HashMap iteration order, which is not defined. So {a=1, b=win} under "level" can give
     * "level:1:win" or "level:win:1".
     */
    public void trackEvent(String eventName, HashMap<String, Object> paramValues) {

        if (!enabled) {
            Logger.debug("GA close");
            return;
        }

        if (TextUtils.isEmpty(gaGameKey) || TextUtils.isEmpty(gaSecretKey)) {
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }

        // Builds the same fields that sendLaunch uses, with session_id fixed for the run and
        // session_num as loaded.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("category", "design");
            jsonObject.put("device", DeviceInfo.getModel());
            jsonObject.put("v", 2);
            jsonObject.put("user_id", userId);
            jsonObject.put("client_ts", CryptoUtil.getTimestamp());
            jsonObject.put("sdk_version", "rest api v2");
            jsonObject.put("os_version", "android " + DeviceInfo.getOsVersion());
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("platform", "android");

            jsonObject.put("session_id", sessionId);

            jsonObject.put("session_num", sessionNum);

            ArrayList arrayList = new ArrayList();

            // A null paramValues throws NullPointerException here, which the JSONException handler
            // does not catch.
            for (Map.Entry<String, Object> entry : paramValues.entrySet()) {
                if (entry.getValue() != null && !entry.getValue().equals("")) {
                    arrayList.add(entry.getValue());
                }
            }
            // With no usable values, the event id is just eventName, with no trailing colon.
            String eventId = joinParams(arrayList);
            if (TextUtils.isEmpty(eventId)) {
                eventId = eventName;
            } else {
                eventId = eventName + ":" + eventId;
            }
            Logger.debug("GA，event_id==" + eventId);
            jsonObject.put("event_id", eventId);

            // Only queues the event; it is sent by a later reportCachedEvents call.
            cacheEvent(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the values with ":" between them and none at the end: [1, "win"] gives "1:win" and an
     * empty list gives "".
     */
    private String joinParams(ArrayList arrayList) {

        String eventId = "";
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == arrayList.size() - 1) {
                eventId = eventId + arrayList.get(i);
            } else {
                eventId = eventId + arrayList.get(i);
                eventId = eventId + ":";
            }
        }

        return eventId;
    }

    /**
     * Queues a launch event and then tries an upload straight away, with this object as the
     * listener so that the reply reaches onResponse.
     */
    private void sendLaunch(final Context context) {
        String channel = Config.channelCode;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", "design");
            jsonObject.put("device", DeviceInfo.getModel());
            jsonObject.put("v", 2);
            jsonObject.put("user_id", userId);
            jsonObject.put("client_ts", CryptoUtil.getTimestamp());
            jsonObject.put("sdk_version", "rest api v2");
            jsonObject.put("os_version", "android " + DeviceInfo.getOsVersion());
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("platform", "android");

            jsonObject.put("session_id", sessionId);

            jsonObject.put("session_num", sessionNum);
            // With a timestamp T and channel "abc" the id is "launchtime:T:abc"; T comes from its
            // own getTimestamp call, so it can differ from client_ts.
            String eventId = "launchtime" + ":" + CryptoUtil.getTimestamp() + ":" + channel;
            jsonObject.put("event_id", eventId);

            cacheEvent(jsonObject);

            reportCachedEvents(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the whole queue as one signed POST; the listener passed in receives both success and
     * failure replies.
     */
    public void reportCachedEvents(final ResponseListener listener) {

        if (!enabled) {
            Logger.debug("GA close");
            return;
        }

        if (TextUtils.isEmpty(gaGameKey) || TextUtils.isEmpty(gaSecretKey)) {
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }

        if (TextUtils.isEmpty(eventsUrl)) {
            Logger.debug("GA eventsUrl is null!");
            return;
        }

        // lastReportTime starts at 0, so the first upload passes; only a successful reply moves
        // it, so after a failure the next call can retry at once. With a success at t, a call at t
        // + 296000 is refused and one at t + 297000 goes through.
        if (CryptoUtil.getTimestamp() - lastReportTime < reportIntervalMillis - 3 * 1000) {   //5min上报一次数据
            Logger.debug("Yodo1AnalyticsForGA   5min上报一次数据");
            return;
        }

        String submitStr = localCache.getString(gaCacheKey);

        if (TextUtils.isEmpty(submitStr)) {
            Logger.debug("Yodo1AnalyticsForGA  Cache is null  terminate report");
            return;
        }

        HttpRequest httpRequest = RequestBuilder.createStringRequest(eventsUrl, HttpMethod.POST);
        httpRequest.addHeader("Content-Length", String.valueOf(submitStr.getBytes().length));
        httpRequest.addHeader("Authorization", CryptoUtil.getAuthorization(gaSecretKey, submitStr.getBytes()));
        httpRequest.setBody(submitStr);

        // Recorded before the request so that clearCache removes exactly the events in this body,
        // even if more are queued before the reply arrives.
        reportedEvents = submitStr;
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
     * Static, so the spacing holds across every use of the class in the process.
     */
    private static long lastReportTime = 0;

    /**
     * The cached events that the last upload carries; a success removes only those, once.
     */
    private String reportedEvents = null;

    /**
     * One handler serves both requests. An empty object means the events were accepted: they leave
     * the cache and the spacing timer restarts. "enabled" true marks the init reply.
     */
    @Override
    public void onResponse(NetworkResponse response) {
        // An empty or missing body only logs a failure; nothing leaves the cache and the timer
        // does not move.
        String txt = response.getBody();
        if (!TextUtils.isEmpty(txt)) {
            try {
                JSONObject jsonObject = new JSONObject(txt);
                // Compares the re-serialized object, so a reply such as "{ }" with whitespace also
                // counts as an empty object.
                if (jsonObject.toString().equals("{}")) {
                    Logger.debug("GA eventUpload success ");
                    clearCache();
                    lastReportTime = CryptoUtil.getTimestamp();
                } else if (jsonObject.optBoolean("enabled")) {
                    Logger.debug("GA init success ");
                } else {
                    Logger.debug("GA failed ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("GA failed for null ");
        }
    }

    /**
     * Appends one event to the stored JSON array; the enabled and key checks keep anything from
     * being queued when the feature is off.
     */
    private void cacheEvent(JSONObject jsonObject) {
        if (!enabled) {
            Logger.debug("GA close");
            return;
        }

        if (localCache == null) {
            localCache = LocalCache.get(activity);
        }

        if (TextUtils.isEmpty(gaGameKey) || TextUtils.isEmpty(gaSecretKey)) {
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }

        String currentCache = localCache.getString(gaCacheKey);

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
        localCache.putString(gaCacheKey, jsonArray.toString());

        Logger.debug("GA事件数据已成功缓存至本地");
    }


    private void clearCache() {
        // Events cached while the upload was in flight were not sent: they stay for the next one.
        localCache.removeSent(gaCacheKey, reportedEvents);
        reportedEvents = null;
        Logger.debug("GA上报成功，删除本地缓存事件数据");
    }

}
