/*
 * Wires the plug-in into the host. init registers cores, actions, the multi-login checker, JS
 * bridges and two channel-event subscriptions, and it must run before either component list is
 * built, because withRole uses the autowire service that init creates. The builder a room calls
 * sets audienceRoom, and the join subscriber reads that flag to decide whether a join counts as an
 * audience room entry. Dialogs and the live-over scene component are created fresh on every call.
 */
package com.teldafen.mobile.meipai

import android.app.Application
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.core.AutowiredServiceImpl
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.teldafen.mobile.meipai.banner.model.BannerBroadcastReceiver
import com.teldafen.mobile.meipai.banner.view.MeiPaiStreamerBannerComponent
import com.teldafen.mobile.meipai.card.WeekCardDialog
import com.teldafen.mobile.meipai.card.core.MeiPaiWeekCardCoreImpl
import com.teldafen.mobile.meipai.channel.startlive.MeiPaiStartLiveChecker
import com.teldafen.mobile.meipai.channel.statistic.MPAudienceLiveStatistic
import com.teldafen.mobile.meipai.channel.switcher.MPLiveKitFilter
import com.teldafen.mobile.meipai.channel.switcher.MPLiveKitSwitcher
import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.teldafen.mobile.meipai.chat.ui.MeiPaiChatComponent
import com.teldafen.mobile.meipai.chat.ui.MeiPaiChatEmotionComponent
import com.teldafen.mobile.meipai.chat.viewmodel.MPRoleModuleCoreImpl
import com.teldafen.mobile.meipai.danmaku.BarrageComponent
import com.teldafen.mobile.meipai.dialog.DialogCoreImpl
import com.teldafen.mobile.meipai.entrance.fanlist.core.MPFanlistCoreImpl
import com.teldafen.mobile.meipai.entrance.hourlist.core.MPHourlistCoreImpl
import com.teldafen.mobile.meipai.entrance.recharge.core.MPFirstChargeCoreImpl
import com.teldafen.mobile.meipai.entrance.weeklist.core.MPWeeklistCoreImpl
import com.teldafen.mobile.meipai.function.anchor.MeiPaiAnchorDurationComponent
import com.teldafen.mobile.meipai.function.anchor.MeiPaiAnchorInteractiveComponent
import com.teldafen.mobile.meipai.function.anchor.MeiPaiAnchorTipsComponent
import com.teldafen.mobile.meipai.function.audience.MeiPaiInteractiveComponent
import com.teldafen.mobile.meipai.gift.core.MPGiftCoreImpl
import com.teldafen.mobile.meipai.gift.core.MeiPaiAnchorGiftCoreImpl
import com.teldafen.mobile.meipai.guard.guardlist.GuardListDialog
import com.teldafen.mobile.meipai.guard.protocol.MPGuardCoreImpl
import com.teldafen.mobile.meipai.js.MeipaiBasicInfo
import com.teldafen.mobile.meipai.js.MeipaiFansRank
import com.teldafen.mobile.meipai.js.MeipaiJsComponent
import com.teldafen.mobile.meipai.js.MpToken
import com.teldafen.mobile.meipai.js.MpUid
import com.teldafen.mobile.meipai.js.TurntableJsBridge
import com.teldafen.mobile.meipai.liveagreement.impl.MeipaiLiveAgreementCoreImpl
import com.teldafen.mobile.meipai.liveover.LiveOverReceiver
import com.teldafen.mobile.meipai.liveover.MeiPaiLiveOverComponent
import com.teldafen.mobile.meipai.login.MPAudienceMultiLoginChecker
import com.teldafen.mobile.meipai.login.MeiPaiLiveTemplateLoginFailCoreImpl
import com.teldafen.mobile.meipai.mpapi.impl.ActionRegister
import com.teldafen.mobile.meipai.pay.MPPayCoreImpl
import com.teldafen.mobile.meipai.pk.core.MeiPaiPkCoreImpl
import com.teldafen.mobile.meipai.pk.ui.MeiPaiPkGuestComponent
import com.teldafen.mobile.meipai.pk.ui.MeiPaiPkHostComponent
import com.teldafen.mobile.meipai.popularity.api.MeiPaiCallApiImpl
import com.teldafen.mobile.meipai.preview.core.StartLivePreviewCoreImpl
import com.teldafen.mobile.meipai.preview.core.StickerFilterCoreImpl
import com.teldafen.mobile.meipai.preview.core.VideoFilterCoreImpl
import com.teldafen.mobile.meipai.program.core.PopularityAndTimesReceiver
import com.teldafen.mobile.meipai.program.ui.MeiPaiProgramInfoComponent
import com.teldafen.mobile.meipai.share.MeipaiShareCoreImp
import com.teldafen.mobile.meipai.task.core.MeiPaiLiveTaskCoreImpl
import com.teldafen.mobile.meipai.task.ui.MeiPaiLiveTaskEntryComponent
import com.teldafen.mobile.meipai.touch.MeipaiAfterClearComponent
import com.teldafen.mobile.meipai.vacancy.ui.MeiPaiExtensibleVacancyComponent
import com.teldafen.mobile.meipai.vehicle.Protocols.VehicleCoreImpl
import com.teldafen.mobile.meipai.video.MeiPaiVideoWaterMarkComponent
import com.teldafen.mobile.meipai.webact.MPWebActivityModule
import com.teldafen.mobile.meipai.webact.core.MPChannelRevenueCoreImpl
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.multi.AudienceMultiLoginChecker
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.javascript.JsModuleRegistry
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.live.template.LiveTemplateLoginFailCore
import com.yymobile.core.role.RoleModuleCore

