/*
 * Robolectric tests of the week/month card dialog as the host opens it, and of the balance query
 * it depends on. The card test opens the dialog, answers its card-info and balance requests
 * through ProtocolServerStub, then drives the instruction view, a buy that fails, a buy that falls
 * back to recharging because the balance is too low, and a daily claim that fails and then
 * succeeds. The balance test checks how the query is packed and how the registered money types are
 * summed. The helpers at the end pack the reply layouts the dialog reads.
 */
package com.teldafen.mobile.meipai.entrance

import android.view.View
import android.widget.TextView
import com.teldafen.mobile.meipai.MeipaiPlugin
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.TestRoom
import com.teldafen.mobile.meipai.card.WeekCardContentComponent
import com.teldafen.mobile.meipai.card.WeekCardDialog
import com.teldafen.mobile.meipai.card.WeekCardInstructionComponent
import com.teldafen.mobile.meipai.card.WeekCardRreceiveComponent
import com.teldafen.mobile.meipai.card.dialog.ConfirmDialog
import com.teldafen.mobile.meipai.card.dialog.LoadingDialog
import com.teldafen.mobile.meipai.card.view.WeekCardView
import com.teldafen.mobile.meipai.pay.IMPPayCore
import com.teldafen.mobile.meipai.pay.event.BalancesEvent
import com.teldafen.mobile.spdt.Spdt
import com.yy.mobile.RxBus
import com.yy.mobile.baseapi.common.RevenueInfo
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pay.PayComponentDelegation
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The week/month card dialog as the host opens it, and the balance query it rests on. */
@RunWith(RobolectricTestRunner::class)
class CardPayTest {

    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun weekCardLoadsBuysWithEnoughBalanceRechargesWithTooLittleAndClaimsTheDailyGift() {
        // Registers money types 1 and 2 as the ones the balance counts.
        Spdt.register(RevenueInfo::class.java, object : RevenueInfo {
            override fun getMoneyType() = 1
            override fun getMoneyTypeToYY() = 2
        })
        LoginUtil.setLoginUser(9L, "buyer")
        LoginUtil.setUnionToken(OauthToken("open9", "tok9"))
        val room = TestRoom.open(audience = true)
        MeipaiPlugin.showWeekCard(room)
        TestRoom.idle()

        val query = ProtocolServerStub.lastSent(8883, 11)!!.unpack()
        assertEquals(9L, query.popUint32().toLong())
        // The query carries the uid, then a map built from the union token's two parts.
        assertEquals(mapOf("otherid" to "open9", "token" to "tok9"), readMap(query))
        // Week card at 300 with 3 days left, month card at 1000.
        ProtocolServerStub.deliver(8883, 12, cardInfo(weekPrice = 300, monthPrice = 1000, weekDaysLeft = 3))
        ProtocolServerStub.deliver(8881, 2, balances(1 to "50000")) // 500 after the cents are dropped
        TestRoom.idle()

        val dialog = room.supportFragmentManager.findFragmentByTag(WeekCardDialog.TAG) as WeekCardDialog
        val content = dialog.childFragmentManager.findFragmentByTag("weekCardContent") as WeekCardContentComponent
        val week = content.view!!.findViewById<WeekCardView>(R.id.weekCardView)
        val month = content.view!!.findViewById<WeekCardView>(R.id.monthCardView)
        assertEquals("300", week.findViewById<TextView>(R.id.weekCardPrice).text.toString())

        dialog.view!!.findViewById<View>(R.id.weekCardNotice).performClick()
        TestRoom.idle()
        val instruction = dialog.childFragmentManager.findFragmentByTag("weekCardInstruction") as WeekCardInstructionComponent
        // The two description strings from cardInfo are numbered and each ends with a newline.
        assertEquals("1.七天有效\n2.每日可领\n", instruction.view!!.findViewById<TextView>(R.id.descriptionText).text.toString())

        week.findViewById<View>(R.id.weekCardBuy).performClick()
        TestRoom.idle()
        confirm(content, "确认购买周卡")
        val buy = ProtocolServerStub.lastSent(8883, 13)!!.unpack()
        // The buy request carries uid 9 followed by 1.
        assertEquals(listOf(9L, 1L), listOf(buy.popUint32().toLong(), buy.popUint32().toLong()))
        // The host reports that buy failed: the failure toast, and the loading dialog closes.
        assertTrue(content.fragmentManager!!.fragments.any { it is LoadingDialog })
        ProtocolServerStub.fail(ProtocolServerStub.lastSent(8883, 13)!!.protocol, "timeout")
        TestRoom.idle()
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast())
        assertTrue(content.fragmentManager!!.fragments.none { it is LoadingDialog })

        val recharges = PayComponentDelegation.getInstances().rechargeRequests()
        ProtocolServerStub.clearSent()
        month.findViewById<View>(R.id.weekCardBuy).performClick()
        TestRoom.idle()
        // The month card costs 1000 against a balance of 500, so the confirm offers recharging.
        confirm(content, "你的金钻不足，充值后才可购买哦~")
        // No buy is sent; the recharge count rises by exactly one instead.
        assertNull(ProtocolServerStub.lastSent(8883, 13))
        assertEquals(recharges + 1, PayComponentDelegation.getInstances().rechargeRequests())

