package com.obratix.uo.demo.xm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the demo's orders.
 */
public class MD5 {

    /**
     * The lowercase hex MD5 of the source with the key appended.
     */
    public static String sign(String source, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((source + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
