/*
 * Source-retained annotation marking Int gender fields, declared beside its two constants.
 */
package com.teldafen.mobile.meipai.config.data

import kotlin.annotation.AnnotationRetention.SOURCE

@MustBeDocumented
@Retention(SOURCE)
annotation class Gender

const val FEMALE = 0
const val MALE = 1
