/* Stand-in for the host's union setting actions (the plug-in calls none of them). */
package com.yy.mobile.baseapi;

public interface Union2YYSettingAction {
}
