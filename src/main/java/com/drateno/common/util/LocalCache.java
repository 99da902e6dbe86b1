package com.drateno.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * String entries kept as files under the cache folder "Yodo1Cache", one file per key.
 */
public class LocalCache {

    private final File dir;

    private LocalCache(File dir) {
        this.dir = dir;
    }

    public static LocalCache get(Context context) {
        // A new object per call; all share the folder and hold no state in memory.
        return new LocalCache(new File(context.getCacheDir(), "Yodo1Cache"));
    }

    /**
     * The stored value, null when absent or unreadable.
     */
    public String getString(String key) {
        // The key is used as a file name, so it must be valid as one.
        return FileUtils.readFile(new File(dir, key));
    }

    public void putString(String key, String value) {
        // The folder is created on each write because the system may clear the cache folder.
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
     * Drops from the JSON array kept under key the entries of sent, an earlier copy of it (none
     * when null): those added since stay. The entry goes when none are left.
     */
    public void removeSent(String key, String sent) {
        JSONArray left = new JSONArray();
        String current = getString(key);
        if (!TextUtils.isEmpty(current)) {
            try {
                JSONArray entries = new JSONArray(current);
                // Skips as many leading entries as sent holds: stored [a,b,c,d] with sent [a,b]
                // keeps [c,d]. If either text is not a JSON array, nothing is kept and the entry
                // is removed.
                for (int i = sent == null ? 0 : new JSONArray(sent).length(); i < entries.length(); i++) {
                    left.put(entries.get(i));
                }
            } catch (JSONException e) {
                Logger.error("Cache " + key + " is not a list: " + e);
            }
        }
        // An empty result deletes the file rather than storing "[]".
        if (left.length() > 0) {
            putString(key, left.toString());
        } else {
            remove(key);
        }
    }

    /**
     * Deletes every entry.
     */
    public void clear() {
        // Only entries directly in the folder are deleted; the folder stays.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
