package com.teldafen.mobile.meipai.guard.guardlist

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Maps a view type (the row's layout id) to its holder.
 */
object GuardViewHolderFactory {

    fun createGuardViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Top3GuardInfo.VIEW_TYPE -> Top3GuardViewHolder(itemView)
            GuardListBottomInfo.VIEW_TYPE -> GuardBottomViewHolder(itemView)
            else -> GuardInfoViewHolder(itemView)
        }
    }
}
