package com.drateno.advert.uniplay;

/**
 * Uniplay credentials; both default to empty strings.
 */
public class UniplayConfig {

    public static String appId = "";

    public static String appKey = "";
}
