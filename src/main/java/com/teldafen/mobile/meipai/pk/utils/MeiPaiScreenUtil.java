package com.teldafen.mobile.meipai.pk.utils;

import android.util.DisplayMetrics;

import com.yy.mobile.config.BasicConfig;

/**
 * Screen size checks for the PK views.
 */
public class MeiPaiScreenUtil {

    /**
     * True on small screens, whose longer side is under 640 dp (for example 854x480 at 1.5x);
     * the PK views then pick their smaller sizes.
     */
    public static boolean isLow640Screen() {
        DisplayMetrics dm = BasicConfig.getInstance().getAppContext().getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float density = dm.density > 0 ? dm.density : 1f;
        return longSide / density < 640f;
    }
}
