/*
 * Checks the cores and host-facing actions that opening a test room registers, each reached the
 * way the app reaches it: through CoreFactory, CoreManager, ApiBridge or ICoreManagerBase. Each
 * test opens a room with TestRoom.open, then calls a core or action directly. It then reads the
 * effect on the shared video filter, a dialog, the started intents or the channel state. Server
 * messages go in through ProtocolServerStub. The live-over tests follow a room from the finish
 * notice to the live-over component and on to leaving the channel.
 */
package com.teldafen.mobile.meipai.function

import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.waitFor
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.api.MP2YYCustomServicePageAction
import com.teldafen.mobile.meipai.api.MP2YYEntranceAction
import com.teldafen.mobile.meipai.api.MP2YYProfileAction
import com.teldafen.mobile.meipai.entrance.deliverVideoInfo
import com.teldafen.mobile.meipai.entrance.hourlist.HourlistMainActivity
import com.teldafen.mobile.meipai.liveover.MeiPaiLiveOverComponent
import com.teldafen.mobile.meipai.preview.core.AIGiftStateListener
import com.teldafen.mobile.meipai.preview.core.IStickerFilterCore
import com.teldafen.mobile.meipai.preview.core.LevelOfEffect
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementCore
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementResult
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.dialog.IUnionDialogCore
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.ui.webview.WebViewActivity
import com.yymobile.core.CoreFactory
import com.yymobile.core.CoreManager
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import protocol.server.nano.MeiPaiLiveOver
import protocol.server.nano.MeipaiVideoStartLive

/** The cores of the area as the start registers them, the MP-to-YY actions, the watermark and the live-over scene. */
@RunWith(RobolectricTestRunner::class)
class CoreAndSceneTest {

    /**
     * Effects are kept by level, and the higher level stays on the filter even when a lower one is
     * set later. An AI gift takes the sticker off while it plays. When the gift stops, the highest
     * level still set goes back on.
     */
    @Test
    fun stickerCoreKeepsHighestLevelAndGivesWayToAiGift() {
        TestRoom.open(audience = false)
        val filter = CoreFactory.getCore(IVideoDecoration::class.java).videoFilter
        val core = CoreManager.getCore(IStickerFilterCore::class.java)
        // Clears every level first, so the assertions see only the two effects set here.
        core.cleanAll()
        core.setEffectByLevel("/stickers/middle", LevelOfEffect.MIDDLE)
        core.setEffectByLevel("/stickers/low", LevelOfEffect.LOW)
        assertEquals("/stickers/middle", filter.stickerDirPath)
        var stopped = false
        // The listener is told through onStop when the gift ends.
        core.setAIGiftEffect("/gifts/ai", object : AIGiftStateListener { override fun onStop() { stopped = true } })
        assertNull(filter.stickerDirPath)
        // Cleaning MIDDLE while the gift plays leaves the sticker path empty; LOW does not come
        // back yet.
        core.cleanEffect(LevelOfEffect.MIDDLE)
        assertNull(filter.stickerDirPath)
        // The filter's pre-process listener reporting status 5 ends the gift here. onStop runs,
        // giftEffect clears, and LOW, the only level left, returns.
        filter.preProcessListener.onPreProcessStatus(5)
        assertTrue(stopped)
        assertNull(filter.giftEffect)
        assertEquals("/stickers/low", filter.stickerDirPath)
        core.cleanEffect(LevelOfEffect.LOW)
        assertNull(filter.stickerDirPath)
    }

