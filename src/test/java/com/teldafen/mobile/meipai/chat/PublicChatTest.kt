/*
 * Robolectric tests of the public chat list in an opened test room. Each test feeds input either
 * as RxBus channel events or as packets delivered through ProtocolServerStub, then polls with
 * waitFor until the expected lines appear. Outgoing broadcasts are read back from the stub and
 * decoded with the chat codec. setUp logs in user 7001 and gives it a nickname through ChatHttp,
 * so this user's own lines can be checked.
 */
package com.teldafen.mobile.meipai.chat

import com.teldafen.mobile.meipai.waitFor
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.MeiPaiChannelMessageCodec
import com.teldafen.mobile.meipai.chat.codec.buildChat
import com.teldafen.mobile.meipai.chat.codec.buildEnterChannel
import com.teldafen.mobile.meipai.chat.codec.buildShareText
import com.teldafen.mobile.meipai.chat.message.passthrough.MPSubscribeBroadcastReqData
import com.teldafen.mobile.meipai.subscribe.MeipaiSubscribeCore
import com.teldafen.mobile.meipai.userinfo.entity.MPChatUserInfo
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onForbiddenUserText_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMessage_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMessage_EventArgs.SessOnText
import com.yy.mobile.yyprotocol.core.Pack
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.AdminInfo
import com.yymobile.core.ent.ProtocolServerStub
import com.yymobile.core.role.RoleModuleCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import protocol.server.nano.MeiPaiFollow
import com.google.protobuf.nano.MessageNano

@RunWith(RobolectricTestRunner::class)
class PublicChatTest {

    @Before
    fun setUp() {
        ChatHttp.use()
        LoginUtil.setLoginUser(7001L, "viewer")
        // Type 3 lookup for the logged-in user; the enter broadcast test expects this nickname in
        // its own line.
        ChatHttp.users["3/7001"] = """{"nickname":"小明","userLevel":3}"""
    }

    /**
     * Builds and serializes a text message with the given creator block, giving the string carried
     * in a broadcast's "msg" field.
     */
    private fun line(uid: Long, nick: String, make: com.teldafen.mobile.meipai.chat.codec.MPCMTextCreator.() -> Unit) =
            MeiPaiChannelMessageCodec.serialize(MPCMTextFactory.create(MPChatUserInfo(nickname = nick).apply { this.uid = uid }, make))

    /**
     * Posts a channel text as if sent by uid, on the same 1000/1001 pair the mute event uses.
     */
    private fun say(uid: Long, nick: String, text: String) = RxBus.getDefault().post(IChannelLinkClient_updateCurrentChannelMessage_EventArgs(
            SessOnText(uid, 1000L, 1001L, nick, MeiPaiChannelMessageCodec.serialize(
                    MPCMTextFactory.create(MPChatUserInfo(nickname = nick).apply { this.uid = uid }) { buildChat(text) }))))

    @Test
    fun channelChatIsParsedAndShownButOwnEchoIsSkipped() {
        val room = TestRoom.open(audience = true)
        // The own message goes in first, so by the time the later line shows it has been handled;
        // it must never appear.
        say(7001L, "小明", "我自己的回声")
        say(5001L, "Alice", "大家好")
        waitFor("the chat line") { room.chatLines().any { it.contains("Alice") && it.contains("大家好") } }
        val shown = room.chatLines().first { it.contains("大家好") }
        // The shown line holds the decoded text, not the raw serialized string with its prefix.
        assertFalse(shown.contains(MeiPaiChannelMessageCodec.PREFIX))
        assertFalse(room.chatLines().any { it.contains("我自己的回声") })
    }

    @Test
    fun financeWordInOthersChatAddsFraudWarning() {
        val room = TestRoom.open(audience = true)
        // Another user's chat containing a finance word must add a warning line of its own.
        say(5003L, "Carol", "私聊我低价充值")
        waitFor("the fraud warning") { room.chatLines().any { it.startsWith("近期有不法分子以美拍充值的名义诈骗") } }
    }

