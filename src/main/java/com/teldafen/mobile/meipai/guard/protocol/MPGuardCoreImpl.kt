/*
 * Implements the guard core by sending protocol requests through the entertainment core and
 * handling the replies that arrive on the event bus. The query and buy methods send requests.
 * onGuardReceive and onGuardError keep only events with the guard max type and dispatch on the min
 * type. Along the way they cache the normal and exalted configs and the user's own guard info for
 * the getters. Construction registers the protocols and binds the bus events, and leaving the
 * channel drops the cached user info.
 */
package com.teldafen.mobile.meipai.guard.protocol

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.guard.protocol.data.MPGuardConf
import com.teldafen.mobile.meipai.guard.protocol.data.MPMyGuardInfo
import com.teldafen.mobile.meipai.guard.protocol.data.MPQueryGuardInfo
import com.teldafen.mobile.meipai.guard.protocol.event.MPBuyGuardRspEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardExpireTipEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IEntClient_onError_EventArgs
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs
import com.yy.mobile.ui.utils.DateUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.AccountPref
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase
import java.util.Date

@DartsRegister(dependent = IMPGuardCore::class)
class MPGuardCoreImpl : AbstractBaseCore(), IMPGuardCore {

    /**
     * Both configs are replaced only by a config reply with result 0, so they keep their last good
     * values after a failed query.
     */
    var normalGuard: MPGuardConf? = null
    var exaltedGuard: MPGuardConf? = null
    /**
     * Set by user-info and guard-list replies with result 0 and cleared on leaving the channel;
     * read through getMyGuardInfo, which hides an empty value.
     */
    var myUserGuardInfo: MPMyGuardInfo? = null
    val TAG = "MPGuardCoreImpl"

    /**
     * Suffix of the per-user, per-anchor preference key that stores the last date the expire tip
     * was shown.
     */
    val EXPIRE_FLAG = "expireFlag"

    /**
     * True from sending a user-info query until its reply is handled; exposed by
     * queryUserGuardInfoState.
     */
    private var isQueryUserGuardInfo: Boolean = false

    private var mMPGuardCoreImplSniperEventBinder: EventBinder<MPGuardCoreImpl>? = null

    override fun queryMPGuardConf() {
        val req = MPGuardProtocol.PQueryMPGuardConfReqMob()
        ICoreManagerBase.getEntCore().send(req)
    }

    override fun buyMPGuard(buyType: IMPGuardCore.BuyMPGuardType, anchorID: Long, guardConf: MPGuardConf?) {
        // A null guardConf sends nothing. Otherwise the config's map data fills guardInfo, beside
        // the fixed buyType and anchorID fields.
        guardConf?.run {
            val req = MPGuardProtocol.PUserBuyMPGuardReqMob()
            req.buyType = buyType.getUint()
            req.anchorID = Uint32(anchorID)
            req.guardInfo.putAll(guardConf.mapData)
            // The union token arrives asynchronously: on success otherUid and token are added to
            // guardInfo before sending, and on failure the request still goes out without them.
            LoginUtil.getUnionToken().subscribe({ (openId, accessToken) ->
                req.guardInfo.put("otherUid", openId)
                req.guardInfo.put("token", accessToken)
                sendEntRequest(req)
            }, {
                MLog.error(TAG, "openId or token is invalid")
                sendEntRequest(req)
            })
        }
    }

    override fun queryUserGuardInfo(anchorID: Long) {
        MLog.info(TAG, "-- queryUserGuardInfo anchorID = ${anchorID}")
        // Anchor id 0 sends nothing and leaves the in-progress flag unchanged.
        if (anchorID == 0L) {
            return
        }
        isQueryUserGuardInfo = true
        val req = MPGuardProtocol.PQueryUserGuardInfoMob()
        req.anchorID = Uint32(anchorID)
        sendEntRequest(req)
    }

