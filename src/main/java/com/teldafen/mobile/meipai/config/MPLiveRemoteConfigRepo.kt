/*
 * Fetches live-room configuration from a config endpoint and returns only the entries of one
 * requested config class. requestConfig and requestExtensibleConfig both go through
 * requestConfigAndTime, which wraps one HTTP string query in an RxJava Single and passes the
 * response body to parse. parse reads the body as a list of pages whose data is kept as raw JSON,
 * and picks the first page whose type maps through configClsMap to the requested class. It
 * converts that page's data into a list of the class, and for extensible component pages it also
 * builds the show time config. No mutable state is shared, so each subscription makes its own
 * request.
 */
package com.teldafen.mobile.meipai.config

import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.meipai.config.data.MPChatGuideConfig
import com.teldafen.mobile.meipai.config.data.MPChatNoticeConfig
import com.teldafen.mobile.meipai.config.data.MPEmotionFilterConfig
import com.teldafen.mobile.meipai.config.data.MPEmotionFilterConfigV2
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.MPExtensibleShowTimeConfig
import com.teldafen.mobile.meipai.config.data.MPLiveConfig
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.log.MLog
import com.yymobile.core.EnvUriSetting
import com.yymobile.core.live.basedata.BaseNetData
import com.yymobile.core.live.basedata.BaseNetDataUtil
import com.yymobile.core.utils.CommonParamUtil
import com.yymobile.core.utils.ParameterizedTypeImpl
import io.reactivex.Single
import java.lang.reflect.Type
import java.util.NoSuchElementException

/**
 * 一次性请求当前类型的全部配置
 */
class MPLiveRemoteConfigRepo : MPLiveConfigRepo {

    /**
     * configClsMap links backend type ids to classes, and parse compares the mapped class with the
     * requested one. A page whose type is missing from the map maps to null and is never picked.
     * For example, a page of type 10006 maps to MPEmotionFilterConfig, so a request for
     * MPEmotionFilterConfigV2 skips it and needs a page of type 10011.
     */
    companion object {
        private const val TAG = "MPLiveConfigRepo"

        /** 发言引导 */
        private const val CHAT_GUIDE = 10003
        /** 扩展位 */
        private const val EXTENSIBLE_COMPONENT = 10004
        /** 公告 */
        private const val CHAT_NOTICE = 10005
        /** 表情贴纸 */
        private const val EMOTION_FILTER = 10006
        /** 表情贴纸v2 */
        private const val EMOTION_FILTER_V2 = 10011

        /** 后台配置 type => 配置类 */
        private val configClsMap = mapOf(
            CHAT_GUIDE to MPChatGuideConfig::class.java,
            EXTENSIBLE_COMPONENT to MPExtensibleComponentConfig::class.java,
            CHAT_NOTICE to MPChatNoticeConfig::class.java,
            EMOTION_FILTER to MPEmotionFilterConfig::class.java,
            EMOTION_FILTER_V2 to MPEmotionFilterConfigV2::class.java
        )

        private const val MOCK = false
    }


