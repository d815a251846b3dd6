package com.teldafen.mobile.meipai.guard.guardlist

/**
 * Implemented by the guard list holders; GuardListAdapter binds each row through it.
 */
interface IGuardInfoViewHolder {
    fun updateItem(data: IGuardInfoItem, position: Int)
}
