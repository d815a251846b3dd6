/*
 * Holds one module's config request inputs and the mutable download count and parsed-config map
 * kept alongside them.
 */
package com.teldafen.mobile.meipai.gift.core.config

import com.teldafen.mobile.meipai.gift.core.config.bean.GiftConfigBean

class GiftConfigParams(var url: String, var moduleId: Int, var filePath: String, var noNeedParaser: Boolean = false) {
    var downLoadCount = 0
    /**
     * Typed as read-only Map, so callers replace the whole map rather than add entries through
     * this property.
     */
    var mAllGiftConfig: Map<Int, GiftConfigBean> = mutableMapOf()
    override fun toString(): String {
        return "GiftConfigParams(url='$url', moduleId=$moduleId, filePath='$filePath', noNeedParaser=$noNeedParaser, downLoadCount=$downLoadCount, mAllGiftConfig=$mAllGiftConfig)"
    }
}
