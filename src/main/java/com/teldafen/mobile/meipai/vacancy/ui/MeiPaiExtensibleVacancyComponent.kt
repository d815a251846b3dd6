/*
 * Hosts three numbered pager slots and a diamond-contribution child fragment, laid out for the
 * audience side or the broadcasting side as isAudience selects. fillVacancy and the two
 * changeVacancyLayout methods implement MPExtensibleVacancyUi, and the presenter receives this
 * component when it is built. fillVacancy puts a set of config-driven child fragments into a
 * numbered slot. The layout methods move the diamond box and the first slot by rewriting top
 * margins, and viewDestroyed makes them return early once the view is gone. A bus event for the
 * chat input switch hides or shows the third slot, and subclasses can replace the presenter, the
 * pager adapter and the slot-filling steps.
 */
package com.teldafen.mobile.meipai.vacancy.ui

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.gyf.immersionbar.ImmersionBar
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.TypeCall
import com.teldafen.mobile.meipai.config.data.TypeFirstRecharge
import com.teldafen.mobile.meipai.config.data.TypeHourRank
import com.teldafen.mobile.meipai.config.data.TypeMission
import com.teldafen.mobile.meipai.config.data.TypeWeekStar
import com.teldafen.mobile.meipai.entrance.fanlist.FanlistEntranceComponent
import com.teldafen.mobile.meipai.entrance.hourlist.HourlistEntranceComponent
import com.teldafen.mobile.meipai.entrance.recharge.FirstChargeEntranceComponent
import com.teldafen.mobile.meipai.entrance.weeklist.WeeklistEntranceComponent
import com.teldafen.mobile.meipai.popularity.view.CallVacancyFragment
import com.teldafen.mobile.meipai.task.ui.MeiPaiLiveTaskEntryComponent
import com.teldafen.mobile.meipai.vacancy.presenter.MPExtensibleVacancyPresenter
import com.teldafen.mobile.meipai.vacancy.presenter.MeiPaiExtensibleVacancyPresenter
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.VideoLayoutConstants
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

open class MeiPaiExtensibleVacancyComponent : Component<MvpPresenter<MvpView>, MvpView>(), MPExtensibleVacancyUi {
    /**
     * False selects the broadcasting end and true the audience. It picks the presenter, the
     * diamond and slot margins and the fallback offsets, so it must be set before onViewCreated
     * first reads the presenter.
     */
    @Autowired(name = "isAudience", desc = "false表示开播端，true表示观众端")
    var isAudience: Boolean = true
    /**
     * Set in onDestroyView and cleared in onViewCreated; both layout-change methods check it so
     * they do nothing after the view is torn down.
     */
    private var viewDestroyed = false
    /**
     * Built on first access in onViewCreated, using isAudience as it stands then; NONE skips
     * locking because only lifecycle callbacks touch it here.
     */
    private val presenter: MPExtensibleVacancyPresenter by lazy(LazyThreadSafetyMode.NONE) {
        createExtensibleVacancyPresenter()
    }
    /**
     * Created once and reused across view recreations; it is bound in onViewCreated and unbound in
     * onDestroyView, so the chat-input subscription spans the view's lifetime.
     */
    private var mMeiPaiExtensibleVacancyComponentSniperEventBinder: EventBinder<MeiPaiExtensibleVacancyComponent>? = null

    protected open fun createExtensibleVacancyPresenter(): MPExtensibleVacancyPresenter {
        return MeiPaiExtensibleVacancyPresenter(this, isAudience)
    }


    /**
     * Pages become child fragments of this component, one per config entry; override to supply a
     * different adapter.
     */
    protected open fun createPagerAdapter(config: MutableList<MPExtensibleComponentConfig>): PagerAdapter {
        return MeiPaiExtensibleVacancyAdapter(childFragmentManager, config)
    }

