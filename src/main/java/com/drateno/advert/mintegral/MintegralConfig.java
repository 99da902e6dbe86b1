/*
 * Holds a Mintegral app ID and key as mutable static strings, empty by default.
 */
package com.drateno.advert.mintegral;

public class MintegralConfig {

    public static String appId = "";

    public static String appKey = "";
}
