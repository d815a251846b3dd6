/*
 * Shows a tappable diamond-count entry for the current anchor and keeps it in step with bus events
 * and a presenter. When the view is created, it binds an event binder and asks the presenter to
 * query the count, and joining a channel repeats the query. Count data arrives as a
 * FanlistEntranceData event, which sets the label, the visibility and the web page a click opens.
 * Leaving the channel hides the whole view. Events are unbound in onDestroyView, so handlers run
 * only while the view exists.
 */
package com.teldafen.mobile.meipai.entrance.fanlist

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.entrance.fanlist.event.FanlistEntranceData
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi

@DelegateBind(presenter = FanlistEntrancePresenter::class)
class FanlistEntranceComponent : MvpFragment<FanlistEntrancePresenter, IFanlistEntranceView>() {

    lateinit var rootView: View
    lateinit var tv: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.meipai_fragment_fanlist_entrance, container, false)
        tv = rootView.findViewById(R.id.tvFanlistDiamonCount)

        tv.gravity = Gravity.CENTER_VERTICAL

        // The core may still hold data from an earlier query. If it does, the click target is
        // restored at once, while the text and visibility stay as inflated.
        val data = mPresenter.getAnchorDiamond()
        data?.let {
            setClick(it)
        }


        return rootView
    }

    @BusEvent
    fun onJoinChannelSuccess(busEventArgs: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
        MLog.info(TAG, "------------->onJoinChannelSuccess");

        mPresenter.queryAnchorDiamond(activity!!)
    }

    @BusEvent
    fun onLeveaChannel(busEventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        MLog.info(TAG, "------------->onLeveaChannel");

        rootView.visibility = View.GONE
    }

    @BusEvent
    fun onFanlistDataReceive(event: FanlistEntranceData) {

        // A count of zero or less hides the entry rather than showing an empty label.
        if (event.dimonCount > 0) {
            rootView.visibility = View.VISIBLE

            // At ten million or more, the count is divided by 10000 and shown with one decimal
            // plus the suffix, so 12345678 becomes 1234.6 with the suffix. A count of 9999999
            // stays as plain digits.
            val count = if (event.dimonCount >= 10000000) {
                String.format("%.1f", event.dimonCount / 10000.0) + "万"
            } else {
                event.dimonCount.toString()
            }

            tv.text = count

            // An empty url leaves in place whatever click listener was set earlier.
            if (!StringUtils.isEmpty(event.url)) {
                setClick(event)
            }

        } else {
            rootView.visibility = View.GONE
        }
    }

    private fun setClick(event: FanlistEntranceData) {
        rootView.setOnClickListener {
            MLog.info(TAG, "fanlist url=" + event.url)
            CoreApiManager.getInstance()
                    .getApi(NavigationUtilApi::class.java)
                    .toJSSupportedWebView(activity, event.url, "粉丝榜")
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binder is made once and reused if the view is recreated. Binding happens before the
        // query, so result events posted after it reach this fragment.
        if (mFanlistEntranceComponentSniperEventBinder == null) {
            mFanlistEntranceComponentSniperEventBinder = `FanlistEntranceComponent$$EventBinder`()
        }
        mFanlistEntranceComponentSniperEventBinder!!.bindEvent(this)
        mPresenter.queryAnchorDiamond(activity!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here stops the handlers from touching rootView and tv after the view is gone.
        mFanlistEntranceComponentSniperEventBinder?.unBindEvent()
    }

    private var mFanlistEntranceComponentSniperEventBinder: `FanlistEntranceComponent$$EventBinder`? = null

    companion object {

        val TAG = "FanlistEntranceComponent"

        fun createComponent(): Fragment {
            return FanlistEntranceComponent()
        }
    }
}
