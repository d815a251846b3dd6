/* Stand-in for the host's bus event args: the competition revenue activity update event. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_updateCompetRevenueAct_EventArgs {
}
