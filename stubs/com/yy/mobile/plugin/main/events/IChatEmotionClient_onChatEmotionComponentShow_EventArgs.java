/* Stand-in for the host's bus event args: the chat emotion panel shown event. */
package com.yy.mobile.plugin.main.events;

public class IChatEmotionClient_onChatEmotionComponentShow_EventArgs {
    public IChatEmotionClient_onChatEmotionComponentShow_EventArgs() {
    }
}
