package com.teldafen.mobile.meipai.preview.utils

import com.teldafen.mobile.meipai.preview.core.IStickerFilterCore
import com.teldafen.mobile.meipai.preview.core.LevelOfEffect
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.http.ProgressListener
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections

/**
 * Downloads face-sticker packages: each zip is unpacked into its own folder named after the
 * sticker id, and the sticker is then put on the live video at LOW level. The listener hears
 * "<id>" once the sticker is on.
 */
object AIFileDownloadHelper {

    private const val TAG = "AIFileDownloadHelper"
    private const val STICKER_DIR = "facestickers"

    private val downloadingIds = Collections.synchronizedSet(HashSet<Int>())

    private fun stickerRoot(): File = File(BasicConfig.getInstance().rootDir, STICKER_DIR)

    private fun stickerDir(id: Int): File = File(stickerRoot(), id.toString())

    /**
     * True once the sticker's package is unpacked.
     */
    fun isReadyDownload(id: Int): Boolean {
        val files = stickerDir(id).listFiles()
        return files != null && files.isNotEmpty()
    }

    fun isDownloading(id: Int): Boolean = downloadingIds.contains(id)

    /**
     * A sticker already unpacked is put on at once. Otherwise the zip is downloaded and unpacked
     * first; a second call for a sticker still downloading is ignored.
     */
    fun downloadStickerFile(url: String, id: Int, listener: ResponseListener<String>,
                            errorListener: ResponseErrorListener, progressListener: ProgressListener) {
        if (isReadyDownload(id)) {
            applySticker(id)
            listener.onResponse(id.toString())
            return
        }
        if (!downloadingIds.add(id)) {
            MLog.info(TAG, "downloadStickerFile: $id is downloading")
            return
        }
        val root = stickerRoot()
        if (!root.exists()) {
            root.mkdirs()
        }
        val zipFile = File(root, "$id.zip")
        MLog.info(TAG, "downloadStickerFile: id = $id, url = $url, path = ${zipFile.absolutePath}")
        RequestManager.instance().submitDownloadRequest(url, zipFile.absolutePath, ResponseListener<String> {
            Completable.fromAction {
                FileUtil.unzip(zipFile, stickerDir(id).absolutePath, "")
                zipFile.delete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    downloadingIds.remove(id)
                    applySticker(id)
                    listener.onResponse(id.toString())
                }, { error ->
                    MLog.error(TAG, "downloadStickerFile: unzip $id failed", error)
                    downloadingIds.remove(id)
                    stickerDir(id).deleteRecursively()
                    errorListener.onErrorResponse(null)
                })
        }, ResponseErrorListener { error ->
            MLog.error(TAG, "downloadStickerFile: download $id failed, error = $error")
            downloadingIds.remove(id)
            zipFile.delete()
            AndroidSchedulers.mainThread().scheduleDirect { errorListener.onErrorResponse(error) }
        }, progressListener, false, false)
    }

    private fun applySticker(id: Int) {
        ICoreManagerBase.getCore(IStickerFilterCore::class.java)
            .setEffectByLevel(stickerDir(id).absolutePath, LevelOfEffect.LOW)
    }
}
