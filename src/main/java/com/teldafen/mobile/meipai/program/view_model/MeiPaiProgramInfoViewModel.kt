/*
 * Keeps the program-info panel of a live channel up to date by exposing anchor info, guard info,
 * audience list, popularity, subscription state, anchor level and expiry tips as LiveData. The
 * init block wires bus and repository streams into these fields. Channel joins and channel info
 * updates fan out into requestAnchorInfo, requestPreAudienceList and queryUserGuardInfo. Every Rx
 * subscription goes into one CompositeDisposable, while the follow callback, blacklist listener
 * and event binder are attached in init and detached in onCleared, so both places must be changed
 * together. mIsFromStartLive chooses between the anchor-side and audience-side paths for the act
 * id and the audience list.
 */
package com.teldafen.mobile.meipai.program.view_model

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.teldafen.mobile.meipai.api.MP2YYFollowAction
import com.teldafen.mobile.meipai.api.MPFollowCallback
import com.teldafen.mobile.meipai.blacklist.IBlackListInfoNotify
import com.teldafen.mobile.meipai.blacklist.MeipaiBlackListCore
import com.teldafen.mobile.meipai.channel.statistic.MPAudienceLiveStatistic
import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.sendToSelf
import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.teldafen.mobile.meipai.guard.protocol.IMPGuardCore
import com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo
import com.teldafen.mobile.meipai.guard.protocol.data.MPQueryGuardInfo
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardExpireTipEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPTopGuardChangeEvent
import com.teldafen.mobile.meipai.mpapi.impl.MP2YYFollowActionImpl
import com.teldafen.mobile.meipai.program.core.MPPopularityAndTimesEvent
import com.teldafen.mobile.meipai.program.entity.AudienceEntity
import com.teldafen.mobile.meipai.program.entity.PopularityEntity
import com.teldafen.mobile.meipai.program.repository.MeipaiProgramInfoRepository
import com.teldafen.mobile.meipai.subscribe.MeipaiSubscribeCore
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs
import com.yy.mobile.plugin.main.events.ISubscribeClient_onUnSubscribeResult_EventArgs
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The repository supplies anchor info, the audience list, and the anchor-level and audience-list
 * broadcast streams.
 */
class MeiPaiProgramInfoViewModel(val programInfoRepository: MeipaiProgramInfoRepository) : ViewModel(), EventCompat {

    /**
     * Holds every subscription made by this view model, including later ones from subscribeAnchor
     * and the request methods; onCleared clears them all in one step.
     */
    private val mDisposable = CompositeDisposable()

    val mAnchorInfo = MutableLiveData<MPBasicUserInfo>()

    val mGuardInfo = MutableLiveData<MPTopGuardChangeEvent>()

    val mAudienceList = MutableLiveData<List<AudienceEntity>>()

    val mPopularityAndTimes = MutableLiveData<PopularityEntity>()

    /**
     * Set only from the result of this view model's own subscribeAnchor call.
     */
    var mIsSubscribe = MutableLiveData<Boolean>()

    /**
     * Set from global subscribe and unsubscribe results, but only when they succeed, and forced to
     * false when the current anchor is blacklisted, so it can differ from mIsSubscribe.
     */
    var mEventIsSubscribe = MutableLiveData<Boolean>()

    /**
     * Becomes true on the first expire tip event, and nothing in this class sets it back to false.
     */
    var mIsExpireTip = MutableLiveData<Boolean>()

    /**
     * Updated only by anchor-level broadcasts whose type is 5.
     */
    var mAnchorLevel = MutableLiveData<Int>()

    /**
     * Posted as true each time the current channel is left; this class never sets it to false.
     */
    var mCleanAnchorInfo = MutableLiveData<Boolean>()


    // 直播的时候请求直播测的用户信息
    var mIsFromStartLive = false

    /**
     * Turns true on the first popularity broadcast and is never reset in this class.
     */
    var mHasReceivePopularityBroadcast = false

    /**
     * Last guard info carried by an expire tip event, stored even when the tip flag is already
     * true.
     */
    var guardInfomation: MPQueryGuardInfo? = null

    private var mMeiPaiProgramInfoViewModelSniperEventBinder: EventBinder<MeiPaiProgramInfoViewModel>? = null

    /**
     * Hooked into the follow action in init and unhooked in onCleared; on each follow change it
     * reloads anchor info and then clears the user info cache.
     */
    private val followStatusCallback = object : MPFollowCallback {
        override fun followStatusChange() {
            MLog.info(TAG, "followStatusChange")
            requestAnchorInfo()
            // 清除用户信息缓存
            MeiPaiUserInfoCore.clearCache()
        }
    }

