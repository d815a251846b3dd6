package com.teldafen.mobile.meipai.api

import android.app.Activity

/**
 * Rank pages of the live room opened for the MP side.
 */
interface MP2YYEntranceAction {
    fun toHourRankMainPage(activity: Activity, anchorId: Long, liveId: String)

    fun toFansRankPage(activity: Activity, isFromPersonalPage: Boolean, anchorId: Long, liveId: String)

    fun toWeekRankPage(activity: Activity, anchorId: Long, liveId: String)

    fun toYYPageBySchema(activity: Activity, schema: String)
}
