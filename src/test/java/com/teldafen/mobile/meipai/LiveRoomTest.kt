/*
 * Opens an anchor room and then an audience room through TestRoom, and checks which components
 * each one gets: the anchor gets the duration fragment and its visible timer, and the audience
 * gets the interactive fragment and share button but no duration fragment.
 */
package com.teldafen.mobile.meipai

import android.view.View
import com.teldafen.mobile.meipai.function.anchor.MeiPaiAnchorDurationComponent
import com.teldafen.mobile.meipai.function.audience.MeiPaiInteractiveComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    @Test
    fun startOpensEachRoomWithItsComponents() {
        val anchor = TestRoom.open(audience = false)
        // Components are looked up by a tag equal to their class name.
        val duration = anchor.supportFragmentManager.findFragmentByTag("MeiPaiAnchorDurationComponent")
        assertTrue(duration is MeiPaiAnchorDurationComponent)
        assertTrue(anchor.findViewById<View>(R.id.tv_duration).isShown)

        // The anchor room stays open here, because TestRoom only closes rooms that belong to an
        // earlier test's application.
        val audience = TestRoom.open(audience = true)
        assertTrue(audience.supportFragmentManager.findFragmentByTag("MeiPaiInteractiveComponent") is MeiPaiInteractiveComponent)
        assertEquals(null, audience.supportFragmentManager.findFragmentByTag("MeiPaiAnchorDurationComponent"))
        assertTrue(audience.findViewById<View>(R.id.meipai_toolbar_share_btn).isShown)
    }
}
