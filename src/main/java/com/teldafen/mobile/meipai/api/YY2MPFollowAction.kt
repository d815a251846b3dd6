package com.teldafen.mobile.meipai.api

/**
 * Follow action served by the MP side: the live room tells it that a follow status changed.
 */
interface YY2MPFollowAction {
    fun updateFollowStatus(status: UserFollowStatus)
}
