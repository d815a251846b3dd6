/*
 * Collects end-of-live data for the live-over screen and publishes it through LiveData fields: the
 * summary comes either from a server broadcast or from a request by actId, and the anchor profile
 * comes from requestAnchorInfo. Every Rx subscription is added to one CompositeDisposable, which
 * onCleared clears. Construction subscribes to channel-info events, and each event requests the
 * seat owner's profile. requestAudienceActIdNoChannel either leaves the channel at once or sets
 * needDelayLeaveChannel, so that the next channel-info event leaves instead. Results are moved to
 * the main thread before LiveData.value is set, because setValue must run there.
 */
package com.teldafen.mobile.meipai.liveover.view_model

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.graphics.Bitmap

import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.teldafen.mobile.meipai.liveover.entity.LiveOverEntity
import com.teldafen.mobile.meipai.liveover.repository.LiveOverRepository
import com.teldafen.mobile.meipai.userinfo.entity.MPPersonalCardUserInfo
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs
import com.yy.mobile.pluginstartlive.startlivecore.AnchorInfo
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LiveOverViewModel(private val repository: LiveOverRepository)
    : ViewModel(), EventCompat {

    /**
     * Both registerLiveOverData and requestLiveOverData write this field, so whichever emits last
     * is what observers see.
     */
    var mLiveOverData = MutableLiveData<LiveOverEntity>()
    val mAnchorInfo: MutableLiveData<MPPersonalCardUserInfo> = MutableLiveData()
    var mBgResource = MutableLiveData<Bitmap>()
    /**
     * Only requestAudienceActIdNoChannel sets this, from the current video info, and it stays
     * empty until that call succeeds.
     */
    var mAudienceActId = ""

    /**
     * Holds every subscription made here, including the RxBus one from init, so that onCleared can
     * stop all callbacks in one step.
     */
    private var mDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * 是否需要延迟关闭频道
     */
    var needDelayLeaveChannel = false

    companion object {
        const val TAG = "LiveOverViewModel"
    }

    /**
     * The channel-info subscription starts at construction, so events that arrive before any
     * request method is called still trigger requestAnchorInfo and still honour
     * needDelayLeaveChannel.
     */
    init {
        onEventBind()
        registerUpdateCurrentChannelInfo()
    }

    /**
     * 直播间空开播收到的服务器下推的直播结束信息
     */
    fun registerLiveOverData() {
        mDisposable.add(repository
                .registerLiveOverBroadcast()
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    MLog.info(TAG, "-- register liveOverData data: $it")
                    ICoreManagerBase.getChannelLinkCore().leaveChannel() //退频道
                    LiveOverEntity(
                            newAttention = 0,
                            popularity = it.popularity,
                            diamondNum = 0,
                            duration = it.duration,
                            message = ""
                    )
                }
                .subscribe(
                    {
                        MLog.info(TAG, "-- register liveOverData info: $it")
                        mLiveOverData.value = it
                    },
                    {
                        // An error is only logged, and in Rx it ends this subscription, so later
                        // broadcasts are not received unless registerLiveOverData is called again.
                        MLog.error(TAG, "-- register liveOverData error msg: $it")
                    }
                ))
    }

    /**
     * 接收频道info这个事件，请求ow资料，需要时退频道
     */
    fun registerUpdateCurrentChannelInfo() {
        mDisposable.add(RxBus.getDefault()
                .register(IChannelLinkClient_updateCurrentChannelInfo_EventArgs::class.java)
                .subscribe(
                        {
                            MLog.info(TAG, "-- IChannelLinkClient_updateCurrentChannelInfo_EventArgs " +
                                    "update channel info, ow = ${it.channelInfo.sitOwner}")

                            // 拿到ow的id，获取个人资料
                            requestAnchorInfo(it.channelInfo.sitOwner)

                            // Only requestAudienceActIdNoChannel sets this flag. It is reset here,
                            // so only the next channel-info event leaves the channel.
                            if (needDelayLeaveChannel) {
                                needDelayLeaveChannel = false
                                // 获取channel info成功后,退频道
                                ICoreManagerBase.getChannelLinkCore().leaveChannel()
                            }
                        },
                        {
                            MLog.error(TAG, "-- IChannelLinkClient_updateCurrentChannelInfo_EventArgs" +
                                    " error msg: $it")
                        }
                ))
    }

    /**
     * 主播推流结束后请求的服务器数据
     */
    fun requestLiveOverData() {
        // When there is no current anchor info, nothing is requested and mLiveOverData keeps its
        // previous value.
        val anchorInfo: AnchorInfo? = ICoreManagerBase.getCore(IAnchorLiveCore::class.java).currentAnchorInfo
        MLog.info(TAG, "-- requestLiveOverData anchorInfo = $anchorInfo")
        anchorInfo?.let {
            MLog.info(TAG, "-- requestLiveOverData actId = ${it.actid}")
            mDisposable.add(repository
                    .requestLiveOverData(it.actid)
                    .flatMap { rsp ->
                        MLog.info(TAG, "-- requestLiveOverData flatMap")
                        Single.just(LiveOverEntity(
                                newAttention = rsp.newAttention,
                                popularity = rsp.popularity,
                                diamondNum = rsp.diamondNum,
                                duration = rsp.duration,
                                message = rsp.message
                        ))
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ liveOverData ->
                        MLog.info(TAG, "-- requestLiveOverData liveOverData = $liveOverData")
                        mLiveOverData.value = liveOverData
                    }
                            , {
                        MLog.error(TAG, "-- requestLiveOverData error msg: ${it.message}")
                    }))
        }
    }

    /**
     * 根据anchor uid请求ow的详细信息
     */
    fun requestAnchorInfo(anchorId: Long) {
        // Each call adds a separate subscription, so when calls overlap (from channel-info events
        // and from the no-channel query), the last response to arrive sets mAnchorInfo.
        mDisposable.add(repository.requestAnchorInfo(anchorId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        MLog.info(TAG, "-- requestAnchorInfo resp info: $it")
                        mAnchorInfo.value = it
                    },
                    {
                        MLog.error(TAG, "-- requestAnchorInfo error msg: ${it.message}")
                    }
                ))
    }

    /**
     * 空开播请求当前视频信息，获取actId和主播
     */
    fun requestAudienceActIdNoChannel() {
        MLog.info(TAG, "-- requestAudienceActIdNoChannel")
        mDisposable.add(MPVideoInfoMgr.queryCurrentVideoInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val actId = it.actid
                    val anchorUid = it.uid
                    MLog.info(TAG, "-- requestAudienceActIdNoChannel anchorUid = $anchorUid actId = $actId")
                    mAudienceActId = actId

                    // For example, video info with uid 0 falls back to the channel's top-mic id,
                    // while uid 123 requests the profile for 123.
                    if (anchorUid == 0L) {
                        // 没有主播uid时，用当前频道首麦的id
                        requestAnchorInfo(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                    } else {
                        requestAnchorInfo(anchorUid)
                    }

                    // The channel is left at once only when both ids are present. For actId ""
                    // with uid 123, the flag is set instead, and the next channel-info event
                    // leaves the channel and also re-requests the profile using sitOwner.
                    if (actId.isNotBlank() && anchorUid != 0L) {
                        // 退频道
                        ICoreManagerBase.getChannelLinkCore().leaveChannel()
                    } else {
                        // 在IChannelLinkClient_updateCurrentChannelInfo_EventArgs中退频道
                        needDelayLeaveChannel = true
                    }
                },
                        {
                            // On failure the channel is left immediately and needDelayLeaveChannel
                            // stays unchanged.
                            MLog.error(TAG, "-- requestAudienceActIdNoChannel error msg: $it")
                            // 出现错误的时候直接退出频道
                            ICoreManagerBase.getChannelLinkCore().leaveChannel()
                        }
                ))
    }

    /**
     * A null bitmap is stored as is. Because this uses .value, it must be called on the main
     * thread.
     */
    fun setLiveOverBackGroundResource(bitmap: Bitmap?) {
        MLog.info(TAG, "-- setLiveOverBackGroundResource bitmap = $bitmap")
        mBgResource.value = bitmap
    }

    override fun onCleared() {
        // Clearing before super.onCleared disposes the RxBus and request subscriptions, so no
        // later emission writes to this model's LiveData.
        mDisposable.clear()
        onEventUnBind()
        super.onCleared()
    }

    override fun onEventBind() {}

    override fun onEventUnBind() {}

}
