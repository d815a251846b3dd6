/*
 * Works out, for one gift resource zip, whether it must be unzipped from a local archive,
 * downloaded first, or can be shown from an already unpacked directory. It then reports the result
 * through the callback in ResZipInfo with a CallBackMessage. That message carries the gift message
 * and a ready flag. A download is queued on the manager's executor as a RequestMonitor, so run
 * returns before the download ends. Its listeners later finish the work, either by handing off to
 * unzipFileToShow or by reporting failure. The task also carries a priority and a sequence number.
 */
package com.teldafen.mobile.meipai.gift.down

import com.teldafen.mobile.meipai.gift.core.config.CallBackMessage
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr
import com.teldafen.mobile.meipai.gift.core.config.ResZipInfo
import com.yy.mobile.http.DownloadRequest
import com.yy.mobile.http.ProgressInfo
import com.yy.mobile.http.ProgressListener
import com.yy.mobile.http.RequestError
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.http.net.RequestMonitor
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.log.MLog

import java.io.File

class PriorityRunnable(resZipInfo: ResZipInfo, priotity: DownloadPriority, runnable: Runnable) : Runnable {

    var seq: Long = 0
    /**
     * Starts as NORMAL, but the init block always replaces it with the priority passed to the
     * constructor.
     */
    var mDownloadPriority = DownloadPriority.NORMAL
    var mResZipInfo: ResZipInfo? = null
    private var mRunnable: Runnable? = null

    init{
        mResZipInfo = resZipInfo
        mDownloadPriority = priotity
        mRunnable = runnable
    }

    override fun run() {
        // If either field is null, the task returns without calling any callback, so the caller
        // never hears back.
        if (null == mRunnable || null == mResZipInfo) {
            return
        }
        // mResZipInfo is a mutable property, so the earlier null check does not smart-cast it. The
        // elvis return gives the with block a non-null receiver.
        with(mResZipInfo ?: return) {
            MLog.info(TAG, Thread.currentThread().name + "优先级正常")
            when {
                url.isEmpty() -> {//不用下载的情况直接公里出的zip包直接展示
                    MLog.info(TAG, "it.url.isEmpty()")
                    try {
                        // A successful unzip is followed by a true callback. A thrown exception
                        // goes to the catch, which sends a false callback.
                        FileUtil.unzip(filePath, dest, "")
                    } catch (e: Exception) {
                        // On a failed unzip both the zip and any partial output are deleted, and
                        // the gift is reported as not ready.
                        MLog.info(TAG, "unzip failed: $e")
                        FileUtil.removeDir(filePath)
                        FileUtil.removeDir(dest)
                        callback.invoke(CallBackMessage(giftMessage, false))
                        return
                    }
                    callback.invoke(CallBackMessage(giftMessage, true))
                }
                else -> {
                    // From here on the URL is non-empty. Whether the archive already exists at
                    // filePath decides between downloading it and reusing it.
                    val zipRes = File(filePath)
                    when {
                        !zipRes.exists() -> {
                            //1.如果本地没有zip包且没有res目录执行下载解压并展示
                            val effectFile = File(dest)
                            if (effectFile.exists()) {//需要先把无关缓存删除
                                FileUtil.removeDir(dest)
                            }
                            // Success unzips and shows; a failed download is reported as not ready.
                            val req = DownloadRequest<Any>(url, filePath, object : ResponseListener<Any> {
                                // Runs after the archive has been saved to filePath. From then on,
                                // unzipFileToShow is responsible for unpacking it into dest and
                                // calling back.
                                override fun onResponse(bean: Any) {
                                    MLog.info(TAG, "download zipRes is Success!")
                                    Middleware2MPGiftMgr.instances.unzipFileToShow(filePath, dest, giftMessage, callback)
                                }
                            }, object :
                                ResponseErrorListener {
                                override fun onErrorResponse(error: RequestError?) {
                                    MLog.info("Middleware2MPGiftMgr", "$error")
                                    // A failed download is reported once as not ready. Nothing is
                                    // retried here.
                                    callback.invoke(CallBackMessage(giftMessage, false))
                                }
                            },
                                    object : ProgressListener {
                                        override fun onProgress(progressInfo: ProgressInfo) {

                                        }
                                    }, false).apply { setRunOnUIThread(true) }
                            val monitor = RequestMonitor<Any>(req)
                            // The request runs on the manager's priority executor, and this run
                            // method returns at once.
                            Middleware2MPGiftMgr.instances.mDownloadPriotiryExecutor.execute(monitor)
                        }
                        else -> { //2.如果本地有zip包且没有res目录执行展示
                            val effectFile = File(dest)
                            // The archive is present but was never unpacked, so it is unzipped
                            // now.
                            if (!effectFile.exists()) {
                                MLog.info(TAG, "true effectFile = $effectFile")
                                //解压展示
                                Middleware2MPGiftMgr.instances.unzipFileToShow(filePath, dest, giftMessage, callback)
                            } else {
                                MLog.info(TAG, "false effectFile = $effectFile")
                                val ss = effectFile.list()
                                // Any entry at all in dest counts as an earlier unpack, and the
                                // gift is shown without unzipping again.
                                if (ss.isNotEmpty()) {
                                    //3.如果本地有res目录展示
                                    callback.invoke(CallBackMessage(giftMessage, true))
                                } else {
                                    //4.如果本但是解压文件为空，解压
                                    MLog.info(TAG, "effectFile isEmpty")
                                    // The directory exists but is empty, so the local archive is
                                    // unzipped into it again.
                                    Middleware2MPGiftMgr.instances.unzipFileToShow(filePath, dest, giftMessage, callback)
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    companion object {
        const val TAG = "PriorityRunnable"
    }

}
