package com.za.util;

/**
 * Text helpers of the statistics module.
 */
public class StringUtil {

    public static boolean isNull(String text) {
        // Null and empty text count as empty; whitespace does not.
        return text == null || text.length() == 0;
    }
}
