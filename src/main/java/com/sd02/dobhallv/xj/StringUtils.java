/*
 * Turns raw strings and numbers into display text. The parsers return 0 on bad input instead of
 * throwing, the formatters produce two decimal places, and getMatchTime converts seconds to a
 * clock string. The int overload of getRoundTwo rescales its value and passes it to the double
 * overload. The String overload of getMatchTime goes through formatStringToLong, so null or
 * unparseable text ends up as "00:00".
 */
package com.sd02.dobhallv.xj;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtils {

    /** 1.856 -> "1.86" */
    public static String getRoundTwo(double value) {
        // DecimalFormat rounds half-even by default and uses the default locale's symbols, so the
        // decimal separator can be a comma.
        return new DecimalFormat("0.00").format(value);
    }

    /** PM odds are scaled by 100000: 185000 -> "1.85" */
    public static String getRoundTwo(int value) {
        // The division is exact to five places before formatting, so 85000 gives 0.85000 and then
        // "0.85". A negative input such as -15000 gives "-0.15".
        return getRoundTwo(new BigDecimal(value).divide(new BigDecimal(100000), 5, RoundingMode.HALF_UP).doubleValue());
    }

    public static double formatStringToDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int formatStringToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            try {
                // The fallback parses the text as a double and truncates toward zero, so "2.9"
                // gives 2 and "-2.9" gives -2. A value out of int range saturates, so "1e10" gives
                // 2147483647.
                return (int) Double.parseDouble(value);
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    public static long formatStringToLong(String value) {
        try {
            // There is no decimal fallback here, so "12.5" yields 0.
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatTwoPointMoney(double money) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1. DOWN truncates toward
        // zero: 1.239 gives "1.23" and -1.239 gives "-1.23".
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** seconds -> "mm:ss" */
    public static String getMatchTime(String seconds) {
        return getMatchTime(formatStringToLong(seconds));
    }

    public static String getMatchTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isNotEmpty(String value) {
        // Both null and "" count as empty.
        return !TextUtils.isEmpty(value);
    }
}
