/*
 * Converts each map in guardInfoListMapData to an MPUserGuardInfo, keeping input order, and
 * userGuardInfoMapData to myGuardInfo.
 */
package com.teldafen.mobile.meipai.guard.protocol.event

import com.teldafen.mobile.meipai.guard.protocol.data.MPMyGuardInfo
import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo

/**
 * 观众守护信息列表和自己的守护信息的数据通知.
 */
class MPGuardInfoListEvent(val result : Int,val count:Int,guardInfoListMapData: MutableList<Map<String, String>>,userGuardInfoMapData : Map<String, String>) {
    /**
     * Empty when the input list is empty; count is kept as passed, not taken from this list's
     * size.
     */
    val guardInfoList: MutableList<MPUserGuardInfo> = arrayListOf()
    val myGuardInfo : MPMyGuardInfo
    init {
        var i = 0
        myGuardInfo = MPMyGuardInfo(userGuardInfoMapData)
        for(mapData in guardInfoListMapData)
        {
            guardInfoList.add(MPUserGuardInfo(mapData))
        }
    }
}
