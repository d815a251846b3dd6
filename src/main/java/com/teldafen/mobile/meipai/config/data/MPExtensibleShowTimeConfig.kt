package com.teldafen.mobile.meipai.config.data

/**
 * 弹幕上热点，各个位置的默认展示时长。
 *
 * @property leftTopShowTime    左上角热点的展示时长。
 * @property rightTopShowTime   右上角热点的展示时长。
 * @property rightBottomShowTime 右下角热点的展示时长。
 */
data class MPExtensibleShowTimeConfig(
        val leftTopShowTime: Int = 10,
        val rightTopShowTime: Int = 10,
        val rightBottomShowTime: Int = 10
)
