/* Stand-in for the host's named-preferences helper: values in SharedPreferences files of the app context. */
package com.yy.mobile.pref2;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    private static SharedPreferences table(String name) {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null) {
            throw new IllegalStateException("BasicConfig has no app context: set it before using preferences");
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferences(String name, String key, boolean value) {
        table(name).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferences(String name, String key, String value) {
        table(name).edit().putString(key, value).apply();
    }

    public static boolean getSharedPreferencesBoolean(String name, String key, boolean defaultValue) {
        return table(name).getBoolean(key, defaultValue);
    }

    public static String getSharedPreferencesValue(String name, String key, String defaultValue) {
        return table(name).getString(key, defaultValue);
    }
}
