/*
 * Hands the Tencent ad SDK's activity and download service class names to ComponentRegistry once
 * per process, through a lazily created shared instance with a private constructor.
 */
package com.drateno.advert.tencent;

import android.app.Activity;

import com.drateno.common.util.ComponentRegistry;

import java.util.Arrays;

/**
 * Checks the Tencent GDT SDK's components against the app's manifest.
 */
public class TencentAdapter {

    private static TencentAdapter instance;

    private TencentAdapter() {
    }

    public static TencentAdapter getInstance() {
        if (instance == null) {
            instance = new TencentAdapter();
        }
        return instance;
    }

    /**
     * 注册组件（只执行一次）
     */
    private boolean registered = false;

    /**
     * Later calls are ignored even when a different activity is passed, because the flag is kept
     * for the whole process.
     */
    public void registerComponents(Activity activity) {
        if (!registered) {
            ComponentRegistry.registerActivities(activity, Arrays.asList("com.qq.e.ads.ADActivity"));
            ComponentRegistry.registerServices(activity, Arrays.asList("com.qq.e.comm.DownloadService"));
            registered = true;
        }
    }
}
