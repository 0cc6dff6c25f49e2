package com.minofen.appbasemodule.utils;

/**
 * Text helpers of the base module.
 */
public class StringUtils {

    /** Splits a comma-separated list into its trimmed items. */
    public static String[] toStringArray(String text) {
        // split drops trailing empty items: "a, b,," gives ["a", "b"].
        String[] items = text.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }
}
