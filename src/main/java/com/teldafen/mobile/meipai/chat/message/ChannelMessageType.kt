package com.teldafen.mobile.meipai.chat.message

/**
 * Kind of a line in the public chat: a user's chat message, or a system notice.
 */
enum class ChannelMessageType {
    Message,
    Notice
}
