package com.teldafen.mobile.meipai.entrance.weeklist.core

import com.teldafen.mobile.meipai.entrance.weeklist.event.WeeklistEntranceData
import com.yymobile.core.IBaseCore

/**
 * Overloads differ only in the function type. A lambda with two parameters selects the code/url
 * variant, and one with a single parameter selects the data variant.
 */
interface IMPWeeklistCore: IBaseCore {
    /**
     * 查询美拍榜单状态以及呈现信息
     * @param uid 美拍uid
     * @param ver 版本号
     */
    fun queryWeeklistStatusReq(uid: Long, ver: String)

    /**
     * 查询美拍榜单状态以及呈现信息
     * @param uid 美拍uid
     * @param ver 版本号
     * @param callback 返回结果
     */
    fun queryWeeklistStatusReq(uid: Long, ver: String, callback: ((WeeklistEntranceData) -> Unit))

    /**
     * 查询美拍榜单状态以及呈现信息
     * @param uid 美拍uid
     * @param ver 版本号
     * @param block 返回结果，code, url
     */
    fun queryWeeklistStatusReq(uid: Long, ver: String, block: ((Int, String) -> Unit))
}
