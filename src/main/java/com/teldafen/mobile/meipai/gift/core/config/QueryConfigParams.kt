/*
 * Groups a module id with two Long ids; all default to zero.
 */
package com.teldafen.mobile.meipai.gift.core.config

data class QueryConfigParams(var moduleId: Int = 0, var topSid: Long = 0L, var subSid: Long = 0L)
