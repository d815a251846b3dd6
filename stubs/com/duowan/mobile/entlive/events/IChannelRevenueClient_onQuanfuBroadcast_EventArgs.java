/* Stand-in for the host's event: a channel-wide revenue activity broadcast (url, json, extras). */
package com.duowan.mobile.entlive.events;

import java.util.Map;

public class IChannelRevenueClient_onQuanfuBroadcast_EventArgs {
    private final String url;
    private final String json;
    private final Map<String, String> extendInfo;

    public IChannelRevenueClient_onQuanfuBroadcast_EventArgs(String url, String json, Map<String, String> extendInfo) {
        this.url = url;
        this.json = json;
        this.extendInfo = extendInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getJson() {
        return json;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
