/*
 * Drives the audience room's chat input and chat list: ChatHttp.users supplies user-info JSON
 * under keys such as "3/7002", LoginUtil sets the sender, ProtocolServerStub delivers and records
 * gift protocol messages, and chatCore.sentMessages collects the channel messages sent. The input
 * is opened by posting the show-input broadcast. The tests cover the character counter, sending
 * and closing, feedback tips, barrages sent as paid or package gifts, and guide phrases. waitFor
 * is used where a result passes through background threads or HTTP, and TestRoom.idle where the
 * main looper alone is enough.
 */
package com.teldafen.mobile.meipai.chat

import com.teldafen.mobile.meipai.waitFor
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.mobile.entlive.events.IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs
import com.duowan.mobile.entlive.events.IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs.Feedback
import com.duowan.mobile.basemedia.watchlive.activity.LiveRoomActivity
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.gift.core.MPGiftProtocols
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatInputTest {

    @Before
    fun setUp() {
        ChatHttp.use()
        // The sender's own chat info, so the sent line shows the nickname 发言人 that is checked
        // below.
        LoginUtil.setLoginUser(7002L, "sender")
        ChatHttp.users["3/7002"] = """{"nickname":"发言人","userLevel":20}"""
    }

    /**
     * Throws if the chat component has no view yet.
     */
    private fun LiveRoomActivity.input() = component("MeiPaiChatComponent").view!!
    /**
     * The panel counts as open only while ll_chat_send is VISIBLE.
     */
    private fun LiveRoomActivity.panelShown() = input().findViewById<LinearLayout>(R.id.ll_chat_send).visibility == View.VISIBLE

    private fun openInput(room: LiveRoomActivity) {
        // Posting true asks the chat component to show its input.
        RxBus.getDefault().post(IChatEmotionClient_onShowChatInputBroadcast_EventArgs(true))
        TestRoom.idle()
        assertTrue(room.panelShown())
    }

    @Test
    fun typedChatIsSentAsChannelMessageThenPanelCloses() {
        val room = TestRoom.open(audience = true)
        openInput(room)
        val edit = room.input().findViewById<EditText>(R.id.et_chat_send_content)
        edit.setText("啊".repeat(53))
        // 53 characters give -3, so the limit is 50; below the limit the counter is empty.
        assertEquals("-3", room.input().findViewById<TextView>(R.id.tv_chat_send_char_limit).text.toString())
        edit.setText("晚上好")
        assertEquals("", room.input().findViewById<TextView>(R.id.tv_chat_send_char_limit).text.toString())
        // Counts the messages before sending so that waitFor can detect the new one.
        val before = chatCore.sentMessages.size
        room.input().findViewById<Button>(R.id.btn_chat_send).performClick()
        waitFor("the sent chat") { chatCore.sentMessages.size > before }
        val sent = chatCore.sentMessages.last()
        // The sent text carries the [MP] prefix, and msgLength covers the whole text including the
        // prefix.
        assertTrue(sent.msgToSend.startsWith("[MP]") && sent.msgToSend.contains("晚上好"))
        assertEquals(sent.msgToSend.length, sent.msgLength)
        // The own line appears with the sender's nickname, and the panel closes after the send.
        waitFor("own line and closed panel") { room.chatLines().any { it.contains("发言人") && it.endsWith("晚上好") } && !room.panelShown() }
        assertEquals("", edit.text.toString())
        openInput(room)
        // With the panel open, Back closes the panel and leaves the room open.
        room.onBackPressed()
        assertFalse(room.panelShown() || room.isFinishing)
    }

    @Test
    fun sendFeedbackShowsTipOrDialogByReason() {
        val room = TestRoom.open(audience = true)
        // Reason 9 is expected to show the interval toast, and reason 24 the bind-phone dialog
        // among the chat component's child fragments.
        RxBus.getDefault().post(IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(Feedback(9)))
        TestRoom.idle()
        assertEquals(room.getString(R.string.str_chat_interval_time_limit_tip), ShadowToast.getTextOfLatestToast())
        RxBus.getDefault().post(IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(Feedback(24)))
        TestRoom.idle()
        val dialog = room.component("MeiPaiChatComponent").childFragmentManager.findFragmentByTag("BindPhoneDialog") as DialogFragment
        assertTrue(dialog.dialog.isShowing)
    }

    @Test
    fun barrageIsSentAsGiftAndItsResultSendsTheText() {
        val room = TestRoom.open(audience = true)
        // One style with unit price 10 and remain_num 0 makes the barrage switch visible.
        ProtocolServerStub.deliver(8887, 6, MPGiftProtocols.PQueryBarrageConfigRsp().apply {
            status = Uint32(0)
            list.add(mapOf("bs_id" to "1", "bs_label" to "彩色", "bs_style" to "2", "priority" to "1",
                    "gift_id" to "300", "unit_price" to "10", "remain_num" to "0"))
        }.body())
        TestRoom.idle()
        val switch = room.input().findViewById<Button>(R.id.switch_barrage)
        assertEquals(View.VISIBLE, switch.visibility)
        // Barrage mode changes the hint to use the style's label.
        switch.performClick()
        val edit = room.input().findViewById<EditText>(R.id.et_chat_send_content)
        assertEquals("马上发送彩色弹幕～", edit.hint.toString())
        openInput(room)
        edit.setText("弹幕来了")
        // Clears the recorded sends so that lastSent returns the request from this click.
        ProtocolServerStub.clearSent()
        room.input().findViewById<Button>(R.id.btn_chat_send).performClick()
        // With remain_num 0 the barrage goes out as a paid gift of gift_id 300 to uid 42, the one
        // the room joined with.
        val req = ProtocolServerStub.lastSent(8887, 1)!!.unpackAs(MPGiftProtocols.PSendPaidGiftReq::class.java)
        assertEquals(300, req.giftId.toInt())
        assertEquals(42L, req.toUid)
        // The text travels Base64-encoded in the gift's extend info under BULLETSCREEN_CONTEXT.
        val text = req.extendInfo["BULLETSCREEN_CONTEXT"]!!
        assertEquals("弹幕来了", String(Base64Utils.decode(text, Base64Utils.NO_WRAP), Charsets.UTF_8))
        assertFalse(room.panelShown())
        // Reopened while the barrage is sending, the input stays on Back, and so does the room.
        openInput(room)
        room.onBackPressed()
        assertFalse(room.isFinishing)

        val before = chatCore.sentMessages.size
        // A paid-gift result of 0 that carries the same extend info makes the component send the
        // decoded text as chat and clear the input.
        ProtocolServerStub.deliver(8887, 2, MPGiftProtocols.PSendPaidGiftRsp().apply {
            result = Uint32(0); giftId = Uint32(300); toUid = 42L; extendInfo["BULLETSCREEN_CONTEXT"] = text
        }.body())
        waitFor("the barrage text sent as chat") { chatCore.sentMessages.size > before }
        assertTrue(chatCore.sentMessages.last().msgToSend.contains("弹幕来了"))
        assertEquals("", edit.text.toString())

        // A package barrage the server refuses ends the sending too: no chat, none used up, Back closes the input.
        ProtocolServerStub.deliver(8887, 6, MPGiftProtocols.PQueryBarrageConfigRsp().apply {
            status = Uint32(0)
            list.add(mapOf("bs_id" to "2", "bs_label" to "普通", "bs_style" to "1", "priority" to "2",
                    "gift_id" to "301", "unit_price" to "0", "remain_num" to "1"))
        }.body())
        openInput(room)
        edit.setText("包裹弹幕")
        room.input().findViewById<Button>(R.id.btn_chat_send).performClick()
        val pkg = ProtocolServerStub.lastSent(8887, 3)!!.unpackAs(MPGiftProtocols.PSendPackageGiftReq::class.java)
        openInput(room)
        val sent = chatCore.sentMessages.size
        // With a non-zero result the text stays in the input, no chat goes out, and the hint still
        // counts one barrage left.
        ProtocolServerStub.deliver(8887, 4, MPGiftProtocols.PSendPackageGiftRsp().apply {
            result = Uint32(7); giftType = Uint32(8); giftId = Uint32(301); toUid = 42L; extendInfo.putAll(pkg.extendInfo)
        }.body())
        TestRoom.idle()
        assertEquals("包裹弹幕", edit.text.toString())
        // Once the sending has ended, Back closes the input instead of being held.
        room.onBackPressed()
        assertFalse(room.panelShown() || room.isFinishing)
        assertEquals(sent, chatCore.sentMessages.size)
        openInput(room)
        assertEquals("您已有1条弹幕", edit.hint.toString())
    }

    @Test
    fun guidePhrasesMatchAnchorSexAndTapSendsOne() {
        // The anchor's card info with sex 1, which MPPersonalCardUserInfo reads as male; the only
        // phrase expected is 主播好帅.
        ChatHttp.users["2/42"] = """{"nickname":"主播","sex":1}"""
        val room = TestRoom.open(audience = true)
        val guide = room.chatList().view!!.findViewById<LinearLayout>(R.id.meipai_chat_guide_container)
        // The phrases appear only after the anchor's info arrives over HTTP, hence waitFor.
        waitFor("guide phrases") { guide.childCount > 0 }
        val phrases = (0 until guide.childCount).map { (guide.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("主播好帅"), phrases)
        val before = chatCore.sentMessages.size
        // Tapping a phrase sends it as chat without opening the input.
        guide.getChildAt(0).performClick()
        waitFor("the phrase sent") { chatCore.sentMessages.size > before }
        assertTrue(chatCore.sentMessages.last().msgToSend.contains("主播好帅"))
    }
}