    @Test
    fun joinNoticesFollowShowTargetAndRole() {
        // Type 1 lookup for anchor 42 marked as followed (subscribeStatus 1).
        ChatHttp.users["1/42"] = """{"nickname":"主播","subscribeStatus":1}"""
        val audience = TestRoom.open(audience = true)
        // Config notices with showTarget 3 reach both roles, 4 and 1 reach this audience, 2
        // reaches only the anchor and 9 reaches neither.
        waitFor("audience notices") { audience.chatLines().containsAll(listOf("欢迎来到直播间", "仅观众可见", "粉丝专属")) }
        val anchor = TestRoom.open(audience = false)
        waitFor("anchor notices") { anchor.chatLines().containsAll(listOf("欢迎来到直播间", "仅主播可见")) }
        // Runs pending work first, so the negative checks below see the final list and do not pass
        // only because work is still queued.
        TestRoom.idle()
        assertFalse(audience.chatLines().contains("仅主播可见"))
        assertFalse(anchor.chatLines().contains("仅观众可见"))
        assertFalse((audience.chatLines() + anchor.chatLines()).contains("无效目标"))
    }

    @Test
    fun enterShareAndFollowBroadcastsAreSentAndReceivedLinesShown() {
        val room = TestRoom.open(audience = true)
        // The audience's join sends the enter broadcast with its own line.
        waitFor("enter broadcast") { ProtocolServerStub.lastSent(5100, 1098) != null }
        // The enter broadcast body is a packed string of JSON with uid, aid and extInfo.
        val enter = JsonParser().parse(ProtocolServerStub.lastSent(5100, 1098)!!.unpack().popString()).asJsonObject
        assertEquals(7001L, enter["uid"].asLong)
        assertEquals(42L, enter["aid"].asLong)
        // extInfo.msg is itself a serialized chat message, so it is decoded a second time.
        val enterText = MeiPaiChannelMessageCodec.deserialize(enter["extInfo"].asJsonObject["msg"].asString)
        assertEquals("小明", enterText.textUsers.single().nickName)
        assertTrue(enterText.text.endsWith("来了"))

        // Following the room's anchor sends the follow broadcast.
        LoginUtil.setUnionToken(com.yy.mobile.bizmodel.accesstoken.OauthToken("open", "tok"))
        // Empty callbacks, because the test checks the outgoing requests rather than the result.
        MeipaiSubscribeCore.subscribe(42L).subscribe({}, {})
        waitFor("follow request") { ProtocolServerStub.lastSent(9101, 1) != null }
        // A reply with result 0 to the follow request is what leads to the follow broadcast.
        ProtocolServerStub.deliver(9101, 2, MessageNano.toByteArray(MeiPaiFollow.MPBookAnchorRsp().apply { result = 0; message = "ok" }))
        waitFor("follow broadcast") { ProtocolServerStub.lastSent(5100, 1044) != null }
        assertTrue(ProtocolServerStub.lastSent(5100, 1044)!!.unpack().popString().contains("路转粉了"))

        // Lines of others' enter and share broadcasts.
        val bobEnters = Gson().toJson(mapOf("msg" to line(5002L, "Bob") { buildEnterChannel() }))
        ProtocolServerStub.deliver(5100, 1099, Pack().push(Gson().toJson(mapOf("list" to listOf(
                mapOf("aid" to 42, "uid" to 5002, "nick" to "Bob", "isIos" to 0, "extInfo" to bobEnters))))).toBytes())
        val danShares = Gson().toJson(mapOf("msg" to line(5004L, "Dan") { buildShareText() }))
        // The share broadcast carries only extInfo, with no user fields around it.
        ProtocolServerStub.deliver(5100, 1047, Pack().push(Gson().toJson(mapOf("extInfo" to danShares))).toBytes())
        waitFor("enter and share lines") {
            room.chatLines().any { it.contains("Bob") && it.endsWith("来了") } && room.chatLines().any { it.contains("Dan") && it.endsWith("分享了直播") }
        }
    }

    @Test
    fun promotionAndMuteNoticesAreShown() {
        ChatHttp.users["3/5005"] = """{"nickname":"新管理"}"""
        ChatHttp.users["3/5006"] = """{"nickname":"捣蛋鬼"}"""
        val room = TestRoom.open(audience = true)
        // The role change for 5005 and the mute of 5006 each add a notice naming the user by the
        // nickname fetched from ChatHttp.
        ICoreManagerBase.getCore(RoleModuleCore::class.java).onChannelRolesChange(room, 5005L, AdminInfo(200, 0), true)
        RxBus.getDefault().post(IChannelLinkClient_onForbiddenUserText_EventArgs(1000L, 1001L, 5006L, true))
        waitFor("notices") {
            room.chatLines().any { it.contains("新管理") && it.endsWith("荣升管理员") } && room.chatLines().any { it.contains("捣蛋鬼") && it.endsWith("被禁言") }
        }
    }
}
