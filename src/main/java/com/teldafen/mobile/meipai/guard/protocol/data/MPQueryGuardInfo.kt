package com.teldafen.mobile.meipai.guard.protocol.data

/**
 * @dw 查询我的守护信息和麦上守护信息
 */
class MPQueryGuardInfo(
        val result: Int,
        val flag: Int,
        myMapData: Map<String, String>,
        topMapData: Map<String, String>) {
    /**
     * 我的守护信息
     */
    val myGuardInfo: MPMyGuardInfo = MPMyGuardInfo(myMapData)

    /**
     * 麦上守护信息
     */
    val topGuardInfo: MPUserGuardInfo = MPUserGuardInfo(topMapData)
}
