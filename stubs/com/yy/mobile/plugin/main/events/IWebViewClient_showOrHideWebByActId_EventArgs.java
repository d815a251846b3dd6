/* Stand-in for the host's bus event args: the show/hide activity web page event. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_showOrHideWebByActId_EventArgs {
}