    /**
     * Inflating with a null parent means the layout root's own layout_ attributes are not applied.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_extensible_component, null)
    }

    /**
     * Order: bind bus events, let the base class run, clear viewDestroyed, start the presenter,
     * then add or show the diamond fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (mMeiPaiExtensibleVacancyComponentSniperEventBinder == null) {
            mMeiPaiExtensibleVacancyComponentSniperEventBinder = `MeiPaiExtensibleVacancyComponent$$EventBinder`()
        }
        mMeiPaiExtensibleVacancyComponentSniperEventBinder?.bindEvent(this@MeiPaiExtensibleVacancyComponent)
        super.onViewCreated(view, savedInstanceState)
        viewDestroyed = false
        presenter.onCreate()
        setDiamondComponentVisibility(true);
    }

    /**
     * The presenter stops and the flag is set before the base teardown, so any later layout call
     * returns early; the event subscription is dropped last.
     */
    override fun onDestroyView() {
        presenter.onDestroy()
        viewDestroyed=true
        super.onDestroyView()
        mMeiPaiExtensibleVacancyComponentSniperEventBinder?.unBindEvent()
    }

    /**
     * The whole vacancy root becomes visible only when the slot held a ViewPager; an unknown pos
     * or a slot without a pager leaves visibility unchanged.
     */
    override fun fillVacancy(pos: Int, config: List<MPExtensibleComponentConfig>, autoScrollInterval: Long) {
        val viewPager = inflateViewPager(pos, config.toMutableList(), autoScrollInterval);
        if (viewPager != null) {
            val view = getView()!!.findViewById<RelativeLayout>(R.id.root_extensible_vacancy)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Slot numbers 1, 2 and 3 map to the three container ids; any other pos, or no view yet, gives
     * null.
     */
    protected open fun inflateViewPager(pos: Int, config: MutableList<MPExtensibleComponentConfig>, autoScrollInterval: Long): ViewPager? {
        return when (val rootView = view) {
            null -> null
            else -> when (pos) {
                1 -> inflateViewPager(rootView.findViewById<ViewGroup>(R.id.extensible_vacancy1), config, autoScrollInterval)
                2 -> inflateViewPager(rootView.findViewById<ViewGroup>(R.id.extensible_vacancy2), config, autoScrollInterval)
                3 -> inflateViewPager(rootView.findViewById<ViewGroup>(R.id.extensible_vacancy3), config, autoScrollInterval)
                else -> null
            }
        }
    }

    /**
     * Only direct children are scanned for a pager and an indicator; if several of one kind exist,
     * the last one wins.
     */
    protected open fun inflateViewPager(parent: ViewGroup, config: MutableList<MPExtensibleComponentConfig>, autoScrollInterval: Long): ViewPager? {
        var vp: ViewPager? = null
        var indicator: ViewPagerIndicator? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ViewPager) {
                vp = child
            } else if (child is ViewPagerIndicator) {
                indicator = child
            }
        }
        if (vp != null) {
            // FragmentPagerAdapter tags its fragments with the container id, so the pager needs a
            // real id before an adapter is set.
            if (vp.id == View.NO_ID) {
                vp.id = ViewCompat.generateViewId()
            }
            // Auto-scroll starts only on the first fill of a pager with no adapter, non-empty
            // config and an interval above 1000. An interval of 3000 scrolls and 1000 does not,
            // and refilling a pager that already has an adapter never starts a second scroller.
            val needStartScroll = vp.adapter == null
                    && autoScrollInterval > 1000
                    && config.isNotEmpty()

            // Empty config clears the adapter, but the pager is still returned, so fillVacancy
            // still shows the root.
            if (config.isNotEmpty()) {
                vp.adapter = createPagerAdapter(config)
            } else {
                vp.adapter = null
            }
            // The indicator appears only for two or more pages; one or zero pages hides it.
            if (config.size > 1) {
                indicator?.visibility = View.VISIBLE
                indicator?.setViewPager(vp)
            } else {
                indicator?.visibility = View.GONE
            }
            if (needStartScroll) {
                AutoScrollViewPagerHelper.autoScroll(this, vp, autoScrollInterval, AutoScrollViewPagerHelper.ReverseStrategy())
            }
        }
        return vp
    }

