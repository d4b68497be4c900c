/*
 * Stand-in for the virtual-machine engine's key encoder (com.app.lib, the app's own engine, not rebuilt
 * here): turns a readable storage key into a fixed-length one, the hex MD5 of its UTF-8 bytes, so the
 * same key always gives the same stored name.
 */
package com.app.lib.util.text;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyEncoder {
    public static String encode(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
