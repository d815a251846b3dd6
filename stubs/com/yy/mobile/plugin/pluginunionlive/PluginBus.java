/* Stand-in for the host's plug-in bus: the bus on which the plug-in posts requests to the host; here the host's default RxBus. */
package com.yy.mobile.plugin.pluginunionlive;

import com.yy.mobile.RxBus;

public final class PluginBus {

    public static final PluginBus INSTANCE = new PluginBus();

    private PluginBus() {
    }

    public static RxBus get() {
        return RxBus.getDefault();
    }
}
