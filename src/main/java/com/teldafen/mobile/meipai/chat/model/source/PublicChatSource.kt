/*
 * Base for public chat message sources: create stores the emitter and runs onCreate, which binds
 * events, destroy runs onDestroy to unbind them, and subclasses push messages through
 * appendChannelMessage.
 */
package com.teldafen.mobile.meipai.chat.model.source

import com.yy.android.sniper.api.event.EventCompat
import com.yymobile.core.channel.ChannelMessage

/**
 * 公屏消息源
 */
abstract class PublicChatSource : EventCompat {

    private var emitter: ((ChannelMessage) -> Unit)? = null

    fun create(emitter: (ChannelMessage) -> Unit) {
        this.emitter = emitter
        onCreate()
    }

    fun destroy() {
        onDestroy()
    }

    protected open fun onCreate() {
        onEventBind()
    }

    protected open fun onDestroy() {
        onEventUnBind()
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {

    }

    protected fun appendChannelMessage(msg: ChannelMessage) {
        // Messages appended before create sets an emitter are dropped.
        emitter?.invoke(msg)
    }

}
