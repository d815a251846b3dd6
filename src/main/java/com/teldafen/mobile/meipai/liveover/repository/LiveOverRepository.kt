/*
 * Supplies the live-over screen's data as Rx types built on shared cores. It offers a one-shot
 * hint query keyed by an activity id, a Flowable of live-over hint broadcasts, and an anchor's
 * personal card info. One instance is shared through getInstance.
 */
package com.teldafen.mobile.meipai.liveover.repository

import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPPersonalCardUserInfo
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Flowable
import io.reactivex.Single
import protocol.server.nano.MeiPaiLiveOver

/**
 * 美拍直播结束页数据仓库
 */

class LiveOverRepository {


    companion object {

        const val TAG = "LiveOverRepository"

        @Volatile
        private var mInstance: LiveOverRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second read inside synchronized keeps two threads from each creating an instance.
         */
        fun getInstance(): LiveOverRepository =
            mInstance ?: synchronized(this) {
                mInstance
                    ?: LiveOverRepository().also { mInstance = it }
            }
    }


    fun requestLiveOverData(actId: String): Single<MeiPaiLiveOver.QueryLiveoverHintRsp> =
            ICoreManagerBase.getEntCore().sendAsSingle(
                    MeiPaiLiveOver.QueryLiveoverHintRsp::class.java, MeiPaiLiveOver.QueryLiveoverHintReq().apply {
                actid = actId
            })

    //注册直播结束提示广播
    fun registerLiveOverBroadcast(): Flowable<MeiPaiLiveOver.NotifyLiveoverHint> {
        MLog.info(TAG, "-- registerLiveOverBroadcast")
        return ICoreManagerBase.getEntCore().registerBroadcast(MeiPaiLiveOver.NotifyLiveoverHint::class.java)
    }

    /**
     * Delegates to the user-info core and returns its Single as is.
     */
    fun requestAnchorInfo(anchorId:Long) : Single<MPPersonalCardUserInfo> {
        return MeiPaiUserInfoCore.requestMPPersonalCardUserInfo(anchorId)
    }
}
