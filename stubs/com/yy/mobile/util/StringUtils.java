/* Stand-in for the host's string helpers: emptiness and number parsing that never throws. */
package com.yy.mobile.util;

public class StringUtils {

    /** True for null or "" (boxed, as the host gives it). */
    public static Boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The number in the text, 0 when it is not one. */
    public static int safeParseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number in the text, 0 when it is not one. */
    public static long safeParseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
