/*
 * Follows or unfollows a user on the server and then spreads the outcome to the rest of the app.
 * Each call gets a union token and puts it in an MPBookAnchorReq with action 1 (follow) or 2
 * (unfollow). It then sends the request through the ent core and reads the result code. A zero
 * code posts a success event on RxBus, updates the cached subscribe status and reports the new
 * status through updateMpFollowStatus. Any failure posts a failure event and still reaches the
 * caller as an error.
 */
package com.teldafen.mobile.meipai.subscribe

import android.annotation.SuppressLint
import com.teldafen.mobile.meipai.api.UserFollowStatus
import com.teldafen.mobile.meipai.api.YY2MPFollowAction
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs
import com.yy.mobile.plugin.main.events.ISubscribeClient_onUnSubscribeResult_EventArgs
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Single
import io.reactivex.functions.Consumer
import protocol.server.nano.MeiPaiFollow.MPBookAnchorReq
import protocol.server.nano.MeiPaiFollow.MPBookAnchorRsp

object MeipaiSubscribeCore {

    const val TAG = "MeipaiSubscribeCore"

    private const val subscribeUrl = "http://api.example/user/follow"

    private const val unSubscribeUrl = "http://api.example/user/cancelFollow"

    /**
     * Turns server result codes into user-facing messages for follow failures; a code not listed
     * gets the generic failure text instead. Only subscribe reads this map.
     */
    private val errorMap: Map<Int, String> = mapOf(
        10116 to "操作太频繁",
        20102 to "用户不存在",
        20501 to "自己不能关注自己哦~",
        20505 to "不要贪心哦，你关注的好友已经够多了",
        20506 to "已经关注过TA了",
        20509 to "该用户帐号异常，暂时不能关注。",
        22602 to "由于对方隐私设置，无法进行该操作",
        22906 to "你已被对方拉黑，无法关注"
    )

    @SuppressLint("CheckResult")
    fun subscribe(uid: Long): Single<Boolean> {
        MLog.info(TAG, "subscribe: uid = $uid")
        // Holds the failure message only long enough to build the exception text.
        var err: String
        return LoginUtil.getUnionToken()
            .onErrorReturn {
                MLog.error(TAG, "unSubscribe: getUnionToken Failed")
                OauthToken("", "")
            }
            .flatMap {
                val req = MPBookAnchorReq()
                req.anchorId = uid
                // Action 1 asks for a follow; unSubscribe sends the same request type with 2.
                req.action = 1
                req.accessToken = it.accessToken
                return@flatMap ICoreManagerBase
                    .getEntCore()
                    .sendAsSingle(MPBookAnchorRsp::class.java, req)
            }
            .flatMap {
                // A nonzero code becomes an exception, so every failure takes the doOnError path.
                // For example, 20506 yields "error code = 20506, msg = 已经关注过TA了", and an unlisted
                // code yields the generic message.
                if (it.result != 0) {
                    err = errorMap[it.result] ?: "关注失败"
                    /*服务器接口返回关注错误码，抛异常到统一的错误处理*/
                    throw RuntimeException("error code = ${it.result}, msg = $err")
                } else {
                    RxBus.getDefault().post(ISubscribeClient_onSubscribeResult_EventArgs(
                            uid,
                            true,
                            it!!.message
                    ))
                    // The cache stores 1 for followed, and unSubscribe stores 0.
                    MeiPaiUserInfoCore.updateSubscribeStatusInCache(uid, 1)

                    updateMpFollowStatus(uid, true)
                    return@flatMap Single.just(true)
                }
            }.doOnError {
                MLog.error(TAG, "subscribe: error = ${it.message}")
                RxBus.getDefault().post(ISubscribeClient_onSubscribeResult_EventArgs(
                        uid,
                        false,
                        it.message
                ))
            }
    }

    fun unSubscribe(uid: Long): Single<Boolean> {
        MLog.info(TAG, "unSubscribe: uid = $uid")
        return LoginUtil.getUnionToken()
            .onErrorReturn {
                MLog.error(TAG, "unSubscribe: getUnionToken Failed")
                OauthToken("", "")
            }
            .flatMap {
                val req = MPBookAnchorReq()
                req.anchorId = uid
                req.action = 2
                req.accessToken = it.accessToken

                return@flatMap ICoreManagerBase
                    .getEntCore()
                    .sendAsSingle(MPBookAnchorRsp::class.java, req)
            }
            .flatMap {
                // Unlike subscribe, a failure here skips errorMap and puts the server's own
                // message into the exception.
                if (it.result != 0) {
                    throw RuntimeException("try to Unsubscribe, but fail, message = ${it.message}")
                } else {
                    RxBus.getDefault().post(ISubscribeClient_onUnSubscribeResult_EventArgs(
                            uid,
                            true
                    ))
                    MeiPaiUserInfoCore.updateSubscribeStatusInCache(uid, 0)
                    updateMpFollowStatus(uid, false)
                    return@flatMap Single.just(true)
                }
            }.doOnError {
                MLog.error(TAG, "unSubscribe: error = ${it.message}")
                RxBus.getDefault().post(ISubscribeClient_onUnSubscribeResult_EventArgs(uid, false))
            }
    }

    /**
     * Runs separately from the caller's chain: it looks up the user's mpuid, then reports the
     * follow status under the current union open id. That id becomes -1 when it is missing or not
     * numeric. Nothing is sent if the bridge has no API, and lookup errors are only logged.
     */
    @SuppressLint("CheckResult")
    internal fun updateMpFollowStatus(uid: Long, followStatus: Boolean) {
        MeiPaiUserInfoCore.requestMPBasicUserInfo(uid).subscribe(Consumer<MPBasicUserInfo> {
            MLog.info(TAG, "updateMpFollowStatus: uid = $uid, followStatus = $followStatus")
            ApiBridge.getApi(YY2MPFollowAction::class.java)
                    ?.updateFollowStatus(UserFollowStatus(LoginUtil.getUnionOpenId()?.toLongOrNull() ?: -1, it.mpuid, followStatus))
        }, RxUtils.errorConsumer(TAG))
    }
}
