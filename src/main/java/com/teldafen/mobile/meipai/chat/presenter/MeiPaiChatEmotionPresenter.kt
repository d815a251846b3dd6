/*
 * Runs the chat input panel of a live room, where the user either sends a plain chat message or a
 * paid barrage, and keeps the panel's text, visibility and barrage controls in step with server
 * state. Call onCreate before onViewCreated, because onCreate binds the bus events, creates the
 * lateinit chatPresenter and looks up the emotion core. Plain text goes straight to sendChatMsg.
 * Barrage text is Base64-encoded into a gift request instead. The gift result events then decode
 * it and pass it to sendChatMsg, so a barrage becomes a chat message only after the gift succeeds.
 * The flags inputState, isBarrageSending, isForbiddenBarrage and isBarrageOpen are shared by the
 * click, keyboard and bus handlers, and together decide which path runs and whether hiding the
 * input is allowed.
 */
package com.teldafen.mobile.meipai.chat.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import com.duowan.mobile.entlive.events.IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs
import com.teldafen.mobile.meipai.api.YY2MPBindingPhoneAction
import com.teldafen.mobile.meipai.chat.ui.MeiPaiChatEmotionUi
import com.teldafen.mobile.meipai.chat.ui.MeipaiBanTalkTips
import com.teldafen.mobile.meipai.chat.ui.*
import com.teldafen.mobile.meipai.danmaku.BarrageComponent
import com.teldafen.mobile.meipai.danmaku.BarrageTypeAdapter
import com.teldafen.mobile.meipai.danmaku.BarrageTypeEntity
import com.teldafen.mobile.meipai.danmaku.basic.TextUtil
import com.teldafen.mobile.meipai.gift.core.IMPGiftCore
import com.teldafen.mobile.meipai.gift.core.MPGiftCoreImpl
import com.teldafen.mobile.meipai.gift.core.event.GiftPackageEvent
import com.teldafen.mobile.meipai.gift.core.event.SendGiftResultEvent
import com.teldafen.mobile.meipai.gift.core.event.SendGiftResultEventType
import com.teldafen.mobile.meipai.gift.event.EventBarrageType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.emoji.EmojiReader
import com.yy.mobile.liveapi.chatemotion.uicore.IChatEmotionCore
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatPluginSwitch_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityCheckUtils
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.ui.widget.listenkeyboard.KeyboardStateListener
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.TimeUtils.MILLIS
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref
import com.yymobile.core.ICoreManagerBase
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

open class MeiPaiChatEmotionPresenter(val ui: MeiPaiChatEmotionUi) : EventCompat {
    /**
     * Assigned only in onCreate, so any send before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatPresenter: MeiPaiSendChatPresenter
    private var chatEmotionCore: IChatEmotionCore? = null
    /**
     * Mirrors whether the input panel is shown; notifyChatInputSwitch is the only place that
     * writes it.
     */
    private var inputState = false
    /**
     * Set by sendChatMsg before a plain message goes out and cleared in its callback, so only one
     * plain message is outstanding at a time.
     */
    private val sending = AtomicBoolean(false)
    private var barrageAdapter: BarrageTypeAdapter? = null
    /**
     * Rebuilt on every EventBarrageType, and handed to the adapter when setBarrageViewStatus first
     * creates it.
     */
    private var typeList: ArrayList<BarrageTypeEntity> = arrayListOf()
    private var isBarrageOpen = false
    /**
     * Starts true, so barrage mode stays off until a barrage config event reports a zero status
     * and a non-empty list.
     */
    private var isForbiddenBarrage = true
    private var switchDisposable: Disposable? = null
    private var sendButtonDisposable: Disposable? = null
    /**
     * True from the moment a barrage gift is requested until one of the gift result handlers sees
     * the Base64 content key; while it is set in barrage mode, showOrHideChatInput refuses to hide
     * the input.
     */
    private var isBarrageSending = false
    private var mMeiPaiChatEmotionPresenterSniperEventBinder: `MeiPaiChatEmotionPresenter$$EventBinder`? = null

