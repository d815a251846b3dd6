/*
 * One Robolectric test of the popularity call widget over a full cycle: the first query and reply
 * fill its count, each round sends a new query, a failed query still moves to the next round, and
 * a leave followed by a join starts it over. Clicking the widget sends a gift; after the gift
 * reply it queries again, and a used-up reply shows a tip popup and later hides the widget.
 * Replies are faked with ProtocolServerStub and built by callInfo. Rounds run on real time, so the
 * test sleeps past each round before idling the main looper.
 */
package com.teldafen.mobile.meipai.entrance

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.waitFor
import com.teldafen.mobile.meipai.popularity.view.CallVacancyFragment
import com.teldafen.mobile.meipai.popularity.view.CallView
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The popularity call widget in the audience's third vacancy slot. */
@RunWith(RobolectricTestRunner::class)
class CallTest {

    /**
     * Logs out after the test, so its login does not carry into the next test.
     */
    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun callWidgetCountsARoundSendsTheGiftAndTipsWhenUsedUp() {
        LoginUtil.setLoginUser(14L, "caller")
        val room = TestRoom.open(audience = true)
        // The slot is filled once the anchor's subscribe state is fetched.
        waitFor("the first call-info query") { ProtocolServerStub.lastSent(3101, 45) != null }
        val first = ProtocolServerStub.lastSent(3101, 45)!!.unpack()
        // The first query's leading field is 0, since no reply has given a gift id yet; the next
        // query carries 20 from the reply.
        assertEquals(listOf(0L, 1L), List(2) { first.popUint32().toLong() })
        // 3 gifts to send, 4 more to earn, a round of one second.
        ProtocolServerStub.deliver(3101, 46, callInfo(giftId = 20, limit = 5, got = 1, num = 3, interval = 1))
        TestRoom.idle()
        val fragment = room.supportFragmentManager.find<CallVacancyFragment>()!!
        val callView = (fragment.view as FrameLayout).getChildAt(0) as CallView
        // The widget shows the reply's num, here 3.
        assertEquals("3", callView.findViewById<TextView>(R.id.tv_num_tip).text.toString())

        // A full round asks again with the reply's gift id.
        ProtocolServerStub.clearSent()
        // Sleeps past the one-second round in real time, then idles so the due query runs.
        Thread.sleep(1300)
        TestRoom.idle()
        assertEquals(20L, ProtocolServerStub.lastSent(3101, 45)!!.unpack().popUint32().toLong())

        // A failed query goes on to the next round as a reply does.
        ProtocolServerStub.fail(ProtocolServerStub.lastSent(3101, 45)!!.protocol, "timeout")
        TestRoom.idle()
        ProtocolServerStub.clearSent()
        Thread.sleep(1300)
        TestRoom.idle()
        assertNotNull(ProtocolServerStub.lastSent(3101, 45))

        // A leave and the next channel's join start the widget over with a new query.
        room.leaveChannel()
        TestRoom.idle()
        ProtocolServerStub.clearSent()
        room.joinChannel(2000L, 2001L, 43L)
        TestRoom.idle()
        assertNotNull(ProtocolServerStub.lastSent(3101, 45))
        ProtocolServerStub.deliver(3101, 46, callInfo(giftId = 20, limit = 5, got = 1, num = 2, interval = 1))
        TestRoom.idle()
        // The same view instance is reused after the rejoin and now shows 2.
        assertEquals("2", callView.findViewById<TextView>(R.id.tv_num_tip).text.toString())

        callView.performClick()
        val send = ProtocolServerStub.lastSent(8887, 3)
        assertNotNull(send)
        ProtocolServerStub.clearSent()
        // The gift reply leads straight to a new call-info query.
        ProtocolServerStub.deliver(8887, 4, Pack().push(Uint32(0)).push(Uint32(1)).push(Uint32(20)).push(42L).push(Uint32(0)).toBytes())
        TestRoom.idle()
        assertNotNull(ProtocolServerStub.lastSent(3101, 45))
        // got reaching limit (5 of 5) with num 0 makes the widget show 0 and pop up item [3] of
        // the gift tips.
        ProtocolServerStub.deliver(3101, 46, callInfo(giftId = 20, limit = 5, got = 5, num = 0, interval = 1))
        TestRoom.idle()
        assertEquals("0", callView.findViewById<TextView>(R.id.tv_num_tip).text.toString())

        val tip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals(room.resources.getStringArray(R.array.live_popularity_gift_tips)[3],
                tip.contentView.findViewById<TextView>(R.id.tv_tips).text.toString())
        // Eleven seconds of looper time later the widget is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(View.GONE, callView.visibility)
    }

    /**
     * Reply layout: a leading 0, then gift id, limit, got, num and round interval in seconds.
     */
    private fun callInfo(giftId: Int, limit: Int, got: Int, num: Int, interval: Int): ByteArray =
            Pack().push(Uint32(0)).push(Uint32(giftId)).push(Uint32(limit)).push(Uint32(got)).push(Uint32(num)).push(Uint32(interval)).toBytes()
}
