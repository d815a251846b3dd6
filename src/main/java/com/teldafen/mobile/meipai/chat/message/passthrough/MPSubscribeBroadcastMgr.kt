/*
 * Builds the subscribe broadcast for the base broadcast manager. buildRequest fetches the sender's
 * nickname and calls back with a SubscribeBroadcastReq carrying the uid, the nickname, the current
 * top-mic anchor and the extension data. buildResponse and buildMPCMText supply the response class
 * and the chat line. It is the same flow as the share broadcast, but with no link.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import android.annotation.SuppressLint

import com.teldafen.mobile.meipai.chat.codec.MPCMTextCreator
import com.teldafen.mobile.meipai.chat.codec.buildSubscribe
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastReq
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

/**
 * <pre>
 * desc   : 关注主播（路转粉）广播透传消息管理
 * </pre>
 */
object MPSubscribeBroadcastMgr : MPCMBaseBroadcastMgr<MPSubscribeBroadcastReqData>() {

    /**
     * 构建广播请求：发送者昵称取本端聊天信息，失败时用登录缓存的昵称
     */
    @SuppressLint("CheckResult")
    override fun buildRequest(data: MPCMBroadcastData, callback: (msg: MPCMBroadcastReq<MPSubscribeBroadcastReqData>) -> Unit) {
        // A null nickname becomes empty, and on an error the callback still runs with the fallback
        // nickname. The anchor uid is read only when the nickname arrives, not when this method is
        // called. The subscription is not stored.
        MeiPaiUserInfoCore.requestChatUserInfo(LoginUtil.getUid())
            .map { chatUser -> chatUser.nickname ?: "" }
            .onErrorReturn { t ->
                MLog.error(TAG, t)
                (ICoreManagerBase.getUserCore().cacheLoginUserInfo?.nickName ?: "")
            }
            .subscribe { nick ->
                callback.invoke(
                    SubscribeBroadcastReq(
                        MPSubscribeBroadcastReqData(
                            LoginUtil.getUid(),
                            nick,
                            aid = ICoreManagerBase.getChannelLinkCore().currentTopMicId,
                            extInfo = data
                        )
                    )
                )
            }
    }

    /**
     * Class the base manager uses to parse the response.
     */
    override fun buildResponse(): Class<SubscribeBroadcastRsp> = SubscribeBroadcastRsp::class.java

    /**
     * Chat line shown for this broadcast.
     */
    override fun MPCMTextCreator.buildMPCMText(): MPCMText = buildSubscribe()
}
