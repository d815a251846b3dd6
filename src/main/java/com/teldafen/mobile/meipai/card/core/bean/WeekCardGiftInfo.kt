/*
 * Holds one gift entry decoded from a protocol buffer; it is Serializable, so it can also be
 * stored or passed as a Java serialized object.
 */
package com.teldafen.mobile.meipai.card.core.bean

import com.yy.mobile.yyprotocol.core.Marshallable
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Unpack

import java.io.Serializable

class WeekCardGiftInfo : Marshallable, Serializable {

    /*礼物类型*/
    var type = 0
    /*礼物名字*/
    var name = ""
    /*礼物图片路径*/
    var pic = ""
    var price: Long = 0
    var num: Long = 0
    /*可领取的普通礼物Id*/
    var targetId: Long = 0
    /*可领取的普通礼物名称*/
    var targetName = ""
    /*还有几天可领取*/
    var targetDay: Long = 0
    /*可领取普通礼物价格*/
    var targetPrice: Long = 0
    /*礼物排序*/
    var sort: Long = 0
    /*限时礼物是否可领取*/
    var isLock = 0

    override fun marshall(pack: Pack) {
    }

    /**
     * Reads eleven values in wire order: strings in the 2nd, 3rd and 7th positions and 32-bit
     * integers everywhere else. Moving a line shifts every later read; for example, swapping the
     * price and num lines would store the count as the price.
     */
    override fun unmarshall(up: Unpack) {
        type = up.popUint32().toInt()
        name = up.popString()
        pic = up.popString()
        price = up.popUint32().toLong()
        num = up.popUint32().toLong()
        targetId = up.popUint32().toLong()
        targetName = up.popString()
        targetDay = up.popUint32().toLong()
        targetPrice = up.popUint32().toLong()
        sort = up.popUint32().toLong()
        isLock = up.popUint32().toInt()
    }
}
