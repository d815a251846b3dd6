/*
 * Checks two web features of the room. The first is the channel activity page, which opens or
 * closes its WebView as the server's activity messages say. The second is the answers that
 * JsModuleRegistry gives to each JS module method a page may call. Host services are faked before
 * the room opens: FakeHttp answers the user-info path, ApiBridge supplies the client id and the
 * safe-mode check, and LoginUtil supplies the user and token. Answers that arrive later are
 * gathered by the call helper, which keeps running the main looper until enough answers have come
 * in.
 */
package com.teldafen.mobile.meipai.entrance

import android.content.Context
import android.webkit.WebView
import android.widget.RelativeLayout
import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.api.MPInfo
import com.teldafen.mobile.meipai.api.YY2MPAppSafeModelAction
import com.teldafen.mobile.meipai.api.YY2MPInfoAction
import com.teldafen.mobile.meipai.gift.core.event.OpentGiftComponent
import com.teldafen.mobile.meipai.turntable.core.TurntableComponentState
import com.teldafen.mobile.meipai.turntable.core.TurntbaleComponentClose
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.webact.MPWebActivityModule
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.javascript.JsModuleRegistry
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The channel activity pages and the H5 bridges a web page calls through the host's JS registry. */
@RunWith(RobolectricTestRunner::class)
class WebJsTest {

    @After
    fun tearDown() {
        // The login user set by the bridge test is dropped here so that it does not carry over
        // into the next test.
        LoginUtil.logout()
    }

    @Test
    fun channelActivityPagesOpenAndCloseAsTheServerSays() {
        val room = TestRoom.open(audience = true)
        val req = ProtocolServerStub.lastSent(8885, 1)!!.unpack()
        // The activity query is a string-to-uint32 map, written as a count and then key and value
        // pairs. The sids 1000 and 1001 are the channel of the opened room.
        val ints = (0 until req.popUint32().toInt()).associate { req.popString() to req.popUint32().toLong() }
        assertEquals(listOf(1000L, 1001L), listOf(ints["topSid"], ints["subSid"]))

        ProtocolServerStub.deliver(8885, 2, activity(open = 1))
        TestRoom.idle()
        val root = room.supportFragmentManager.find<MPWebActivityModule>()!!.view as RelativeLayout
        // With open set to 1, the module adds a WebView as the first child of its layout and loads
        // newActUrl from the reply.
        assertEquals("https://act.example/lucky", shadowOf(root.getChildAt(0) as WebView).lastLoadedUrl)

        ProtocolServerStub.deliver(8885, 2, activity(open = 0))
        TestRoom.idle()
        // With open set to 0, the WebView is removed and the layout is left empty.
        assertEquals(0, root.childCount)
    }

