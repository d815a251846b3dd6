/* Stand-in for the host's public-chat message queue: keeps the latest messages up to a capacity; takeAll drains them. */
package com.yy.mobile.ui.publicchat.model.queue;

import com.yymobile.core.channel.ChannelMessage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;

public class ChannelMessageQueue {

    private final int mCapacity;
    private final ArrayDeque<ChannelMessage> mQueue = new ArrayDeque<>();

    public ChannelMessageQueue(int capacity) {
        mCapacity = Math.max(1, capacity);
    }

    public int getCapacity() {
        return mCapacity;
    }

    /** Adds a message; the oldest one is dropped when full. */
    public synchronized void add(ChannelMessage message) {
        if (message == null) {
            return;
        }
        while (mQueue.size() >= mCapacity) {
            mQueue.pollFirst();
        }
        mQueue.addLast(message);
    }

    public synchronized int size() {
        return mQueue.size();
    }

    /** All messages held, oldest first; the queue is empty afterwards. */
    public synchronized Collection<ChannelMessage> takeAll() {
        Collection<ChannelMessage> all = new ArrayList<>(mQueue);
        mQueue.clear();
        return all;
    }
}
