/* Stand-in for the host's bus event args: the request to run script in an activity web page. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_exeJs_EventArgs {
}