    override fun onEventBind() {
        // The binder is created once and reused; its bindEvent subscribes only on the first call
        // after its invoke flag is cleared.
        if (mMeiPaiChatEmotionPresenterSniperEventBinder == null) {
            mMeiPaiChatEmotionPresenterSniperEventBinder = `MeiPaiChatEmotionPresenter$$EventBinder`()
        }
        mMeiPaiChatEmotionPresenterSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        mMeiPaiChatEmotionPresenterSniperEventBinder?.unBindEvent()
    }

    open fun onCreate() {
        onEventBind()
        chatPresenter = MeiPaiSendChatPresenter(ui.context!!)
        chatEmotionCore = ICoreManagerBase.getCore(IChatEmotionCore::class.java)
        // Nothing is returned; barrage state changes only when onBarrageTypeReceived later runs.
        queryBarrageStatus()
    }

    private fun queryBarrageStatus() {
        MLog.debug(TAG, "queryBarrageStatus")
        ICoreManagerBase.getCore(IMPGiftCore::class.java).onQueryBarrageConfig()
    }

    @SuppressLint("ClickableViewAccessibility")
    open fun onViewCreated() {
        // When the keyboard closes by itself, the input is hidden with controlKeyBroad false, so
        // the UI does not try to move the already hidden keyboard.
        ui.rootContainer?.setKeyboardStateListener(object : KeyboardStateListener {
            override fun stateChange(v: Boolean) {
                if (!v) {
                    showOrHideChatInput(false, "rootContainerKeyBoardState", false)
                }
            }
        })
        // A touch on the root closes an open input on a valid activity; both paths return false,
        // so the touch still reaches other handlers.
        ui.rootContainer?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (ActivityCheckUtils.checkActivityValid(ui.context as? Activity) && inputState) {
                    showOrHideChatInput(false, "rootContainerOnTouch")
                    return false
                }
                return false
            }
        })
        listenSwitchChange()
        listenTextChange()
        onClickSendChatContent()
    }

    private fun listenSwitchChange() {
        // The switch state is stored per logged-in uid, so each account keeps its own barrage
        // choice across sessions.
        val pref = AccountPref.instance(LoginUtil.getUid())
        isBarrageOpen = pref.getBoolean(BARRAGE_SWITCH, false)
        ui.switchButton.isSelected = isBarrageOpen
        switchDisposable = ui.switchButton.clicks().subscribe {
            val select: Boolean = !ui.switchButton.isSelected
            pref.putBoolean(BARRAGE_SWITCH, select)
            ui.switchButton.isSelected = select
            // The type list may still be hidden right after this, because setBarrageViewStatus
            // hides it when barrage is forbidden or there is at most one type.
            ui.barrageTypeRecyclerView.visibility = if (select) View.VISIBLE else View.GONE
            isBarrageOpen = select
            setBarrageViewStatus()
        }
    }

    open fun onPause() {
        showOrHideChatInput(false, "onPause")
    }

    open fun onDestroy() {
        onEventUnBind()
        switchDisposable?.dispose()
        sendButtonDisposable?.dispose()
    }

    open fun onBackPressed(): Boolean {
        val shown = inputState
        if (inputState) {
            showOrHideChatInput(false, "onBackPressed")
        }
        // Consumed whenever the input was shown, even when the hide is skipped (a barrage is sending).
        return shown
    }

    /**
     * Chat mode counts characters with EmojiReader and barrage mode with TextUtil, matching the
     * counter each send path uses. If the chat limit is 50 and the text counts 53, the hint
     * becomes "-3"; within the limit, or for blank text, the hint is cleared.
     */
    private fun listenTextChange() {
        ui.chatInputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val hasText = it.isNotBlank()
                    val textLen = if (isForbiddenBarrage || !isBarrageOpen) {
                        EmojiReader.getTextLength(it)
                    } else TextUtil.getTextLength(it.toString())
                    // Send stays disabled for blank or zero-length text.
                    ui.sendChatBtn.isEnabled = hasText && textLen > 0
                    val textLenExceed = (maxLengthLimit - textLen)
                    ui.setChatLengthLimitHint(if (textLenExceed < 0 && hasText) textLenExceed.toString() else "")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 50 in chat mode and 40 in active barrage mode, each measured by that mode's counter.
     */
    private val maxLengthLimit: Int
        get() = if (isForbiddenBarrage || !isBarrageOpen) MAX_CHAT_LENGTH else MAX_BARRAGE_LENGTH

    @SuppressLint("CheckResult")
    private fun onClickSendChatContent() {
        // The click takes the barrage path only when barrage is allowed and switched on; otherwise
        // it sends plain chat.
        sendButtonDisposable = ui.sendChatBtn.clicks().subscribe {
            var content = ui.chatInputText.text.toString()
            // Over-long barrage text is rejected with a toast and kept in the input for the user
            // to shorten.
            if (!isForbiddenBarrage && isBarrageOpen && TextUtil.getTextLength(content) > MAX_BARRAGE_LENGTH) {
                Toast.makeText(ui.context, "弹幕最多20个字哦~", 0).show()
                return@subscribe
            }
            if (!isForbiddenBarrage && isBarrageOpen) {
                // Newlines become spaces, and the text is then passed through TextUtil.handleText
                // with the barrage limit before encoding.
                content = content.replace("\n", " ")
                content = TextUtil.handleText(content, MAX_BARRAGE_LENGTH)
                val toUid = ICoreManagerBase.getChannelLinkCore().currentTopMicId
                // The text travels inside the gift's extendInfo as UTF-8 Base64 under
                // BULLETSCREEN_CONTEXT; both onReceiveGiftResult handlers read that same key and
                // decode it the same way.
                val base64Content = Base64Utils.encode(content.toByteArray(Charsets.UTF_8), Base64Utils.NO_WRAP).toString(Charsets.UTF_8)
                val extendInfo = hashMapOf(BarrageComponent.BULLETSCREEN_CONTEXT to base64Content)
                // Both ids stay 0 when no adapter exists or no type is selected.
                var giftId = 0
                var bsId = 0
                barrageAdapter?.let {
                    val entity = it.getCurrentEntity()
                    if (entity != null) {
                        giftId = StringUtils.safeParseInt(entity.gift_id)
                        bsId = StringUtils.safeParseInt(entity.bs_id)
                    }
                }
                // A selected type with bs_id 1 goes through sendGift; any other value goes through
                // sendPackageGift.
                if (bsId == 1) {
                    MLog.info(TAG, "sendGift")
                    ICoreManagerBase.getCore(IMPGiftCore::class.java).sendGift(giftId, toUid, 1, 1, extendInfo)
                } else {
                    MLog.info(TAG, "sendGift")
                    ICoreManagerBase.getCore(IMPGiftCore::class.java).sendPackageGift(giftId, toUid, 1, extendInfo)
                }
                // The input is hidden through the UI directly rather than through
                // showOrHideChatInput. With isBarrageSending now true, that method would return
                // early and leave the panel open.
                isBarrageSending = true
                ui.showOrHideChatInput(false, true)
                notifyChatInputSwitch(false)
            } else {
                // While a plain message is still outstanding, a further click is only logged.
                val sendingMessage = sending.get()
                if (!sendingMessage) {
                    // Text over the limit is cut by EmojiReader.subSequence, so 60 counted
                    // characters in chat mode are sent as the first 50.
                    if (EmojiReader.getTextLength(content) > maxLengthLimit) {
                        content = EmojiReader.subSequence(content, maxLengthLimit).toString()
                    }
                    sendChatMsg(content)
                } else {
                    MLog.error(TAG, "onClickSendChatError: content = $content, isForbiddenBarrage = $isForbiddenBarrage, isBarrageOpen = $isBarrageOpen, sendingMessage = $sendingMessage")
                }
            }
        }
    }

    /**
     * If compareAndSet fails because a send is outstanding, the content is dropped without notice,
     * and this also applies to decoded barrage text. In the callback, SendOK and SendToSelf clear
     * the input and hide it. SendFail and SendToSelf then show errorReason, or the default text
     * when it is null. On SendFail the text is kept.
     */
    private fun sendChatMsg(content: String) {
        MLog.info(TAG, "sendChatMsg: content = $content")
        if (sending.compareAndSet(false, true)) {
            chatPresenter.sendChatMessage(content) { result ->
                sending.compareAndSet(true, false)
                if (ActivityCheckUtils.checkActivityValid(ui.context as? Activity)) {
                    MLog.info(TAG, "chat message send result: $result")
                    when (result) {
                        is MeiPaiSendChatPresenter.Result.SendOK -> {
                            ui.chatInputText.text.clear()
                            showOrHideChatInput(false, "sendChatMessage")
                        }
                        is MeiPaiSendChatPresenter.Result.SendToSelf -> {
                            ui.chatInputText.text.clear()
                            showOrHideChatInput(false, "sendChatMessage")
                        }
                    }
                    when (result) {
                        is MeiPaiSendChatPresenter.Result.SendFail, is MeiPaiSendChatPresenter.Result.SendToSelf -> {
                            val msg = result.errorReason ?: "发送失败"
                            ui.showSendFailMessage(msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * The switch is visible whenever barrage is not forbidden. The type list and the barrage hint
     * appear only when barrage is also switched on.
     */
    private fun setBarrageViewStatus() {
        if (isForbiddenBarrage) {
            ui.switchButton.visibility = View.GONE
        } else {
            ui.switchButton.visibility = View.VISIBLE
        }
        if (!isForbiddenBarrage && isBarrageOpen) {
            // The elvis operator makes the let run only while barrageAdapter is null, so the
            // adapter, click listener and horizontal layout manager are set up once and then
            // reused.
            barrageAdapter ?: BarrageTypeAdapter(typeList).let {
                barrageAdapter = it
                barrageAdapter?.setOnItemClickListener(object : BarrageTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        MLog.debug(TAG, "position:" + position)
                        barrageAdapter?.setCurrentSelectPosition(position)
                        barrageAdapter?.notifyDataSetChanged()
                        setBarrageEditHint()
                    }
                })
                val layoutManager = LinearLayoutManager(ui.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                ui.barrageTypeRecyclerView.layoutManager = layoutManager
                ui.barrageTypeRecyclerView.adapter = barrageAdapter
            }
            // With two or more types the picker is shown and the adapter re-checks its selection.
            // With one type or none, position 0 is selected and the picker is hidden.
            if (typeList.size > 1) {
                barrageAdapter?.let {
                    it.checkCurrentPosition()
                }
                ui.barrageTypeRecyclerView.visibility = View.VISIBLE
            } else {
                barrageAdapter?.setCurrentSelectPosition(0)
                ui.barrageTypeRecyclerView.visibility = View.GONE
            }
            barrageAdapter?.notifyDataSetChanged()
            setBarrageEditHint()
        } else {
            ui.barrageTypeRecyclerView.visibility = View.GONE
            ui.chatInputText.hint = "说点什么吧~"
        }
    }

    /**
     * The hint depends on the selected type. A bs_style of "2" gives the colour-barrage hint, a
     * bs_id of "1" shows unit_price per barrage, and anything else shows remain_num. A null entity
     * falls to the last branch and shows 0.
     */
    private fun setBarrageEditHint() {
        val bsStyle = barrageAdapter?.getCurrentEntity()?.bs_style
        val bsID = barrageAdapter?.getCurrentEntity()?.bs_id
        ui.chatInputText.hint = when {
            bsStyle.equals("2") -> {
                "马上发送彩色弹幕～"
            }
            bsID.equals("1") -> {
                " 弹幕（${barrageAdapter?.getCurrentEntity()?.unit_price
                        ?: 1}金钻/条）"
            }
            else -> {
                "您已有${barrageAdapter?.getCurrentEntity()?.remain_num
                        ?: 0}条弹幕"
            }
        }
    }

    @BusEvent
    fun onBarrageTypeReceived(busEventArgs: EventBarrageType) {
        // Barrage is forbidden when status is non-zero or the list is empty, so a non-zero status
        // forbids it even if types are listed.
        isForbiddenBarrage = busEventArgs.rsp.status.toInt() != 0 || busEventArgs.rsp.list.size < 1
        typeList.clear()
        // Each server map becomes an entity, and missing keys are stored as empty strings rather
        // than null.
        busEventArgs.rsp.list.forEach {
            val entity = BarrageTypeEntity()
            entity.bs_id = it["bs_id"] ?: ""
            entity.bs_label = it["bs_label"] ?: ""
            entity.bs_style = it["bs_style"] ?: ""
            entity.priority = it["priority"] ?: ""
            entity.gift_id = it["gift_id"] ?: ""
            entity.unit_price = it["unit_price"] ?: ""
            entity.remain_num = it["remain_num"] ?: ""
            typeList.add(entity)
        }
        MLog.debug(TAG, typeList.toString())
        setBarrageViewStatus()
    }

    /**
     * Only PaidType results that carry the barrage key are handled; other gift results are ignored
     * here.
     */
    @BusEvent
    fun onReceiveGiftResult(event: SendGiftResultEvent) {
        if (event.type == SendGiftResultEventType.PaidType) {
            val rsp = event.paidGiftProtocolRsp
            MLog.debug(TAG, "onReceiveGiftResult:$rsp")
            if (rsp != null && rsp.detailInfo != null) {
                if (rsp.detailInfo.containsKey(BarrageComponent.BULLETSCREEN_CONTEXT)) {
                    // The sending flag is cleared before the result check, so a failed gift still
                    // lets the input hide again. On failure no chat message is sent.
                    isBarrageSending = false
                    if (rsp.result.toInt() != 0) return
                    val content: String = rsp.detailInfo[BarrageComponent.BULLETSCREEN_CONTEXT] ?: ""
                    if (!StringUtils.isEmpty(content)) {
                        // The local input and the core's saved text are cleared before the decoded
                        // barrage is sent as chat, so a later show does not restore it.
                        ui.chatInputText.text.clear()
                        if (chatEmotionCore != null) {
                            chatEmotionCore?.setTextToInput("")
                        }
                        val decodedContent = Base64Utils.decode(content, Base64Utils.NO_WRAP).toString(Charsets.UTF_8)
                        sendChatMsg(decodedContent)
                    }
                }
            }
        }
    }

    /**
     * Package-gift results have no result code to check: any barrage-type event carrying the key
     * clears the flag and sends the decoded text. Afterwards, the matching type's remaining count
     * is decremented, so "3" becomes "2". A type with no count left is removed, and returning
     * right after the removal ends the loop and the handler.
     */
    @BusEvent
    fun onReceiveGiftResult(event: GiftPackageEvent) {
        if (event.currentGiftType == MPGiftCoreImpl.GIFT_TYPE_BARRAGE) {
            if (event.detailInfo.containsKey(BarrageComponent.BULLETSCREEN_CONTEXT)) {
                isBarrageSending = false
                val content: String = event.detailInfo[BarrageComponent.BULLETSCREEN_CONTEXT] ?: ""
                if (!StringUtils.isEmpty(content)) {
                    ui.chatInputText.text.clear()
                    if (chatEmotionCore != null) {
                        chatEmotionCore?.setTextToInput("")
                    }
                    val decodedContent = Base64Utils.decode(content, Base64Utils.NO_WRAP).toString(Charsets.UTF_8)
                    sendChatMsg(decodedContent)
                }
                val giftId = event.currentGiftId
                typeList.forEach {
                    if (giftId == StringUtils.safeParseInt(it.gift_id)) {
                        val rNum = StringUtils.safeParseInt(it.remain_num)
                        if (rNum > 0) {
                            it.remain_num = "" + (rNum - 1)
                            barrageAdapter?.notifyDataSetChanged()
                        } else {
                            typeList.remove(it)
                            barrageAdapter?.checkCurrentPosition()
                            return
                        }
                    }
                }
            }
        }
    }

    @BusEvent
    fun onChatPluginSwitch(busEventArgs: IChatEmotionClient_onChatPluginSwitch_EventArgs) {
        val chatPluginSwitch = busEventArgs.chatPluginSwitch
        // The input is hidden only when another plugin panel opens while it is shown.
        if (chatPluginSwitch && inputState) {
            showOrHideChatInput(false, "onChatPluginSwitch")
        }
    }

    @BusEvent
    fun onShowChatInputBroadcast(busEventArgs: IChatEmotionClient_onShowChatInputBroadcast_EventArgs) {
        val showChatInput = busEventArgs.showChatInput
        showOrHideChatInput(showChatInput, "onShowChatInputBroadcast")
        // Each broadcast re-queries the barrage config and refreshes the views from cached state
        // at once, before any new config arrives.
        queryBarrageStatus()
        setBarrageViewStatus()
    }

    protected open fun showOrHideChatInput(showChatInput: Boolean, from: String, controlKeyBroad: Boolean = true) {
        MLog.info(TAG, "showOrHideChatInput " +
                "showChatInput = $showChatInput, " +
                "currentState = $inputState, " +
                "from = '$from', " +
                "keyBroad = $controlKeyBroad")
        // Requests for the current state are ignored, so repeated hide calls do nothing.
        if (inputState == showChatInput) {
            return
        }
        if (chatEmotionCore != null) {
            if (showChatInput) {
                val fromInput = chatEmotionCore!!.textFromInput
                val msgSendState: Int = chatEmotionCore!!.msgSendState
                MLog.info(TAG, "textFromInput = $fromInput, sendState = $msgSendState")
                // On show, the core's saved text is restored only when it is non-empty and
                // msgSendState is 0 or -1.
                if (!StringUtils.isEmpty(fromInput) && (msgSendState == 0 || msgSendState == -1)) {
                    ui.chatInputText.setText(fromInput)
                }
            } else {
                // In barrage mode with a gift pending, the hide is cancelled entirely, so the
                // panel stays open and inputState stays true.
                if (!isForbiddenBarrage && isBarrageOpen && isBarrageSending) {
                    return
                }
                val toInput = ui.chatInputText.text.toString()
                MLog.info(TAG, "textToInput = $toInput")
                // On hide, the current text is saved to the core so a later show can restore it.
                chatEmotionCore!!.setTextToInput(toInput)
            }
        }
        ui.showOrHideChatInput(showChatInput, controlKeyBroad)
        notifyChatInputSwitch(showChatInput)
    }

    protected open fun notifyChatInputSwitch(chatInputSwitch: Boolean) {
        // This guard makes the core update and the bus posts happen once per real state change.
        if (inputState == chatInputSwitch) {
            return
        }
        MLog.info(TAG, "notifyChatInputSwitch inputSwitch = $chatInputSwitch")
        inputState = chatInputSwitch
        if (chatEmotionCore != null) {
            chatEmotionCore?.setChatInputState(chatInputSwitch)
        }
        RxBus.getDefault().post(IChatEmotionClient_onChatInputSwitch_EventArgs(chatInputSwitch))
        if (!chatInputSwitch) {
            // Hiding also posts the component-dismiss event; showing posts only the switch event.
            RxBus.getDefault().post(IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs())
        }
    }

    /**
     * Each listed reason code is handled here with a dialog, a popup or a silent return, and every
     * other code gets a text message from chatSendMessageFeedbackTips.
     */
    @BusEvent(sync = true)
    fun onCurrentChatSendMessageFeedbackTips(busEventArgs: IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs) {
        val et = busEventArgs.et
        MLog.info(TAG, "sendMessageFeedbackTips: $et")
        if (et != null && ActivityCheckUtils.checkActivityValid(ui.context as? Activity)) {
            when (et.reason) {
                12 -> return
                10 -> {
                    ui.showSendFailDialog("根据网络监管部门要求，规范用户网络使用行为，请您先完成绑定手机号后，再去使用留言和弹幕功能。", "绑定") {
                        val ctx = ui.context
                        ctx?.let {
                            ApiBridge.getApi(YY2MPBindingPhoneAction::class.java)?.onUIBindingPhone(it)
                        }
                    }
                }
                24 -> {
                    ui.showSendFailDialog("您因涉及发布不良言论，发言暂时被禁用。", "确定", null)
                }
                6 -> {
                    var ctx: Activity? = ui.context as? Activity
                    var view = ctx?.getWindow()?.getDecorView()

                    // The ban popup needs an activity and its decor view as anchor; without them
                    // the same case falls back to a plain message.
                    if (ctx != null && view != null) {
                        val d = MeipaiBanTalkTips(ctx)
                        d.show(view)

                    } else {
                        val msg = getString(R.string.str_chat_usr_disable_text_tip)
                        ui.showSendFailMessage(msg)
                    }
                }
                else -> chatSendMessageFeedbackTips(et.reason)
            }
        }
    }

    /**
     * Maps a send-failure reason code to a string resource, formatting the values needed by codes
     * 8 and 20, and shows the result. Unlisted codes get the generic failure text.
     */
    private fun chatSendMessageFeedbackTips(reason: Int) {
        val result = when (reason) {
            2 -> {
                getString(R.string.str_chat_tid_not_found_tip)
            }
            3 -> {
                getString(R.string.str_chat_sid_not_found_tip)
            }
            5 -> {
                getString(R.string.str_chat_chan_disable_text_tip)
            }
            7 -> {
                getString(R.string.str_chat_visitor_disalbe_text_tip)
            }
            8 -> {
                var guestWaitingTime = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.guestWaitingTime //单位（分钟）
                // Milliseconds are converted to seconds here, to match enterChannelTime.
                var now = MILLIS.toSeconds(System.currentTimeMillis())
                var enterTime = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.enterChannelTime //单位（秒）
                // Suppose the wait is 5 minutes and the user entered 200 seconds ago: 300 minus
                // 200 leaves 100 seconds.
                var remainingSeconds = guestWaitingTime * 60 - (now - enterTime)
                // An unknown entry time of 0, or a wait that has already passed, gives the no-time
                // message.
                if (ICoreManagerBase.getChannelLinkCore().currentChannelInfo.enterChannelTime == 0L || remainingSeconds <= 0) {
                    getString(R.string.str_chat_access_time_limit_notime_tip)
                } else {
                    if (remainingSeconds < 60) {
                        String.format(getString(R.string.str_chat_access_time_limit_second_tip), remainingSeconds)
                    } else {
                        // Partial minutes round up, so 100 seconds is 1 full minute plus 1 for the
                        // 40 left over, and 2 is shown.
                        val min = remainingSeconds / 60 + if (remainingSeconds % 60 > 0) 1 else 0
                        String.format(getString(R.string.str_chat_access_time_limit_tip), min)
                    }
                }
            }
            13,
            14,
            15,
            16 -> {
                getString(R.string.str_caht_timeout_tip_common)
            }
            9 -> {
                getString(R.string.str_chat_interval_time_limit_tip)
            }
            11 -> {
                getString(R.string.str_chat_text_counter_limited_tip)
            }
            19 -> {
                getString(R.string.str_chat_text_max_long_limited_tip)
            }
            20 -> {
                var guestMaxLength = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.guestMaxLength
                String.format(getString(R.string.str_chat_text_length_limited_tip), guestMaxLength)
            }
            21 -> {
                getString(R.string.str_chat_chan_forbid_ticket_url)
            }
            23 -> {
                getString(R.string.str_chat_character_value)
            }
            25 -> {
                getString(R.string.str_police_limited)
            }
            26 -> {
                getString(R.string.str_vip_expression_too_much_limit)
            }
            27 -> {
                getString(R.string.str_ticket_too_much)
            }
            28 -> {
                getString(R.string.str_specific_ticket_too_much)
            }
            29 -> {
                getString(R.string.str_chat_chan_forbid_ticket)
            }
            30 -> {
                getString(R.string.str_chat_chan_forbid_url)
            }
            31 -> {
                getString(R.string.str_chat_normal_text_interval_limited_tip)
            }
            32 -> {
                getString(R.string.str_chat_manager_text_interval_limited_tip)
            }
            else -> {
                getString(R.string.str_chat_failed_common)
            }
        }
        ui.showSendFailMessage(result)
    }


    /**
     * Throws if the UI has no context, so it is used only on paths where one is expected.
     */
    private fun getString(@StringRes resId: Int): String {
        return ui.context!!.getString(resId)
    }

    companion object {
        private const val TAG = "MeiPaiChatEmotionPresenter"
        /**
         * These limits are in each mode's own counting units, EmojiReader for chat and TextUtil
         * for barrage.
         */
        private const val MAX_CHAT_LENGTH = 50
        private const val MAX_BARRAGE_LENGTH = 40
        /**
         * The preference key is read and written through the per-uid AccountPref.
         */
        private const val BARRAGE_SWITCH = "BARRAGE_SWITCH"
    }
}
