/*
 * Login contract: asynchronous token through OpenTokenCallback, a nullable open id, a login dialog
 * and post-login binding.
 */
package com.teldafen.mobile.meipai.api

import android.content.Context

interface YY2MPLoginAction {
    fun getOpenAccessToken(callback: OpenTokenCallback)

    fun getOpenId(): String?

    fun showLoginDialog(context: Context)

    fun bindAfterLogin(uid: Long, ticket: String)
}
