/* Stand-in for the host's event: the server's feedback on a public chat message just sent (e.g. refused, with a reason code). */
package com.duowan.mobile.entlive.events;

public class IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs {

    /** The feedback record. */
    public static class Feedback {
        public int reason;

        public Feedback(int reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "Feedback{reason=" + reason + "}";
        }
    }

    private final Feedback et;

    public IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(Feedback et) {
        this.et = et;
    }

    public Feedback getEt() {
        return et;
    }
}
