/*
 * Holds fan-group entrance data: a diamond count, a jump URL and a BC flag, all printed by
 * toString.
 */
package com.teldafen.mobile.meipai.entrance.fanlist.event

import com.yy.mobile.util.DontProguardClass

/**
 *
 * 粉丝团入口数据
 */
@DontProguardClass
class FanlistEntranceData(
        val dimonCount : Long, // 钻石数量
        val url: String, // 跳转地址
        isBc: Boolean // 是否是Bc数据
) {
    /**
     * The isBc constructor argument is exposed under the name isBcData.
     */
    val isBcData = isBc

    override fun toString(): String {
        return "FanlistEntranceData(dimonCount=$dimonCount, url='$url', isBc=$isBcData)"
    }

}
