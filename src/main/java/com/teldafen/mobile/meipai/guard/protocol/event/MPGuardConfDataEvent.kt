package com.teldafen.mobile.meipai.guard.protocol.event

import com.teldafen.mobile.meipai.guard.protocol.data.MPGuardConf

/**
 * 守护配置数据Event
 *
 * @param normalGuard   普通守护信息
 * @param exaltedGuard  尊贵守护信息
 */
data class MPGuardConfDataEvent(val result : Int, val normalGuard: MPGuardConf?, val exaltedGuard: MPGuardConf?)
