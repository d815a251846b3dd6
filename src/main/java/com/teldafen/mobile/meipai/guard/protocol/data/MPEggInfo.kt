/*
 * Holds one gift egg drop notice and reads each field from the packet map by its own key; a
 * missing key leaves that field null.
 */
package com.teldafen.mobile.meipai.guard.protocol.data

/**
 *@dw 蛋信息
 */
class MPEggInfo(mapData: Map<String,String>) {
    val uid: String? = mapData["uid"]
    val picUrl: String? = mapData["picUrl"]
    val nick: String? = mapData["nick"]
    val type: String? = mapData["type"]
    val name: String? = mapData["name"]
    val anchorID: String? = mapData["anchorID"]
    val anchorPicUrl: String? = mapData["anchorPicUrl"]
    val anchorNick: String? = mapData["anchorNick"]
}
