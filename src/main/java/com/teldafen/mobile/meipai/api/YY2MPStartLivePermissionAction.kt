/*
 * Checks start-live permission and answers through GetPermissionListener's pass or fail.
 */
package com.teldafen.mobile.meipai.api

import android.content.Context

interface YY2MPStartLivePermissionAction {
    fun checkStartLivePermission(context: Context, listener: GetPermissionListener)
}
