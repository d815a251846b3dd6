/* Stand-in for the host's bus event args: the data-to-web event. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_notifyDataToWeb_EventArgs {
}
