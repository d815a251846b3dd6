/*
 * Pairs a sticker id with a timestamp of its use.
 */
package com.teldafen.mobile.meipai.facesticker.entity

data class MeipaiStickerStoreInfo(
    var id: Int,
    var useTimeStamp: Long
)
