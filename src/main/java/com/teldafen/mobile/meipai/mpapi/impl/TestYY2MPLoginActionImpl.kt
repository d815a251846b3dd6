/*
 * Supplies an open id and access token from the third-party login data of Magnet's current state,
 * and answers a login-dialog request with a toast.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.content.Context
import com.teldafen.mobile.magnet.core.state.LoginState
import com.teldafen.mobile.magnet.southpole.Magnet
import com.teldafen.mobile.meipai.api.OpenTokenCallback
import com.teldafen.mobile.meipai.api.YY2MPLoginAction
import com.yy.mobile.ui.utils.SingleToastUtil

class TestYY2MPLoginActionImpl : YY2MPLoginAction {
    /**
     * Returns (openId, accessToken); both are null when the state is not a LoginState or has no
     * thirdPartyInfo.
     */
    private fun getThirdPartyInfo(): Pair<String?, String?> {
        val loginState = Magnet.currentState

        if (loginState is LoginState) {
            val thirdPartyInfo = loginState.thirdPartyInfo

            thirdPartyInfo?.let {
                return Pair(it.openId, it.accessToken)
            }
        }
        return Pair(null, null)
    }

    override fun getOpenAccessToken(callback: OpenTokenCallback) {
        // Each call rereads the current state, so the token always matches the login that is
        // active now.
        val accessToken = getThirdPartyInfo().second
        if (accessToken != null) {
            callback.onResult(accessToken)
        } else {
            // A missing token is reported through onFail with a NullPointerException instead of
            // being thrown.
            callback.onFail(NullPointerException("No token in thirdPartyLogin."))
        }
    }

    override fun getOpenId(): String? {
        return getThirdPartyInfo().first
    }

    override fun showLoginDialog(context: Context) {
        SingleToastUtil.showToast(context, "老哥你还没登录呢！")
    }

    override fun bindAfterLogin(uid: Long, ticket: String) {
    }
}
