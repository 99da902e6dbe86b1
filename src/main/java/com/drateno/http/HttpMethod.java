package com.drateno.http;

/**
 * The HTTP methods the SDK sends.
 */
public enum HttpMethod {
    /**
     * NetworkManager sends the constant's name as the method and writes a body only for POST.
     */
    GET,
    POST
}
