/* Stand-in for the host's environment singleton (Product unless the host sets otherwise). */
package com.yymobile.core;

public class Env extends BaseEnv {
    private static final Env INSTANCE = new Env();

    public static Env instance() {
        return INSTANCE;
    }
}
