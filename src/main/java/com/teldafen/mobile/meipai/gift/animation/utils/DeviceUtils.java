package com.teldafen.mobile.meipai.gift.animation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.yy.mobile.config.BasicConfig;

/**
 * Screen size, dip conversion and device checks, read from the application context held by
 * BasicConfig unless a context is given.
 */
public class DeviceUtils {

    /**
     * OpenGL ES 3.0, which the anchor's AR camera effects render with.
     */
    private static final int AR_MIN_GL_ES_VERSION = 0x30000;

    private static DisplayMetrics getDisplayMetrics() {
        return BasicConfig.getInstance().getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * Rounded to the nearest pixel, as DipUtils.dip2px.
     */
    public static int dip2px(float dipValue) {
        return (int) (dipValue * getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        return (int) (dip2fpx(context, dipValue) + 0.5f);
    }

    public static float dip2fpx(Context context, float dipValue) {
        return dipValue * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * True when the device can render the anchor's AR camera effects: Android 5.0 or later with
     * OpenGL ES 3.0.
     */
    public static boolean canUseLiveARMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        ActivityManager manager = (ActivityManager) BasicConfig.getInstance().getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= AR_MIN_GL_ES_VERSION;
    }
}
