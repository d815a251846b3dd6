/*
 * Gathers the live-room program data sources behind a lazily created singleton. The broadcast
 * registrations return Flowables straight from the entertainment core. The anchor-info and
 * audience-list requests first read the current top-mic id from the channel link core.
 * requestAudienceList turns the callback-style HTTP request into a Single and hands the body to
 * parse, which unwraps the BaseNetData envelope and maps its data into audience entities.
 */
package com.teldafen.mobile.meipai.program.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldafen.mobile.meipai.program.entity.AudienceEntity
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo
import com.yy.ent.mobile.meipai.anchor.task.domain.pb.nano.MeiPaiAnchorTask
import com.yy.ent.mobile.mp.popularity.server.msg.nano.MeiPaiPopularity
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.log.MLog
import com.yymobile.core.EnvUriSetting
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.IChannelLinkCore
import com.yymobile.core.live.basedata.BaseNetData
import com.yymobile.core.live.basedata.BaseNetDataUtil
import com.yymobile.core.utils.CommonParamUtil
import com.yymobile.core.utils.ParameterizedTypeImpl
import io.reactivex.Flowable
import io.reactivex.Single
import java.lang.reflect.Type
import protocol.server.nano.MeipaiAudienceList

/**
 * 直播间节目信息Repository：主播信息、人气/任务/观众列表广播及观众列表请求
 */
class MeipaiProgramInfoRepository {

    companion object {
        const val TAG = "MeipaiProgramInfoRepository"

        /**
         * Volatile makes a fully built instance visible to other threads for the unlocked first
         * read in getInstance.
         */
        @Volatile
        private var mInstance: MeipaiProgramInfoRepository? = null

        /**
         * Double-checked locking: the outer check skips the lock once the instance is set, and the
         * inner check stops two threads that both saw null from building two instances.
         */
        fun getInstance(): MeipaiProgramInfoRepository {
            return mInstance ?: synchronized(this) {
                mInstance ?: MeipaiProgramInfoRepository().also {
                    mInstance = it
                }
            }
        }
    }

    /**
     * Computed once when the instance is built, so the host follows the environment setting at
     * that moment: the test setting picks the test host, and any other setting picks the
     * production host.
     */
    private val AUDENICE_REQUST_URL: String =
        (if (EnvUriSetting.getUriSetting() == EnvUriSetting.Test) "http://test-video.example/" else "http://video.example/")
            .plus("liveRoom/audienceList")

    fun requestAnchorInfo(): Single<MPBasicUserInfo> {
        val channelLinkCore: IChannelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // The anchor is whoever holds the top mic at call time.
        val anchorId = channelLinkCore.currentTopMicId
        MLog.info(TAG, "-- requestAnchorInfo anchorId = $anchorId")
        return MeiPaiUserInfoCore.requestMPBasicUserInfo(anchorId)
    }

    /**
     * Each register call returns the core's stream for one broadcast class, and the caller
     * subscribes to it and disposes it.
     */
    fun registerPopularityBroadcast(): Flowable<MeiPaiPopularity.PopularityBroadcast> = ICoreManagerBase.getEntCore().registerBroadcast(MeiPaiPopularity.PopularityBroadcast::class.java)

    fun registerAnchorLevelBroadcast(): Flowable<MeiPaiAnchorTask.TaskBroadcast> = ICoreManagerBase.getEntCore().registerBroadcast(MeiPaiAnchorTask.TaskBroadcast::class.java)

    fun registerAudienceListBroadcast(): Flowable<MeipaiAudienceList.NotiyRoomUserList> = ICoreManagerBase.getEntCore().registerBroadcast(MeipaiAudienceList.NotiyRoomUserList::class.java)

    /**
     * T is erased at runtime, and parse always builds AudienceEntity objects, so callers should
     * ask for AudienceEntity or a supertype of it.
     */
    fun <T : MPAudience> requestAudienceList(sid: Long, ssid: Long, actId: String, selftUid: Long): Single<ArrayList<T>> {
        val channelLinkCore: IChannelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // This is read when the method is called, not when the Single is subscribed, so a late
        // subscriber still sends the earlier anchor.
        val anchorId = channelLinkCore.currentTopMicId
        MLog.info(TAG, "-- requestAudienceList sid = $sid, ssid = $ssid, ${"actId = $actId, selfuid = $selftUid, anchorId = $anchorId"}")
        // Nothing is sent until subscription, and each subscription sends a new request with the
        // same parameters.
        return Single.create<ArrayList<T>> { emitter ->

            val param = CommonParamUtil.fillCommonParam()
            // Numeric ids are added to the common parameters as decimal strings, so sid 12345 is
            // sent as "12345".
            param.put("sid", sid.toString())
            param.put("ssid", ssid.toString())
            param.put("actid", actId)
            param.put("selfuid", selftUid.toString())
            param.put("anchorUid", anchorId.toString())
            RequestManager.instance().submitStringQueryRequest(AUDENICE_REQUST_URL, param, ResponseListener { stringResp ->
                MLog.info(TAG, "-- requestAudienceList resp = $stringResp")
                // A response whose data is null yields an empty list rather than an error; request
                // failures and unparsable bodies reach onError.
                val pas: ArrayList<T>? = try {
                    parse(stringResp)
                } catch (e: Exception) {
                    emitter.onError(e)
                    // Returning here keeps onSuccess from also being called after onError.
                    return@ResponseListener
                }
                if (pas != null) {
                    emitter.onSuccess(pas)
                } else {
                    emitter.onSuccess(ArrayList<T>())
                }

            }, ResponseErrorListener { emitter.onError(it) }, false)
        }
    }
    /**
     * Parses in two passes. The body is first read with an untyped List<Any> payload so the
     * envelope can be checked. Then data is written back to JSON and read again as a list of
     * AudienceEntity, because T has no runtime type. Gson errors on a malformed body propagate to
     * the caller.
     */
    fun <T : MPAudience> parse(rsp: String): ArrayList<T>? {
        val parser: Gson = BaseNetDataUtil.getMGson()
        // The anonymous TypeToken subclass keeps the full generic envelope type, which a class
        // literal would lose to erasure.
        val type = object : TypeToken<BaseNetData<List<Any>>>() {}.type

        val netData = BaseNetDataUtil.getMGson().fromJson<BaseNetData<List<Any>>>(rsp, type)

        val data = netData.data
        if (data != null) {
            // Gson builds an ArrayList for a List type, so the cast holds. For example, data
            // [{"uid":1,"consumeTop":2}] becomes one AudienceEntity with uid 1, consumeTop 2 and a
            // null avatar.
            return parser.fromJson<ArrayList<T>>(parser.toJson(data), ParameterizedTypeImpl(List::class.java, arrayOf<Type>(AudienceEntity::class.java)))
        } else {
            MLog.error(TAG, "No data found by audience list request")
            return null
        }
    }
}