    @Test
    fun jsBridgesAnswerEachCallFromThePlugin() {
        val info = """{"code":0,"data":{"nickname":"Web","avatar":"a.png","mpuid":777}}"""
        // The user-info answer maps nickname to nick, avatar to hdlogo, and mpuid to the third uid
        // that is asserted below.
        FakeHttp.answer("/anchor/info", info)
        LoginUtil.setLoginUser(13L, "web")
        LoginUtil.setUnionToken(OauthToken("open13", "tok13"))
        ApiBridge.register(YY2MPInfoAction::class.java) { object : YY2MPInfoAction {
            /**
             * The client id client-13 returned here is what vendorClientid answers.
             */
            override fun getMPInfo() = MPInfo("client-13", "app-13")
        } }
        var safeDialogs = 0
        // Safe mode is reported as on, and each dialog request is counted, so the youngster-mode
        // call can be checked to ask exactly once.
        ApiBridge.register(YY2MPAppSafeModelAction::class.java) { object : YY2MPAppSafeModelAction {
            override fun isAppSafeModel() = true
            override fun showSafeModelDialog(context: Context) { safeDialogs++ }
        } }
        val room = TestRoom.open(audience = true, joinChannel = false)
        // Joining 4000/4001 by hand makes those the sids that the video info below must match to
        // give the live id.
        room.joinChannel(4000L, 4001L, 42L)
        TestRoom.idle()
        val events = ArrayList<Any>()
        val d = RxBus.getDefault().register(Any::class.java).subscribe {
            if (it is OpentGiftComponent || it is TurntbaleComponentClose || it is TurntableComponentState) events.add(it)
        }

        // Vendor answers are JSON strings wrapped in single quotes; the device id comes back as an
        // empty JSON string.
        assertEquals(listOf("'\"\"'"), call("ui", "vendorDeviceid")) // the host gives no IMEI here
        assertEquals(listOf("'\"tok13\"'"), call("ui", "vendorChanneltoken"))
        assertEquals(listOf("'\"client-13\"'"), call("ui", "vendorClientid"))
        assertEquals(listOf("tok13"), call("data", "getThirdToken"))
        assertEquals(listOf("42"), call("data", "getAnchorId"))
        assertEquals(listOf("\"${VersionUtil.getLocalName(room)}\""), call("data", "appVersion"))
        // getUserInfo answers twice: first with the quoted token, then with the user object
        // carrying the login uid 13.
        assertEquals(listOf("'\"tok13\"'", "'{\"uid\":13,\"nick\":\"Web\",\"hdlogo\":\"a.png\"}'"), call("data", "getUserInfo", answers = 2))
        assertEquals(listOf("777"), call("data", "getThirdUid"))
        val liveId = ArrayList<String>()
        // getLiveId answers only once the channel's video info arrives, so its callback is
        // registered before the delivery and read after idle.
        JsModuleRegistry.invoke("data", "getLiveId", "{}") { liveId.add(it) }
        deliverVideoInfo(4000, 4001, 42, "live-13")
        TestRoom.idle()
        assertEquals(listOf("live-13"), liveId)

        // This call returns its answer directly and, because safe mode is on, shows the safe-mode
        // dialog once.
        assertEquals("true", JsModuleRegistry.invoke("ui", "isYoungsterMode", "{}", null))
        assertEquals(1, safeDialogs)

        JsModuleRegistry.invoke("ui", "openGift", """{"giftID":7}""", null)
        JsModuleRegistry.invoke("ui", "isDialRunning", """{"flag":true}""", null)
        JsModuleRegistry.invoke("ui", "closeDial", null, null)
        d.dispose()
        // Events arrive in call order: openGift, then the dial running state, then the dial close.
        assertEquals(listOf(OpentGiftComponent::class.java, TurntableComponentState::class.java, TurntbaleComponentClose::class.java),
                events.map { it.javaClass })
        // The running flag is taken from the flag field of the call's JSON.
        assertEquals(true, (events[1] as TurntableComponentState).isRunning)

        MeiPaiUserInfoCore.clearCache() // the user info above is cached
        FakeHttp.answer("/anchor/info", """{"code":1,"message":"busy"}""")
        // With the cache cleared, the reply with code 1 still answers the token first and then 0.
        assertEquals(listOf("'\"tok13\"'", "0"), call("data", "getUserInfo", answers = 2)) // the failure answers "0"
        FakeHttp.answer("/anchor/info", info) // answered again for later tests
    }

    /** A page's call; waits (running the main looper) until the expected number of answers arrived. */
    private fun call(module: String, method: String, answers: Int = 1): List<String> {
        // A synchronized list lets answers be added from whichever thread runs the callback while
        // the loop below reads its size.
        val out = java.util.Collections.synchronizedList(ArrayList<String>())
        JsModuleRegistry.invoke(module, method, "{}") { out.add(it) }
        // The wait ends after at most 5 seconds. A call that answers fewer times returns a shorter
        // list, and the caller's assert then shows the shortfall.
        val end = System.currentTimeMillis() + 5000
        while (out.size < answers && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Idling the main looper on each 20 ms round lets answers that were posted to the main
            // thread arrive.
            TestRoom.idle()
        }
        return ArrayList(out)
    }

    /**
     * Activity message: a JSON string, the open flag, the sid map, the string map with newActUrl,
     * and then a map with the activity name.
     */
    private fun activity(open: Int): ByteArray {
        val p = Pack().push("{}").push(Uint32(open))
        MarshalContainer.marshalMapStringUint32(p, mapOf("topSid" to Uint32(1000), "subSid" to Uint32(1001)))
        MarshalContainer.marshalMapStringString(p, mapOf("newActUrl" to "https://act.example/lucky"))
        MarshalContainer.marshalMapStringString(p, mapOf("tag_ActName" to "lucky"))
        return p.toBytes()
    }
}
