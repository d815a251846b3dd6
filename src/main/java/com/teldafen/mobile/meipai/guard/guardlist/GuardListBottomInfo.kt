/*
 * Marks the footer row; its view type is the layout the adapter inflates directly.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import com.teldafen.mobile.meipai.R

class GuardListBottomInfo : IGuardInfoItem {

    override fun getItemViewType(): Int {
        return R.layout.meipai_guard_bottom_item_layout
    }

    companion object {
        val VIEW_TYPE = R.layout.meipai_guard_bottom_item_layout
    }
}
