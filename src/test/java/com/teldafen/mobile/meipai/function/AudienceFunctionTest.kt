/*
 * Drives an audience room under Robolectric through its viewer-facing features and checks the
 * results on views, toasts, dialogs and the messages recorded by ProtocolServerStub. Most tests
 * start with openAudienceRoom, which logs in a viewer, installs the FakeHttp user-info answers and
 * opens the room. Server replies are pushed in with ProtocolServerStub.deliverMessage, and waitFor
 * polls until the asynchronous work shows. Helpers find the personal card in nested fragment
 * managers, open the card's more sheet for a given uid, and read or tap that sheet's rows. Tests
 * post events on the shared RxBus and PluginBus, so a room reacts to whatever was posted last.
 */
package com.teldafen.mobile.meipai.function

import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.waitFor
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.duowan.mobile.entlive.events.IMicAudienceClient_onPreLeaveChannel_EventArgs
import com.duowan.mobile.entlive.events.ITouchClearScreen_EventArgs
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.chat.message.passthrough.ShareBroadcastReq
import com.teldafen.mobile.meipai.personalcard.MeipaiMorePageComponent
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardBuilder
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardComponent
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardLevelAdapter
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardMedalAdapter
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.dialog.MeipaiOkCancelDialog
import com.yy.ent.mobile.meipai.report.dto.pb.nano.MeiPaiReport
import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginunionlive.PluginBus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameRenderNotifyEvent
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.VideoPlayStatusChangeEvent
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.ChannelLinkCoreImpl
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import protocol.server.nano.MeiPaiFollow
import protocol.server.nano.MeipaiVideoStartLive
import java.util.concurrent.TimeUnit

/** The audience's room (anchor 42 in channel 1000/1001): share, clear-screen overlay, card, "more" sheet, report, loading label. */
@RunWith(RobolectricTestRunner::class)
class AudienceFunctionTest {

    /** The anchor's basic info (type 1) and card (type 2), as the user-info server answers. */
    private fun answerUserInfo(subscribed: Int = 0, fans: Int = 10) = FakeHttp.answerBy("/anchor/info") { q ->
        val uid = Regex("queryUid=(\\d+)").find(q)!!.groupValues[1]
        // Picks the reply by the query's type parameter. type=1 gives the nickname and follow
        // status, type=2 gives the full card with fans, medals and levels, and any other type
        // gives only a viewer nickname. The uid is read from queryUid, so uid 42 yields the
        // nickname 主播42 that later tests assert. The !! throws inside the handler for a query
        // without queryUid.
        when {
            q.contains("type=1") -> """{"code":0,"data":{"nickname":"主播$uid","subscribeStatus":$subscribed}}"""
            // The level entry names medal 101 by medalId, while medal 7 is not named. The card
            // test expects only id 7 in the medal list and the level row Lv.20 with its name.
            q.contains("type=2") -> """{"code":0,"data":{"nickname":"主播$uid","fans":$fans,"city":"广州","signature":"你好","subscribeStatus":$subscribed,"sex":1,
                    "medalList":[{"id":101,"icon":"lv.png"},{"id":7,"icon":"act.png"}],"levelList":[{"level":20,"name":"财富等级","medalId":101}]}}"""
            else -> """{"code":0,"data":{"nickname":"观众$uid"}}"""
        }
    }

    /**
     * Logs in the viewer before the room opens, so requests the room sends carry that uid; the
     * report test expects 9005 as the reporter. Posting clear-screen false first makes the room
     * start with the after-clear overlay hidden, which the clear-screen test checks right after
     * opening.
     */
    private fun openAudienceRoom(viewer: Long): FragmentActivity {
        LoginUtil.setLoginUser(viewer, "viewer")
        answerUserInfo()
        RxBus.getDefault().post(ITouchClearScreen_EventArgs(false))
        return TestRoom.open(audience = true)
    }

    /**
     * Polls until a MeipaiPersonalCardComponent is among the activity's fragments or their direct
     * child fragments, then returns the last one found. Fragments nested deeper than one level are
     * not searched.
     */
    private fun cardOf(room: FragmentActivity): MeipaiPersonalCardComponent {
        lateinit var card: MeipaiPersonalCardComponent
        waitFor("personal card") {
            val all = room.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            all.filterIsInstance<MeipaiPersonalCardComponent>().lastOrNull()?.also { card = it } != null
        }
        return card
    }

