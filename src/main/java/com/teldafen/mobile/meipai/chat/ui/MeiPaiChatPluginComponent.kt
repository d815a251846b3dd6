/*
 * Chat list fragment that wraps the base chat list in its own layout with a row of guide phrases.
 * The public chat model gets the audience flag and a callback that scrolls to the newest line.
 * Once the view exists it loads the guide phrases, reloads them on each channel join, and passes
 * chat-input switch-on events to the send model. All subscriptions share one CompositeDisposable,
 * which is cleared in onDestroyView, where guideContainer is also nulled so late results are
 * ignored.
 */
package com.teldafen.mobile.meipai.chat.ui

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.chat.model.MPSendChatModel
import com.teldafen.mobile.meipai.chat.model.MeiPaiPublicChatLiveModel
import com.teldafen.mobile.meipai.chat.viewmodel.TextableViewModel
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 美拍聊天列表：公屏消息（MeiPaiPublicChatLiveModel）、发言引导（MPSendChatModel）和禁言提示
 * （TextableViewModel）。Added by MeiPaiChatEmotionComponent with the Bundle argument "isAudience".
 */
class MeiPaiChatPluginComponent : BasicChatPluginComponent() {

    companion object {
        private const val TAG = "MeiPaiChatPluginComponent"
    }

    /**
     * Read on each access; missing arguments or a missing key default to true.
     */
    private val isAudience: Boolean
        get() = arguments?.getBoolean("isAudience", true) ?: true

    /**
     * Used for the guide request, for tapping a phrase and for input-switch events, for the
     * fragment's whole life.
     */
    private val sendChatModel = MPSendChatModel()

    /**
     * Cleared rather than disposed, so it can take new subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set in onCreateView and nulled in onDestroyView; showGuide does nothing while it is null.
     */
    private var guideContainer: LinearLayout? = null

    override fun onCreatePublicChatModel(): PublicChatBaseModel {
        // isAudience is read when this method runs.
        return MeiPaiPublicChatLiveModel(isAudience) {
            // Keeps the newest line in sight once it has been laid out.
            mChatList?.adapter?.let { adapter ->
                if (adapter.itemCount > 0) mChatList?.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout_ attributes are ignored, hence the lint
        // suppression.
        val root = inflater.inflate(R.layout.meipai_fragment_chat_plugin, null)
        // The base class's chat list view is placed inside this layout's container at full size.
        val chatList = super.onCreateView(inflater, container, savedInstanceState)
        root.findViewById<FrameLayout>(R.id.meipai_chat_list_container).addView(chatList,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        guideContainer = root.findViewById(R.id.meipai_chat_guide_container)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Created with the activity's ViewModel store; it binds its mute events itself.
            ViewModelProviders.of(it).get(TextableViewModel::class.java)
        }
        // Loaded once now; the join subscription below loads again for the new anchor.
        requestGuide()
        disposables.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ requestGuide() }, RxUtils.errorConsumer(TAG)))
        // Only switch-on events reach the send model; switch-off is ignored.
        disposables.add(RxBus.getDefault().register(IChatEmotionClient_onChatInputSwitch_EventArgs::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.chatInputSwitch) sendChatModel.onShowChatComponent(this) }, RxUtils.errorConsumer(TAG)))
    }

    override fun onDestroyView() {
        // Cancels pending guide requests and both event subscriptions before the view goes.
        disposables.clear()
        guideContainer = null
        super.onDestroyView()
    }

    /** Shows the guide phrases for the current anchor; a tap sends the phrase as chat. */
    private fun requestGuide() {
        val anchorUid = ICoreManagerBase.getChannelLinkCore().currentTopMicId
        // Each call adds a new subscription; earlier ones stay in the container until it is
        // cleared.
        disposables.add(sendChatModel.requestConfig(anchorUid)
            .subscribe({ phrases -> showGuide(phrases) }, { MLog.error(TAG, "requestGuide failed: $it") }))
    }

    private fun showGuide(phrases: List<String>) {
        // Null after onDestroyView, so phrases that arrive late change nothing.
        val container = guideContainer ?: return
        // Replaces the row rather than adding to it, so repeated requests do not duplicate
        // phrases.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        phrases.forEach { phrase ->
            val item = inflater.inflate(R.layout.meipai_layout_chat_guide_item, container, false) as TextView
            item.text = phrase
            // The tap sends the phrase through the send model with the clicked view's context.
            item.setOnClickListener { v -> sendChatModel.onSendMessage(v.context, phrase) }
            container.addView(item)
        }
        // An empty list hides the whole row.
        container.visibility = if (phrases.isEmpty()) View.GONE else View.VISIBLE
    }
}