    override fun queryGuardInfoList(anchorID: Long, offset: Int, limit: Int) {
        val req = MPGuardProtocol.PQueryGuardInfoListReqMob()
        req.anchorID = Uint32(anchorID)
        req.offset = Uint32(offset)
        req.limit = Uint32(limit)
        sendEntRequest(req)
    }

    /**
     * Starts from the normal icon and switches to the exalted one only when an exalted config is
     * cached and its type equals the given type with case counted; with no config reply yet, every
     * type gets the normal icon.
     */
    override fun getGuardIcon(type: String?): Int {
        var guardResId = R.drawable.meipai_guard_icon_normal
        exaltedGuard?.run {
            if (this.type.equals(type, false)) {
                guardResId = R.drawable.meipai_guard_icon_exalted
            }
        }
        return guardResId
    }

    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        myUserGuardInfo = null
    }

    /**
     * An empty cached info is reported as null, so callers see null both before any reply and
     * after a reply that carries no guard.
     */
    override fun getMyGuardInfo(): MPMyGuardInfo? {
        return myUserGuardInfo?.run {
            if (this.isEmpty()) {
                null
            } else {
                myUserGuardInfo
            }
        }
    }

    override fun getNormalGuardConf(): MPGuardConf? {
        return normalGuard
    }

    override fun getExaltedGuardConf(): MPGuardConf? {
        return exaltedGuard
    }

    @BusEvent
    fun onGuardReceive(busEventArgs: IEntClient_onReceive_EventArgs) {
        val entProtocol = busEventArgs.protocol
        // Other features' replies share this bus event, so anything without the guard max type is
        // ignored.
        if (entProtocol.getMaxType() == MPGuardProtocol.MSG_MAX_TYPE_MP_GUARD) {
            when (entProtocol.getMinType()) {
                MPGuardProtocol.MsgMinType.QUERY_MP_GUARD_CONF_RSP -> {
                    val confData = MPGuardParser.parseMPGuardConfRsp(entProtocol as MPGuardProtocol.PQueryMPGuardConfRspMob)
                    if (confData.result == 0) {
                        normalGuard = confData.normalGuard
                        exaltedGuard = confData.exaltedGuard
                    }
                }
                MPGuardProtocol.MsgMinType.USER_BUY_MP_GUARD_RSP -> {
                    MPGuardParser.parseBuyMPGuardRsp(entProtocol as MPGuardProtocol.PUserBuyMPGuardRspMob)
                }
                MPGuardProtocol.MsgMinType.NOTIFY_USER_BUY_MP_GUARD -> {
                    MPGuardParser.parseNotifyUserBuyGuard(entProtocol as MPGuardProtocol.PNotifyUserBuyGuardMob)
                }
                MPGuardProtocol.MsgMinType.QUERY_USER_GUARD_INFO_RSP -> {
                    MLog.info(TAG, "${entProtocol}")
                    val guardInfo = MPGuardParser.parseQueryUserGuardInfoRsp(entProtocol as MPGuardProtocol.PQueryUserGuardInfoRspMob)
                    if (guardInfo.result == 0) {
                        myUserGuardInfo = guardInfo.myGuardInfo
                    }
                    // The expire check runs whatever the result was, and the in-progress flag is
                    // cleared only after it.
                    checkExpireFlag(guardInfo)
                    isQueryUserGuardInfo = false
                }
                MPGuardProtocol.MsgMinType.NOTIFY_MP_TOP_GUARD_CHANGE -> {
                    MPGuardParser.parseNotifyTopGuardInfo(entProtocol as MPGuardProtocol.PNotifyTopGuardInfoMob)
                }
                MPGuardProtocol.MsgMinType.NOTIFY_MP_ENTER_GUARD_INFO -> {
                    MPGuardParser.parseNotifyEnterGuardInfo(entProtocol as MPGuardProtocol.PNotifyEnterGuardInfoMob)
                }
                MPGuardProtocol.MsgMinType.QUERY_GUARD_INFO_LIST_RSP -> {
                    MLog.info(TAG, "${entProtocol}")
                    val rsp = MPGuardParser.parseQueryGuardInfoListRsp(entProtocol as MPGuardProtocol.PQueryGuardInfoListRspMob)
                    if (rsp.result == 0) {
                        // The list reply also carries the user's own guard info, which overwrites
                        // the same cache as the user-info reply.
                        myUserGuardInfo = rsp.myGuardInfo
                    }
                }
                MPGuardProtocol.MsgMinType.NOTIFY_MP_GUARD_GIFT_EGG_INFO -> {
                    MPGuardParser.parseNotifyGuardGiftEggInfo(entProtocol as MPGuardProtocol.PNotifyGuardGiftEggInfoMob)
                }
                else -> {

                }
            }
        }
    }

    @BusEvent
    fun onGuardError(busEventArgs: IEntClient_onError_EventArgs) {
        val entProtocol = busEventArgs.protocol
        // The error carries the sent request, so cases match request min types and the buy case
        // reads its fields back.
        if (entProtocol.getMaxType() == MPGuardProtocol.MSG_MAX_TYPE_MP_GUARD) {
            when (entProtocol.getMinType()) {
                MPGuardProtocol.MsgMinType.QUERY_GUARD_INFO_LIST_REQ -> {
                    MPGuardParser.parseQueryGuardInfoListError()
                }
                MPGuardProtocol.MsgMinType.USER_BUY_MP_GUARD_REQ -> {
                    // A failed buy reaches the buy dialog as a reply with result -1.
                    val req = entProtocol as MPGuardProtocol.PUserBuyMPGuardReqMob
                    RxBus.getDefault().post(MPBuyGuardRspEvent(-1, req.buyType.toInt(), req.anchorID, req.guardInfo))
                }
                else -> {

                }
            }
        }
    }

    /**
     * Posts the expire tip only when the user's guard info is non-empty, its expireFlag is the
     * string "1", and the daily check allows it for the current uid and the current top-mic anchor
     * rather than the queried one.
     */
    private fun checkExpireFlag(guardInfo: MPQueryGuardInfo) {
        if (!guardInfo.myGuardInfo.isEmpty() && "1" == guardInfo.myGuardInfo.expireFlag) {
            val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
            val anchorId = channelLinkCore.getCurrentTopMicId()
            val needShow = needShowExpireTipDialog(LoginUtil.getUid(), anchorId)
            if (needShow) {
                RxBus.getDefault().post(MPGuardExpireTipEvent().apply {
                    guardInfomation = guardInfo
                })
            }
        }
    }

    override fun queryUserGuardInfoState(): Boolean {
        return isQueryUserGuardInfo
    }

    /**
     * Allows the tip at most once a day per uid and anchor, using the key uid_anchor_expireFlag.
     * For example, uid 5 and anchor 9 use 5_9_expireFlag: a stored earlier date returns true and
     * writes today's yyyy-MM-dd date, and a second call on the same day returns false.
     */
    private fun needShowExpireTipDialog(uid: Long, anchorID: Long): Boolean {
        val pref = AccountPref.instance(uid)
        val currentDate = DateUtils.dateToString(Date(), "yyyy-MM-dd")
        val sbKey = StringBuilder()
        sbKey.append(uid).append("_").append(anchorID).append("_").append(EXPIRE_FLAG)

        val lastDate = pref.getString(sbKey.toString(), "")
        if (lastDate == "" || lastDate != currentDate) {
            pref.put(sbKey.toString(), currentDate)
            return true
        }
        return false
    }

    /**
     * Protocols are registered and bus events bound as soon as the core is constructed.
     */
    init {
        MPGuardProtocol.registerProtocols()
        onEventBind()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused, so rebinding after onEventUnBind goes through the
        // same instance.
        if (mMPGuardCoreImplSniperEventBinder == null) {
            mMPGuardCoreImplSniperEventBinder = `MPGuardCoreImpl$$EventBinder`()
        }
        mMPGuardCoreImplSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mMPGuardCoreImplSniperEventBinder?.unBindEvent()
    }
}
