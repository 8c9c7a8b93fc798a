/*
 * Returns the current epoch time in milliseconds as a decimal string.
 */
package com.lanrato.riversdk.common.utils;

public class CommonUtils {

    public static String getSystemTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
