/*
 * Wraps another MPLiveKitSwitcher and chooses the app id and scene before each stream switch.
 * Inside a channel, it queries the current video info. If that info names another app with a
 * stream top channel, it switches to that app and the video's stream channels. Otherwise, on a
 * query error, or outside a channel, it keeps the current channel's app id with the requested
 * sids.
 */
package com.teldafen.mobile.meipai.channel.switcher

import android.annotation.SuppressLint

import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList
import com.yy.mobile.sdkwrapper.flowmanagement.api.FlowEnv
import com.yy.mobile.uniondif.LiveKitAppidManager
import com.yy.mobile.util.RxUtils
import com.yymobile.core.basechannel.IChannelLinkCore
import com.yymobile.core.channel.ChannelState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * 美拍livekit兼容层
 *
 * 在频道内时，若当前视频信息带有其他appid，则先切换到该appid再切流。
 */
class MPLiveKitFilter(
        private val channelLinkCore: IChannelLinkCore,
        private val switcher: MPLiveKitSwitcher
) : MPLiveKitSwitcher {

    @SuppressLint("CheckResult")
    override fun switchToStream(topSid: Long, subSid: Long, streamInfoJson: String?) {
        if (channelLinkCore.channelState == ChannelState.In_Channel) {
            MPVideoInfoMgr.queryCurrentVideoInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        when {
                            // The requested sids and stream info are dropped here; the video's
                            // stream channels are used with null stream info.
                            isOtherAppid(it) ->
                                switchToSpecialAppId(it.appid.toInt(), it.scenid.toInt(), it.streamtopcid, it.streamsubcid, null)
                            else -> switchToNormal(topSid, subSid, streamInfoJson)
                        }
                    }, Consumer<Throwable> { e ->
                        RxUtils.errorConsumer("MPLiveKitFilter").accept(e)
                        switchToNormal(topSid, subSid, streamInfoJson)
                    })
        } else {
            switchToNormal(topSid, subSid, streamInfoJson)
        }
    }

    private fun switchToNormal(topSid: Long, subSid: Long, streamInfoJson: String?) {
        switchToSpecialAppId(currentChannel.appid, currentChannel.sceneId, topSid, subSid, streamInfoJson)
    }

    private fun switchToSpecialAppId(appid: Int, sceneId: Int, topSid: Long, subSid: Long, streamInfoJson: String?) {
        // The app id is set through FlowEnv before the wrapped switcher runs.
        FlowEnv.switchAppid(appid, sceneId)
        switcher.switchToStream(topSid, subSid, streamInfoJson)
    }

    /**
     * This is read once on first use and then kept for this filter's lifetime.
     */
    private val currentChannel: LiveKitAppidManager.CHANNEL by lazy(LazyThreadSafetyMode.NONE) {
        LiveKitAppidManager.getCurChannel()
    }

    companion object {

        /**
         * For example, appid 5, scenid 2 and streamtopcid 100 count as another app; if any of them
         * is 0, it does not.
         */
        fun isOtherAppid(info: MeiPaiVideoList.VideoInfo) = info.appid > 0L && info.scenid > 0L && info.streamtopcid > 0L

    }

}
