/*
 * A single callback with no arguments, fired when a follow status changes.
 */
package com.teldafen.mobile.meipai.api

interface MPFollowCallback {
    fun followStatusChange()
}
