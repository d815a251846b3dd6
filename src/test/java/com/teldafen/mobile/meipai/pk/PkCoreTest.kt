/*
 * Checks that opening an audience room makes the PK core send a load request. Each notify should
 * then be copied into the core's pkStatusInfo and post one PkStatusEvent, and leaving the channel
 * should clear that state. The RxBus subscription and the room are released in finally, so a
 * failed assertion cannot leak either into later tests.
 */
package com.teldafen.mobile.meipai.pk

import com.teldafen.mobile.meipai.pk.event.PkStatusEvent
import com.yy.mobile.RxBus
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PkCoreTest {
    @Test
    fun coreLoadsTheRoomStateAndTracksEachNotify() {
        val r = PkRoom(audience = true)
        assertNotNull(ProtocolServerStub.lastSent(Pk.MAX, Pk.LOAD))
        var events = 0
        val d = RxBus.getDefault().register(PkStatusEvent::class.java).subscribe { events++ }
        try {
            Pk.notify(1, 5, lnum = 12, rnum = 7, ltime = 90, pnDuration = 30, ext = mapOf("needChangeColor" to "1", "bestHelperUid" to "900"))
            val info = Pk.core.pkStatusInfo
            assertEquals(1, events)
            assertEquals(listOf(1, 5, 90, 30), listOf(info.state, info.type, info.leftTime, info.punishmentTime))
            // 88 is the right uid that Pk.notify uses by default, and 2000 and 2001 are the third
            // and fourth channel ids it packs after 1000 and 1001. So only lnum, rnum and the ext
            // bestHelperUid come from this call.
            assertEquals(listOf(88L, 12L, 7L, 2000L, 2001L, 900L), listOf(info.rightUid, info.leftNum, info.rightnum, info.rtopcid, info.rsubcid, info.bestHelperUid))
            assertEquals("Red" to "Blue", info.leftName to info.rightName)
            assertTrue(info.needChangeColor)

            r.activity.leaveChannel()
            Pk.idle()
            assertEquals("leaving the channel drops the PK state", 0, Pk.core.pkStatusInfo.type)
        } finally {
            d.dispose()
            r.close()
        }
    }
}
