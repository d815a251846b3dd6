/*
 * A callback pair reporting whether a permission check passed or failed.
 */
package com.teldafen.mobile.meipai.api

interface GetPermissionListener {
    fun onPass()

    fun onFail()
}
