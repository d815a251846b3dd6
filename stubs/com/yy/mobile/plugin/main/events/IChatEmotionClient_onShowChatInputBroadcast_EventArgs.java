/* Stand-in for the host's bus event args: the request to open or close the chat input. */
package com.yy.mobile.plugin.main.events;

public class IChatEmotionClient_onShowChatInputBroadcast_EventArgs {
    private final boolean showChatInput;

    public IChatEmotionClient_onShowChatInputBroadcast_EventArgs(boolean showChatInput) {
        this.showChatInput = showChatInput;
    }

    public boolean getShowChatInput() {
        return showChatInput;
    }
}
