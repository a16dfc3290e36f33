package com.sd02.common.util;

import java.security.SecureRandom;

public class StringUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * len random hex digits.
     */
    public static String randomHexString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /**
     * s left-padded with '0' to len characters.
     */
    public static String supplyZero(String s, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    /**
     * The first character of a name, '*' for the rest: "张三丰" gives "张**".
     */
    public static String hidePartName(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * An account or card number with all but its last 4 characters masked: "6222021234" gives "******1234".
     */
    public static String hideCardId(String id) {
        if (id == null || id.isEmpty()) {
            return "";
        }
        if (id.length() <= 4) {
            return id;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - 4)).toString();
    }

    /**
     * Trailing zeros of a decimal dropped, and the dot with them: "10.50" gives "10.5", "10.0" gives "10".
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
