/*
 * Shows a first-recharge entry icon as a small Fragment. When its view is created it subscribes to
 * FirstChargeStatusRspEvent through its event binder and then asks the presenter to query the
 * status. The core later posts the response on RxBus. A successful response loads the icon image
 * and makes it clickable. The subscription ends in onDestroyView.
 */
package com.teldafen.mobile.meipai.entrance.recharge

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.teldafen.mobile.meipai.config.data.ActionYYMobile
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.TargetAudience
import com.teldafen.mobile.meipai.config.data.TypeFirstRecharge
import com.teldafen.mobile.meipai.entrance.recharge.event.FirstChargeStatusRspEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.statistic.IHiidoStatisticCore

@DelegateBind(presenter = FirstChargeEntrancePresenter::class)
class FirstChargeEntranceComponent
    : MvpFragment<FirstChargeEntrancePresenter, IFirstChargeEntranceView>(), IFirstChargeEntranceView {

    companion object {
        const val TAG = "FirstChargeEntranceComponent"

        val d = MPExtensibleComponentConfig(1001, "FirstCharge", null, 1, TargetAudience, TypeFirstRecharge, ActionYYMobile, null, null, 99)

        fun createComponent(): Fragment {
            return FirstChargeEntranceComponent()
        }
    }

    private lateinit var rootView: ImageView

    private var mFirstChargeEntranceComponentSniperEventBinder: EventBinder<FirstChargeEntranceComponent>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built in code rather than inflated, sized at 200 by 200 pixels.
        rootView = ImageView(activity!!)
        rootView.layoutParams = ViewGroup.LayoutParams(200, 200)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binder is made once per fragment and kept, so a recreated view binds through the
        // same object.
        if (mFirstChargeEntranceComponentSniperEventBinder == null) {
            mFirstChargeEntranceComponentSniperEventBinder = `FirstChargeEntranceComponent$$EventBinder`()
        }
        // Binding comes before the query so the response event posted later finds a subscriber.
        mFirstChargeEntranceComponentSniperEventBinder!!.bindEvent(this)

        super.onViewCreated(view, savedInstanceState)

        // If the user is not logged in the presenter sends nothing, no event arrives and the
        // ImageView stays blank.
        mPresenter.queryData(activity!!)
    }

    @BusEvent
    fun onFirstChargeReceive(event: FirstChargeStatusRspEvent) {
        MLog.info(FirstChargeEntrancePresenter.TAG, "onFirstChargeReceive $event")

        //隐藏或展示
        when (event.code) {
            // Only code 0 with status 0 shows the icon; any other code or status leaves the view
            // as it is.
            0 -> {
                if (event.status == 0) {
                    val pic = event.pic
                    val url = event.url
                    presenter.updateEntryIcon(activity!!, pic, rootView)

                    // Each successful event sets a new listener, replacing any earlier one, so
                    // clicks use the latest url.
                    rootView.setOnClickListener {
                        // Login is checked again at click time, because the user may have logged
                        // in or out since the query.
                        if (!LoginUtil.isLogined()) {
                            CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java)!!.toLogin(activity, true, false)
                        } else {
                            // The statistics event is sent only for logged-in clicks, just before
                            // opening the web page.
                            ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic("10102", "0001")
                            CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java)
                                    .toJSSupportedWebView(activity, url, "新人大礼包")
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the view is destroyed the binder is unbound, so later events no longer reach this
        // fragment.
        mFirstChargeEntranceComponentSniperEventBinder?.unBindEvent()
    }
}
