/*
 * Listens for the server's live-finish broadcast and switches the viewing room to a live-over
 * scene when it arrives. init must run first: it builds an activity-scoped view model, registers
 * its data and keeps the broadcast subscription in the object's shared field. unInit disposes that
 * subscription. On each notification, a video screenshot is given to the view model as its
 * background before the scene is applied.
 */
package com.teldafen.mobile.meipai.liveover

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.duowan.mobile.basemedia.watchlive.template.Scene
import com.teldafen.mobile.meipai.liveover.view_model.LiveOverViewModel
import com.teldafen.mobile.meipai.preview.utils.InjectorUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.media.IMediaCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import protocol.server.nano.MeipaiVideoStartLive.LiveFinishNotify

object LiveOverReceiver {

    /**
     * Holds the live-finish subscription shared by init and unInit; it stays null until init
     * succeeds.
     */
    private var d:Disposable? = null

    @SuppressLint("CheckResult")
    fun init(liveRoom: IViewingRoom<IChannelBaseParam>) {
        // If the room's activity is not a FragmentActivity, the safe cast yields null and init
        // does nothing, leaving d untouched.
        val ctx = liveRoom.activity as? FragmentActivity

        ctx?.let {
            val vm = InjectorUtils.provideLiveOverViewModelFactory().let {
                ViewModelProviders.of(ctx, it)[LiveOverViewModel::class.java]
            }.apply {
                registerLiveOverData()
            }

            d = ICoreManagerBase.getEntCore().registerBroadcast(LiveFinishNotify::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread because of observeOn above, so the view model and
                    // the room are updated there.
                    switchLiveRoomToOverComponent(liveRoom,vm)
            })
        }
    }

    fun unInit() {
        d?.dispose()
    }

    internal fun switchLiveRoomToOverComponent(liveRoom: IViewingRoom<IChannelBaseParam>,vm:LiveOverViewModel) {
        val mediaCore: IMediaCore = ICoreManagerBase.getCore(IMediaCore::class.java)
        // The screenshot is taken before the scene switch, while the live video is still in place.
        val videoLastFrame = mediaCore.getVideoScreenshot(0)
        vm.setLiveOverBackGroundResource(videoLastFrame)
        liveRoom.applySceneToRoot(Scene.ENTERTAINMENT, "MeiPaiLiveOver")
    }
}
