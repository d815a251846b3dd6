/*
 * Week and month card requests as Observables: the union token is fetched first, then the info
 * query, the buy and the daily claim, with the last two keyed by pack number.
 */
package com.teldafen.mobile.meipai.card.core

import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yymobile.core.IBaseCore
import io.reactivex.Observable

/**
 * 周卡/月卡；pack 1 为周卡，2 为月卡
 */
interface IMeiPaiWeekCardCore : IBaseCore {

    /**
     * 联合登录的第三方 uid 与 token
     */
    fun queryUid(): Observable<OauthToken>

    fun queryWeekCardInfo(): Observable<MPCardProtocol.QueryWeekCardInfoResp>

    fun buyWeekOrMonthGiftPackage(pack: Int): Observable<MPCardProtocol.BuyWeekCardResp>

    fun getWeekCardGift(pack: Int): Observable<MPCardProtocol.GetWeekCardGiftResp>
}
