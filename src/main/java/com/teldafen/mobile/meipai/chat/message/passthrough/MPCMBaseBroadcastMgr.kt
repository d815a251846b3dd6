/*
 * Base class for broadcast managers that carry chat text and a biz string through the
 * entertainment core. sendBroadcast serializes a subclass-built MPCMText into MPCMBroadcastData,
 * has the subclass wrap it in a request, and sends that request. The receive methods register the
 * subclass's response class and emit each item of every response's bean separately. Each item is
 * mapped to a value, and failures are swapped for a marker that the public methods filter out.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import com.teldafen.mobile.meipai.chat.codec.MPCMTextCreator
import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.MeiPaiChannelMessageCodec
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastReq
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastRsp
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastWrapperData
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.IChannelLinkCore
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.ent.IEntCore

import io.reactivex.Flowable

import kotlin.jvm.JvmOverloads

abstract class MPCMBaseBroadcastMgr<DATA : MPCMBroadcastWrapperData> {

    companion object {
        const val TAG = "MPCMBroadcastMgr"
    }

    protected val entCore: IEntCore = ICoreManagerBase.getEntCore()
    protected val channelCore: IChannelLinkCore = ICoreManagerBase.getChannelLinkCore()

    @JvmOverloads
    fun sendBroadcast(biz: String? = null) {
        // Broadcasts are sent only while in a channel; otherwise the call does nothing.
        if (channelCore.channelState != ChannelState.In_Channel) {
            return
        }
        MPCMTextFactory.create {
            buildRequest(MPCMBroadcastData(biz, MeiPaiChannelMessageCodec.serialize(buildMPCMText()))) {
                MLog.info(TAG, "sendBroadcast = $it")
                entCore.send(it)
            }
        }
    }

    fun receiveBizBroadcast(): Flowable<String> {
        // The empty string stands for a missing or failed biz, so the filter drops it and empty
        // biz values never reach subscribers.
        val emptyBiz = ""
        return receiveBroadcast(emptyBiz) {
            it.biz ?: emptyBiz
        }.filter { it != emptyBiz }
    }

    fun receiveMPCMTextBroadcast(): Flowable<MPCMText> {
        // A fresh default MPCMText serves as the failure marker that the filter removes.
        val emptyText = MPCMText()
        return receiveBroadcast(emptyText) {
            MeiPaiChannelMessageCodec.deserialize(it.mpcmText)
        }.filter { it != emptyText }
    }

    private fun <T> receiveBroadcast(valueIfFail: T, onNext: (MPCMBroadcastData) -> T): Flowable<T> {
        return entCore.registerBroadcast(buildResponse())
                .flatMap {
                    MLog.info(TAG, "receive = $it")
                    Flowable.fromIterable(it.bean)
                }
                .map {
                    // A thrown exception and a null result both become valueIfFail, because the
                    // try expression's null falls through to the elvis and RxJava's map may not
                    // emit null.
                    try {
                        onNext(it)
                    } catch (e: Exception) {
                        MLog.error(TAG, e)
                        null
                    } ?: valueIfFail
                }
    }

    protected abstract fun MPCMTextCreator.buildMPCMText(): MPCMText

    protected abstract fun buildRequest(data: MPCMBroadcastData, callback: (MPCMBroadcastReq<DATA>) -> Unit)

    protected abstract fun buildResponse(): Class<out MPCMBroadcastRsp>

}
