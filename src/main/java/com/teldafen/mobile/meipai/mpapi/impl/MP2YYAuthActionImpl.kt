/*
 * Implements the MP2YY auth action on Magnet and delegates the rest of Union2YYAuthAction to
 * UnionAuthActionImpl. Both login paths wrap the caller's AuthCallback so Magnet's results reach
 * it unchanged. getTicket returns Magnet's web token.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import com.teldafen.mobile.magnet.core.login.AuthCallback as LoginAuthCallback
import com.teldafen.mobile.magnet.southpole.Magnet
import com.teldafen.mobile.meipai.api.MP2YYAuthAction
import com.yy.mobile.baseapi.AuthCallback
import com.yy.mobile.baseapi.Union2YYAuthAction
import com.yy.mobile.union.api.impl.UnionAuthActionImpl

/**
 * 美拍授权登录Action实现
 */
class MP2YYAuthActionImpl : MP2YYAuthAction, Union2YYAuthAction by UnionAuthActionImpl{
    override fun authorizedLogin(callback: AuthCallback) {
        Magnet.authorizedLogin(callbackAdapt(callback))
    }

    override fun bindLogin(accessToken: String, callback: AuthCallback) {
        Magnet.login(null, accessToken, callbackAdapt(callback))
    }

    /**
     * Forwards onSuccess arguments and the fail reason one to one, including a null reason.
     */
    private fun callbackAdapt(actual: AuthCallback): LoginAuthCallback {
        return object : LoginAuthCallback {
            override fun onSuccess(yyUid: Long, ticket: String, isNewUser: Boolean) {
                actual.onSuccess(yyUid, ticket, isNewUser)
            }

            override fun onFail(reason: String?) {
                actual.onFail(reason)
            }
        }
    }

    override fun getTicket(): String? {
        return Magnet.getWebToken()
    }
}
