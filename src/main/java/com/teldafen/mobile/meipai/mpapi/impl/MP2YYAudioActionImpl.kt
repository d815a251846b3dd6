/*
 * Mutes and restores live audio for a viewer. stopAudio and resumeAudio both check isWatching
 * first. Only when it holds do they set the VOD live-audio mute and the media core voice switch
 * together, with opposite flags: mute true goes with voice false. Anchors and users outside a
 * channel are left untouched.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import com.teldafen.mobile.meipai.api.MP2YYAudioAction
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.sdkwrapper.yylive.media.MediaVideoProtocol
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState

class MP2YYAudioActionImpl : MP2YYAudioAction {
    companion object {
        const val TAG = "MP2YYAudioActionImpl"
    }

    override fun stopAudio() {
        MLog.info(TAG, "stopAudio")
        if (isWatching()) {
            MLog.info(TAG, "stopAudio，isWatching")
            MediaVideoProtocol.Factory.get().vodMuteLiveAudio(true)
            ICoreManagerBase.getMediaCore().switchVoice(false)
        }
    }

    override fun resumeAudio() {
        MLog.info(TAG, "resumeAudio")
        if (isWatching()) {
            MLog.info(TAG, "resumeAudio，isWatching")
            MediaVideoProtocol.Factory.get().vodMuteLiveAudio(false)
            ICoreManagerBase.getMediaCore().switchVoice(true)
        }
    }

    /**
     * True only if a channel link core exists, its state is not No_Channel, and no current anchor
     * info exists. For example, an anchor inside a channel gets true && !true, which is false.
     */
    private fun isWatching(): Boolean {
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        val isInChannel = channelLinkCore != null && channelLinkCore.channelState != ChannelState.No_Channel
        val isAnchor =  getCore(IAnchorLiveCore::class.java)?.currentAnchorInfo != null
        MLog.info(TAG, "isInChannel:$isInChannel, isAnchor:$isAnchor")
        return isInChannel && !isAnchor
    }

}