/**
 * The plug-in's start, called by the host: [init] once per process, [onLiveRoomCreated] /
 * [onLiveRoomDestroyed] around each live room, and the components that the host's live-room
 * template adds for the anchor ([anchorComponents]) or the audience ([audienceComponents]).
 */
object MeipaiPlugin {
    private const val TAG = "MeipaiPlugin"

    /** The scene tag that LiveOverReceiver asks the room to switch to when the live ends. */
    const val SCENE_LIVE_OVER = "MeiPaiLiveOver"

    /**
     * Read and written only inside the synchronized init, so concurrent first calls run the setup
     * just once. Nothing resets it, so the setup happens once per process.
     */
    private var started = false

    /** Whether the room last given components is an audience room (its joins count as room entries). */
    @Volatile
    private var audienceRoom = false
    /**
     * Assigned by init and read by withRole, so building either component list before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var autowired: AutowiredServiceImpl

    @JvmStatic
    @Synchronized
    fun init(app: Application) {
        if (started) return
        // Set before the steps below, so a later call still returns early even if one of those
        // steps throws partway.
        started = true
        MLog.info(TAG, "init")
        // One instance, kept for the autowire calls that withRole makes on the role-flagged
        // components.
        autowired = AutowiredServiceImpl().apply { init(app) }
        registerCores()
        ActionRegister.register()
        AudienceMultiLoginChecker.setChecker(MPAudienceMultiLoginChecker())
        PopularityAndTimesReceiver.init()
        // The H5 bridges the plug-in offers to the host's web pages.
        JsModuleRegistry.register(MeipaiBasicInfo(), MeipaiFansRank(), MpToken(), MpUid(), TurntableJsBridge(), MeipaiJsComponent())
        // Both subscriptions last for the process, because their Disposables are dropped. The
        // started guard keeps them from being added twice, which would double every video-info
        // update and every room-entry count.
        RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java).subscribe {
            MPVideoInfoMgr.onJoinChannelSuccess(it.info.topSid, it.info.subSid)
            // Example: after anchorComponents ran, audienceRoom is false and a join only updates
            // the video info; after audienceComponents it is true and the same join also records
            // an entry.
            if (audienceRoom) MPAudienceLiveStatistic.intoLiveRoom()
        }
        RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java).subscribe {
            // Every leave is forwarded, whatever role the last component list had.
            MPVideoInfoMgr.onLeaveChannel()
        }
    }

    /** The @DartsRegister implementations, which the host's generated index would otherwise list. */
    private fun registerCores() = CoreFactory.registerDarts(
            MeiPaiPkCoreImpl::class.java,
            MeiPaiStartLiveChecker::class.java,
            DialogCoreImpl::class.java,
            MeiPaiAnchorGiftCoreImpl::class.java,
            MPGiftCoreImpl::class.java,
            MeiPaiLiveTaskCoreImpl::class.java,
            MeipaiShareCoreImp::class.java,
            MeiPaiCallApiImpl::class.java,
            MPPayCoreImpl::class.java,
            MeiPaiWeekCardCoreImpl::class.java,
            MPChannelRevenueCoreImpl::class.java,
            MPRoleModuleCoreImpl::class.java,
            MeipaiLiveAgreementCoreImpl::class.java,
            MPHourlistCoreImpl::class.java,
            MPWeeklistCoreImpl::class.java,
            MPFanlistCoreImpl::class.java,
            MPFirstChargeCoreImpl::class.java,
            MeiPaiLiveTemplateLoginFailCoreImpl::class.java,
            VehicleCoreImpl::class.java,
            MPGuardCoreImpl::class.java,
            VideoFilterCoreImpl::class.java,
            StartLivePreviewCoreImpl::class.java,
            StickerFilterCoreImpl::class.java)

