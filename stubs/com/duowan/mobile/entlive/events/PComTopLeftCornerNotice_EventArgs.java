/* Stand-in for the host's event: a top-left corner activity notice from the revenue protocol. */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;

public class PComTopLeftCornerNotice_EventArgs {
    private final String channelInfo;
    private final Uint32 isActOpen;
    private final String combinateActUrl;
    private final Map<String, Uint32> intInfo;
    private final Map<String, String> urlMap;
    private final Map<String, String> data;

    public PComTopLeftCornerNotice_EventArgs(String channelInfo, Uint32 isActOpen, String combinateActUrl,
                                             Map<String, Uint32> intInfo, Map<String, String> urlMap, Map<String, String> data) {
        this.channelInfo = channelInfo;
        this.isActOpen = isActOpen;
        this.combinateActUrl = combinateActUrl;
        this.intInfo = intInfo;
        this.urlMap = urlMap;
        this.data = data;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public Uint32 getIsActOpen() {
        return isActOpen;
    }

    public String getCombinateActUrl() {
        return combinateActUrl;
    }

    public Map<String, Uint32> getIntInfo() {
        return intInfo;
    }

    public Map<String, String> getUrlMap() {
        return urlMap;
    }

    public Map<String, String> getData() {
        return data;
    }
}
