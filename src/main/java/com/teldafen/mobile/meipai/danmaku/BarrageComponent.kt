/*
 * Hosts a BarrageView and keeps it in step with the channel and the component lifecycle.
 * onCreateView inflates the layout and gives the view the fragment manager. onViewCreated binds
 * bus events through the generated binder and loads the current anchor uid. Join events reload
 * that uid, leave events clear the view, and each BarrageEntity becomes a barrage. Pause, resume
 * and destroy are passed on to the view, and destroy also unbinds the events.
 */
package com.teldafen.mobile.meipai.danmaku

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.danmaku.basic.BarrageView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 弹幕组件，监听进出频道事件和礼物广播，并展示弹幕。
 */
class BarrageComponent : Component<MvpPresenter<MvpView>, MvpView>(), EventCompat {

    private var rootView: View? = null
    private var barrageView: BarrageView? = null

    /**
     * Created on the first bind and reused afterwards, so later binds and unbinds go through the
     * same binder instance.
     */
    private var mBarrageComponentSniperEventBinder: EventBinder<BarrageComponent>? = null

    companion object {
        private const val TAG = "BarrageComponent"
        const val BULLETSCREEN_CONTEXT = "BULLETSCREEN_CONTEXT"
        const val BULLETSCREEN_STYLE = "BULLETSCREEN_STYLE"
        const val AVATAR_URL = "avatarURL"
    }

    override fun onEventBind() {
        if (mBarrageComponentSniperEventBinder == null) {
            mBarrageComponentSniperEventBinder = `BarrageComponent$$EventBinder`()
        }
        mBarrageComponentSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (mBarrageComponentSniperEventBinder != null) {
            mBarrageComponentSniperEventBinder!!.unBindEvent()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.meipai_fragment_barrage, null)
        barrageView = rootView?.findViewById(R.id.barrage_root)
        barrageView?.setFragmentManager(this.fragmentManager)
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Events are bound only once the view exists, so the handlers have a barrageView to
        // update.
        onEventBind()
        updateAnchorUid()
    }

    /**
     * 订阅当前主播 uid，并同步给弹幕视图。
     */
    private fun updateAnchorUid() {
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // The uid arrives asynchronously. A failure is only logged, and in that case the view's
        // owner id is not set.
        channelLinkCore.getCurrentAnchorUid()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ anchorUid ->
                    barrageView?.setBarrageOwnerId(anchorUid)
                }, {
                    MLog.error(TAG, "onViewCreated updateAnchorUid")
                })
    }

    /**
     * 业务中的进入房间回调
     */
    @BusEvent
    fun onJoinCurrentChannel(join: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
        MLog.info(TAG, "onJoinCurrentChannel: ${join.info.topSid}," +
                "auid=${ICoreManagerBase.getChannelLinkCore().channelOwUid} " +
                ",topmic=${ICoreManagerBase.getChannelLinkCore().currentTopMicId}")
        // The anchor can differ between rooms, so the owner id is fetched again after every
        // successful join.
        updateAnchorUid()
    }

    /**
     * 业务中的离开房间回调
     */
    @BusEvent
    fun onLeaveCurrentChannel(leave: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        MLog.info(TAG, "onLeaveCurrentChannel")
        // Clearing on leave keeps the old room's barrages from staying on screen.
        barrageView?.clear()
    }

    /**
     * 收到礼物广播时添加一条弹幕。
     */
    @BusEvent
    fun onReceiveGiftBroadcast(entity: BarrageEntity) {
        MLog.info(TAG, "onReceiveGiftBroadcast, entity:$entity")

        barrageView?.addBarrage(entity)
    }

    override fun onPause() {
        super.onPause()
        // Pause is sent only to a prepared view. A null view compares unequal to true and is
        // skipped.
        if (barrageView?.isPrepared() == true) {
            barrageView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Both checks must pass, so a view that is prepared but not paused is left alone.
        if (barrageView?.isPrepared() == true && barrageView?.isPaused() == true) {
            barrageView?.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Events are unbound before release, so no bus event reaches the view after it has been
        // released.
        onEventUnBind()
        barrageView?.release()
    }
}
