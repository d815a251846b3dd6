/* Stand-in for the host's bus event args: the chat input opened/closed event. */
package com.yy.mobile.plugin.main.events;

public class IChatEmotionClient_onChatInputSwitch_EventArgs {
    private final boolean chatInputSwitch;

    public IChatEmotionClient_onChatInputSwitch_EventArgs(boolean chatInputSwitch) {
        this.chatInputSwitch = chatInputSwitch;
    }

    public boolean getChatInputSwitch() {
        return chatInputSwitch;
    }
}
