/* Stand-in for the host's device-id helper: hardware ids are not read, so they are empty. */
package com.yy.mobile.util;

import android.content.Context;

public class TelephonyUtils {

    public static String getImei(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }
}
