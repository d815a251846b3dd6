/* Stand-in for the host's public-chat model: from initModel to deInitModel it runs the parse pipeline (subclass hooks for the manager, parser, pre-parse and intercept steps) and hands each ready message to its listener. */
package com.yy.mobile.ui.publicchat.model;

import android.content.Context;

import com.yy.mobile.ui.publicchat.model.parser.PublicChatParseManager;
import com.yy.mobile.ui.publicchat.model.parser.PublicChatParser;
import com.yymobile.core.channel.ChannelMessage;

public class PublicChatBaseModel implements PublicChatParseManager.Pipeline {

    /** Told of each message ready to be shown. */
    public interface OnMessageReadyListener {
        void onMessageReady(ChannelMessage message);
    }

    protected PublicChatParseManager parseManager;
    protected Context mContext;
    private OnMessageReadyListener mListener;

    public PublicChatBaseModel() {
        parseManager = onCreateParserManager();
    }

    public PublicChatParseManager getParseManager() {
        return parseManager;
    }

    public void setOnMessageReadyListener(OnMessageReadyListener listener) {
        mListener = listener;
    }

    public void initModel(Context context) {
        mContext = context;
        if (parseManager == null) {
            parseManager = onCreateParserManager();
        }
        parseManager.setParser(onCreateParser());
        parseManager.setPipeline(this);
    }

    public void deInitModel() {
        if (parseManager != null) {
            parseManager.setPipeline(null);
        }
        mListener = null;
        mContext = null;
    }

    protected PublicChatParseManager onCreateParserManager() {
        return new PublicChatParseManager();
    }

    protected PublicChatParser onCreateParser() {
        return new PublicChatParser();
    }

    @Override
    public void onProcessBeforeParse(ChannelMessage message) {
    }

    @Override
    public boolean onInterceptBeforeShow(ChannelMessage message) {
        return false;
    }

    @Override
    public void onMessageReady(ChannelMessage message) {
        OnMessageReadyListener listener = mListener;
        if (listener != null) {
            listener.onMessageReady(message);
        }
    }
}
