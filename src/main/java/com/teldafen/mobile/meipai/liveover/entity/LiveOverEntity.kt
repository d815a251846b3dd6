package com.teldafen.mobile.meipai.liveover.entity

/**
 * 直播结束界面显示数据
 */
data class LiveOverEntity(
        val newAttention: Int,
        val popularity: Int,
        val diamondNum: Int,
        val duration: Long,
        val message: String
)
