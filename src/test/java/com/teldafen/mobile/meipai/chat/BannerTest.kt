/*
 * Checks that a streamer broadcast delivered through the protocol stub makes the audience room's
 * banner appear, with the sender, anchor, gift and count in its text.
 */
package com.teldafen.mobile.meipai.chat

import android.view.View
import com.google.protobuf.nano.MessageNano
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.banner.view.MarqueeTextView
import com.yy.ent.mobile.mp.streamer.server.msg.nano.MeiPaiStreamerBroadcast
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerTest {

    @Test
    fun streamerBroadcastScrollsInTheBanner() {
        val room = TestRoom.open(audience = true)
        val banner = room.findViewById<MarqueeTextView>(R.id.meipai_streamer_banner_text)
        // The banner stays hidden until a broadcast arrives.
        assertEquals(View.GONE, banner.visibility)
        ProtocolServerStub.deliver(9110, 1, MessageNano.toByteArray(MeiPaiStreamerBroadcast.StreamerBroadcast().apply {
            userName = "Fay"; anchorName = "主播"; gainName = "火箭"; gainNum = 3
        }))
        // Runs the main looper so the delivered broadcast is handled before the checks.
        TestRoom.idle()
        assertEquals(View.VISIBLE, banner.visibility)
        // The text follows the pattern user 送给 anchor gift ×count, with gainNum 3 becoming ×3.
        assertEquals("Fay 送给 主播 火箭 ×3", banner.text.toString())
    }
}
