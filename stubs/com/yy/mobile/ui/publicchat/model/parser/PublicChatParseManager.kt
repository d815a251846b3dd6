/* Stand-in for the host's public-chat parse pipeline: each added message goes through the model's pre-parse hook, the parser and the intercept hook, then into the result queue and to the listener (written in Kotlin because the plug-in builds it with a named argument). */
package com.yy.mobile.ui.publicchat.model.parser

import com.yy.mobile.ui.publicchat.model.queue.ChannelMessageQueue
import com.yy.mobile.ui.publicchat.model.queue.ResultMessageQueue
import com.yymobile.core.channel.ChannelMessage

open class PublicChatParseManager @JvmOverloads constructor(
    val resultQueue: ChannelMessageQueue = ResultMessageQueue(DEFAULT_CAPACITY)
) {

    /** The steps a model plugs into the pipeline. */
    interface Pipeline {
        fun onProcessBeforeParse(message: ChannelMessage)

        /** True drops the message before it is shown. */
        fun onInterceptBeforeShow(message: ChannelMessage): Boolean

        fun onMessageReady(message: ChannelMessage)
    }

    var parser: PublicChatParser? = null
    var pipeline: Pipeline? = null

    fun add(message: ChannelMessage) {
        val steps = pipeline
        steps?.onProcessBeforeParse(message)
        (parser ?: DEFAULT_PARSER).parse(message)
        if (steps != null && steps.onInterceptBeforeShow(message)) {
            return
        }
        resultQueue.add(message)
        steps?.onMessageReady(message)
    }

    companion object {
        const val DEFAULT_CAPACITY = 99
        private val DEFAULT_PARSER = PublicChatParser()
    }
}
