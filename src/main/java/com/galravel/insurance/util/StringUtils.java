/*
 * Static string helpers for form validation, text length counting, comma and semicolon URL lists,
 * code-point substrings and mapping order state codes to labels. checkPassWord and
 * isVerificationCodeNO build on isNumeric, while the other helpers stand alone.
 */
package com.galravel.insurance.util;

import android.text.TextUtils;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * A non-empty string must be six to twelve characters matched by \d, so "12345" fails with
     * five digits and "1234567" passes.
     */
    public static boolean isNumeric(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                Pattern pattern = Pattern.compile("^\\d{6,12}$");
                Matcher isNum = pattern.matcher(str);
                if (!isNum.matches()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns an empty string when the password passes, otherwise a localised rule message. The
     * checks run in order: digit format, at least four distinct digits, then no run of four
     * consecutive digits in either direction. For example, "135791" passes, while "112233" has
     * only three distinct digits and fails the second check.
     */
    public static String checkPassWord(String pwd) {
        if (!StringUtils.isNumeric(pwd)) {
            return ResourceUtils.getString(R.string.PwdLengthRule);
        }
        Set<Integer> set = new HashSet<>();
        String[] arr = new String[]{"1234", "2345", "3456", "4567", "5678", "6789"};
        for (int i = 0; i < pwd.length(); i++) {
            // Every character is a digit once the format check has passed, so parseInt succeeds
            // for each one.
            int num = Integer.parseInt("" + pwd.charAt(i));
            set.add(num);
        }
        if (set.size() < 4) {
            return ResourceUtils.getString(R.string.PwdNumRule);
        }
        for (int j = 0; j < arr.length; j++) {
            StringBuilder sb = new StringBuilder(arr[j]);
            // Reversing each run also rejects descending sequences, e.g. "1234" also blocks
            // "4321".
            if (pwd.contains(arr[j]) || pwd.contains(sb.reverse().toString())) {
                return ResourceUtils.getString(R.string.PwdRule);
            }
        }
        return "";
    }


    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Only the length of 11 and a leading '1' are checked; the remaining characters are not
        // required to be digits.
        if (TextUtils.isEmpty(mobiles) || mobiles.length() != 11) {
            return false;
        }
        return mobiles.charAt(0) == '1';
    }

    /**
     * 验证验证码格式
     */
    public static boolean isVerificationCodeNO(String code) {
        // Length 6 combined with isNumeric's six-to-twelve range means exactly six digits.
        return !TextUtils.isEmpty(code) && code.length() == 6 && StringUtils.isNumeric(code);
    }

    /**
     * 按分隔符拆分字符串
     *
     * @param source
     * @param symbol    :delimiterVariable.
     * @return
     */
    public static final String[] toStringArray(String source, String symbol) {
        // split treats symbol as a regular expression, so characters such as '.' or '|' need
        // escaping, and trailing empty pieces are dropped.
        if ((source == null) || (symbol == null)) {
            return null;
        }
        return source.split(symbol);
    }

    /**
     * 获取输入框输入字数
     * 代理对字符（如表情）按一个字计算
     */
    public static int getTextLength(String source) {
        // For a char, the values outside the accepted ranges are surrogate halves. Half of their
        // count is subtracted, so an emoji stored as two chars counts as one; e.g. "a" plus one
        // emoji has length 3 and returns 2.
        int len = source.length();
        int unicodeLen = 0;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isNotEmojiCharacter(codePoint)) {
                continue;
            } else {
                unicodeLen++;
            }
        }
        return source.length() - unicodeLen / 2;
    }

    // 返回 true 表示该字符不属于代理对
    private static boolean isNotEmojiCharacter(char codePoint) {
        return (codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));

    }

    /**
     * Counts above 99 collapse to a fixed label: 100 gives "99+" and 99 gives "99".
     */
    public static String formatMsgNum(int count) {
        if (count > 99) {
            return "99+";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * start and end are code-point indexes converted to char offsets, so surrogate pairs are not
     * split; an out-of-range index or a null source gives "".
     */
    public static String substring(String source, int start, int end) {
        String result = "";
        try {
            result = source.substring(source.offsetByCodePoints(0, start), source.offsetByCodePoints(0, end));
        } catch (Exception e) {

        }
        return result;
    }
    /**
     * Returns the first URL containing "3x", or "" when none does.
     */
    public static String get3xIconUrl(List<String> imgUrlList) {
        for (String imgUrl:imgUrlList) {
            if (imgUrl.contains("3x")) {
                return imgUrl;
            }
        }
        return "";
    }
    /**
     * The input is a semicolon-separated list. A single entry, or a list with no "3x" entry,
     * returns the whole input unchanged.
     */
    public static String get3xIconUrl(String imgUrl) {
        if (Utils.isEmpty(imgUrl)){
            return "";
        }
        String[] urls = imgUrl.split(";");
        if (urls.length > 1) {
            for (String url:urls) {
                if (url.contains("3x")) {
                    return url;
                }
            }
        }
        return imgUrl;
    }

    public static boolean isUrlPrefix(String url) {
        if (Utils.isEmpty(url)){
            return false;
        }
       return url.startsWith("http");
    }
    /**
     * Joins with commas and no trailing comma; an empty list gives "".
     */
    public static String joinStringByComma(List<String> stringList) {
        StringBuilder imgUrls = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            if (i == stringList.size() - 1){
                imgUrls.append(stringList.get(i));
            }else {
                imgUrls.append(stringList.get(i));
                imgUrls.append(",");
            }
        }
        return imgUrls.toString();
    }
    /**
     * Null or empty input gives an empty list, and split drops trailing empty pieces, so "a,b,"
     * gives [a, b].
     */
    public static List<String> splitStringByComma(String imgStr) {
        List<String> imageInfos = new ArrayList<>();
        try {
            if (!Utils.isEmpty(imgStr)) {
                String[] imgs = imgStr.split(",");
                for (String img:imgs) {
                    imageInfos.add(img);
                }
                return imageInfos;
            }
        } catch (Exception e) {

        }
       return imageInfos;
    }

    /**
     * Maps order state codes to Chinese status labels and returns unknown codes unchanged; a null
     * argument makes the string switch throw NullPointerException.
     */
    public static String formatInsureState(String orderMainState) {
        switch (orderMainState) {
            case "0":
                return "待支付";
            case "1":
                return "待承保";
            case "2":
                return "已承保";
            case "3":
                return "未承保";
            case "4":
                return "已退保";
            case "5":
                return "待签收";
            case "6":
                return "待核保";
            case "7":
                return "生效中";
            case "8":
                return "已付款，处理中";
            case "9":
                return "订单失效";
            case "10":
                return "已支付";
            case "11":
                return "支付处理中";
            case "-1":
                return "支付失败";

            case "-2":
                return "核保失败";

            case "-3":
                return "承保失败";

            case "-4":
                return "其他状态";

            case "-9":
                return "承保中";

        }
        return orderMainState;
    }
}
