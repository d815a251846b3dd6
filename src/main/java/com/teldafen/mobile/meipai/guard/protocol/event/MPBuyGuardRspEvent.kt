/*
 * Carries a guard purchase result, copying selected guardInfo entries into nullable properties.
 */
package com.teldafen.mobile.meipai.guard.protocol.event

import com.yy.mobile.yyprotocol.core.Uint32

class MPBuyGuardRspEvent(val result: Int, val buyType: Int, val anchorId: Uint32, guardInfo: Map<String, String>) {
    /**
     * Each value is null when its key is absent and is read once at construction.
     */
    val guardType: String? = guardInfo["type"]
    val name: String? = guardInfo["name"]
    val price: String? = guardInfo["price"]
    val timeLimit: String? = guardInfo["timeLimit"]
    val expireTime: String? = guardInfo["mExpireTime"]
    val createTime: String? = guardInfo["createTime"]
}
