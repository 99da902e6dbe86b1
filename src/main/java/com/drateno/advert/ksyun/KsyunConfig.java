/*
 * Holds a Ksyun app ID, key and placement ID as mutable static strings, empty by default.
 */
package com.drateno.advert.ksyun;

public class KsyunConfig {

    public static String appId = "";

    public static String appKey = "";

    public static String placementId = "";
}
