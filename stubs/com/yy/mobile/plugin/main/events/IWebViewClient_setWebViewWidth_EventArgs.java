/* Stand-in for the host's bus event args: the activity web width change event. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_setWebViewWidth_EventArgs {
}
