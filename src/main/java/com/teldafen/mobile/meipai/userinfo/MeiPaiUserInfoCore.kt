/*
 * Fetches user info of three kinds from one HTTP endpoint, keyed by uid, and keeps each kind in
 * its own small LRU cache of value-plus-fetch-time pairs. The public request methods turn a
 * boolean or a CacheStrategy into a call to the shared generic request. That method picks the
 * cache by entity class, uses the strategy to decide whether a cached entry can answer, and
 * otherwise sends a query and stores the parsed result. The caches are process-wide state: a
 * broadcast subscription made when the object is first used drops one uid's entries, and callers
 * can patch subscribe status in place or evict everything. A separate batch call fetches simple
 * info for many uids without any caching.
 */
package com.teldafen.mobile.meipai.userinfo

import android.annotation.SuppressLint
import android.util.LruCache

import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo
import com.teldafen.mobile.meipai.userinfo.entity.MPChatUserInfo
import com.teldafen.mobile.meipai.userinfo.entity.MPPersonalCardUserInfo
import com.teldafen.mobile.meipai.userinfo.entity.MPSimpleUserInfo
import com.teldafen.mobile.meipai.userinfo.entity.MPUserInfo
import com.yy.ent.mobile.meipai.anchor.task.domain.pb.nano.MeiPaiAnchorTask
import com.yy.mobile.http.RequestManager
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yymobile.core.EnvUriSetting
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.live.basedata.BaseNetDataUtil
import com.yymobile.core.utils.CommonParamUtil
import com.yymobile.core.utils.ParameterizedTypeImpl

import io.reactivex.Single

import java.lang.reflect.Type

import org.json.JSONObject

@SuppressLint("CheckResult")
/**
 * 目前美拍业务需要的用户信息项较多，针对不同场景设计了多个接口，并没有统一个简化的接口逻辑，在使用
 * 接口时，注意：
 *
 * requestMPBasicUserInfo：基础信息
 * requestMPPersonalCardUserInfo：个人主页数据
 * requestChatUserInfo：聊天卡片数据
 * */
object MeiPaiUserInfoCore {

    const val TAG = "MeiPaiUserInfoCore"
    /**
     * Values sent as the type query parameter; each public method pairs one of them with its
     * entity class, and that class in turn selects the cache.
     */
    private const val BASIC_ANCHOR_INFO = 1
    private const val USER_PERSONAL_CARD = 2
    private const val CHAT_USER_INFO = 3

