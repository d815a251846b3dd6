/*
 * Declares a builder for one chat message text: calls append nickname, icon and plain-text pieces
 * and set colors, then build returns the MPCMText. The other build overload hands that result to a
 * callback and returns what the callback returns.
 */
package com.teldafen.mobile.meipai.chat.codec

import android.support.annotation.ColorInt

import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.teldafen.mobile.meipai.userinfo.entity.MPChatUserInfo

interface MPCMTextCreator {

    val sender: MPChatUserInfo

    fun addIcon(image: String, clickAction: String? = null)

    fun addIcon(text: String, background: String, clickAction: String? = null)

    fun addNickName(user: MPChatUserInfo, clickAction: String? = null)

    fun addNickName(uid: Long, nickName: String, clickAction: String? = null)

    fun addPlainText(text: String)

    fun backgroundColor(@ColorInt color: Int)

    fun textColor(@ColorInt color: Int)

    fun build(): MPCMText

    fun <T> build(onFinish: (MPCMText) -> T): T
}
