/*
 * Keeps one process-wide set of online parameters as raw JSON text, loaded from SharedPreferences
 * by init and refreshed by an HTTP GET for the app key. init must run first, since it sets the
 * context that preferences() and the broadcast need. A fetched reply replaces the stored set only
 * when it parses as a JSON object, and the broadcast goes out only when nothing was stored before.
 * getValue parses the in-memory text on every call, and onResume retries while nothing is stored.
 */
package com.drateno.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drateno.http.HttpMethod;
import com.drateno.http.RequestBuilder;
import com.drateno.http.rest.HttpResponse;
import com.drateno.network.core.client.NetworkManager;
import com.drateno.network.core.client.ResponseCallback;
import com.drateno.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online parameters of the game's app key, kept on the device. A fetch that brings the first
 * parameters sends the broadcast that starts the ad set-up.
 */
public class Config {

    /**
     * The channel reported when the app's manifest names none.
     */
    public static String channelCode = "default";

    private static final String CONFIG_URL = "https://olc.onlineconfig.example/config/";
    private static final String ONLINE_CONFIG_ACTION = "cn.drateno.broadcastreceiverregister.OnlineConfig";
    private static final String PREFERENCES_NAME = "drateno_online_config";
    private static final String CONFIG_KEY = "online_config";

    private static Config instance;

    private Context context;
    private String appKey = "";
    /**
     * Empty means no parameters; hasLocalData, getOnlineConfig and the broadcast decision in fetch
     * all test it.
     */
    private String localData = "";

    private Config() {
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * Loads the stored parameters. A non-empty key is kept and its parameters are fetched again.
     */
    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
        // Read before any fetch, so a stored set serves getValue at once; a later init with an
        // empty key keeps the earlier key.
        localData = preferences().getString(CONFIG_KEY, "");
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
            fetch();
        }
    }

    public boolean hasLocalData() {
        return !TextUtils.isEmpty(localData);
    }

    /**
     * The stored parameters, or null when none are stored.
     */
    public JSONObject getOnlineConfig() throws JSONException {
        return hasLocalData() ? new JSONObject(localData) : null;
    }

    public String getValue(String key, String defaultValue) {
        try {
            JSONObject onlineConfig = getOnlineConfig();
            // isNull is true for a missing key and for a JSON null, so both fall back to
            // defaultValue; other values return as text, e.g. 5 gives "5".
            if (onlineConfig != null && !onlineConfig.isNull(key)) {
                return onlineConfig.optString(key);
            }
        } catch (JSONException e) {
            Logger.error("Yodo1OnlineConfig, stored parameters are not JSON : " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Asks again while no parameters are stored yet.
     */
    public void onResume(Activity activity) {
        if (!hasLocalData() && !TextUtils.isEmpty(appKey)) {
            fetch();
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private void fetch() {
        NetworkManager.getInstance().request(0, RequestBuilder.createStringRequest(CONFIG_URL + appKey, HttpMethod.GET),
                new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int id, HttpResponse<String> response) {
                        String body = response.getBody();
                        try {
                            // Parsed only as a check; the raw body is what gets stored, and a
                            // failed check leaves the old set in place.
                            new JSONObject(body);
                        } catch (Exception e) {
                            Logger.error("Yodo1OnlineConfig, online parameters are not a JSON object : " + body);
                            return;
                        }
                        // Read before localData changes, so only the first stored set triggers the
                        // broadcast; a refresh over stored data sends none.
                        boolean firstParameters = !hasLocalData();
                        localData = body;
                        preferences().edit().putString(CONFIG_KEY, body).apply();
                        Logger.debug("Yodo1OnlineConfig, online parameters stored");
                        if (firstParameters) {
                            context.sendBroadcast(new Intent(ONLINE_CONFIG_ACTION));
                        }
                    }

                    @Override
                    public void onFailed(int id, HttpResponse<String> response) {
                        // Stored parameters stay as they were; the status is -1 when no reply
                        // came.
                        Logger.error("Yodo1OnlineConfig, online parameters not fetched, status " + response.getStatus());
                    }
                }, false);
    }
}
