package com.drateno.http.rest;

/**
 * A reply: status -1 and body null when no answer came.
 */
public class HttpResponse<T> {

    /**
     * Statuses outside 200..299 still carry the error-stream text when the server sent one.
     */
    private final int status;
    private final T body;

    public HttpResponse(int status, T body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public T getBody() {
        return body;
    }
}
