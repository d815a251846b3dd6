/*
 * Sticker layering by priority level, with an AI gift animation that can take over the screen;
 * StickerFilterCoreImpl implements it.
 */
package com.teldafen.mobile.meipai.preview.core

interface IStickerFilterCore {
    /**
     * 播放ai礼物动画
     */
    fun setAIGiftEffect(path: String, listener: AIGiftStateListener?)

    /**
     * 清理ai礼物动画
     */
    fun cleanAIGiftEffect()

    /**
     * 根据动画包层级播放动画
     */
    fun setEffectByLevel(path: String, level: LevelOfEffect)

    /**
     * 根据动画包层级清理动画
     */
    fun cleanEffect(level: LevelOfEffect)

    /**
     * 清理所有贴纸道具
     */
    fun cleanAll()
}
