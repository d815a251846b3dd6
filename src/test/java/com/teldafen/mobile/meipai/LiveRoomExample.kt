package com.teldafen.mobile.meipai

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.activity.LiveRoomActivity
import com.yy.mobile.RxBus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.VideoPlayStatusChangeEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (see README): plays the host, which loads the plug-in through its start, opens
 * the live room as anchor or audience (-Drole=anchor|audience), joins a channel and prints what the
 * room shows; as anchor, also its live's duration a few seconds later.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomExample {
    @Test
    fun openLiveRoom() {
        val audience = System.getProperty("role", "audience") != "anchor"
        val intent = Intent().putExtra(LiveRoomActivity.EXTRA_AUDIENCE, audience).putExtra(LiveRoomActivity.EXTRA_LIVE_ID, "live-1")
        val room = Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup().get()
        room.joinChannel(1000L, 1001L, 42L)
        if (audience) RxBus.getDefault().post(VideoPlayStatusChangeEvent(VideoPlayInfo(), VideoPlayStatus.LOADING)) // the host's player starts the video
        shadowOf(Looper.getMainLooper()).idle()
        println("Live room as ${if (audience) "audience" else "anchor"}, channel 1000/1001:")
        room.supportFragmentManager.fragments.forEach { println("component ${it.javaClass.simpleName}") }
        show(room.window.decorView, "")
        if (!audience) {
            Thread.sleep(3000)
            shadowOf(Looper.getMainLooper()).idle()
            println("anchor's duration: ${room.findViewById<TextView>(R.id.tv_duration).text}")
        }
    }

    private fun show(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it), "$indent  ") }
    }
}