    /**
     * Sample config-center body in the shape parse expects. Its page type fields are filled in
     * from the constants, so they stay in step with configClsMap. It has pages for four types but
     * none of type EMOTION_FILTER_V2. Only the extensible component page carries the three show
     * time fields.
     */
    private val mockData = """
{
	"code": 0,
	"message": "",
	"data": [{
			"limitNum": -1,
			"biz": "config",
			"code": 0,
			"name": "发言引导",
			"sort": 0,
			"id": 103133,
			"type": $CHAT_GUIDE,
			"subbiz": "idx",
			"status": 1,
			"isLastPage": 1,
			"data": [{
					"id": 667,
					"title": "道路千万条",
					"sex": 1
				},
				{
					"id": 666,
					"title": "安全第一条",
					"sex": 1
				},
				{
					"id": 665,
					"title": "行车不规范",
					"sex": 1
				},
				{
					"id": 664,
					"title": "亲人两行泪",
					"sex": 1
				},
				{
					"id": 663,
					"title": "起来",
					"sex": 0
				},
				{
					"id": 663,
					"title": "不要做奴隶的人们",
					"sex": 0
				},
				{
					"id": 663,
					"title": "把我们的血肉",
					"sex": 0
				},
				{
					"id": 663,
					"title": "铸成新的长城",
					"sex": 0
				}
			]
		},
		{
			"limitNum": -1,
			"biz": "config",
			"code": 0,
			"name": "扩展位",
			"sort": 0,
			"id": 103134,
			"type": $EXTENSIBLE_COMPONENT,
			"subbiz": "idx",
			"status": 1,
            "leftTopShowTime": 4,
            "rightTopShowTime": 6,
            "rightBottomShowTime": 10,
			"isLastPage": 1,
			"data": [{
					"action": "https://www.app.example",
					"actionType": 200,
					"id": 1,
					"image": "http://cdn.app.example/MmI3MjA3ODItNWRjYS00NDgyLTkzN2YtNWYzMDQyZmU4ZmVm.jpg",
					"title": "所有人都看到的图片",
					"yyMobile": "yymobile://Web/Features/5/Url/https%253A%252F%252Fwww.app.example",
					"showTarget": 3,
					"showType": 0,
					"showPosition": 1
				},
                {
					"action": "https://www.app.example",
					"actionType": 200,
					"id": 2,
					"image": "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1561540727&di=fe8102c9f12e1ee95b3ab0025d911199&imgtype=jpg&er=1&src=http%3A%2F%2Fimg.9ku.com%2Fgeshoutuji%2Fsingertuji%2F4%2F45301%2F45301_6.jpg",
					"title": "只有观众看到的图片",
					"yyMobile": "yymobile://Web/Features/5/Url/https%253A%252F%252Fwww.app.example",
					"showTarget": 1,
					"showType": 0,
					"showPosition": 1
				},
				{
					"action": "https://www.app.example",
					"actionType": 200,
					"id": 3,
					"image": "",
					"title": "只有主播看到的主播任务",
					"yyMobile": "",
					"showTarget": 2,
					"showType": 1,
					"showPosition": 2
				},
				{
					"action": "https://www.app.example",
					"actionType": 200,
					"id": 4,
					"image": "",
					"title": "只有观众看到的主播任务",
					"yyMobile": "",
					"showTarget": 1,
					"showType": 1,
					"showPosition": 2
				},
                {
					"action": "https://www.app.example",
					"actionType": 200,
					"id": 5,
					"image": "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1561540727&di=fe8102c9f12e1ee95b3ab0025d911199&imgtype=jpg&er=1&src=http%3A%2F%2Fimg.9ku.com%2Fgeshoutuji%2Fsingertuji%2F4%2F45301%2F45301_6.jpg",
					"title": "所有人都看到的图片",
					"yyMobile": "yymobile://Web/Features/5/Url/https%253A%252F%252Fwww.app.example",
					"showTarget": 3,
					"showType": 0,
					"showPosition": 2
				},
                {
					"id": 6,
					"showTarget": 1,
					"showType": 2,
					"showPosition": 2
				},
                {
					"id": 7,
					"showTarget": 1,
					"showType": 3,
					"showPosition": 1
				},
                {
					"id": 8,
					"showTarget": 1,
					"showType": 4,
					"showPosition": 1
				}
			]
		},
		{
			"limitNum": -1,
			"biz": "config",
			"code": 0,
			"name": "公告",
			"sort": 0,
			"id": 103135,
			"type": $CHAT_NOTICE,
			"subbiz": "idx",
			"status": 1,
			"isLastPage": 1,
			"data": [{
				"id": 1,
				"title": "大家好，我是测试公告",
				"showTarget": 3
			},
            {
				"id": 2,
				"title": "大家好，我是只有观众看到的测试公告",
				"showTarget": 1
			},
            {
				"id": 3,
				"title": "大家好，我是只有主播看到的测试公告",
				"showTarget": 2
			}]
		},
		{
			"limitNum": -1,
			"biz": "config",
			"code": 0,
			"name": "表情贴纸",
			"sort": 0,
			"id": 103136,
			"type": $EMOTION_FILTER,
			"subbiz": "idx",
			"status": 1,
			"isLastPage": 1,
			"data": [{
				"id": 671,
				"image": "",
				"category": 1,
				"file": "http://cdn.app.example/NDFhMTA1OGUtMzcxOC00YWFlLWE2NDgtNDFjZWJlNzAyN2Ni.zip"
			}]
		}
	]
}
""".trimIndent()

    /**
     * The getter runs on every access, so each request reads the current environment setting.
     * Product uses the production host, and every other setting uses the test host.
     */
    private val url: String
        get() =
            if (EnvUriSetting.getUriSetting() == EnvUriSetting.Product) {
                // 正式环境
                "https://config.app.example/nav/config"
            } else {
                // 测试环境
                "https://config-test.app.example/nav/config"
            }


    /**
     * Keeps only the list half of the pair. For any class other than MPExtensibleComponentConfig,
     * parse always sets the time half to null.
     */
    override fun <Config: MPLiveConfig> requestConfig(cls: Class<Config>): Single<List<Config>> {
        return requestConfigAndTime(cls).map { it.second }
    }

    /**
     * Single.create runs its block once per subscription, so every subscribe sends a new HTTP
     * request with freshly filled common parameters.
     */
    private fun <Config : MPLiveConfig> requestConfigAndTime(cls: Class<Config>):
            Single<Pair<MPExtensibleShowTimeConfig?, List<Config>>> {

        return Single.create { emitter ->
            val param = CommonParamUtil.fillCommonParam()

            // Success and failure come back through the two listeners, so the Single ends with
            // onSuccess or onError depending on which listener fires.
            RequestManager.instance().submitStringQueryRequest(
                url, param,
                ResponseListener { responseString ->
                    // 解析失败同样交给订阅者处理
                    try {
                        // parse throws NoSuchElementException when no page matches, and Gson can
                        // throw on a malformed body. Both are caught here.
                        emitter.onSuccess(parse(responseString, cls))
                    } catch (e: Exception) {
                        // Sending the parse exception to the emitter means the subscriber sees a
                        // parse failure the same way as a network failure.
                        emitter.onError(e)
                    }
                },
                ResponseErrorListener { errorException ->
                    emitter.onError(errorException)
                },
                false
            )
        }

    }

