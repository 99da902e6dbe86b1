package com.drateno.common.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The UTF-8 text of the named file at the external storage root, "" when absent or
     * unreadable.
     */
    public static String readFile(String name) {
        // Relative to the external storage root; an absent or unreadable file gives "".
        String text = readFile(new File(Environment.getExternalStorageDirectory(), name));
        return text == null ? "" : text;
    }

    /**
     * The UTF-8 text of the file, null when absent or unreadable.
     */
    static String readFile(File file) {
        // Directories and missing paths give null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try {
            // A file gone before opening throws FileNotFoundException, an IOException, so it also
            // gives null; readBytes closes the stream.
            return new String(readBytes(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4 KB at a time until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
