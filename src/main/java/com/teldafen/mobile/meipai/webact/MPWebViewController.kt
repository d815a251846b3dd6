/*
 * Hosts one transparent, full-size WebView per activity name inside a RelativeLayout, kept in
 * insertion order so later pages draw on top. init stores the context and layout, registers with
 * the revenue core and binds the bus events; destory undoes all of these. Opening a page and the
 * visibility handlers do nothing before init. Bus events from the revenue core open, close and
 * feed pages, and each page's calls go back to the core through its own bridge, which carries the
 * activity name.
 */
package com.teldafen.mobile.meipai.webact

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.support.v4.app.FragmentManager
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.teldafen.mobile.meipai.webact.core.IMPChannelRevenueCore
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentShow_EventArgs
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs
import com.yy.mobile.plugin.main.events.IPluginCenterClient_pluginCenterViewShow_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_addNewWebLayoutPX_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_addNewWebLayout_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_addTeamCompetNotice_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_closeWebByactId_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_exeJs_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_notifyDataToWeb_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_resWebToServer_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_setActWebSite_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_setWebViewHeight_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_setWebViewWidth_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_showOrHideWebByActId_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_startAct_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_startWebByActId_EventArgs
import com.yy.mobile.plugin.main.events.IWebViewClient_updateCompetRevenueAct_EventArgs
import com.yy.mobile.ui.webview.IWebViewController
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import org.json.JSONObject

/**
 * 频道活动网页：一个活动（actName）一个 WebView，叠放在 MPWebActivityModule 的 RelativeLayout 里。
 *
 * - On join it asks IMPChannelRevenueCore whether activities show; the core answers with
 *   startWebByActId / closeWebByactId on RxBus.
 * - A page sends to the server through the JS object "mpAct": mpAct.reqWebToServer(json, tagId);
 *   the core relays the answers and pushes as resWebToServer, which is handed to the page of that
 *   act as window.onMPActData(json). The json of startWebByActId reaches the page the same way once
 *   it has loaded.
 * - While the chat input or the emotion panel is up, the web layer is hidden.
 */
class MPWebViewController : IWebViewController {

    companion object {
        const val TAG = "MPWebViewController"
        /**
         * Each WebView gets its own bridge object under this same name, so the pages must call
         * exactly this name.
         */
        const val JS_OBJECT = "mpAct"
        /**
         * A global function each page may define; sendToWeb calls it only if it exists.
         */
        const val JS_DATA_FUNCTION = "onMPActData"
    }

    /**
     * Set by init and cleared by destory; openWeb returns early while context or root is null.
     */
    private var context: Context? = null
    private var root: RelativeLayout? = null
    private var fragmentManager: FragmentManager? = null

    /**
     * actName -> its page, in the order they were started (later ones on top).
     */
    private val webs = LinkedHashMap<String, WebView>()

    /**
     * Created once and reused, so calling init again binds the same binder again.
     */
    private var mMPWebViewControllerSniperEventBinder: EventBinder<MPWebViewController>? = null

    /**
     * Looked up on every access rather than kept in a field.
     */
    private val revenueCore: IMPChannelRevenueCore
        get() = ICoreManagerBase.getCore(IMPChannelRevenueCore::class.java)

    fun init(context: Context?, root: RelativeLayout, fm: FragmentManager) {
        this.context = context
        this.root = root
        this.fragmentManager = fm
        // Lets the core reach this controller; destory removes it again.
        revenueCore.setMPWebviewController(this)
        if (mMPWebViewControllerSniperEventBinder == null) {
            mMPWebViewControllerSniperEventBinder = `MPWebViewController$$EventBinder`()
        }
        mMPWebViewControllerSniperEventBinder?.bindEvent(this)
        // Created after the join event may already have gone by.
        if (ICoreManagerBase.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            queryActivities()
        }
    }

    fun onResume() {
        for (web in webs.values) {
            web.onResume()
        }
    }

    fun onPause() {
        for (web in webs.values) {
            web.onPause()
        }
    }

