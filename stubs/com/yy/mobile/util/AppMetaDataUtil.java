/* Stand-in for the host's manifest meta-data helper: the distribution channel id (empty here). */
package com.yy.mobile.util;

import android.content.Context;

public class AppMetaDataUtil {

    public static String getChannelID(Context context) {
        return "";
    }
}
