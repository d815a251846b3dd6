/* Stand-in for the host's public-chat list component: a live-room component that runs the public-chat model from its subclass (onCreatePublicChatModel) while its view exists and lists each ready message. */
package com.yy.mobile.ui.basicvideomodel;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yymobile.core.channel.ChannelMessage;

import java.util.ArrayList;
import java.util.List;

public class BasicChatPluginComponent extends Component<MvpPresenter<MvpView>, MvpView> {

    private static final int MAX_LINES = 200;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ChatAdapter mAdapter = new ChatAdapter();
    protected PublicChatBaseModel mPublicChatModel;
    protected RecyclerView mChatList;

    /** The model behind the list; subclasses return theirs. */
    protected PublicChatBaseModel onCreatePublicChatModel() {
        return new PublicChatBaseModel();
    }

    public PublicChatBaseModel getPublicChatModel() {
        return mPublicChatModel;
    }

    /** The lines shown, oldest first. */
    public List<ChannelMessage> getShownMessages() {
        return new ArrayList<>(mAdapter.mMessages);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mChatList = new RecyclerView(inflater.getContext());
        mChatList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mChatList.setAdapter(mAdapter);
        return mChatList;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPublicChatModel = onCreatePublicChatModel();
        if (mPublicChatModel != null) {
            mPublicChatModel.setOnMessageReadyListener(new PublicChatBaseModel.OnMessageReadyListener() {
                @Override
                public void onMessageReady(final ChannelMessage message) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        showMessage(message);
                    } else {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(message);
                            }
                        });
                    }
                }
            });
            mPublicChatModel.initModel(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        if (mPublicChatModel != null) {
            mPublicChatModel.deInitModel();
            mPublicChatModel = null;
        }
        mMainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void showMessage(ChannelMessage message) {
        mAdapter.add(message);
        if (mChatList != null) {
            mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private static final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<ChannelMessage> mMessages = new ArrayList<>();

        void add(ChannelMessage message) {
            mMessages.add(message);
            if (mMessages.size() > MAX_LINES) {
                mMessages.remove(0);
                notifyItemRemoved(0);
            }
            notifyItemInserted(mMessages.size() - 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView line = new TextView(parent.getContext());
            line.setTextColor(Color.WHITE);
            return new RecyclerView.ViewHolder(line) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChannelMessage message = mMessages.get(position);
            ((TextView) holder.itemView).setText(message.spannable != null ? message.spannable : message.text);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
