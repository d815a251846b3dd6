/*
 * Builds the share broadcast for the base broadcast manager. withShareUrl stores the link in a
 * volatile field. buildRequest then fetches the sender's nickname and calls back with a
 * ShareBroadcastReq carrying the uid, the nickname, the current top-mic anchor, the link and the
 * extension data. buildResponse and buildMPCMText supply the response class and the chat line. The
 * link must be set before the request is built, because the request takes whatever the field holds
 * at that moment, and the field starts empty.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import android.annotation.SuppressLint

import com.teldafen.mobile.meipai.chat.codec.MPCMTextCreator
import com.teldafen.mobile.meipai.chat.codec.buildShareText
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastReq
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

/**
 * <pre>
 * desc   : 分享直播广播透传消息管理
 * 用法：MPShareBroadcastMgr.withShareUrl(url).sendBroadcast()
 * </pre>
 */
object MPShareBroadcastMgr : MPCMBaseBroadcastMgr<MPShareBroadcastReqData>() {

    /**
     * The URL of the last share; it goes into the next request.
     */
    @Volatile
    private var shareUrl: String = ""

    /**
     * Returns the object itself for chaining; a later call replaces the link for any request not
     * yet built.
     */
    fun withShareUrl(url: String): MPShareBroadcastMgr {
        shareUrl = url
        return this
    }

    @SuppressLint("CheckResult")
    override fun buildRequest(data: MPCMBroadcastData, callback: (msg: MPCMBroadcastReq<MPShareBroadcastReqData>) -> Unit) {
        // Read now, so a share made while the nickname is loading does not change this request.
        val url = shareUrl
        // A null nickname becomes empty, and an error falls back to the cached login nickname or
        // empty, so the callback still runs. The anchor uid is read only when the nickname
        // arrives. The subscription is not stored, hence the CheckResult suppression.
        MeiPaiUserInfoCore.requestChatUserInfo(LoginUtil.getUid())
            .map { chatUser -> chatUser.nickname ?: "" }
            .onErrorReturn { t ->
                MLog.error(TAG, t)
                (ICoreManagerBase.getUserCore().cacheLoginUserInfo?.nickName ?: "")
            }
            .subscribe { nick ->
                callback.invoke(
                    ShareBroadcastReq(
                        MPShareBroadcastReqData(
                            LoginUtil.getUid(),
                            nick,
                            aid = ICoreManagerBase.getChannelLinkCore().currentTopMicId,
                            shareUrl = url,
                            extInfo = data
                        )
                    )
                )
            }
    }

    /**
     * Class the base manager uses to parse the response.
     */
    override fun buildResponse(): Class<ShareBroadcastRsp> = ShareBroadcastRsp::class.java

    /**
     * Chat line shown for this broadcast.
     */
    override fun MPCMTextCreator.buildMPCMText(): MPCMText = buildShareText()
}
