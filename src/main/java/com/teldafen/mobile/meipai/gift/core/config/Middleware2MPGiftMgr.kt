package com.teldafen.mobile.meipai.gift.core.config

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage
import com.teldafen.mobile.meipai.gift.animation.model.GiftSelectRecorder
import com.teldafen.mobile.meipai.gift.data.bean.GiftMaterialBean
import com.teldafen.mobile.meipai.gift.down.PriorityRunnable
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.log.MLog
import java.io.File
import java.util.Comparator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Bridge between the gift middleware and the MP gift effects: where gift materials live on disk,
 * the gift catalogue (thumbs, turntable preselection), the download executor used by
 * PriorityRunnable and the unzip step that makes a downloaded effect ready to show.
 */
class Middleware2MPGiftMgr private constructor() {

    companion object {
        private const val TAG = "Middleware2MPGiftMgr"
        private const val GIFT_DIR = "mpgift"
        private const val PRE_EFFECT_DIR = "preeffect"
        private const val DOWNLOAD_THREADS = 3

        /**
         * Gifts per page of the gift panel, used to turn a catalogue position into a page.
         */
        private const val GIFTS_PER_PAGE = 8

        @JvmStatic
        val instances: Middleware2MPGiftMgr by lazy { Middleware2MPGiftMgr() }
    }

    /**
     * Runs PriorityRunnables highest priority first, then in submission order (SEQ); any other
     * runnable (a started download) goes ahead of waiting ones.
     */
    val mDownloadPriotiryExecutor: ThreadPoolExecutor = ThreadPoolExecutor(DOWNLOAD_THREADS, DOWNLOAD_THREADS,
            30, TimeUnit.SECONDS, PriorityBlockingQueue<Runnable>(16, Comparator<Runnable> { lhs, rhs ->
        val byPriority = priorityRank(lhs) - priorityRank(rhs)
        if (byPriority != 0) byPriority else java.lang.Long.compare(seqOf(lhs), seqOf(rhs))
    }))

    private val mUnzipExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Set when the gift panel is opened for a given gift (turntable), so it opens preselected.
     */
    var assignGift: Boolean = false

    val giftSelectRecorder = GiftSelectRecorder()

    private val mGiftMaterials = LinkedHashMap<Int, GiftMaterialBean>()

    private fun priorityRank(runnable: Runnable): Int =
            if (runnable is PriorityRunnable) runnable.mDownloadPriority.ordinal + 1 else 0

    private fun seqOf(runnable: Runnable): Long = if (runnable is PriorityRunnable) runnable.SEQ else 0L

    /**
     * Root folder of the gift materials and config, created on first use.
     */
    fun getGiftConfigPath(): String {
        val root = BasicConfig.getInstance().rootDir
        val dir = if (root != null) File(root, GIFT_DIR) else File(GIFT_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * Folder of the gift's pre-downloaded resource package (the LED suffix image lives there).
     */
    fun getPreEffectPath(giftId: Long): String {
        return getGiftConfigPath() + File.separator + PRE_EFFECT_DIR + File.separator + giftId
    }

    /**
     * A gift's material could not be used: the unpacked folder is removed, so the next download
     * run unzips the package again.
     */
    fun loadMaterialFailed(giftId: Int, giftMessage: GiftMessage?) {
        val path = giftMessage?.giftLocalPath
        MLog.info(TAG, "loadMaterialFailed giftId = $giftId, path = $path")
        if (!path.isNullOrEmpty() && File(path).exists()) {
            FileUtil.removeDir(path)
        }
    }

    /**
     * Replaces the gift catalogue, in panel order.
     */
    fun updateGiftMaterials(materials: List<GiftMaterialBean>) {
        synchronized(mGiftMaterials) {
            mGiftMaterials.clear()
            for (material in materials) {
                val id = material.id ?: continue
                mGiftMaterials[id.toInt()] = material
            }
        }
    }

    /**
     * Thumb image url of the gift, or "" when the gift is not in the catalogue.
     */
    fun findGiftThumbResUrlByType(giftId: Int): String {
        synchronized(mGiftMaterials) {
            return mGiftMaterials[giftId]?.pic ?: ""
        }
    }

    /**
     * Records the gift as the panel's selection, so the panel opens on it.
     */
    fun dealWithTurntableGiftSelectRecorder(giftId: Int) {
        val position = synchronized(mGiftMaterials) { mGiftMaterials.keys.indexOf(giftId) }
        MLog.info(TAG, "dealWithTurntableGiftSelectRecorder giftId = $giftId, position = $position")
        giftSelectRecorder.resetAll()
        if (position >= 0) {
            giftSelectRecorder.recordSelectPosition(position % GIFTS_PER_PAGE, position, position / GIFTS_PER_PAGE)
            giftSelectRecorder.recordSendPosition()
        }
    }

    /**
     * Unzips filePath into dest off the calling thread, then reports whether the effect is ready.
     * A failed unzip removes both, so the next run downloads again.
     */
    fun unzipFileToShow(filePath: String, dest: String, giftMessage: GiftMessage?, callback: (CallBackMessage) -> Unit) {
        mUnzipExecutor.execute {
            var success: Boolean
            try {
                FileUtil.unzip(filePath, dest, "")
                val files = File(dest).list()
                success = files != null && files.isNotEmpty()
            } catch (e: Exception) {
                MLog.info(TAG, "unzip $filePath failed: $e")
                success = false
            }
            if (!success) {
                FileUtil.removeDir(filePath)
                FileUtil.removeDir(dest)
            }
            callback.invoke(CallBackMessage(giftMessage, success))
        }
    }
}
