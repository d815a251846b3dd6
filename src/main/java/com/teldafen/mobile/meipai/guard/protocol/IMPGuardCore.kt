/*
 * Declares the guard feature's core: the query and buy methods return nothing, so their results
 * have to come back some other way, while the getters return nullable values that callers must
 * check.
 */
package com.teldafen.mobile.meipai.guard.protocol

import com.teldafen.mobile.meipai.guard.protocol.data.MPGuardConf
import com.teldafen.mobile.meipai.guard.protocol.data.MPMyGuardInfo
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.IBaseCore

interface IMPGuardCore : IBaseCore {

    enum class BuyMPGuardType(value: Int) {
        BUY(0), // 0-购买,1为续费
        RECHARGE(1); // 0-购买,1为续费

        /**
         * Wrapped once for each constant when the enum is created, so getUint hands back the same
         * Uint32 instance on every call.
         */
        private val valueUint: Uint32 = Uint32(value)

        fun getUint(): Uint32 {
            return valueUint
        }
    }

    fun queryMPGuardConf() // 查询普通守护和尊享守护配置项

    fun buyMPGuard(type: BuyMPGuardType, anchorID: Long, guardConf: MPGuardConf?) // 用户购买守护

    fun queryUserGuardInfo(anchorID: Long) // 查询成员的守护信息

    fun queryGuardInfoList(anchorID: Long, offset: Int, limit: Int) // 查询在麦守护列表

    fun getGuardIcon(type: String?): Int // 获取守护图标

    fun getMyGuardInfo(): MPMyGuardInfo?

    fun getNormalGuardConf(): MPGuardConf?

    fun getExaltedGuardConf(): MPGuardConf?

    fun queryUserGuardInfoState(): Boolean
}
