/* Stand-in for the host's bus event args: the activity web site change event. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_setActWebSite_EventArgs {
}
