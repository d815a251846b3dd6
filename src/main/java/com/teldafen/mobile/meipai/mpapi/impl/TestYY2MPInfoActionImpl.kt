/*
 * Returns a new MPInfo built from two fixed strings on each call.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import com.teldafen.mobile.meipai.api.MPInfo
import com.teldafen.mobile.meipai.api.YY2MPInfoAction

class TestYY2MPInfoActionImpl : YY2MPInfoAction {
    override fun getMPInfo(): MPInfo {
        return MPInfo("MP_ID_PLACEHOLDER", "MP_APP_ID_PLACEHOLDER")
    }
}
