package com.drateno.http.rest;

import com.drateno.http.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to be run by NetworkManager: url, method, headers and an optional body.
 */
public class HttpRequest {

    private final String url;
    private final HttpMethod method;
    /**
     * Insertion order is kept, so headers go out in the order added. Adding the same name again
     * replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private InputStream body;
    private String contentType;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Uses String.getBytes() (default charset), the same bytes the callers sign and measure.
     */
    public void setBody(String body) {
        // The content type is left unchanged, so a String body sends no Content-Type of its own
        // unless one is added as a header.
        this.body = new ByteArrayInputStream(body.getBytes());
    }

    public void setBody(InputStream body, String contentType) {
        // The stream is read once when the request runs, and only for POST.
        this.body = body;
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Null when no body was set.
     */
    public InputStream getBody() {
        return body;
    }

    /**
     * Null unless given with an InputStream body.
     */
    public String getContentType() {
        return contentType;
    }
}
