package com.teldafen.mobile.meipai.guard.guardlist

/**
 * One row of the guard list. The view type is the row's layout id, which GuardListAdapter inflates.
 */
interface IGuardInfoItem {
    fun getItemViewType(): Int
}
