package com.teldafen.mobile.meipai.entrance.hourlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.yy.mobile.util.log.MLog
import com.yymobile.core.BaseEnv.SvcSetting
import com.yymobile.core.Env
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.net.URLEncoder

/**
 * 小时榜主页：按 bundle 中的 isAnchor、mp、anchorId、liveId 拼出小时榜页面地址，在页内的 WebView 打开。
 *
 * From the entrance only isAnchor is given: the anchor is then the channel owner and the live id
 * is read from the current video info. From the MP side (mp 1) anchorId and the URL-encoded liveId
 * are given; from the AnchorRank schema (mp 2) neither is.
 */
class HourlistMainComponent : Fragment() {

    companion object {
        const val TAG = "HourlistMainComponent"

        const val KEY_IS_ANCHOR = "isAnchor"
        const val KEY_MP = "mp"
        const val KEY_ANCHOR_ID = "anchorId"
        const val KEY_LIVE_ID = "liveId"

        private const val TEST_URL = "https://webtest.example/mp_hour_rank/index.html?"
        private const val PRODUCT_URL = "https://web.example/mp_hour_rank/index.html?"

        fun createComponent(bundle: Bundle?): Fragment {
            val f = HourlistMainComponent()
            f.arguments = bundle
            return f
        }

        /**
         * liveId must already be URL-encoded, as MP2YYEntranceActionImpl hands it over.
         */
        fun buildUrl(isAnchor: Boolean, mp: Int, anchorId: Long, liveId: String): String {
            val buffer = StringBuffer(if (Env.instance().svcSetting == SvcSetting.Product) PRODUCT_URL else TEST_URL)
            buffer.append("anchorId=").append(anchorId)
                    .append("&liveId=").append(liveId)
                    .append("&mp=").append(mp)
                    .append("&isAnchor=").append(if (isAnchor) 1 else 0)
            return buffer.toString()
        }
    }

    private var webView: WebView? = null
    private var disposable: Disposable? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val web = WebView(activity)
        web.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        web.settings.javaScriptEnabled = true
        web.webViewClient = WebViewClient()
        webView = web
        return web
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        val isAnchor = args.getBoolean(KEY_IS_ANCHOR, false)
        val mp = args.getInt(KEY_MP, 0)
        var anchorId = args.getLong(KEY_ANCHOR_ID, 0L)
        if (anchorId == 0L) {
            anchorId = ICoreManagerBase.getChannelLinkCore().channelOwUid
        }
        val liveId = args.getString(KEY_LIVE_ID)
        if (liveId != null) {
            load(buildUrl(isAnchor, mp, anchorId, liveId))
        } else {
            // No live id given: take the actid of the current video; the page still opens without
            // it when the query fails.
            disposable = MPVideoInfoMgr.queryCurrentVideoInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        load(buildUrl(isAnchor, mp, anchorId, URLEncoder.encode(it.actid ?: "", "UTF-8")))
                    }, {
                        MLog.error(TAG, "queryCurrentVideoInfo failed:$it")
                        load(buildUrl(isAnchor, mp, anchorId, ""))
                    })
        }
    }

    private fun load(url: String) {
        MLog.info(TAG, "hour rank url=$url")
        webView?.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        webView?.destroy()
        webView = null
    }
}
