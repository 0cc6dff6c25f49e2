/*
 * Static helpers that hold no state besides constants: empty checks, dp-to-pixel conversion,
 * manifest meta-data lookup, an API-level check, and checks of identity, e-mail and mobile
 * numbers. The identity-number getters do no checking of their own and expect input already
 * accepted by isIdentityCardValid; text that is too short throws.
 */
package com.minofen.appbasemodule.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text, identity-card, phone and display helpers of the base module.
 */
public class Utils {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance suits one thread at a time.
     */
    public static final DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

    /**
     * Each of the first 17 digits is multiplied by the weight at its index; the sum mod 11 indexes
     * ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data or the key's value is not a string.
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Runtime permissions exist from Android M on. */
    public static boolean needSelfControlPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** An 18-character resident identity number: 17 digits, a valid birth date and the check code. */
    public static boolean isIdentityCardValid(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        String birth = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            if (format.parse(birth).getTime() > System.currentTimeMillis()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the 18th character must be X;
        // toUpperCase also accepts x.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /** "1" for a man, "0" for a woman (the 17th digit's parity). */
    public static String getGenderByIdCard(String idCard) {
        return (idCard.charAt(16) - '0') % 2 == 1 ? "1" : "0";
    }

    /** The birth date of an identity number as yyyy-MM-dd. */
    public static String getBirthdayByIdCard(String idCard) {
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    public static boolean isVaildEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles);
    }

    /** Masks the middle four digits of a phone number: 13812345678 becomes 138****5678. */
    public static String settingphone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7, so longer input keeps its
        // extra tail.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
