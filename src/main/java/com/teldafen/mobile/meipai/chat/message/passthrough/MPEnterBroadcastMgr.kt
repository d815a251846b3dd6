/*
 * Builds and receives enter-channel pass-through broadcasts as a singleton manager. init caches
 * device and build details, which buildRequest later combines with the sender's uid, nickname and
 * current top-mic id into a request handed to a callback. receiveBroadcast registers the response
 * class from buildResponse with entCore and flattens each response into its individual entries.
 * Call init before buildRequest so the cached fields are filled.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough

import android.annotation.SuppressLint
import android.content.Context

import com.teldafen.mobile.meipai.chat.codec.MPCMTextCreator
import com.teldafen.mobile.meipai.chat.codec.buildEnterChannel
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastData
import com.teldafen.mobile.meipai.chat.message.passthrough.protocol.MPCMBroadcastReq
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.AppMetaDataUtil
import com.yy.mobile.util.TelephonyUtils
import com.yy.mobile.util.VersionUtil

import io.reactivex.Flowable

import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

/**
 * <pre>
 * desc   : 进场广播透传消息管理
 * </pre>
 */
object MPEnterBroadcastMgr : MPCMBaseBroadcastMgr<MPEnterBroadcastReqData>() {

    /**
     * The four cached fields are written only by init and read by buildRequest; until init runs
     * they keep their initial values.
     */
    private var mac: String = ""

    private var imei: String = ""

    private var source: String = ""

    private var version: String = ""

    /**
     * 初始化载荷数据
     * @param context
     * <pre>
     *     mac     设备mac地址
     *     imei    设备imei地址
     *     source  渠道信息
     *     version 版本信息
     * </pre>
     * @return 返回当前单例对象
     */
    fun init(context: Context): MPEnterBroadcastMgr {
        mac = TelephonyUtils.getMac(context)
        imei = TelephonyUtils.getImei(context)
        source = AppMetaDataUtil.getChannelID(context)
        version = VersionUtil.getLocalVer(context).versionNameWithoutSnapshot
        // Returning the singleton lets callers chain init with a following call on the manager.
        return this
    }

    /**
     * 构建广播请求
     */
    @SuppressLint("CheckResult")
    override fun buildRequest(data: MPCMBroadcastData, callback: (msg: MPCMBroadcastReq<MPEnterBroadcastReqData>) -> Unit) {
        // The nickname comes from the fetched chat user; a null nickname becomes "", and a failed
        // fetch falls back to the cached login user's nickname (or ""). The callback runs once per
        // emitted nickname, and the subscription is not kept, so it cannot be disposed here.
        MeiPaiUserInfoCore.requestChatUserInfo(LoginUtil.getUid()) // 获取本端用户信息
            .map { chatUser -> chatUser.nickname ?: "" }
            .onErrorReturn { t ->
                MLog.error(TAG, t)
                (ICoreManagerBase.getUserCore().cacheLoginUserInfo?.nickName ?: "")
            }
            .subscribe { nick ->

                callback.invoke(
                    EnterBroadcastReq(
                        MPEnterBroadcastReqData(
                            LoginUtil.getUid(),
                            nick,
                            mac,
                            imei,
                            source,
                            version,
                            aid = ICoreManagerBase.getChannelLinkCore().currentTopMicId,
                            extInfo = data
                        )
                    )
                )
            }
    }

    /**
     * 接收广播回调
     */
    fun receiveBroadcast(): Flowable<MPEnterBroadcastRspData> = entCore.registerBroadcast(buildResponse())
        .onErrorReturnItem(EnterBroadcastRsp())
        .flatMap { Flowable.fromIterable(it.list) }

    /**
     * receiveBroadcast passes this class to entCore.registerBroadcast, so incoming broadcasts are
     * parsed as EnterBroadcastRsp.
     */
    override fun buildResponse(): Class<EnterBroadcastRsp> = EnterBroadcastRsp::class.java

    /**
     * Each broadcast type supplies its own text; this manager uses the creator's
     * buildEnterChannel.
     */
    override fun MPCMTextCreator.buildMPCMText(): MPCMText = buildEnterChannel()

}
