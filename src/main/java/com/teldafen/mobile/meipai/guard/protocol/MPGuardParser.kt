/*
 * Turns guard protocol packets into data holders and events, and posts most of them on the default
 * RxBus so subscribers receive the outcome. The data classes in this package wrap the map-based
 * packet fields. Each of their fields reads one key and stays null when that key is missing. Query
 * responses are also returned, so a caller can use the parsed value directly as well as receive it
 * through the bus.
 */
package com.teldafen.mobile.meipai.guard.protocol

import android.text.TextUtils
import com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo
import com.teldafen.mobile.meipai.guard.protocol.data.MPGuardConf
import com.teldafen.mobile.meipai.guard.protocol.data.MPNotifyUserBuyGuard
import com.teldafen.mobile.meipai.guard.protocol.data.MPQueryGuardInfo
import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo
import com.teldafen.mobile.meipai.guard.protocol.event.MPBuyGuardRspEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardConfDataEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardInfoListEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPMyGuardTypeEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPTopGuardChangeEvent
import com.yy.mobile.RxBus
import com.yy.mobile.util.log.KLog
import com.yy.mobile.yyprotocol.core.Uint32

object MPGuardParser {
    /**
     * Log tag shared by every debug line in this object.
     */
    val TAG = "MPGuardParser"

    /**
     * 守护配置
     */
    fun parseMPGuardConfRsp(mob: MPGuardProtocol.PQueryMPGuardConfRspMob): MPGuardConfDataEvent {
        KLog.d(TAG) { "parseMPGuardConfRsp result $mob.result" }
        val event: MPGuardConfDataEvent
        // Only a zero result builds the two configurations. Any other result posts an event with
        // both configurations null, so subscribers must check for null.
        if (mob.result == Uint32(0)) {
            //返回值array为0时是普通守护，为1时是尊贵守护
            val normalGuard = MPGuardConf(mob.guardConfList[0])
            val exaltedGuard = MPGuardConf(mob.guardConfList[1])
            event = MPGuardConfDataEvent(mob.result.toInt(), normalGuard, exaltedGuard)
        } else {
            event = MPGuardConfDataEvent(mob.result.toInt(), null, null)
        }
        RxBus.getDefault().post(event)
        return event
    }

    /**
     *
     * 购买守护的回包
     */
    fun parseBuyMPGuardRsp(mob: MPGuardProtocol.PUserBuyMPGuardRspMob) {
        KLog.d(TAG) { "parseBuyMPGuardRsp result $mob" }
        // Posted for every result, success or failure; subscribers read the code from the event.
        val event = MPBuyGuardRspEvent(mob.result.toInt(), mob.buyType.toInt(), mob.anchorID, mob.guardInfo)
        RxBus.getDefault().post(event)
    }

    /**
     *
     * 用户为主播购买守护的广播
     */
    fun parseNotifyUserBuyGuard(mob: MPGuardProtocol.PNotifyUserBuyGuardMob) {
        val data = MPNotifyUserBuyGuard(mob.userGuardInfo)
    }

    /**
     *
     * 查询自己在主播的守护等级的回包
     */
    fun parseQueryUserGuardInfoRsp(mob: MPGuardProtocol.PQueryUserGuardInfoRspMob): MPQueryGuardInfo {
        KLog.d(TAG) { "parseQueryUserGuardInfoRsp result $mob.result" }
        val guardInfo = MPQueryGuardInfo(mob.result.toInt(), mob.flag.toInt(),
                mob.userGuardInfo, mob.topGuardInfo)
        // Nothing is posted unless the result is zero, but the parsed value is still returned.
        if (guardInfo.result == 0) {
            // A flag of 1 marks the top guard as shown; any other flag posts a hide event.
            val event = MPTopGuardChangeEvent(guardInfo.flag == 1, guardInfo.topGuardInfo.uid,
                    guardInfo.topGuardInfo.picUrl)
            if (event.show) {
                // An empty uid or picUrl only adds a log line; the show event is still posted
                // unchanged.
                if (TextUtils.isEmpty(guardInfo.topGuardInfo.uid) || TextUtils.isEmpty(guardInfo.topGuardInfo.picUrl)) {
                    KLog.d(TAG) { "parseQueryUserGuardInfoRsp mob $mob" }
                }
            }
            // Posted before the top guard event.
            RxBus.getDefault().post(MPMyGuardTypeEvent(guardInfo.myGuardInfo.type))
            RxBus.getDefault().post(event)
        }
        return guardInfo
    }

    /**
     *
     * 麦上守护变更通知，收到时总是显示
     */
    fun parseNotifyTopGuardInfo(mob: MPGuardProtocol.PNotifyTopGuardInfoMob) {
        val topGuardInfo = MPUserGuardInfo(mob.topGuardInfo)
        // Always shows, without the empty check that the query path logs.
        val event = MPTopGuardChangeEvent(true, topGuardInfo.uid, topGuardInfo.picUrl)
        RxBus.getDefault().post(event)
    }

    /**
     * 进场广播
     */
    fun parseNotifyEnterGuardInfo(mob: MPGuardProtocol.PNotifyEnterGuardInfoMob) {
        val data = MPUserGuardInfo(mob.guardInfo)
    }

    /**
     *
     * 获取守护列表的回包
     */
    fun parseQueryGuardInfoListRsp(mob: MPGuardProtocol.PQueryGuardInfoListRspMob): MPGuardInfoListEvent {
        val guardInfoList = MPGuardInfoListEvent(mob.result.toInt(), mob.count.toInt(), mob.guardInfoList, mob.userGuardInfo)
        RxBus.getDefault().post(guardInfoList)
        return guardInfoList
    }

    /**
     *
     * 获取守护列表的回包 - 失败时进入
     */
    fun parseQueryGuardInfoListError() {
        // Failure uses the same event type with result -1, count 0 and empty collections, so list
        // subscribers need only check the result.
        val guardInfoList = MPGuardInfoListEvent(-1, 0, arrayListOf(), mutableMapOf())
        RxBus.getDefault().post(guardInfoList)
    }

    /**
     *
     * 礼物掉落通知
     */
    fun parseNotifyGuardGiftEggInfo(mob: MPGuardProtocol.PNotifyGuardGiftEggInfoMob) {
        KLog.d(TAG) { "parseNotifyGuardGiftEggInfo mob $mob" }
        val eggInfo = MPEggInfo(mob.eggInfo)
        // The egg holder itself is posted rather than a wrapping event, so subscribers listen for
        // its type.
        RxBus.getDefault().post(eggInfo)
    }

}
