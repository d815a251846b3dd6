/*
 * Sends the weeklist entrance query through the entertainment core and handles the decoded reply
 * on the Android main thread. The init block registers the request and response classes before any
 * query can be made. The overload that takes a code-and-url block passes the response to
 * handleRsp, which publishes successful data on the default RxBus. The overload that takes a data
 * callback hands the data straight to its caller. In both paths a reply with a non-zero code is
 * dropped, and stream errors are only logged.
 */
package com.teldafen.mobile.meipai.entrance.weeklist.core

import android.annotation.SuppressLint

import com.teldafen.mobile.meipai.entrance.weeklist.event.WeeklistEntranceData
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers

@DartsRegister(dependent = IMPWeeklistCore::class)
class MPWeeklistCoreImpl : AbstractBaseCore(), IMPWeeklistCore {

    companion object {
        val TAG = "MPWeeklistCoreImpl"
    }

    /**
     * Running this in init means the request-to-response class pairing is added to ProtosMapper
     * before any send from this instance.
     */
    init {
        MPWeeklistProtocol.registerProtocols()
        onEventBind()
    }

    override fun queryWeeklistStatusReq(uid: Long, ver: String, block: ((Int, String) -> Unit)) {
        val req = MPWeeklistProtocol.PWeeklistEntranceReqMob()
        // The request's uid field is an unsigned 32-bit value, so the Long is converted here.
        req.uid = Uint32.toUInt(uid)
        req.ver = ver
        ICoreManagerBase.getEntCore().send(req)
        MLog.info(TAG, "queryWeeklistStatusReq:${req}")

        // The flowable emits the reply matched to PWeeklistEntranceRspMob. observeOn moves
        // handleRsp onto the main thread.
        ICoreManagerBase.getEntCore().sendAsFlowable(
            MPWeeklistProtocol.PWeeklistEntranceRspMob::class.java,
            req
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MLog.info(TAG, "queryWeeklistStatusReq accept${it}")
                handleRsp(it)
            }) {
                MLog.error(TAG, "queryWeeklistStatusRsp throwable = $it")
            }
    }

    override fun queryWeeklistStatusReq(uid: Long, ver: String) {
        // The empty block leaves the RxBus post in handleRsp as the only place this overload's
        // result shows up.
        queryWeeklistStatusReq(uid, ver) { code, url -> }
    }

    @SuppressLint("CheckResult")
    override fun queryWeeklistStatusReq(uid: Long, ver: String, callback: ((WeeklistEntranceData) -> Unit)) {
        val req = MPWeeklistProtocol.PWeeklistEntranceReqMob()
        req.uid = Uint32.toUInt(uid)
        req.ver = ver
        MLog.info(TAG, "queryWeeklistStatusReq:${req}")

        ICoreManagerBase.getEntCore().sendAsFlowable(
            MPWeeklistProtocol.PWeeklistEntranceRspMob::class.java,
            req
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MLog.info(TAG, "queryWeeklistStatusReq accept${it}")
                // On a non-zero code the callback is never invoked, so the caller gets no result
                // at all.
                if (it.code == 0) {
                    callback.invoke(it.data)
                }
            }) {
                MLog.error(TAG, "queryWeeklistStatusRsp throwable = $it")
            }
    }

    /**
     * RxBus subscribers receive the WeeklistEntranceData object itself, and only for code 0.
     */
    private fun handleRsp(rsp: MPWeeklistProtocol.PWeeklistEntranceRspMob) {
        if (rsp.code == 0) {
            MLog.info(TAG, "queryWeeklistStatusRsp data=${rsp.data}")
            RxBus.getDefault().post(rsp.data)
        }
    }

}