    /**
     * The dialog core shows the MP dialog with the given message and button labels. Its cancel
     * button calls onCancel and takes the dialog away.
     */
    @Test
    fun dialogsCoreShowsMpDialogAndCallsBack() {
        val room = TestRoom.open(audience = true)
        var answer = ""
        CoreFactory.getCore(IUnionDialogCore::class.java).showOkCancelDialog(room.supportFragmentManager, "标题", "确定吗？",
                "好", "不", true, true, object : OkCancelDialogListener {
            override fun onOk() { answer = "ok" }
            override fun onCancel() { answer = "cancel" }
        })
        TestRoom.idle()
        val dialog = room.supportFragmentManager.fragments.last().view!!
        assertEquals("确定吗？", dialog.findViewById<TextView>(R.id.meipai_dialog_message).text.toString())
        assertEquals("不", dialog.findViewById<TextView>(R.id.meipai_dialog_cancel).text.toString())
        dialog.findViewById<View>(R.id.meipai_dialog_cancel).performClick()
        TestRoom.idle()
        assertEquals("cancel", answer)
        // Passes when the last fragment is no longer added or is a different one with another
        // view, so the cancelled dialog is not still showing as the last fragment.
        assertFalse(room.supportFragmentManager.fragments.last().isAdded && room.supportFragmentManager.fragments.last().view === dialog)

        // Made with cancelable = false, the dialog stays on Back.
        CoreFactory.getCore(IUnionDialogCore::class.java).showOkCancelDialog(room.supportFragmentManager, "标题", "必须选",
                "好", "不", false, false, object : OkCancelDialogListener {
            override fun onOk() {}
            override fun onCancel() {}
        })
        TestRoom.idle()
        // The dialog is read again after idle with ?., so the assertion fails rather than throws
        // if no dialog is left.
        val kept = room.supportFragmentManager.fragments.last() as DialogFragment
        kept.dialog.onBackPressed()
        TestRoom.idle()
        assertTrue(kept.dialog?.isShowing == true)
    }

