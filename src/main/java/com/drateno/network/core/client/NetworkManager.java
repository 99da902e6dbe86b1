/*
 * Runs each HttpRequest with HttpURLConnection on a new thread, then posts the result to the main
 * looper so callbacks run on the UI thread. execute applies the request's method, headers and
 * content type, sends a body only for POST, and reads the reply as UTF-8 text; request then picks
 * onSucceed or onFailed with the same 2xx test. The singleton keeps no state between calls.
 */
package com.drateno.network.core.client;

import android.os.Handler;
import android.os.Looper;

import com.drateno.common.util.FileUtils;
import com.drateno.http.HttpMethod;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResponse;
import com.drateno.utils.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs requests with HttpURLConnection on a background thread and answers on the main looper.
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * The reply body is read as UTF-8 text (the error stream for non-2xx). onSucceed gets 2xx
     * replies; onFailed gets the rest, or status -1 and a null body on an IOException.
     *
     * @param flag not used; every caller passes false
     */
    public void request(final int id, final HttpRequest request, final ResponseCallback<String> callback, boolean flag) {
        // One new thread per call with no queue, so calls run side by side and replies can arrive
        // in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse<String> response = execute(request);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess(response.getStatus())) {
                            callback.onSucceed(id, response);
                        } else {
                            callback.onFailed(id, response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * id is ignored; a null body becomes "" inside NetworkResponse.
     */
    public NetworkResponse parseResponse(int id, HttpResponse<String> response) {
        return new NetworkResponse(response.getBody());
    }

    private HttpResponse<String> execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Set after the custom headers, so it overrides a Content-Type header added with
            // addHeader.
            if (request.getContentType() != null) {
                connection.setRequestProperty("Content-Type", request.getContentType());
            }
            // A body set on a GET request is never sent.
            if (request.getMethod() == HttpMethod.POST && request.getBody() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(FileUtils.readBytes(request.getBody()));
                } finally {
                    out.close();
                }
            }
            // Sends the request if not yet sent; an IOException, such as no connection, ends in
            // the status -1 reply below.
            int status = connection.getResponseCode();
            InputStream in;
            if (isSuccess(status)) {
                in = connection.getInputStream();
            } else {
                Logger.error("Request to " + request.getUrl() + " failed, status " + status);
                in = connection.getErrorStream();
            }
            // getErrorStream can return null, e.g. when the error reply has no body, giving a null
            // body.
            String body = in == null ? null : new String(FileUtils.readBytes(in), "UTF-8");
            return new HttpResponse<>(status, body);
        } catch (IOException e) {
            Logger.error("Request to " + request.getUrl() + " failed: " + e);
            return new HttpResponse<>(-1, null);
        } finally {
            if (connection != null) {
                // Runs on every path, after the body has been read in full.
                connection.disconnect();
            }
        }
    }

    private static boolean isSuccess(int status) {
        return status >= 200 && status < 300;
    }
}
