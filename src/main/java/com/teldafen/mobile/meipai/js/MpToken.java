/*
 * Answers the JS "data.getThirdToken" call with the access token taken from the login union-token
 * stream, replying asynchronously once that stream emits or fails.
 */
package com.teldafen.mobile.meipai.js;

import android.annotation.SuppressLint;

import com.duowan.mobile.jsannotation.JsMethod;
import com.duowan.mobile.jsannotation.Param;
import com.duowan.mobile.jsannotation.ParamType;
import com.yy.mobile.bizmodel.accesstoken.OauthToken;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import io.reactivex.functions.Consumer;

/**
 * @Description 美拍token
 */
public class MpToken {
    /**
     * This method declares no JSON parameter and receives only the callback.
     */
    @JsMethod(module = "data", methodName = "getThirdToken")
    @SuppressLint("CheckResult")
    public void invoke(@Param(type = ParamType.JS_CALLBACK)
                               IApiModule.IJSCallback callback) {
        // The Disposable is discarded (hence the CheckResult suppression), so the request cannot
        // be cancelled once it has started.
        LoginUtil.getUnionToken()
                .subscribe(
                        new Consumer<OauthToken>() {
                            @Override
                            public void accept(OauthToken oauthToken) throws Exception {
                                callback.invokeCallback(oauthToken.getAccessToken());
                            }
                        },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the page receives an empty string in place of a
                                // token.
                                callback.invokeCallback("");
                            }
                        });
    }
}
