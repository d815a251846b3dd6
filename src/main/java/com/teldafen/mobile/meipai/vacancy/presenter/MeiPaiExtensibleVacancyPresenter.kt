/*
 * Drives the three extensible vacancy slots (positions 1, 2 and 3) of a live-room screen from a
 * config list held by MPExtensibleVacancyConfigModule. On channel join it resets that list,
 * re-requests it, and adds or removes entrance configs from first-charge, hour-list and week-list
 * status queries. The config stream is combined with the anchor-subscription state, filtered by
 * role, grouped by position and pushed to the UI on the main thread, skipping positions whose
 * sorted list is unchanged. Bus events switch the layout for PK mode and toggle the hour-list
 * entrance; onCreate must run before onDestroy, which unbinds events and clears subscriptions.
 */
package com.teldafen.mobile.meipai.vacancy.presenter

import android.util.SparseArray

import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.TargetAnchor
import com.teldafen.mobile.meipai.config.data.TargetAudience
import com.teldafen.mobile.meipai.config.data.TargetBoth
import com.teldafen.mobile.meipai.config.data.TargetSubscribe
import com.teldafen.mobile.meipai.entrance.hourlist.HourlistEntranceComponent
import com.teldafen.mobile.meipai.entrance.hourlist.core.IMPHourlistCore
import com.teldafen.mobile.meipai.entrance.hourlist.event.HourlistSwitchEvent
import com.teldafen.mobile.meipai.entrance.recharge.FirstChargeEntranceComponent
import com.teldafen.mobile.meipai.entrance.recharge.core.IMPFirstChargeCore
import com.teldafen.mobile.meipai.entrance.weeklist.WeeklistEntranceComponent
import com.teldafen.mobile.meipai.entrance.weeklist.core.IMPWeeklistCore
import com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore
import com.teldafen.mobile.meipai.pk.event.ChangeToMeiPaiPkTemplateArgs
import com.teldafen.mobile.meipai.popularity.CallManager
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.vacancy.model.MPExtensibleVacancyConfigModule
import com.teldafen.mobile.meipai.vacancy.ui.MPExtensibleVacancyUi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class MeiPaiExtensibleVacancyPresenter(
        private val ui: MPExtensibleVacancyUi,
        private val isAudience: Boolean
) : MPExtensibleVacancyPresenter, EventCompat {
    companion object {
        private const val TAG = "MeiPaiExtensibleVacancy"
    }

    private val disposable = CompositeDisposable()
    private val configModule = MPExtensibleVacancyConfigModule()
    /**
     * Last list sent to the UI for each position; a position is refilled only when its new list
     * differs from this by element equality.
     */
    private val cacheConfig = SparseArray<List<MPExtensibleComponentConfig>>()
    /**
     * Starts with one Unit so the combined stream below gets a subscription state before any
     * channel join; each later emission re-queries it.
     */
    private val subscribeQueryTrigger = BehaviorSubject.createDefault(Unit)

    /**
     * Events are bound and the pipeline subscribed before the join check, so a join handled here
     * or arriving by event reaches a live stream; the manual call covers a join that happened
     * before this presenter existed.
     */
    override fun onCreate() {
        onEventBind()
        readConfigToShowExtensibleComponent()
        adjustVacancyLayoutIfNeeded()
        val core = ICoreManagerBase.getChannelLinkCore()
        if (core.channelState == ChannelState.In_Channel) {
            onJoinChannelSuccess()
        }
    }

    override fun onDestroy() {
        onEventUnBind()
        configModule.onCleared()
        disposable.clear()
    }

    // region Sniper Event
    private var mMeiPaiExtensibleVacancyPresenterSniperEventBinder: EventBinder<MeiPaiExtensibleVacancyPresenter>? = null

    override fun onEventBind() {
        if (mMeiPaiExtensibleVacancyPresenterSniperEventBinder == null) {
            mMeiPaiExtensibleVacancyPresenterSniperEventBinder = `MeiPaiExtensibleVacancyPresenter$$EventBinder`()
        }
        mMeiPaiExtensibleVacancyPresenterSniperEventBinder?.bindEvent(this@MeiPaiExtensibleVacancyPresenter)
    }

    override fun onEventUnBind() {
        mMeiPaiExtensibleVacancyPresenterSniperEventBinder?.unBindEvent()
    }
    // endregion

    //region JoinChannelSuccess Event
    @BusEvent
    fun onJoinChannelSuccess(busEventArgs: IChannelLinkClient_onJoinChannelSuccess_EventArgs) = onJoinChannelSuccess()

    /**
     * Clearing the config first stops components from the previous channel staying visible while
     * the new config request is pending.
     */
    private fun onJoinChannelSuccess() {
        MLog.info(TAG, "onJoinChannelSuccess")
        configModule.setConfig(emptyList()) // reset config
        configModule.requestConfig()
        subscribeQueryTrigger.onNext(Unit)
        queryEntryStatus()
    }

    /**
     * Each status callback adds or removes its own entrance, so repeated joins toggle entries
     * instead of duplicating them, assuming addConfig and removeConfig are keyed that way; the
     * call config is added every time.
     */
    private fun queryEntryStatus() {
        val core = ICoreManagerBase.getChannelLinkCore()
        val anchorUid: Long = core.channelOwUid
        val uid: Long = LoginUtil.getUid()

        //首充状态，满足条件时展示entry
        CoreFactory.getCore(IMPFirstChargeCore::class.java).onFirstChargeStatusReq(uid, mutableMapOf()) {
            // Shown only when the request succeeded (code 0) and the status is 0; any other code
            // hides it.
            if (it.code == 0 && it.status == 0) {
                configModule.addConfig(FirstChargeEntranceComponent.d)
            } else {
                configModule.removeConfig(FirstChargeEntranceComponent.d)
            }
        }

        //小时榜入口显示逻辑
        CoreFactory.getCore(IMPHourlistCore::class.java).queryHourListStatus(anchorUid, 0, VersionUtil.getLocalName(ui.getActivity())) {
            if (it.show == 1) {
                configModule.addConfig(HourlistEntranceComponent.d)
            } else {
                configModule.removeConfig(HourlistEntranceComponent.d)
            }
        }
        // 显示周榜入口
        CoreFactory.getCore(IMPWeeklistCore::class.java).queryWeeklistStatusReq(anchorUid, VersionUtil.getLocalName(ui.getActivity())) {
            if (it.switchs == 1) {
                configModule.addConfig(WeeklistEntranceComponent.d)
            } else {
                configModule.removeConfig(WeeklistEntranceComponent.d)
            }
        }

        configModule.addConfig(CallManager.extensibleConfig)
    }
    //endregion

    private fun readConfigToShowExtensibleComponent() {
        // combineLatest emits nothing until both the config and the subscription state have
        // emitted, then re-emits when either changes.
        val d = Observable.combineLatest(
                configModule.getConfig(),
                isSubscribeAnchor(),
                BiFunction<List<MPExtensibleComponentConfig>, Boolean, List<MPExtensibleComponentConfig>>
                { configData, isSubscribeAnchor ->
                    configData.filter {
                        canShow(it.showTarget, isSubscribeAnchor)
                    }
                }).map {
            it.groupBy { it.showPosition }
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val mapPosToConfigList: Map<Int, List<MPExtensibleComponentConfig>> = it

                    // Positions left in this set after the loop received no config and are
                    // cleared; remove returns false only for a position outside 1..3, since
                    // groupBy keys are unique.
                    val emptyPosition: MutableSet<Int> = mutableSetOf(1, 2, 3)

                    for ((pos, configList) in mapPosToConfigList) {
                        if (emptyPosition.remove(pos).not()) {
                            MLog.error(TAG, "Not a valid position: $pos")
                            continue
                        }

                        val oldConfig: List<MPExtensibleComponentConfig>? = cacheConfig[pos]
                        // Higher sort first, e.g. sorts 3, 9, 5 at position 1 give the order 9, 5,
                        // 3.
                        val newConfig = configList.sortedByDescending { it.sort }
                        if (oldConfig == null || oldConfig != newConfig) {
                            MLog.info(TAG, "extensibleConfig($pos): $newConfig")
                            // The interval is read only when the list changes, so a change to
                            // timeConfig alone does not reach a position whose list stays the
                            // same.
                            ui.fillVacancy(pos, newConfig, getInterval(pos, configModule))
                            cacheConfig.put(pos, newConfig)
                        }
                    }

                    // Cleared positions get an interval of 0 and are re-sent on every emission,
                    // with no cache comparison.
                    for (pos in emptyPosition) {
                        MLog.info(TAG, "extensibleConfig($pos): []")
                        ui.fillVacancy(pos, emptyList(), 0)
                        cacheConfig.put(pos, emptyList())
                    }
                }, RxUtils.errorConsumer(TAG))
        disposable.add(d)
    }

    /**
     * TargetBoth shows to everyone, TargetAnchor only when isAudience is false, TargetAudience
     * only when it is true, TargetSubscribe only when the anchor is subscribed; any other target
     * value is hidden.
     */
    private fun canShow(showTarget: Int, isSubscribe: Boolean): Boolean {
        return showTarget == TargetBoth ||
                (showTarget == TargetAnchor && !isAudience) ||
                (showTarget == TargetAudience && isAudience) ||
                (showTarget == TargetSubscribe && isSubscribe)
    }

    /**
     * switchMap drops an in-flight lookup when a new trigger arrives, so a result from a previous
     * channel cannot overwrite the current one.
     */
    private fun isSubscribeAnchor(): Observable<Boolean> = subscribeQueryTrigger.switchMap<Boolean> {
        val core = ICoreManagerBase.getChannelLinkCore()
        val anchorUid = core.currentTopMicId;
        // No top-mic user (id 0 or below) counts as not subscribed; request errors also become
        // false, so the combined stream never errors from here.
        if (anchorUid <= 0) {
            Observable.just(false)
        } else {
            MeiPaiUserInfoCore.requestMPBasicUserInfo(anchorUid)
                    .flatMapObservable { Observable.just(it.subscribeStatus == 1) }
                    .onErrorReturnItem(false)
        }
    }

    /**
     * Position 1 uses the left-top time, 2 the right-top time, and any other the right-bottom
     * time.
     */
    private fun getInterval(pos: Int, vm: MPExtensibleVacancyConfigModule): Long {
        val t = vm.timeConfig.let {
            when (pos) {
                1 -> it.leftTopShowTime
                2 -> it.rightTopShowTime
                else -> it.rightBottomShowTime
            }
        }
        // Non-positive times fall back to 10 seconds; e.g. t = 0 gives 10000 ms, t = 5 gives 5000
        // ms.
        val interval = if (t <= 0) 10 else t
        return interval * 1000L
    }

    /**
     * Syncs the layout with the PK state at creation; onPkEventChange keeps it in step afterwards.
     */
    private fun adjustVacancyLayoutIfNeeded() {
        val core = CoreFactory.getCore(IMeiPaiPkCore::class.java)
        val isInPk = core.isInMeiPaiPkTemplate
        MLog.info(TAG, "adjustVacancyLayoutIfNeeded: isInPk:$isInPk")
        if (isInPk) {
            ui.changeVacancyLayoutToLianMai()
        } else {
            ui.changeVacancyLayoutToNormal()
        }
    }

    @BusEvent(mainThread = true)
    fun onPkEventChange(event: ChangeToMeiPaiPkTemplateArgs) {
        val openPk = event.isOpenPk
        MLog.info(TAG, "onPkEventChange openPk:$openPk")
        if (openPk) {
            ui.changeVacancyLayoutToLianMai()
        } else {
            ui.changeVacancyLayoutToNormal()
        }
    }

    @BusEvent(mainThread = true)
    fun onHourEntraceEventChange(event: HourlistSwitchEvent) {
        MLog.info(TAG, "onHourEntraceEventChange $event")
        if (event.show == 1) {
            configModule.addConfig(HourlistEntranceComponent.d)
        } else {
            configModule.removeConfig(HourlistEntranceComponent.d)
        }
    }
}
