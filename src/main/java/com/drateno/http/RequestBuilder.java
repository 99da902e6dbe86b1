package com.drateno.http;

import com.drateno.http.rest.HttpRequest;

public class RequestBuilder {

    /**
     * A request whose reply is read as text.
     */
    public static HttpRequest createStringRequest(String url, HttpMethod method) {
        // No headers or body are set; callers add them to the returned request.
        return new HttpRequest(url, method);
    }
}
