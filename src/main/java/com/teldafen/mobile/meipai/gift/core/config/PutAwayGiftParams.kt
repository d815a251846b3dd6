/*
 * Carries a module id with the gift names to put away and their config beans.
 */
package com.teldafen.mobile.meipai.gift.core.config

import com.teldafen.mobile.meipai.gift.core.config.bean.GiftConfigBean

data class PutAwayGiftParams(var moduleId: Int = 0, var putAwayGiftList: MutableList<String> = mutableListOf(), var giftItemList: MutableList<GiftConfigBean> = mutableListOf()) {
    /**
     * Omits giftItemList, though data-class equality still compares it.
     */
    override fun toString(): String {
        return "PutAwayGiftParams(moduleId=$moduleId, putAwayGiftList=$putAwayGiftList)"
    }
}
