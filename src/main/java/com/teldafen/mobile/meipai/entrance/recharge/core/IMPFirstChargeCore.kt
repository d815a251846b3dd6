/*
 * Contract for asking about first-charge status, either broadcasting the result or passing it to a
 * caller's callback.
 */
package com.teldafen.mobile.meipai.entrance.recharge.core

import com.teldafen.mobile.meipai.entrance.recharge.event.FirstChargeStatusRspEvent
import com.yymobile.core.IBaseCore

interface IMPFirstChargeCore : IBaseCore {
    fun onFirstChargeStatusReq(uid: Long, map: Map<String, String>)
    fun onFirstChargeStatusReq(uid: Long, map: Map<String, String>, callback: (FirstChargeStatusRspEvent) -> Unit)
}
