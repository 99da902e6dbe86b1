/*
 * Holds the ad aggregation SDK version string as one mutable static field.
 */
package com.drateno.advert.entity;

public class AdConfig {

    /**
     * 广告聚合版本号
     */
    public static String SDK_VERSION = "1.0.4";

}
