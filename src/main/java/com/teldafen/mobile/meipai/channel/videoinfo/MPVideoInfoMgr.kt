/*
 * Caches the video info of the channel being viewed and answers lookups by channel ids or by
 * anchor uid. Joining a different channel drops the old entry and fetches info for the new one on
 * the main thread, while leaving disposes that fetch and clears the entry. Other lookups answer
 * from the cache when it matches, otherwise they send a QueryVideoInfoReq through the ent core.
 * Only requests aimed at the current channel or top-mic anchor read or write the cache, and those
 * for one target share a single in-flight result through waitingResult and waitingTarget under the
 * object's lock.
 */
package com.teldafen.mobile.meipai.channel.videoinfo

import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.IChannelLinkCoreEx
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.ent.EntError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

/**
 * 美拍视频信息请求缓存
 */
object MPVideoInfoMgr {
    private const val TAG = "MPVideoInfoMgr"

    /**
     * Set by the join-time fetch or by a successful request that is still the newest cache-bound
     * one, and cleared on leave.
     */
    private val currentInfo = AtomicReference<MeiPaiVideoList.VideoInfo>()

    /**
     * Holds the join-time fetch so onLeaveChannel can dispose it, and clear() keeps the container
     * usable for later joins.
     */
    private val disposable = CompositeDisposable()

    private val channelCore =
        ICoreManagerBase.getChannelLinkCore() as IChannelLinkCoreEx

    private @Volatile
    /**
     * Subject that callers join to wait for the in-flight cache-bound request, read and replaced
     * under the object lock.
     */
    var waitingResult: Subject<MeiPaiVideoList.VideoInfo>? = null

    /**
     * The (sid, ssid, anchorUid) that waitingResult's request asks for.
     */
    private var waitingTarget: Triple<Long, Long, Long>? = null

    fun onJoinChannelSuccess(sid: Long, ssid: Long) {
        currentInfo.get()?.also {
            // Cached info from another channel is dropped, which also disposes any fetch still
            // running for it.
            if (!channelEqual(it, sid, ssid)) {
                onLeaveChannel()
            }
        }

        // The null check runs on the main thread, so a cache filled meanwhile by another query
        // skips this fetch.
        AndroidSchedulers.mainThread().scheduleDirect {
            if (currentInfo.get() == null) {
                disposable.add(
                    queryVideoInfo(sid, ssid)
                        .subscribe({
                            currentInfo.set(it)
                        }, RxUtils.errorConsumer(TAG))
                )
            }
        }
    }

    fun onLeaveChannel() {
        MLog.info(TAG, "leaveChannel & clear cache")
        disposable.clear()
        currentInfo.lazySet(null)
    }

    fun queryCurrentVideoInfo(): Single<MeiPaiVideoList.VideoInfo> {
        val (topSid, subSid) = getCurrentChannel()

        // While entering a channel, getCurrentChannel supplies the joining ids, so only a
        // channel-less state or top sid 0 is rejected.
        if (channelCore.channelState == ChannelState.No_Channel || topSid == 0L) {
            return Single
                .error(RuntimeException("Could not queryCurrentVideoInfo while " +
                        "current channel state is 'No_Channel'."))
        }
        return queryVideoInfo(topSid, subSid)
    }

    fun queryVideoInfo(sid: Long, ssid: Long): Single<MeiPaiVideoList.VideoInfo> {
        val cache = currentInfo.get()
        if (sid <= 0) return Single.error(IllegalArgumentException(
            "QueryVideoInfo with sid = $sid."))
        // Checked with the raw ssid, so ssid 0 hits cached info whose topcid equals subcid, such
        // as topcid 7 and subcid 7 for sid 7.
        if (cache != null && channelEqual(cache, sid, ssid)) {
            return Single.just(cache)
        }

        // An ssid of 0 or below means the top channel itself, so sid 7 with ssid 0 is sent as 7/7.
        val subSid = if (ssid <= 0) sid else ssid
        val (currentTopSid, currentSubSid) = getCurrentChannel()
        val needCache = currentTopSid == sid && currentSubSid == subSid
        return queryVideoInfo(sid, subSid, 0, needCache)
    }

    fun queryVideoInfo(anchorUid: Long): Single<MeiPaiVideoList.VideoInfo> {
        val cache = currentInfo.get()
        if (anchorUid <= 0) return Single.error(IllegalArgumentException(
            "QueryVideoInfo with anchorUid = $anchorUid."))
        if (cache != null && anchorEqual(cache, anchorUid)) {
            return Single.just(cache)
        }

        val currentUid = channelCore.currentTopMicId
        val needCache = currentUid == anchorUid
        // Channel ids are sent as 0, so the request is keyed by the anchor uid alone.
        return queryVideoInfo(0, 0, anchorUid, needCache)
    }

