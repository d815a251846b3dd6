/*
 * Fragment that shows a weeklist entry icon, using a bare ImageView as its whole view. Once the
 * view exists it asks its presenter to query entrance data and reacts to WeeklistEntranceData
 * arriving on the event bus. The event binder is bound in onViewCreated and unbound in
 * onDestroyView. When an event reports the switch on, the icon is loaded from the event's image
 * link, and a click opens the entry link in a web view. The companion object supplies a factory
 * method and the configuration entry that describes this component.
 */
package com.teldafen.mobile.meipai.entrance.weeklist

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.teldafen.mobile.meipai.config.data.ActionYYMobile
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.TargetBoth
import com.teldafen.mobile.meipai.config.data.TypeWeekStar
import com.teldafen.mobile.meipai.entrance.recharge.FirstChargeEntrancePresenter
import com.teldafen.mobile.meipai.entrance.weeklist.event.WeeklistEntranceData
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi

/**
 * Component入口
 */
@DelegateBind(presenter = WeeklistEntrancePresenter::class)
class WeeklistEntranceComponent : MvpFragment<WeeklistEntrancePresenter, IWeeklistEntranceView>() {

    /**
     * Set in onCreateView, which runs before the event binder is attached, so onWeeklistReceive
     * can use it without an initialization check.
     */
    private lateinit var rootView: ImageView
    private var mWeeklistEntranceComponentSniperEventBinder: EventBinder<WeeklistEntranceComponent>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = ImageView(activity)
        // Fixed 200 by 200 size in raw pixels, since ViewGroup.LayoutParams takes pixel values.
        rootView.layoutParams = ViewGroup.LayoutParams(200, 200)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (mWeeklistEntranceComponentSniperEventBinder == null) {
            mWeeklistEntranceComponentSniperEventBinder = `WeeklistEntranceComponent$$EventBinder`()
        }
        mWeeklistEntranceComponentSniperEventBinder!!.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)

        // Throws NullPointerException if the fragment has no activity at this point.
        mPresenter.queryData(activity?.baseContext ?: throw NullPointerException())
    }

    /**
     * 入口开启时加载图标，点击跳转到入口链接
     */
    @BusEvent
    fun onWeeklistReceive(event: WeeklistEntranceData) {
        MLog.info(FirstChargeEntrancePresenter.TAG, "WeeklistEntranceData $event")
        // Any other switchs value leaves the current icon and click handler as they were.
        if (event.switchs == 1) {
            val picUrl = event.entryImage
            val url = event.entryUrl
            getPresenter().updateEntryIcon(activity ?: throw NullPointerException(), picUrl, rootView)
            rootView.setOnClickListener { CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java).toJSSupportedWebView(activity, url) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mWeeklistEntranceComponentSniperEventBinder?.unBindEvent()
    }

    companion object {
        val TAG = "WeeklistEntranceComponent"

        fun createComponent(): Fragment {
            return WeeklistEntranceComponent()
        }

        val d = MPExtensibleComponentConfig(
                1002,
                "Weeklist",
                showPosition = 1,
                showTarget = TargetBoth,
                showType = TypeWeekStar,
                actionType = ActionYYMobile,
                sort = 88
        )
    }

}
