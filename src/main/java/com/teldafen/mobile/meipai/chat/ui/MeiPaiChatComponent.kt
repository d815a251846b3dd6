/*
 * Supplies the chat input bar for the live room. It inflates the layout and hands its views to a
 * MeiPaiChatEmotionPresenter through the MeiPaiChatEmotionUi getters. It also forwards lifecycle
 * and back-press callbacks to that presenter, which then drives the bar back through
 * showOrHideChatInput and the fail-message methods. Every view getter looks its view up again on
 * each call and needs the inflated view to exist, so the getters only work between onViewCreated
 * and onDestroyView.
 */
package com.teldafen.mobile.meipai.chat.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.chat.presenter.MeiPaiChatEmotionPresenter
import com.teldafen.mobile.meipai.dialog.MeipaiOkCancelDialog
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.ui.widget.listenkeyboard.ListenIntoKeyboardShowOrHideRelativeLayout
import com.yy.mobile.util.ImeUtil
import com.yy.mobile.util.log.MLog

/**
 * 聊天输入框（默认版本，可按照后续需求写自己的overRide版本）
 * @See MeiPaiChatPluginComponent 美拍聊天弹幕
 *
 * 需要重写的方法名字和入参要和这个类里对应，可以快速看到对外表现，以及控制器MeiPaiChatEmotionPresenter内的外接方法
 * **/
open class MeiPaiChatComponent : Component<MvpPresenter<MvpView>, MvpView>(), MeiPaiChatEmotionUi {
    companion object {
        private const val TAG = "MPChatUi"
    }

    /**
     * Built on first access, which happens in onCreate, and the presenter keeps this component as
     * its UI; mode NONE does no locking, so the first access must come from a single thread.
     */
    private val chatPresenter: MeiPaiChatEmotionPresenter by lazy(mode = LazyThreadSafetyMode.NONE) {
        MeiPaiChatEmotionPresenter(this)
    }

    /**
     * 记录当前选中位置, 键盘起来的时候 光标需要移到上次选中的地方
     */
    private var selectionRecord = 0

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_public_chat, null)
    }

    override fun getContext(): FragmentActivity? {
        return activity
    }

    override fun getRootContainer(): ListenIntoKeyboardShowOrHideRelativeLayout {
        // view!! throws if the view has not been created yet or was already destroyed; no lookup
        // result is cached, so every call searches the view tree again.
        return view!!.findViewById(R.id.ime_root_container)
    }

    override fun getChatInputText(): EditText {
        return view!!.findViewById(R.id.et_chat_send_content)
    }

    override fun getSwitchButton(): Button {
        return view!!.findViewById(R.id.switch_barrage)
    }

    override fun getBarrageTypeRecyclerView(): RecyclerView {
        return view!!.findViewById(R.id.rv_barrage_type)
    }

    override fun setChatLengthLimitHint(value: String) {
        view!!.findViewById<TextView>(R.id.tv_chat_send_char_limit).setText(value)
    }

    override fun getChatLengthLimitHint(): String = view!!.findViewById<TextView>(R.id.tv_chat_send_char_limit).text.toString()

    override fun getSendChatBtn(): View = view!!.findViewById<Button>(R.id.btn_chat_send)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onCreateView, so the presenter must not reach the view getters here.
        chatPresenter.onCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter sets itself up first and the bar is hidden afterwards, so the first state
        // is GONE whatever the presenter did to that layout.
        chatPresenter.onViewCreated()
        //首次进入不显示输入栏
        this.view!!.findViewById<LinearLayout>(R.id.ll_chat_send).visibility = View.GONE
    }

    override fun onDestroy() {
        // Presenter teardown runs before the framework's, the reverse of the order in onCreate.
        chatPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        chatPresenter.onPause()
        super.onPause()
    }

    override fun onBackPressed(): Boolean {
        // The presenter sees the back press first; super is asked only when the presenter returns
        // false, so a true result consumes the press.
        return chatPresenter.onBackPressed() || super.onBackPressed()
    }

    /**
     * 设置信息栏显示隐藏
     *
     * @param showChatInput 是否显示信息栏
     * @param controlKeyBroad 是否也一起控制键盘显示隐藏
     */
    override fun showOrHideChatInput(showChatInput: Boolean, controlKeyBroad: Boolean) {
        MLog.info(TAG, "showOrHideChatInput " +
                "showChat = " + showChatInput +
                ", keyBoard = " + controlKeyBroad)
        val chatLayout = view!!.findViewById<LinearLayout>(R.id.ll_chat_send)
        if (showChatInput) {
            chatLayout.visibility = View.VISIBLE
        } else {
            chatLayout.visibility = View.GONE
        }
        if (showChatInput) {
            // Focus is taken only when showing; hiding leaves the current focus as it is.
            chatInputText.isFocusableInTouchMode = true
            chatInputText.requestFocus()
            chatInputText.isFocusable = true
        }
        // With controlKeyBroad false, both the keyboard and selectionRecord are left untouched,
        // whatever showChatInput is.
        if (controlKeyBroad) {
            if (showChatInput) {
                ImeUtil.showIME(activity, chatInputText)
                // The saved caret is restored only if it still fits the text. With 5 saved and
                // text "hello world", the caret goes to 5. With 5 saved and text "hi" (length 2),
                // the record is reset to 0 and the caret is not moved.
                if (chatInputText.text.length >= selectionRecord) {
                    chatInputText.setSelection(selectionRecord)
                } else {
                    selectionRecord = 0
                }
            } else {
                // The caret is saved before the keyboard closes, so the next show with
                // controlKeyBroad can put it back.
                selectionRecord = chatInputText.selectionStart
                ImeUtil.hideIME(activity, chatInputText)
            }
        }
    }

    override fun showSendFailMessage(failReason: String) {
        SingleToastUtil.showToast(failReason)
    }

    override fun showSendFailDialog(failReason: String, okButton: String, onClickOk: (() -> Unit)?) {
        // Cancel does nothing and OK runs the optional callback, if one was given. The dialog is
        // shown in this component's child fragment manager under a fixed tag.
        MeipaiOkCancelDialog.create(
                "",
                failReason,
                okButton,
                "取消",
                object : OkCancelDialogListener {
                    override fun onCancel() {
                    }
                    override fun onOk() {
                        onClickOk?.invoke()
                    }
                }
        ).show(childFragmentManager, "BindPhoneDialog")
    }

}
