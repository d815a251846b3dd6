/*
 * Holds one sticker tab: its category id, display name and sticker configs.
 */
package com.teldafen.mobile.meipai.facesticker.entity

import com.teldafen.mobile.meipai.config.data.MPEmotionFilterConfigV2

data class MeipaiFaceStickerGroupEntity(
    val categoryId: Int,
    val categoryName: String,
    val list: List<MPEmotionFilterConfigV2>?
)
