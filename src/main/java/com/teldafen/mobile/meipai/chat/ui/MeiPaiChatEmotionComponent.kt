/*
 * Hosts the chat plugin fragment inside rl_public_chat and moves that area when the chat input bar
 * is shown or hidden. On view creation it binds a generated event binder, adds or re-shows the
 * child fragment, and puts the area in its hidden-input position. After that, each chat input
 * switch event runs the placement again. Subclasses can change the child fragment or the placement
 * rules by overriding the two open methods.
 */
package com.teldafen.mobile.meipai.chat.ui

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.teldafen.mobile.meipai.R
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent
import com.yy.mobile.ui.widget.CustomTouchRelativeLayout

/**
 * 通过MeiPaiChatEmotionComponent$$EventBinder 监听切换输入框显示隐藏，进行UI布局改变（覆盖美拍直播）
 * 如需重写，只需改变这个类里面的UI即可，如果需要改变逻辑，在MeiPaiChatEmotionPresenter里写
 * **/
open class MeiPaiChatEmotionComponent : Component<MvpPresenter<MvpView>, MvpView>() {

    /**
     * Injected by ARouter and true by default; it is copied into the child fragment's arguments
     * under the same key.
     */
    @Autowired(name = "isAudience", desc = "true表示观众端组件，false表示开播端组件")
    var isAudience = true

    companion object {
        private const val TAG_CHAT = "tag_chat"
    }

    /**
     * Created once and kept across view recreations; it is bound in onViewCreated and unbound in
     * onDestroyView, so its binding spans the view's lifetime.
     */
    private var mMeiPaiChatEmotionComponentSniperEventBinder: EventBinder<MeiPaiChatEmotionComponent>? = null


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_public_chat_emotion, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Event
        if (mMeiPaiChatEmotionComponentSniperEventBinder == null) {
            // The binder is bound before super.onViewCreated and before the first placement.
            mMeiPaiChatEmotionComponentSniperEventBinder = `MeiPaiChatEmotionComponent$$EventBinder`()
        }
        (mMeiPaiChatEmotionComponentSniperEventBinder as `MeiPaiChatEmotionComponent$$EventBinder`).bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
        createShowChatComponent()
        setChatComponentLocation(false)
    }


    private fun createShowChatComponent() {
        val fm = childFragmentManager
        // A fragment already registered under TAG_CHAT, such as one the child fragment manager
        // restored, is reused so no second copy is made; only a newly created one gets setTemplate
        // here.
        var chatComponent = fm.findFragmentByTag(TAG_CHAT)
        val transaction = fm.beginTransaction()
        if (chatComponent == null) {
            chatComponent = onCreateChatPluginComponent()
            chatComponent.setTemplate(root)
        }
        // An already added fragment is only shown again, because adding it a second time would
        // throw.
        if (!chatComponent.isAdded) {
            transaction.add(R.id.rl_public_chat, chatComponent, TAG_CHAT)
        } else {
            transaction.show(chatComponent)
        }
        // commit only schedules the transaction, so the child fragment is not attached yet when
        // this method returns.
        transaction.commit()
    }

    protected open fun onCreateChatPluginComponent(): BasicChatPluginComponent {
        val component = MeiPaiChatPluginComponent()
        val bundle = Bundle()
        bundle.putBoolean("isAudience", isAudience)
        component.setArguments(bundle)
        return component
    }

    /**
     * Each call replaces the area's layout params completely. When the bar is shown, the area sits
     * above ll_chat_send with a 59dp bottom margin; when hidden, it sits at the parent's bottom
     * with 49dp. Pixels come from the system density and are truncated, so at density 2.625, 59dp
     * gives 154 px. The ABOVE rule only takes effect if ll_chat_send is a sibling in the same
     * RelativeLayout.
     */
    protected open fun setChatComponentLocation(showChatInput: Boolean) {
        if (showChatInput) {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.ABOVE, R.id.ll_chat_send)
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            val mDisplayMetrics = Resources.getSystem().displayMetrics
            params.setMargins(0, 0, 0, (59 * mDisplayMetrics.density).toInt())
            val rlPublicChat = view!!.findViewById<CustomTouchRelativeLayout>(R.id.rl_public_chat)
            rlPublicChat.setLayoutParams(params)
        } else {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            val mDisplayMetrics = Resources.getSystem().displayMetrics
            params.setMargins(0, 0, 0, (49 * mDisplayMetrics.density).toInt())
            val rlPublicChat = view!!.findViewById<CustomTouchRelativeLayout>(R.id.rl_public_chat)
            rlPublicChat.setLayoutParams(params)
        }
    }

    @BusEvent
    fun showChatInput(event: IChatEmotionClient_onChatInputSwitch_EventArgs) {
        // A true switch means the input bar is now visible, so the chat area moves above it.
        setChatComponentLocation(event.chatInputSwitch)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mMeiPaiChatEmotionComponentSniperEventBinder?.unBindEvent()
    }
}
