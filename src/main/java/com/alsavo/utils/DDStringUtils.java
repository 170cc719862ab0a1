/*
 * Null-tolerant string helpers: null counts as empty, and nullStrToEmpty maps null to empty text.
 */
package com.alsavo.utils;

public class DDStringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }
}
