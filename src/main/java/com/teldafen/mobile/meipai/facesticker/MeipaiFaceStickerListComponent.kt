/*
 * Shows one tab of the face-sticker panel as a five-column grid. Every tab gets its stickers from
 * the activity-scoped MeipaiFaceStickerViewModel. When its category list changes, the tab at
 * position takes groups[position]. A group whose list is null shows the used stickers instead,
 * built by usedStickers from the JSON history in CommonPref matched against all categories. Tab 0
 * also watches mPageSelected and refills itself each time it is selected.
 */
package com.teldafen.mobile.meipai.facesticker

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.config.data.MPEmotionFilterConfigV2
import com.teldafen.mobile.meipai.facesticker.adapter.MeipaiFaceStickerSubAdapter
import com.teldafen.mobile.meipai.facesticker.entity.MeipaiFaceStickerGroupEntity
import com.teldafen.mobile.meipai.facesticker.entity.MeipaiStickerStoreInfo
import com.teldafen.mobile.meipai.facesticker.view_model.MeipaiFaceStickerViewModel
import com.teldafen.mobile.meipai.preview.utils.InjectorUtils
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.FP
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref

/**
 * One page of the face-sticker panel: a grid of the stickers of one category. Page 0 ("我的")
 * shows the stickers used before, newest first.
 */
class MeipaiFaceStickerListComponent : Component<MvpPresenter<MvpView>, MvpView>() {

    companion object {
        const val TAG = "MeipaiFaceStickerListComponent"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val SPAN_COUNT = 5

        /**
         * The tab index is the only argument and is read back in onViewCreated; a missing one
         * reads as 0.
         */
        fun instance(position: Int): MeipaiFaceStickerListComponent {
            return MeipaiFaceStickerListComponent().apply {
                arguments = Bundle().apply { putInt(EXTRA_POSITION, position) }
            }
        }
    }

    private var mAdapter: MeipaiFaceStickerSubAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_face_sticker_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No view model or adapter is set up when the fragment is already detached.
        val activity = activity ?: return
        val position = arguments?.getInt(EXTRA_POSITION) ?: 0
        val adapter = MeipaiFaceStickerSubAdapter(activity)
        mAdapter = adapter
        view.findViewById<RecyclerView>(R.id.face_sticker_recycler_view).apply {
            layoutManager = GridLayoutManager(activity, SPAN_COUNT)
            this.adapter = adapter
        }
        // The view model is scoped to the activity, so all tabs share one view model and one
        // category list.
        val viewModel = ViewModelProviders.of(activity as FragmentActivity,
                InjectorUtils.provideMeipaiFaceStickerViewModelFactory()).get(MeipaiFaceStickerViewModel::class.java)
        viewModel.mEmotionList.observe(viewLifecycleOwner, Observer { list ->
            val groups = list ?: return@Observer
            // A tab beyond the current category count shows nothing until a longer list arrives.
            if (position >= groups.size) return@Observer
            adapter.setData(groups[position].list ?: usedStickers(groups))
        })
        // The used stickers change while the panel is open, so page 0 is refilled when it is
        // selected again.
        if (position == 0) {
            viewModel.mPageSelected.observe(viewLifecycleOwner, Observer { selected ->
                val groups = viewModel.mEmotionList.value
                // Refills only when tab 0 is the selected page and the categories have loaded.
                if (selected == 0 && groups != null) {
                    adapter.setData(usedStickers(groups))
                }
            })
        }
    }

    /**
     * The stickers stored in CommonPref "stickerList", looked up in all categories and ordered by
     * last use, newest first.
     */
    private fun usedStickers(groups: List<MeipaiFaceStickerGroupEntity>): List<MPEmotionFilterConfigV2> {
        val stored = CommonPref.instance().get(MeipaiFaceStickerViewModel.STICKER_LIST)
        // No stored history gives an empty list.
        if (FP.empty(stored)) return emptyList()
        val used: List<MeipaiStickerStoreInfo> = try {
            JsonParser.parseJsonList(stored, MeipaiStickerStoreInfo::class.java)
        } catch (e: Exception) {
            MLog.error(TAG, "usedStickers: error msg: ${e.message}")
            // Unparsable history is logged and shows as an empty page.
            return emptyList()
        }
        val all = groups.flatMap { it.list ?: emptyList() }
        // Example: history A at 5, B at 9 and C at 1, with C in no category, gives [B, A]. An id
        // found in several categories takes the first match, and the stored useTimeStamp is
        // written into that shared config object.
        return used.sortedByDescending { it.useTimeStamp }.mapNotNull { info ->
            all.firstOrNull { it.id == info.id }?.also { it.useTimeStamp = info.useTimeStamp }
        }
    }
}
