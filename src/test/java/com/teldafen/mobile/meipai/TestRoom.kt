package com.teldafen.mobile.meipai

import android.content.Intent
import android.os.Looper
import com.duowan.mobile.basemedia.watchlive.activity.LiveRoomActivity
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yymobile.core.ent.ProtocolServerStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens the live room the way the host does (its stand-in calls the plug-in's start) and runs the main looper. */
object TestRoom {
    private val rooms = ArrayList<ActivityController<LiveRoomActivity>>()

    /** Closes the rooms of earlier tests (their components leave the bus), then opens a new one (the host gives it the live id). */
    fun open(audience: Boolean, joinChannel: Boolean = true, liveId: String = "act-42"): LiveRoomActivity {
        rooms.removeAll { it.get().application !== RuntimeEnvironment.getApplication() && close(it) }
        ProtocolServerStub.clearSent()
        MeiPaiUserInfoCore.clearCache() // user info of an earlier test's room is not this room's
        val intent = Intent().putExtra(LiveRoomActivity.EXTRA_AUDIENCE, audience).putExtra(LiveRoomActivity.EXTRA_LIVE_ID, liveId)
        val controller = Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup()
        rooms.add(controller)
        val room = controller.get()
        if (joinChannel) room.joinChannel(1000L, 1001L, 42L)
        idle()
        return room
    }

    private fun close(room: ActivityController<LiveRoomActivity>): Boolean {
        try {
            room.pause().stop().destroy()
        } catch (e: IllegalStateException) {
            // The earlier test's looper is gone, so removing its window fails after onDestroy has run.
        }
        return true
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
