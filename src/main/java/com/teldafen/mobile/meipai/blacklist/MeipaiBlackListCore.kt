/*
 * Sends requests that block or unblock a target uid, or ask whether it is blocked. Each request
 * carries the common parameters plus a web token from AuthSDK. Block and unblock go through
 * MeipaiBasicCore.basicRequest, while the status query is built on RequestManager and turns the
 * JSON reply into a Boolean. Only a successful block notifies the registered listeners, and it
 * does so on the main thread.
 */
package com.teldafen.mobile.meipai.blacklist

import com.teldafen.mobile.meipai.subscribe.MeipaiBasicCore
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.log.MLog
import com.yy.udbauth.AuthSDK
import com.yymobile.core.EnvUriSetting
import com.yymobile.core.utils.CommonParamUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object MeipaiBlackListCore {

    const val TAG = "MeipaiBlackListCore"

    /**
     * These endpoints are chosen once, when the object is first initialised, so changing the
     * environment setting later has no effect on them.
     */
    private val intoBlackListUrl = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Test) "https://test-api.example/user/block" else "https://api.example/user/block"
    private val outOfBlackListUrl = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Test) "https://test-api.example/user/cancelBlock" else "https://api.example/user/cancelBlock"
    private val blackStatusUrl = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Test) "https://test-api.example/user/blockStatus" else "https://api.example/user/blockStatus"

    /**
     * Notification iterates over a copy-on-write snapshot, so a listener may remove itself inside
     * its callback. The list allows duplicates, so a listener added twice is notified twice.
     */
    private val listeners: CopyOnWriteArrayList<IBlackListInfoNotify> = CopyOnWriteArrayList()

    fun addListener(listener: IBlackListInfoNotify) {
        MLog.info(TAG, "addListener: listener = $listener")
        listeners.add(listener)
    }

    fun removeListener(listener: IBlackListInfoNotify) {
        MLog.info(TAG, "removeListener: listener = $listener")
        listeners.remove(listener)
    }

    /**
     * The parameters and token are gathered when this is called, not when the Single is
     * subscribed.
     */
    fun intoBlackList(uid: Long): Single<Boolean> {
        val requestParam = CommonParamUtil.fillCommonParam()
        requestParam.put("targetUid", uid.toString())
        val ticket = AuthSDK.getWebToken()
        MLog.info(TAG, "intoBlackList: ticket length = ${ticket?.length}")
        requestParam.put("ticket", ticket)
        return MeipaiBasicCore.basicRequest("intoBlackList", intoBlackListUrl, requestParam)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // This runs for any emitted value, so listeners are notified whether the
                    // result is true or false.
                    listeners.forEach {
                        it.notifyIntoBlackList(uid)
                    }
                }
    }

    fun outOfBlackList(uid: Long): Single<Boolean> {
        val requestParam = CommonParamUtil.fillCommonParam()
        requestParam.put("targetUid", uid.toString())
        val ticket = AuthSDK.getWebToken()
        MLog.info(TAG, "outOfBlackList: ticket length = ${ticket?.length}")
        requestParam.put("ticket", ticket)
        // Unlike intoBlackList, this has no listener notification and no observeOn, so the
        // callback thread depends on basicRequest.
        return MeipaiBasicCore.basicRequest("outOfBlackList", outOfBlackListUrl, requestParam)
    }

    fun queryBlackStatus(uid: Long): Single<Boolean> {
        val requestParam = CommonParamUtil.fillCommonParam()
        requestParam.put("targetUid", uid.toString())
        val ticket = AuthSDK.getWebToken()
        MLog.info(TAG, "queryBlackStatus: ticket length = ${ticket?.length}")
        requestParam.put("ticket", ticket)
        // Each subscription submits a new request, but all of them share the one parameter map
        // built above.
        return Single.create<Boolean> { emitter ->
            RequestManager.instance()!!.submitStringQueryRequest(
                    blackStatusUrl, requestParam, ResponseListener<String> {
                if (it.isEmpty()) {
                    emitter.onError(RuntimeException("queryBlackStatus error: jsonString = empty"))
                } else {
                    // A body that is not valid JSON becomes an error, and the listener returns
                    // early.
                    val json = try { JSONObject(it) } catch (e: Exception) { emitter.onError(e); return@ResponseListener }
                    // optInt gives 0 when "code" is absent, so a body like
                    // {"data":{"blocking":true}} emits true.
                    if (json.optInt("code") != 0) {
                        emitter.onError(RuntimeException("queryBlackStatus error: code != 0, jsonString = $it"))
                    } else {
                        // A missing "data" object or "blocking" field reads as false.
                        emitter.onSuccess(json.optJSONObject("data")?.optBoolean("blocking", false) ?: false)
                    }
                }
            }, ResponseErrorListener {
                // Transport failures are passed through to the subscriber unchanged.
                emitter.onError(it)
            }, false)
        }
    }
}
