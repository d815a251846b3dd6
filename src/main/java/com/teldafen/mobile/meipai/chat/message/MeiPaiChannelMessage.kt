package com.teldafen.mobile.meipai.chat.message

import com.yymobile.core.channel.ChannelMessage

/**
 * A public chat line of this plug-in. text carries the serialized MPCMText ("[MP]..."); the parser
 * turns it into spannable.
 */
open class MeiPaiChannelMessage @JvmOverloads constructor(
    val type: ChannelMessageType = ChannelMessageType.Message
) : ChannelMessage() {

    override fun toString(): String = "MeiPaiChannelMessage(type=$type, uid=$uid, text=$text)"
}
