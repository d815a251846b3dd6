package com.teldafen.mobile.meipai.program.entity

/**
 * @param type：0 正常显示，1、游客用户，2、观察者
 */
data class WatchPersonEntity(val type: TypeOfWatchList, val image: String?, val uid: Long, val consumeTop: Int, val guardType: Int)
