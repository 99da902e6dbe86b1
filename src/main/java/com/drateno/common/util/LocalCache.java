package com.drateno.common.util;

import android.content.Context;

import com.drateno.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * String entries kept as files under the cache folder "Yodo1Cache", one file per key.
 */
public class LocalCache {

    private final File dir;

    private LocalCache(File dir) {
        this.dir = dir;
    }

    public static LocalCache get(Context context) {
        return new LocalCache(new File(context.getCacheDir(), "Yodo1Cache"));
    }

    /**
     * The stored value, null when absent or unreadable.
     */
    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.error("Cannot read cache " + key + ": " + e);
            return null;
        }
    }

    public void putString(String key, String value) {
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(dir, key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error("Cannot write cache " + key + ": " + e);
        }
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }

    /**
     * Deletes every entry.
     */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
