/*
 * Top-level reply for the card info query: a result code and timestamp, the purchase notes, then
 * the week and month packs.
 */
package com.teldafen.mobile.meipai.card.core.bean

import com.yy.mobile.yyprotocol.core.Marshallable
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack

import java.io.Serializable
import java.util.ArrayList

class WeekCardInfoResp : Marshallable, Serializable {

    /**
     * Defaults to -1 until unmarshall reads the server's code.
     */
    var code = -1
    var timestamp: Long = 0
    /*购买须知*/
    var notesToBuy: List<String> = ArrayList()
    /*周卡*/
    var week = PackData()
    /*月卡*/
    var month = PackData()


    override fun marshall(pack: Pack) {
    }

    override fun unmarshall(up: Unpack) {
        code = up.popUint32().toInt()
        timestamp = up.popUint32().toLong()
        // The notes collection is read before the week and month packs, which follow it in the
        // buffer.
        UnmarshalContainer.unmarshalColString(up, notesToBuy)
        week.unmarshall(up)
        month.unmarshall(up)
    }
}
