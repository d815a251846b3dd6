/* Stand-in for the host's protocol filter: whether a revenue protocol's data asks to be intercepted (default: not). */
package com.yymobile.core.channel;

import java.util.Map;

public class ProtocolFilterUtils {
    public static boolean isInterceptProtocolDefaultNoIntercept(Map<String, String> data) {
        return false;
    }
}
