/* Stand-in for the host's role lookup: a user's role in the current channel, as the host (or an example host) sets it. */
package com.yymobile.core.role;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoleMobuleUtil {
    /** Role of a user without one (ordinary member). */
    public static final int DEFAULT_ROLE = 25;
    private static final Map<Long, Integer> ROLES = new ConcurrentHashMap<>();

    public static int getUserRole(long uid) {
        Integer r = ROLES.get(uid);
        return r == null ? DEFAULT_ROLE : r;
    }

    /** Set by the host (or an example host / test). */
    public static void setUserRole(long uid, int role) {
        ROLES.put(uid, role);
    }
}
