/*
 * Robolectric tests of the gift cores' protocol traffic and of the gift config download path.
 * Requests are read back from ProtocolServerStub by the pair of numbers they were sent with, and
 * replies are injected with deliver. TestRoom.idle() then runs the main looper so the subscribers
 * receive them. FakeHttp serves the gift config and the gift packages. A latch holds one package
 * back to show that a large gift waits for its download. The last test drives the JS "openGift"
 * call and reads the gift selection recorder.
 */
package com.teldafen.mobile.meipai.gift

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.entrance.find
import com.teldafen.mobile.meipai.gift.GiftFixtures.gift
import com.teldafen.mobile.meipai.gift.GiftFixtures.views
import com.teldafen.mobile.meipai.gift.GiftFixtures.waitFor
import com.teldafen.mobile.meipai.gift.animation.view.GiftImageView
import com.teldafen.mobile.meipai.gift.core.IMeiPaiAnchorGiftCore
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr
import com.teldafen.mobile.meipai.popularity.view.CallVacancyFragment
import com.teldafen.mobile.meipai.vehicle.Protocols.IMeiPaiVehicleInfo
import com.teldafen.mobile.meipai.vehicle.Protocols.MeiPaiVehicleProtocols
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.javascript.JsModuleRegistry
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.CoreFactory
import com.yymobile.core.ent.ProtocolServerStub
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GiftCoreTest {

    /**
     * Logs out after each test so the user logged in by one test does not carry into the next.
     */
    @After
    fun tearDown() = LoginUtil.logout()

    /**
     * Packs a single string as a reply body; the answers are later compared with that same string.
     */
    private fun text(s: String) = Pack().push(s).toBytes()

    @Test
    fun anchorGiftInfoAndListAreAskedAndAnswered() {
        TestRoom.open(audience = false)
        val core = CoreFactory.getCore(IMeiPaiAnchorGiftCore::class.java)
        val answers = mutableListOf<Any>()
        core.getGiftInfo(42L, "live-9").subscribe { answers.add(it) }
        // The info request carries the anchor uid and then the live id, read back in that order.
        val info = ProtocolServerStub.lastSent(8884, 13)!!.unpack()
        assertEquals(42L, info.popLong())
        assertEquals("live-9", info.popString())
        core.getGiftListInfo(42L, "live-9").subscribe { answers.add(it) }
        // The list request carries a JSON string with the same uid and live id.
        val list = JSONObject(ProtocolServerStub.lastSent(8884, 7)!!.unpack().popString())
        assertEquals(42L, list.getLong("anchorUid"))
        assertEquals("live-9", list.getString("liveId"))

        // Each reply uses the number after its request's (13 to 14, 7 to 8).
        ProtocolServerStub.deliver(8884, 14, text("""{"total":5}"""))
        ProtocolServerStub.deliver(8884, 8, text("""{"list":[]}"""))
        TestRoom.idle()
        // Reads the public resultRsp field of each answer by reflection; the list order follows
        // the order in which the replies were delivered.
        assertEquals(listOf("""{"total":5}""", """{"list":[]}"""), answers.map { it.javaClass.getField("resultRsp").get(it) })
    }

    @Test
    fun vehicleInfoIsAskedAndAnswered() {
        TestRoom.open(audience = true)
        val answers = mutableListOf<MeiPaiVehicleProtocols.MeiPaiVehicleRsp>()
        CoreFactory.getCore(IMeiPaiVehicleInfo::class.java).getVehicleInfo().subscribe { answers.add(it) }
        assertTrue(ProtocolServerStub.lastSent(8880, 7) != null)

        // The vehicle reply is a Uint32 0 followed by a string map, and carInfo must equal that
        // map.
        val body = Pack().push(Uint32(0))
        MarshalContainer.marshalMapStringString(body, mapOf("501" to "Rocket"))
        ProtocolServerStub.deliver(8880, 8, body.toBytes())
        TestRoom.idle()
        assertEquals(mapOf("501" to "Rocket"), answers.single().carInfo)
    }

    @Test
    fun giftConfigFillsCatalogueAndLargeGiftPlaysOnceItsPackageIsDownloaded() {
        LoginUtil.setLoginUser(14L, "caller")
        val base = FakeHttp.base
        // Gift 21's package is not served; gift 20's is held back until its gift message is in.
        FakeHttp.answer(CONFIG, """[{"giftid":21,"name":"Kiss","attribute":{"pic":"$base/gift/21.png","effect":"$base/gift/21.zip"}},
            {"giftid":20,"name":"Rose","attribute":{"pic":"$base/gift/20.png","effect":"$base/gift/20.zip"}}]""")
        // The handler for gift 20's package blocks on this latch for up to 10 s before serving the
        // zip.
        val held = CountDownLatch(1)
        fun pkg() = GiftFixtures.zip("rule.json" to """{"type":0,"image":"g.png","display_time":300}""".toByteArray(), "g.png" to GiftFixtures.pngBytes())
        FakeHttp.answerBytes("/gift/20.zip") {
            held.await(10, TimeUnit.SECONDS)
            pkg()
        }
        FakeHttp.answerBytes("/gift/20.png") { GiftFixtures.pngBytes() }
        val room = TestRoom.open(audience = true)
        waitFor("package asked") { FakeHttp.requestsTo("/gift/20.zip").isNotEmpty() }

        val layer = room.giftLayer
        fun shown() = views(layer.largeGiftGroup, GiftImageView::class.java).filter { it.visibility == View.VISIBLE && it.drawable != null }
        // Uses the effect path the gift manager reports for gift 20 as the material folder, so
        // playing depends on the download filling it.
        layer.processor.handlePostLiveMessage(gift("20", File(Middleware2MPGiftMgr.instances.getEffectPath(20)), type = 1))
        // Ten rounds of 100 ms looper time plus 20 ms real sleep, 1 s of simulated time, pass
        // while the package is still held, and nothing may show.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(shown().isEmpty())
        held.countDown()
        waitFor("gift 20 plays") { shown().isNotEmpty() }

        // The popularity call widget's gift is 20: its icon is the gift's thumb.
        ProtocolServerStub.deliver(3101, 46, Pack().push(Uint32(0)).push(Uint32(20)).push(Uint32(5)).push(Uint32(1)).push(Uint32(3)).push(Uint32(1)).toBytes())
        val callView = (room.supportFragmentManager.find<CallVacancyFragment>()!!.view as FrameLayout).getChildAt(0)
        waitFor("thumb shown") { callView.findViewById<ImageView>(R.id.iv_popularity_icon).drawable is BitmapDrawable }
        // Gift 20's thumb URL was fetched only once over the whole test.
        assertEquals(1, FakeHttp.requestsTo("/gift/20.png").size)

        // Gift 21's package answered 404: once served, a later gift 21 fetches it again and plays.
        FakeHttp.answerBytes("/gift/21.zip") { pkg() }
        // Waits for gift 20 to finish so that shown() can only match gift 21.
        waitFor("gift 20 over") { shown().isEmpty() }
        layer.processor.handlePostLiveMessage(gift("21", File(Middleware2MPGiftMgr.instances.getEffectPath(21)), type = 1))
        waitFor("gift 21 plays") { shown().isNotEmpty() }
    }

    @Test
    fun turntableOpenRemembersTheGiftAsLastSelection() {
        // The config lists twelve gifts with ids 1 to 12 and no other attributes.
        FakeHttp.answer(CONFIG, (1..12).joinToString(",", "[", "]") { """{"giftid":$it}""" })
        TestRoom.open(audience = true)
        val recorder = Middleware2MPGiftMgr.instances.giftSelectRecorder
        // Invokes "openGift" repeatedly until the config has loaded and the recorder holds
        // position 11, the zero-based index of gift 12.
        waitFor("gift 12 preselected") {
            JsModuleRegistry.invoke("ui", "openGift", """{"giftID":12}""", null)
            recorder.lastSendPosition == 11
        }
        assertEquals(3, recorder.lastSendPageIndex)
        assertEquals(1, recorder.lastSendPagerCount)
        // Recording a new selection and then cancelling it must restore the last selection to 11,
        // the opened gift's position.
        recorder.recordSelectPosition(0, 0, 0)
        recorder.cancelSelectPositionRecord()
        assertEquals(11, recorder.lastSelectPosition)
    }

    private companion object {
        /** The path of the host's gift config URL. */
        const val CONFIG = "/mobile/gift/config"
    }
}
