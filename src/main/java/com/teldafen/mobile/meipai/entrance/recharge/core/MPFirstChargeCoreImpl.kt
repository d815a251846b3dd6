/*
 * Sends the first-charge status request for a user and turns the reply into a
 * FirstChargeStatusRspEvent. The protocols are registered once, when the core is constructed. The
 * two-argument request posts the event on RxBus, where the component's event binder picks it up.
 * The three-argument form hands the event to a caller's callback on the main thread.
 */
package com.teldafen.mobile.meipai.entrance.recharge.core

import android.annotation.SuppressLint
import com.teldafen.mobile.meipai.entrance.recharge.event.FirstChargeStatusRspEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

@DartsRegister(dependent = IMPFirstChargeCore::class)
class MPFirstChargeCoreImpl : AbstractBaseCore(), IMPFirstChargeCore {
    companion object {
        const val TAG = "MPFirstChargeCoreImpl"
    }

    init {
        // Protocols are registered before any request can be built from this core.
        MPFirstChargeProtocol.registerProtocols()
        onEventBind()
    }

    override fun onFirstChargeStatusReq(uid: Long, map: Map<String, String>) {
        // The default callback posts to RxBus, so every subscriber to FirstChargeStatusRspEvent
        // sees the result.
        onFirstChargeStatusReq(uid, map, {
            //put it to rxbus
            RxBus.getDefault().post(it)
        })
    }

    @SuppressLint("CheckResult")
    override fun onFirstChargeStatusReq(uid: Long, map: Map<String, String>, callback: (FirstChargeStatusRspEvent) -> Unit) {
        var req = MPFirstChargeProtocol.PFirstChargeStatusReqMob()
        req.uid = Uint32.toUInt(uid)
        // Caller entries are added to the request's own extendInfo map.
        req.extendInfo.putAll(map)

        ICoreManagerBase.getEntCore().send(req)
        MLog.info(TAG, "onFirstChargeStatusReq:$req")

        // The flowable delivers the PFirstChargeStatusRspMob reply; observeOn moves the callback
        // to the main thread so it can touch views.
        ICoreManagerBase.getEntCore().sendAsFlowable(MPFirstChargeProtocol.PFirstChargeStatusRspMob::class.java, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    MLog.info(TAG, "onFirstChargeStatusRsp accept$it")
                    callback(handleRsp(it))
                }, Consumer {
                    // Errors are only logged and the callback is not called, so listeners get no
                    // event on failure.
                    MLog.error(TAG, "onFirstChargeStatusRsp throwable = $it")
                })

    }

    /**
     * Copies each reply field into a new event, converting the numeric fields with toInt.
     */
    private fun handleRsp(rsp: MPFirstChargeProtocol.PFirstChargeStatusRspMob): FirstChargeStatusRspEvent {
        var event = FirstChargeStatusRspEvent()
        event.code = rsp.code.toInt()
        event.extendInfo = rsp.extendInfo
        event.msg = rsp.msg
        event.pic = rsp.pic
        event.status = rsp.status.toInt()
        event.timestamp = rsp.timestamp.toInt()
        event.url = rsp.url
        event.weight = rsp.weight.toInt()

        return event
    }
}
