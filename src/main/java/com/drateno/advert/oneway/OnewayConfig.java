/*
 * Shared publish ID, written by OnewayAdapter.initSdk and empty until then.
 */
package com.drateno.advert.oneway;

public class OnewayConfig {

    public static String publishId = "";
}
