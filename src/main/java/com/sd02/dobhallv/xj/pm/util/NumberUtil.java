/*
 * Turns a BigDecimal into Chinese numerals, working digit by digit over the decimal text of its
 * whole part.
 */
package com.sd02.dobhallv.xj.pm.util;

import java.math.BigDecimal;

public class NumberUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * Whole numbers below 10000 in Chinese numerals: 1 -> "一", 12 -> "十二", 105 -> "一百零五".
     */
    public static String bigDecimal2chineseNum(BigDecimal number) {
        // intValue drops any fraction, so 12.9 reads as 十二.
        int value = number.intValue();
        if (value == 0) {
            return DIGITS[0];
        }
        String text = String.valueOf(Math.abs(value));
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < text.length(); i++) {
            int d = text.charAt(i) - '0';
            int unit = text.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            // A run of zeros becomes one 零, written only before the next non-zero digit: 1010
            // gives 一千零一十, while 100 gives 一百.
            if (zero && sb.length() > 0) {
                sb.append(DIGITS[0]);
            }
            zero = false;
            // A leading 1 in the tens place is left out, so 12 gives 十二, but 112 keeps it as
            // 一百一十二.
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(unit < UNITS.length ? UNITS[unit] : "");
        }
        return (value < 0 ? "负" : "") + sb;
    }
}
