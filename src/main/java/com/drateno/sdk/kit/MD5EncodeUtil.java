/*
 * Turns text into its MD5 hex digest.
 */
package com.drateno.sdk.kit;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5EncodeUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of src.
     */
    public static String MD5Encode(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zero digits that the BigInteger would drop, so the result is
            // always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
