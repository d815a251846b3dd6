/* Stand-in for the host's bus event args: the server reply for an activity web page. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_resWebToServer_EventArgs {
    private final String json;
    private final String actTag;

    public IWebViewClient_resWebToServer_EventArgs(String json, String actTag) {
        this.json = json;
        this.actTag = actTag;
    }

    public String getJson() {
        return json;
    }

    public String getActTag() {
        return actTag;
    }
}
