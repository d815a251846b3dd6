/* Stand-in for the host's statistics of the chat guide phrases (statistics are not rebuilt; does nothing). */
package com.yy.mobile.ui.publicchat.uiv2;

public final class SendPublicChatHiidoStatic {
    private SendPublicChatHiidoStatic() {
    }

    public static void onTipsClicked() {
    }

    public static void onTipsSendSuc() {
    }
}
