package com.teldafen.mobile.meipai.card

import com.teldafen.mobile.meipai.card.core.bean.WeekCardGiftInfo
import com.yy.mobile.mvp.MvpView

/**
 * Results of the week/month card requests, called by WeekCardContentPresenter on the main thread.
 */
interface IWeekCardContentView : MvpView {

    /**
     * 购买成功，atOnceGift 为立即到账的礼物
     */
    fun buyWeekCardSucess(atOnceGift: List<WeekCardGiftInfo>)

    /**
     * 余额不足（结果码 3），重新走购买流程
     */
    fun showInCharge(isWeek: Boolean, moneny: Long)

    fun buyWeekCardFail(msg: String)

    /**
     * 领取成功
     */
    fun getWeekCardSucess(giftInfo: WeekCardGiftInfo)

    fun getWeekCardFail(msg: String)
}
