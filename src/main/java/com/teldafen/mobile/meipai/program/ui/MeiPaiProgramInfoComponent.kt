/*
 * Builds the room's program panel from one view model. onViewCreated finds the views, gets the
 * view model through its factory and observes each live field, setting texts, images and
 * visibility as values arrive. The anchor info and both subscribe fields all drive the same follow
 * button through showFollow, which also reads the isAudience argument. Observers are tied to this
 * fragment's lifecycle. A clean flag blanks the panel and empties the audience row.
 */
package com.teldafen.mobile.meipai.program.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.dialog.MeipaiOkDialog
import com.teldafen.mobile.meipai.program.entity.AudienceEntity
import com.teldafen.mobile.meipai.program.repository.MeipaiProgramInfoRepository
import com.teldafen.mobile.meipai.program.view_model.MeiPaiProgramInfoViewModel
import com.teldafen.mobile.meipai.program.view_model.MeipaiProgramInfoViewModelFactory
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component

/**
 * The program panel at the top of the room: the anchor's avatar, name, level and popularity, the
 * follow button (audience side, while not following), the top guard and the audience row, all
 * observed from [MeiPaiProgramInfoViewModel]. The "isAudience" argument tells the sides apart.
 */
class MeiPaiProgramInfoComponent : Component<MvpPresenter<MvpView>, MvpView>() {

    /**
     * A missing argument bundle or key counts as the audience side, so the follow button can show.
     */
    private val isAudience: Boolean
        get() = arguments?.getBoolean("isAudience", true) ?: true

    /**
     * The adapter is made once per fragment, and each new list view gets it in onViewCreated.
     */
    private val audienceAdapter = AudienceAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_component_program_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val avatar = view.findViewById<ImageView>(R.id.program_anchor_avatar)
        val name = view.findViewById<TextView>(R.id.program_anchor_name)
        val level = view.findViewById<TextView>(R.id.program_anchor_level)
        val popularity = view.findViewById<TextView>(R.id.program_popularity)
        val follow = view.findViewById<TextView>(R.id.program_follow_btn)
        val guard = view.findViewById<ImageView>(R.id.program_top_guard)
        view.findViewById<RecyclerView>(R.id.program_audience_list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = audienceAdapter
        }

        // ViewModelProviders.of(this) scopes the view model to this fragment, so a view made again
        // gets the same instance and its current values.
        val vm = ViewModelProviders.of(this, MeipaiProgramInfoViewModelFactory(MeipaiProgramInfoRepository.getInstance()))
                .get(MeiPaiProgramInfoViewModel::class.java)
        // The anchor side is the start-live side, so the view model is told which side it serves.
        vm.mIsFromStartLive = !isAudience
        follow.setOnClickListener { vm.subscribeAnchor() }

        // A null info is skipped, and an empty avatar url keeps the previous image.
        vm.mAnchorInfo.observe(this, Observer { info ->
            info ?: return@Observer
            name.text = info.nickname
            if (info.avatar.isNotEmpty()) {
                Glide.with(avatar).load(info.avatar).into(avatar)
            }
            // Status 1 counts as following and hides the button; any other value shows it on the
            // audience side.
            showFollow(follow, info.subscribeStatus == 1)
        })
        // A null value blanks the text; a level of 5 shows "Lv.5".
        vm.mAnchorLevel.observe(this, Observer { level.text = if (it == null) "" else "Lv.$it" })
        vm.mPopularityAndTimes.observe(this, Observer { popularity.text = if (it == null) "" else "人气 ${it.popularity}" })
        // Both subscribe fields treat null as not following.
        vm.mIsSubscribe.observe(this, Observer { showFollow(follow, it == true) })
        vm.mEventIsSubscribe.observe(this, Observer { showFollow(follow, it == true) })
        // A missing event or show set to false hides the guard. An empty picture url keeps the
        // guard visible with its old image.
        vm.mGuardInfo.observe(this, Observer { event ->
            if (event != null && event.show) {
                guard.visibility = View.VISIBLE
                if (!event.picUrl.isNullOrEmpty()) {
                    Glide.with(guard).load(event.picUrl).into(guard)
                }
            } else {
                guard.visibility = View.GONE
            }
        })
        vm.mAudienceList.observe(this, Observer { audienceAdapter.setItems(it ?: emptyList()) })
        // The view model turns this true once, with the expiring guard info of the event.
        vm.mIsExpireTip.observe(this, Observer { tip ->
            if (tip == true) {
                // The expiry time is read from the view model when the tip fires; a null anywhere
                // in the chain passes null into the format string.
                val expireTime = vm.guardInfomation?.myGuardInfo?.expireTime
                MeipaiOkDialog.create("", getString(R.string.meipai_guard_expire_tip, expireTime), "我知道了", null)
                        .show(childFragmentManager, "GuardExpireTip")
            }
        })
        vm.mCleanAnchorInfo.observe(this, Observer { clean ->
            if (clean == true) {
                name.text = ""
                level.text = ""
                popularity.text = ""
                follow.visibility = View.GONE
                guard.visibility = View.GONE
                audienceAdapter.setItems(emptyList())
            }
        })
    }

    /** The follow button shows on the audience side while the viewer does not follow the anchor. */
    private fun showFollow(follow: View, following: Boolean) {
        // The button is hidden on the anchor side whatever the follow state.
        follow.visibility = if (isAudience && !following) View.VISIBLE else View.GONE
    }

    /** The audience row: one avatar per viewer, in the order the view model gives. */
    class AudienceAdapter : RecyclerView.Adapter<AudienceAdapter.Holder>() {
        /**
         * Holds a copy of the last list; setItems replaces it whole and redraws every row.
         */
        val items = ArrayList<AudienceEntity>()

        fun setItems(list: List<AudienceEntity>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * The item layout's root must be an ImageView, since it is cast to one for the holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.meipai_item_program_audience, parent, false) as ImageView)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val avatar = items[position].avatar
            // A missing url shows the small default avatar, which also resets a recycled row that
            // last showed another viewer.
            if (avatar.isNullOrEmpty()) {
                holder.avatar.setImageResource(R.drawable.meipai_default_avatar_small)
            } else {
                Glide.with(holder.avatar).load(avatar).into(holder.avatar)
            }
        }

        class Holder(val avatar: ImageView) : RecyclerView.ViewHolder(avatar)
    }
}
