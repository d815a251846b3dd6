/*
 * Integer values, 0 to 5, allowed by the ShowType annotation for showType.
 */
@file:JvmName("ShowTypeKt")

package com.teldafen.mobile.meipai.config.data

const val TypeDefault = 0

const val TypeMission = 1

const val TypeHourRank = 2

const val TypeFirstRecharge = 3

const val TypeWeekStar = 4

const val TypeCall = 5
