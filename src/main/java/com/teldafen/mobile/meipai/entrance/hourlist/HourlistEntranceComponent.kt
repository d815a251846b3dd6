/*
 * Shows the hourly-list entrance in a channel: an icon, plus a rank number that appears only when
 * a rank should be shown, and a tap opens HourlistMainActivity. On view creation it binds bus
 * events, renders any cached status from IMPHourlistCore, then asks the presenter for fresh data.
 * Later results arrive through onHourlistReceive, and each channel join in a nonzero topSid while
 * In_Channel triggers another query. Events are unbound in onDestroyView.
 */
package com.teldafen.mobile.meipai.entrance.hourlist

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.config.data.ActionYYMobile
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.TargetBoth
import com.teldafen.mobile.meipai.config.data.TypeHourRank
import com.teldafen.mobile.meipai.entrance.hourlist.core.IMPHourlistCore
import com.teldafen.mobile.meipai.entrance.hourlist.event.HourlistStatusRspEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState

/**
 *
 * @Description 小时榜入口
 */
@DelegateBind(presenter = HourlistEntrancePresenter::class)
class HourlistEntranceComponent : MvpFragment<HourlistEntrancePresenter, IHourlistEntranceView>(){

  companion object {
    val TAG = HourlistEntranceComponent::class.java.simpleName

    // 未传的参数（第 3、8、9 个）使用默认值
    val d: MPExtensibleComponentConfig = MPExtensibleComponentConfig(
            1003, "Hourlist", null, 2, TargetBoth, TypeHourRank, ActionYYMobile, null, null, 88)

    fun createComponent(): Fragment {
      return HourlistEntranceComponent()
    }
  }

  val TxtPromptRank = "小时排名"
  val TxtPromptList = "小时榜"

  var rootView : View? = null

  var ivIcon: ImageView? = null
  var tvNumber: TextView? = null // 数字，只在有排名时显示

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    rootView = inflater.inflate(R.layout.meipai_fragment_hourlist_entrance, container, false)

    ivIcon = rootView?.findViewById(R.id.meipai_hourlist_entrance_iv)
    tvNumber = rootView?.findViewById(R.id.meipai_hourlist_entrance_tv)
    // Starts hidden so no stale number shows before the first status response.
    tvNumber?.visibility = View.GONE

    // 设置点击事件
    rootView?.setOnClickListener {
      var intent: Intent = Intent(activity, HourlistMainActivity::class.java)
      val bundle = Bundle()
      bundle.putBoolean("isAnchor", mPresenter.isOwUser()) // 是否是主播
      intent.putExtras(bundle)

      // activity is null-safe here, so a tap after the fragment detaches starts nothing.
      activity?.startActivity(intent)
    }

    return rootView
  }

  private var mHourlistEntranceComponentSniperEventBinder: EventBinder<HourlistEntranceComponent>? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The binder is created once and reused; bindEvent itself ignores a second call.
    if (mHourlistEntranceComponentSniperEventBinder == null) {
      mHourlistEntranceComponentSniperEventBinder = `HourlistEntranceComponent$$EventBinder`()
    }

    // Binding comes before the cached read and the query below, so a response posted meanwhile
    // still reaches onHourlistReceive.
    mHourlistEntranceComponentSniperEventBinder?.bindEvent(this)

    super.onViewCreated(view, savedInstanceState)

    // 主动查一次缓存的数据
    val data = CoreFactory.getCore(IMPHourlistCore::class.java).getHourlistRsp();

    // A null cached result returns early and leaves the view unchanged.
    onHourlistReceive(data)

    // 再请求一次数据
    mPresenter.queryHourlistStatus(activity!!)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Unbinding here stops bus events from updating this view after it is destroyed.
    mHourlistEntranceComponentSniperEventBinder?.unBindEvent()
  }

  @BusEvent(sync = true)
  fun onJoinChannelSuccess(busEventArgs: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
    val nowChannelInfo = busEventArgs.info

    // A join reporting topSid 0 is ignored.
    if (nowChannelInfo.topSid == 0L) {
      return
    }

    // Queries only when the channel core reports In_Channel; any other state skips the request.
    if (ICoreManagerBase.getChannelLinkCore().getChannelState() === ChannelState.In_Channel) {
      mPresenter.queryHourlistStatus(activity!!)
    }
  }

  @BusEvent
  fun onHourlistReceive(event: HourlistStatusRspEvent?) {
    if (event == null) {
      return
    }

    // Example: show=1, rank=7, isShowRank=true shows "7" with the numbered icon; rank=0, rank=51
    // or show=0 hides the number and uses the plain icon. Ranks 1 through 50 are the only ones
    // displayed.
    if (event.show == 1 && event.rank > 0 && event.rank <= 50 && event.isShowRank) {
      tvNumber?.visibility = View.VISIBLE
      tvNumber?.text = event.rank.toString()
      ivIcon?.setImageDrawable(resources.getDrawable(R.drawable.icon_hourlist_entrance_num))
    } else {
      tvNumber?.visibility = View.GONE
      ivIcon?.setImageDrawable(resources.getDrawable(R.drawable.icon_hourlist_entrance))
    }
  }

}
