/*
 * Four priority levels, which StickerFilterCoreImpl compares and stores by value.
 */
package com.teldafen.mobile.meipai.preview.core

/**
 * 贴纸道具优先级，值越大优先级越高
 */
enum class LevelOfEffect(val value:Int) {
    LOWER(0),
    LOW(1),
    MIDDLE(2),
    HIGH(3);
}
