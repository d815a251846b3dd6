/*
 * Drives the public chat of a live room by building a parse manager, starting three message
 * sources that feed it, and letting the activity's MPPublicChatViewModel drain the parsed results.
 * initModel hands each source parseManager::add, so everything a source appends passes through the
 * parser into the result queue. Before parsing, text messages from other users are checked for
 * finance-sensitive words, and a hit posts a separate notice into the chat. Each message about to
 * be shown schedules a callback 500 ms later on the main thread. deInitModel undoes initModel's
 * setup, clears pending callbacks and then calls the base teardown.
 */
package com.teldafen.mobile.meipai.chat.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity

import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.buildNotice
import com.teldafen.mobile.meipai.chat.codec.img.MPCMHttpImageCreator
import com.teldafen.mobile.meipai.chat.codec.img.MPCMLocalImageCreator
import com.teldafen.mobile.meipai.chat.codec.sendToSelf
import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.teldafen.mobile.meipai.chat.message.MeiPaiChannelMessage
import com.teldafen.mobile.meipai.chat.model.source.MeiPaiPublicChatBroadcastReceiver
import com.teldafen.mobile.meipai.chat.model.source.MeiPaiPublicChatEventReceiver
import com.teldafen.mobile.meipai.chat.model.source.MeiPaiPublicChatNoticeCreator
import com.teldafen.mobile.meipai.chat.model.source.PublicChatSource
import com.teldafen.mobile.meipai.chat.parse.MeiPaiPublicChatParser
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel
import com.yy.mobile.ui.publicchat.model.parser.PublicChatParseManager
import com.yy.mobile.ui.publicchat.model.queue.ChannelMessageQueue
import com.yy.mobile.ui.publicchat.model.queue.ResultMessageQueue
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelMessage
import com.yymobile.core.sensitivewords.ISensitiveWordsCore

/**
 * desc : 公聊模块ViewModel层，在这里处理实际的业务逻辑，以及unionyy的耦合
 */
class MeiPaiPublicChatLiveModel(private val isAudience: Boolean/*模块所用的window是否是观众window*/, private val beforeChannelMessageShow: () -> Unit) : PublicChatBaseModel() {

    /**
     * Used only for the delayed before-show callbacks, so deInitModel can cancel all of them in
     * one call.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * Reads the parse manager's result queue on each access instead of keeping its own reference.
     */
    private val channelMessageQueue: ChannelMessageQueue
        get() = parseManager.resultQueue

    /**
     * Stays empty until initModel fills it, so a deInitModel without a prior initModel destroys no
     * sources.
     */
    private var publicChatSource: List<PublicChatSource> = emptyList()

    override fun onCreateParserManager(): PublicChatParseManager {
        return PublicChatParseManager(resultQueue = ResultMessageQueue(99))
    }

    override fun onCreateParser(): MeiPaiPublicChatParser {
        return MeiPaiPublicChatParser()
    }

    /**
     * Messages with uid 0 and messages from the logged-in user are skipped, and only
     * MeiPaiChannelMessage of type Message is checked. The message itself is never altered,
     * because a hit only emits an extra notice.
     */
    override fun onProcessBeforeParse(message: ChannelMessage) {
        if (message.uid != 0L && message.uid != LoginUtil.getUid()) {
            if (message is MeiPaiChannelMessage && message.type == ChannelMessageType.Message) {
                checkSensitiveWord(message.text)
            }
        }
    }

    override fun initModel(context: Context) {
        super.initModel(context)
        // The image creators are registered with the shared factory every time initModel runs.
        MPCMTextFactory.registerImageCreator(
            MPCMHttpImageCreator()
        )
        MPCMTextFactory.registerImageCreator(
            MPCMLocalImageCreator()
        )
        publicChatSource = listOf(
            MeiPaiPublicChatEventReceiver(),
            MeiPaiPublicChatNoticeCreator(isAudience),
            MeiPaiPublicChatBroadcastReceiver(context)
        )

        // Sources are created only after the parse manager exists, because each one writes into it
        // through parseManager::add.
        publicChatSource.forEach {
            it.create(parseManager::add)
        }
        MeiPaiMedalChangeModule.init()
        (context as? FragmentActivity)?.run {
            MPPublicChatViewModel.get(this).registerPublicChatTextGetter {
                channelMessageQueue.takeAll()
            }
        }
    }

    override fun deInitModel() {
        (mContext as? FragmentActivity)?.run {
            MPPublicChatViewModel.get(this)
                .registerPublicChatTextGetter(null)
        }
        publicChatSource.forEach {
            it.destroy()
        }
        MeiPaiMedalChangeModule.unInit()
        // Drops before-show callbacks that are still waiting, so none of them fires after
        // teardown.
        mainThread.removeCallbacksAndMessages(null)
        super.deInitModel()
    }

    /**
     * Every message schedules its own callback, so three messages arriving together call
     * beforeChannelMessageShow three times, each about 500 ms after its message. Whether the
     * message is intercepted is still decided by the base class.
     */
    override fun onInterceptBeforeShow(message: ChannelMessage): Boolean {
        mainThread.postDelayed({
            beforeChannelMessageShow()
        }, BEFORE_SHOW_MESSAGE_DELAY)
        return super.onInterceptBeforeShow(message)
    }

    /**
     * 敏感词处理
     */
    private fun checkSensitiveWord(text: String) {
        val sensitiveWordsCore = ICoreManagerBase.getCore(ISensitiveWordsCore::class.java)
        if (sensitiveWordsCore.containFinanceSensitiveWord(text)) {
            // A hit builds a Notice-type channel message and hands it to sendToSelf; it does not
            // change the original message.
            MPCMTextFactory.create {
                buildNotice("近期有不法分子以美拍充值的名义诈骗，请大家务必使用官方渠道充值，避免造成财产损失。")
                    .toChannelMessage(ChannelMessageType.Notice)
                    .sendToSelf()
            }
        }
    }

    companion object {

        /**
         * The delay is in milliseconds, because it is passed to Handler.postDelayed.
         */
        private const val BEFORE_SHOW_MESSAGE_DELAY = 500L

    }

}
