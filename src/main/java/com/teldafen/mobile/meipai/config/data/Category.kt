/*
 * Source-retained marker annotation for Int category values, followed by five category constants.
 */
package com.teldafen.mobile.meipai.config.data

import kotlin.annotation.AnnotationRetention.SOURCE

@MustBeDocumented
@Retention(SOURCE)
annotation class Category

const val 最热 = 1
const val 最新 = 2
const val 可爱 = 3
const val 潮酷 = 4
const val 趣味 = 5
