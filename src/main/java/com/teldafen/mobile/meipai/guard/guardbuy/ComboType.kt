/*
 * The two kinds of guard package a buyer can pick from.
 */
package com.teldafen.mobile.meipai.guard.guardbuy

enum class ComboType {
    NORMAL, //普通守护
    EXALTED //至尊守护
}
