/* Stand-in for the host's device-id helper: the phone's IMEI from TelephonyManager ("" when unavailable); the MAC is not read, so it is empty. */
package com.yy.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        return "";
    }
}
