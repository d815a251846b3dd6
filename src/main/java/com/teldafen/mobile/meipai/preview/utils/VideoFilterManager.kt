package com.teldafen.mobile.meipai.preview.utils

import android.view.MotionEvent

import com.teldafen.mobile.meipai.preview.core.IMobileLiveFilterCore
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.ICoreManagerBase

/**
 * Keeps the beauty, face-shape, colour-table and sticker settings of the live video filter. The
 * filter panel reads and changes them here; [init] takes the live filter from the video
 * decoration.
 */
class VideoFilterManager private constructor() : IMobileLiveFilterCore {

    companion object {
        private const val TAG = "VideoFilterManager"

        /**
         * Index used when no colour table is applied.
         */
        const val NO_EFFECT_TABLE = -1

        private val instance = VideoFilterManager()

        @JvmStatic
        fun getInstance(): VideoFilterManager = instance
    }

    private var mVideoFilter: VideoFilter? = null
    private var mOpenSwitch = 0
    private var mEffectTableIndex = NO_EFFECT_TABLE
    private var mBeautyParam = 0
    private var mThinFaceParam = 0
    private var mBigEyesParam = 0
    private var mStickerEffectParam = 0
    private var mBeautyStartTimeStatistic = 0L

    val videoFilter: VideoFilter?
        get() = mVideoFilter

    /**
     * Takes the live filter of the video decoration.
     */
    fun init() {
        val decoration = ICoreManagerBase.getCore(IVideoDecoration::class.java)
        init(decoration?.videoFilter)
    }

    override fun init(videoFilter: VideoFilter?) {
        MLog.info(TAG, "init: videoFilter = $videoFilter")
        mVideoFilter = videoFilter
    }

    override fun applyNoEffectTable(videoFilter: VideoFilter?) {
        mEffectTableIndex = NO_EFFECT_TABLE
    }

    override fun applyEffectTable(videoFilter: VideoFilter?, index: Int) {
        MLog.info(TAG, "applyEffectTable: index = $index")
        mEffectTableIndex = index
    }

    override fun focusLightMetering(event: MotionEvent) {
        MLog.info(TAG, "focusLightMetering: x = ${event.x}, y = ${event.y}")
    }

    /**
     * Colour tables live with the host's filter; nothing is kept locally to check.
     */
    override fun checkFilterColorTable() {
    }

    override fun setOpenSwitch(openSwitch: Int) {
        mOpenSwitch = openSwitch
    }

    override fun getOpenSwitch(): Int = mOpenSwitch

    override fun getEffectTableIndex(): Int = mEffectTableIndex

    override fun setEffectTableIndex(mEffectTableIndex: Int) {
        this.mEffectTableIndex = mEffectTableIndex
    }

    override fun getBeautyParam(): Int = mBeautyParam

    override fun setBeautyParam(videoFilter: VideoFilter?, value: Int) {
        mBeautyParam = value
    }

    override fun setThinFaceParam(videoFilter: VideoFilter?, value: Int) {
        mThinFaceParam = value
    }

    override fun getThinFaceParam(): Int = mThinFaceParam

    override fun setBigEyesParam(videoFilter: VideoFilter?, value: Int) {
        mBigEyesParam = value
    }

    override fun getBigEyesParam(): Int = mBigEyesParam

    override fun setStickerEffectParam(videoFilter: VideoFilter?, value: Int) {
        mStickerEffectParam = value
    }

    /**
     * The overall beauty level is the beauty value.
     */
    override fun getBeautifyLevel(): Int = mBeautyParam

    override fun setBeautyStartTimeStatistic(beautyStartTimeStatistic: Long) {
        mBeautyStartTimeStatistic = beautyStartTimeStatistic
    }

    override fun getBeautyStartTimeStatistic(): Long = mBeautyStartTimeStatistic
}
