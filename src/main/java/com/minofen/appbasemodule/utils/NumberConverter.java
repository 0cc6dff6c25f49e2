package com.minofen.appbasemodule.utils;

/**
 * Parses numbers from text; text that is not a number gives 0.
 */
public class NumberConverter {

    public static int toInteger(String value) {
        // Null, blank, out-of-range and non-numeric text all give 0, so a 0 result can't tell bad
        // input from a real zero.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
