/*
 * Drives the live room's rank, list and first-charge entrances from the audience side under
 * Robolectric. Each test opens a TestRoom, reads the request the room sent through
 * ProtocolServerStub, delivers a canned reply, and then calls TestRoom.idle so the main looper
 * applies the reply before any view is read. Clicks are checked through the next started activity,
 * which is either a native page or the web page that openedPage reads. Login state set through
 * LoginUtil is shared by all tests and is cleared after each one.
 */
package com.teldafen.mobile.meipai.entrance

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.entrance.fanlist.FanlistEntranceComponent
import com.teldafen.mobile.meipai.entrance.hourlist.HourlistEntranceComponent
import com.teldafen.mobile.meipai.entrance.hourlist.HourlistMainActivity
import com.teldafen.mobile.meipai.entrance.hourlist.HourlistMainComponent
import com.teldafen.mobile.meipai.entrance.recharge.FirstChargeEntranceComponent
import com.teldafen.mobile.meipai.entrance.weeklist.WeeklistEntranceComponent
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The vacancy entrances of the live room, each driven by the server's replies as the host hands them in. */
@RunWith(RobolectricTestRunner::class)
class EntranceTest {

    /**
     * Logging out after every test stops a user set here from carrying over into the room that the
     * next test opens, including tests that set no user.
     */
    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun hourListShowsTheRankAndOpensTheHourListPage() {
        LoginUtil.setLoginUser(7L, "viewer")
        val room = TestRoom.open(audience = true)
        // Opening the room is enough to send this query, so it can be read before any reply is
        // delivered; its anchorUid is the channel anchor 42.
        assertEquals(42L, sentJson(8884, 1003).getLong("anchorUid"))
        ProtocolServerStub.deliver(8884, 1004, packedJson("""{"code":0,"data":{"rank":5,"show":1,"rankSwitch":1}}"""))
        TestRoom.idle()

        // find also searches child fragments and skips any fragment without a view, so the
        // entrance must already be inflated at this point.
        val entrance = room.supportFragmentManager.find<HourlistEntranceComponent>()!!
        val rank = entrance.view!!.findViewById<TextView>(R.id.meipai_hourlist_entrance_tv)
        assertEquals(View.VISIBLE, rank.visibility)
        // Rank 5 lies inside the shown range, so the number is displayed instead of the plain
        // icon.
        assertEquals("5", rank.text.toString())

        // A rank push outside 1..50 falls back to the plain icon.
        ProtocolServerStub.deliver(8884, 1009, packedJson("""{"code":0,"rank":51,"rankSwitch":1}"""))
        TestRoom.idle()
        assertEquals(View.GONE, rank.visibility)

        entrance.view!!.performClick()
        val intent = shadowOf(room).nextStartedActivity
        assertEquals(HourlistMainActivity::class.java.name, intent.component!!.className)
        // The default of true makes this check fail both when the extra is missing and when it is
        // wrong.
        assertFalse(intent.getBooleanExtra("isAnchor", true))

        // The page is built from the captured intent, so it sees the same extras that the entrance
        // put there.
        val page = Robolectric.buildActivity(HourlistMainActivity::class.java, intent).setup().get()
        deliverVideoInfo(1000, 1001, 42, "live 9")
        TestRoom.idle()
        val web = page.supportFragmentManager.findFragmentById(R.id.container) as HourlistMainComponent
        val url = shadowOf(web.view as WebView).lastLoadedUrl
        // The space in the live id 'live 9' comes out as '+' in the query, and isAnchor=0 matches
        // the false extra. The URL is passed as the assertion message so that a failure prints it.
        assertTrue(url, url.contains("anchorId=42&liveId=live+9") && url.endsWith("isAnchor=0"))
    }

    @Test
    fun weekListShowsWhenSwitchedOnAndOpensItsPage() {
        val room = TestRoom.open(audience = true)
        assertEquals(42L, sentJson(8884, 5).getLong("anchorUid"))
        // One reply body serves both the room's query and the entrance's own query that follows
        // it.
        val weekStar = packedJson("""{"code":0,"data":{"switch":1,"order":1,"entryImage":"","entryUrl":"https://week.example/star","presentTips":{}}}""")
        ProtocolServerStub.deliver(8884, 6, weekStar)
        TestRoom.idle()
        // The entrance, once created, asks again and takes its icon and link from that reply.
        ProtocolServerStub.deliver(8884, 6, weekStar)
        TestRoom.idle()

        val entrance = room.supportFragmentManager.find<WeeklistEntranceComponent>()!!
        entrance.view!!.performClick()
        // The title half reads null because this page is opened without an EXTRA_TITLE.
        assertEquals("https://week.example/star|null", openedPage(room))
    }

