/*
 * Holds one guard tier's configuration, with each field read by key from the packet map and null
 * when absent.
 */
package com.teldafen.mobile.meipai.guard.protocol.data

/**
 *@dw 守护配置
 */
class MPGuardConf(val mapData: Map<String,String>) {
    val id: String? = mapData["id"]
    val type: String? = mapData["type"]
    val name: String? = mapData["name"]
    val price: String? = mapData["price"]
    val timeLimit: String? = mapData["timeLimit"]
}
