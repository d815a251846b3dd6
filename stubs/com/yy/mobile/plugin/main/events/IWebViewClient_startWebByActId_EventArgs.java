/* Stand-in for the host's bus event args: the request to open an activity web page in the channel. */
package com.yy.mobile.plugin.main.events;

public class IWebViewClient_startWebByActId_EventArgs {
    private final String url;
    private final String json;
    private final String actName;
    private final boolean fullScreen;
    private final boolean transparent;
    private final long priority;
    private final String actFrom;
    private boolean unionH5;

    public IWebViewClient_startWebByActId_EventArgs(String url, String json, String actName, boolean fullScreen,
                                                    boolean transparent, long priority, String actFrom) {
        this.url = url;
        this.json = json;
        this.actName = actName;
        this.fullScreen = fullScreen;
        this.transparent = transparent;
        this.priority = priority;
        this.actFrom = actFrom;
    }

    public String getUrl() {
        return url;
    }

    public String getJson() {
        return json;
    }

    public String getActName() {
        return actName;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }

    public boolean getTransparent() {
        return transparent;
    }

    public long getPriority() {
        return priority;
    }

    public String getActFrom() {
        return actFrom;
    }

    public boolean getUnionH5() {
        return unionH5;
    }

    public void setUnionH5(boolean unionH5) {
        this.unionH5 = unionH5;
    }
}
