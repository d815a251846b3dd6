/* Stand-in for the host's public-chat parser: turns a message into its displayed form (sets its spannable). */
package com.yy.mobile.ui.publicchat.model.parser;

import com.yymobile.core.channel.ChannelMessage;

public class PublicChatParser {
    /** Prepares the message for display; the host's plain parser shows the text as it is. */
    public void parse(ChannelMessage message) {
        if (message != null && message.spannable == null) {
            message.spannable = message.text;
        }
    }
}
