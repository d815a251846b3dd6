/*
 * Covers how the anchor ends a PK early and asks for a rematch. The close button first sends a
 * query on STOP_REQ, and the STOP_RSP for that query decides whether a confirm dialog tagged
 * PK_CLOSE appears or only a tip. Confirming sends the actual stop on the same request id. The
 * rematch button sends INVITE_AGAIN, and a later notify turns the button into a seconds countdown
 * driven by the main looper.
 */
package com.teldafen.mobile.meipai.pk

import android.os.Looper
import android.support.v4.app.DialogFragment
import com.teldafen.mobile.meipai.R
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PkEndTest {
    private var room: PkRoom? = null

    @After
    fun close() {
        room?.close()
    }

    /**
     * Packs a STOP_RSP as request type, result, times left, a zero field and extendInfo; type 1
     * answers the query and 2 the stop.
     */
    private fun stopAnswer(type: Int, result: Int, leftTimes: Int, ext: Map<String, String>) =
            Pk.deliver(Pk.STOP_RSP, Pack().push(Uint32(type)).push(Uint32(result)).push(Uint32(leftTimes)).push(Uint32(0))
                    .also { MarshalContainer.marshalMapStringString(it, ext) })

    /**
     * Null while no confirm dialog is attached.
     */
    private fun confirm() = room!!.activity.supportFragmentManager.findFragmentByTag("PK_CLOSE") as DialogFragment?

    @Test
    fun anchorEndsThePkEarlyAfterConfirmingTheDailyCount() {
        val r = PkRoom(audience = false).also { room = it }
        Pk.notify(1, 5, ltime = 100)
        r.click(R.id.close_pk)
        assertEquals("query", listOf(1L), Pk.sent(Pk.STOP_REQ, 1)!!.first)
        stopAnswer(2, 0, 2, emptyMap()) // an answer to another request is not this one's
        assertNull(confirm())
        stopAnswer(1, 0, 2, mapOf("totalTimes" to "3"))
        val message = confirm()!!.text(R.id.meipai_dialog_message)
        assertTrue(message, message.contains("每日最多可提前结束3次"))

        confirm()!!.click(R.id.meipai_dialog_ok)
        // Confirming sends type 2; its failed answer (result 9) shows the msg from extendInfo as a
        // toast.
        assertEquals("stop", listOf(2L), Pk.sent(Pk.STOP_REQ, 1)!!.first)
        stopAnswer(2, 9, 0, mapOf("msg" to "结束失败"))
        assertEquals("结束失败", Pk.lastToast())
    }

    @Test
    fun noEarlyEndLeftTodayOnlyShowsTheTip() {
        val r = PkRoom(audience = false).also { room = it }
        Pk.notify(1, 5, ltime = 100)
        r.click(R.id.close_pk)
        // With 0 times left, the query's answer only shows the used-up tip and opens no confirm
        // dialog.
        stopAnswer(1, 0, 0, mapOf("totalTimes" to "3"))
        assertNull(confirm())
        assertEquals("您今日提前结束PK次数已用完", Pk.lastToast())
    }

    @Test
    fun rematchInvitesTheOpponentAgainAndWaits() {
        val r = PkRoom(audience = false).also { room = it }
        Pk.notify(1, 6, ruid = 88, ltime = 60, ext = mapOf("endResult" to "0"))
        assertTrue(r.shown(R.id.pk_again))
        assertEquals("再来一局", r.text(R.id.pk_again))
        r.click(R.id.pk_again)
        assertEquals(listOf(88L), Pk.sent(Pk.INVITE_AGAIN, 1)!!.first)

        // isInvAgain "1" with againIvLeftSec 10 makes the button count down; one second of looper
        // time takes 10 to 9.
        Pk.notify(1, 6, ruid = 88, ltime = 59, ext = mapOf("endResult" to "0", "isInvAgain" to "1", "againIvLeftSec" to "10"))
        assertEquals("等待（10s)", r.text(R.id.pk_again))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("等待（9s)", r.text(R.id.pk_again))
    }
}
