/* Stand-in for the host's bus event args: a public-chat text line received in the current channel. */
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_updateCurrentChannelMessage_EventArgs {

    /** The received text line as the channel SDK hands it over. */
    public static class SessOnText {
        public long uid;
        public long topSid;
        public long subSid;
        public String nickname = "";
        public String text = "";

        public SessOnText() {
        }

        public SessOnText(long uid, long topSid, long subSid, String nickname, String text) {
            this.uid = uid;
            this.topSid = topSid;
            this.subSid = subSid;
            this.nickname = nickname;
            this.text = text;
        }
    }

    private final SessOnText etSessOnText;

    public IChannelLinkClient_updateCurrentChannelMessage_EventArgs(SessOnText etSessOnText) {
        this.etSessOnText = etSessOnText;
    }

    public SessOnText getEtSessOnText() {
        return etSessOnText;
    }
}
