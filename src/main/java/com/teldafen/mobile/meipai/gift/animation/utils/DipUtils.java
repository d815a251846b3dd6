package com.teldafen.mobile.meipai.gift.animation.utils;

import android.util.DisplayMetrics;

import com.yy.mobile.config.BasicConfig;

public class DipUtils {
    /*
     * Converts a dip value to pixels, rounded to nearest.
     */
    public static int dip2px(float dipValue) {
    	DisplayMetrics dm = BasicConfig.getInstance().getAppContext().getResources().getDisplayMetrics();
        // Example: 10 dip at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dipValue * dm.density + 0.5f);
    }
}
