/*
 * Queries and tracks an anchor's hourly rank status over the entertainment protocol. The
 * constructor registers the protocols, subscribes to two rank broadcasts and listens for channel
 * joins. A query with code 0 in the reply becomes a HourlistStatusRspEvent, which is cached and
 * then passed to the callback, or to RxBus in the shorter overload. Broadcasts post events without
 * touching the cache, and joining a channel clears it.
 */
package com.teldafen.mobile.meipai.entrance.hourlist.core

import android.annotation.SuppressLint
import com.teldafen.mobile.meipai.entrance.hourlist.core.MPHourlistProtocol.PAnchorRankBC
import com.teldafen.mobile.meipai.entrance.hourlist.core.MPHourlistProtocol.PAnchorRankReqMob
import com.teldafen.mobile.meipai.entrance.hourlist.core.MPHourlistProtocol.PAnchorRankRspMob
import com.teldafen.mobile.meipai.entrance.hourlist.core.MPHourlistProtocol.PAnchorRankSwitchBC
import com.teldafen.mobile.meipai.entrance.hourlist.event.HourlistStatusRspEvent
import com.teldafen.mobile.meipai.entrance.hourlist.event.HourlistSwitchEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers

@DartsRegister(dependent = IMPHourlistCore::class)
class MPHourlistCoreImpl : AbstractBaseCore(), IMPHourlistCore {

    /**
     * Last successful query result. Only handleRsp sets it and a channel join resets it to null;
     * broadcasts never change it.
     */
    var event: HourlistStatusRspEvent? = null

    companion object{
        val TAG = "MPHourlistCoreImpl"
    }

    /**
     * Protocols are registered before initBC subscribes to the broadcast types they define.
     */
    init {
        MPHourlistProtocol.registerProtocols()
        onEventBind()
        initBC()
        RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java, true).subscribe { onJoinChannelSuccess(it) }
    }

    /**
     * Delivers the result by posting it on RxBus, not through a caller-supplied callback.
     */
    override fun queryHourListStatus(uid: Long, channelId: Long, ver: String) {
        queryHourListStatus(uid, channelId, ver){
            RxBus.getDefault().post(it)
        }
    }

    @SuppressLint("CheckResult")
    override fun queryHourListStatus(uid: Long, channelId: Long, ver: String
                                     , callback: (HourlistStatusRspEvent) -> Unit){
        val send = PAnchorRankReqMob()
        send.uid = Uint32.toUInt(uid)
        send.channelId = Uint32.toUInt(channelId)
        send.version = ver
        ICoreManagerBase.getEntCore().send(send)
        MLog.info(TAG, "queryHourListStatus:$send")
        // The response is observed on the main thread, so the cache update and the callback run
        // there. Errors are only logged.
        ICoreManagerBase.getEntCore().sendAsFlowable(PAnchorRankRspMob::class.java, send)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ rsp ->
                    MLog.info(TAG, "queryHourListStatusRsp accept" + rsp)
                    // A non-zero code drops the response: the callback is not invoked and the
                    // cache keeps its previous value.
                    if (rsp.code == 0) {
                        callback.invoke(handleRsp(rsp))
                    }
                }) { throwable ->
                    MLog.error(TAG, "queryHourListStatusRsp throwable = $throwable")
                }
    }

    /**
     * A missing rank or show key makes !! throw. A missing rankSwitch counts as 0, so the switch
     * flag is false. The cached and returned events are separate objects with equal values.
     */
    private fun handleRsp(rsp: PAnchorRankRspMob): HourlistStatusRspEvent {
        val rank = rsp.data["rank"]
        val show = rsp.data["show"]
        val switchValue = rsp.data["rankSwitch"]
        event = HourlistStatusRspEvent(rank!!, show!!, (switchValue?:0) == 1)
        return HourlistStatusRspEvent(rank, show, (switchValue?:0) == 1)
    }

    @SuppressLint("CheckResult")
    private fun initBC() {
        ICoreManagerBase.getEntCore().registerBroadcast(PAnchorRankBC::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "PAnchorRankBC !!$it")
                    // Show is 1 only for a code of 0 and a rank from 1 to 50. For example, rank
                    // 51, rank 0 or a non-zero code each post show 0 with the reported rank.
                    if (it.code == 0 && it.rank.toInt() > 0 && it.rank.toInt() <= 50) {
                        RxBus.getDefault().post(HourlistStatusRspEvent(it.rank.toInt(), 1, it.rankSwitch == 1))
                    } else {
                        RxBus.getDefault().post(HourlistStatusRspEvent(it.rank.toInt(), 0, it.rankSwitch == 1))
                    }
                }, { MLog.error(TAG, "PAnchorRankBC" + it.message) })

        ICoreManagerBase.getEntCore().registerBroadcast(PAnchorRankSwitchBC::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "PAnchorRankSwitchBC !!$it")
                    // Other codes are ignored, and only the show value is forwarded.
                    if (it.code == 0) {
                        RxBus.getDefault().post(HourlistSwitchEvent(it.show))
                    }
                }, { MLog.error(TAG, "PAnchorRankSwitchBC" + it.message) })
    }

    override fun getHourlistRsp(): HourlistStatusRspEvent? {
        return event
    }

    // 切换频道
    @BusEvent(sync = true)
    fun onJoinChannelSuccess(busEventArgs: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
        // After this, getHourlistRsp returns null until a query succeeds again.
        event = null
    }

}
