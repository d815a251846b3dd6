/*
 * Holds one user's guard record from a packet map, with each field null when its key is missing.
 * Subclasses may widen isEmpty with further checks.
 */
package com.teldafen.mobile.meipai.guard.protocol.data

import android.text.TextUtils

/**
 *@dw 进场列表用户信息
 */
open class MPUserGuardInfo( mapData: Map<String,String>){
    /**
     * 用户ID
     */
    val uid: String? = mapData["uid"]
    /**
     * User pic url
     */
    val picUrl: String? = mapData["picUrl"]
    /**
     * User nick
     */
    val nick: String? = mapData["nick"]
    /**
     * User sex
     */
    val sex: String? = mapData["sex"]
    /**
     * Guard type
     */
    val type: String? = mapData["type"]
    /**
     * Guard name
     */
    val name: String? = mapData["name"]
    /**
     * 守护时间
     */
    val guardTime: String? = mapData["guardTime"]
    /**
     * 钻石
     */
    val diamond: String? = mapData["diamond"]

    /**
     * True when name is null or empty, when guardTime is null or empty, or when guardTime is "0".
     */
    open fun isEmpty(): Boolean {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(guardTime) || "0" == guardTime
    }
}
