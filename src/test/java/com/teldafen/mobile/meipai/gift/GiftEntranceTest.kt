/*
 * Robolectric tests of the gift layer's other entrances, each run in a TestRoom. They cover an
 * anchor's AR gift routed to the camera's video filter, the like tap that floats a heart on the GL
 * view, and the VIP entrance queue with its mount cars. They also cover the guard egg love
 * animation, whose event arrives over RxBus. State is read back from the room's giftLayer, and
 * waitFor is used wherever the work completes asynchronously.
 */
package com.teldafen.mobile.meipai.gift

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ConfigurationInfo
import android.opengl.GLSurfaceView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.gift.GiftFixtures.gift
import com.teldafen.mobile.meipai.gift.GiftFixtures.material
import com.teldafen.mobile.meipai.gift.GiftFixtures.views
import com.teldafen.mobile.meipai.gift.GiftFixtures.waitFor
import com.teldafen.mobile.meipai.gift.animation.view.GiftImageView
import com.teldafen.mobile.meipai.gift.animation.view.guard.GuardLoveAnimationLayout
import com.teldafen.mobile.meipai.gift.data.bean.MountCar
import com.teldafen.mobile.meipai.gift.data.bean.UserIn
import com.teldafen.mobile.meipai.gift.event.EventMountCarUserIn
import com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo
import com.teldafen.mobile.meipai.vehicle.VehicleManager
import com.yy.mobile.RxBus
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.CoreFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GiftEntranceTest {

    @Test
    fun anchorsArGiftGoesToCameraEffect() {
        // Registers a stub decoration core only when none exists; either way the filter is read
        // back from the registered core.
        if (!CoreFactory.hasCore(IVideoDecoration::class.java)) {
            val filter = VideoFilter()
            CoreFactory.registerCore(IVideoDecoration::class.java, object : IVideoDecoration {
                override fun getVideoFilter() = filter
            })
        }
        val filter = CoreFactory.getCore(IVideoDecoration::class.java).videoFilter
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Makes the device report OpenGL ES 3.0, with the major version in the upper 16 bits of
        // reqGlEsVersion.
        shadowOf(am).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30000 })
        val layer = TestRoom.open(audience = false).giftLayer
        // An AR material with an empty rule and one image.
        val ar = material("{}", "ar.png")

        layer.processor.handlePostLiveMessage(gift("300", ar, type = 2))
        // The filter's gift effect must become the absolute path of the material folder.
        waitFor("AR effect on the camera") { filter.giftEffect == ar.absolutePath }
    }

    @Test
    fun likeTapFloatsHeartOnGlViewExceptInMicLink() {
        val layer = TestRoom.open(audience = true).giftLayer
        val decoder = layer.praiseController.praiseAnimteDecoder

        // One tap adds one animation to the decoder and switches the GL view to continuous
        // rendering.
        layer.praiseController.doOnClickPraise()
        assertEquals(1, decoder.animationListSize)
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, layer.glView.renderMode)

        // With setMisLianmaiing(true), a second tap leaves the animation count at 1.
        layer.praiseController.setMisLianmaiing(true)
        layer.praiseController.doOnClickPraise()
        assertEquals(1, decoder.animationListSize)
    }

    @Test
    fun userWithCarShowsBannerAndCarThenNextUserBanner() {
        val layer = TestRoom.open(audience = true).giftLayer
        // The car's folder is the sticker path followed by its id.
        val carDir = File(VehicleManager.STICKER_PATH + "501")
        GiftFixtures.png(File(carDir, "car.png"))
        File(carDir, "rule.json").writeText("""{"type":0,"image":"car.png","display_time":300}""")
        fun user(nick: String) = UserIn().apply { this.nick = nick; level = 20 }
        val car = MountCar().apply { id = 501; name = "Rocket"; action = "drives in " }
        // A car folder without rule.json: its banner shows, no car, and the queue goes on.
        GiftFixtures.png(File(VehicleManager.STICKER_PATH + "502", "car.png"))
        val brokenCar = MountCar().apply { id = 502; name = "Wreck"; action = "drives in " }
        // What the room shows, in order: each banner (nick | car text) and each car added to the car layer.
        val shown = mutableListOf<String>()
        val banner = layer.vipBannerGroup
        val nick = banner.findViewById<TextView>(R.id.meipai_live_vip_nick)
        // Records "nick | car text" whenever the banner's car text changes, giving one entry per
        // banner.
        banner.findViewById<TextView>(R.id.meipai_live_vip_car).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { shown.add("${nick.text} | $s") }
        })
        layer.mountCarGroup.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            // Only GiftImageView children count as a car, so other views added to the car group
            // are ignored.
            override fun onChildViewAdded(parent: View?, child: View?) { if (child is GiftImageView) shown.add("car") }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })

        layer.mountCarQueue.addNewUserInfo(EventMountCarUserIn(0x02 or 0x08, user("Crasher"), brokenCar))
        layer.mountCarQueue.addNewUserInfo(EventMountCarUserIn(0x02 or 0x08, user("Rider"), car))
        layer.mountCarQueue.addNewUserInfo(EventMountCarUserIn(0x02 or 0x04, user("Noble"), null))
        // Waits for four entries and then checks the exact order: the broken car's banner with no
        // car, the rider's banner followed by the car, and the noble's banner with empty car text.
        waitFor("all entrances") { shown.size >= 4 }
        assertEquals(listOf("Crasher | drives in Wreck", "Rider | drives in Rocket", "car", "Noble | "), shown)
    }

    @Test
    fun guardEggEventPlaysLoveAnimationWithBothNames() {
        val layer = TestRoom.open(audience = true).giftLayer
        RxBus.getDefault().post(MPEggInfo(mapOf("nick" to "Fan", "anchorNick" to "Star")))
        waitFor("love animation") { views(layer.guardLayout, GuardLoveAnimationLayout::class.java).isNotEmpty() }
        val love = views(layer.guardLayout, GuardLoveAnimationLayout::class.java).single()
        // The anchor nick goes to the male name field and the user nick to the female one.
        assertEquals("Star", love.findViewById<TextView>(R.id.text_male_name).text.toString())
        assertEquals("Fan", love.findViewById<TextView>(R.id.text_female_name).text.toString())
        // An egg arrives just as the room closes: the host's gift layer release clears the guard layout (clearAnimationList) before the posted start runs.
        waitFor("love animation ends") { love.visibility == View.GONE }
        RxBus.getDefault().post(MPEggInfo(mapOf("nick" to "Fan", "anchorNick" to "Star")))
        // Clears the guard layout before idling, so the start posted by the second egg runs after
        // the clear and nothing is added.
        layer.guardLayout.clearAnimationList()
        TestRoom.idle()
        assertTrue(views(layer.guardLayout, GuardLoveAnimationLayout::class.java).isEmpty())
    }
}
