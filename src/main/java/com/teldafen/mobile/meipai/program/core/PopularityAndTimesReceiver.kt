/*
 * Relays each popularity broadcast from the entertainment core onto RxBus on the main thread. init
 * subscribes and keeps the Disposable in d, the only state here. unInit disposes whatever d holds
 * and does nothing if init never ran.
 */
package com.teldafen.mobile.meipai.program.core

import com.yy.ent.mobile.mp.popularity.server.msg.nano.MeiPaiPopularity
import com.yy.mobile.RxBus
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 接收人气广播，并通过RxBus转发为MPPopularityAndTimesEvent
 */
object PopularityAndTimesReceiver {

    private const val TAG = "PopularityAndTimesReceiver"

    private var d: Disposable? = null

    fun init() {
        MLog.info(TAG, "-- init")
        d = ICoreManagerBase.getEntCore()
            .registerBroadcast(MeiPaiPopularity.PopularityBroadcast::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MLog.info(TAG, "-- init registerPopularity popularity = ${it.popularity}, times = ${it.times}")
                RxBus.getDefault().post(MPPopularityAndTimesEvent(it.popularity, it.times))
            })
    }

    fun unInit() {
        d?.dispose()
    }
}
