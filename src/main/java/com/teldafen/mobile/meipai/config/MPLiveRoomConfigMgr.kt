/*
 * One shared repo: remote config fetches behind the class-keyed in-memory cache.
 */
package com.teldafen.mobile.meipai.config

object MPLiveRoomConfigMgr : MPLiveConfigRepo by MPLiveCacheConfigRepo(MPLiveRemoteConfigRepo())