    /**
     * Chosen once when the object is initialised, so changing the environment setting later does
     * not change the endpoint used here.
     */
    private val USER_INFO_REQUEST_URL: String = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Test) {
        "http://wtest-mp.example/anchor/info"
    } else {
        "https://w-mp.example/anchor/info"
    }

    private val LIST_USER_INFO_REQUEST_URL = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Test) {
        "http://wtest-mp.example/user/listSimpleInfo"
    } else {
        "https://w-mp.example/user/listSimpleInfo"
    }

    /**
     * 基础 用户信息 cache
     * */
    private val basicInfoCache = LruCache<Long, PairUser<MPBasicUserInfo>>(20)
    /**
     * 主页  数据接口返回的信息 cache
     * */
    private val personalCardUserInfo = LruCache<Long, PairUser<MPPersonalCardUserInfo>>(20)
    /**
     * 私信  数据
     * */
    private val chatUserInfo = LruCache<Long, PairUser<MPChatUserInfo>>(10)

    /**
     * Age limit in milliseconds for TimeLimitedCache: an entry stored less than this long ago
     * answers without a network call.
     */
    private const val MAX_FORCE_REQUEST_GAP = 10000 // 10 seconds

    init {
        // The subscription is made once, on first access of this object, and errors are handed to
        // RxUtils.errorConsumer with this tag.
        ICoreManagerBase.getEntCore().registerBroadcast(MeiPaiAnchorTask.TaskBroadcast::class.java).subscribe({
            MLog.info(TAG, "-- registerAnchorLevelBroadcast type = ${it.type}, level = ${it.level}")
            // Only type 5 broadcasts act; all three caches then drop the uid currently reported as
            // top mic id, so its next request goes to the network.
            if (it.type == 5) {
                // 当主播升级时，对应的缓存数据需要清空
                val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
                clearCacheUid(channelLinkCore.currentTopMicId)
            }
        }, RxUtils.errorConsumer(TAG))
    }

    fun requestMPBasicUserInfo(uid: Long, forceFromNet: Boolean = false): Single<MPBasicUserInfo> {
        // Forcing selects NetworkOnly, which skips the cache check but still stores the fresh
        // result; otherwise entries under ten seconds old are reused.
        val strategy = if (forceFromNet) {
            CacheStrategy.NetworkOnly
        } else {
            CacheStrategy.TimeLimitedCache
        }
        return request(BASIC_ANCHOR_INFO, uid, MPBasicUserInfo::class.java, strategy)
    }

    fun requestMPBasicUserInfo(uid: Long, strategy: CacheStrategy) : Single<MPBasicUserInfo> {
        return request(BASIC_ANCHOR_INFO, uid, MPBasicUserInfo::class.java, strategy)
    }

    /**
     * Reads only the basic cache and never the network; returns null when the uid was never
     * fetched or has been evicted.
     */
    fun getMPBasicUserInfoFromCache(uid: Long): MPBasicUserInfo? {
        return basicInfoCache.get(uid)?.user
    }

    fun requestMPPersonalCardUserInfo(uid: Long, forceFromNet: Boolean = false): Single<MPPersonalCardUserInfo> {
        val strategy = if (forceFromNet) {
            CacheStrategy.NetworkOnly
        } else {
            CacheStrategy.TimeLimitedCache
        }
        return request(USER_PERSONAL_CARD, uid, MPPersonalCardUserInfo::class.java, strategy)
    }

    fun requestMPPersonalCardUserInfo(uid: Long, strategy: CacheStrategy): Single<MPPersonalCardUserInfo> {
        return request(USER_PERSONAL_CARD, uid, MPPersonalCardUserInfo::class.java, strategy)
    }

    fun requestChatUserInfo(uid: Long, forceFromNet: Boolean = false): Single<MPChatUserInfo> {
        val strategy = if (forceFromNet) {
            CacheStrategy.NetworkOnly
        } else {
            CacheStrategy.TimeLimitedCache
        }
        return request(CHAT_USER_INFO, uid, MPChatUserInfo::class.java, strategy)
    }

    fun requestChatUserInfo(uid: Long, strategy: CacheStrategy): Single<MPChatUserInfo> =
            request(CHAT_USER_INFO, uid, MPChatUserInfo::class.java, strategy)

    /**
     * The whole create block sits under retry(3), so any error, including a bad uid or a CacheOnly
     * miss, is attempted four times before it reaches the subscriber; on success map writes the
     * queried uid into the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : MPUserInfo> request(
            type: Int,
            uid: Long,
            cls: Class<T>,
            strategy: CacheStrategy = CacheStrategy.TimeLimitedCache): Single<T> = Single.create<T> { emitter ->
        if (uid <= 0) {
            emitter.onError(IllegalArgumentException("queryUid should not be $uid"))
            return@create
        }
        // Null for entity classes other than the three cached ones; cache reads and the final put
        // are then skipped, so such calls always go to the network and CacheOnly always fails.
        val cache = getCache(cls)

        MLog.info(TAG, "request user info: uid = $uid, type = $type, strategy = $strategy")
        // NetworkOnly matches none of these branches and goes straight to the network request
        // below.
        when (strategy) {
            CacheStrategy.CacheOnly, CacheStrategy.CacheFirst -> {
                val pair = cache?.get(uid)
                if (pair != null) {
                    MLog.info(TAG, "request UserId = $uid in cache")
                    emitter.onSuccess(pair.user)
                    return@create
                }
                // CacheFirst with a miss leaves the when and continues to the network request.
                if (strategy == CacheStrategy.CacheOnly) {
                    MLog.info(TAG, "No such cache for uid = $uid")
                    emitter.onError(RuntimeException("No such cache for uid = $uid"))
                    return@create
                }
            }

            CacheStrategy.TimeLimitedCache -> {
                val timeStamp = System.currentTimeMillis()
                val pair = cache?.get(uid)
                // With no entry the stamp is -1, but the pair null check still forces a fetch; an
                // entry stored at 1000 is reused at 8000 (gap 7000) but refetched at 12000 (gap
                // 11000).
                val oldTimeStamp = pair?.timeStamp ?: -1

                // Cached data younger than MAX_FORCE_REQUEST_GAP is returned directly
                if (timeStamp - oldTimeStamp < MAX_FORCE_REQUEST_GAP && pair != null) {
                    MLog.info(TAG, "request UserId = $uid in cache")
                    emitter.onSuccess(pair.user)
                    return@create
                }
            }

            else -> {}
        }

        // Besides the common parameters, the query carries the wanted type and uid plus the
        // current channel's top sid and owner uid, read at subscribe time.
        val params = CommonParamUtil.fillCommonParam()
        params.put("type", type.toString())
        params.put("queryUid", uid.toString())
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        params.put("sid", channelLinkCore.getCurrentChannelInfo().topSid.toString())
        params.put("anchorUid", channelLinkCore.channelOwUid.toString())

        RequestManager.instance().submitStringQueryRequest(USER_INFO_REQUEST_URL, params, { jsonData ->
            val json = try { JSONObject(jsonData) } catch (e: Exception) { emitter.onError(e); return@submitStringQueryRequest }
            // Any code other than 0, including a missing one, becomes an error that carries the
            // server message.
            val code = json.opt("code")
            if (code != 0) {
                val message = json.optString("message") ?: ""
                MLog.error(TAG, "requestMPBasicUserInfo error: code = $code, message = $message")
                emitter.onError(RuntimeException("requestMPBasicUserInfo error: code = $code, message = $message"))
                return@submitStringQueryRequest
            }
            // A missing "data" object ends in "data parser error".
            val result = json.optJSONObject("data")?.let { JsonParser.parseJsonObject(it.toString(), cls) as T? } ?: run {
                emitter.onError(RuntimeException("data parser error"))
                return@submitStringQueryRequest
            }
            // Only a parsed result is cached, stamped with its arrival time rather than the
            // request time; this stamp drives the TimeLimitedCache age check.
            cache?.put(uid, PairUser(result, System.currentTimeMillis()))
            emitter.onSuccess(result)
        }, { error ->
            MLog.error(TAG, "requestMPBasicUserInfo: error, which is $error")
            emitter.onError(error)
        }, false)
    }.map { it.apply { this.uid = uid } }.retry(3)

    /**
     * Patches cached objects in place; a personal card's fan count moves by one, e.g. fans 10 with
     * newStatus 0 becomes 9, and any other status makes it 11.
     */
    fun updateSubscribeStatusInCache(uid: Long, newStatus: Int) {
        if (basicInfoCache.get(uid) != null) {
            basicInfoCache.get(uid).user.subscribeStatus = newStatus
        }
        if (personalCardUserInfo.get(uid) != null) {
            personalCardUserInfo.get(uid).user.subscribeStatus = newStatus
            val oldFansNum = personalCardUserInfo.get(uid).user.fans
            personalCardUserInfo.get(uid).user.fans = if (newStatus == 0) oldFansNum - 1 else oldFansNum + 1
        }
    }

    /**
     * Empties all three caches, so every following request, whatever its strategy, must go to the
     * network or fail under CacheOnly.
     */
    fun clearCache() {
        MLog.info(TAG, "clearCache!!!")
        basicInfoCache.evictAll()
        personalCardUserInfo.evictAll()
        chatUserInfo.evictAll()
    }

    // 批量获取多个用户的简要信息
    fun requestListOfSimpleUserInfo(uids: List<Long>): Single<List<MPSimpleUserInfo>> = Single.create<List<MPSimpleUserInfo>> {
        // Uids are sent as one comma-joined value, e.g. [7, 9] becomes "7,9"; unlike request, this
        // call has no cache, no uid check and no retry.
        val params = CommonParamUtil.fillCommonParam()
        params.put("uids", uids.joinToString(","))

        RequestManager.instance().submitStringQueryRequest(LIST_USER_INFO_REQUEST_URL, params, { jsonData ->
            val json = try { JSONObject(jsonData) } catch (e: Exception) { it.onError(e); return@submitStringQueryRequest }
            val code = json.opt("code")
            if (code != 0) {
                it.onError(RuntimeException("requestMPBasicUserInfo error: code != 0"))
                return@submitStringQueryRequest
            }
            val data = json.optJSONArray("data") ?: run {
                it.onError(RuntimeException("data parser error"))
                return@submitStringQueryRequest
            }
            // Gson gets an explicit List of MPSimpleUserInfo type, because a raw List would yield
            // generic maps instead of entity objects.
            it.onSuccess(BaseNetDataUtil.getMGson().fromJson(data.toString(),
                    ParameterizedTypeImpl(List::class.java, arrayOf<Type>(MPSimpleUserInfo::class.java))))
        }, { error ->
            MLog.error(TAG, "requestListOfSimpleUserInfo: error = $error")
            it.onError(error)
        })
    }

    /**
     * Called by the broadcast handler as well as by outside callers; a uid absent from a cache is
     * simply skipped there.
     */
    fun clearCacheUid(uid: Long) {
        basicInfoCache.remove(uid)
        personalCardUserInfo.remove(uid)
        chatUserInfo.remove(uid)
    }


    /**
     * CacheOnly answers only from the cache, NetworkOnly always fetches, TimeLimitedCache reuses
     * entries younger than the gap, and CacheFirst uses any cached entry before fetching.
     */
    enum class CacheStrategy {
        CacheOnly,
        NetworkOnly,
        TimeLimitedCache,
        CacheFirst
    }

    /**
     * timeStamp is wall-clock milliseconds taken when the network result was stored.
     */
    data class PairUser<out D : MPUserInfo>(val user: D, val timeStamp: Long)

    @Suppress("UNCHECKED_CAST")
    internal fun <T : MPUserInfo> getCache(cls: Class<T>): LruCache<Long, PairUser<T>>? = when (cls) {
        MPBasicUserInfo::class.java -> basicInfoCache as LruCache<Long, PairUser<T>>
        MPPersonalCardUserInfo::class.java -> personalCardUserInfo as LruCache<Long, PairUser<T>>
        MPChatUserInfo::class.java -> chatUserInfo as LruCache<Long, PairUser<T>>
        else -> null
    }
}
