/* Stand-in for the host's bus event args: the start-activity event. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_startAct_EventArgs {
}
