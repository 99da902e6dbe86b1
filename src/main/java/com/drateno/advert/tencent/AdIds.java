package com.drateno.advert.tencent;

/**
 * GDT banner ids; both default to empty strings.
 */
public class AdIds {

    /**
     * Empty until assigned; static and mutable, so shared by the whole process.
     */
    public static String appId = "";

    public static String bannerId = "";
}
