/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, two per digest
 * byte; any failure, null input included, becomes an IllegalStateException.
 */
package com.lanrato.riversdk.common.encrypt;

import java.security.MessageDigest;

public class MD5Util {

    public static String getMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
