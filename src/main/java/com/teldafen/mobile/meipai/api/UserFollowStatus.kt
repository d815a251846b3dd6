package com.teldafen.mobile.meipai.api

/**
 * A follow status handed to the MP side: who follows (own uid, -1 when unknown), whom (the MP uid)
 * and whether the follow is on.
 */
data class UserFollowStatus(val uid: Long, val mpUid: Long, val follow: Boolean)
