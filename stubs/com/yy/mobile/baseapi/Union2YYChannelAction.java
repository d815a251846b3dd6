/* Stand-in for the host's union channel actions (the plug-in calls none of them). */
package com.yy.mobile.baseapi;

public interface Union2YYChannelAction {
}