    private fun queryVideoInfo(
        sid: Long,
        ssid: Long,
        anchorUid: Long,
        needCache: Boolean): Single<MeiPaiVideoList.VideoInfo> {

        MLog.info(TAG, "queryVideoInfo sid = $sid, ssid = $ssid, " +
                "anchorUid = $anchorUid, needCache = $needCache")

        var waiting: Subject<MeiPaiVideoList.VideoInfo>? = null
        if (needCache) {
            synchronized(this) {
                MLog.info(TAG, "queryVideoInfo in synchronized")
                currentInfo.get()?.also {
                    // Rechecked under the lock because another request may have filled the cache
                    // since the caller's unlocked check.
                    if (channelEqual(it, sid, ssid) ||
                        anchorEqual(it, anchorUid)) {
                        MLog.info(TAG, "hit cache: info = $it")
                        return Single.just(it)
                    }
                }
                // A request for the same target is already running: wait for its result
                waitingResult?.takeIf { waitingTarget == Triple(sid, ssid, anchorUid) }?.also {
                    // firstOrError yields the BehaviorSubject's value or error, including the
                    // cancellation sent if the owning request is disposed.
                    return it.firstOrError()
                        .doOnEvent { result, throwable ->
                            MLog.info(TAG, "hit cache: info = $result, error = $throwable")
                        }
                }
                // A request for another target still running keeps its own waiters, and this one
                // becomes the request to wait on.
                waiting = BehaviorSubject.create<MeiPaiVideoList.VideoInfo>()
                waitingResult = waiting
                waitingTarget = Triple(sid, ssid, anchorUid)
            }
        }

        return ICoreManagerBase.getEntCore()
            .sendAsSingle(
                MeiPaiVideoList.QueryVideoInfoRsp::class.java,
                MeiPaiVideoList.QueryVideoInfoReq().apply {
                    this.topcid = sid
                    this.subcid = ssid
                    this.uid = anchorUid
                }).map {
                // A nonzero result code or a missing videoInfo becomes an EntError carrying the
                // server message.
                if (it.result == 0 && it.videoInfo != null) {
                    MLog.info(TAG, "rsp = $it")
                    return@map it.videoInfo
                }
                MLog.error(TAG, "rsp = $it")
                throw EntError(it.msg)
            }
            .doOnDispose {
                MLog.error(TAG, "Disposed: queryVideoInfo sid = $sid, ssid = $ssid, " +
                        "anchorUid = $anchorUid, needCache = $needCache")

                // Waiters get a CancellationException instead of waiting forever, and
                // waitingResult is cleared only if no newer request has replaced it.
                if (needCache) {
                    synchronized(this) {
                        waiting?.apply {
                            onError(CancellationException("Request was Disposed."))
                        }
                        if (waitingResult === waiting) waitingResult = null
                    }
                }
            }
            .doOnEvent { result, throwable ->
                if (needCache) {
                    synchronized(this) {
                        if (result != null) {
                            // A request that a newer one has replaced is not cached.
                            if (waitingResult === waiting) currentInfo.set(result)
                            waiting?.onNext(result)
                        } else {
                            waiting?.onError(throwable)
                        }
                        // Clearing makes the next query for this target go through the cache check
                        // instead of joining a finished request.
                        if (waitingResult === waiting) waitingResult = null
                    }
                }
            }
    }

    private fun getCurrentChannel(): Pair<Long, Long> {
        var topSid = channelCore.currentChannelInfo?.topSid ?: 0
        val subSid = channelCore.currentChannelInfo?.subSid ?: 0
        // While entering, currentChannelInfo has no top sid yet, so the joining ids are used.
        if (topSid == 0L && channelCore.channelState == ChannelState.Entering_Channel) {
            topSid = channelCore.joiningTopSid
            return topSid to channelCore.joiningSubSid
        }
        return topSid to subSid
    }

    private fun channelEqual(
        info: MeiPaiVideoList.VideoInfo,
        sid: Long,
        ssid: Long): Boolean {
        // The second clause lets ssid 0 match top-channel info where topcid equals subcid, and it
        // requires a positive sid.
        return (info.topcid == sid && info.subcid == ssid) ||
                (info.topcid == sid && info.topcid == info.subcid && ssid == 0L && sid > 0)
    }

    private fun anchorEqual(
        info: MeiPaiVideoList.VideoInfo,
        anchorUid: Long): Boolean {
        // A uid of 0 or below never matches, so channel lookups, which pass anchorUid 0, get no
        // hit from this check.
        return info.uid == anchorUid && anchorUid > 0L
    }
}