    /**
     * The agreement is kept per logged-in uid. 42042 starts without it and agrees through
     * btn_agree, and after a switch to 42043 the agreement reads false again.
     */
    @Test
    fun liveAgreementIsAskedOnceAgreedPerUser() {
        LoginUtil.setLoginUser(42042L, "anchor")
        val room = TestRoom.open(audience = false)
        val core = CoreFactory.getCore(IAgreementCore::class.java)
        assertFalse(core.liveAgreement)
        var agreed = false
        core.showLiveAgreementDialog(room, object : IAgreementResult {
            override fun onAgree() { agreed = true }
            override fun onDisagree() {}
        })
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_agree).performClick()
        TestRoom.idle()
        assertTrue(agreed)
        assertTrue(core.liveAgreement)
        LoginUtil.setLoginUser(42043L, "other")
        assertFalse(core.liveAgreement)
    }

    @Test
    fun mpToYyActionsAreRegisteredAndOpenPages() {
        val room = TestRoom.open(audience = true)
        // Robolectric's nextStartedActivity removes the intent it returns, so each read sees the
        // next started activity, or null when none was started.
        val entrance = ApiBridge.getApi(MP2YYEntranceAction::class.java)!!
        entrance.toHourRankMainPage(room, 42L, "act 1")
        val started = shadowOf(room).nextStartedActivity
        assertEquals(HourlistMainActivity::class.java.name, started.component!!.className)
        // The entrance passes mp as 1. The liveId extra comes back form-encoded, so the space in
        // act 1 becomes a plus sign.
        assertEquals(1, started.getIntExtra("mp", 0))
        assertEquals("act+1", started.getStringExtra("liveId"))
        // A schema naming the AnchorRank page opens the hour list, while the bare page schema with
        // no page name starts nothing.
        entrance.toYYPageBySchema(room, "yymobile://page/AnchorRank")
        assertEquals(HourlistMainActivity::class.java.name, shadowOf(room).nextStartedActivity.component!!.className)
        entrance.toYYPageBySchema(room, "yymobile://page")
        assertNull(shadowOf(room).nextStartedActivity)
        // The week rank opens a page whose query carries anchorId 42, the encoded liveId and mp=1.
        entrance.toWeekRankPage(room, 42L, "act 1")
        assertTrue(shadowOf(room).nextStartedActivity.dataString!!.endsWith("mp_wk_star/index.html?anchorId=42&liveId=act+1&mp=1"))
        // My lives and customer service both open WebViewActivity. My lives passes a url extra
        // ending in the page path, and customer service passes from 2 and type -1.
        ApiBridge.getApi(MP2YYProfileAction::class.java)!!.toMyLivesActivity(room)
        val lives = shadowOf(room).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, lives.component!!.className)
        assertTrue(lives.getStringExtra("url")!!.endsWith("live_mp201906/index.html"))
        ApiBridge.getApi(MP2YYCustomServicePageAction::class.java)!!.toCustomServicePage(room)
        val service = shadowOf(room).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, service.component!!.className)
        assertEquals(2 to -1, service.getIntExtra("from", 0) to service.getIntExtra("type", 0))
    }

    @Test
    fun watermarkSitsAtItsRoleOffset() {
        // Opens an audience room, then an anchor room, and expects the watermark's top margin at
        // 63 dp and 88 dp. The margin is converted with the system density and truncated by toInt,
        // so at density 2 these would be 126 and 176 pixels.
        val density = android.content.res.Resources.getSystem().displayMetrics.density
        for ((audience, dp) in listOf(true to 63, false to 88)) {
            val mark = TestRoom.open(audience).findViewById<View>(R.id.iv_meipai_water_mark)
            assertEquals((dp * density).toInt(), (mark.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        }
    }

    @Test
    fun liveFinishSwitchesToLiveOverWithAnchorsFullData() {
        // On the anchor side, LiveFinishNotify makes the room add MeiPaiLiveOverComponent and ask
        // for the hint of its own live id, act-over.
        LoginUtil.setLoginUser(42L, "anchor")
        val room = TestRoom.open(audience = false, liveId = "act-over")
        ProtocolServerStub.deliverMessage(MeipaiVideoStartLive.LiveFinishNotify())
        TestRoom.idle()
        assertTrue(room.supportFragmentManager.fragments.any { it is MeiPaiLiveOverComponent })
        val req = ProtocolServerStub.sent().last { it.protocol is MeiPaiLiveOver.QueryLiveoverHintReq }.protocol as MeiPaiLiveOver.QueryLiveoverHintReq
        assertEquals("act-over", req.actid)
        // A duration of 3725 seconds is 3600 + 120 + 5, shown as 01:02:05. Popularity and new
        // follows appear as plain numbers.
        ProtocolServerStub.deliverMessage(MeiPaiLiveOver.QueryLiveoverHintRsp().apply {
            popularity = 1234; duration = 3725L; newAttention = 7; diamondNum = 99; message = "辛苦了"
        })
        waitFor("live-over data") { room.findViewById<TextView>(R.id.live_over_duration)?.text?.toString() == "01:02:05" }
        assertEquals("1234", room.findViewById<TextView>(R.id.live_over_popularity).text.toString())
        assertEquals("7", room.findViewById<TextView>(R.id.live_over_new_attention).text.toString())

        // A later NotifyLiveoverHint broadcast overwrites the figures, and by then the anchor has
        // left the channel.
        ProtocolServerStub.deliverMessage(MeiPaiLiveOver.NotifyLiveoverHint().apply { popularity = 2000; duration = 61L })
        waitFor("broadcast data") { room.findViewById<TextView>(R.id.live_over_popularity).text.toString() == "2000" }
        assertEquals(ChannelState.No_Channel, ICoreManagerBase.getChannelLinkCore().channelState)
    }

    /**
     * On the audience side the finish notice does not leave at once. Video info without an act id
     * keeps the room in the channel. The next channel info for the same channel leaves it, and
     * joining a different channel stays.
     */
    @Test
    fun audienceLiveOverLeavesOnlyOnTheNextChannelInfo() {
        FakeHttp.answerBy("/anchor/info") { null } // the anchor's info is not known when the live ends (an anchor no other test has cached)
        val room = TestRoom.open(audience = true, joinChannel = false)
        // The room was opened with joinChannel = false, so the test joins by hand with its own
        // channel ids.
        room.joinChannel(6000L, 6001L, 6042L)
        TestRoom.idle()
        ProtocolServerStub.deliverMessage(MeipaiVideoStartLive.LiveFinishNotify())
        TestRoom.idle()
        deliverVideoInfo(6000, 6001, 6042, "") // no act id: the leave waits for the channel info
        TestRoom.idle()
        val core = ICoreManagerBase.getChannelLinkCore()
        assertEquals(ChannelState.In_Channel, core.channelState)
        room.joinChannel(6000L, 6001L, 6042L) // the channel info: left once
        TestRoom.idle()
        assertEquals(ChannelState.No_Channel, core.channelState)
        room.joinChannel(7000L, 7001L, 7043L) // another channel: stays
        TestRoom.idle()
        assertEquals(ChannelState.In_Channel, core.channelState)
    }
}
