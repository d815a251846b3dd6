/* Stand-in for the host's chat guide-phrase module: the host shows the phrases it gets from requestConfig and sends a tapped one through onSendMessage; the loop of phrases is not rebuilt. */
package com.yy.mobile.ui.publicchat.uiv2;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

public class SendPublicChatViewModule {

    protected static final String TAG = "SendPublicChatViewModule";

    /** Guide phrases for the anchor; the host has none of its own. */
    public Single<List<String>> requestConfig(long anchorUid) {
        return Single.just(Collections.<String>emptyList());
    }

    /** A guide phrase was tapped. */
    public void onSendMessage(Context context, String message) {
    }

    public boolean isPassCheck(Context context) {
        return true;
    }

    /** The chat component was shown in the given parent. */
    public void onShowChatComponent(Fragment parentFragment) {
    }

    /** Restarts the rotation of guide phrases after a send. */
    public void startLoopMessage() {
    }
}
