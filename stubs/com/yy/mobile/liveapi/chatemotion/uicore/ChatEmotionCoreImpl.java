/* Stand-in for the host's chat input core: keeps the input box draft and state, and records each chat message handed to it for sending (getSentMessages; there is no channel server). */
package com.yy.mobile.liveapi.chatemotion.uicore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatEmotionCoreImpl implements IChatEmotionCore {
    private final List<ChatMsgInfo> sent = Collections.synchronizedList(new ArrayList<ChatMsgInfo>());
    private volatile String textFromInput = "";
    private volatile int msgSendState;
    private volatile boolean chatInputOpen;

    @Override
    public void sendMessage(ChatMsgInfo info) {
        sent.add(info);
    }

    /** The messages handed to sendMessage, oldest first. */
    public List<ChatMsgInfo> getSentMessages() {
        return new ArrayList<>(sent);
    }

    @Override
    public void setTextToInput(String text) {
        textFromInput = text == null ? "" : text;
    }

    @Override
    public String getTextFromInput() {
        return textFromInput;
    }

    @Override
    public int getMsgSendState() {
        return msgSendState;
    }

    public void setMsgSendState(int state) {
        msgSendState = state;
    }

    @Override
    public void setChatInputState(boolean open) {
        chatInputOpen = open;
    }

    public boolean isChatInputOpen() {
        return chatInputOpen;
    }
}
