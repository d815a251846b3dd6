package com.teldafen.mobile.meipai.gift.core.config

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage
import com.teldafen.mobile.meipai.gift.animation.model.GiftSelectRecorder
import com.teldafen.mobile.meipai.gift.data.bean.GiftMaterialBean
import com.teldafen.mobile.meipai.gift.down.DownloadPriority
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
import java.util.concurrent.atomic.AtomicLong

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
        private const val EFFECT_DIR = "effect"
        private const val DOWNLOAD_THREADS = 3

        /**
         * Gifts per page of the gift panel, used to turn a catalogue position into a page.
         */
        private const val GIFTS_PER_PAGE = 8

        @JvmStatic
        val instances: Middleware2MPGiftMgr by lazy { Middleware2MPGiftMgr() }
    }

    /**
     * Runs PriorityRunnables highest priority first, then in submission order (seq); any other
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

    /**
     * Folders of the packages being fetched, with the gift messages that wait for them.
     */
    private val mWaitingGifts = HashMap<String, MutableList<GiftMessage>>()

    private val mDownloadSeq = AtomicLong()

    /**
     * Takes back, on the main thread, a gift message whose material was missing once its effect
     * (or pre-effect) package is ready (the room's gift layer hands it to its gift processor again).
     */
    var giftReadyListener: GiftReadyListener? = null

    fun interface GiftReadyListener {
        fun onGiftReady(giftMessage: GiftMessage)
    }

    private fun priorityRank(runnable: Runnable): Int =
            if (runnable is PriorityRunnable) runnable.mDownloadPriority.ordinal + 1 else 0

    private fun seqOf(runnable: Runnable): Long = if (runnable is PriorityRunnable) runnable.seq else 0L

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
     * Folder of the gift's unzipped effect package: the material path of the gift's messages.
     */
    fun getEffectPath(giftId: Long): String {
        return getGiftConfigPath() + File.separator + EFFECT_DIR + File.separator + giftId
    }

    /**
     * A gift's material (preEffect: the LED suffix image of its pre-effect package) could not be
     * used. While its package is being fetched, or when it was never downloaded, the message waits
     * for the package and comes back once it is ready. Otherwise the unpacked folder is removed, so
     * the next download run unzips the package again.
     */
    @JvmOverloads
    fun loadMaterialFailed(giftId: Int, giftMessage: GiftMessage?, preEffect: Boolean = false) {
        val path = if (preEffect) getPreEffectPath(giftId.toLong()) else giftMessage?.giftLocalPath
        MLog.info(TAG, "loadMaterialFailed giftId = $giftId, path = $path")
        if (giftMessage != null && downloadEffect(giftId, giftMessage, DownloadPriority.HIGH, preEffect)) {
            return
        }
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
     * The gift middleware's config for the room: its gifts become the catalogue, in panel order
     * (the config's order), each read from its attribute (thumb, effect package, ...) with the
     * config's id, name and price. Then each gift's effect and pre-effect packages that are not on
     * disk yet are downloaded.
     */
    fun updateGiftConfig(params: GiftConfigParams) {
        MLog.info(TAG, "updateGiftConfig moduleId = ${params.moduleId}, gifts = ${params.mAllGiftConfig.size}")
        val gson = Gson()
        val materials = params.mAllGiftConfig.values.map { config ->
            val material = config.attribute?.let { gson.fromJson(it.toString(), GiftMaterialBean::class.java) } ?: GiftMaterialBean()
            material.id = config.giftid.toLong()
            material.name = config.name
            material.price = config.price.toLong()
            material
        }
        updateGiftMaterials(materials)
        for (material in materials) {
            if (File(getEffectPath(material.id)).list().isNullOrEmpty()) {
                downloadEffect(material.id.toInt(), null, DownloadPriority.NORMAL)
            }
            if (File(getPreEffectPath(material.id)).list().isNullOrEmpty()) {
                downloadEffect(material.id.toInt(), null, DownloadPriority.NORMAL, true)
            }
        }
    }

    /**
     * Fetches the gift's effect package into its effect folder (preEffect: its pre-effect package,
     * the material's resource, into its pre-effect folder), unless it is being fetched already;
     * giftMessage (if any) waits for it. A message whose material is read elsewhere (a car) does not
     * wait for the effect package, nor starts a fetch when the package is on disk (its material was
     * unzipped and still failed). False when the message does not wait.
     */
    private fun downloadEffect(giftId: Int, giftMessage: GiftMessage?, priority: DownloadPriority, preEffect: Boolean = false): Boolean {
        val url = synchronized(mGiftMaterials) { mGiftMaterials[giftId]?.let { if (preEffect) it.resource else it.effect } }
        if (url.isNullOrEmpty()) {
            return false
        }
        val dest = if (preEffect) getPreEffectPath(giftId.toLong()) else getEffectPath(giftId.toLong())
        if (giftMessage != null && !preEffect && File(giftMessage.giftLocalPath) != File(dest)) {
            return false
        }
        val zip = "$dest.zip"
        synchronized(mWaitingGifts) {
            val waiting = mWaitingGifts[dest]
            if (waiting != null) {
                giftMessage?.let { waiting.add(it) }
                return true
            }
            if (giftMessage != null && File(zip).exists()) {
                return false
            }
            mWaitingGifts[dest] = giftMessage?.let { mutableListOf(it) } ?: mutableListOf()
        }
        val info = ResZipInfo(zip, dest, url, giftMessage) { onEffectReady(dest, it.ready) }
        // PriorityRunnable only checks that a runnable is given.
        val runnable = PriorityRunnable(info, priority, Runnable {})
        runnable.seq = mDownloadSeq.incrementAndGet()
        mDownloadPriotiryExecutor.execute(runnable)
        return true
    }

    /**
     * The package of dest is unzipped (ready) or failed: the gifts that waited for it play, or are
     * dropped; a later message of the gift tries again.
     */
    private fun onEffectReady(dest: String, ready: Boolean) {
        val waiting = synchronized(mWaitingGifts) { mWaitingGifts.remove(dest) } ?: return
        MLog.info(TAG, "package $dest ready = $ready, waiting gifts = ${waiting.size}")
        if (ready) {
            Handler(Looper.getMainLooper()).post { waiting.forEach { giftReadyListener?.onGiftReady(it) } }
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