    /**
     * 解析配置中心返回的数据
     * @param rsp 响应数据
     * *
     * @param cls 需要的配置类型
     * *
     * @return 参数一 => 扩展位显示时间配置(可能为空) 参数二 => 对应类型的配置列表
     */
    internal fun <Config: MPLiveConfig> parse(
        rsp: String,
        cls: Class<Config>
    ): Pair<MPExtensibleShowTimeConfig?, List<Config>> {
        // The same Gson instance both reads the page list and converts each page's raw data, so
        // both steps follow one set of parsing rules.
        val mGson = BaseNetDataUtil.getMGson()

        // Each page's data is first kept as raw JSON, because its concrete class is known only
        // after the page's type field is read.
        val listType = object: TypeToken<BaseNetData<List<@JvmSuppressWildcards MPConfigPageData<com.google.gson.JsonElement>>>>(){}.type
        // The wrapper type is fixed at compile time, but each page's data stays a JsonElement
        // until its type is resolved. If response.data is null, the let block is skipped and the
        // method ends at the throw below.
        val response: BaseNetData<List<MPConfigPageData<com.google.gson.JsonElement>>> = mGson.fromJson(rsp, listType)
        response.data?.let {
            // 筛选、解析需要的
            it.forEach { pageData ->
                // pageData.type 获取配置的类型
                val configCls = configClsMap[pageData.type]
                // Classes are compared with equality against the map value. Only the first
                // matching page is used, because the method returns inside the loop. Later pages
                // of the same type are ignored.
                if (configCls == cls) {
                    // Config is erased at runtime, so a TypeToken cannot capture List<Config>. The
                    // List<cls> type is built by hand instead. The page's JsonElement is then
                    // written back to a string and parsed again with that type.
                    val configType = ParameterizedTypeImpl(List::class.java, Array<Type>(1) { cls })
                    // 由 type => cls 确定json数据的类型。
                    val config = mGson.fromJson<List<Config>>(mGson.toJson(pageData.data), configType)
                    // Only extensible component pages get a time config. With the sample body,
                    // leftTopShowTime 4, rightTopShowTime 6 and rightBottomShowTime 10 give
                    // MPExtensibleShowTimeConfig(4, 6, 10).
                    val timeConfig = when(configCls) {
                        MPExtensibleComponentConfig ::class.java ->
                            MPExtensibleShowTimeConfig(pageData.leftTopShowTime, pageData.rightTopShowTime, pageData.rightBottomShowTime)
                        else -> null
                    }
                    MLog.info(TAG, "cls = $cls\nconfig = $config")
                    MLog.info(TAG, "time = $timeConfig")
                    // Returning from inside forEach leaves parse at once with the first match.
                    return timeConfig to config
                }
            }
        }
        // Reached when data is null, the list is empty, or no page maps to cls. For example,
        // asking for MPEmotionFilterConfigV2 against the sample body ends here, and
        // requestConfigAndTime sends this exception to the subscriber as onError.
        throw NoSuchElementException("No config of $cls found.")
    }

    /**
     * Both requestConfig and this method share requestConfigAndTime, so the list and its show
     * times come from one request and one page.
     */
    override fun requestExtensibleConfig(): Single<Pair<MPExtensibleShowTimeConfig, List<MPExtensibleComponentConfig>>> {
        // The non-null result type is guaranteed by replacing a null time config with a default
        // MPExtensibleShowTimeConfig().
        return requestConfigAndTime(MPExtensibleComponentConfig::class.java)
            .map{ timeConfigAndList->  (timeConfigAndList.first ?: MPExtensibleShowTimeConfig()) to timeConfigAndList.second}
    }


    /**
     * DATA is read as raw JSON and converted in parse to the list of the page's config class. The
     * three show time fields are read only for extensible component pages.
     */
    data class MPConfigPageData<DATA>(
        /** 类型id */
        @SerializedName("id") val id: Int,
        /** 类型名称 */
        @SerializedName("name") val name: String,
        /** 后台配置id */
        @SerializedName("type") val type: Int,
        /** 后台分类 */
        @SerializedName("biz") val biz: String,

        /** 扩展位显示时间 (仅当 type==EXTENSIBLE_COMPONENT 时使用) */
        @SerializedName("leftTopShowTime") val leftTopShowTime: Int,
        @SerializedName("rightTopShowTime") val rightTopShowTime: Int,
        @SerializedName("rightBottomShowTime") val rightBottomShowTime: Int,

        /** 数据 */
        @SerializedName("data") val data: DATA
    )
}
