/* Stand-in for the host's bus event args: the chat plug-in panel switch event. */
package com.yy.mobile.plugin.main.events;

public class IChatEmotionClient_onChatPluginSwitch_EventArgs {
    private final boolean chatPluginSwitch;

    public IChatEmotionClient_onChatPluginSwitch_EventArgs(boolean chatPluginSwitch) {
        this.chatPluginSwitch = chatPluginSwitch;
    }

    public boolean getChatPluginSwitch() {
        return chatPluginSwitch;
    }
}
