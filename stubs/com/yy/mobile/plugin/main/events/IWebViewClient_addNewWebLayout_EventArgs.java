/* Stand-in for the host's bus event args: the request to add a web layout (dp). */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_addNewWebLayout_EventArgs {
}
