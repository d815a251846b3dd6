/*
 * Exercises the guard feature end to end: the guard core parsing the guard config and the user's
 * own guard, the events the core posts on RxBus, and the guard list and purchase dialogs that the
 * plugin opens over the room. Replies are handed in through ProtocolServerStub as Pack bodies
 * built with MarshalContainer maps, in the field order each reply is read in. After TestRoom.idle,
 * the dialogs are found by their TAG in the room's fragment manager. The purchase test walks one
 * order through a failure, an insufficient-balance answer and a success, all on the same open
 * dialog.
 */
package com.teldafen.mobile.meipai.entrance

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.teldafen.mobile.meipai.MeipaiPlugin
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.dialog.MeipaiOkDialog
import com.teldafen.mobile.meipai.guard.GuardLoadingDialog
import com.teldafen.mobile.meipai.guard.guardbuy.GuardBuyDialog
import com.teldafen.mobile.meipai.guard.guardlist.GuardListDialog
import com.teldafen.mobile.meipai.guard.protocol.IMPGuardCore
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardExpireTipEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPMyGuardTypeEvent
import com.teldafen.mobile.meipai.guard.protocol.event.MPTopGuardChangeEvent
import com.teldafen.mobile.meipai.program.ui.MeiPaiProgramInfoComponent
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pay.PayComponentDelegation
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The guard core, and the guard list and purchase dialogs as the host opens them. */
@RunWith(RobolectricTestRunner::class)
class GuardTest {

    /**
     * Both tests log a user in, so logging out here makes the next test start with no user.
     */
    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun guardCoreLoadsConfigAndMyGuardAndPostsTheTopGuardAndTheExpireTipOnceADay() {
        LoginUtil.setLoginUser(11L, "fan")
        val room = TestRoom.open(audience = true)
        val core = ICoreManagerBase.getCore(IMPGuardCore::class.java)
        val posted = ArrayList<Any>()
        // Listening on Any and filtering afterwards keeps the order in which the three guard
        // events are posted, which the asserts below index into.
        val d = RxBus.getDefault().register(Any::class.java).subscribe {
            if (it is MPTopGuardChangeEvent || it is MPMyGuardTypeEvent || it is MPGuardExpireTipEvent) posted.add(it)
        }

        // The config is read straight after delivery with no idle in between, so the core applies
        // it synchronously.
        ProtocolServerStub.deliver(8886, 2, guardConf())
        assertEquals("守护A", core.getNormalGuardConf()!!.name)
        // Icons follow the config's type field: type 2 gives the exalted icon and type 1 the
        // normal one.
        assertEquals(R.drawable.meipai_guard_icon_exalted, core.getGuardIcon("2"))
        assertEquals(R.drawable.meipai_guard_icon_normal, core.getGuardIcon("1"))

        core.queryUserGuardInfo(42L)
        // The user-guard query carries the queried anchor uid 42 as its first uint32.
        assertEquals(42L, ProtocolServerStub.lastSent(8886, 6)!!.unpack().popUint32().toLong())
        // My-guard reply: result 0, a uint32 1, then the user's own guard map, then the top guard
        // map.
        val mine = Pack().push(Uint32(0)).push(Uint32(1))
        MarshalContainer.marshalMapStringString(mine, mapOf("type" to "1", "name" to "守护A", "guardTime" to "30",
                "expireTime" to "2030-01-01 08:00", "expireFlag" to "1"))
        MarshalContainer.marshalMapStringString(mine, mapOf("uid" to "5", "picUrl" to "https://pic.example/5"))
        ProtocolServerStub.deliver(8886, 7, mine.toBytes())
        // Delivering the same reply twice checks that both replies are parsed while the expire tip
        // is still posted only once.
        ProtocolServerStub.deliver(8886, 7, mine.toBytes())
        d.dispose()

        // Only the date part of expireTime is kept: 2030-01-01 08:00 becomes 2030-01-01.
        assertEquals("2030-01-01", core.getMyGuardInfo()!!.expireTime)
        assertEquals(MPMyGuardTypeEvent("1"), posted[0])
        // The top guard event is built from the second map's uid and picUrl, and it follows the
        // guard type event.
        assertEquals(MPTopGuardChangeEvent(true, "5", "https://pic.example/5"), posted[1])
        assertEquals(1, posted.count { it is MPGuardExpireTipEvent })
        TestRoom.idle()
        // The expire tip shows as a child of the program-info component under the tag
        // GuardExpireTip, and its message uses the trimmed date.
        val program = room.supportFragmentManager.fragments.filterIsInstance<MeiPaiProgramInfoComponent>().single()
        val tip = program.childFragmentManager.findFragmentByTag("GuardExpireTip") as MeipaiOkDialog
        assertEquals("你的守护将于2030-01-01到期，记得续费哦", tip.view!!.findViewById<TextView>(R.id.meipai_dialog_message).text.toString())
    }

