/*
 * Event with a nullable guard type; data class equality compares it.
 */
package com.teldafen.mobile.meipai.guard.protocol.event

data class MPMyGuardTypeEvent(val type: String?)
