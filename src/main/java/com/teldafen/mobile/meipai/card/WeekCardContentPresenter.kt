/*
 * Sends claim and buy requests for the week or month card to MeiPaiWeekCardCoreImpl, with the week
 * card encoded as 1 and the month card as 2. Results are observed on the main thread, and each
 * request is dropped once the presenter reaches DESTROY. Each result is passed to the view's
 * success or fail method, and nothing is delivered while no view is attached.
 */
package com.teldafen.mobile.meipai.card

import android.annotation.SuppressLint
import com.teldafen.mobile.meipai.card.core.MeiPaiWeekCardCoreImpl
import com.yy.mobile.mvplifecycle2.MvpPresenterEvent
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class WeekCardContentPresenter : RxMvpPresenter<IWeekCardContentView>(){

    /**
     * Latest account balance, written by the component from BalancesEvent and read by its buy
     * check; it starts at 0.
     */
    var money = 0L

    fun buyWeekOrMonthCard(isWeek: Boolean,money:Long) {
        buyCardInfo(isWeek,money)
    }

    fun getWeekOrMonthCard(isWeek: Boolean){
        getWeekCardGift(isWeek)
    }

    @SuppressLint("CheckResult")
    private fun getWeekCardGift(isWeek: Boolean) {
        MeiPaiWeekCardCoreImpl.instance
                .getWeekCardGift(if (isWeek) 1 else 2)
                .compose(bindUntilEvent(MvpPresenterEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.code==0){
                            view?.getWeekCardSucess(it.giftPack)
                    }else{
                            view?.getWeekCardFail(it.msg)
                    }
                },{
                    // A stream error, unlike a non-zero code, reports a fixed message instead of
                    // the server's msg.
                    view?.getWeekCardFail("领取失败")
                })

    }

    @SuppressLint("CheckResult")
    private fun buyCardInfo(isWeek: Boolean,money:Long) {
        MeiPaiWeekCardCoreImpl.instance
                .buyWeekOrMonthGiftPackage(if (isWeek) 1 else 2)
                .compose(bindUntilEvent(MvpPresenterEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.code==0){
                        //成功
                            view?.buyWeekCardSucess(it.atOnceGift)
                    }else{
                        //失败
                            view?.buyWeekCardFail(it.msg)
                        // Code 3 also calls showInCharge after the failure toast, and passes back
                        // the price so the view can reopen the buy dialog.
                        if(it.code==3){
                            view?.showInCharge(isWeek,money)
                        }
                    }
                },{
                    view?.buyWeekCardFail("购买失败")
                })
    }
}
