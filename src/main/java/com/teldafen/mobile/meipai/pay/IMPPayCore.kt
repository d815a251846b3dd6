/*
 * Core interface with one operation that starts a balance query.
 */
package com.teldafen.mobile.meipai.pay

import com.yymobile.core.IBaseCore

interface IMPPayCore : IBaseCore {
    /**
     * 查询余额接口
     */
    fun queryBalances()
}
