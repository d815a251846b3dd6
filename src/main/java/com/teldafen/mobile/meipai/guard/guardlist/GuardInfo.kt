/*
 * Wraps one user's guard record as a list item that uses its layout resource as its view type. Two
 * items are equal when both are GuardInfo and hold the same uid.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo

class GuardInfo(val userGuardInfo: MPUserGuardInfo) : IGuardInfoItem {
    companion object {
        val VIEW_TYPE = R.layout.meipai_guard_info_item_layout
    }

    override fun getItemViewType(): Int {
        return VIEW_TYPE
    }

    override fun equals(other: Any?): Boolean {
        // Classes are compared by name, so a subclass instance never equals a GuardInfo.
        return if (other != null && other.javaClass.name == this.javaClass.name) {
            if (userGuardInfo.uid != (other as GuardInfo).userGuardInfo.uid) {
                false
            } else {
                userGuardInfo.uid == other.userGuardInfo.uid
            }
        } else {
            false
        }
    }
}
