/* Stand-in for the host's bus event args: the request to close an activity web page. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_closeWebByactId_EventArgs {
    private final String actName;

    public IWebViewClient_closeWebByactId_EventArgs(String actName) {
        this.actName = actName;
    }

    public String getActName() {
        return actName;
    }
}
