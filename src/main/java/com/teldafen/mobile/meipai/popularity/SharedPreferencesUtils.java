/*
 * Wraps the app context's SharedPreferences so callers give only a table name (one file per name),
 * a key and a value. Every call opens the file by name again, and writes use apply, so they are
 * queued rather than finished before returning.
 */
package com.teldafen.mobile.meipai.popularity;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

/**
 * Small preference store for the popularity call widget: one SharedPreferences file per table
 * name, in the app context.
 */
public class SharedPreferencesUtils {

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private static SharedPreferences getPreferences(String table) {
        return BasicConfig.getInstance().getAppContext().getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferences(String table, String key, boolean value) {
        getPreferences(table).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferences(String table, String key, String value) {
        getPreferences(table).edit().putString(key, value).apply();
    }

    /**
     * A missing key gives defValue.
     */
    public static boolean getSharedPreferencesBoolean(String table, String key, boolean defValue) {
        return getPreferences(table).getBoolean(key, defValue);
    }

    public static String getSharedPreferencesValue(String table, String key, String defValue) {
        return getPreferences(table).getString(key, defValue);
    }
}
