/*
 * Exposes device IMEI, union login token, client id and the current user's basic info to web JS
 * through annotated bridge methods. Each method gets its value, serializes it with JsonParser,
 * wraps the JSON in single quotes and passes it to the JS callback. Asynchronous lookups that fail
 * send the plain string "0" instead. Synchronous ones fall back to an empty string when the value
 * is missing.
 */
package com.teldafen.mobile.meipai.js

import android.annotation.SuppressLint

import com.duowan.mobile.jsannotation.JsMethod
import com.duowan.mobile.jsannotation.Param
import com.duowan.mobile.jsannotation.ParamType
import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.meipai.api.YY2MPInfoAction
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.TelephonyUtils
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MeipaiBasicInfo {

    companion object {
        const val TAG = "MeipaiBasicInfo"
    }
    /**
     * 通过 JS 回调返回设备 IMEI，取不到时为空串
     */
    @JsMethod(module = "ui", methodName = "vendorDeviceid")
    fun getDeviceId(@Param(type = ParamType.JS_CALLBACK) callback: IApiModule.IJSCallback): String {
        // A null IMEI becomes "", so the callback then gets the quoted JSON of an empty string,
        // '""'.
        val deviceId = TelephonyUtils.getImei(BasicConfig.getInstance().appContext) ?: ""
        MLog.info(TAG, String.format("channelid = %s", deviceId))
        // The same single-quoted JSON text is passed to the callback and also returned to the
        // caller.
        val asString = "'${JsonParser.toJson(deviceId)}'"
        callback.invokeCallback(asString)
        return asString
    }

    /**
     * 通过 JS 回调返回联合登录 token，失败时回调 "0"
     */
    @SuppressLint("CheckResult")
    @JsMethod(module = "ui", methodName = "vendorChanneltoken")
    fun getAccessToken(@Param(type = ParamType.JS_CALLBACK) callback: IApiModule.IJSCallback) {
        MLog.info(TAG, "vendorChanneltoken, " +
                "isLogin = ${LoginUtil.isLogined()}, " +
                "openId = ${LoginUtil.getUnionOpenId()}")

        // No scheduler is set, so both handlers run on whatever thread getUnionToken emits on.
        // Success sends the quoted JSON of accessToken, and any error sends an unquoted "0".
        LoginUtil.getUnionToken().subscribe ({
            MLog.info(TAG, "channeltoken received")
            val json = "'${JsonParser.toJson(it.accessToken)}'"
            callback.invokeCallback(json)
        }, {
            MLog.error(TAG, "getAccessToken: failed -> error message = ${it.message}")
            callback.invokeCallback("0")
        })

    }

    /**
     * 通过 JS 回调返回美拍 clientId，取不到时为空串
     */
    @JsMethod(module = "ui", methodName = "vendorClientid")
    fun getClientId(@Param(type = ParamType.JS_CALLBACK) callback: IApiModule.IJSCallback): String {
        val api = ApiBridge.getApi(YY2MPInfoAction::class.java)
        // Either a missing api or a missing mpInfo, like a null clientId, falls back to "".
        val clientId = api?.mpInfo?.clientId ?: ""
        MLog.info(TAG, String.format("channelid = %s", clientId))
        val asString = "'${JsonParser.toJson(clientId)}'"
        callback.invokeCallback(asString)
        return asString
    }

    /**
     * JSON shape sent to JS, with the user info's nickname and avatar renamed by SerializedName.
     * For example, Customer(42, "ab", "u") serializes as {"uid":42,"nick":"ab","hdlogo":"u"}.
     */
    data class Customer(@SerializedName("uid") val uid: Long,
                        @SerializedName("nick") val nick: String,
                        @SerializedName("hdlogo") val hdlogo: String)
    /**
     * 先通过 JS 回调返回联合登录 token，再回调当前用户的美拍基本信息
     */
    @SuppressLint("CheckResult")
    @JsMethod(module = "data", methodName = "getUserInfo")
    fun getUserInfo(@Param(type = ParamType.JS_CALLBACK) callback: IApiModule.IJSCallback) {
        val currentUid = LoginUtil.getUid()
        MLog.info(TAG, "getUserInfo, " +
                "currentUid = $currentUid")

        /**
         * The same callback serves two independent requests, so JS may be invoked twice: once with
         * the token or "0", and once with the Customer JSON or "0". This code does not fix the
         * order in which they arrive.
         */
        LoginUtil.getUnionToken().subscribe ({
            MLog.info(TAG, "channeltoken received")
            val json = "'${JsonParser.toJson(it.accessToken)}'"
            callback.invokeCallback(json)
        }, {
            MLog.error(TAG, "getAccessToken: failed -> error message = ${it.message}")
            callback.invokeCallback("0")
        })

        /**
         * The request runs on the io scheduler and is observed on the main thread, so the mapping
         * to Customer and the user-info callback both happen on the main thread.
         */
        MeiPaiUserInfoCore.requestMPBasicUserInfo(LoginUtil.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    Customer(it.uid, it.nickname, it.avatar)
                }
                .subscribe ({
                    val json = "'${JsonParser.toJson(it)}'"
                    MLog.info(TAG, "getUserInfo: $json")
                    callback.invokeCallback(json)
                }, {
                    MLog.error(TAG, "getUserInfo: failed -> error message = ${it.message}")
                    callback.invokeCallback("0")
                })
    }


}
