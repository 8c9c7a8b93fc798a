/*
 * Treats null, empty and whitespace-only strings as empty; for example, "  " counts as empty.
 */
package com.lanrato.riversdk.common.utils;

public class StringVerifyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
