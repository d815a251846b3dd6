package com.teldafen.mobile.meipai.api

import com.yy.mobile.baseapi.AuthCallback
import com.yy.mobile.baseapi.Union2YYAuthAction

/**
 * Sign-in for the MP side: authorised login, binding with an MP access token, and the web ticket.
 */
interface MP2YYAuthAction : Union2YYAuthAction {
    fun authorizedLogin(callback: AuthCallback)

    fun bindLogin(accessToken: String, callback: AuthCallback)

    fun getTicket(): String?
}
