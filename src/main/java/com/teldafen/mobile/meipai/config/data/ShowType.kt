package com.teldafen.mobile.meipai.config.data

import android.support.annotation.IntDef

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

/**
 * 按类型展示。
 * */
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
@IntDef(TypeDefault, TypeMission, TypeHourRank, TypeFirstRecharge, TypeWeekStar, TypeCall)
annotation class ShowType