    /**
     * Order matters: events are unbound first so no event opens a page during teardown, then the
     * pages are destroyed while root is still set so they are removed from it, and only then are
     * the references dropped.
     */
    fun destory() {
        mMPWebViewControllerSniperEventBinder?.unBindEvent()
        removeAllWebs()
        revenueCore.removeMPWebviewController()
        root = null
        context = null
        fragmentManager = null
    }

    private fun queryActivities() {
        val link = ICoreManagerBase.getChannelLinkCore()
        val info = link.getCurrentChannelInfo()
        // Sends the top and sub channel ids and the current top mic id; the core's answer arrives
        // later on the bus, not as a return value.
        revenueCore.reqMPIsChannelRevenueActShow(info.topSid, info.subSid, link.currentTopMicId)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun openWeb(actName: String, url: String, json: String?) {
        // Nothing is opened before init or after destory.
        val ctx = context ?: return
        val container = root ?: return
        // Reopening an act replaces its page: the old WebView is removed and destroyed first, so
        // the map never holds two pages for one name.
        closeWeb(actName)
        val web = WebView(ctx)
        // Transparent so the room shows through wherever the page draws nothing.
        web.setBackgroundColor(Color.TRANSPARENT)
        web.settings.javaScriptEnabled = true
        // The bridge is bound to this act's name, so every request from this page is tagged with
        // that name, whatever the page sends.
        web.addJavascriptInterface(ActBridge(actName), JS_OBJECT)
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The start json is delivered only after loading, when onMPActData can already
                // exist; it is sent again on each later page finish, such as a reload.
                if (!json.isNullOrEmpty()) {
                    sendToWeb(actName, json)
                }
            }
        }
        // Added after the earlier pages, so it draws above them and fills the layout.
        container.addView(web, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        // Stored before loadUrl so that sendToWeb finds it when onPageFinished fires.
        webs[actName] = web
        web.loadUrl(url)
    }

    private fun closeWeb(actName: String) {
        // Unknown names are ignored; the entry is removed from the map before the view is
        // destroyed, so no later send reaches a destroyed WebView.
        val web = webs.remove(actName) ?: return
        root?.removeView(web)
        web.destroy()
    }

    private fun removeAllWebs() {
        // Iterates over a copy of the keys, because closeWeb removes entries from the map.
        for (actName in ArrayList(webs.keys)) {
            closeWeb(actName)
        }
    }

    private fun sendToWeb(actName: String, json: String) {
        val web = webs[actName] ?: return
        // JSONObject.quote turns the json text into a JS string literal, so quotes inside it
        // cannot end the argument; the page receives a string, and {"a":1} arrives as the text
        // {"a":1}. The guard skips pages that do not define the function.
        web.evaluateJavascript("javascript:window.$JS_DATA_FUNCTION && window.$JS_DATA_FUNCTION(${JSONObject.quote(json)})", null)
    }

    /**
     * Calls from a page's JavaScript arrive on a background thread; the request is posted to the
     * main thread before it goes to the core.
     */
    private inner class ActBridge(private val actName: String) {
        @JavascriptInterface
        fun reqWebToServer(json: String, tagId: String) {
            // post moves the call from the bridge thread to the main thread; once destory has
            // cleared root, the request is dropped.
            root?.post { revenueCore.reqMPRevenueActWebToServer(json, actName, tagId) }
        }
    }

    override fun getWebViewCenterLeftPosition(actName: String?): Point? {
        val web = webs[actName ?: return null] ?: return null
        // Left edge and vertical middle of the page, in the layout's coordinates: left 0, top 100
        // and height 400 give (0, 300). A null or unknown name gives null.
        return Point(web.left, web.top + web.height / 2)
    }

    // region events posted by the plug-in's revenue core and chat

    @BusEvent
    fun startWebByActId(event: IWebViewClient_startWebByActId_EventArgs) {
        MLog.info(TAG, "startWebByActId actName=${event.actName} url=${event.url}")
        // A missing name or url drops the event, while json is optional.
        val actName = event.actName ?: return
        val url = event.url ?: return
        openWeb(actName, url, event.json)
    }

