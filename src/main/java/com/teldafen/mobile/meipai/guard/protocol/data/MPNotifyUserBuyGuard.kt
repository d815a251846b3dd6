/*
 * Holds a buy-guard broadcast with buyer uid, anchor, guard type and name, each null when its key
 * is missing.
 */
package com.teldafen.mobile.meipai.guard.protocol.data

/**
 * @dw 用户的守护购买通知
 */
class MPNotifyUserBuyGuard(mapData: Map<String,String>) {
    val uid: String? = mapData["uid"]
    val anchorID: String? = mapData["anchorID"]
    val type: String? = mapData["type"]
    val name: String? = mapData["name"]
}
