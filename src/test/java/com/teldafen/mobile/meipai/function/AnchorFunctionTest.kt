/*
 * Runs the anchor's own live room under Robolectric and checks its duration label, toolbar panels
 * and more menu, the punishment notice, the network-loss countdown that ends the live, and the
 * admin list with its role change. The timed tests replace RxJava's computation scheduler with a
 * TestScheduler, so an interval moves only when advanceTimeBy is called, and TestRoom.idle then
 * runs the UI work that was posted. Each test opens its room through openAnchorRoom, whose login
 * uid 42 matches the anchor. Menu items are reached through the application's latest popup window.
 */
package com.teldafen.mobile.meipai.function

import com.duowan.mobile.basemedia.watchlive.activity.LiveRoomActivity
import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.waitFor
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.dialog.MeipaiOkCancelDialog
import com.teldafen.mobile.meipai.facesticker.MeipaiFaceStickerComponent
import com.teldafen.mobile.meipai.function.anchor.MeipaiAnchorAdminListComponent
import com.teldafen.mobile.meipai.preview.MobileLiveFilterSelectComponent
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs
import com.yy.mobile.pluginstartlive.AnchorLiveViewModule
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.ui.webview.WebViewActivity
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.ChannelLinkCoreImpl
import com.yymobile.core.ent.ProtocolServerStub
import com.yymobile.core.utils.IConnectivityCore.ConnectivityState
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The anchor's room: duration, toolbar, tips and admin list, as the start adds them. */
@RunWith(RobolectricTestRunner::class)
class AnchorFunctionTest {

    /**
     * Logging in as uid 42 makes the viewer the channel's anchor, and audience false opens the
     * anchor's layout.
     */
    private fun openAnchorRoom(): FragmentActivity {
        LoginUtil.setLoginUser(42L, "anchor")
        return TestRoom.open(audience = false)
    }

    /**
     * Clearing the handler restores the real computation scheduler, so a TestScheduler left by one
     * test cannot freeze the timers of the next.
     */
    @After
    fun tearDown() = RxJavaPlugins.setComputationSchedulerHandler(null)

    @Test
    fun durationShowsMinutesThenHours() {
        val time = TestScheduler()
        // The handler is installed before the room opens, so the timers the room starts run on
        // this scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val room = openAnchorRoom()
        val label = room.findViewById<TextView>(R.id.tv_duration)
        time.advanceTimeBy(754, TimeUnit.SECONDS)
        TestRoom.idle()
        // 754 seconds is 12 minutes 34 seconds, which is shown as minutes and seconds while the
        // total is under an hour.
        assertEquals("12:34", label.text.toString())
        time.advanceTimeBy(3725 - 754, TimeUnit.SECONDS)
        TestRoom.idle()
        // 3725 seconds in all is 1 hour 2 minutes 5 seconds, so the hours field appears.
        assertEquals("01:02:05", label.text.toString())
    }

    @Test
    fun toolbarOpensPanelsAndMirrorToggleShowsTip() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val room = openAnchorRoom()
        val fm = room.supportFragmentManager

        room.findViewById<View>(R.id.meipai_sticker_button).performClick()
        room.findViewById<View>(R.id.meipai_beauty_button).performClick()
        room.findViewById<View>(R.id.meipai_gift_button).performClick()
        TestRoom.idle()
        assertTrue(fm.findFragmentByTag(MeipaiFaceStickerComponent::class.java.name) is MeipaiFaceStickerComponent)
        assertTrue(fm.findFragmentByTag(MobileLiveFilterSelectComponent::class.java.name) is DialogFragment)
        assertTrue(fm.findFragmentByTag("GiftReceiveInLiveDailog")!!.isAdded)
        // Opening the gift panel sends a request whose liveId is act-42, the live id of this
        // anchor's room.
        assertEquals("act-42", JSONObject(ProtocolServerStub.lastSent(8884, 7)!!.unpack().popString()).getString("liveId"))

