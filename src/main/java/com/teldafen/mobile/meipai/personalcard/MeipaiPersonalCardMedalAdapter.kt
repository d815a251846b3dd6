/*
 * Shows medal icons in a RecyclerView, drawing each icon as the item view's background at the
 * icon's own proportions. Each bind cancels the holder's previous Glide target and then loads the
 * medal's icon. When the drawable arrives, the item's layout params are rewritten to a fixed
 * height and to a width taken from the drawable's aspect ratio. Clearing the load removes the
 * background but leaves the last size in place. The holder's target is the only state kept between
 * binds.
 */
package com.teldafen.mobile.meipai.personalcard

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.userinfo.entity.MPMedal
import com.yy.mobile.util.ResolutionUtils

class MeipaiPersonalCardMedalAdapter(val context: Context, val dataList: List<MPMedal>) : RecyclerView.Adapter<MeipaiPersonalCardMedalAdapter.MedalViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedalViewHolder {
        return MedalViewHolder(LayoutInflater.from(context).inflate(R.layout.meipai_item_personal_card_bottom_medal, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MedalViewHolder, position: Int) {
        // Cancels the load started for whatever medal this recycled holder showed before, so that
        // load cannot finish onto the new item.
        holder.target?.let { Glide.with(context).clear(it) }
        holder.target = Glide.with(context).load(dataList[position].icon).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Scale the medal to a fixed 24dp height, keeping its aspect ratio
                val targetHeight = ResolutionUtils.convertDpToPixel(24f, context)
                val sourceWidth = resource.intrinsicWidth
                val sourceHeight = resource.intrinsicHeight
                // Converting to float keeps the ratio from being cut off by integer division, and
                // toInt then truncates the result. Example: a 60x30 icon, with 24dp equal to 72px,
                // gives 60 / 30 * 72 = 144px wide.
                val targetWidth = (sourceWidth / sourceHeight.toFloat() * targetHeight).toInt()

                val layoutParams = holder.rootView.layoutParams
                layoutParams.width = targetWidth
                layoutParams.height = targetHeight.toInt()
                // Assigning layoutParams back, instead of only changing the object, makes the view
                // request a new layout with the new size.
                holder.rootView.layoutParams = layoutParams
                ViewCompat.setBackground(holder.rootView, resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                ViewCompat.setBackground(holder.rootView, null)
            }
        })
    }

    class MedalViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * This is held so the next bind can clear it.
         */
        var target: SimpleTarget<Drawable>? = null
    }
}
