/*
 * Robolectric tests that feed gift messages into a test room's gift-layer processor, then poll the
 * view tree until the expected banners, combo counts or animation views appear and go away. Each
 * test opens an audience room through TestRoom and builds material folders with material(). It
 * builds messages with gift() and relies on waitFor to let asynchronous loading and animation
 * settle. The first test covers small-gift combo banners and their ordering by weight. The second
 * plays each material kind as a large gift, then an LED gift that needs a downloaded package, then
 * two gifts whose loading is held back and run together.
 */
package com.teldafen.mobile.meipai.gift

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.gift.GiftFixtures.gift
import com.teldafen.mobile.meipai.gift.GiftFixtures.material
import com.teldafen.mobile.meipai.gift.GiftFixtures.png
import com.teldafen.mobile.meipai.gift.GiftFixtures.views
import com.teldafen.mobile.meipai.gift.GiftFixtures.waitFor
import com.teldafen.mobile.meipai.gift.GiftFixtures.zip
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage
import com.teldafen.mobile.meipai.gift.animation.view.ComboPointView
import com.teldafen.mobile.meipai.gift.animation.view.GiftImageView
import com.teldafen.mobile.meipai.gift.animation.view.LedTextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class GiftAnimationTest {

    @Test
    fun smallGiftShowsComboBannerAndCostlierGiftTakesTopSlot() {
        val layer = TestRoom.open(audience = true).giftLayer
        val group = layer.largeGiftGroup
        val dir = material("""{"type":0,"image":"g.png","display_time":8000}""", "g.png")
        // Finds the first visible view in the large group whose user-name TextView reads name;
        // views without that child give null text and never match, and the result is null when
        // nothing matches.
        fun banner(name: String) = views(group, View::class.java).firstOrNull {
            (it.findViewById<TextView>(R.id.meipai_live_gift_user_name))?.text == name && it.visibility == View.VISIBLE
        }
        // Lists currentPoint of every ComboPointView in the group, so comparing it with listOf(n)
        // also requires that exactly one combo view exists.
        fun combo() = views(group, ComboPointView::class.java).map { it.currentPoint }

        layer.processor.handlePostLiveMessage(gift("101", dir, uid = 7, weight = 10, hits = 1, comboId = "c7"))
        waitFor("user7's banner") { banner("user7") != null && combo() == listOf(1) }
        // Same comboId "c7" with hits jumping from 1 to 5: the one combo view must show 5 rather
        // than a second banner appearing.
        layer.processor.handlePostLiveMessage(gift("101", dir, uid = 7, weight = 10, hits = 5, comboId = "c7"))
        waitFor("combo 5") { combo() == listOf(5) }
        // Hits 700 ms apart go on past the 2 s minimum show time: the banner that takes them stays.
        for (hits in 6..9) {
            // Advances the main looper's clock by 700 ms per hit, 2800 ms over hits 6 to 9, while
            // the combo view must keep tracking each new count.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
            layer.processor.handlePostLiveMessage(gift("101", dir, uid = 7, weight = 10, hits = hits, comboId = "c7"))
            waitFor("combo $hits") { combo() == listOf(hits) }
        }

        // Weight 100 against user7's 10 makes this the costlier gift.
        layer.processor.handlePostLiveMessage(gift("102", dir, uid = 8, weight = 100, hits = 1, comboId = "c8"))
        waitFor("second banner") { banner("user8") != null }
        // A smaller translationY means the banner sits higher, so user8's banner must end up above
        // user7's.
        waitFor("costlier gift on top") { banner("user8")!!.translationY < banner("user7")!!.translationY }
        // The room clears its gifts while one waits in the poll loop: a later gift still shows.
        layer.processor.handlePostLiveMessage(gift("103", dir, uid = 9, hits = 1, comboId = "c9"))
        layer.processor.clear()
        // Only gift 104, sent after clear(), is checked; gift 103 is the one caught by the clear.
        layer.processor.handlePostLiveMessage(gift("104", dir, uid = 10, hits = 1, comboId = "c10"))
        waitFor("gift after clear") { banner("user10") != null }
    }

    @Test
    fun largeGiftOfEachMaterialKindPlaysInLargeGroupAndEnds() {
        // The gift config names the LED gift's pre-effect package, which the room downloads.
        FakeHttp.answer("/mobile/gift/config", """[{"giftid":205,"attribute":{"resource":"${FakeHttp.base}/gift/205.zip"}}]""")
        FakeHttp.answerBytes("/gift/205.zip") { zip("suffix.png" to GiftFixtures.pngBytes()) }
        val layer = TestRoom.open(audience = true).giftLayer
        val group = layer.largeGiftGroup
        // Each plays a fractional-length fade-in (as the material tools write it), shows 300 ms, then ends.
        val end = "\"start_animation\":[{\"duration\":1000.5,\"alpha_from\":\"0\",\"alpha_to\":\"1\"}],\"display_time\":300"
        // still image, sprite sheet, image sequence, webp
        val cases = listOf(
                "200" to material("""{"type":0,"image":"s.png",$end}""", "s.png"),
                "201" to material("""{"type":2,"image":"sheet.png","h_frames":2,"v_frames":2,"frames_number":4,"frame_rate":12,$end}""", "sheet.png"),
                "202" to material("""{"type":3,"image_prefix":"f","image_extension":"png","frames_number":3,"frame_rate":12,"image_size":[40,40],$end}""", "f1.png", "f2.png", "f3.png"),
                "204" to material("""{"type":4,"image":"a.webp","frames_number":1,"image_size":[40,40],$end}""", "a.webp"))
        // Counts a GiftImageView as shown only when it is visible and has a drawable; the group
        // defaults to the large group.
        fun shown(inGroup: ViewGroup = group) = views(inGroup, GiftImageView::class.java).filter { it.visibility == View.VISIBLE && it.drawable != null }
        // Each case must appear and then disappear before the next is sent, so no two large gifts
        // overlap here.
        for ((id, dir) in cases) {
            layer.processor.handlePostLiveMessage(gift(id, dir, type = 1))
            waitFor("gift $id shown") { shown().isNotEmpty() }
            waitFor("gift $id ended") { shown().isEmpty() }
        }
        // LED: the anchor's name scrolls over the image, with the suffix image from the gift's pre-effect package.
        val led = material("""{"type":1,"image":"led.png","inside_image":"suffix.png","padding_left":4,"padding_right":4,"padding_top":4,"padding_bottom":4,"speed":2,$end}""", "led.png")
        // The anchor name set here is the text the LED view scrolls.
        layer.processor.handlePostLiveMessage(gift("205", led, type = 1).apply { anchorName = "Ann" })
        waitFor("LED shown") { views(group, LedTextView::class.java).any { it.visibility == View.VISIBLE } }
        // Waits for the LED views to be removed from the group, not just hidden.
        waitFor("LED ended") { views(group, LedTextView::class.java).isEmpty() }
        // A bottom and a top large gift that one loading run takes together each play in their own group.
        val held = CopyOnWriteArrayList<Runnable>()
        // Captures each AsyncTask runnable instead of running it, so the loading for both messages
        // below is held.
        ShadowPausedAsyncTask.overrideExecutor { held.add(it) }
        // The bottom-level gift has weight 1 and the other keeps the default level with weight
        // 100.
        layer.processor.handlePostLiveMessage(gift("208", cases[0].second, type = 1, weight = 1).apply { level = GiftMessage.LEVEL_BOTTOM })
        layer.processor.handlePostLiveMessage(gift("209", cases[0].second, type = 1, weight = 100))
        waitFor("both gifts dispatched") { held.size == 2 }
        // Restores the default executor before the held runnables run, so later tasks are not
        // captured.
        ShadowPausedAsyncTask.overrideExecutor(null)
        Thread { held.forEach { it.run() } }.apply { start(); join() } // the loading runs off the main thread, as the executor's would
        // The bottom-level gift must show in the small group while the other shows in the large
        // group.
        waitFor("each in its group") { shown(layer.smallGiftGroup).isNotEmpty() && shown().isNotEmpty() }
    }
}
