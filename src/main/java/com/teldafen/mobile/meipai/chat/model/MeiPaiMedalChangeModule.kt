/*
 * Keeps one process-wide flag that marks medal data as changed. init drops earlier subscriptions
 * and then sets the flag on a medal-change unicast, on joining a channel and on leaving the
 * current channel. The flag starts true, so the first queryAndClear returns true. query only reads
 * the flag.
 */
package com.teldafen.mobile.meipai.chat.model

import com.yy.ent.mobile.medal.domain.pb.nano.MeiPaiMedal
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean

object MeiPaiMedalChangeModule {

    private const val TAG = "MPCMMedalUnicast"

    private val d = CompositeDisposable()

    private val isMedalChange = AtomicBoolean(true)

    fun init() {
        // Calling unInit first keeps repeated init calls from stacking duplicate subscriptions.
        unInit()

        d.add(ICoreManagerBase.getEntCore().registerBroadcast(MeiPaiMedal.ChangeMedalUnicast::class.java)
            .subscribe(
                {
                    MLog.info(TAG, "receive ChangeMedalUnicast($it) clear medal.")
                    isMedalChange.set(true)
                }
            ))
        d.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java)
            .subscribe {
                MLog.info(TAG, "OnJoinChannel clear medal.")
                isMedalChange.set(true)
            })
        d.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java)
            .subscribe {
                MLog.info(TAG, "LeaveCurrentChannel clear medal.")
                isMedalChange.set(true)
            })
    }

    fun unInit() {
        // clear disposes current subscriptions but leaves the container usable, so a later init
        // can subscribe again.
        d.clear()
    }

    fun query() = isMedalChange.get()

    fun queryAndClear(): Boolean {
        // Atomic test-and-reset: after one change, only one caller gets true, even if several call
        // at once.
        return isMedalChange.compareAndSet(true, false)
    }
}
