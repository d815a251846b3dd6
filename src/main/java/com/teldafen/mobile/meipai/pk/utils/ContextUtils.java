package com.teldafen.mobile.meipai.pk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Checks whether a context can still be used for UI work.
 */
public class ContextUtils {

    /**
     * False for null, and for an activity that is finishing or already destroyed; true otherwise.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
