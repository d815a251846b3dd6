/*
 * Helpers that turn a sex code into a profile icon resource and shorten diamond counts with 万 or 亿
 * suffixes.
 */
package com.teldafen.mobile.meipai.guard

import com.teldafen.mobile.meipai.R

object GuardUtil {

    private const val MALE = "m"
    private const val FAMALE = "f"

    private const val ONE_HUNDRED_MILLION = 100000000 // 一亿
    private const val TEN_THOUSAND = 10000 // 一万


    /**
     * Only the exact string "m" gives the male icon. Null and every other value give the female
     * icon.
     */
    fun getSexIcon(sex: String?) : Int{
        return if (MALE == sex) {
            R.drawable.meipai_icon_personal_card_sex_man
        } else {
            R.drawable.meipai_icon_personal_card_sex_female
        }
    }


    /**
     * Non-numeric input is returned unchanged, and zero gives null. Counts from 100000 up are
     * shortened to one truncated decimal, so "123456" becomes 123456*10/10000 = 123, shown as
     * "12.3万", and "250000000" gives 25, shown as "2.5亿".
     */
    fun getDiamondString(origin: String?) : String? {
        if (origin == null) return null
        val value = origin.toLongOrNull() ?: return origin
        if (value == 0L) return null
        // Anything below 100000, including negative values and values in the 万 range such as
        // 99999, is returned as the original string.
        return if (value < 100000){

            origin
        } else if (value >= ONE_HUNDRED_MILLION){
            val dValue = (value * 10) / ONE_HUNDRED_MILLION
            "${dValue.toDouble() / 10}亿"
        } else if (value >= TEN_THOUSAND){
            val dValue = (value * 10) / TEN_THOUSAND
            "${dValue.toDouble() / 10}万"
        } else {
            origin
        }
    }
}