    /**
     * The lookup by tag comes first, so a fragment still held by the child manager is shown or
     * hidden rather than added again; hiding when none exists does nothing.
     */
    private fun setDiamondComponentVisibility(isShow: Boolean) {
        val f = childFragmentManager.findFragmentByTag(DIAMOND_COMPONENT)
        if (f != null) {
            val bt = childFragmentManager.beginTransaction()
            if (isShow) {
                bt.show(f).commit()
            } else {
                bt.hide(f).commit()
            }
        } else if (isShow) {
            //尚未添加钻石组件时，仅在需要显示时添加
            childFragmentManager.beginTransaction().add(R.id.meipai_diamond_contribution, FanlistEntranceComponent.createComponent(), DIAMOND_COMPONENT).commit()
        }
    }


    /**
     * Resets to fixed offsets: the diamond box gets 58dp for the audience or 84dp for the
     * broadcaster, and the first slot gets 16dp. At system density 3 the audience diamond margin
     * becomes 174 px.
     */
    override fun changeVacancyLayoutToNormal() {
        MLog.info(TAG, "changeVacancyLayoutToNormal, viewDestroyed:$viewDestroyed, isAudience:$isAudience")

        if (viewDestroyed) {
            return
        }

        //1.开播端（84dp），观众端（58dp）钻石组件
        if (isAudience) {
            val f = (58) * Resources.getSystem().displayMetrics.density
            val layout = getView()!!.findViewById<FrameLayout>(R.id.meipai_diamond_contribution)
            setMarginTop(f, layout)

        } else {
            val f = (84) * Resources.getSystem().displayMetrics.density
            val layout = getView()!!.findViewById<FrameLayout>(R.id.meipai_diamond_contribution)
            setMarginTop(f, layout)

        }

        //2.中间排版16dp(viewpager1)
        val f = (16) * Resources.getSystem().displayMetrics.density
        val view = getView()!!.findViewById<View>(R.id.extensible_vacancy1)
        setMarginTop(f, view)

    }

    /**
     * Uses the same diamond offsets as the normal layout, then places the first slot relative to
     * the video top. The diamond margin must be written first, because calcVacancyMarginTop reads
     * that same layout params object.
     */
    override fun changeVacancyLayoutToLianMai() {
        MLog.info(TAG, "changeVacancyLayoutToLianMai, viewDestroyed:$viewDestroyed, isAudience:$isAudience")

        if (viewDestroyed) {
            return
        }

        if (isAudience) {
            val f = (58) * Resources.getSystem().displayMetrics.density
            val layout = getView()!!.findViewById<FrameLayout>(R.id.meipai_diamond_contribution)
            setMarginTop(f, layout)

        } else {
            val f = (84) * Resources.getSystem().displayMetrics.density
            val layout = getView()!!.findViewById<FrameLayout>(R.id.meipai_diamond_contribution)
            setMarginTop(f, layout)

        }
        val marginTopPix = calcVacancyMarginTop()
        val view = getView()!!.findViewById<View>(R.id.extensible_vacancy1)
        setMarginTop(marginTopPix, view)

    }


    /**
     * Falls back to 59dp for the audience or 111dp for the broadcaster when the diamond box has no
     * margin params; otherwise it derives the value from the video position.
     */
    private fun calcVacancyMarginTop(): Float {
        //默认值：观众端 59dp，开播端 111dp
        //diamond lp为MarginLayoutParams时：MarginTop = 间距 + 视频边距 - height - diamond topMargin
        var marginTopPix = (if (isAudience) 59 else 111) * Resources.getSystem().displayMetrics.density
        val diamondView = getView()!!.findViewById<FrameLayout>(R.id.meipai_diamond_contribution)
        val diamondLp = diamondView.layoutParams
        if (diamondLp is ViewGroup.MarginLayoutParams) {
            val diamondHeight = diamondLp.height
            var diamondMarginTop = diamondLp.topMargin
            // The default video top in px is the shared constant times density; on the broadcaster
            // side it is replaced below by ILianmaiCore's scale marginTop when an activity is
            // attached.
            var videoMarginTop = (VideoLayoutConstants.DEFAULT_VIDEO_TOP * Resources.getSystem().displayMetrics.density).toInt()

            // 与视频顶部的间距：观众端 10dp，开播端 37dp
            var vacancy1MarginVideoTop = if (isAudience) 10f else 37f
            vacancy1MarginVideoTop *= Resources.getSystem().displayMetrics.density
            if (!isAudience) {
                activity?.let {
                    videoMarginTop = CoreFactory.getCore(ILianmaiCore::class.java).getLianmaiScale(it).marginTop
                }
            } else {
                // On the audience side the status bar height is added to the diamond margin; with
                // no activity attached, the plain margin is used.
                activity?.let {
                    diamondMarginTop = diamondLp.topMargin + ImmersionBar.getStatusBarHeight(it)
                }
            }

            // Gap plus video top, minus diamond height, minus diamond margin. For example, an
            // audience at density 2 has a 20 px gap; with a 300 px video top, a 100 px diamond and
            // a 116 + 50 px margin, the result is 20 + 300 - 100 - 166 = 54 px.
            marginTopPix = vacancy1MarginVideoTop + videoMarginTop - diamondHeight - diamondMarginTop


            val marginTopDp = marginTopPix / Resources.getSystem().displayMetrics.density
            MLog.info(TAG, "calcVacancyMarginTop: $marginTopPix pix, $marginTopDp dp")
            MLog.info(TAG, "calcVacancyMarginTop videoMarginTop: $videoMarginTop pix, $diamondHeight pix,$diamondMarginTop pix ")
        } else {
            MLog.error(TAG, "[bug] calcVacancyMarginTop: please re adapter lp")
        }

        return marginTopPix
    }


