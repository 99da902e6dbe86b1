package com.drateno.advert.sdk.gdt;

/**
 * GDT splash ids; both default to empty strings.
 */
public class GDTConfig {

    /**
     * Empty until assigned; static and mutable, so shared by the whole process.
     */
    public static String APP_ID = "";

    public static String SPLASH_APP_ID = "";
}
