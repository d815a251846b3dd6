package com.teldafen.mobile.meipai.pk

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.activity.LiveRoomActivity
import com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Uint64
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.ChannelLinkCoreImpl
import com.yymobile.core.ent.ProtocolServerStub
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** PK protocol numbers (max 8882) and packing of what the server hands back, in the wire order the protocol classes read. */
object Pk {
    const val MAX = 8882L
    const val NOTIFY = 1L
    const val LOAD = 2L
    const val GO = 3L
    const val QUIT = 4L
    const val ANSWER = 5L
    const val INVITE = 7L
    const val FRIEND_REQ = 8L
    const val FRIEND_RSP = 9L
    const val STOP_REQ = 0xaL
    const val STOP_RSP = 0xbL
    const val SWITCH_REQ = 0xcL
    const val SWITCH_RSP = 0xdL
    const val SEARCH_REQ = 0xeL
    const val SEARCH_RSP = 0xfL
    const val ANSWER_AGAIN = 0x10L
    const val INVITE_AGAIN = 0x11L
    const val CONFIG_REQ = 0x12L
    const val CONFIG_RSP = 0x13L

    val core: IMeiPaiPkCore get() = CoreFactory.getCore(IMeiPaiPkCore::class.java)

    /** Hands the room a PMeipaiPKNotify and runs the main looper. */
    fun notify(state: Int, type: Int, result: Int = 0, lnick: String = "Red", rnick: String = "Blue", ruid: Long = 88,
               lnum: Long = 0, rnum: Long = 0, ltime: Int = 0, pkDuration: Int = 0, pnDuration: Int = 0,
               errDesc: String = "", ext: Map<String, String> = emptyMap()) {
        val p = Pack()
        p.push(Uint32(state)).push(Uint32(type)).push(Uint32(result)).push(Uint32(42))
        p.push(lnick).push("").push(Uint32(ruid)).push(rnick).push("")
        p.push(Uint32(lnum)).push(Uint32(rnum)).push(Uint32(ltime)).push(Uint64(0)).push(Uint32(0))
        p.push(Uint32(1000)).push(Uint32(1001)).push(Uint32(2000)).push(Uint32(2001))
        p.push(Uint32(3)).push(Uint32(pkDuration)).push(Uint32(pnDuration)).push(errDesc)
        MarshalContainer.marshalMapStringString(p, ext)
        deliver(NOTIFY, p)
    }

    /** A list answer (friend list when type != null, else search): result, [type], rows, extendInfo. */
    fun rows(min: Long, result: Int, type: Int?, vararg rows: Map<String, String>) {
        val p = Pack().push(Uint32(result))
        if (type != null) p.push(Uint32(type))
        MarshalContainer.marshalColMapStringString(p, rows.toList())
        MarshalContainer.marshalMapStringString(p, emptyMap())
        deliver(min, p)
    }

    fun row(uid: Long, name: String, status: Int = 0) =
            mapOf("uid" to "$uid", "name" to name, "head_url" to "", "gender" to "1", "status" to "$status")

    fun deliver(min: Long, p: Pack) {
        ProtocolServerStub.deliver(MAX, min, p.toBytes())
        idle()
    }

    /** Reads a sent request's Uint32 fields (in push order) and its trailing extendInfo. */
    fun sent(min: Long, uints: Int): Pair<List<Long>, Map<String, String>>? {
        val r = ProtocolServerStub.lastSent(MAX, min) ?: return null
        val u = r.unpack()
        val values = (1..uints).map { u.popUint32().toLong() }
        val ext = HashMap<String, String>()
        UnmarshalContainer.unmarshalMapStringString(u, ext)
        return values to ext
    }

    /** Whether a line with this text was appended to the room's public chat. */
    fun chatHas(text: String): Boolean =
            (ICoreManagerBase.getChannelLinkCore() as ChannelLinkCoreImpl).getAppendedMessages().any { it.text.contains(text) }

    /**
     * Runs the main looper for a moment (a frame or three). The Choreographer is paused in these
     * rooms, so an animation advances only with the looper's time and cannot race a countdown to its end.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}

/** A live room opened as the host opens it (TestRoom's way), kept so that the test can close it again. */
class PkRoom(audience: Boolean) {
    private val controller: ActivityController<LiveRoomActivity>
    val activity: LiveRoomActivity

    init {
        ShadowChoreographer.setPaused(true)
        ProtocolServerStub.clearSent()
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java,
                Intent().putExtra(LiveRoomActivity.EXTRA_AUDIENCE, audience)).setup()
        activity = controller.get()
        activity.joinChannel(1000L, 1001L, 42L)
        Pk.idle()
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int): String = view<TextView>(id).text.toString()

    fun shown(id: Int): Boolean = view<View>(id).visibility == View.VISIBLE

    fun click(id: Int) {
        view<View>(id).performClick()
        Pk.idle()
    }

    fun close() {
        Pk.notify(0, 0)
        controller.pause().stop().destroy()
        Pk.idle()
        ShadowChoreographer.setPaused(false)
    }
}

/** The PK popup of that class now attached to the room, if any. */
inline fun <reified T : Fragment> FragmentActivity.popup(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && !it.isRemoving }

fun Fragment.click(id: Int) {
    view!!.findViewById<View>(id).performClick()
    Pk.idle()
}

fun Fragment.text(id: Int): String = view!!.findViewById<TextView>(id).text.toString()

/** Lays the popup's window out on a phone-sized screen, as the window manager would (its pager then makes its pages). */
fun android.support.v4.app.DialogFragment.layOut() {
    val content = view!!
    content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
    content.layout(0, 0, 1080, 1080)
    Pk.idle()
}

/** The rows a RecyclerView shows once laid out on a phone-sized screen. */
fun android.support.v7.widget.RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return (0 until childCount).map { getChildAt(it) }
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
