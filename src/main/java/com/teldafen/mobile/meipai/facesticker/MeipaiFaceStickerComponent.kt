/*
 * Shows a full-width, 260dp-tall dialog at the bottom of the screen, with a tab strip over a pager
 * of face-sticker groups. When the view is created, the pager and its adapter are built first, and
 * only then does the component subscribe to a view model scoped to the activity. Each list the
 * view model emits goes to the adapter. The tab strip is then bound to the pager and styled, and
 * it gets a listener that sends selected pages back to the view model. Finally the pager moves to
 * index 1.
 */
package com.teldafen.mobile.meipai.facesticker

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.dialog.BaseAnchorLiveComponent
import com.teldafen.mobile.meipai.facesticker.adapter.MeipaiFaceStickerAdapter
import com.teldafen.mobile.meipai.facesticker.entity.MeipaiFaceStickerGroupEntity
import com.teldafen.mobile.meipai.facesticker.view_model.MeipaiFaceStickerViewModel
import com.teldafen.mobile.meipai.preview.utils.InjectorUtils
import com.yy.mobile.ui.widget.ControlTouchViewPager
import com.yy.mobile.ui.widget.PagerSlidingTabStrip
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog

class MeipaiFaceStickerComponent : BaseAnchorLiveComponent()  {

    /**
     * Set in subscribeUI from the host activity's ViewModel store; null until then, which is why
     * every use goes through a safe call.
     */
    private var mViewModel: MeipaiFaceStickerViewModel? = null
    /**
     * Created in initView, which runs before subscribeUI, so the observer finds it set; were it
     * null, the safe call would silently skip setData.
     */
    private var mFaceStickerAdapter: MeipaiFaceStickerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is already in place when onCreateDialog
        // builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar)
        super.onCreate(savedInstanceState);
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside closes the panel, and the transparent, undimmed window keeps the screen
        // behind it visible.
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // Full width and 260dp tall, which is 780 px at density 3.0; with BOTTOM gravity this
        // gives a panel along the bottom edge.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ResolutionUtils.convertDpToPixel(260f, context).toInt());
        dialog.window!!.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_face_sticker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        subscribeUI()
    }

    private fun initView() {
        // Only the visual effects are set here; the strip is not bound to the pager until the
        // first list arrives in subscribeUI.
        view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                .setUseFadeEffect(false)
        view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                .setFadeEnabled(true)
        view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                .setZoomMax(0.15f)
        view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs).apply {
            underlineColor = Color.parseColor("#EA3A56")
        }
        // The pages are hosted by the child fragment manager, so their fragments belong to this
        // dialog rather than to the activity.
        mFaceStickerAdapter = MeipaiFaceStickerAdapter(childFragmentManager,context, getRoot())
        view!!.findViewById<ControlTouchViewPager>(R.id.mViewPager).apply {
            adapter = mFaceStickerAdapter
            setCanScroll(true)
        }
    }


    private fun subscribeUI() {
        val factory = InjectorUtils.provideMeipaiFaceStickerViewModelFactory()
        // The cast requires the host to be a FragmentActivity, or it throws ClassCastException;
        // scoping to the activity lets the view model outlive this dialog.
        mViewModel = ViewModelProviders.of(context as FragmentActivity, factory)
                .get(MeipaiFaceStickerViewModel::class.java)
        mViewModel?.mEmotionList?.observe(this,
                object : Observer<List<MeipaiFaceStickerGroupEntity>> {
            // This runs on every emission, not just once: each non-null list rebinds the strip,
            // replaces its page listener and jumps back to index 1, while a null list changes
            // nothing.
            override fun onChanged(list: List<MeipaiFaceStickerGroupEntity>?) {
                MLog.info(TAG, "-- subscribeUI list: $list")
                if (list != null) {
                    mFaceStickerAdapter?.setData(list)
                    view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                            .setViewPager(view!!.findViewById<ControlTouchViewPager>(R.id.mViewPager))
                    view!!.findViewById<ControlTouchViewPager>(R.id.mViewPager)
                            .offscreenPageLimit = 1
                    view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                            .setTextColor(Color.parseColor("#80ffffff"))
                    view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                            .setPressTextColor(Color.parseColor("#EA3A56"))
                    // The sizes use system display metrics: with scaledDensity 3.0, 14 gives 42 px
                    // text, and a density of 3.0 gives a 2 × 3.0 = 6 px underline.
                    view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                            .setPressTextSize(
                                    (14 * Resources.getSystem().displayMetrics.scaledDensity).toInt())
                    view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                            .setTextSize(
                                    (14 * Resources.getSystem().displayMetrics.scaledDensity).toInt())
                    view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                            .setUnderlineHeight(
                                    (2 * Resources.getSystem().displayMetrics.density).toInt())
                    view!!.findViewById<PagerSlidingTabStrip>(R.id.mTabs)
                            .setOnPageChangeListener(object : PagerSlidingTabStrip.SlidingTabListener {
                                override fun onPageScrolled(
                                        position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int
                                ) {
                                }

                                override fun onPageSelected(oldPosition: Int, newPosition: Int) {
                                    MLog.info(TAG,
                                            "-- onPageSelected oldPosition = $oldPosition, newPosition = $newPosition")
                                    // Only the new index is forwarded, once for each selection the
                                    // strip reports.
                                    mViewModel?.notifyPageChange(newPosition)
                                }

                                override fun onPageScrollStateChanged(state: Int) {
                                }

                            })

                    // Opens on the second page (index 1) without a scroll animation.
                    view!!.findViewById<ControlTouchViewPager>(R.id.mViewPager)
                            .setCurrentItem(1, false)
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // the fragment's view is already released once onDestroyView has run
        view?.findViewById<ControlTouchViewPager>(R.id.mViewPager)?.removeAllViews()
    }

    companion object {

        const val TAG = "MeipaiFaceStickerComponent"
        /**
         * Takes no arguments and returns a new component on each call.
         */
        fun instance(): MeipaiFaceStickerComponent {
            return MeipaiFaceStickerComponent()
        }

    }

}
