/*
 * Extends the user guard record with rank, an expiry flag and an expiry time cut at its first
 * space. The record also counts as empty when that trimmed time is empty.
 */
package com.teldafen.mobile.meipai.guard.protocol.data

import android.text.TextUtils

/**
 *@dw 我的守护信息管理
 */
class MPMyGuardInfo(mapData: Map<String,String>) : MPUserGuardInfo(mapData) {

    // 只保留日期部分
    val expireTime: String? = explainExpireTime(mapData["expireTime"])
    val myRank: String? = mapData["myRank"]
    val expireFlag: String? = mapData["expireFlag"]

    // 取expireTime中第一个空格前的部分
    private fun explainExpireTime(data: String?): String? {
        if (data != null) {
            val splitList = data.split(" ")
            if (splitList.isNotEmpty()) {
                return splitList[0]
            }
        }
        return data
    }

    override fun isEmpty(): Boolean {
        return super.isEmpty() || TextUtils.isEmpty(expireTime)
    }
}
