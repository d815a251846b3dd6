/* Stand-in for the host's BaseNetDataUtil: the shared Gson used to read HTTP replies. */
package com.yymobile.core.live.basedata;

import com.google.gson.Gson;

public class BaseNetDataUtil {
    private static final Gson GSON = new Gson();

    public static Gson getMGson() {
        return GSON;
    }
}
