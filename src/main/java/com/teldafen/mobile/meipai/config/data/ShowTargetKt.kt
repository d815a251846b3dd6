/*
 * Integer values allowed by the ShowTarget annotation for showTarget.
 */
@file:JvmName("ShowTargetKt")

package com.teldafen.mobile.meipai.config.data

/**
 * 对谁显示？
  */

const val TargetSubscribe = 1

const val TargetAnchor = 2

const val TargetBoth = 3

const val TargetAudience = 4
