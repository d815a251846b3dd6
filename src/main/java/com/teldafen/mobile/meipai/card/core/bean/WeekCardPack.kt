/*
 * Describes one purchasable card pack: its id, status and prices, the list of gifts given at once
 * and a single mystery gift, read in that order.
 */
package com.teldafen.mobile.meipai.card.core.bean

import com.yy.mobile.yyprotocol.core.Marshallable
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack

import java.util.ArrayList

class WeekCardPack : Marshallable {

    var id: Long = 0
    var status: Long = 0
    var price: Long = 0
    /*原价*/
    var oldPrice: Long = 0
    /*立即领取价格*/
    var atOncePrice: Long = 0
    var byStagesPrice: Long = 0
    /*消耗包的总礼物<清单>单人一次领的信息*/
    var atOnce: List<WeekCardGiftInfo> = ArrayList()
    /*神秘礼物<单个>*/
    var secrecyPack = WeekCardGiftInfo()

    override fun marshall(pack: Pack) {
    }

    override fun unmarshall(up: Unpack) {
        id = up.popUint32().toLong()
        status = up.popUint32().toLong()
        price = up.popUint32().toLong()
        oldPrice = up.popUint32().toLong()
        atOncePrice = up.popUint32().toLong()
        byStagesPrice = up.popUint32().toLong()
        // The at-once list is read as a collection of WeekCardGiftInfo entries, each decoded with
        // its own eleven-field layout, before the mystery gift that follows it.
        UnmarshalContainer.unmarshalColMarshallable(up, atOnce, WeekCardGiftInfo::class.java)
        secrecyPack.unmarshall(up)
    }
}
