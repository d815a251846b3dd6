/* Stand-in for the host's bus event args: the chat emotion panel dismissed event. */
package com.yy.mobile.plugin.main.events;

public class IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs {
    public IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs() {
    }
}
