/*
 * Shows a week card and a month card from one WeekCardInfoResp, and sends buy and claim clicks to
 * WeekCardContentPresenter. Buying first asks for confirmation in a ConfirmDialog. A shared
 * loading dialog stays up until the presenter calls one of the success or fail methods; success
 * opens a receive dialog and failure shows a toast. The host is then told to refresh through
 * mICallBack. The account balance arrives as a BalancesEvent through the event binder, which is
 * bound in onViewCreated and unbound in onDestroyView, and is kept in presenter.money for price
 * checks.
 */
package com.teldafen.mobile.meipai.card

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.card.core.bean.WeekCardGiftInfo
import com.teldafen.mobile.meipai.card.core.bean.WeekCardInfoResp
import com.teldafen.mobile.meipai.card.dialog.ConfirmDialog
import com.teldafen.mobile.meipai.card.dialog.LoadingDialog
import com.teldafen.mobile.meipai.card.view.WeekCardView
import com.teldafen.mobile.meipai.pay.event.BalancesEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.pay.PayComponentDelegation

/**

present 周卡月卡
 */
@DelegateBind(presenter = WeekCardContentPresenter::class)
class WeekCardContentComponent : MvpFragment<WeekCardContentPresenter, IWeekCardContentView>(), IWeekCardContentView {

    /**
     * Created on first use by showDialog and reused afterwards; each success and fail callback
     * dismisses it.
     */
    var loadingView: LoadingDialog? = null

    /**
     * Set by the host; refreshData runs after each receive result and when a purchase reports that
     * a recharge is needed.
     */
    var mICallBack: ICallBack? = null

    /**
     * Holds the scroll offset captured when the fragment is hidden, so it can be restored when the
     * fragment is shown again.
     */
    var scrollY = 0

    private var mWeekCardContentComponentSniperEventBinder: EventBinder<WeekCardContentComponent>? = null

    interface ICallBack{
        fun refreshData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_week_card_show, container, false)
    }

    /**
     * requireView throws if the view has not been created, so call this only after onCreateView.
     * Both cards share WeekCardView, with true marking the week card and false the month card in
     * every callback.
     */
    fun setData(info: WeekCardInfoResp){
        val weekCardView = requireView().findViewById<WeekCardView>(R.id.weekCardView)
        weekCardView.setData(info.week,true)
        weekCardView.setMICallBack(object : WeekCardView.ICallBack{
            override fun buyWeekCard(money:Long) {
                buy(money,true)
            }
            override fun getWeekCard() {
                showDialog()
                presenter.getWeekOrMonthCard(true)
            }
        })

        val monthCardView = requireView().findViewById<WeekCardView>(R.id.monthCardView)
        monthCardView.setData(info.month,false)
        monthCardView.setMICallBack(object : WeekCardView.ICallBack{
            override fun buyWeekCard(money: Long) {
                buy(money,false)
            }
            override fun getWeekCard() {
                showDialog()
                presenter.getWeekOrMonthCard(false)
            }
        })
    }

    /**
     * Compares the latest balance with the price. With a balance of 100 and a price of 120, the
     * dialog offers a recharge instead of a purchase. presenter.money starts at 0, so until a
     * BalancesEvent arrives any positive price takes the recharge branch.
     */
    private fun buy(moneny:Long,isWeekCard:Boolean){
        val enoughMoney = presenter.money >= moneny
        var title = ""
        var cancle = ""
        var ok=""
        if(enoughMoney){
            title = "确认购买${if(isWeekCard) "周卡" else "月卡"}"
            cancle = "取消"
            ok = "确认"
        }else{
            title = "你的金钻不足，充值后才可购买哦~"
            cancle = "取消"
            ok = "快速充值"
        }
        val dialog = ConfirmDialog.instance(title,cancle,ok)
        dialog.setMICallBack(object : ConfirmDialog.ICallBack{
            override fun onOk() {
                if(enoughMoney){
                    showDialog()
                    presenter.buyWeekOrMonthCard(isWeekCard,moneny)
                }else{
                    // If the dialog is no longer attached its context is null, and the recharge
                    // dialog is not opened.
                    val context = dialog.context?:return
                    PayComponentDelegation.getInstances().showPayDialogByGiftRecharge(context, 0, 0, false)
                }
            }

        })
        dialog.show(fragmentManager,"")
    }

    /**
     * Reuses one LoadingDialog for all requests instead of creating one per call.
     */
    fun showDialog(){
        if(loadingView==null){
            loadingView= LoadingDialog()
        }
        loadingView?.show(fragmentManager,"")
    }

    override fun buyWeekCardSucess(atOnceGift: List<WeekCardGiftInfo>) {
        loadingView?.dismissAllowingStateLoss()
        showReceiveDialog(atOnceGift)
    }

    /**
     * The presenter calls this after a purchase fails with code 3. The host refreshes, and the
     * confirm dialog reopens with the same price, so it offers a recharge again whenever the
     * balance is still below that price.
     */
    override fun showInCharge(isWeek: Boolean, moneny: Long) {
        mICallBack?.refreshData()
        buy(moneny,isWeek)
    }

    override fun buyWeekCardFail(msg: String) {
        loadingView?.dismissAllowingStateLoss()
        context?.let {
            Toast.makeText(it,msg , Toast.LENGTH_SHORT).show()
        }
    }

    override fun getWeekCardSucess(giftInfo: WeekCardGiftInfo) {
        loadingView?.dismissAllowingStateLoss()
        showReceiveDialog(listOf(giftInfo))
    }

    override fun getWeekCardFail(msg: String) {
        loadingView?.dismissAllowingStateLoss()
        context?.let {
            Toast.makeText(it,msg , Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hiding saves the NestedScrollView offset and showing restores it. The restore is posted to
     * the view's queue, so it runs after the visibility change has been handled.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
            val scrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
            scrollY = scrollView.scrollY
        }else{
            requireView().findViewById<NestedScrollView>(R.id.scrollView).post(object :Runnable{
                override fun run() {
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0,scrollY)
                }

            })

        }
    }

    /**
     * An empty gift list opens no receive dialog, but the host is still asked to refresh.
     */
    private fun showReceiveDialog(getGiftPack: List<WeekCardGiftInfo>){
        if(getGiftPack.isNotEmpty()){
            val instance =
                    WeekCardRreceiveComponent.instance(getGiftPack)
            instance.show(childFragmentManager,"")
        }
        mICallBack?.refreshData()
    }

    /**
     * Called by the event binder for each BalancesEvent and stores the balance that buy compares
     * against prices.
     */
    @BusEvent
    fun getAccountMoney(event: BalancesEvent) {
        presenter.money = event.balance
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here stops balance events from reaching a fragment whose view is gone.
        mWeekCardContentComponentSniperEventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binder is created once per fragment and reused each time the view is recreated.
        if (mWeekCardContentComponentSniperEventBinder == null) {
            mWeekCardContentComponentSniperEventBinder = `WeekCardContentComponent$$EventBinder`()
        }
        mWeekCardContentComponentSniperEventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun instance(): WeekCardContentComponent {
            return WeekCardContentComponent()
        }
    }

}
