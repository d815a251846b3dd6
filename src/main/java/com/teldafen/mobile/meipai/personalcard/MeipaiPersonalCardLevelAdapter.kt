/*
 * Fills a RecyclerView with level rows, each showing two text lines over a background image loaded
 * by Glide. onCreateViewHolder inflates the row, and the holder caches its two TextViews, the
 * background the layout started with and the current Glide target. onBindViewHolder sets the
 * texts, cancels the holder's earlier target and starts a new load, whose target swaps the row's
 * background. When Glide clears that target, the row gets the layout's background back. bgTarget
 * is the only state a holder carries from one bind to the next.
 */
package com.teldafen.mobile.meipai.personalcard

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.teldafen.mobile.meipai.R

class MeipaiPersonalCardLevelAdapter(val context: Context, val dataList: List<LevelBlockData>) : RecyclerView.Adapter<MeipaiPersonalCardLevelAdapter.LevelViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        return LevelViewHolder(LayoutInflater.from(context).inflate(R.layout.meipai_item_personal_card_user_level, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        holder.txtLine1.text = dataList[position].firstLine
        holder.txtLine2.text = dataList[position].secondLine
        // The background is set only once Glide delivers the drawable, so the texts show first; if
        // loading fails, the row keeps the layout's background (a rebind first drops the previous
        // item's image).
        Glide.with(context).clear(holder.bgTarget)
        // The target is stored so the next bind of this recycled holder can cancel it. Without
        // that, a slow earlier load could still paint another item's image onto this row.
        holder.bgTarget = Glide.with(context).load(dataList[position].backGroundIcon).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                ViewCompat.setBackground(holder.root, resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Glide calls this when the request is cleared on rebind or released. The row then
                // returns to the background captured when the holder was built, rather than
                // keeping a recycled image.
                ViewCompat.setBackground(holder.root, holder.defaultBackground)
            }
        })
    }

    class LevelBlockData(val backGroundIcon: String, val firstLine: String, val secondLine: String)

    class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root = itemView
        /**
         * This is read once at creation, before any image is applied, so it holds the layout's own
         * background.
         */
        val defaultBackground: Drawable? = itemView.background
        var bgTarget: SimpleTarget<Drawable>? = null
        val txtLine1 = itemView.findViewById<TextView>(R.id.item_user_level_txt_line1)
        val txtLine2 = itemView.findViewById<TextView>(R.id.item_user_level_txt_line2)
    }
}
