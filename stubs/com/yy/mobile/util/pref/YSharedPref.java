/* Stand-in for the host's preference base: typed reads and writes over one SharedPreferences file. */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

/**
 * Backs CommonPref and AccountPref. The file lives in the app context that BasicConfig holds.
 */
public class YSharedPref {

    private final String name;

    protected YSharedPref(String name) {
        this.name = name;
    }

    protected SharedPreferences prefs() {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null) {
            throw new IllegalStateException("BasicConfig has no app context: set it before using preferences");
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs().getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
