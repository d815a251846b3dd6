/*
 * Delivers either the token string or the throwable that stopped the fetch.
 */
package com.teldafen.mobile.meipai.api

interface OpenTokenCallback {
    fun onResult(token: String)

    fun onFail(e: Throwable)
}