    @JvmStatic
    fun onLiveRoomCreated(room: IViewingRoom<IChannelBaseParam>) {
        // LiveOverReceiver gets the room here and is released in onLiveRoomDestroyed, so the two
        // calls pair per room. The banner receiver starts only when the room's activity is a
        // FragmentActivity; otherwise the start is skipped without error.
        LiveOverReceiver.init(room)
        (room.activity as? FragmentActivity)?.let { BannerBroadcastReceiver.get(it).start() }
    }

    /** The host's stream switcher, wrapped so that a video with its own appid is played under it. */
    @JvmStatic
    fun liveKitSwitcher(hostSwitcher: MPLiveKitSwitcher): MPLiveKitSwitcher =
            MPLiveKitFilter(ICoreManagerBase.getChannelLinkCore(), hostSwitcher)

    /**
     * Releases what LiveOverReceiver.init took in onLiveRoomCreated.
     */
    @JvmStatic
    fun onLiveRoomDestroyed() = LiveOverReceiver.unInit()

    /**
     * Builds thirteen new fragments on each call; the four wrapped in withRole get isAudience
     * false. The flag is written in also, after the list is built, so it reflects whichever
     * builder ran last.
     */
    @JvmStatic
    fun anchorComponents(): List<Fragment> = listOf(
            MeiPaiAnchorDurationComponent(),
            MeiPaiAnchorInteractiveComponent(),
            MeiPaiAnchorTipsComponent(),
            withRole(MeiPaiExtensibleVacancyComponent(), false),
            withRole(MeiPaiVideoWaterMarkComponent(), false),
            withRole(MeiPaiChatEmotionComponent(), false),
            MeiPaiChatComponent(),
            BarrageComponent(),
            MeiPaiStreamerBannerComponent(),
            MeiPaiPkHostComponent(),
            MPWebActivityModule(),
            MeiPaiLiveTaskEntryComponent(),
            withRole(MeiPaiProgramInfoComponent(), false)).also { audienceRoom = false }

    /**
     * Builds eleven new fragments. The same four role-aware components as in the anchor list get
     * isAudience true, and the guest PK, audience interactive and after-clear parts replace the
     * anchor-only ones.
     */
    @JvmStatic
    fun audienceComponents(): List<Fragment> = listOf(
            MeiPaiInteractiveComponent(),
            withRole(MeiPaiExtensibleVacancyComponent(), true),
            withRole(MeiPaiVideoWaterMarkComponent(), true),
            withRole(MeiPaiChatEmotionComponent(), true),
            MeiPaiChatComponent(),
            BarrageComponent(),
            MeiPaiStreamerBannerComponent(),
            MeiPaiPkGuestComponent(),
            MPWebActivityModule(),
            MeipaiAfterClearComponent(),
            withRole(MeiPaiProgramInfoComponent(), true)).also { audienceRoom = true }

    /** The week/month card dialog, which the host opens (e.g. from its gift panel). */
    @JvmStatic
    fun showWeekCard(activity: FragmentActivity) =
            WeekCardDialog.instance().show(activity.supportFragmentManager, WeekCardDialog.TAG)

    /** The guard list dialog (with the way to the guard purchase), which the host opens from its guard entry. */
    @JvmStatic
    fun showGuardList(activity: FragmentActivity) =
            GuardListDialog.instance().show(activity.supportFragmentManager, GuardListDialog.TAG)

    /** The component of a scene that the plug-in asks the room to apply, or null when it is not the plug-in's. */
    @JvmStatic
    fun sceneComponent(tag: String): Fragment? = if (tag == SCENE_LIVE_OVER) MeiPaiLiveOverComponent() else null

    /** Hands the component its "isAudience" argument and runs its @Autowired syringe. */
    private fun <T : Fragment> withRole(component: T, isAudience: Boolean): T {
        // Replaces any arguments the fragment had. It must come before autowire, which fills
        // @Autowired fields from the fragment's arguments, so that isAudience can be read there.
        component.arguments = Bundle().apply { putBoolean("isAudience", isAudience) }
        autowired.autowire(component)
        return component
    }
}
