package com.teldafen.mobile.meipai.entrance

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList
import com.yy.mobile.yyprotocol.core.Pack
import com.yymobile.core.ent.ProtocolServerStub
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The web page the host's navigation opened last from [room]: its URL and title ("url|title"). */
fun openedPage(room: Activity): String = shadowOf(room).nextStartedActivity.let { "${it.dataString}|${it.getStringExtra(Intent.EXTRA_TITLE)}" }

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
