/*
 * Exercises the room's side panels and the start-live cores against FakeHttp answers and
 * ProtocolServerStub messages, checking what the panels show after each reply. Each panel is found
 * among the activity's fragments after TestRoom.open. The program panel, vacancy slot, face
 * sticker grid and task entry are fed from user-info answers, nav-config JSON built by configPage,
 * or task answers, and then driven by server broadcasts. Sticker taps go through download and
 * unzip to the shared video filter. Task broadcasts refresh the anchor's task data, float exp
 * bubbles and play level-up clips.
 */
package com.teldafen.mobile.meipai.function

import com.teldafen.mobile.meipai.FakeHttp
import com.teldafen.mobile.meipai.waitFor
import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.api.GetPermissionListener
import com.teldafen.mobile.meipai.api.OpenTokenCallback
import com.teldafen.mobile.meipai.api.YY2MPLoginAction
import com.teldafen.mobile.meipai.api.YY2MPStartLivePermissionAction
import com.teldafen.mobile.meipai.facesticker.MeipaiFaceStickerComponent
import com.teldafen.mobile.meipai.facesticker.MeipaiFaceStickerListComponent
import com.teldafen.mobile.meipai.guard.protocol.MPGuardProtocol
import com.teldafen.mobile.meipai.preview.core.IStickerFilterCore
import com.teldafen.mobile.meipai.preview.utils.VideoFilterManager
import com.teldafen.mobile.meipai.program.ui.MeiPaiProgramInfoComponent
import com.teldafen.mobile.meipai.task.ui.MeiPaiLiveTaskEntryComponent
import com.teldafen.mobile.meipai.task.ui.MeiPaiLiveTaskExpAnimComponent
import com.teldafen.mobile.meipai.task.ui.MeiPaiLiveTaskGuideComponent
import com.teldafen.mobile.meipai.task.ui.MeiPaiLiveTaskUpgradeAnimComponent
import com.teldafen.mobile.meipai.vacancy.ui.MeiPaiDefaultVacancyFragment
import com.teldafen.mobile.meipai.vacancy.ui.MeiPaiExtensibleVacancyComponent
import com.google.protobuf.nano.MessageNano
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.yy.ent.mobile.meipai.anchor.task.domain.pb.nano.MeiPaiAnchorTask
import com.yy.ent.mobile.meipai.videolist.pb.nano.MeiPaiVideoList
import com.yy.ent.mobile.mp.popularity.server.msg.nano.MeiPaiPopularity
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration
import com.yy.mobile.pluginstartlive.startlivecore.IStartLivePreviewCore
import com.yy.mobile.pluginstartlive.startlivecore.IVideoFilterCore
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import protocol.server.nano.MeiPaiFollow
import protocol.server.nano.MeipaiAudienceList
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The program panel, vacancy slots, face stickers, anchor tasks, the MP side's test actions and the start-live cores. */
@RunWith(RobolectricTestRunner::class)
class RoomPanelsTest {

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Wraps items in a nav-config reply with a single config of the given type. leftTopShowTime is
     * 5 and the other two corners 0; the vacancy test's five-second idles line up with that 5.
     */
    private fun configPage(type: Int, items: String) =
            """{"code":0,"data":[{"id":1,"name":"c","type":$type,"biz":"config","leftTopShowTime":5,"rightTopShowTime":0,"rightBottomShowTime":0,"data":[$items]}]}"""

