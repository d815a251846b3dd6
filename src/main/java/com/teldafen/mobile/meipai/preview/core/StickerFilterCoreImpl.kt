/*
 * Shows one sticker out of several requested at priority levels, and lets an AI gift animation
 * take over from all of them. setEffectByLevel stores every path in a level-to-path map and shows
 * it if its level is at least the current one. cleanEffect removes a level and falls back to the
 * highest level left. While a gift plays, sticker calls only update the map. When the filter
 * reports status 5, the gift is cleared, the highest stored sticker is shown again and the
 * listener is told.
 */
package com.teldafen.mobile.meipai.preview.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mediaframework.facedetection.IPreProcessListener
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.ICoreManagerBase

@DartsRegister(dependent = IStickerFilterCore::class)
class StickerFilterCoreImpl: IStickerFilterCore, IPreProcessListener {

    companion object {
        const val TAG = "StickerFilterCoreImpl"
    }

    /**
     * Taken once from IVideoDecoration at construction, and every sticker and gift call goes to
     * this one instance.
     */
    private var mVideoFilter: VideoFilter
    /**
     * 是否播放AI礼物动画，ai礼物动画播放时其他道具排队等待
     */
    private var mIsAiGift = false
    /**
     * 当前生效的道具优先级
     */
    private var mCurrentLevel = -1
    /**
     * key：优先级，value：道具path
     */
    private val mLevelMap :HashMap<Int, String>

    /**
     * Set by setAIGiftEffect and dropped only by cleanAll, so a manual cleanAIGiftEffect keeps it.
     */
    private var mAiGiftListener: AIGiftStateListener? = null

    init {
        // 初始化道具所需
        mLevelMap = HashMap<Int, String>()
        val manager: IVideoDecoration = ICoreManagerBase.getCore(IVideoDecoration::class.java)
        mVideoFilter = manager.videoFilter
        MLog.info(TAG, "-- initView")
    }

    /**
     * Registering this object as the pre-process listener is what brings the status-5 stop
     * callback. Stored level paths stay in mLevelMap so they can be shown again later.
     */
    override fun setAIGiftEffect(path: String, listener: AIGiftStateListener?) {
        MLog.info(TAG, "-- setAIGiftEffect path = $path, listener = $listener")
        //为ar礼物添加监听
        mVideoFilter.setPreProcessListener(this)
        mAiGiftListener = listener
        //清理其他贴纸
        mVideoFilter.setStickerDirPath(null)
        //设置ar礼物
        mVideoFilter.setGiftEffect(path)
        // From here on, setEffectByLevel and cleanEffect only change the map, not the screen.
        mIsAiGift = true
    }

    /**
     * Shows the highest stored level. For example, with LOW and MIDDLE stored it shows the MIDDLE
     * path and sets the current level to 2. With an empty map it clears the sticker.
     */
    override fun cleanAIGiftEffect() {
        mIsAiGift = false
        mVideoFilter.setGiftEffect(null)
        val maxLevel = mLevelMap.keys.maxOrNull()
        val showPath: String? = maxLevel?.let { mLevelMap[it] }
        // -1 means nothing is shown, which is below LOWER(0), so any next level passes the check
        // in setEffectByLevel.
        mCurrentLevel = if (maxLevel == null) -1 else maxLevel
        MLog.info(TAG, "-- cleanAIGiftEffect showPath = $showPath, mCurrentLevel = $mCurrentLevel")
        //播放其他贴纸
        mVideoFilter.setStickerDirPath(null)
        // Every place that shows a sticker first clears it with null and then sets the path.
        mVideoFilter.setStickerDirPath(showPath)
    }

    /**
     * The path is stored even when it isn't shown, replacing any earlier path at that level, so it
     * can appear once higher levels or the gift are cleared.
     */
    override fun setEffectByLevel(path: String, level: LevelOfEffect) {
        MLog.info(TAG, "-- setEffectByLevel path = $path, level = $level, mCurrentLevel = $mCurrentLevel, mIsAiGift = $mIsAiGift")
        // An equal level replaces the shown sticker; a lower level is only stored. For example,
        // with current 2, LOW(1) waits until level 2 is cleaned.
        if (level.value >= mCurrentLevel && !mIsAiGift) {
            MLog.info(TAG, "-- setEffectByLevel enter if")
            //清理其他贴纸
            mVideoFilter.setStickerDirPath(null)
            //设置该优先级贴纸
            mVideoFilter.setStickerDirPath(path)
            //更新当前优先级
            mCurrentLevel = level.value
        }
        //记录道具
        mLevelMap.put(level.value, path)
    }

    /**
     * For example, with HIGH and LOW stored, cleaning HIGH shows LOW's path and sets the current
     * level to 1. During a gift only the map changes, and cleanAIGiftEffect works out the level
     * when the gift ends.
     */
    override fun cleanEffect(level: LevelOfEffect) {
        //移除道具
        mLevelMap.remove(level.value)
        //播放其他优先级的道具
        val maxLevel = mLevelMap.keys.maxOrNull()
        val showPath: String? = maxLevel?.let { mLevelMap[it] }
        MLog.info(TAG, "-- cleanEffect level = $level, maxLevel = $maxLevel, showPath = $showPath")
        if (!mIsAiGift) {
            MLog.info(TAG, "-- cleanEffect ar gift over")
            mVideoFilter.setStickerDirPath(null)
            mVideoFilter.setStickerDirPath(showPath)
            //更新当前优先级
            mCurrentLevel = if (maxLevel == null) -1 else maxLevel
        }
    }

    /**
     * Resets only this object's state and makes no VideoFilter call, so whatever is on screen
     * stays until the next set or clean call.
     */
    override fun cleanAll() {
        mIsAiGift = false
        mCurrentLevel = -1
        mAiGiftListener = null
        mLevelMap.clear()
        MLog.info(TAG, "-- cleanAll mIsAiGift = $mIsAiGift, mCurrentLevel = $mCurrentLevel, mLevelMap = $mLevelMap")
    }

    override fun animationCallbackBlock(effectName: String?, arg1: Int, arg2: Int) {
        // 无需处理
    }

    /**
     * Only status 5 is handled. The cleanup runs before onStop, so the listener is called after
     * the stickers are shown again.
     */
    override fun onPreProcessStatus(status: Int) {
        if(status == 5) {
            MLog.info(TAG, "-- onPreProcessStatus gift stop")
            cleanAIGiftEffect()
            mAiGiftListener?.onStop()
        }
    }
}
