package com.drateno.common.util;

import android.content.Context;

import com.drateno.utils.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads properties files shipped as Java resources of the SDK.
 */
public class PropertiesReader {

    private static final PropertiesReader instance = new PropertiesReader();

    private PropertiesReader() {
    }

    public static PropertiesReader getInstance() {
        return instance;
    }

    /**
     * The value of key in the resource file, "" when the file or key is missing.
     */
    public String getProperty(Context ctx, String file, String key) {
        // Found through the class loader, so file is a classpath path with no leading slash.
        InputStream in = ctx.getClassLoader().getResourceAsStream(file);
        if (in == null) {
            return "";
        }
        Properties properties = new Properties();
        try {
            properties.load(in);
        } catch (IOException e) {
            Logger.error("Cannot read " + file + ": " + e);
            // The finally block still closes the stream before "" is returned.
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // The file is read again on every call; nothing is cached.
        return properties.getProperty(key, "");
    }
}
