package com.teldafen.mobile.meipai.config.data

import android.support.annotation.IntDef

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

/**
 * 谁可观察？
 * */
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
@IntDef(TargetSubscribe, TargetAnchor, TargetBoth, TargetAudience)
annotation class ShowTarget
