/*
 * Fetches and tracks an anchor's diamond count for the fan-list entrance. Two sources feed one
 * sink: queryDiamonCount sends a request and waits for its reply, and initBC, subscribed once from
 * init, receives server pushes. Both observe on the main thread and, on code 0, hand a
 * FanlistEntranceData to post. post caches it for entranceData and sends it on RxBus.
 * constructEntranceUrl is separate and only builds the page address for the current environment.
 */
package com.teldafen.mobile.meipai.entrance.fanlist.core

import android.annotation.SuppressLint
import com.teldafen.mobile.meipai.entrance.fanlist.event.FanlistEntranceData
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.BaseEnv.SvcSetting
import com.yymobile.core.Env
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.URLEncoder

@DartsRegister(dependent = IMPFanlistCore::class)
class MPFanlistCoreImpl : AbstractBaseCore(), IMPFanlistCore {

    companion object {
        val TAG = "MPFanlistCoreImpl"

        private const val TEST_URL = "https://webtest.example/mp_fans_rank/index.html?"
        private const val PRODUCT_URL = "https://web.example/mp_fans_rank/index.html?"
    }

    /**
     * Written only by post, and post only runs on the main thread, so readers on that thread see
     * the latest reply or push.
     */
    private var cachedData: FanlistEntranceData? = null

    override val entranceData: FanlistEntranceData?
        get() = cachedData

    /**
     * registerProtocols runs first, so the three protocol classes are added to ProtosMapper before
     * the broadcast subscription is made.
     */
    init {
        MPFanlistProtocol.registerProtocols()
        onEventBind()
        initBC()
    }

    /**
     * Sends the query and waits for its reply; code 0 caches and posts the data on the main thread,
     * other codes and errors are only logged.
     */
    @SuppressLint("CheckResult")
    override fun queryDiamonCount(uid: Long, actid: String, ver: String) {
        val req = MPFanlistProtocol.PDiamondCountReqMob()
        req.uid = Uint32.toUInt(uid)
        req.liveId = actid
        req.version = ver
        MLog.info(TAG, "queryDiamonCount:$req")
        // Every call opens its own subscription. If replies to several calls arrive, each is
        // posted and the last one stays cached.
        ICoreManagerBase.getEntCore().sendAsFlowable(MPFanlistProtocol.PDiamondCountRspMob::class.java, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rsp ->
                    MLog.info(TAG, "queryDiamonCount accept $rsp")
                    if (rsp.code == 0) {
                        // The third argument is false for a query reply and true for a push.
                        post(FanlistEntranceData(rsp.count, rsp.url, false))
                    }
                }) { throwable ->
                    MLog.error(TAG, "queryDiamonCount throwable = $throwable")
                }
    }

    /**
     * A push for another anchor than the channel owner is dropped; anchorUid 0 counts as the
     * current one.
     */
    @SuppressLint("CheckResult")
    private fun initBC() {
        ICoreManagerBase.getEntCore().registerBroadcast(MPFanlistProtocol.PDiamondCountBC::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "PDiamondCountBC $it")
                    val owner = ICoreManagerBase.getChannelLinkCore().channelOwUid
                    // Example: with channel owner 123, a push with anchorUid 123 or 0 is posted
                    // and one with 456 is dropped. Any push whose code is not 0 is also dropped.
                    if (it.code == 0 && (it.anchorUid == 0L || it.anchorUid == owner)) {
                        post(FanlistEntranceData(it.count, it.url, true))
                    }
                }, { MLog.error(TAG, "PDiamondCountBC " + it.message) })
    }

    private fun post(data: FanlistEntranceData) {
        // The cache is set before posting, so entranceData already holds this data when the event
        // goes out.
        cachedData = data
        RxBus.getDefault().post(data)
    }

    override fun constructEntranceUrl(liveId: String, anchorId: Long, isFromPersonalPage: Boolean, mp: Int): StringBuffer {
        // Example: with Product, anchorId 42, liveId "a/b", mp 1 and opened from the personal
        // page, the result is the product URL followed by
        // anchorId=42&liveId=a%2Fb&mp=1&fromPersonalPage=1.
        val buffer = StringBuffer(if (Env.instance().svcSetting == SvcSetting.Product) PRODUCT_URL else TEST_URL)
        buffer.append("anchorId=").append(anchorId)
                .append("&liveId=").append(URLEncoder.encode(liveId, "UTF-8"))
                .append("&mp=").append(mp)
                .append("&fromPersonalPage=").append(if (isFromPersonalPage) 1 else 0)
        return buffer
    }
}
