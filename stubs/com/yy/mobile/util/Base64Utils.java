/* Stand-in for the host's Base64 helper: hands on to android.util.Base64. */
package com.yy.mobile.util;

import android.util.Base64;

public class Base64Utils {

    public static final int NO_WRAP = Base64.NO_WRAP;

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
