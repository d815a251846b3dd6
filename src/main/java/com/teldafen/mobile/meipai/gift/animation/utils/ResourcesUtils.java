/*
 * Static helpers that resolve resources through the application context held by BasicConfig, so
 * callers need no Context. Each call looks up Resources again.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.yy.mobile.config.BasicConfig;

/**
 * 获取系统资源工具类
 */
public class ResourcesUtils {

	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}

	public static Resources getResources() {
		return BasicConfig.getInstance().getAppContext().getResources();
	}

	public static DisplayMetrics getDisplayMetrics() {
		return getResources().getDisplayMetrics();
	}

	public static float getDimension(int id) {
		return getResources().getDimension(id);
	}
}
