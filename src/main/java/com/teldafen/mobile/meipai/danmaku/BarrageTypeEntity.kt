package com.teldafen.mobile.meipai.danmaku

import java.util.HashMap

/*
 * Barrage (danmaku) type entity.
 */
class BarrageTypeEntity {

    /**
     * bs_id == "1" marks a paid message
     */
    var bs_id: String = ""
    /**
     * All fields default to an empty string, so a fresh entity is neither paid nor colorful.
     */
    var bs_label: String = ""
    /**
     * bs_style == "2" marks the colorful style
     */
    var bs_style: String = ""
    var priority: String = ""
    var gift_id: String = ""
    var unit_price: String = ""
    var remain_num: String = ""
    var detailInfo: Map<String, String> = HashMap()

    /**
     * Whether this is a paid message
     */
    fun isPayedType(): Boolean = bs_id == "1"

    /**
     * Whether this uses the colorful style
     */
    fun isColorfulStyle(): Boolean = bs_style == "2"

    /**
     * The output is labelled BarrageInfo. unit_price and remain_num are quoted, so an empty value
     * shows as ''.
     */
    override fun toString(): String =
            "BarrageInfo(bs_id=$bs_id, bs_label=$bs_label," +
                    "bs_style=$bs_style, priority=$priority," +
                    " gift_id=$gift_id, unit_price='$unit_price'," +
                    " remain_num='$remain_num', detailInfo=$detailInfo)"
}
