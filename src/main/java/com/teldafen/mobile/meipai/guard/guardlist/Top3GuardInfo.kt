package com.teldafen.mobile.meipai.guard.guardlist

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo

/**
 * 守护列表头部：前三名守护，第二、三名可缺。
 */
class Top3GuardInfo(val top1: MPUserGuardInfo, val top2: MPUserGuardInfo?, val top3: MPUserGuardInfo?) : IGuardInfoItem {

    companion object {
        val VIEW_TYPE = R.layout.meipai_guard_top3_item_layout
    }

    override fun getItemViewType(): Int {
        return VIEW_TYPE
    }

    /**
     * True when one of the three has this uid, so later pages do not list them again.
     */
    fun isContianerUser(uid: String): Boolean {
        return uid == top1.uid || uid == top2?.uid || uid == top3?.uid
    }
}
