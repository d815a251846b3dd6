/*
 * Fetches the current anchor's task info over HTTP and delivers it as an RxJava Single. The anchor
 * uid from the channel link core is added to the common request parameters and sent as a query to
 * one of two hosts. The string body is parsed by Gson into a code/message/data wrapper. Only a
 * zero code with non-null data succeeds; parse failures, other codes and request errors all end
 * the Single with an error.
 */
package com.teldafen.mobile.meipai.task.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldafen.mobile.meipai.task.dto.AnchorTaskInfo
import com.teldafen.mobile.meipai.task.dto.BaseHttpResponse
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.http.RequestError
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.basechannel.IChannelLinkCore
import com.yymobile.core.utils.CommonParamUtil
import com.yymobile.core.utils.EnvUtil

import io.reactivex.Single

@DartsRegister(dependent = IMeiPaiLiveTaskCore::class)
class MeiPaiLiveTaskCoreImpl : IMeiPaiLiveTaskCore {
    companion object {
        private const val TAG = "MeiPaiLiveTaskCoreImpl"

        /**
         * One Gson instance is shared by every request made through this class.
         */
        private val gson = Gson()
    }

    override fun queryAnchorTaskInfo(): Single<AnchorTaskInfo> {
        val channelLinkCore = CoreFactory.getCore(IChannelLinkCore::class.java)
        // The request is built inside flatMap, so it is sent only after the uid Single emits; if
        // that Single fails, no request is made.
        return channelLinkCore.currentAnchorUid.flatMap { anchorUid ->
            val param = CommonParamUtil.fillCommonParam().apply { put("anchorUid", anchorUid.toString()) }
            // EnvUtil.getValue returns one of these two endpoints; the first one names a test
            // host.
            val url: String = EnvUtil.getValue("https://wtest-mp.service.example/anchor/task", "https://w-mp.service.example/anchor/task")
            // Single.create turns the callback-based request into a Single; each path below ends
            // it with exactly one success or error.
            return@flatMap Single.create<AnchorTaskInfo> { emitter ->
                RequestManager
                    .instance()
                    .submitStringQueryRequest(
                        url,
                        param,
                        object : ResponseListener<String?> {
                            override fun onResponse(str: String?) {
                                // An anonymous TypeToken subclass keeps the generic type at
                                // runtime, so Gson builds data as AnchorTaskInfo rather than a
                                // map.
                                val type = object : TypeToken<BaseHttpResponse<AnchorTaskInfo?>?>() {}.type
                                // Gson returns null for a null or empty body, which ends in the
                                // empty-response error below; a body it can't parse ends in its error.
                                val responseData = try {
                                    gson.fromJson<BaseHttpResponse<AnchorTaskInfo>>(str, type)
                                } catch (e: Exception) {
                                    emitter.onError(e)
                                    // Returning here stops the null and code checks from running
                                    // after the error is sent.
                                    return
                                }
                                responseData?.let {
                                    MLog.debug(TAG, "queryAnchorTaskInfo response = %s", it);
                                    // For example, {"code":0,"data":null} and
                                    // {"code":3,"data":{...}} both go to the error branch.
                                    if (it.code == 0 && it.data != null) {
                                        emitter.onSuccess(it.data)
                                    } else {
                                        MLog.error(TAG, "queryAnchorTaskInfo error, code=${it.code}, message=${it.message}");
                                        emitter.onError(IllegalStateException("queryAnchorTaskInfo error, code=${it.code}, message=${it.message}"))
                                    }
                                } ?: emitter.onError(IllegalStateException("queryAnchorTaskInfo empty response"))
                            }
                        },
                        object : ResponseErrorListener {
                            override fun onErrorResponse(requestError: RequestError?) {
                                MLog.error(TAG, "queryAnchorTaskInfo error", requestError);
                                // Network or HTTP failures reach the subscriber through the same
                                // emitter.
                                emitter.onError(requestError);
                            }
                        },
                        false)
            }
        }
    }
}
