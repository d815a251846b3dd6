/*
 * Answers the JS "data.getThirdUid" call with the Meipai user id of the logged-in account. The
 * basic user info is requested for the current uid on the IO scheduler, and the result is observed
 * on the Android main thread, so the callback runs there. A null info object and any error both
 * produce the string "0".
 */
package com.teldafen.mobile.meipai.js;

import com.duowan.mobile.jsannotation.JsMethod;
import com.duowan.mobile.jsannotation.Param;
import com.duowan.mobile.jsannotation.ParamType;
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore;
import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description MpUid 获取美拍Mpuid的类
 */
public class MpUid {
    @JsMethod(module = "data", methodName = "getThirdUid")
    public void invoke(@Param(type = ParamType.JS_CALLBACK) IApiModule.IJSCallback callback) {
        // The uid is read once, before the asynchronous request, so a login change during the
        // request does not alter which user is queried.
        final long yyUid = LoginUtil.getUid();
        MLog.info("MPUID", "getMPUID: ");
        MeiPaiUserInfoCore.INSTANCE
                .requestMPBasicUserInfo(yyUid, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MPBasicUserInfo>() {
                    @Override
                    public void accept(MPBasicUserInfo mpBasicUserInfo) throws Exception {
                        MLog.error("MPUID", "getMPUID: finish:" + mpBasicUserInfo);
                        String mpuid = "0";
                        // A null info object leaves the default "0", which is the same value the
                        // error path sends.
                        if (mpBasicUserInfo != null) {
                            mpuid = String.valueOf(mpBasicUserInfo.getMpuid());
                        }

                        // The callback is checked for null on both paths, so an absent callback
                        // simply drops the result.
                        if (callback != null) {
                            callback.invokeCallback(mpuid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.error("MPUID", "getMPUID: but fail error = " + throwable);
                        if (callback != null) {
                            callback.invokeCallback("0");
                        }
                    }
                });
    }
}
