package com.teldafen.mobile.meipai

import android.content.Intent
import android.os.Looper
import com.duowan.mobile.basemedia.watchlive.activity.LiveRoomActivity
import com.yymobile.core.ent.ProtocolServerStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opens the live room the way the host does (its stand-in calls the plug-in's start) and runs the main looper. */
object TestRoom {
    fun open(audience: Boolean, joinChannel: Boolean = true): LiveRoomActivity {
        ProtocolServerStub.clearSent()
        val intent = Intent().putExtra(LiveRoomActivity.EXTRA_AUDIENCE, audience)
        val room = Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup().get()
        if (joinChannel) room.joinChannel(1000L, 1001L, 42L)
        idle()
        return room
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
