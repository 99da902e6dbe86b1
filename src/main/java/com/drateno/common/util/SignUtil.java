/*
 * Hashes a string to lowercase hexadecimal MD5 in one stateless static call.
 */
package com.drateno.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /**
     * Lowercase hex MD5 of s's UTF-8 bytes.
     */
    public static String sign(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // OR with 0x100 forces three hex digits, so substring(1) keeps two, leading zero
                // included: byte 0x0a gives "10a", then "0a".
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
