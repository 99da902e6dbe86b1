/*
 * Helpers for timestamps, compression and signing. getTimestamp gives wall-clock milliseconds,
 * gzip compresses UTF-8 text, and getAuthorization signs bytes with HMAC-SHA256, returned as
 * single-line Base64.
 */
package com.drateno.analytics.sdk.core.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Milliseconds since the epoch; AnalyticsManager divides a difference by 1000, so a start at
     * 10 000 and a pause at 75 500 gives 65 seconds.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * The gzip-compressed UTF-8 bytes of text.
     */
    public static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closing finishes the deflate stream and writes the gzip trailer; without it the
            // bytes would be incomplete.
            gzip.close();
        }
        // Read only after close, so the array holds the whole compressed stream.
        return out.toByteArray();
    }

    /**
     * Base64 (NO_WRAP) of the HMAC-SHA256 of body, keyed with secret's UTF-8 bytes.
     */
    public static String getAuthorization(String secret, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(body), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so callers need no throws clause for a missing algorithm or a
            // rejected key.
            throw new IllegalStateException(e);
        }
    }
}
