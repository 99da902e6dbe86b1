/*
 * A single-method callback that receives a reply already wrapped as a NetworkResponse.
 */
package com.drateno.network.core.client;

public interface ResponseListener {

    void onResponse(NetworkResponse response);
}
