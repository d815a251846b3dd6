/* Stand-in for the host's bus event args: the request to add a web layout (px). */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_addNewWebLayoutPX_EventArgs {
}
