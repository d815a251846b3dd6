/*
 * A fragment that hosts call UI built by a CallManager inside a FrameLayout and passes bus events
 * on to that manager. The view is built once and kept in rootView, so later onCreateView calls
 * return the same view and the views the manager created. Event binding runs from onViewCreated to
 * onDestroyView, and the manager is destroyed in onDestroy.
 */
package com.teldafen.mobile.meipai.popularity.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.teldafen.mobile.meipai.gift.core.event.PopularityGiftNumberChangeEvent
import com.teldafen.mobile.meipai.popularity.CallManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginSucceed_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs

/**
 * Call操作窗口
 */
class CallVacancyFragment : MvpFragment<MvpPresenter<MvpView>, MvpView>() {

    private var rootView: View? = null
    /**
     * Each fragment instance has one CallManager, which lives until onDestroy.
     */
    private val callManager = CallManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Building only when rootView is null keeps the manager from building its views twice. If
        // there is no activity, the method returns null and builds nothing.
        if (rootView == null) {
            val context = activity ?: return null
            val view = FrameLayout(context).apply {
                callManager.initView(context, this)
            }
            rootView = view
        }
        return rootView
    }

    override fun onDestroy() {
        // The manager is torn down before super.onDestroy runs.
        callManager.destroy()
        super.onDestroy()
    }

    /*-----------------------------SniperEventBinder start-----------------------------*/

    /**
     * 人气礼物数量变化的事件 响应
     */
    @BusEvent
    fun onCallGiveRespEvent(event: PopularityGiftNumberChangeEvent) {
        callManager.onCallGiveResponse(event)
    }


    /**
     * 登录成功
     */
    @BusEvent
    fun onLoginSucceed(busEventArgs: IAuthClient_onLoginSucceed_EventArgs) {
        callManager.login()
    }


    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        // Leaving the current channel is passed to the manager as a room switch with the flag
        // true.
        callManager.switchLiveRoom(true)
    }


    /*-----------------------------SniperEventBinder end-----------------------------*/

    private var mCallVacancyFragmentSniperEventBinder: EventBinder<CallVacancyFragment>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here stops event delivery once the view is gone, while the manager stays alive
        // until onDestroy.
        mCallVacancyFragmentSniperEventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binder is created once and reused, so when the view is recreated after
        // onDestroyView, the same binder is bound again.
        if (null == mCallVacancyFragmentSniperEventBinder) {
            mCallVacancyFragmentSniperEventBinder = `CallVacancyFragment$$EventBinder`()
        }
        // Binding happens before super.onViewCreated, so handlers are registered before the base
        // class sets up the view.
        mCallVacancyFragmentSniperEventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
