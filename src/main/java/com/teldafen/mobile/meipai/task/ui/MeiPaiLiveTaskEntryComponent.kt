/*
 * Keeps the last AnchorInfo it fetched as the baseline for each refresh, and draws its level and
 * experience into the fragment's view. Once the view exists it queries the task core and
 * subscribes to task broadcasts from the ent core. Every broadcast triggers another query, and a
 * level-up broadcast first plays the animation from the stored level to the broadcast level. Each
 * query result is compared with the stored info to decide between the guide bubble and the
 * experience bubble. Both subscriptions share one CompositeDisposable, which is cleared with the
 * view.
 */
package com.teldafen.mobile.meipai.task.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.task.core.IMeiPaiLiveTaskCore
import com.teldafen.mobile.meipai.task.dto.AnchorInfo
import com.yy.ent.mobile.meipai.anchor.task.domain.pb.nano.MeiPaiAnchorTask
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Anchor-task entrance of a vacancy slot: shows the anchor's level and experience. Every task
 * broadcast refreshes it; a level-up plays the upgrade animation over the room, and new
 * experience floats out as a bubble. The first task info shows the guide bubble once.
 */
class MeiPaiLiveTaskEntryComponent : Fragment() {
    companion object {
        private const val TAG = "MeiPaiLiveTaskEntryComponent"
        /**
         * Broadcast type that can trigger the upgrade animation; broadcasts of any other type only
         * refresh.
         */
        private const val TYPE_LEVEL_UP = 5
    }

    /**
     * Holds the query and broadcast subscriptions, so that clearing it in onDestroyView stops
     * results from reaching a view that is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until the first query returns an anchor, and that null is how the first result is told
     * apart from later ones.
     */
    private var anchorInfo: AnchorInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_live_task_entry_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        queryTaskInfo()
        disposables.add(ICoreManagerBase.getEntCore().registerBroadcast(MeiPaiAnchorTask.TaskBroadcast::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MLog.info(TAG, "TaskBroadcast type = ${it.type}, level = ${it.level}")
                // With no info yet the old level counts as 0, so the oldLevel > 0 check below
                // skips the animation because there is no level to animate from.
                val oldLevel = anchorInfo?.anchorLevel ?: 0
                // Example: with level 3 stored, a type-5 broadcast with level 4 animates from 3 to
                // 4, while a broadcast with level 3, or one that arrives before the first query,
                // only refreshes.
                if (it.type == TYPE_LEVEL_UP && it.level > oldLevel && oldLevel > 0) {
                    // The animation is added over the activity's content view; when the fragment
                    // has no activity, it is skipped.
                    activity?.let { act ->
                        MeiPaiLiveTaskUpgradeAnimComponent.showUpgradeAnimation(act.supportFragmentManager,
                            android.R.id.content, oldLevel, it.level)
                    }
                }
                // Every broadcast re-queries, level-up or not, so the level and experience text
                // catch up.
                queryTaskInfo()
            }, RxUtils.errorConsumer(TAG)))
    }

    private fun queryTaskInfo() {
        disposables.add(CoreFactory.getCore(IMeiPaiLiveTaskCore::class.java).queryAnchorTaskInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                val old = anchorInfo
                // A result without an anchor leaves both the stored info and the views unchanged.
                val anchor = info.anchor ?: return@subscribe
                anchorInfo = anchor
                showAnchorInfo(anchor)
                // old is null only for the first anchor this fragment instance receives, and the
                // field is not reset with the view.
                if (old == null) {
                    MeiPaiLiveTaskGuideComponent().show(childFragmentManager, R.id.task_entry_bubble_container,
                        getString(R.string.meipai_live_task_guide))
                }
                // Experience gain only counts within one level: going from 120 to 150 exp at the
                // same level floats "+30", while a level change or a drop in exp shows nothing.
                if (old != null && old.anchorLevel == anchor.anchorLevel && anchor.exp > old.exp) {
                    MeiPaiLiveTaskExpAnimComponent().show(childFragmentManager, R.id.task_entry_bubble_container,
                        "+${anchor.exp - old.exp}")
                }
            }, RxUtils.errorConsumer(TAG)))
    }

    private fun showAnchorInfo(anchor: AnchorInfo) {
        // A result can arrive when there is no view; then nothing is drawn, although anchorInfo
        // has already been updated.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_task_level).text = "Lv.${anchor.anchorLevel}"
        // Shown as current experience over the next mark, for example "150/300".
        root.findViewById<TextView>(R.id.tv_task_exp).text = "${anchor.exp}/${anchor.nextExp}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, not dispose, leaves the container usable when the view is created again.
        disposables.clear()
    }
}
