/*
 * Provides the week and month card service: it fetches a union token and sends query, buy and
 * claim requests, each returned as an Observable. Every request carries the logged-in uid together
 * with the shared thirdUid and token held in the companion. Those two values are read when the
 * request object is built, so they need to be assigned before a query, buy or claim call if the
 * request is to carry them.
 */
package com.teldafen.mobile.meipai.card.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@DartsRegister(dependent = IMeiPaiWeekCardCore::class)
class MeiPaiWeekCardCoreImpl : AbstractBaseCore(), IMeiPaiWeekCardCore {

    companion object {
        const val TAG = "MeiPaiWeekCardCoreImpl"
        /**
         * Resolved lazily from the core manager on first access and cast to this class, so the
         * core registered for the interface must be this implementation or the cast fails.
         */
        val instance by lazy { ICoreManagerBase.getCore(IMeiPaiWeekCardCore::class.java) as MeiPaiWeekCardCoreImpl }
        var thirdUid = ""
        var token = ""
    }

    init {
        MPCardProtocol.registerProtocols()
        onEventBind()
    }

    override fun queryUid(): Observable<OauthToken> {
        return LoginUtil.getUnionToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).toObservable()
    }

    override fun queryWeekCardInfo(): Observable<MPCardProtocol.QueryWeekCardInfoResp> {
        val query = MPCardProtocol.QueryWeekCardInfoReq(LoginUtil.getUid(), thirdUid, token)
        // take(1) ends the stream after the first matching response, so each call yields at most
        // one reply.
        return sendEntRequest(MPCardProtocol.QueryWeekCardInfoResp::class.java, query).take(1).toObservable()
    }

    override fun buyWeekOrMonthGiftPackage(pack: Int): Observable<MPCardProtocol.BuyWeekCardResp> {
        val buy = MPCardProtocol.BuyWeekCardReq(LoginUtil.getUid(), pack, thirdUid, token)
        return sendEntRequest(MPCardProtocol.BuyWeekCardResp::class.java, buy).take(1).toObservable()
    }

    override fun getWeekCardGift(pack: Int): Observable<MPCardProtocol.GetWeekCardGiftResp> {
        val getGift = MPCardProtocol.GetWeekCardGiftReq(LoginUtil.getUid(), pack, thirdUid, token)
        return sendEntRequest(MPCardProtocol.GetWeekCardGiftResp::class.java, getGift).take(1).toObservable()
    }
}
