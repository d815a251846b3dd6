/*
 * Follows the in-room PK overlay through a fight for both anchor and audience rooms. It checks the
 * start countdown, the fight bar, the result, the early end, the missing-result recovery and the
 * win sticker. Each stage is driven by a Pk.notify, and the test checks the live view module's
 * scene and background, the lianmai core's cross value and the overlay views. The Choreographer
 * stays paused, so animations advance only with looper time. The one test that unpauses it does so
 * to let the countdown digits finish.
 */
package com.teldafen.mobile.meipai.pk

import android.os.Looper
import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.AudienceLiveViewModule
import com.teldafen.mobile.meipai.R
import com.yy.mobile.pluginstartlive.AnchorLiveViewModule
import com.yy.mobile.pluginstartlive.SceneBehave
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yy.mobile.pluginstartlive.lianmai.core.LianmaiCoreImpl
import com.yymobile.core.CoreFactory
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import com.teldafen.mobile.meipai.FakeHttp
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class PkOverlayTest {
    private var room: PkRoom? = null

    @After
    fun close() {
        room?.close()
    }

    /**
     * The cross-room link the lianmai core holds, or null when no PK is linked.
     */
    private fun cross() = (CoreFactory.getCore(ILianmaiCore::class.java) as LianmaiCoreImpl).cross

    @Test
    fun anchorOverlayRunsAPkFromStartToResultToClose() {
        val r = PkRoom(audience = false).also { room = it }
        assertNotNull("the room loads its PK state", ProtocolServerStub.lastSent(Pk.MAX, Pk.LOAD))
        val live = AnchorLiveViewModule.get(r.activity)!!

        // Type 5 is the fight. It switches the scene to LIANMAI and links to the opponent's uid
        // (88) and its channel pair (2000, 2001). ltime 120 is shown on the bar as 02:00.
        Pk.notify(1, 5, lnum = 30, rnum = 10, ltime = 120, pnDuration = 30, ext = mapOf("rstatus" to "1"))
        assertEquals(SceneBehave.LIANMAI, live.curBehave.value)
        assertNotNull(live.backgroundView.value)
        assertEquals(listOf(88L, 2000L, 2001L), cross()?.toList())
        assertTrue(r.shown(R.id.live_pk_seek_bar_layout))
        assertEquals("我方 30", r.text(R.id.live_pk_red_text))
        assertEquals("对方 10", r.text(R.id.live_pk_blue_text))
        assertEquals("02:00", r.text(R.id.live_pk_title_textview))
        assertTrue(r.shown(R.id.live_pk_versus_layout))
        assertEquals("Blue", r.text(R.id.live_pk_blue_nick))
        assertTrue(r.shown(R.id.close_pk))

        // Type 6 with endResult 1 puts two views in the end layout and posts the win line to the
        // chat.
        Pk.notify(1, 6, lnum = 30, rnum = 10, ltime = 60, ext = mapOf("rstatus" to "1", "endResult" to "1"))
        assertEquals(2, r.view<ViewGroup>(R.id.live_end_layout).childCount)
        assertTrue(Pk.chatHas("PK结束,恭喜主播取得了胜利"))

        // notify(0, 0) must undo everything the fight set: scene, background, cross link and bar.
        Pk.notify(0, 0)
        assertEquals(SceneBehave.NORMAL, live.curBehave.value)
        assertNull(live.backgroundView.value)
        assertNull(cross())
        assertFalse(r.shown(R.id.live_pk_seek_bar_layout))
    }

    @Test
    fun startCountdownTurnsIntoTheFight() {
        val r = PkRoom(audience = false).also { room = it }
        // Type 4 with ltime 3 shows the start countdown at 3; one second of looper time takes it
        // to 2, with the bar still hidden.
        Pk.notify(1, 4, ltime = 3, pkDuration = 120)
        assertTrue(r.shown(R.id.live_pk_start_count_down_view))
        assertEquals("3", r.text(R.id.btn_live_text))
        assertFalse(r.shown(R.id.live_pk_seek_bar_layout))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("2", r.text(R.id.btn_live_text))

        ShadowChoreographer.setPaused(false) // the digits' animations now play out, up to the closing one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // No notify is sent here, so the core must switch to type 5 itself when the countdown
        // ends.
        assertEquals("the fight starts locally", 5, Pk.core.pkStatusInfo.type)
        assertFalse(r.shown(R.id.live_pk_start_count_down_view))
        assertTrue(r.shown(R.id.live_pk_seek_bar_layout))
        assertEquals(SceneBehave.LIANMAI, AnchorLiveViewModule.get(r.activity)!!.curBehave.value)
        // The bar counts down on a real one-second timer, which may have ticked once under load.
        assertTrue(r.text(R.id.live_pk_title_textview) in setOf("02:00", "01:59"))
    }

    @Test
    fun lateResultIsFetchedAgainThenReportedAsLost() {
        val r = PkRoom(audience = false).also { room = it }
        Pk.notify(1, 5, ltime = 1, pnDuration = 30)
        assertTrue("the last seconds show their overlay", r.shown(R.id.live_pk_over_count_down_view))
        // Cleared so the LOAD asserted below can only be the reload, not the load sent when the
        // room opened.
        ProtocolServerStub.clearSent()
        Thread.sleep(1500) // the bar's one-second timer ends the fight
        Pk.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertNotNull("reloads 1 s after the fight ends", ProtocolServerStub.lastSent(Pk.MAX, Pk.LOAD))
        // With no answer to the reload, a toast about the lost result follows within 4 s, and
        // after a further 30 s the bar is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("由于您的网络异常,本局PK结果无法获取", Pk.lastToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertFalse(r.shown(R.id.live_pk_seek_bar_layout))
    }

    @Test
    fun audienceOverlayShowsTheFightAndItsStartNotice() {
        val r = PkRoom(audience = true).also { room = it }
        val background = AudienceLiveViewModule.get(r.activity)!!.backgroundView
        // The audience also sees the start countdown, but the background view is set only once the
        // fight (type 5) arrives.
        Pk.notify(1, 4, ltime = 3, pkDuration = 300)
        assertTrue(r.shown(R.id.live_pk_start_count_down_view))
        assertNull(background.value)

        Pk.notify(1, 5, lnum = 1, rnum = 3, ltime = 299)
        assertNotNull(background.value)
        assertTrue(r.shown(R.id.live_pk_seek_bar_layout))
        assertEquals("对方 3", r.text(R.id.live_pk_blue_text))
        assertTrue(Pk.chatHas("主播与Blue开启了PK大作战，快来和主播并肩作战"))

        // An idle notify with stopType 5 and endResult 2 is the early end: the background is
        // cleared, the early-end chat line is posted and one result image is shown.
        Pk.notify(0, 0, ext = mapOf("stopType" to "5", "endResult" to "2"))
        assertNull(background.value)
        assertTrue("early end", Pk.chatHas("PK结束，太遗憾了,主播惜败此局"))
        assertEquals("one result image", 1, r.view<ViewGroup>(R.id.live_end_layout).childCount)
    }

    @Test
    fun winningAnchorWearsTheArStickerFromItsZip() {
        // A zip holding only sticker.json, served at /pkwin.zip so the win sticker can be
        // downloaded and unpacked.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("sticker.json")); it.write("{}".toByteArray()); it.closeEntry() }
        }.toByteArray()
        FakeHttp.answerBytes("/pkwin.zip") { zip }
        PkRoom(audience = false).also { room = it }
        val base = FakeHttp.base
        Pk.notify(1, 5, ltime = 100)
        Pk.notify(1, 6, ltime = 60, ext = mapOf("endResult" to "1", "winArUrl" to "$base/pkwin.zip", "loseArUrl" to "$base/pklose.zip"))
        val filter = CoreFactory.getCore(IVideoDecoration::class.java).videoFilter
        // The download and unpacking finish off the main thread, so this polls up to 50 times at
        // 100 ms, running the looper between tries.
        for (i in 0 until 50) {
            if (filter.stickerDirPath != null) break
            Thread.sleep(100)
            Pk.idle()
        }
        // The sticker folder is named after the zip with "_res" added and holds the unpacked
        // sticker.json.
        assertTrue("${filter.stickerDirPath}", filter.stickerDirPath!!.endsWith("pkwin.zip_res"))
        assertTrue(File(filter.stickerDirPath, "sticker.json").exists())
        // After 61 s, past the 60 s of ltime given with the result, the sticker must be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertNull("taken off after the result time", filter.stickerDirPath)
    }
}
