/*
 * Opens anchor ranking pages. The hour list starts a native activity, while the fan and week
 * rankings open a JavaScript-capable web view through NavigationUtilApi. Schema strings are routed
 * by their last path segment. Each method builds its own Intent or URL, and only TAG is shared.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.teldafen.mobile.meipai.api.MP2YYEntranceAction
import com.teldafen.mobile.meipai.entrance.fanlist.core.IMPFanlistCore
import com.teldafen.mobile.meipai.entrance.hourlist.HourlistMainActivity
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import com.yymobile.core.BaseEnv.SvcSetting
import com.yymobile.core.CoreManager
import com.yymobile.core.Env
import java.net.URLEncoder

class MP2YYEntranceActionImpl: MP2YYEntranceAction {

    /**
     * 打开小时榜
     */
    override fun toHourRankMainPage(activity: Activity, anchorId: Long, liveId: String) {
        //打开小时榜主页
        val intent = Intent(activity, HourlistMainActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("mp", 1)
        bundle.putLong("anchorId",anchorId)
        // The liveId is URL-encoded even inside a Bundle, so the activity receives the encoded
        // form; for example "a b" arrives as "a+b".
        bundle.putString("liveId", URLEncoder.encode(liveId, "UTF-8"))
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    @SuppressLint("CheckResult")
    override fun toFansRankPage(activity: Activity, isFromPersonalPage: Boolean, anchorId: Long, liveId: String) {
        // The fan-list core builds the whole URL from liveId, anchorId, the personal-page flag and
        // a fixed 1.
        var bufferUrl = CoreManager.getCore(IMPFanlistCore::class.java).constructEntranceUrl(liveId, anchorId, isFromPersonalPage, 1)
        MLog.info(TAG, "toFansRankPage=" + bufferUrl.toString())
        CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java).toJSSupportedWebView(activity, bufferUrl.toString(), "粉丝榜")
    }

    override fun toWeekRankPage(activity: Activity, anchorId: Long, liveId: String) {
        val testUrl = "https://webtest.example/mp_wk_star/index.html?"
        val productUrl = "https://web.example/mp_wk_star/index.html?"
        // Only the Product setting selects the production base; every other setting uses the test
        // base.
        var bufferUrl:StringBuffer = if (Env.instance().svcSetting == SvcSetting.Product) StringBuffer(productUrl) else StringBuffer(testUrl)
        // For example, anchorId 42 and liveId "x y" append anchorId=42&liveId=x+y&mp=1 right after
        // the trailing "?".
        bufferUrl.append("anchorId=" + anchorId + "&liveId=" + URLEncoder.encode(liveId, "UTF-8") + "&mp=1")
        MLog.info(TAG, "toWeekRankPage=" + bufferUrl.toString())
        CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java).toJSSupportedWebView(activity, bufferUrl.toString())
    }

    override fun toYYPageBySchema(activity: Activity, schema: String) {
        MLog.info(TAG, "toYYPageBySchema=" + schema)
        var uri = Uri.parse(schema)
        var scheme = uri.scheme
        scheme.equals("yymobile")
        val urlPath = uri.lastPathSegment
        // A null last segment skips the switch and goes on to the web view call below.
        urlPath?.let {
            when(it) {
                "AnchorRank" -> {//小时榜页面的Schema跳转地址
                    var bundle = Bundle()
                    bundle.putInt("mp", 2)
                    var intent = Intent(activity, HourlistMainActivity::class.java)
                    intent.putExtras(bundle)
                    CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java).slideStartActivity(activity, intent)
                    // Returning here stops the AnchorRank case from also reaching the web view
                    // call.
                    return
                }
                else -> {

                }
            }
        }
        // Any other last segment is passed on as the web view address.
        CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java).toJSSupportedWebView(activity, uri.lastPathSegment)
    }

    companion object {
        val TAG = "MP2YYEntranceActionImpl"
    }
}
