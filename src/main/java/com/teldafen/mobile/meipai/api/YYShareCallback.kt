package com.teldafen.mobile.meipai.api

/**
 * Outcome of a share sheet. Every method does nothing unless overridden.
 */
interface YYShareCallback {
    fun onSuccess() {}

    fun onFail() {}

    fun onReport() {}
}
