/* Stand-in for the host's Darts lookup: the implementation registered for an interface in the core registry (CoreFactory), if any. */
package com.yy.android.sniper.api.darts;

import com.yy.android.sniper.api.utils.CompatOptional;
import com.yymobile.core.CoreFactory;

public class DartsApi {
    public static <T> CompatOptional<T> getDarts(Class<T> iface) {
        return CompatOptional.ofNullable(CoreFactory.hasCore(iface) ? CoreFactory.getCore(iface) : null);
    }
}
