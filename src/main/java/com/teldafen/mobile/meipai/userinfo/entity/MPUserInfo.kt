package com.teldafen.mobile.meipai.userinfo.entity

/**
 * Base of the user-info entities that MeiPaiUserInfoCore fetches and caches. The server's data
 * carries no uid; the core sets the queried uid after parsing.
 */
abstract class MPUserInfo {
    var uid: Long = 0
}
