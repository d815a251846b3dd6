/* Stand-in for the host's per-account preferences: one SharedPreferences file per user id. */
package com.yy.mobile.util.pref;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountPref extends YSharedPref {

    private static final Map<Long, AccountPref> INSTANCES = new ConcurrentHashMap<>();

    private AccountPref(long uid) {
        super("AccountPref_" + uid);
    }

    /** The preferences of this user id (0 for the logged-out user); the same object each time. */
    public static AccountPref instance(long uid) {
        AccountPref pref = INSTANCES.get(uid);
        if (pref == null) {
            pref = new AccountPref(uid);
            AccountPref earlier = INSTANCES.putIfAbsent(uid, pref);
            if (earlier != null) {
                pref = earlier;
            }
        }
        return pref;
    }
}