    /**
     * The program panel shows the anchor's name, popularity, level, top guard and audience, and
     * hides its follow button after a follow. Only queryUid=4242 is answered: appending & to the
     * query makes the match work at the end of the query, while queryUid=42420 never matches.
     */
    @Test
    fun programInfoShowsAnchorPopularityLevelGuardAudienceAndFollows() {
        // Only this anchor's info is answered, so no other user's info is cached for later tests.
        FakeHttp.answerBy("/anchor/info") { q -> if ("queryUid=4242&" in "$q&") """{"code":0,"data":{"nickname":"主播4242"}}""" else null }
        LoginUtil.setLoginUser(9201L, "viewer")
        val room = TestRoom.open(audience = true, joinChannel = false)
        // Joins channel 5000/5001 with anchor 4242 by hand, since the room opened with joinChannel
        // = false.
        room.joinChannel(5000L, 5001L, 4242L)
        val panel = room.supportFragmentManager.fragments.filterIsInstance<MeiPaiProgramInfoComponent>().single().view!!
        val follow = panel.findViewById<View>(R.id.program_follow_btn)
        waitFor("anchor name") { text(panel, R.id.program_anchor_name) == "主播4242" }
        // The follow button shows for an anchor the viewer does not follow yet.
        assertEquals(View.VISIBLE, follow.visibility)

        // Popularity 321 shows as 人气 321, and a task broadcast of type 5 with level 6 shows as
        // Lv.6. The guard notice with a uid and picture makes the top-guard view visible.
        ProtocolServerStub.deliverMessage(MeiPaiPopularity.PopularityBroadcast().apply { popularity = 321; times = 5 })
        ProtocolServerStub.deliverMessage(MeiPaiAnchorTask.TaskBroadcast().apply { type = 5; level = 6 })
        ProtocolServerStub.deliverMessage(MPGuardProtocol.PNotifyTopGuardInfoMob().apply { topGuardInfo["uid"] = "7101"; topGuardInfo["picUrl"] = "g.png" })
        ProtocolServerStub.deliverMessage(MeipaiAudienceList.NotiyRoomUserList().apply {
            audienceList = arrayOf(4242L, 7101L, 9201L).map { u -> MeipaiAudienceList.AudienceInfo().apply { uid = u } }.toTypedArray()
        })
        waitFor("popularity") { text(panel, R.id.program_popularity) == "人气 321" }
        assertEquals("Lv.6", text(panel, R.id.program_anchor_level))
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.program_top_guard).visibility)
        val audience = panel.findViewById<RecyclerView>(R.id.program_audience_list).adapter as MeiPaiProgramInfoComponent.AudienceAdapter
        // From the room list 4242, 7101, 9201 the panel keeps 9201 then 7101, dropping the anchor
        // 4242.
        assertEquals(listOf(9201L, 7101L), audience.items.map { it.uid })

        // A successful follow hides the button.
        follow.performClick()
        waitFor("follow request") { ProtocolServerStub.sent().any { it.protocol is MeiPaiFollow.MPBookAnchorReq } }
        ProtocolServerStub.deliverMessage(MeiPaiFollow.MPBookAnchorRsp())
        waitFor("follow hidden") { follow.visibility == View.GONE }

        // The audience-list request gets an HTML body it cannot parse. Once the raw-byte video
        // info leads to that request, the error is only logged, and the list keeps its earlier two
        // items.
        FakeHttp.answer("/liveRoom/audienceList", "<html>busy</html>")
        ProtocolServerStub.deliver(9105, 2, MessageNano.toByteArray(MeiPaiVideoList.QueryVideoInfoRsp().apply {
            videoInfo = MeiPaiVideoList.VideoInfo().apply { topcid = 5000; subcid = 5001; uid = 4242; actid = "act-42" }
        }))
        waitFor("audience list error") { ShadowLog.getLogs().any { it.msg.contains("requestAudienceList error") } }
        assertEquals(listOf(9201L, 7101L), audience.items.map { it.uid })
        FakeHttp.answerBy("/liveRoom/audienceList") { null } // unanswered again for later tests
    }

    /**
     * Of the three configs, the audience room keeps 901 (showTarget 3, titled all) and 902
     * (showTarget 4, titled audience) and drops 903 (showTarget 2, titled anchor). It orders the
     * kept ones by sort, highest first: 902 with sort 9 comes before 901 with sort 1.
     */
    @Test
    fun vacancySlotTakesConfigForItsSideSortedAndScrollsBackAndForth() {
        FakeHttp.answer("/nav/config", configPage(10004, """
            {"id":901,"title":"all","showPosition":1,"showTarget":3,"showType":0,"actionType":1,"sort":1},
            {"id":902,"title":"audience","showPosition":1,"showTarget":4,"showType":0,"actionType":1,"sort":9},
            {"id":903,"title":"anchor","showPosition":1,"showTarget":2,"showType":0,"actionType":1,"sort":20}"""))
        val room = TestRoom.open(audience = true)
        val vacancy = room.supportFragmentManager.fragments.filterIsInstance<MeiPaiExtensibleVacancyComponent>().single()
        // The slot's ViewPager is taken as the first child of extensible_vacancy1; the cast throws
        // if that child is something else.
        val pager = vacancy.view!!.findViewById<ViewGroup>(R.id.extensible_vacancy1).getChildAt(0) as ViewPager
        waitFor("slot 1") { pager.adapter?.count == 2 }
        assertEquals(View.VISIBLE, vacancy.view!!.findViewById<View>(R.id.root_extensible_vacancy).visibility)
        val pages = pager.adapter as android.support.v4.app.FragmentPagerAdapter
        assertEquals(listOf(902, 901), (0..1).map { (pages.getItem(it) as MeiPaiDefaultVacancyFragment).config.id })
        // Each five-second idle moves the pager one page on: with two pages it goes from 0 to 1
        // and back to 0.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(1, pager.currentItem)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun faceStickerTapDownloadsUnzipsAndPutsItOnTheVideo() {
        FakeHttp.answer("/nav/config", configPage(10011,
                """{"categoryId":"1","categoryName":"热门","id":701,"image":"","sort":2,"stickerFile":"http://cdn.example/sticker/701.zip"},
                {"categoryId":"1","categoryName":"热门","id":702,"image":"","sort":1,"stickerFile":"http://cdn.example/sticker/702.zip"}"""))
        // An in-memory zip with one entry, effect.json holding {}, served for both sticker files.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("effect.json")); it.write("{}".toByteArray()); it.closeEntry() }
        }.toByteArray()
        FakeHttp.answerBytes("/sticker/701.zip") { zip }
        FakeHttp.answerBytes("/sticker/702.zip") { zip }
        val room = TestRoom.open(audience = false)
        // Clears stickers left on the filter, so the wait below sees only this tap's path.
        CoreFactory.getCore(IStickerFilterCore::class.java).cleanAll()
        room.findViewById<View>(R.id.meipai_sticker_button).performClick()
        TestRoom.idle()
        val panel = room.supportFragmentManager.findFragmentByTag(MeipaiFaceStickerComponent::class.java.name)!!
        lateinit var grid: RecyclerView
        // Waits for the list fragment whose grid holds three items: the two stickers plus one more
        // item, which sits ahead of them.
        waitFor("sticker grid") {
            panel.childFragmentManager.fragments.filterIsInstance<MeipaiFaceStickerListComponent>()
                    .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.face_sticker_recycler_view) }
                    .firstOrNull { it.adapter?.itemCount == 3 }?.also { grid = it } != null
        }
        // Lays the grid out so its row views exist. Child 1 is 701 (sort 2) and child 2 is 702
        // (sort 1), the higher sort first.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 400)
        grid.getChildAt(1).findViewById<View>(R.id.root).performClick()
        val filter = CoreFactory.getCore(IVideoDecoration::class.java).videoFilter
        // The tap downloads 701.zip and unzips it into a directory ending in facestickers/701,
        // which becomes the filter's sticker path. The id is also saved in the stickerList
        // preference.
        waitFor("sticker on the video") { filter.stickerDirPath?.endsWith("facestickers/701") == true }
        assertTrue(File(filter.stickerDirPath, "effect.json").exists())
        assertTrue(CommonPref.instance().get("stickerList")!!.contains("701"))
        // A new layout pass binds the rows again, so the chosen mark shows on the tapped sticker.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 400)
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById<View>(R.id.img_sticker_face_choose).visibility)
        // Tapping the second sticker switches the filter to its own directory.
        grid.getChildAt(2).findViewById<View>(R.id.root).performClick()
        waitFor("second sticker on the video") { filter.stickerDirPath?.endsWith("facestickers/702") == true }
    }

    @Test
    fun taskEntryShowsLevelAndExpThenBubblesExpAndPlaysLevelUp() {
        // anchor is a var read inside the answer lambda, so each later fetch returns whatever the
        // test has set it to before a broadcast.
        var anchor = """{"anchorLevel":3,"exp":120,"nextExp":500}"""
        FakeHttp.answerBy("/anchor/task") { """{"code":0,"data":{"anchor":$anchor}}""" }
        ICoreManagerBase.getChannelLinkCore().leaveChannel()
        val room = TestRoom.open(audience = false)
        val entry = room.supportFragmentManager.fragments.filterIsInstance<MeiPaiLiveTaskEntryComponent>().single()
        waitFor("task level") { text(entry.view!!, R.id.tv_task_level) == "Lv.3" }
        assertEquals("120/500", text(entry.view!!, R.id.tv_task_exp))
        // The fetch names anchorUid=42, the anchor of the test room.
        assertTrue(FakeHttp.requestsTo("/anchor/task").last().contains("anchorUid=42"))
        val guides = { entry.childFragmentManager.fragments.filterIsInstance<MeiPaiLiveTaskGuideComponent>() }
        // The guide shows once, with the meipai_live_task_guide text.
        assertEquals(listOf(room.getString(R.string.meipai_live_task_guide)), guides().map { text(it.view!!, R.id.tv_text) })

        // The exp bubble floats out and removes itself; its text is caught as it shows.
        val bubbles = mutableListOf<String>()
        // Passing false watches only the entry's own child manager, not the managers nested below
        // it.
        entry.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                if (f is MeiPaiLiveTaskExpAnimComponent) bubbles.add(text(v, R.id.tv_text))
            }
        }, false)
        // Exp goes from 120 to 150, so the bubble reads +30 and the entry then shows 150/500.
        anchor = """{"anchorLevel":3,"exp":150,"nextExp":500}"""
        ProtocolServerStub.deliverMessage(MeiPaiAnchorTask.TaskBroadcast().apply { type = 1; level = 3 })
        waitFor("exp bubble") { bubbles.isNotEmpty() }
        assertEquals(listOf("+30"), bubbles)
        assertEquals("150/500", text(entry.view!!, R.id.tv_task_exp))

        // The level-up clip: an SVGA 2 movie (deflated; params: 20 fps, 20 frames) from the loopback server.
        FakeHttp.answerBytes("/upgrade_single.svga") {
            ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(byteArrayOf(0x12, 4, 0x18, 20, 0x20, 20)) } }.toByteArray()
        }
        // Level 3 to 4 is a single step, so the single-level clip loads and its 20 frames are read
        // from the drawable. After one more second of idle the upgrade component is gone.
        anchor = """{"anchorLevel":4,"exp":10,"nextExp":900}"""
        ProtocolServerStub.deliverMessage(MeiPaiAnchorTask.TaskBroadcast().apply { type = 5; level = 4 })
        waitFor("level up") { text(entry.view!!, R.id.tv_task_level) == "Lv.4" }
        assertEquals("the guide shows once", 1, guides().size)
        val svga = room.supportFragmentManager.fragments.filterIsInstance<MeiPaiLiveTaskUpgradeAnimComponent>().single()
                .view!!.findViewById<SVGAImageView>(R.id.svga_view)
        waitFor("level-up clip") { svga.drawable is SVGADrawable }
        assertEquals(20, (svga.drawable as SVGADrawable).videoItem.frames)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(room.supportFragmentManager.fragments.none { it is MeiPaiLiveTaskUpgradeAnimComponent })

        // A two-level jump plays the multi-level clip, which answers 404: the overlay goes away too.
        val asked = FakeHttp.requestsTo("/upgrade_multiple.svga").size
        // asked holds the count of earlier requests, so the wait notices a new one. Level 4 to 6
        // is a two-level jump.
        anchor = """{"anchorLevel":6,"exp":10,"nextExp":900}"""
        ProtocolServerStub.deliverMessage(MeiPaiAnchorTask.TaskBroadcast().apply { type = 5; level = 6 })
        waitFor("multi-level clip asked") { FakeHttp.requestsTo("/upgrade_multiple.svga").size > asked }
        waitFor("overlay gone") { room.supportFragmentManager.fragments.none { it is MeiPaiLiveTaskUpgradeAnimComponent } }
    }

    @Test
    fun mpSideTestActionsAnswerTheHost() {
        val room: FragmentActivity = TestRoom.open(audience = false, joinChannel = false)
        // Grants camera and audio first, so the permission check calls onPass before it returns.
        shadowOf(room.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        var passed = false
        ApiBridge.getApi(YY2MPStartLivePermissionAction::class.java)!!.checkStartLivePermission(room, object : GetPermissionListener {
            override fun onPass() { passed = true }
            override fun onFail() {}
        })
        assertTrue(passed)
        // The token request is expected to end in onFail with a NullPointerException, reported
        // through the callback rather than thrown.
        var failure: Throwable? = null
        ApiBridge.getApi(YY2MPLoginAction::class.java)!!.getOpenAccessToken(object : OpenTokenCallback {
            override fun onResult(token: String) {}
            override fun onFail(e: Throwable) { failure = e }
        })
        assertTrue(failure is NullPointerException)
    }

    @Test
    fun coverUploadSendsTheFileAndFilterInitTakesTheLiveFilter() {
        val room = TestRoom.open(audience = false, joinChannel = false)
        val cover = File.createTempFile("cover", ".jpg").apply { writeText("jpeg") }
        val uploaded = File(room.filesDir, "upload/${cover.name}")
        // uploadCover is expected to emit the file URI of filesDir/upload with the cover's own
        // file name. test() subscribes a TestObserver and checks that single value.
        CoreFactory.getCore(IStartLivePreviewCore::class.java).uploadCover(cover.path).test().assertValue(Uri.fromFile(uploaded).toString())

        // Initialising the filter core makes VideoFilterManager hold the same video filter object
        // as the decoration core.
        CoreFactory.getCore(IVideoFilterCore::class.java).init()
        assertSame(CoreFactory.getCore(IVideoDecoration::class.java).videoFilter, VideoFilterManager.getInstance().videoFilter)
    }
}
