/*
 * Posts configured notice messages into the public chat once the user is in a channel, and an
 * audience instance also sends an enter broadcast. The base onCreate binds the bus listener before
 * the channel-state check, so both an existing and a later join trigger sending. Each config is
 * filtered by its show target and then emitted on the main thread as a Notice message.
 */
package com.teldafen.mobile.meipai.chat.model.source

import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.buildNotice
import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.teldafen.mobile.meipai.chat.message.passthrough.MPEnterBroadcastMgr
import com.teldafen.mobile.meipai.config.MPLiveRoomConfigMgr
import com.teldafen.mobile.meipai.config.data.MPChatNoticeConfig
import com.teldafen.mobile.meipai.config.data.TargetAnchor
import com.teldafen.mobile.meipai.config.data.TargetAudience
import com.teldafen.mobile.meipai.config.data.TargetBoth
import com.teldafen.mobile.meipai.config.data.TargetSubscribe
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.RxUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 公聊消息源：
 * - Notice
 */
class MeiPaiPublicChatNoticeCreator(
    private val isAudience: Boolean
) : PublicChatSource() {

    companion object {
        private const val TAG = "PublicChatNoticeCreator"
    }

    /**
     * Holds every config request started by createNoticeMessage; clear() disposes them but keeps
     * the container usable for later adds.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // The listener is already bound here, so a join that completes after this check still
        // reaches onJoinChannelSuccess.
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // 如果已经加入频道，则发送通知
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            onJoinChannelSuccess()
        }
    }

    override fun onDestroy() {
        // Disposing first stops in-flight requests from appending notices after teardown.
        disposable.clear()
        super.onDestroy()
    }

    // 加入频道后发送
    @BusEvent
    fun onJoinChannelSuccess(busEventArgs: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
        onJoinChannelSuccess()
    }

    // 加入频道后发送
    private fun onJoinChannelSuccess() {
        createNoticeMessage()
        if (isAudience) MPEnterBroadcastMgr.sendBroadcast()
    }

    private fun createNoticeMessage() {
        // The config list is flattened so each entry is filtered on its own; empty Maybes drop
        // entries, and order may change because subscribe-only entries wait on a user-info
        // request.
        disposable.add(MPLiveRoomConfigMgr.requestConfig(MPChatNoticeConfig::class.java)
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMapMaybe { isShowTarget(it) }
            // 切换到主线程
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ config ->
                MPCMTextFactory.create {
                    buildNotice(config.text)
                        .toChannelMessage(ChannelMessageType.Notice)
                        .also { appendChannelMessage(it) }
                }
            }, RxUtils.errorConsumer(TAG))
        )
    }

    private fun isShowTarget(config: MPChatNoticeConfig): Maybe<MPChatNoticeConfig> {
        // With isAudience false, for example, TargetAudience yields empty while TargetBoth and
        // TargetAnchor pass; any other target is always dropped.
        return when (config.showTarget) {
            // 所有人都可见
            TargetBoth -> {
                Maybe.just(config)
            }
            // 仅观众可见
            TargetAudience -> {
                if (isAudience) {
                    Maybe.just(config)
                } else {
                    Maybe.empty()
                }
            }
            // 仅主播可见
            TargetAnchor -> {
                if (isAudience) {
                    Maybe.empty()
                } else {
                    Maybe.just(config)
                }
            }
            // 仅关注用户可见
            TargetSubscribe -> {
                val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
                val anchorUid = channelLinkCore.getCurrentTopMicId()
                // A top mic id of zero or less gives no anchor to look up, so subscribe-only
                // notices are skipped.
                if (anchorUid <= 0L) {
                    Maybe.empty()
                } else {
                    MeiPaiUserInfoCore.requestMPBasicUserInfo(anchorUid).flatMapMaybe { userInfo ->
                        if (userInfo.subscribeStatus == 1) {
                            Maybe.just(config)
                        } else {
                            Maybe.empty()
                        }
                    }.onErrorComplete()
                }
            }
            else -> {
                Maybe.empty()
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created on first bind and reused afterwards.
        mMeiPaiPublicChatNoticeCreatorSniperEventBinder?.bindEvent(this) ?: `MeiPaiPublicChatNoticeCreator$$EventBinder`().also { mMeiPaiPublicChatNoticeCreatorSniperEventBinder = it }.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mMeiPaiPublicChatNoticeCreatorSniperEventBinder?.unBindEvent()
    }

    private var mMeiPaiPublicChatNoticeCreatorSniperEventBinder: EventBinder<MeiPaiPublicChatNoticeCreator>? = null
}
