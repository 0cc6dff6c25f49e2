package com.galravel.insurance.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.regex.Pattern;

/**
 * Pinyin of Chinese names (through pinyin4j) for the A-Z index and the customer search.
 */
public class PinyinUtil {
    private static final PinyinUtil INSTANCE = new PinyinUtil();
    /**
     * The trailing ".*" means only the first character decides the match.
     */
    private static final Pattern LETTER = Pattern.compile("^[A-Za-z].*");
    /**
     * The basic CJK Unified Ideographs range, U+4E00 to U+9FA5.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static PinyinUtil getInstance() {
        return INSTANCE;
    }

    private PinyinUtil() {
        // Output is lower case without tone marks, and ü is written as v (for example "lv").
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Lower-case pinyin of each Chinese character (its first reading), other characters kept as
     * they are: "张三a" gives "zhangsana". Null gives "".
     */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Returns null for characters that aren't Chinese. Characters with several
                // readings give all of them, and only the first is used.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (readings != null && readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Whether the text starts with a Latin letter.
     */
    public static boolean matchingLetter(String text) {
        return text != null && LETTER.matcher(text).matches();
    }

    /**
     * Whether the text holds a Chinese character.
     */
    public static boolean isChinaString(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
