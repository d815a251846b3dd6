/*
 * Holds the user's record for a bought pack: the record id, staged and received prices, days left,
 * the daily gift and a default image path.
 */
package com.teldafen.mobile.meipai.card.core.bean

import com.yy.mobile.yyprotocol.core.Marshallable
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Unpack

class WeekCardUserGiftPack : Marshallable {

    /*购买直接返回的 记录id*/
    var id = 0
    var stagesPrice: Long = 0
    /*已领取价格*/
    var receivePrice: Long = 0
    /*剩余多少天可领*/
    var remainingDay = 0
    /*消耗包的单次领取*/
    var dayGiftPack = WeekCardGiftInfo()
    /*默认清单图片*/
    var defaultGiftPic = ""

    override fun marshall(pack: Pack) {
    }

    override fun unmarshall(up: Unpack) {
        id = up.popUint32().toInt()
        stagesPrice = up.popUint32().toLong()
        receivePrice = up.popUint32().toLong()
        remainingDay = up.popUint32().toInt()
        // The nested gift is decoded in full here, so defaultGiftPic is the string that comes
        // after its last field.
        dayGiftPack.unmarshall(up)
        defaultGiftPic = up.popString()
    }

}
