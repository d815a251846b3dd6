/*
 * Hosts the card content and its instruction page as two children in one container, showing one at
 * a time. onViewCreated reuses children found by tag or adds new ones, points their callbacks at
 * refresh and the toggle, then refreshes once. refresh chains the union-token query into the card
 * info query, storing the token in MeiPaiWeekCardCoreImpl first. On code 0 it hands the reply to
 * both children.
 */
package com.teldafen.mobile.meipai.card

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.card.core.IMeiPaiWeekCardCore
import com.teldafen.mobile.meipai.card.core.MeiPaiWeekCardCoreImpl
import com.teldafen.mobile.meipai.pay.IMPPayCore
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 周卡/月卡弹窗：装着 WeekCardContentComponent 与 WeekCardInstructionComponent（购买须知）。
 *
 * Each refresh takes the union uid/token for the card requests, queries the card info, hands it
 * to both parts, and asks for the balance (BalancesEvent) that the buy check reads.
 */
class WeekCardDialog : DialogFragment() {

    companion object {
        const val TAG = "WeekCardDialog"
        private const val TAG_CONTENT = "weekCardContent"
        private const val TAG_INSTRUCTION = "weekCardInstruction"

        fun instance(): WeekCardDialog = WeekCardDialog()
    }

    private var content: WeekCardContentComponent? = null
    private var instruction: WeekCardInstructionComponent? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.meipai_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_dialog_week_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fm = childFragmentManager
        // Looking children up by tag reuses the ones the fragment manager restored after
        // recreation, so neither is added a second time.
        val contentComponent = fm.findFragmentByTag(TAG_CONTENT) as? WeekCardContentComponent
                ?: WeekCardContentComponent.instance()
        val instructionComponent = fm.findFragmentByTag(TAG_INSTRUCTION) as? WeekCardInstructionComponent
                ?: WeekCardInstructionComponent.getInstance()
        // Both children are added in one synchronous commit with the instruction hidden, so the
        // content shows first. Checking content alone works because the two are only ever added
        // together here.
        if (!contentComponent.isAdded) {
            fm.beginTransaction()
                    .add(R.id.weekCardContainer, contentComponent, TAG_CONTENT)
                    .add(R.id.weekCardContainer, instructionComponent, TAG_INSTRUCTION)
                    .hide(instructionComponent)
                    .commitNowAllowingStateLoss()
        }
        // The callbacks are plain fields, so they are set again on every onViewCreated, including
        // for restored children, to point at this dialog instance.
        contentComponent.mICallBack = object : WeekCardContentComponent.ICallBack {
            override fun refreshData() {
                refresh()
            }
        }
        instructionComponent.mICallBack = object : WeekCardInstructionComponent.ICallBack {
            override fun hide() {
                showInstruction(false)
            }

            override fun refreshData() {
                refresh()
            }
        }
        content = contentComponent
        instruction = instructionComponent
        view.findViewById<View>(R.id.weekCardNotice).setOnClickListener { showInstruction(true) }
        view.findViewById<View>(R.id.weekCardClose).setOnClickListener { dismissAllowingStateLoss() }
        refresh()
    }

    private fun showInstruction(show: Boolean) {
        // Before onViewCreated both are null, so the toggle does nothing.
        val c = content ?: return
        val i = instruction ?: return
        val transaction = childFragmentManager.beginTransaction()
        if (show) transaction.hide(c).show(i) else transaction.hide(i).show(c)
        transaction.commitAllowingStateLoss()
    }

    fun refresh() {
        val core = ICoreManagerBase.getCore(IMeiPaiWeekCardCore::class.java)
        val d = core.queryUid()
                .flatMap {
                    val (otherUid, accessToken) = it
                    MeiPaiWeekCardCoreImpl.thirdUid = otherUid
                    MeiPaiWeekCardCoreImpl.token = accessToken
                    core.queryWeekCardInfo()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val info = it.weekCardRsp
                    MLog.info(TAG, "week card info code=${info.code}")
                    // Any other code is logged and otherwise ignored: there is no toast and
                    // neither part changes.
                    if (info.code == 0) {
                        // The parts' views exist once the dialog is shown; a reply before that is dropped.
                        if (content?.view != null) content?.setData(info)
                        if (instruction?.view != null) instruction?.setDesciption(info.notesToBuy)
                    }
                }, {
                    MLog.error(TAG, "refresh failed: $it")
                    // context is null once the dialog is detached; then only the log entry is
                    // written.
                    context?.let { ctx -> Toast.makeText(ctx, "加载失败", Toast.LENGTH_SHORT).show() }
                })
        // Each refresh adds one subscription, and onDestroyView clears them all, dropping replies
        // still in flight.
        disposables.add(d)
        // Runs independently of the card chain, so the balance is still requested when the card
        // query fails.
        ICoreManagerBase.getCore(IMPPayCore::class.java).queryBalances()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, rather than dispose, keeps the container usable, so refreshes after the view is
        // recreated are tracked again.
        disposables.clear()
    }
}
