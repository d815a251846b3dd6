/*
 * Holds the week-list entrance settings: two integers, an image, a URL and a string map, exposed
 * read-only under renamed properties, with a toString listing every value.
 */
package com.teldafen.mobile.meipai.entrance.weeklist.event

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class WeeklistEntranceData(val switchs: Int,
                           val orders: Int,
                           entryImg: String,
                           url: String,
                           tips: Map<String, String>

) {
    val entryImage: String = entryImg
    val entryUrl: String = url
    val presentTips: Map<String, String> = tips

    override fun toString(): String {
        return "WeeklistEntranceData(switchs=$switchs, orders=$orders, entryImage='$entryImage', entryUrl='$entryUrl', presentTips=$presentTips)"
    }
}
