/* Stand-in for the host's drawable cache: a drawable resource from the app context. */
package com.yy.mobile.memoryrecycle.drawablerecycle;

import android.graphics.drawable.Drawable;

import com.yy.mobile.config.BasicConfig;

public class DrawableUtil {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        return BasicConfig.getInstance().getAppContext().getResources().getDrawable(resId);
    }
}
