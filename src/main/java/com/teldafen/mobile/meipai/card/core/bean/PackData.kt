/*
 * Pairs a card's offered gift pack with the user's own pack state, both decoded in that fixed
 * order from one buffer.
 */
package com.teldafen.mobile.meipai.card.core.bean

import com.yy.mobile.yyprotocol.core.Marshallable
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Unpack

class PackData : Marshallable {

    var giftPack: WeekCardPack = WeekCardPack()
    var userPack: WeekCardUserGiftPack = WeekCardUserGiftPack()

    override fun marshall(pack: Pack) {
    }

    override fun unmarshall(up: Unpack) {
        giftPack.unmarshall(up)
        userPack.unmarshall(up)
    }
}