    @Test
    fun guardListShowsTheTopThreeThenTheRestAndLeadsToThePurchase() {
        LoginUtil.setLoginUser(12L, "fan")
        // The union token supplies the otherUid and token that the purchase order below carries.
        LoginUtil.setUnionToken(OauthToken("open12", "tok12"))
        val room = TestRoom.open(audience = true)
        MeipaiPlugin.showGuardList(room)
        TestRoom.idle()
        val req = ProtocolServerStub.lastSent(8886, 10)!!.unpack()
        // The list request reads as three uint32s: the anchor 42, then 0, then 20.
        assertEquals(listOf(42L, 0L, 20L), List(3) { req.popUint32().toLong() })

        // List reply: result 0, two uint32 5s, five guard maps whose guardTime ends in 天, and then
        // an empty map.
        val list = Pack().push(Uint32(0)).push(Uint32(5)).push(Uint32(5))
        for (i in 1..5) MarshalContainer.marshalMapStringString(list, mapOf("uid" to "$i", "nick" to "g$i", "type" to "1", "guardTime" to "${i}天"))
        MarshalContainer.marshalMapStringString(list, emptyMap())
        ProtocolServerStub.deliver(8886, 11, list.toBytes())
        TestRoom.idle()

        val dialog = room.supportFragmentManager.findFragmentByTag(GuardListDialog.TAG) as GuardListDialog
        val recycler = dialog.view!!.findViewById<RecyclerView>(R.id.guard_list_recycler)
        // Measuring and laying out the recycler at 1080 by 1920 creates its child views; without
        // this step, getChildAt would find no rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        // Header with guards 1-3, rows for 4 and 5, then the bottom.
        assertEquals(4, recycler.adapter!!.itemCount)
        assertEquals("g1", recycler.getChildAt(0).findViewById<TextView>(R.id.guard_top1_name).text.toString())
        val row = recycler.getChildAt(1)
        // Child 1 is the first plain row, so its rank reads 4, coming after the three guards in
        // the header.
        assertEquals("4", row.findViewById<TextView>(R.id.guard_rank_num).text.toString())
        assertEquals("g4", row.findViewById<TextView>(R.id.guard_name).text.toString())

        // The config must be present before the purchase dialog opens, because the dialog shows
        // the normal guard's name, price and time limit from it: 守护A, 100 and 30 days.
        ProtocolServerStub.deliver(8886, 2, guardConf())
        dialog.view!!.findViewById<View>(R.id.guard_list_open).performClick()
        TestRoom.idle()
        val buy = room.supportFragmentManager.findFragmentByTag(GuardBuyDialog.TAG) as GuardBuyDialog
        assertEquals("守护A 100金钻/30天", buy.view!!.findViewById<TextView>(R.id.guard_buy_conf).text.toString())
        buy.view!!.findViewById<View>(R.id.guard_buy_btn).performClick()
        TestRoom.idle()
        val order = ProtocolServerStub.lastSent(8886, 3)!!.unpack()
        // The order starts with the uint32s 0 and 42, followed by a string map written as a count
        // and then key and value pairs.
        assertEquals(listOf(0L, 42L), List(2) { order.popUint32().toLong() })
        val info = (0 until order.popUint32().toInt()).associate { order.popString() to order.popString() }
        assertEquals(listOf("1", "open12", "tok12"), listOf(info["type"], info["otherUid"], info["token"]))
        // The host reports that buy failed: the loading closes and the failure text shows.
        assertTrue(buy.fragmentManager!!.fragments.any { it is GuardLoadingDialog })
        // Failing the exact protocol of the last order sends the dialog down its failure path,
        // which is shown with code -1.
        ProtocolServerStub.fail(ProtocolServerStub.lastSent(8886, 3)!!.protocol, "timeout")
        TestRoom.idle()
        assertEquals("开通失败（-1）", buy.view!!.findViewById<TextView>(R.id.guard_buy_result).text.toString())
        assertTrue(buy.fragmentManager!!.fragments.none { it is GuardLoadingDialog })

        // The recharge counter is read before the insufficient-balance answer, so the check below
        // sees exactly one new recharge request.
        val recharges = PayComponentDelegation.getInstances().rechargeRequests()
        // Result 103002 produces the text asking the user to recharge first, plus one recharge
        // request.
        ProtocolServerStub.deliver(8886, 4, buyResult(103002))
        TestRoom.idle()
        val result = buy.view!!.findViewById<TextView>(R.id.guard_buy_result)
        assertEquals("金钻不足，请先充值", result.text.toString())
        assertEquals(recharges + 1, PayComponentDelegation.getInstances().rechargeRequests())
        ProtocolServerStub.deliver(8886, 4, buyResult(0))
        TestRoom.idle()
        assertEquals("开通成功", result.text.toString())
        // A successful purchase leaves both the list dialog and the purchase dialog open.
        assertFalse(dialog.isRemoving)
        assertTrue(buy.isAdded)
    }

    /**
     * Purchase result reply: the result code, the uint32s 0 and 42, and then a map with guard type
     * 1.
     */
    private fun buyResult(result: Int): ByteArray {
        val p = Pack().push(Uint32(result)).push(Uint32(0)).push(Uint32(42))
        MarshalContainer.marshalMapStringString(p, mapOf("type" to "1"))
        return p.toBytes()
    }

    /**
     * Guard config reply: result 0, a count of 2, the two guard maps, and then an empty map.
     */
    private fun guardConf(): ByteArray {
        val p = Pack().push(Uint32(0)).push(Uint32(2))
        MarshalContainer.marshalMapStringString(p, mapOf("id" to "1", "type" to "1", "name" to "守护A", "price" to "100", "timeLimit" to "30"))
        MarshalContainer.marshalMapStringString(p, mapOf("id" to "2", "type" to "2", "name" to "守护B", "price" to "500", "timeLimit" to "30"))
        MarshalContainer.marshalMapStringString(p, emptyMap())
        return p.toBytes()
    }
}
