/*
 * An immutable holder for one balance value, with a readable toString.
 */
package com.teldafen.mobile.meipai.pay.event

/**
 * 余额查询结果：两种货币余额之和，已除以 100 取整。
 */
class BalancesEvent(val balance: Long) {
    override fun toString(): String {
        return "BalancesEvent(balance=$balance)"
    }
}
