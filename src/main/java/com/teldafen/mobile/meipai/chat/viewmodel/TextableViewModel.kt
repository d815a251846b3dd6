/*
 * Turns channel text-ban events into feedback for the user. A toast tells the user when their own
 * typing is disabled or re-enabled, and a chat notice appears when any user in the current channel
 * is banned. The view model binds itself to the event bus from init through a binder made on first
 * use. It receives both event types synchronously through that binder and unbinds in onCleared.
 */
package com.teldafen.mobile.meipai.chat.viewmodel

import android.arch.lifecycle.ViewModel
import android.graphics.Color
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.sendToSelf
import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onDisableText_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onForbiddenUserText_EventArgs
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

class TextableViewModel : ViewModel(), EventCompat {
    /**
     * Made on the first bind and then reused, so repeated onEventBind calls all go to the same
     * binder.
     */
    private var mTextableViewModelSniperEventBinder: EventBinder<TextableViewModel>? = null
    init { onEventBind() }
    override fun onEventBind() {
        if (mTextableViewModelSniperEventBinder == null) {
            mTextableViewModelSniperEventBinder = `TextableViewModel$$EventBinder`()
        }
        mTextableViewModelSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (mTextableViewModelSniperEventBinder != null) {
            mTextableViewModelSniperEventBinder!!.unBindEvent()
        }
    }

    @BusEvent(sync = true)
    fun onDisableText(busEventArgs: IChannelLinkClient_onDisableText_EventArgs) {
        val topSid = busEventArgs.topSid
        val subSid = busEventArgs.subSid
        val uid = busEventArgs.uid
        val disableText = busEventArgs.disableText
        // Ids of the channel currently joined. If either id is 0, the condition below fails and
        // the event is ignored.
        val channelSid = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid
        val channelSSid = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.subSid
        val mUid = LoginUtil.getUid()
        // Toasts only for the current user in the matching channel. With current ids 100/200, an
        // event for 100/200 carrying the user's own uid shows the disabled toast when disableText
        // is true and the enabled toast otherwise. An event for 100/201 shows nothing.
        if (channelSid != 0L && channelSSid != 0L && channelSid == topSid &&
            channelSSid == subSid && uid == mUid) {
            if (disableText) {
                SingleToastUtil.showToast(R.string.str_tip_channel_disable_toast_text)
            } else {
                SingleToastUtil.showToast(R.string.str_tip_channel_able_toast_text)
            }
        }
    }

    @BusEvent(sync = true)
    fun onDisableTextBroadcast(busEventArgs: IChannelLinkClient_onForbiddenUserText_EventArgs) {
        val topSid = busEventArgs.topSid
        val subSid = busEventArgs.subSid
        val uid = busEventArgs.uid
        val disableText = busEventArgs.disable
        val channelSid = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid
        val channelSSid = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.subSid
        val mUid = LoginUtil.getUid()
        // Only bans make a notice, not unbans. The event uid is not compared with the user's own
        // uid, so every ban in the current channel is shown.
        if (disableText && channelSid != 0L && channelSSid != 0L && channelSid == topSid && channelSSid == subSid) {
            MLog.info("TextableViewModel", "onDisableTextBroadcast: uid = $uid")
            // The notice is built for the banned uid: its nickname, then fixed text in a fixed
            // colour.
            MPCMTextFactory.create(uid) {
                addNickName(sender)
                addPlainText("被禁言")
                textColor(Color.parseColor("#FFFFD25A"))
                build().toChannelMessage(ChannelMessageType.Notice).sendToSelf()
            }
        }
    }

    /**
     * Unbinding before super.onCleared stops bus events from reaching a cleared view model.
     */
    override fun onCleared() {
        onEventUnBind()
        super.onCleared()
    }


}
