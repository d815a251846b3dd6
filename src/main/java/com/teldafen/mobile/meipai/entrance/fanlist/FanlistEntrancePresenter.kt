/*
 * Queries and reads the anchor's diamond count for the fanlist entry. queryAnchorDiamond fetches
 * the current video info and passes its uid and actid, with the local version name, to the fanlist
 * core. The subscription ignores the returned value and only logs failures. getAnchorDiamond reads
 * whatever data the core already holds.
 */
package com.teldafen.mobile.meipai.entrance.fanlist

import android.content.Context

import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.teldafen.mobile.meipai.entrance.fanlist.core.IMPFanlistCore
import com.teldafen.mobile.meipai.entrance.fanlist.event.FanlistEntranceData
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.CoreManager

import io.reactivex.disposables.Disposable

class FanlistEntrancePresenter : MvpPresenter<IFanlistEntranceView>() {

    companion object {
        val TAG = "FanlistEntrancePresenter"
    }

    private var disposable: Disposable? = null

    fun queryAnchorDiamond(ctx : Context) {
        // Cancels any query still running, so repeated calls from view creation and channel joins
        // leave only the latest alive.
        disposable?.dispose()

        disposable = MPVideoInfoMgr.queryCurrentVideoInfo()
                .map {
                    CoreFactory.getCore(IMPFanlistCore::class.java).queryDiamonCount(it.uid, it.actid, VersionUtil.getLocalName(ctx))
                }
                .subscribe({
                    // do nothing
                }, {
                    MLog.error("queryAnchorDiamond", "failed:$it")
                })
    }

    fun getAnchorDiamond():FanlistEntranceData? {
        // The result may be null, so callers must check it.
        return CoreManager.getCore(IMPFanlistCore::class.java).entranceData
    }

    override fun onDestroy() {
        super.onDestroy()

        disposable?.dispose()
    }
}