        room.findViewById<View>(R.id.meipai_more_button).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // The more menu is a PopupWindow, so its items are found on the latest popup recorded by
        // the application shadow.
        popup.contentView.findViewById<View>(R.id.meipai_more_mirror).performClick()
        TestRoom.idle()
        val tip = room.findViewById<TextView>(R.id.tv_tips)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("观众和你看到的直播画面是一致的", tip.text.toString())
        time.advanceTimeBy(3, TimeUnit.SECONDS)
        TestRoom.idle()
        // The mirror tip hides itself after 3 seconds on the test clock.
        assertEquals(View.GONE, tip.visibility)
    }

    @Test
    fun punishNoticeAsksAndNetworkLossEndsTheLiveAfter120s() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val room = openAnchorRoom()
        val live = AnchorLiveViewModule.get(room)

        // Setting punishNotify on the view model shows the ask dialog with that same text.
        live.punishNotify.value = "直播内容违规"
        TestRoom.idle()
        val ask = room.supportFragmentManager.fragments.filterIsInstance<MeipaiOkCancelDialog>().single()
        assertEquals("直播内容违规", ask.view!!.findViewById<TextView>(R.id.meipai_dialog_message).text.toString())
        assertEquals("点击查看", ask.view!!.findViewById<TextView>(R.id.meipai_dialog_ok).text.toString())
        ask.view!!.findViewById<View>(R.id.meipai_dialog_ok).performClick()
        TestRoom.idle()
        val page = shadowOf(room).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The ok button opens the help page in WebViewActivity, passing its address as the url
        // extra.
        assertEquals("https://www.live-help.example/xn/613/", page.getStringExtra("url"))

        // A change from Wi-Fi to no network shows the countdown dialog.
        RxBus.getDefault().post(IConnectivityClient_onConnectivityChange_EventArgs(ConnectivityState.ConnectedViaWifi, ConnectivityState.NetworkUnavailable))
        TestRoom.idle()
        val hud = ShadowDialog.getLatestDialog()
        assertTrue(hud.isShowing)
        time.advanceTimeBy(76, TimeUnit.SECONDS)
        TestRoom.idle()
        // After 76 seconds the countdown dialog shows 01:15 among its texts, found by walking its
        // decor view.
        assertTrue(textsOf(hud.window!!.decorView).contains("01:15"))
        time.advanceTimeBy(45, TimeUnit.SECONDS)
        TestRoom.idle()
        assertFalse(hud.isShowing)
        // 76 + 45 = 121 seconds passes the 120-second limit, so the dialog closes and the scene
        // changes to LiveEnd.
        assertEquals(Scene.LiveEnd, live.scene.value)
    }

    @Test
    fun adminListShowsOtherAdminsAndCancelSendsRoleChange() {
        // The admins' nicknames come from this HTTP answer, in the order given.
        FakeHttp.answer("/user/listSimpleInfo", """{"code":0,"data":[{"uid":7001,"nickname":"小明"},{"uid":7002,"nickname":"小红"}]}""")
        val room = openAnchorRoom()
        val channel = ICoreManagerBase.getChannelLinkCore() as ChannelLinkCoreImpl
        // The admin list holds the anchor 42 and two others; the list should show only 7001 and
        // 7002.
        channel.currentChannelAdminListInfo.channelAdminList.apply { clear(); addAll(listOf(42L, 7001L, 7002L)) }

        room.findViewById<View>(R.id.meipai_more_button).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.meipai_more_admin_list).performClick()
        TestRoom.idle()
        val list = room.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<MeipaiAnchorAdminListComponent>().single()
        val rows = list.view!!.findViewById<RecyclerView>(R.id.meipai_admin_list_recycler_view)
        // The rows fill after the HTTP answer arrives, so the test waits for two items instead of
        // idling once.
        waitFor("admin rows") { rows.adapter?.itemCount == 2 }
        // The uids are joined by a comma into one query parameter, which is sent encoded as %2C.
        assertTrue(FakeHttp.requestsTo("/user/listSimpleInfo").last().contains("uids=7001%2C7002"))
        // A measure spec of 0 leaves the size unbounded, and the layout call creates the child
        // views that are read below.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        assertEquals("小明", rows.getChildAt(0).findViewById<TextView>(R.id.admin_item_text_view).text.toString())

        rows.getChildAt(0).findViewById<View>(R.id.admin_item_cancel_btn).performClick()
        TestRoom.idle()
        val confirm = list.fragmentManager!!.fragments.filterIsInstance<MeipaiOkCancelDialog>().single()
        confirm.view!!.findViewById<View>(R.id.meipai_dialog_ok).performClick()
        TestRoom.idle()
        // Confirming sends a role change made of the top sid, the sub sid, the admin uid, then 200
        // and 25, and it removes that admin's row, leaving one.
        assertArrayEquals(longArrayOf(1000, 1001, 7001, 200, 25), channel.roleChanges.last())
        assertEquals(1, rows.adapter!!.itemCount)

        (room as LiveRoomActivity).joinChannel(3000000000L, 3000000001L, 42L) // sids beyond 32 bits
        TestRoom.idle()
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(0).findViewById<View>(R.id.admin_item_cancel_btn).performClick()
        TestRoom.idle()
        list.fragmentManager!!.fragments.filterIsInstance<MeipaiOkCancelDialog>().last().view!!.findViewById<View>(R.id.meipai_dialog_ok).performClick()
        TestRoom.idle()
        // After the rejoin, the sids 3000000000 and 3000000001 reach the role change unchanged,
        // and 7002 was the only row left to cancel.
        assertArrayEquals(longArrayOf(3000000000, 3000000001, 7002, 200, 25), channel.roleChanges.last())
    }

    /**
     * Collects the text of every TextView under v, depth first; other leaf views add nothing.
     */
    private fun textsOf(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { textsOf(v.getChildAt(it)) }
        else -> emptyList()
    }
}
