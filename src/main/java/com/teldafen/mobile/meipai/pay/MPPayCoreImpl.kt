/*
 * Requests the user's balances over the ent protocol and turns the matching response into a
 * BalancesEvent. init registers the protocol types and binds the event binder, so the response
 * handler is connected from construction. queryBalances fills the request with the uid and two
 * money types, attaches the union token when it is available, and sends the request either way.
 * onReceviceEvent filters for the balance response, sums the matching balances, divides by 100 and
 * posts the result.
 */
package com.teldafen.mobile.meipai.pay

import android.annotation.SuppressLint
import com.teldafen.mobile.meipai.pay.event.BalancesEvent
import com.teldafen.mobile.spdt.SpdtProxy
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.baseapi.common.RevenueInfo
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Uint8
import com.yymobile.core.AbstractBaseCore
import io.reactivex.functions.Consumer

@DartsRegister(dependent = IMPPayCore::class)
class MPPayCoreImpl : AbstractBaseCore(), IMPPayCore {

    /**
     * The same moneyType and moneyTypeToYY values choose which types are requested and which
     * response entries are counted.
     */
    private val revenue : RevenueInfo by SpdtProxy(RevenueInfo::class.java)

    private var mMPPayCoreImplSniperEventBinder: EventBinder<MPPayCoreImpl>? = null

    companion object {
        const val TAG = "MPPayCoreImpl"
    }

    init {
        MPPayProtocol.registerProtocols()
        onEventBind()
    }

    @SuppressLint("CheckResult")
    override fun queryBalances() {
        val pqueryBalancesReq = MPPayProtocol.PQueryBalancesReq()
        pqueryBalancesReq.setUid(Uint32(LoginUtil.getUid()))
        pqueryBalancesReq.setAccounttype(Uint8(0))
        pqueryBalancesReq.setAppData("yy_meipai")
        pqueryBalancesReq.getMoneyType().add(Uint32(revenue.moneyType))
        pqueryBalancesReq.getMoneyType().add(Uint32(revenue.moneyTypeToYY))
        // 获取提交请求中的OTHER UID和TOKEN参数
        LoginUtil.getUnionToken().subscribe(Consumer {
            // Destructures the token result into the other uid and the access token.
            val (otherUid, accessToken) = it
            pqueryBalancesReq.getExtendInfo().put("OTHERUID", otherUid)
            pqueryBalancesReq.getExtendInfo().put("TOKEN", accessToken)
            // The request is sent in both branches. On failure it goes out without the OTHERUID
            // and TOKEN extend info.
            sendEntRequest(pqueryBalancesReq)
        }, Consumer {
            MLog.error(TAG, "openId or token is invalid")
            // 为空就直接发
            sendEntRequest(pqueryBalancesReq)
        })
    }

    @BusEvent
    fun onReceviceEvent(busEventArgs: IEntClient_onReceive_EventArgs) {
        val protocol = busEventArgs.getProtocol()

        //处理美拍余额查询请求本地的响应，用于更新余额。
        if (protocol.getMaxType() == MPPayProtocol.MsgMaxType.MSG_MAX_MOBILE_PAY_MEIPAI && (protocol
                .getMinType() == MPPayProtocol.MsgMinType.MSG_MIN_QUERY_BALANCES_RSP)
        ) {

            val queryBalances = protocol as MPPayProtocol.PQueryBalancesRsp
            MLog.info(TAG, queryBalances.toString())

            // 如果 类型 是 美拍币 , 就opt
            var balaBalances = 0L
            for (data in queryBalances.getPayRsp()) {
                val datum = data
                // Each entry is keyed by number: key 1 holds the money type and key 2 holds its
                // balance.
                val itemType = datum[Uint32(1)]
                val yyMbi = StringUtils.safeParseInt(itemType)
                // Entries whose type matches neither revenue type are skipped.
                if (yyMbi == revenue.moneyTypeToYY || yyMbi == revenue.moneyType) {
                    val balance = datum[Uint32(2)]
                    balaBalances +=StringUtils.safeParseLong( balance)
                }
            }

            // 除以100 向整数
            val balances = balaBalances / 100
            val balancesEvent = BalancesEvent(balances)
            RxBus.getDefault().post(balancesEvent)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created only once and then reused. Because of its compareAndSet, calling
        // bindEvent again while already bound does nothing.
        if (mMPPayCoreImplSniperEventBinder == null) {
            mMPPayCoreImplSniperEventBinder = `MPPayCoreImpl$$EventBinder`()
        }
        mMPPayCoreImplSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mMPPayCoreImplSniperEventBinder?.unBindEvent()
    }
}
