/*
 * Event with a show flag plus nullable uid and picture URL.
 */
package com.teldafen.mobile.meipai.guard.protocol.event

 data class MPTopGuardChangeEvent(val show: Boolean, val uid: String?, val picUrl: String?)
