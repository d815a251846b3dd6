/* Stand-in for the host's queue of parsed public-chat messages (ready to show). */
package com.yy.mobile.ui.publicchat.model.queue;

public class ResultMessageQueue extends ChannelMessageQueue {
    public ResultMessageQueue(int capacity) {
        super(capacity);
    }
}
