/* Stand-in for the host's resolution helper: dp to pixels. */
package com.yy.mobile.util;

import android.content.Context;
import android.content.res.Resources;

public class ResolutionUtils {

    public static float convertDpToPixel(float dp, Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return dp * res.getDisplayMetrics().density;
    }
}
