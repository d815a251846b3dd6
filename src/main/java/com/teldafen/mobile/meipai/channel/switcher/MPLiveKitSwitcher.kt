/*
 * Switches live playback to a top and sub channel stream, with optional stream info JSON.
 */
package com.teldafen.mobile.meipai.channel.switcher

/**
 * 切换livekit
 */
interface MPLiveKitSwitcher {

    fun switchToStream(topSid: Long, subSid: Long, streamInfoJson: String?)

}
