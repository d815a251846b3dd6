/* Stand-in for the host's bus event args: the plug-in center view shown/hidden event. */
package com.yy.mobile.plugin.main.events;

public class IPluginCenterClient_pluginCenterViewShow_EventArgs {
}
