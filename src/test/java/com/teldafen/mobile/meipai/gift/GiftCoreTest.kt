package com.teldafen.mobile.meipai.gift

import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.gift.GiftFixtures.waitFor
import com.teldafen.mobile.meipai.gift.core.IMeiPaiAnchorGiftCore
import com.teldafen.mobile.meipai.gift.core.config.CallBackMessage
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr
import com.teldafen.mobile.meipai.gift.core.config.ResZipInfo
import com.teldafen.mobile.meipai.gift.data.bean.GiftMaterialBean
import com.teldafen.mobile.meipai.gift.down.DownloadPriority
import com.teldafen.mobile.meipai.gift.down.PriorityRunnable
import com.teldafen.mobile.meipai.vehicle.Protocols.IMeiPaiVehicleInfo
import com.teldafen.mobile.meipai.vehicle.Protocols.MeiPaiVehicleProtocols
import com.yy.mobile.util.javascript.JsModuleRegistry
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.CoreFactory
import com.yymobile.core.ent.ProtocolServerStub
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class GiftCoreTest {

    private fun text(s: String) = Pack().push(s).toBytes()

    @Test
    fun anchorGiftInfoAndListAreAskedAndAnswered() {
        TestRoom.open(audience = false)
        val core = CoreFactory.getCore(IMeiPaiAnchorGiftCore::class.java)
        val answers = mutableListOf<Any>()
        core.getGiftInfo(42L, "live-9").subscribe { answers.add(it) }
        val info = ProtocolServerStub.lastSent(8884, 13)!!.unpack()
        assertEquals(42L, info.popLong())
        assertEquals("live-9", info.popString())
        core.getGiftListInfo(42L, "live-9").subscribe { answers.add(it) }
        val list = JSONObject(ProtocolServerStub.lastSent(8884, 7)!!.unpack().popString())
        assertEquals(42L, list.getLong("anchorUid"))
        assertEquals("live-9", list.getString("liveId"))

        ProtocolServerStub.deliver(8884, 14, text("""{"total":5}"""))
        ProtocolServerStub.deliver(8884, 8, text("""{"list":[]}"""))
        TestRoom.idle()
        assertEquals(listOf("""{"total":5}""", """{"list":[]}"""), answers.map { it.javaClass.getField("resultRsp").get(it) })
    }

    @Test
    fun vehicleInfoIsAskedAndAnswered() {
        TestRoom.open(audience = true)
        val answers = mutableListOf<MeiPaiVehicleProtocols.MeiPaiVehicleRsp>()
        CoreFactory.getCore(IMeiPaiVehicleInfo::class.java).getVehicleInfo().subscribe { answers.add(it) }
        assertTrue(ProtocolServerStub.lastSent(8880, 7) != null)

        val body = Pack().push(Uint32(0))
        MarshalContainer.marshalMapStringString(body, mapOf("501" to "Rocket"))
        ProtocolServerStub.deliver(8880, 8, body.toBytes())
        TestRoom.idle()
        assertEquals(mapOf("501" to "Rocket"), answers.single().carInfo)
    }

    @Test
    fun giftZipIsDownloadedUnzippedThenReported() {
        TestRoom.open(audience = true)
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("rule.json")); it.write("{}".toByteArray()) }
        }.toByteArray()
        FakeHttp.answerBytes("/gift/77.zip") { zip }
        val dir = Files.createTempDirectory("down").toFile()
        val dest = File(dir, "77")
        val reports = mutableListOf<CallBackMessage>()
        val info = ResZipInfo(File(dir, "77.zip").path, dest.path, "${FakeHttp.base}/gift/77.zip", null) { synchronized(reports) { reports.add(it) } }
        Middleware2MPGiftMgr.instances.mDownloadPriotiryExecutor.execute(PriorityRunnable(info, DownloadPriority.HIGH, Runnable {}))
        waitFor("ready report") { synchronized(reports) { reports.isNotEmpty() } }
        assertTrue(reports.single().boolean)
        assertEquals("{}", File(dest, "rule.json").readText())
    }

    @Test
    fun turntableOpenRemembersTheGiftAsLastSelection() {
        TestRoom.open(audience = true)
        val mgr = Middleware2MPGiftMgr.instances
        mgr.updateGiftMaterials((1L..12L).map { GiftMaterialBean().apply { id = it } })
        JsModuleRegistry.invoke("ui", "openGift", """{"giftID":12}""", null)
        val recorder = mgr.giftSelectRecorder
        assertEquals(11, recorder.lastSendPosition)
        assertEquals(3, recorder.lastSendPageIndex)
        assertEquals(1, recorder.lastSendPagerCount)
        recorder.recordSelectPosition(0, 0, 0)
        recorder.cancelSelectPositionRecord()
        assertEquals(11, recorder.lastSelectPosition)
    }
}
