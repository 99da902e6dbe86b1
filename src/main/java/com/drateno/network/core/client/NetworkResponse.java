package com.drateno.network.core.client;

/**
 * The text of a reply; "" when there is none.
 */
public class NetworkResponse {

    private final String body;

    public NetworkResponse(String body) {
        // A null body, as after a failed request, becomes "", so getBody never returns null.
        this.body = body == null ? "" : body;
    }

    public String getBody() {
        return body;
    }
}