    @Test
    fun fansListShowsTheDiamondCountAndOpensTheFansRank() {
        // The room starts outside the channel, so the explicit join with top 3000 and sub 3001 is
        // the one whose video info supplies the live id.
        val room = TestRoom.open(audience = true, joinChannel = false)
        room.joinChannel(3000L, 3001L, 42L)
        TestRoom.idle()
        deliverVideoInfo(3000, 3001, 42, "act-3")
        TestRoom.idle()
        // The fans-list request is read only after the video info arrives, and it carries that
        // reply's actid, act-3.
        assertEquals("act-3", sentJson(8884, 1001).getString("liveId"))
        ProtocolServerStub.deliver(8884, 1002, packedJson("""{"code":0,"data":{"count":12345678,"url":"https://fans.example/rank"}}"""))
        TestRoom.idle()

        val entrance = room.supportFragmentManager.find<FanlistEntranceComponent>()!!
        assertEquals(View.VISIBLE, entrance.view!!.visibility)
        // The count is shown in units of ten thousand: 12345678 / 10000 = 1234.5678, which is
        // rounded to one decimal as 1234.6.
        assertEquals("1234.6万", entrance.view!!.findViewById<TextView>(R.id.tvFanlistDiamonCount).text.toString())
        entrance.view!!.performClick()
        assertEquals("https://fans.example/rank|粉丝榜", openedPage(room))

        // A push for another anchor is dropped; one for the channel owner with count 0 hides the entrance.
        ProtocolServerStub.deliver(8884, 1006, packedJson("""{"code":0,"anchorUid":99,"count":0,"url":""}"""))
        TestRoom.idle()
        // The entrance is still visible because anchor 99 is not the channel's anchor 42, so that
        // count of 0 was not applied.
        assertEquals(View.VISIBLE, entrance.view!!.visibility)
        ProtocolServerStub.deliver(8884, 1006, packedJson("""{"code":0,"anchorUid":42,"count":0,"url":""}"""))
        TestRoom.idle()
        assertEquals(View.GONE, entrance.view!!.visibility)
    }

    @Test
    fun firstChargeShowsOnlyWhenTheStatusSaysSoAndOpensThePack() {
        LoginUtil.setLoginUser(8L, "newcomer")
        val room = TestRoom.open(audience = true)
        // The first-charge query carries the login uid 8 as its first uint32, and no entrance
        // exists until a status reply arrives.
        assertEquals(8L, ProtocolServerStub.lastSent(0x22B3, 1)!!.unpack().popUint32().toLong())
        assertNull(room.supportFragmentManager.find<FirstChargeEntranceComponent>())

        // Status 0 is the value under which the entrance is created; the url in this reply is the
        // page that its click opens.
        ProtocolServerStub.deliver(0x22B3, 2, firstChargeStatus(status = 0, url = "https://pack.example/first"))
        TestRoom.idle()
        val entrance = room.supportFragmentManager.find<FirstChargeEntranceComponent>()
        assertNotNull(entrance)
        ProtocolServerStub.deliver(0x22B3, 2, firstChargeStatus(status = 0, url = "https://pack.example/first"))
        TestRoom.idle()
        entrance!!.view!!.performClick()
        assertEquals("https://pack.example/first|新人大礼包", openedPage(room))

        // A later status saying the pack was taken removes the entrance.
        ProtocolServerStub.clearSent()
        room.joinChannel(1000L, 1001L, 42L)
        TestRoom.idle()
        // Status 1 after the rejoin removes the entrance, so find returns null because no entrance
        // with a view is left.
        ProtocolServerStub.deliver(0x22B3, 2, firstChargeStatus(status = 1, url = ""))
        TestRoom.idle()
        assertNull(room.supportFragmentManager.find<FirstChargeEntranceComponent>())
    }

    /**
     * Packs the status reply in field order: a uint32 0, an empty string, the status, another
     * empty string, the url, an empty map written as its count 0, and then two uint32 zeros.
     */
    private fun firstChargeStatus(status: Int, url: String): ByteArray = Pack()
            .push(Uint32(0)).push("").push(Uint32(status)).push("").push(url)
            .push(Uint32(0)) // empty map
            .push(Uint32(0)).push(Uint32(0)).toBytes()
}