    /**
     * Throws a NullPointerException if the view holds no view with that id.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Tapping share fetches the share info, shows a dialog with a fixed title, and acts on the row
     * chosen.
     */
    @Test
    fun shareFetchesInfoShowsMpDialogAndBroadcastsSuccess() {
        val room = openAudienceRoom(9001L)
        val rsp = MeipaiVideoStartLive.QryShareInfoRsp().apply {
            shareUrl = "https://share.example/live/42"; photo = "https://img.example/42.jpg"; content = "来看"
        }
        // Keeps the dialog that was latest before the click, so a second round does not mistake
        // the first round's dialog for the new one.
        fun shareAndChoose(choice: String) {
            val before = ShadowAlertDialog.getLatestAlertDialog()
            room.findViewById<View>(R.id.meipai_toolbar_share_btn).performClick()
            waitFor("share info request") { ProtocolServerStub.sent().any { it.protocol is MeipaiVideoStartLive.QryShareInfoReq } }
            // The server answers each share request (a request may still be on its way after user info).
            waitFor("share dialog") { ProtocolServerStub.deliverMessage(rsp); ShadowAlertDialog.getLatestAlertDialog() !== before }
            val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals("我正在美拍直播，快来看看吧！", dialog.title.toString())
            // Clicks the row by its label, so the row order of the dialog does not matter;
            // TestRoom.idle then lets the choice's handlers run.
            dialog.clickOnItem(dialog.items.indexOf(choice))
            TestRoom.idle()
        }

        // Choosing 分享 makes the room send a ShareBroadcastReq carrying the shareUrl from the
        // server's answer. The last such request is read in case the first round left others.
        shareAndChoose("分享")
        waitFor("share broadcast") { ProtocolServerStub.sent().any { it.protocol is ShareBroadcastReq } }
        val sent = ProtocolServerStub.sent().last { it.protocol is ShareBroadcastReq }.protocol as ShareBroadcastReq
        assertEquals("https://share.example/live/42", sent.bean.shareUrl)
        // Choosing 取消 in a second round ends with the 分享失败 toast instead of a broadcast.
        shareAndChoose("取消")
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Clearing the screen shows a close button and the anchor's name. Close posts a pre-leave
     * event, and tapping the name opens the anchor's card.
     */
    @Test
    fun clearedScreenShowsAnchorNameAndCloseWhichLeaves() {
        val room = openAudienceRoom(9002L)
        val name = room.findViewById<TextView>(R.id.meipai_after_clear_anchor_name)
        val close = room.findViewById<View>(R.id.meipai_after_clear_close_btn)
        assertEquals(View.GONE, name.visibility)
        // The close button shows as soon as the bus event is handled. The name fills in only after
        // the user-info answer arrives, hence the wait; @主播42 is the @ prefix plus
        // answerUserInfo's nickname for anchor 42.
        RxBus.getDefault().post(ITouchClearScreen_EventArgs(true))
        TestRoom.idle()
        assertEquals(View.VISIBLE, close.visibility)
        waitFor("anchor name") { name.text.toString() == "@主播42" }

        // Subscribes to the plugin bus only around the click and disposes right after, so exactly
        // one pre-leave event, with leave true, is expected from the close button.
        val leaves = mutableListOf<IMicAudienceClient_onPreLeaveChannel_EventArgs>()
        val d = PluginBus.get().register(IMicAudienceClient_onPreLeaveChannel_EventArgs::class.java).subscribe { leaves.add(it) }
        close.performClick()
        TestRoom.idle()
        d.dispose()
        assertTrue(leaves.single().leave)
        name.performClick()
        // The card opened from the name belongs to the anchor, uid 42.
        assertEquals(42L, cardOf(room).presenter.uid)

        // Checks the user-info core on its own: a code 0 reply without data makes
        // requestMPBasicUserInfo fail with the message data parser error instead of emitting.
        FakeHttp.answer("/anchor/info", """{"code":0}""") // a success without data
        var error: Throwable? = null
        MeiPaiUserInfoCore.requestMPBasicUserInfo(77L).subscribe({}, { error = it })
        waitFor("data parser error") { error?.message == "data parser error" }
        // Sets the overlay back to not cleared, as openAudienceRoom also does before a room opens.
        RxBus.getDefault().post(ITouchClearScreen_EventArgs(false))
    }

    @Test
    fun personalCardShowsUserAndFollowToggles() {
        val room = openAudienceRoom(9003L)
        RxBus.getDefault().post(ITouchClearScreen_EventArgs(true))
        val name = room.findViewById<TextView>(R.id.meipai_after_clear_anchor_name)
        waitFor("anchor name") { name.text.toString() == "@主播42" }
        name.performClick()
        val card = cardOf(room).view!!
        // Waits on the fans line because the card fills in after its type=2 answer; 粉丝: 10 comes
        // from the default fans = 10.
        waitFor("card data") { text(card, R.id.personal_card_fans_and_location).startsWith("粉丝: 10") }
        assertEquals("主播42", text(card, R.id.personal_card_username))
        assertEquals("关注", text(card, R.id.personal_card_subscribe_btn))
        // Level 20 with its name becomes the single level row. The medal list is expected to hold
        // only 7, not 101, which the level entry names.
        val levels = card.findViewById<RecyclerView>(R.id.personal_card_recycler_view).adapter as MeipaiPersonalCardLevelAdapter
        assertEquals(listOf("Lv.20" to "财富等级"), levels.dataList.map { it.firstLine to it.secondLine })
        val medals = card.findViewById<RecyclerView>(R.id.personal_card_activity_medal_list).adapter as MeipaiPersonalCardMedalAdapter
        assertEquals(listOf(7), medals.dataList.map { it.id })

        // A refused follow toasts the message for the server's code.
        card.findViewById<FrameLayout>(R.id.personal_card_subscribe_btn_layout).performClick()
        waitFor("refused follow request") { ProtocolServerStub.sent().any { it.protocol is MeiPaiFollow.MPBookAnchorReq } }
        // Result 20509 must map to the toast text below. The button keeps 关注 because the follow
        // did not go through.
        ProtocolServerStub.deliverMessage(MeiPaiFollow.MPBookAnchorRsp().apply { result = 20509 })
        waitFor("refused toast") { ShadowToast.getTextOfLatestToast() == "该用户帐号异常，暂时不能关注。" }
        assertEquals("关注", text(card, R.id.personal_card_subscribe_btn))
        // Empties the record of sent messages, so the next wait finds only the second follow
        // request.
        ProtocolServerStub.clearSent()

        card.findViewById<FrameLayout>(R.id.personal_card_subscribe_btn_layout).performClick()
        waitFor("follow request") { ProtocolServerStub.sent().any { it.protocol is MeiPaiFollow.MPBookAnchorReq } }
        val req = ProtocolServerStub.sent().last { it.protocol is MeiPaiFollow.MPBookAnchorReq }.protocol as MeiPaiFollow.MPBookAnchorReq
        // A follow from the card sends anchorId 42 with action 1.
        assertEquals(42L, req.anchorId)
        assertEquals(1, req.action)
        // An empty response counts as success: the button turns to 已关注 and the fan count on the
        // card goes from 10 to 11 without a new fetch being answered.
        ProtocolServerStub.deliverMessage(MeiPaiFollow.MPBookAnchorRsp())
        waitFor("followed") { text(card, R.id.personal_card_subscribe_btn) == "已关注" }
        assertTrue(text(card, R.id.personal_card_fans_and_location).startsWith("粉丝: 11"))
        RxBus.getDefault().post(ITouchClearScreen_EventArgs(false))
    }

    /**
     * Opens a personal card for uid through the builder on the activity's fragment manager, then
     * taps the card's top-left corner to open the more sheet. The sheet is looked up among
     * top-level fragments only, and last() throws if none opened.
     */
    private fun moreSheet(room: FragmentActivity, uid: Long): MeipaiMorePageComponent {
        MeipaiPersonalCardBuilder(uid).withChildFragmentManager(room.supportFragmentManager).show()
        TestRoom.idle()
        cardOf(room).view!!.findViewById<View>(R.id.personal_card_left_top_corner).performClick()
        TestRoom.idle()
        return room.supportFragmentManager.fragments.filterIsInstance<MeipaiMorePageComponent>().last()
    }

    /**
     * A RecyclerView creates its row views only in a layout pass, so the list is measured and laid
     * out at 1080 by 1920 before the rows' texts are read. Rows beyond that height would not be
     * listed.
     */
    private fun items(sheet: MeipaiMorePageComponent): List<String> {
        val list = sheet.view!!.findViewById<RecyclerView>(R.id.more_page_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { text(list.getChildAt(it), R.id.more_page_item_text) }
    }

    /**
     * first throws NoSuchElementException when no row that exists has that text.
     */
    private fun tap(sheet: MeipaiMorePageComponent, item: String) {
        val list = sheet.view!!.findViewById<RecyclerView>(R.id.more_page_recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { text(it, R.id.more_page_item_text) == item }.performClick()
        TestRoom.idle()
    }

    /**
     * The anchor's more sheet for another user offers five actions, while an ordinary viewer's
     * offers three. The test carries out mute and make-admin against the channel core.
     */
    @Test
    fun moreSheetOffersActionsByViewerRoleAndCarriesThemOut() {
        // Logs in as uid 42, the room's anchor, and opens the anchor side, so the sheet shows the
        // anchor-only actions.
        LoginUtil.setLoginUser(42L, "anchor")
        answerUserInfo()
        val anchorRoom = TestRoom.open(audience = false)
        // The cast to ChannelLinkCoreImpl gives access to forbiddenTextUserIdList and roleChanges,
        // which the mute and admin steps are checked against.
        val channel = ICoreManagerBase.getChannelLinkCore() as ChannelLinkCoreImpl
        var sheet = moreSheet(anchorRoom, 7005L)
        assertEquals(listOf("设为管理员", "加入黑名单", "禁言", "举报", "取消"), items(sheet))
        tap(sheet, "禁言")
        // Muting asks for confirmation first. The newest MeipaiOkCancelDialog is taken and its OK
        // button pressed; only then is 7005 on the forbidden list.
        anchorRoom.supportFragmentManager.fragments.filterIsInstance<MeipaiOkCancelDialog>().last()
                .view!!.findViewById<View>(R.id.meipai_dialog_ok).performClick()
        TestRoom.idle()
        assertTrue(channel.forbiddenTextUserIdList.contains(7005L))
        sheet = moreSheet(anchorRoom, 7006L)
        tap(sheet, "设为管理员")
        // The last role change starts with the room's channel 1000 and 1001 and the uid 7006,
        // followed by the two further values the test expects.
        assertArrayEquals(longArrayOf(1000, 1001, 7006, 25, 200), channel.roleChanges.last())

        // An ordinary viewer sees only 加入黑名单, 举报 and 取消 for another user.
        val room = openAudienceRoom(9004L)
        assertEquals(listOf("加入黑名单", "举报", "取消"), items(moreSheet(room, 7007L)))
    }

    @Test
    fun reportSendsRequestAndShowsToast() {
        val room = openAudienceRoom(9005L)
        tap(moreSheet(room, 7008L), "举报")
        // Tapping 举报 opens a ReportPopupDialog; onItemClick(0) picks its first reason.
        val sheet = ShadowDialog.getLatestDialog() as ReportPopupDialog
        sheet.onItemClick(0)
        TestRoom.idle()
        // The delivered video info supplies actid act-1000, which the report carries as videoId.
        // The report also carries the reported uid 7008 and the logged-in viewer 9005.
        ProtocolServerStub.deliverMessage(MeiPaiVideoList.QueryVideoInfoRsp().apply {
            videoInfo = MeiPaiVideoList.VideoInfo().apply { actid = "act-1000"; uid = 42L }
        })
        TestRoom.idle()
        waitFor("report request") { ProtocolServerStub.sent().any { it.protocol is MeiPaiReport.PReportReq } }
        val req = ProtocolServerStub.sent().last { it.protocol is MeiPaiReport.PReportReq }.protocol as MeiPaiReport.PReportReq
        assertEquals(7008L, req.reportedUid)
        assertEquals(9005L, req.uid)
        assertEquals("act-1000", req.videoId)
        // An empty PReportResp ends in the str_report_success_new toast.
        ProtocolServerStub.deliverMessage(MeiPaiReport.PReportResp())
        TestRoom.idle()
        assertEquals(room.getString(R.string.str_report_success_new), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoLoadingLabelShowsLoadingThenNoLiveThenHides() {
        val room = openAudienceRoom(9006L)
        // Walks the view tree depth first from the decor view, so the label is found by its text
        // without an id. single fails if zero or several TextViews hold that text.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val label = all(room.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == "视频加载中..." }
        // The label's parent is the layer whose visibility the test follows.
        val layer = label.parent as View
        // The host's player posts its play status and first frame on the bus.
        fun play(status: VideoPlayStatus) = RxBus.getDefault().post(VideoPlayStatusChangeEvent(VideoPlayInfo(), status)).also { TestRoom.idle() }
        // LOADING shows the layer. A STOP quickly followed by LOADING still reads 视频加载中... after
        // five seconds, while a STOP left for five seconds turns the text into 暂无直播.
        play(VideoPlayStatus.LOADING)
        assertEquals(View.VISIBLE, layer.visibility)
        play(VideoPlayStatus.STOP)
        play(VideoPlayStatus.LOADING)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("视频加载中...", label.text.toString())
        play(VideoPlayStatus.STOP)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("暂无直播", label.text.toString())
        // The first rendered frame hides the layer with no idle in between.
        RxBus.getDefault().post(FirstFrameRenderNotifyEvent())
        assertEquals(View.GONE, layer.visibility)
    }
}
