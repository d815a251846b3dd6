/* Stand-in for the host's dimension helper: dp to pixels. */
package com.yy.mobile.util;

import android.content.Context;
import android.content.res.Resources;

public class DimenConverter {

    public static int dip2px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
