package com.drateno.network.core.client;

import com.drateno.http.rest.HttpResponse;

/**
 * Called on the main thread: onSucceed for a 2xx reply, onFailed otherwise.
 */
public interface ResponseCallback<T> {

    void onSucceed(int id, HttpResponse<T> response);

    /**
     * Also receives status -1 with a null body when no answer came, so check the body before using
     * it.
     */
    void onFailed(int id, HttpResponse<T> response);
}
