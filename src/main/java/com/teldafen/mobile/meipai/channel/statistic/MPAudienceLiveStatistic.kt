/*
 * Sends audience live-room statistic events under id 10101 for entering the room, public chat,
 * sharing and following the anchor. The room and chat events read the top sid and top mic id from
 * the channel link core and send them as a named map. The follow event first queries the anchor's
 * video info on an IO thread, then reports its tag on the main thread.
 */
package com.teldafen.mobile.meipai.channel.statistic

import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.yy.mobile.util.RxUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.statistic.IHiidoStatisticNewCore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 观看直播打点：观看频道、公聊、房间分享、主播关注
 */
object MPAudienceLiveStatistic {

    fun intoLiveRoom() {
        val channelCore = ICoreManagerBase.getChannelLinkCore()
        // A missing core or channel info gives sid "0", and a missing core gives anchorid "0".
        val topSid = channelCore?.currentChannelInfo?.topSid ?: 0L
        sendStatistic(
                "10101", "0001", mapOf(
                "cid" to "10101",
                "sid" to "$topSid",
                "event" to "直播间",
                "label" to "0001",
                "anchorid" to "${channelCore?.currentTopMicId ?: 0}"
        )
        )
    }

    fun clickPublicChat() {
        val channelCore = ICoreManagerBase.getChannelLinkCore()
        val topSid = channelCore?.currentChannelInfo?.topSid ?: 0L
        sendStatistic(
                "10101", "0002", mapOf(
                "cid" to "10101",
                "sid" to "$topSid",
                "event" to "直播间",
                "label" to "0002",
                "anchorid" to "${channelCore?.currentTopMicId ?: 0}"
        )
        )
    }

    fun clickShare() {
        // With no extra arguments, the vararg overload is chosen, and it sends only the id and
        // label.
        sendStatistic("10101", "0006")
    }

    fun clickAnchorFollow(anchorUid: Long) {
        val channelCore = ICoreManagerBase.getChannelLinkCore()
        // If the query fails, the error is only logged and no follow event is sent.
        MPVideoInfoMgr
                .queryVideoInfo(anchorUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // This is read when the query result arrives, not at click time, so a channel
                    // change in between alters the reported sid.
                    val topSid = channelCore?.currentChannelInfo?.topSid ?: 0L
                    sendStatistic(
                            "10101", "0007", mapOf(
                            "aid" to "$anchorUid",
                            "cid" to "10101",
                            "sid" to "$topSid",
                            "event" to "直播间",
                            "label" to "0007",
                            "tag_id" to it.tag
                    )
                    )
                }, RxUtils.errorConsumer("ScreenRotateUtil"))
    }

    private fun sendStatistic(id: String, label: String, args: Map<String, String>) {
        ICoreManagerBase.getCore(IHiidoStatisticNewCore::class.java).sendEventStatistic(id, label, args)
    }

    /**
     * Positional arguments become keys key1, key2 and so on, in order; for example, (5, "a") gives
     * {key1="5", key2="a"}.
     */
    private fun sendStatistic(id: String, label: String, vararg args: Any) {
        if (args.isNotEmpty()) {
            val param = LinkedHashMap<String, String>()
            for (index in args.indices) {
                param["key${index + 1}"] = args[index].toString()
            }
            ICoreManagerBase.getCore(IHiidoStatisticNewCore::class.java).sendEventStatistic(id, label, param)
        } else {
            ICoreManagerBase.getCore(IHiidoStatisticNewCore::class.java).sendEventStatistic(id, label)
        }
    }

}
