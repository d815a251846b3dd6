/*
 * Event carrying the single show value for the rank display state.
 */
package com.teldafen.mobile.meipai.entrance.hourlist.event

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class HourlistSwitchEvent(
        //是否展示
        val show : Int
) {
    override fun toString(): String {
        return "HourlistSwitchEvent(show=$show)"
    }
}
