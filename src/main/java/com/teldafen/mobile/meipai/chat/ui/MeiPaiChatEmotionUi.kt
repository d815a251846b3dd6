/*
 * Defines the views and callbacks a chat presenter needs from its screen, so the presenter can
 * drive the input bar without knowing the layout. The extension properties at the end let callers
 * read these getters with property syntax.
 */
package com.teldafen.mobile.meipai.chat.ui

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.yy.mobile.ui.widget.listenkeyboard.ListenIntoKeyboardShowOrHideRelativeLayout

interface MeiPaiChatEmotionUi {
    /**
     * Nullable because there may be no host activity, for example while the component is detached.
     */
    fun getContext(): FragmentActivity?

    fun getRootContainer(): ListenIntoKeyboardShowOrHideRelativeLayout?

    fun getChatInputText(): EditText

    fun getSwitchButton(): Button

    fun getBarrageTypeRecyclerView(): RecyclerView

    fun getChatLengthLimitHint(): String
    fun setChatLengthLimitHint(value: String): Unit

    fun getSendChatBtn(): View

    /**
     * 设置信息栏显示隐藏
     *
     * @param showChatInput 是否显示信息栏
     * @param controlKeyBroad 是否也一起控制键盘显示隐藏
     */
    fun showOrHideChatInput(showChatInput: Boolean, controlKeyBroad: Boolean)


    /**
     * 显示发送聊天文字出错
     *
     * @param failReason
     */
    fun showSendFailMessage(failReason: String)

    /**
     * 显示一个validate对话框
     */
    fun showSendFailDialog(failReason: String, okButton: String, onClickOk: (() -> Unit)? = null)
}

/**
 * Each read calls the getter again, so in MeiPaiChatComponent every access repeats a findViewById
 * lookup.
 */
val MeiPaiChatEmotionUi.context get() = getContext()
val MeiPaiChatEmotionUi.rootContainer get() = getRootContainer()
val MeiPaiChatEmotionUi.chatInputText get() = getChatInputText()
val MeiPaiChatEmotionUi.switchButton get() = getSwitchButton()
val MeiPaiChatEmotionUi.barrageTypeRecyclerView get() = getBarrageTypeRecyclerView()
val MeiPaiChatEmotionUi.sendChatBtn get() = getSendChatBtn()
