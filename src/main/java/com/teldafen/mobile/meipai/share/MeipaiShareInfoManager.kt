/*
 * Fetches share details for a user by sending a QryShareInfoReq through the ent core and mapping
 * the reply into a YYShareInfo. A fixed fallback title is used when the server's title is empty.
 * The Long uid is narrowed with toInt, so values outside Int range wrap.
 */
package com.teldafen.mobile.meipai.share

import com.teldafen.mobile.meipai.api.YYShareInfo
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Single
import protocol.server.nano.MeipaiVideoStartLive

object MeipaiShareInfoManager {

    @JvmField
    val TAG = "MeipaiShareInfoManager"

    fun requestShareInfo(uid: Long): Single<YYShareInfo> {
        return ICoreManagerBase.getEntCore()
            .sendAsSingle(MeipaiVideoStartLive.QryShareInfoRsp::class.java,
                MeipaiVideoStartLive.QryShareInfoReq().apply { this.uid = uid.toInt() })
            .map { entProtocol ->
                val title = if (entProtocol.title.isEmpty()) {
                    "我正在美拍直播，快来看看吧！"
                } else entProtocol.title
                // With retry(3), any error resends the request up to three more times, four
                // attempts in all, before the error reaches the subscriber.
                YYShareInfo(title, entProtocol.content, entProtocol.shareUrl, entProtocol.photo,
                    entProtocol.shareUid, entProtocol.mpUid)
            }
            .retry(3)
    }
}
