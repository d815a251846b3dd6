/*
 * Holds a registered supplier of public-screen messages and pulls out the displayable text of one
 * user's messages. get() shares one instance per activity through ViewModelProviders, so the
 * component that registers the getter and the one that requests text use the same supplier.
 */
package com.teldafen.mobile.meipai.chat.model

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.teldafen.mobile.meipai.chat.message.MeiPaiChannelMessage
import com.yymobile.core.channel.ChannelMessage

class MPPublicChatViewModel : ViewModel() {

    private var getter: (() -> Collection<ChannelMessage>?)? = null

    /**
     * 请求公屏上当前用户ID的用户全部消息
     */
    fun requestPublicChatText(uid: Long): List<CharSequence> {
        // Returns an empty list when no getter is registered or the getter returns null.
        return getter?.invoke()
            ?.filter {
                // Plain ChannelMessage items pass on uid alone, while MeiPaiChannelMessage items
                // must also have type Message.
                it.uid == uid
                        && (it !is MeiPaiChannelMessage || it.type == ChannelMessageType.Message)
            }?.map { it.spannable }
            ?: emptyList()
    }

    /**
     * 注册消息会话列表拉取方法
     */
    fun registerPublicChatTextGetter(getter: (() -> Collection<ChannelMessage>?)?) {
        this.getter = getter
    }

    companion object {
        fun get(activity: FragmentActivity): MPPublicChatViewModel {
            return ViewModelProviders.of(activity).get(MPPublicChatViewModel::class.java)
        }
    }
}
