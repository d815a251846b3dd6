/*
 * Declares a core service that requests an hourly rank status for a user and channel and returns
 * the last response it received.
 */
package com.teldafen.mobile.meipai.entrance.hourlist.core

import com.teldafen.mobile.meipai.entrance.hourlist.event.HourlistStatusRspEvent
import com.yymobile.core.IBaseCore

interface IMPHourlistCore: IBaseCore {

    fun queryHourListStatus(uid: Long, channelId: Long, ver: String)

    fun queryHourListStatus(uid: Long, channelId: Long, ver: String
                            , callback: (event: HourlistStatusRspEvent) -> Unit)

    fun getHourlistRsp(): HourlistStatusRspEvent?
}
