/*
 * Robolectric tests of room services outside the chat list: blacklist HTTP calls, following over
 * the protocol stub with its sync to the other side, the user info cache, multi-login dialogs,
 * room entry statistics, the video info query behind the live-kit switch, and gift barrages. Most
 * tests fake the server side with ChatHttp bodies or ProtocolServerStub replies, then wait for
 * callbacks, events or sent requests. ProtocolServerStub.clearSent() is called before a step
 * whenever lastSent must show only that step's request. setUp points HTTP at ChatHttp and logs in
 * user 7003.
 */
package com.teldafen.mobile.meipai.chat

import com.teldafen.mobile.meipai.waitFor
import android.support.v4.app.DialogFragment
import android.widget.TextView
import com.google.protobuf.nano.MessageNano
import com.teldafen.mobile.magnet.core.repo.OnLineInfo
import com.teldafen.mobile.meipai.MeipaiPlugin
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.api.UserFollowStatus
import com.teldafen.mobile.meipai.api.YY2MPFollowAction
import com.teldafen.mobile.meipai.blacklist.IBlackListInfoNotify
import com.teldafen.mobile.meipai.blacklist.MeipaiBlackListCore
import com.teldafen.mobile.meipai.channel.switcher.MPLiveKitSwitcher
import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.teldafen.mobile.meipai.danmaku.BarrageEntity
import com.teldafen.mobile.meipai.danmaku.basic.BarrageView
import com.teldafen.mobile.meipai.entrance.deliverVideoInfo
import com.teldafen.mobile.meipai.gift.core.MPGiftProtocols
import com.teldafen.mobile.meipai.subscribe.MeipaiSubscribeCore
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.mpapp.MpFollowAction
import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.bizmodel.login.multi.AudienceMultiLoginChecker
import com.yy.mobile.bizmodel.login.multi.MultiLoginChecker
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.sdkwrapper.flowmanagement.api.FlowEnv
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.ent.ProtocolServerStub
import com.yymobile.core.statistic.HiidoStatisticNewCoreImpl
import com.yymobile.core.statistic.IHiidoStatisticNewCore
import com.yy.mobile.pluginstartlive.component.api.StartLiveCheckCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RoomServicesTest {

    @Before
    fun setUp() {
        ChatHttp.use()
        LoginUtil.setLoginUser(7003L, "member")
    }

    @Test
    fun blockUnblockAndStatusGoToServerAndNotify() {
        // A non-zero code such as 20102 makes the unblock fail, while block and status get code 0.
        ChatHttp.bodies["/user/block"] = """{"code":0}"""
        ChatHttp.bodies["/user/cancelBlock"] = """{"code":20102}"""
        ChatHttp.bodies["/user/blockStatus"] = """{"code":0,"data":{"blocking":true}}"""
        val blocked = CopyOnWriteArrayList<Long>()
        MeipaiBlackListCore.addListener(object : IBlackListInfoNotify {
            override fun notifyIntoBlackList(uid: Long) { blocked.add(uid) }
        })
        val results = CopyOnWriteArrayList<Any>()
        // Results arrive from both callbacks in no fixed order, so the check uses containsAll and
        // waits for a count.
        MeipaiBlackListCore.intoBlackList(6001L).subscribe({ results.add(it) }, { results.add(it) })
        MeipaiBlackListCore.queryBlackStatus(6001L).subscribe({ results.add("status $it") }, { results.add(it) })
        MeipaiBlackListCore.outOfBlackList(6001L).subscribe({ results.add(it) }, { results.add("unblock failed") })
        waitFor("three answers") { results.size == 3 }
        assertTrue(results.containsAll(listOf(true, "status true", "unblock failed")))
        // Only the successful block notifies the listener, exactly once.
        assertEquals(listOf(6001L), blocked)
        assertTrue(ChatHttp.requests.any { it.startsWith("/user/block?") && it.contains("targetUid=6001") })

        // A body that is not JSON must still end in the error callback.
        ChatHttp.bodies["/user/cancelBlock"] = "<html>"
        MeipaiBlackListCore.outOfBlackList(6001L).subscribe({ results.add(it) }, { results.add("unblock failed") })
        waitFor("answer to the html body") { results.size == 4 }
        assertEquals("unblock failed", results.last())
    }

    @Test
    fun followSendsBookRequestPostsResultAndSyncsMpSide() {
        TestRoom.open(audience = true)
        val mpSide = ApiBridge.getApi(YY2MPFollowAction::class.java) as MpFollowAction
        // The size is taken first, so drop(synced) leaves only this test's syncs.
        val synced = mpSide.statuses.size
        // The type 1 info supplies mpuid 880042, which the sync reports.
        ChatHttp.users["1/6200"] = """{"nickname":"被关注","mpuid":880042,"subscribeStatus":0}"""
        LoginUtil.setUnionToken(OauthToken("9001", "tok"))
        val events = CopyOnWriteArrayList<ISubscribeClient_onSubscribeResult_EventArgs>()
        RxBus.getDefault().register(ISubscribeClient_onSubscribeResult_EventArgs::class.java).subscribe { events.add(it) }
        ProtocolServerStub.clearSent()
        MeipaiSubscribeCore.subscribe(6200L).subscribe({}, {})
        waitFor("book request") { ProtocolServerStub.lastSent(9101, 1) != null }
        val req = ProtocolServerStub.lastSent(9101, 1)!!.unpackAs(protocol.server.nano.MeiPaiFollow.MPBookAnchorReq::class.java)
        // The request carries action 1 and the token from the union token set above.
        assertEquals(6200L, req.anchorId); assertEquals(1, req.action); assertEquals("tok", req.accessToken)
        ProtocolServerStub.deliver(9101, 2, MessageNano.toByteArray(protocol.server.nano.MeiPaiFollow.MPBookAnchorRsp().apply { result = 0; message = "" }))
        waitFor("MP-side sync") { mpSide.statuses.size > synced }
        // 9001 comes from the token's first argument, 880042 from the user info, and true from the
        // successful reply.
        assertEquals(listOf(UserFollowStatus(9001L, 880042L, true)), mpSide.statuses.drop(synced))
        assertTrue(events.last().success)

        MeipaiSubscribeCore.subscribe(6200L).subscribe({}, {})
        // Result 20506 yields a failed event whose message is checked below.
        ProtocolServerStub.deliver(9101, 2, MessageNano.toByteArray(protocol.server.nano.MeiPaiFollow.MPBookAnchorRsp().apply { result = 20506; message = "" }))
        waitFor("failure event") { events.size == 2 }
        assertFalse(events.last().success)
        assertTrue(events.last().msg.contains("已经关注过TA了"))
    }

    @Test
    fun userInfoIsFetchedByTypeAndServedFromCache() {
        ChatHttp.users["1/6300"] = """{"nickname":"基础","mpuid":5}"""
        ChatHttp.users["2/6300"] = """{"nickname":"名片","sex":1,"fans":10}"""
        val got = CopyOnWriteArrayList<Any>()
        MeiPaiUserInfoCore.requestMPBasicUserInfo(6300L).subscribe({ got.add(it) }, { got.add(it) })
        // The basic and card lookups ask with type=1 and type=2 for the same uid.
        MeiPaiUserInfoCore.requestMPPersonalCardUserInfo(6300L).subscribe({ got.add(it) }, { got.add(it) })
        waitFor("both infos") { got.size == 2 }
        val asked = ChatHttp.requests.filter { it.contains("queryUid=6300") }
        assertEquals(2, asked.size)
        assertTrue(asked.any { it.contains("type=1") } && asked.any { it.contains("type=2") })
        assertEquals(5L, MeiPaiUserInfoCore.getMPBasicUserInfoFromCache(6300L)!!.mpuid)
        // Served from the cache: the request count for 6300 stays at 2.
        MeiPaiUserInfoCore.requestMPPersonalCardUserInfo(6300L).subscribe({ got.add(it) }, { got.add(it) })
        // CacheOnly for a uid never fetched goes to the error callback.
        MeiPaiUserInfoCore.requestChatUserInfo(6301L, MeiPaiUserInfoCore.CacheStrategy.CacheOnly).subscribe({ got.add(it) }, { got.add("miss") })
        waitFor("cached answers") { got.size == 4 }
        assertEquals(2, ChatHttp.requests.count { it.contains("queryUid=6300") })
        // The card JSON has no uid, yet the cached card reports 6300, the uid it was requested
        // for.
        assertEquals(6300L, (got[2] as com.teldafen.mobile.meipai.userinfo.entity.MPPersonalCardUserInfo).uid)
        assertEquals("miss", got[3])
    }

    @Test
    fun multiLoginShowsDialogForAnchorAndAudience() {
        val room = TestRoom.open(audience = true)
        val checker = ICoreManagerBase.getCore(StartLiveCheckCore::class.java)
        // Only a MultiLoginException is taken over by the checker; any other error returns false.
        assertFalse(checker.onStartLiveFail(RuntimeException("other")))
        assertTrue(checker.onStartLiveFail(MultiLoginChecker.MultiLoginException()))
        TestRoom.idle()
        val anchorDialog = room.supportFragmentManager.findFragmentByTag("MultiLoginCheckDialog") as DialogFragment
        anchorDialog.dismiss()
        TestRoom.idle()

        // Two online items lead the audience checker to show the same tagged dialog; its OK button
        // leaves the channel and finishes the room.
        AudienceMultiLoginChecker.getChecker().multiLoginAction(OnLineInfo().apply { onLineItems.add("a"); onLineItems.add("b") })
        TestRoom.idle()
        val dialog = room.supportFragmentManager.findFragmentByTag("MultiLoginCheckDialog") as DialogFragment
        dialog.dialog.findViewById<TextView>(R.id.meipai_dialog_ok).performClick()
        TestRoom.idle()
        assertEquals(ChannelState.No_Channel, ICoreManagerBase.getChannelLinkCore().channelState)
        assertTrue(room.isFinishing)
    }

    @Test
    fun audienceRoomEntryIsRecordedAnchorRoomsAreNot() {
        val statistics = ICoreManagerBase.getCore(IHiidoStatisticNewCore::class.java) as HiidoStatisticNewCoreImpl
        val before = statistics.events.size
        TestRoom.open(audience = false)
        TestRoom.open(audience = true)
        // Opening an anchor room and then an audience room must leave exactly one entry event,
        // carrying the audience room's sid 1000 and anchor 42.
        val entries = statistics.events.drop(before).filter { it.eventId == "10101" && it.label == "0001" }
        assertEquals(listOf("sid=1000 anchor=42"), entries.map { "sid=${it.properties["sid"]} anchor=${it.properties["anchorid"]}" })
    }

    @Test
    fun videoInfoIsQueriedOnJoinCachedAndDrivesLiveKitSwitch() {
        // The room does not join on open, so the join below is the one that sends the query.
        val room = TestRoom.open(audience = true, joinChannel = false)
        ProtocolServerStub.clearSent()
        room.joinChannel(2000L, 2001L, 43L)
        TestRoom.idle()
        val req = ProtocolServerStub.lastSent(9105, 1)!!.unpackAs(MeiPaiVideoList.QueryVideoInfoReq::class.java)
        assertEquals(2000L, req.topcid); assertEquals(2001L, req.subcid)
        ProtocolServerStub.deliver(9105, 2, MessageNano.toByteArray(MeiPaiVideoList.QueryVideoInfoRsp().apply {
            result = 0; msg = ""
            videoInfo = MeiPaiVideoList.VideoInfo().apply {
                topcid = 2000; subcid = 2001; uid = 43; appid = 7; scenid = 8; streamtopcid = 3000; streamsubcid = 3001; tag = "t1"
            }
        }))
        TestRoom.idle()
        ProtocolServerStub.clearSent()
        // The answer is cached: reading it sends nothing new.
        assertEquals("t1", MPVideoInfoMgr.queryCurrentVideoInfo().blockingGet().tag)
        assertTrue(ProtocolServerStub.sent().isEmpty())

        val switched = CopyOnWriteArrayList<String>()
        val liveKit = MeipaiPlugin.liveKitSwitcher(object : MPLiveKitSwitcher {
            override fun switchToStream(topSid: Long, subSid: Long, streamInfoJson: String?) { switched.add("$topSid/$subSid/$streamInfoJson") }
        })
        liveKit.switchToStream(2000L, 2001L, "{}")
        waitFor("stream switch") { switched.isNotEmpty() }
        // The switch uses the stream channel 3000/3001 from the video info with a null JSON, and
        // the info's appid 7 reaches FlowEnv.
        assertEquals(listOf("3000/3001/null"), switched)
        assertEquals(7, FlowEnv.getAppid())

        room.joinChannel(2002L, 2003L, 44L)
        TestRoom.idle()
        liveKit.switchToStream(2002L, 2003L, "{}")
        // A failed query (result 1) makes the switch fall back to the ids and JSON it was given.
        ProtocolServerStub.deliver(9105, 2, MessageNano.toByteArray(MeiPaiVideoList.QueryVideoInfoRsp().apply { result = 1; msg = "busy" }))
        waitFor("normal switch after the failed query") { switched.size == 2 }
        assertEquals("2002/2003/{}", switched.last())
        // The switch's own query is still out when the room joins another channel: the join queries that channel.
        liveKit.switchToStream(2002L, 2003L, "{}")
        room.joinChannel(2004L, 2005L, 45L)
        TestRoom.idle()
        assertEquals(2004L, ProtocolServerStub.lastSent(9105, 1)!!.unpackAs(MeiPaiVideoList.QueryVideoInfoReq::class.java).topcid)
        deliverVideoInfo(2004, 2005, 45, "") // answers both, so no query stays open for later tests
        waitFor("switch on the answer") { switched.size == 3 }
    }

    @Test
    fun barrageGiftBroadcastShowsOnDanmakuView() {
        val room = TestRoom.open(audience = true)
        // The barrage text travels Base64-encoded under this extendInfo key.
        val text = Base64Utils.encode("第一条弹幕".toByteArray(), Base64Utils.NO_WRAP).toString(Charsets.UTF_8)
        ProtocolServerStub.deliver(8887, 7, MPGiftProtocols.PGiftBroadcast().apply {
            fromUid = 5010L; fromNick = "Eve"; toUid = 42L; giftId = Uint32(300); num = Uint32(1)
            extendInfo["BULLETSCREEN_CONTEXT"] = text
        }.body())
        val view = room.component("BarrageComponent").view!!.findViewById<BarrageView>(R.id.barrage_root)
        waitFor("the danmaku") {
            view.currentVisibleDanmakus.items().any { (it.tag as? BarrageEntity)?.sendContent == "第一条弹幕" }
        }
        // The newest visible danmaku carries the gift sender's nickname.
        assertEquals("Eve", (view.currentVisibleDanmakus.last().tag as BarrageEntity).senderNickname)
    }
}