    @BusEvent
    fun closeWebByactId(event: IWebViewClient_closeWebByactId_EventArgs) {
        MLog.info(TAG, "closeWebByactId actName=${event.actName}")
        closeWeb(event.actName ?: return)
    }

    @BusEvent
    fun resWebToServer(event: IWebViewClient_resWebToServer_EventArgs) {
        // actTag picks the page; a tag with no open page is ignored.
        sendToWeb(event.actTag ?: return, event.json ?: return)
    }

    /**
     * A new channel drops the previous channel's pages and asks for its own.
     */
    @BusEvent
    fun onJoinChannelSuccess(event: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
        // Pages are dropped before the query, so the new channel's answers open onto an empty
        // layout.
        removeAllWebs()
        queryActivities()
    }

    @BusEvent
    fun onChatInputSwitch(event: IChatEmotionClient_onChatInputSwitch_EventArgs) {
        // Hides the whole layer rather than single pages; the pages stay loaded while it is gone.
        root?.visibility = if (event.chatInputSwitch) View.GONE else View.VISIBLE
    }

    @BusEvent
    fun onChatEmotionComponentShow(event: IChatEmotionClient_onChatEmotionComponentShow_EventArgs) {
        root?.visibility = View.GONE
    }

    @BusEvent
    fun onChatEmotionComponentDismiss(event: IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs) {
        // Shows the layer whenever the emotion panel goes away.
        root?.visibility = View.VISIBLE
    }

    // endregion

    // region events only the host posts; their payload is the host's, so they are only logged here

    @BusEvent
    fun addNewWebLayout(event: IWebViewClient_addNewWebLayout_EventArgs) = MLog.info(TAG, "addNewWebLayout")

    @BusEvent
    fun addNewWebLayoutPX(event: IWebViewClient_addNewWebLayoutPX_EventArgs) = MLog.info(TAG, "addNewWebLayoutPX")

    @BusEvent
    fun showOrHideWebByActId(event: IWebViewClient_showOrHideWebByActId_EventArgs) = MLog.info(TAG, "showOrHideWebByActId")

    @BusEvent
    fun setWebViewHeight(event: IWebViewClient_setWebViewHeight_EventArgs) = MLog.info(TAG, "setWebViewHeight")

    @BusEvent
    fun setWebViewWidth(event: IWebViewClient_setWebViewWidth_EventArgs) = MLog.info(TAG, "setWebViewWidth")

    @BusEvent
    fun addTeamCompetNotice(event: IWebViewClient_addTeamCompetNotice_EventArgs) = MLog.info(TAG, "addTeamCompetNotice")

    /**
     * Host data is not forwarded; pages get data only through resWebToServer and the start json.
     */
    @BusEvent
    fun notifyDataToWeb(event: IWebViewClient_notifyDataToWeb_EventArgs) = MLog.info(TAG, "notifyDataToWeb")

    @BusEvent
    fun startAct(event: IWebViewClient_startAct_EventArgs) = MLog.info(TAG, "startAct")

    @BusEvent
    fun setActWebSite(event: IWebViewClient_setActWebSite_EventArgs) = MLog.info(TAG, "setActWebSite")

    @BusEvent
    fun updateCompetRevenueAct(event: IWebViewClient_updateCompetRevenueAct_EventArgs) = MLog.info(TAG, "updateCompetRevenueAct")

    /**
     * Script from the host is not run on these pages; only sendToWeb evaluates script.
     */
    @BusEvent
    fun exeJs(event: IWebViewClient_exeJs_EventArgs) = MLog.info(TAG, "exeJs")

    @BusEvent
    fun onChannelTuoRenChanged(event: IChannelLinkClient_onChannelTuoRenChanged_EventArgs) = MLog.info(TAG, "onChannelTuoRenChanged")

    @BusEvent
    fun onMediaVideoViewSiteChange(event: MediaVideoViewSiteChangeEvent) = MLog.info(TAG, "onMediaVideoViewSiteChange")

    @BusEvent
    fun pluginCenterViewShow(event: IPluginCenterClient_pluginCenterViewShow_EventArgs) = MLog.info(TAG, "pluginCenterViewShow")

    // endregion
}
