/* Stand-in for the host's activity check: an activity that is there and neither finishing nor destroyed. */
package com.yy.mobile.sdkwrapper.flowmanagement.base.util;

import android.app.Activity;

public class ActivityCheckUtils {

    public static boolean checkActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
