/* Stand-in for the host's chat input core: sends public chat and holds the input box text. */
package com.yy.mobile.liveapi.chatemotion.uicore;

public interface IChatEmotionCore {

    /** One chat message on its way out. */
    class ChatMsgInfo {
        public String originMsg;
        public String msgToSend;
        public boolean shouldSend;
        public int msgLength;
        public String mIsDefaultChat;
    }

    void sendMessage(ChatMsgInfo info);

    void setTextToInput(String text);

    String getTextFromInput();

    int getMsgSendState();

    void setChatInputState(boolean open);
}