        // A failed claim first: the success after it is answered once.
        week.findViewById<View>(R.id.weekCardGet).performClick()
        TestRoom.idle()
        // A reply whose leading field is 1 is a failed claim with a message; the next click still
        // sends a claim.
        ProtocolServerStub.deliver(8883, 16, Pack().push(Uint32(1)).push(Uint32(0)).also { gift(it, "", 0) }
                .push("领取失败").push(Uint32(0)).toBytes())
        TestRoom.idle()
        week.findViewById<View>(R.id.weekCardGet).performClick()
        TestRoom.idle()
        val get = ProtocolServerStub.lastSent(8883, 15)!!.unpack()
        assertEquals(listOf(9L, 1L), listOf(get.popUint32().toLong(), get.popUint32().toLong()))
        ProtocolServerStub.deliver(8883, 16, Pack().push(Uint32(0)).push(Uint32(0)).also { gift(it, "玫瑰", 2) }
                .push("").push(Uint32(0)).toBytes())
        TestRoom.idle()
        val received = content.childFragmentManager.fragments.filterIsInstance<WeekCardRreceiveComponent>().single()
        // The received view shows the gift name and count as "name xnum".
        assertEquals("玫瑰 x2", received.view!!.findViewById<TextView>(R.id.receiveGiftName).text.toString())
    }

    @Test
    fun balanceQuerySumsBothMoneyTypesInWholeUnits() {
        Spdt.register(RevenueInfo::class.java, object : RevenueInfo {
            // Money types 3 and 4 are summed; any other type is ignored.
            override fun getMoneyType() = 3
            override fun getMoneyTypeToYY() = 4
        })
        LoginUtil.setLoginUser(10L, "payer")
        TestRoom.open(audience = true)
        val posted = ArrayList<Long>()
        val d = RxBus.getDefault().register(BalancesEvent::class.java).subscribe { posted.add(it.balance) }
        ProtocolServerStub.clearSent()

        ICoreManagerBase.getCore(IMPPayCore::class.java).queryBalances()
        val req = ProtocolServerStub.lastSent(8881, 1)!!.unpack()
        assertEquals(10L, req.popUint32().toLong())
        // Skips one byte field that the test does not check.
        req.popUint8()
        assertEquals("yy_meipai", req.popString())
        ProtocolServerStub.deliver(8881, 2, balances(3 to "12345", 4 to "1000", 7 to "900000"))
        TestRoom.idle()
        d.dispose()
        // (12345 + 1000) cents give 133 whole units, and type 7 adds nothing.
        assertEquals(listOf(133L), posted)
    }

    /**
     * Takes the newest ConfirmDialog, checks its title and presses OK.
     */
    private fun confirm(content: WeekCardContentComponent, title: String) {
        val dialog = content.fragmentManager!!.fragments.filterIsInstance<ConfirmDialog>().last()
        assertEquals(title, dialog.view!!.findViewById<TextView>(R.id.confirmTitle).text.toString())
        dialog.view!!.findViewById<View>(R.id.confirmOk).performClick()
        TestRoom.idle()
    }

    /**
     * A count, then that many key and value strings.
     */
    private fun readMap(up: com.yy.mobile.yyprotocol.core.Unpack): Map<String, String> =
            (0 until up.popUint32().toInt()).associate { up.popString() to up.popString() }

    /**
     * Each item is a two-entry map, key 1 holding the money type and key 2 the amount as a string,
     * between two leading zeros and a trailing zero.
     */
    private fun balances(vararg items: Pair<Int, String>): ByteArray {
        val p = Pack().push(Uint32(0)).push(Uint32(0)).push(Uint32(items.size))
        for ((type, amount) in items) {
            p.push(Uint32(2)).push(Uint32(1)).push(type.toString()).push(Uint32(2)).push(amount)
        }
        return p.push(Uint32(0)).toBytes()
    }

    private fun gift(p: Pack, name: String, num: Int) {
        p.push(Uint32(1)).push(name).push("").push(Uint32(10)).push(Uint32(num)).push(Uint32(0)).push("")
                .push(Uint32(0)).push(Uint32(0)).push(Uint32(0)).push(Uint32(0))
    }

    /**
     * Packs one card: price and double the price, a gift record, another gift, the days left, the
     * daily gift and an empty string.
     */
    private fun pack(p: Pack, price: Int, daysLeft: Int) {
        p.push(Uint32(1)).push(Uint32(0)).push(Uint32(price)).push(Uint32(price * 2)).push(Uint32(0)).push(Uint32(0))
        p.push(Uint32(1)).also { gift(p, "跑车", 1) }
        gift(p, "神秘", 1)
        p.push(Uint32(1)).push(Uint32(0)).push(Uint32(0)).push(Uint32(daysLeft))
        gift(p, "玫瑰", 2)
        p.push("")
    }

    /**
     * Two leading zeros, the two description strings, the week card, the month card with 0 days
     * left and a trailing zero.
     */
    private fun cardInfo(weekPrice: Int, monthPrice: Int, weekDaysLeft: Int): ByteArray {
        val p = Pack().push(Uint32(0)).push(Uint32(0)).push(Uint32(2)).push("七天有效").push("每日可领")
        pack(p, weekPrice, weekDaysLeft)
        pack(p, monthPrice, 0)
        return p.push(Uint32(0)).toBytes()
    }
}
