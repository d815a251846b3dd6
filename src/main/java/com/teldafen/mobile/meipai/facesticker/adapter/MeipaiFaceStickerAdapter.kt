/*
 * Supplies a ViewPager with one sticker-list fragment per face-sticker group and gives the tab
 * strip a custom tab view for each group. setData replaces the group list and triggers a refresh,
 * so getCount, tab labels and the number of pages all follow the latest list. Each page's fragment
 * is created once per position and linked to the component root before it is handed out.
 */
package com.teldafen.mobile.meipai.facesticker.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.facesticker.MeipaiFaceStickerListComponent
import com.teldafen.mobile.meipai.facesticker.entity.MeipaiFaceStickerGroupEntity
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot
import com.yy.mobile.ui.widget.PagerSlidingTabStrip
import com.yy.mobile.util.log.MLog

class MeipaiFaceStickerAdapter(
        fm: FragmentManager,
        private val mContext: Context?,
        private val mRoot: IComponentRoot?)
    : FragmentStatePagerAdapter(fm), PagerSlidingTabStrip.CustomTabProvider {

    companion object {
        const val TAG = "MeipaiFaceStickerAdapter"
    }

    private val mData = arrayListOf<MeipaiFaceStickerGroupEntity>()
    /**
     * Fragment cache keyed by page position; it is never cleared, so setData keeps reusing the
     * same fragment at each position.
     */
    private val mFragments = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        MLog.info(TAG, "-- getItem position = $position")
        var fragment = mFragments.get(position)
        // A fragment is created only the first time a position is requested, then cached for later
        // calls.
        if (null == fragment) {
            fragment = MeipaiFaceStickerListComponent.instance(position)
            (fragment as IComponent).setTemplate(mRoot)
            mFragments.put(position, fragment)
        }
        return fragment
    }

    override fun getCount(): Int {
        MLog.info(TAG, "-- getCount size = ${mData.size}")
        return mData.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        MLog.info(TAG, "-- getPageTitle position = $position")
        // The title is blank spaces because the visible label comes from the custom tab view.
        return "   "
    }

    override fun getPageViewLayout(position: Int): View {
        val tabView = LayoutInflater.from(mContext).inflate(R.layout.meipai_layout_face_staicker_tab, null, false)
        if(tabView is TextView) {
            // Position must be below mData.size, or indexing throws.
            tabView.text = mData[position].categoryName
            MLog.info(TAG, "-- getPageViewLayout position = $position")
        }
        return tabView
    }

    fun setData(data: List<MeipaiFaceStickerGroupEntity>) {
        MLog.info(TAG, "-- setData data = $data")
        mData.clear()
        mData.addAll(data)
        // Called after the list is replaced so the pager and tabs read the new count.
        notifyDataSetChanged()
    }

}
