package com.teldafen.mobile.meipai.entrance

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import com.yymobile.core.ent.ProtocolServerStub
import org.json.JSONObject

/** The host's navigation API as a test host hands it in: records what the plug-in asks to open. */
class RecordingNavigation : NavigationUtilApi {
    val opened = ArrayList<String>()

    override fun toJSSupportedWebView(activity: Activity?, url: String?) { opened.add("$url") }
    override fun toJSSupportedWebView(activity: Activity?, url: String?, title: String?) { opened.add("$url|$title") }
    override fun slideStartActivity(activity: Activity?, intent: Intent?) { opened.add("activity:${intent?.component?.className}") }
    override fun toLogin(activity: Activity?, flag1: Boolean, flag2: Boolean) { opened.add("login") }

    companion object {
        fun install() = RecordingNavigation().also { CoreApiManager.getInstance().registerApi(NavigationUtilApi::class.java, it) }
    }
}

/** A body holding one packed string, as the JSON protocols of the entrances carry it. */
fun packedJson(json: String): ByteArray = Pack().push(json).toBytes()

/** The JSON of the last request of (max, min), whose body is one packed string. */
fun sentJson(max: Long, min: Long): JSONObject =
        JSONObject(ProtocolServerStub.lastSent(max, min)!!.unpack().popString())

/** The host's video-info server answers the channel's video query. */
fun deliverVideoInfo(topSid: Long, subSid: Long, anchor: Long, actid: String) {
    ProtocolServerStub.deliverMessage(MeiPaiVideoList.QueryVideoInfoRsp().apply {
        result = 0
        msg = ""
        videoInfo = MeiPaiVideoList.VideoInfo().apply { uid = anchor; topcid = topSid; subcid = subSid; this.actid = actid; tag = "" }
    })
}

/** Every fragment of [fm] and of their children, depth first. */
fun allFragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.filterNotNull().flatMap { listOf(it) + allFragments(it.childFragmentManager) }

inline fun <reified T : Fragment> FragmentManager.find(): T? = allFragments(this).filterIsInstance<T>().firstOrNull { it.view != null }
