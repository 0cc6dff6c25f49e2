/*
 * Wraps the text in a SpannableString and adds a foreground colour span over each case-insensitive
 * match of the keyword; null text gives an empty spannable, and a null or empty keyword leaves it
 * uncoloured.
 */
package com.galravel.insurance.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Colours each occurrence of a keyword in a text (ignoring case).
 */
public class HighLightKeyWordUtil {

    public static SpannableString getHighLightKeyWord(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKeyword);
        while (start >= 0) {
            int end = start + lowerKeyword.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at the end of the last match, so matches never overlap: the
            // keyword "aa" in "aaa" is coloured once, over 0 to 2.
            start = lowerText.indexOf(lowerKeyword, end);
        }
        return spannable;
    }
}