    private val blackListListener = object : IBlackListInfoNotify {
        override fun notifyIntoBlackList(targetUid: Long) {
            MLog.info(TAG, "notifyIntoBlackList: uid = $targetUid, anchor uid = ${mAnchorInfo.value?.uid}")
            // Before anchor info has loaded the uid is null, so no blacklist notice can match and
            // the flag stays unchanged.
            if (targetUid == mAnchorInfo.value?.uid) {
                // 主播被拉入黑名单，取消关注状态
                mEventIsSubscribe.value = false
            }
        }
    }

    init {
        // Binds the bus handlers first, so guard and egg events can reach this instance while the
        // rest of init runs.
        onEventBind()
        MLog.info(TAG, "-- init")

        // Each popularity broadcast replaces the whole PopularityEntity and records that a
        // broadcast has arrived.
        mDisposable.add(RxBus.getDefault()
                .register(MPPopularityAndTimesEvent::class.java)
                .subscribe( {
                    MLog.info(TAG, "-- MPPopularityAndTimesEvent popularity = ${it.popularity}, times = ${it.times}")
                    mHasReceivePopularityBroadcast = true
                    mPopularityAndTimes.value = PopularityEntity(it.popularity, it.times)
                }, {
                    MLog.error(TAG, "-- MPPopularityAndTimesEvent error msg: $it")
                }))

        mDisposable.add(programInfoRepository.registerAnchorLevelBroadcast()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    MLog.info(TAG, "-- registerAnchorLevelBroadcast type = ${it.type}, level = ${it.level}")
                    // Broadcasts of any other type are logged and dropped, so mAnchorLevel keeps
                    // its last value.
                    if (it.type == 5) {
                        mAnchorLevel.value = it.level
                    }
                }, {
                    MLog.error(TAG, "-- registerAnchorLevelBroadcast error msg: $it")
                }))

        // A successful join triggers the audience list request and the guard queries but not an
        // anchor info request; that request follows channel info updates instead.
        mDisposable.add(RxBus.getDefault()
                .register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java)
                .subscribe( {
                    MLog.info(TAG, "-- IChannelLinkClient_onJoinChannelSuccess_EventArgs join channel success")
                    requestPreAudienceList()
                    queryUserGuardInfo()
                }, {
                    MLog.error(TAG, "-- IChannelLinkClient_onJoinChannelSuccess_EventArgs error msg: $it")
                }))

        mDisposable.add(RxBus.getDefault()
                .register(IChannelLinkClient_updateCurrentChannelInfo_EventArgs::class.java)
                .subscribe( {
                    MLog.info(TAG, "-- IChannelLinkClient_updateCurrentChannelInfo_EventArgs update channel info")
                    requestAnchorInfo()
                    queryUserGuardInfo()
                }, {
                    MLog.error(TAG, "-- IChannelLinkClient_updateCurrentChannelInfo_EventArgs error msg: $it")
                }))

        // Leaving the channel only signals observers to clear anchor info; the LiveData values
        // themselves are kept.
        mDisposable.add(RxBus.getDefault()
                .register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    MLog.info(TAG, "-- IChannelLinkClient_leaveCurrentChannel_EventArgs")
                    mCleanAnchorInfo.value = true
                }, {
                    MLog.error(TAG, "-- IChannelLinkClient_leaveCurrentChannel_EventArgs error msg: $it")
                }))

        // Each notice is copied into a fresh ArrayList of AudienceEntity, which
        // dealWithAudienceList then edits in place.
        mDisposable.add(programInfoRepository.registerAudienceListBroadcast()
                .observeOn(AndroidSchedulers.mainThread())
                .map { audienceListNotice ->
                    val list = ArrayList<AudienceEntity>()
                    audienceListNotice.audienceList.forEach {
                        list.add(AudienceEntity(it.uid, it.avatar, it.consumeTop, it.guardType))
                    }
                    list
                }
                .subscribe({
                    MLog.info(TAG, "-- registerAudienceListBroadcast info: $it")
                    dealWithAudienceList(it)
                }, {
                    MLog.error(TAG, "-- registerAudienceListBroadcast error msg: $it")
                }))

        // Only successful results change mEventIsSubscribe; failures leave it as it was.
        mDisposable.add(RxBus.getDefault()
                .register(ISubscribeClient_onUnSubscribeResult_EventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (it.success) {
                        mEventIsSubscribe.value = false
                    }
                }, {
                    MLog.error(TAG, "-- ISubscribeClient_onUnSubscribeResult_EventArgs error msg: $it")
                }))

        mDisposable.add(RxBus.getDefault()
                .register(ISubscribeClient_onSubscribeResult_EventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (it.success) {
                        mEventIsSubscribe.value = true
                    }
                }, {
                    MLog.error(TAG, "-- ISubscribeClient_onSubscribeResult_EventArgs error msg: $it")
                }))

        // The callback is set only when the bridge returns this concrete implementation; otherwise
        // follow changes never reach this view model.
        val followApi = ApiBridge.getApi(MP2YYFollowAction::class.java)
        (followApi as? MP2YYFollowActionImpl)?.followCallback = followStatusCallback
        MeipaiBlackListCore.addListener(blackListListener)
    }

    /**
     * Does nothing when the user is not logged in; on failure a toast is shown and mIsSubscribe is
     * left unchanged.
     */
    fun subscribeAnchor() {
        CommonPref.instance()
        if (LoginUtil.isLogined()) {
            val anchorId = getAnchorId()
            mDisposable.add(MeipaiSubscribeCore.subscribe(anchorId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        MLog.info(TAG, "-- subscribeAnchor isSubscribe: $it")
                        mIsSubscribe.value = it
                        MPAudienceLiveStatistic.clickAnchorFollow(getAnchorId())
                    }, {
                        SingleToastUtil.showToast("关注失败")
                        MLog.error(TAG, "-- subscribeAnchor error msg: $it")
                    }))
        }
    }

    /**
     * Makes at most two attempts: onErrorResumeNext swaps a failed first request for a second one.
     * Only a second failure reaches the error handler, which just logs and leaves mAnchorInfo
     * unchanged.
     */
    fun requestAnchorInfo() {

        mDisposable.add(programInfoRepository.requestAnchorInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext {
                    MLog.error(TAG, "-- requestAnchorInfo first time error msg: ${it.message}")
                    programInfoRepository.requestAnchorInfo()
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe( {
                    MLog.info(TAG, "-- requestAnchorInfo resp info: $it")
                    mAnchorInfo.value = it
                }, {
                    MLog.error(TAG, "-- requestAnchorInfo error msg: ${it.message}")
                }))
    }

    /**
     * The channel ids are read once, before the act id is known, so an act id that arrives later
     * is paired with the channel that was current when this method ran.
     */
    fun requestPreAudienceList() {
        val topSid = ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid
        val subSid = ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().subSid
        if (mIsFromStartLive) {
            val actId = ICoreManagerBase.getCore(IAnchorLiveCore::class.java).currentAnchorInfo?.actid
            // With no current anchor info or no act id, no audience request is made.
            actId ?.let {
                requestAudienceList(topSid, subSid, actId)
            }
        } else {
            // On the audience side the act id comes from the current video info instead.
            mDisposable.add(MPVideoInfoMgr.queryCurrentVideoInfo()
                    .map {
                        it.actid
                    }
                    .subscribe({
                        requestAudienceList(topSid, subSid, it)
                    }, {
                        MLog.error(TAG, "-- requestActId error msg $it")
                    }))
        }
    }

    /**
     * Results go through the same dealWithAudienceList as broadcasts, so both sources follow the
     * same ordering rules.
     */
    private fun requestAudienceList(topSid: Long, subSid: Long, actId: String) {
        MLog.info(TAG, "-- requestAudienceList sid = $topSid, ssid = $subSid, actId = $actId")
        mDisposable.add(programInfoRepository.requestAudienceList<AudienceEntity>(topSid, subSid, actId, LoginUtil.getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "-- requestAudienceList list = $it")
                    dealWithAudienceList(it)
                }, {
                    MLog.error(TAG, "-- requestAudienceList error msg: ${it.message}")
                }))
    }

    /**
     * Mutates the given list and publishes that same instance. On both paths the first entry with
     * the anchor's uid is dropped. On the audience side the viewer's own entry moves to the front
     * when its consumeTop is 0, and a missing viewer is fetched and inserted first.
     */
    private fun dealWithAudienceList(audienceList: ArrayList<AudienceEntity>) {
        if (mIsFromStartLive) {
            MLog.info(TAG, "-- dealWithAudienceList from anchor")
            val anchorId = getAnchorId()
            if (audienceList.any{ it.uid == anchorId }) {
                audienceList.firstOrNull {
                    it.uid == anchorId
                } ?.also {
                    audienceList.remove(it)
                }
            }
            mAudienceList.value = audienceList
        } else {
            MLog.info(TAG, "-- dealWithAudienceList from audience")
            val audienceId = LoginUtil.getUid()
            val anchorId = getAnchorId()
            // Example: with [anchor, B(consumeTop 3), me(consumeTop 0)], the anchor entry is
            // removed here, leaving [B, me].
            if (audienceList.any{ it.uid == anchorId }) {
                audienceList.firstOrNull {
                    it.uid == anchorId
                } ?.also {
                    audienceList.remove(it)
                }
            }
            // Logged-out users skip the fetch below; their lookup finds no entry, so the list is
            // published with only the anchor removed.
            if (audienceList.any{ it.uid == audienceId} || !LoginUtil.isLogined()) {
                val audienceEntity = audienceList.firstOrNull {
                    it.uid == audienceId
                }
                MLog.info(TAG, "-- dealWithAudienceList audienceEntity1 = $audienceEntity")
                audienceEntity ?.also {
                    // Continuing the example, me has consumeTop 0, so the list becomes [me, B]; an
                    // entry with a non-zero consumeTop keeps its place.
                    if (it.consumeTop == 0) {
                        audienceList.remove(it)
                        audienceList.add(0, it)
                        mAudienceList.value = audienceList
                    } else {
                        mAudienceList.value = audienceList
                    }
                } ?: let {
                    MLog.info(TAG, "-- dealWithAudienceList no login update list")
                    mAudienceList.value = audienceList
                }
            } else {
                // When the user is logged in but absent from the list, the viewer's basic info is
                // fetched and added first with consumeTop and guardType 0. If the fetch fails,
                // nothing is published for this list.
                mDisposable.add(MeiPaiUserInfoCore.requestMPBasicUserInfo(audienceId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            MLog.info(TAG, "-- dealWithAudienceList info: ${it.avatar}")
                            audienceList.add(0, AudienceEntity(audienceId, it.avatar, 0, 0))
                            mAudienceList.value = audienceList
                            MLog.info(TAG, "-- dealWithAudienceList audienceList size = ${audienceList.size}")
                        }, {
                            MLog.info(TAG, "-- dealWithAudienceList error msg: $it")
                        }))
            }
        }

    }

    /**
     * Queries the guard config and then the user's guard info for the current top-mic id; neither
     * result is read here.
     */
    fun queryUserGuardInfo() {
        MLog.info(TAG, "-- queryUserGuardInfo")
        ICoreManagerBase.getCore(IMPGuardCore::class.java).queryMPGuardConf()
        ICoreManagerBase.getCore(IMPGuardCore::class.java).queryUserGuardInfo(getAnchorId())
    }

    @BusEvent
    fun onTopGuardChange(event: MPTopGuardChangeEvent) {
        MLog.info(TAG, "-- onTopGuardChange event = $event")
        mGuardInfo.value = event
    }

    /**
     * Nothing is sent unless uid parses as a Long; the notice, holding the sender's nickname and
     * fixed text, is built as a Notice channel message and passed to sendToSelf.
     */
    @BusEvent
    fun onMPEggInfo(event: MPEggInfo) {
        MLog.info(TAG, "-- onMPEggInfo event = $event")
        val uid = event.uid
        if (uid != null && uid.toLongOrNull() != null) {
            val msg = "已守护主播5200金钻礼物，与主播的感情极速升温中，爱神丘比特送来祝福"
            MPCMTextFactory.create(uid.toLong()) {
                addNickName(sender)
                addPlainText(msg)
                build().toChannelMessage(ChannelMessageType.Notice).sendToSelf()
            }
        }
    }

    @BusEvent
    fun onExpireTipEvent(event: MPGuardExpireTipEvent) {
        MLog.info(TAG, "-- onExpireTipEvent")
        guardInfomation = event.guardInfomation
        // Repeated events only refresh guardInfomation; the LiveData is set once, so observers see
        // a single tip.
        if (mIsExpireTip.value == true) {
            MLog.info(TAG, "-- onExpireTipEvent mIsExpireTip!!.value == true ")
            return
        }
        mIsExpireTip.value = true
    }

    /**
     * Treats whoever holds the top mic in the current channel as the anchor, read fresh on each
     * call.
     */
    fun getAnchorId(): Long {
        return ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()
    }


    /**
     * The binder is created once and reused; its own guard makes repeated bindEvent calls register
     * nothing new.
     */
    override fun onEventBind() {
        if (mMeiPaiProgramInfoViewModelSniperEventBinder == null) {
            mMeiPaiProgramInfoViewModelSniperEventBinder = `MeiPaiProgramInfoViewModel$$EventBinder`()
        }
        mMeiPaiProgramInfoViewModelSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        mMeiPaiProgramInfoViewModelSniperEventBinder?.unBindEvent()
    }

    /**
     * Disposes all streams and detaches the follow callback and blacklist listener before
     * unbinding bus events, undoing everything attached in init.
     */
    override fun onCleared() {
        mDisposable.clear()
        (ApiBridge.getApi(MP2YYFollowAction::class.java) as? MP2YYFollowActionImpl)?.followCallback = null
        MeipaiBlackListCore.removeListener(blackListListener)
        super.onCleared()
        onEventUnBind()
    }

    companion object {
        const val TAG = "MeiPaiProgramInfoViewModel"
    }

}
