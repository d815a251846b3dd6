/* Stand-in for the host's public chat line. */
package com.yymobile.core.channel;

public class ChannelMessage {
    public long uid;
    public long sid;
    public String nickname = "";
    public String text = "";
    public String pureText = "";
    public CharSequence spannable;

    public ChannelMessage() {
    }

    @Override
    public String toString() {
        return "ChannelMessage{uid=" + uid + ", sid=" + sid + ", nickname=" + nickname + ", text=" + text + "}";
    }
}
