/*
 * Holds one popularity value and one times value as an immutable event.
 */
package com.teldafen.mobile.meipai.program.core

data class MPPopularityAndTimesEvent(val popularity: Int, val times: Int)
