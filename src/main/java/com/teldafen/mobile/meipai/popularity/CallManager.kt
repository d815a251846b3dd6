/*
 * Drives the popularity gift widget in a live room. initView builds the CallView, the tips and
 * combo controllers and a CallTimer, then start either queries the gift state or shows a
 * logged-out tip. Each reply passes through onCallInfo into the shared PopularityGiftModel, which
 * sets the count, the icon and the timer length, and decides whether another round runs. Taps and
 * combo presses send through sendGift, and onCallGiveResponse queries again. initView must run
 * first because the other methods reach the view, controllers and timer only through the fields it
 * sets.
 */
package com.teldafen.mobile.meipai.popularity

import android.animation.AnimatorListenerAdapter
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.config.data.ActionYYMobile
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.TargetAudience
import com.teldafen.mobile.meipai.config.data.TypeCall
import com.teldafen.mobile.meipai.gift.core.IMPGiftCore
import com.teldafen.mobile.meipai.gift.core.event.PopularityGiftNumberChangeEvent
import com.teldafen.mobile.meipai.popularity.api.IMeiPaiCallApi
import com.teldafen.mobile.meipai.popularity.api.MeiPaiCallApiProtocols
import com.teldafen.mobile.meipai.popularity.control.CallGiveController
import com.teldafen.mobile.meipai.popularity.control.CallTimer
import com.teldafen.mobile.meipai.popularity.control.CallTipsController
import com.teldafen.mobile.meipai.popularity.control.ICallProgressCallBack
import com.teldafen.mobile.meipai.popularity.control.ICallSendCallBack
import com.teldafen.mobile.meipai.popularity.dialog.CommonDialog
import com.teldafen.mobile.meipai.popularity.model.PopularityGiftModel
import com.teldafen.mobile.meipai.popularity.view.CallView
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 人气礼物（call）挂件：观看计时满一轮（CallTimer）后重新查询，服务端据此累计可领的人气礼物；
 * 点图标把一个人气礼物送给麦上主播，之后切成连击按钮。气泡提示由 CallTipsController 管理。
 *
 * The first query asks with gift id 0 (the server's current popularity gift); later queries and
 * sends use the gift id of the reply.
 */
class CallManager {

    companion object {
        const val TAG = "CallManager"

        /**
         * 右下位、仅观众、showType 5（TypeCall）
         */
        val extensibleConfig = MPExtensibleComponentConfig(1005, "Call", null, 3, TargetAudience, TypeCall, ActionYYMobile, null, null, 77)
    }

    private var activity: FragmentActivity? = null
    private var callView: CallView? = null
    private var callTimer: CallTimer? = null
    private var tipsController: CallTipsController? = null
    private var giveController: CallGiveController? = null
    /**
     * Shared by every step: each query sends its giftId, onCallInfo overwrites it from each reply,
     * and clicks and sends read userGiftNum.
     */
    private val model = PopularityGiftModel()
    /**
     * Holds the pending query and the join-channel subscription so switchLiveRoom and destroy can
     * drop them; clear leaves it usable for later adds.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set when the user tapped while logged out, so the first-get tip follows the login.
     */
    private var clickedBeforeLogin = false

    fun initView(context: FragmentActivity, container: FrameLayout) {
        activity = context
        val view = CallView(context)
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        callView = view
        // The tip texts come from a string array resource and are copied into an ArrayList for the
        // tips controller.
        val tips = context.resources.getStringArray(R.array.live_popularity_gift_tips).toCollection(ArrayList())
        tipsController = CallTipsController(context, view, tips)
        // The combo button calls back into sendGift, so each combo press sends one more gift under
        // the same checks as the first tap.
        giveController = CallGiveController(context, view, object : ICallSendCallBack {
            override fun doSend() {
                sendGift()
            }
        })
        callTimer = CallTimer(object : ICallProgressCallBack {
            override fun progress(progress: Float) {
                // The timer's fraction is scaled to the bar's range; for example, 0.25 with
                // maxProgress 100 sets 25.
                callView?.let { it.setProgress((progress * it.maxProgress).toInt()) }
            }

            override fun end() {
                // A full round has been watched: the reply tells how many gifts can be sent now.
                queryCallInfo(true)
            }
        })
        // The count shows the invalid marker until the first reply gives a real count.
        view.setNum(CallView.POPULARITY_NUM_INVALIDATE)
        view.setOnClickListener { onCallClick() }
        start()
    }

    /**
     * When logged out, only the tip shows, and no query or timer starts until login() is called.
     */
    private fun start() {
        if (LoginUtil.isLogined()) {
            queryCallInfo(false)
        } else {
            tipsController?.showUnLoginTips()
        }
    }

    /**
     * afterRound tells onCallInfo whether this query follows a finished round. take(1) keeps a
     * single reply, and on error the timer starts another round whose end queries again.
     */
    private fun queryCallInfo(afterRound: Boolean) {
        val d = ICoreManagerBase.getCore(IMeiPaiCallApi::class.java).getCallInfo(model.giftId)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCallInfo(it as MeiPaiCallApiProtocols.MeiPaiCallInfoRsp, afterRound)
                }, {
                    MLog.error(TAG, "getCallInfo failed: $it")
                    callTimer?.start()
                })
        disposables.add(d)
    }

    private fun onCallInfo(rsp: MeiPaiCallApiProtocols.MeiPaiCallInfoRsp, afterRound: Boolean) {
        MLog.info(TAG, "onCallInfo $rsp")
        // The count is taken before update so a round's gain can be measured; going from 2 to 3
        // plays the animation.
        val before = model.userGiftNum
        model.update(rsp)
        // A non-zero result stops here, so the model is updated but the view, the timer and the
        // tips keep their state and no new round starts.
        if (model.result != 0) {
            return
        }
        val view = callView ?: return
        view.setNum(model.userGiftNum)
        view.setIConUrl(model.giftId)
        // The interval is multiplied by 1000 into a static length shared by the timer (60 gives
        // 60000); zero or less keeps the old length.
        if (model.TimerInterval > 0) {
            CallTimer.POPULARITY_GIFT_ELAPSED_TIME = model.TimerInterval * 1000
        }
        if (afterRound && model.userGiftNum > before) {
            view.startAnimation(object : AnimatorListenerAdapter() {})
        }
        // The first-get tip shows once, only after a logged-out tap and a count above zero; a
        // count of zero leaves the flag set.
        if (clickedBeforeLogin && model.userGiftNum > 0) {
            clickedBeforeLogin = false
            tipsController?.showFirstGetTips()
        }
        // While more gets are allowed, another round runs. Otherwise the bar is shown full and, if
        // no gifts are left either, the used-up tip shows.
        if (model.allowGetCount > 0) {
            callTimer?.start()
        } else {
            callTimer?.end()
            view.setProgress(view.maxProgress)
            if (model.userGiftNum <= 0) {
                tipsController?.showPopularityGiftUseUp()
            }
        }
    }

    private fun onCallClick() {
        val act = activity ?: return
        if (!LoginUtil.isLogined()) {
            clickedBeforeLogin = true
            val dialog = CommonDialog(act)
            dialog.setDialogCallBack(object : CommonDialog.DialogCallBack {
                override fun onSure() {
                    LoginUtil.showLoginDialog(act)
                }

                override fun onCancle() {
                }
            })
            dialog.show()
            return
        }
        // The first send switches the icon to the combo button; with no gifts, only a tip shows.
        if (model.userGiftNum > 0) {
            sendGift()
            giveController?.changeToCombo(true)
        } else {
            tipsController?.showHaveNoPopularityTips()
        }
    }

    /**
     * One popularity gift to the anchor on the top mic; the result comes back as
     * PopularityGiftNumberChangeEvent.
     */
    private fun sendGift() {
        // This is checked again because combo presses arrive here directly; with none left, the
        // combo button is switched back.
        if (model.userGiftNum <= 0) {
            giveController?.changeToCombo(false)
            tipsController?.showHaveNoPopularityTips()
            return
        }
        // Each send gives exactly one gift to whoever is on the top mic at that moment.
        val toUid = ICoreManagerBase.getChannelLinkCore().currentTopMicId
        ICoreManagerBase.getCore(IMPGiftCore::class.java).sendPackageGift(model.giftId, toUid, 1, HashMap())
    }

    /**
     * The local count is not lowered here; a fresh query brings the new count from the server.
     */
    fun onCallGiveResponse(event: PopularityGiftNumberChangeEvent) {
        MLog.info(TAG, "onCallGiveResponse")
        queryCallInfo(false)
    }

    /**
     * The reply to this query is what can trigger the first-get tip when clickedBeforeLogin is
     * set.
     */
    fun login() {
        tipsController?.clearUnloinTipsMessage()
        tipsController?.dismiss()
        queryCallInfo(false)
    }

    /**
     * Leaving the room stops the round and the tips, and the next channel joined starts over;
     * otherwise the new room starts over at once.
     */
    fun switchLiveRoom(isLeave: Boolean) {
        // The old room's timer, tips and combo state stop first, and clearing disposables drops
        // any reply still in flight so it cannot land in the new room.
        callTimer?.end()
        tipsController?.clearHandleMessage()
        giveController?.changeToCombo(false)
        disposables.clear()
        if (!isLeave) {
            start()
        } else {
            // take(1) restarts only on the first join. This subscription sits in disposables, so a
            // later switch or destroy cancels it.
            disposables.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java)
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { switchLiveRoom(false) })
        }
    }

    /**
     * After this, pending replies are dropped, and with the view and activity null, onCallInfo and
     * onCallClick return early.
     */
    fun destroy() {
        callTimer?.destroy()
        tipsController?.clearHandleMessage()
        disposables.clear()
        callView = null
        activity = null
    }
}
