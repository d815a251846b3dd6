/*
 * Declares the live preview filter operations: applying or clearing a colour lookup table on a
 * VideoFilter, focus and light metering from a touch event, and paired setters and getters for
 * beauty, thin-face, big-eye and sticker values. It also covers a lookup-table switch, a table
 * index and a start-time statistic.
 */
package com.teldafen.mobile.meipai.preview.core

import android.view.MotionEvent
import com.yy.yylivekit.anchor.VideoFilter

interface IMobileLiveFilterCore {

    fun applyNoEffectTable(videoFilter: VideoFilter?)

    /**
     * 滤镜切换子方法
     */
    fun applyEffectTable(videoFilter: VideoFilter?, index: Int)

    fun focusLightMetering(event: MotionEvent)

    /**
     * 校验滤镜本地色表
     */
    fun checkFilterColorTable()

    /**
     * 初始化滤镜
     */
    fun init(videoFilter: VideoFilter?)

    /**
     * 滤镜lut表开关
     */
    fun setOpenSwitch(openSwitch: Int)

    fun getOpenSwitch(): Int

    fun getEffectTableIndex(): Int

    /**
     * Unlike applyEffectTable, this setter takes no VideoFilter, so an index can be recorded apart
     * from being applied.
     */
    fun setEffectTableIndex(mEffectTableIndex: Int)

    fun getBeautyParam(): Int

    /**
     * 美颜参数设置
     */
    fun setBeautyParam(videoFilter: VideoFilter?, value: Int)

    /**
     *　瘦脸
     */
    fun setThinFaceParam(videoFilter: VideoFilter?, value: Int)

    fun getThinFaceParam(): Int

    /**
     * 大眼
     */
    fun setBigEyesParam(videoFilter: VideoFilter?, value: Int)

    fun getBigEyesParam(): Int

    /**
     * 道具切换
     */
    fun setStickerEffectParam(videoFilter: VideoFilter?, value: Int)

    fun getBeautifyLevel(): Int

    fun setBeautyStartTimeStatistic(beautyStartTimeStatistic: Long)

    fun getBeautyStartTimeStatistic(): Long
}
