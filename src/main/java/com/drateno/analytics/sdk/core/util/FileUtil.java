package com.drateno.analytics.sdk.core.util;

import java.io.File;

public class FileUtil {

    /**
     * The total size of the files under folder, recursively, in whole megabytes; 0 for a missing
     * folder.
     */
    public static long getFolderSize(File folder) {
        // Integer division rounds down: 1,572,864 bytes (1.5 MB) gives 1, anything under 1 MB
        // gives 0.
        return sizeInBytes(folder) / (1024 * 1024);
    }

    private static long sizeInBytes(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // null for a missing or unreadable folder, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeInBytes(child);
            }
        }
        return total;
    }
}