    /**
     * Truncates the pixel value toward zero, so 43.5 becomes 43, and reassigns the params so the
     * view is laid out again; views without margin params are only logged.
     */
    private fun setMarginTop(marginTopPix: Float, view: View) {
        val lp = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = marginTopPix.toInt()

            view.layoutParams = lp
        } else {
            MLog.error(TAG, "[bug] setMarginTop: please re adapter lp")

        }
    }

    /**
     * Delivered through the event binder while it is bound: a true chatInputSwitch hides the third
     * slot and false shows it again.
     */
    @BusEvent
    fun onChatInputSwitch(eventArgs: IChatEmotionClient_onChatInputSwitch_EventArgs) {
        MLog.info(TAG, "onChatInputSwitch: mChatInputSwitch = " + eventArgs.chatInputSwitch)
        if (eventArgs.chatInputSwitch) {
            val view = getView()!!.findViewById<View>(R.id.extensible_vacancy3)
            view.visibility = View.GONE
        } else {
            val view = getView()!!.findViewById<View>(R.id.extensible_vacancy3)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one page per config entry and chooses the fragment type from showType; only unlisted
     * types get the default fragment, which carries its config.
     */
    private class MeiPaiExtensibleVacancyAdapter(fm: FragmentManager, private val configs: MutableList<MPExtensibleComponentConfig>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val config = configs[position]

            return when (config.showType) {
                TypeMission -> MeiPaiLiveTaskEntryComponent()
                TypeHourRank -> HourlistEntranceComponent.createComponent()
                TypeFirstRecharge -> FirstChargeEntranceComponent.createComponent()
                TypeWeekStar -> WeeklistEntranceComponent.createComponent()
                TypeCall -> CallVacancyFragment()
                else -> {
                    val f = MeiPaiDefaultVacancyFragment()
                    f.config = config
                    f
                }
            }

        }

        override fun getCount(): Int {
            return configs.size
        }

        /**
         * Stable ids let FragmentPagerAdapter reuse page fragments. A showType that appears once
         * gets showType shl 1 with low bit 0, so type 3 gives 6. A repeated type gets the config
         * hashCode shl 1 with low bit 1, so the two groups never collide.
         */
        override fun getItemId(position: Int): Long {
            val singleSHowTypeMask = 0x0L
            val multiShowTypeMask = 0x1L
            val currentShowType = configs[position].showType
            val count = configs.count { it.showType == currentShowType }
            return if (count > 1) {
                (configs[position].hashCode().toLong() shl 1) or multiShowTypeMask
            } else {
                (configs[position].showType.toLong() shl 1) or singleSHowTypeMask
            }
        }
    }

    companion object {
        /**
         * Tag under which the diamond fragment is added and later found.
         */
        private const val DIAMOND_COMPONENT = "FanlistEntranceComponent"
        private const val TAG = "MeiPaiExtensibleVacancyComponent"
    }
}
