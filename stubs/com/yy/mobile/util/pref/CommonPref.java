/* Stand-in for the host's app-wide preferences: one SharedPreferences file for all users. */
package com.yy.mobile.util.pref;

public class CommonPref extends YSharedPref {

    private static final CommonPref INSTANCE = new CommonPref();

    private CommonPref() {
        super("CommonPref");
    }

    public static CommonPref instance() {
        return INSTANCE;
    }
}
