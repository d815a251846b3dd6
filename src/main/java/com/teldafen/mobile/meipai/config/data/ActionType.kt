/*
 * Source-retained marker annotation for Int action codes, declared next to four code constants.
 */
package com.teldafen.mobile.meipai.config.data

import kotlin.annotation.AnnotationRetention.SOURCE

@MustBeDocumented
@Retention(SOURCE)
annotation class ActionType

const val ActionChannel = 100
const val ActionWeb = 200
const val ActionYYMobile = 500
const val ActionBrowser = 1100
