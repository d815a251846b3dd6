/*
 * Plain mutable holder that mirrors every field of the first-charge status response, but stores
 * the unsigned numeric fields as Int and has a readable toString.
 */
package com.teldafen.mobile.meipai.entrance.recharge.event

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class FirstChargeStatusRspEvent {
    var code = 0
    var msg: String = ""
    var status = 0
    var pic: String = ""
    var url: String = ""
    var extendInfo: Map<String, String> = linkedMapOf()
    var timestamp = 0
    var weight = 0

    override fun toString(): String {
        return "FirstChargeStatusRspEvent(code=$code, msg='$msg', status=$status, pic='$pic', url='$url', extendInfo=$extendInfo, timestamp=$timestamp, weight=$weight)"
    }


}
