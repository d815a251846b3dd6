/*
 * Drives the anchor's PK invite popups inside a live room. Most tests open the menu from the
 * toolbar icon and click through a dialog. Each then reads the request that dialog sent from
 * ProtocolServerStub and feeds the server's answer back with Pk.deliver, Pk.rows or Pk.notify.
 * Popups are looked up again by class after each step, because a click can replace the dialog that
 * is showing. The click and deliver helpers run the main looper briefly, so the assertions that
 * follow see updated views.
 */
package com.teldafen.mobile.meipai.pk

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKBeInvitedDialog
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteDialogFragment
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteFriendFragment
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteOriented
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteRandom
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteRecommendFragment
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteRuleDialog
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteSearchDialog
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteSettingDialog
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ent.ProtocolServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PkDialogsTest {
    private var room: PkRoom? = null

    @After
    fun close() {
        room?.close()
    }

    /**
     * Opens an anchor room and sends notify(0, 0) so the core starts from the idle state before
     * the PK icon is tapped; every menu test starts from here.
     */
    private fun anchorMenu(): PkRoom {
        val r = PkRoom(audience = false).also { room = it }
        Pk.notify(0, 0)
        r.click(R.id.meipai_toolbar_pk_btn)
        assertNotNull("the PK icon opens the menu", r.activity.popup<MeiPaiPKInviteDialogFragment>())
        return r
    }

    /**
     * Goes through rows(), which measures and lays out the list first; without that the
     * RecyclerView has no child rows to read.
     */
    private fun Fragment.list(id: Int) = view!!.findViewById<RecyclerView>(id).rows()

    @Test
    fun pkIconOpensTheMenuWithItsRuleAndSettingDialogs() {
        val r = anchorMenu()
        assertTrue(r.shown(R.id.meipai_toolbar_pk_btn_root))
        r.activity.popup<MeiPaiPKInviteDialogFragment>()!!.click(R.id.meipai_pk_invate_rule_button)
        assertNull(r.activity.popup<MeiPaiPKInviteDialogFragment>())
        r.activity.popup<MeiPaiPKInviteRuleDialog>()!!.click(R.id.meipai_pk_invate_rule_back_button)

        r.activity.popup<MeiPaiPKInviteDialogFragment>()!!.click(R.id.meipai_pk_invate_setting_button)
        val setting = r.activity.popup<MeiPaiPKInviteSettingDialog>()!!
        // Opening the settings dialog asks the server for the current switches; the answer below
        // carries result 0 and friendPk "1", which the switch shows as its selected drawable.
        assertNotNull(ProtocolServerStub.lastSent(Pk.MAX, Pk.CONFIG_REQ))
        Pk.deliver(Pk.CONFIG_RSP, Pack().push(Uint32(0)).also { MarshalContainer.marshalMapStringString(it, mapOf("friendPk" to "1")) })
        val switch = setting.view!!.findViewById<ImageView>(R.id.meipai_pk_invate_setting_friend_switch)
        assertEquals(R.drawable.meipai_pk_invite_tenminutes_select, shadowOf(switch.drawable).createdFromResId)
        setting.click(R.id.meipai_pk_invate_setting_friend_switch)
        // The SWITCH_REQ's two values are the switch being changed (1 here, for friend PK) and its
        // new state, so turning the switch off sends [1, 0].
        assertEquals("friend PK off", listOf(1L, 0L), Pk.sent(Pk.SWITCH_REQ, 2)!!.first)
        // Answer packed as switch, value, result, message, then extendInfo; result 0 with value 0
        // makes the switch show the unselected drawable.
        Pk.deliver(Pk.SWITCH_RSP, Pack().push(Uint32(1)).push(Uint32(0)).push(Uint32(0)).push("").also { MarshalContainer.marshalMapStringString(it, emptyMap()) })
        assertEquals(R.drawable.meipai_pk_invite_tenminutes_noselect, shadowOf(switch.drawable).createdFromResId)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the switch's tap window
        setting.click(R.id.meipai_pk_invate_setting_friend_switch)
        assertEquals("friend PK on", listOf(1L, 1L), Pk.sent(Pk.SWITCH_REQ, 2)!!.first)
        val toasts = ShadowToast.shownToastCount()
        // A nonzero result (9) carries a message, which must appear as exactly one toast.
        Pk.deliver(Pk.SWITCH_RSP, Pack().push(Uint32(1)).push(Uint32(1)).push(Uint32(9)).push("操作过于频繁").also { MarshalContainer.marshalMapStringString(it, emptyMap()) })
        assertEquals("操作过于频繁", Pk.lastToast())
        assertEquals("one tip for the refused switch", toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun targetedInviteListsRecommendedAndFriendAnchorsAndInvitesOne() {
        val r = anchorMenu()
        r.activity.popup<MeiPaiPKInviteDialogFragment>()!!.click(R.id.meipai_pk_invate_oriented)
        // layOut makes the pager create its pages; without it the tab fragments and their list
        // requests do not exist yet.
        val oriented = r.activity.popup<MeiPaiPKInviteOriented>()!!.also { it.layOut() }
        // Both tabs ask for their lists at once, so the requests are compared as a set of [type,
        // page, size] rather than in send order.
        val asked = ProtocolServerStub.sent().filter { it.maxType == Pk.MAX && it.minType == Pk.FRIEND_REQ }
                .map { s -> s.unpack().let { u -> listOf(u.popUint32().toLong(), u.popUint32().toLong(), u.popUint32().toLong()) } }
        assertEquals("type, page, size", setOf(listOf(2L, 1L, 50L), listOf(1L, 1L, 50L)), asked.toSet())

        // The type in each answer picks the tab: type 1 fills the friends list and type 2 the
        // recommended list, as the assertions below show.
        Pk.rows(Pk.FRIEND_RSP, 0, 1, Pk.row(502, "Friend B"))
        Pk.rows(Pk.FRIEND_RSP, 0, 2, Pk.row(501, "Anchor A"), Pk.row(503, "Busy C", status = 1))
        val recommend = oriented.childFragmentManager.fragments.filterIsInstance<MeiPaiPKInviteRecommendFragment>().single()
        val friends = oriented.childFragmentManager.fragments.filterIsInstance<MeiPaiPKInviteFriendFragment>().single()
        val id = R.id.meipai_pk_invate_oriented_recyclerView
        assertEquals(listOf("Friend B"), friends.list(id).map { it.text(R.id.meipai_pk_invite_item_name) })
        val rows = recommend.list(id)
        assertEquals(listOf("Anchor A", "Busy C"), rows.map { it.text(R.id.meipai_pk_invite_item_name) })
        // A row with status 1 shows its state button as busy instead of offering an invite.
        assertEquals("PK中", rows[1].text(R.id.meipai_pk_invite_item_state_button))

        // Tapping a row's button sends INVITE with that row's uid (501) and relabels the row as
        // inviting.
        rows[0].findViewById<View>(R.id.meipai_pk_invite_item_state_button).performClick()
        Pk.idle()
        assertEquals(listOf(501L), Pk.sent(Pk.INVITE, 1)!!.first)
        assertEquals("邀请中", recommend.list(id)[0].text(R.id.meipai_pk_invite_item_state_button))

        // Result 2 with ivOpponentUid 501 reports the refusal. errDesc becomes the toast, and the
        // row with that uid returns to its invite label.
        Pk.notify(1, 2, result = 2, errDesc = "对方拒绝了你的PK邀请", ext = mapOf("ivOpponentUid" to "501"))
        assertEquals("对方拒绝了你的PK邀请", Pk.lastToast())
        assertEquals("发起PK", recommend.list(id)[0].text(R.id.meipai_pk_invite_item_state_button))

        recommend.list(id)[0].findViewById<View>(R.id.meipai_pk_invite_item_state_button).performClick()
        Pk.idle()
        // Send a second invite from the recommend tab and mark it as outstanding. The test then
        // switches to the friends tab before the refusal arrives, so back is checked while another
        // tab is showing.
        Pk.notify(1, 2, ltime = 30) // the invite goes out
        oriented.click(R.id.meipai_pk_invate_oriented_friend_textView)
        Pk.notify(1, 2, result = 2, errDesc = "对方拒绝了你的PK邀请", ext = mapOf("ivOpponentUid" to "501"))
        oriented.click(R.id.meipai_pk_invate_oriented_back_button)
        assertNotNull("back leaves once the invite from the other tab ended", r.activity.popup<MeiPaiPKInviteDialogFragment>())
    }

    @Test
    fun searchFindsAnAnchorToInvite() {
        val r = anchorMenu()
        r.activity.popup<MeiPaiPKInviteDialogFragment>()!!.click(R.id.meipai_pk_invate_oriented)
        r.activity.popup<MeiPaiPKInviteOriented>()!!.also { it.layOut() }.click(R.id.meipai_pk_invate_oriented_search_button)
        val search = r.activity.popup<MeiPaiPKInviteSearchDialog>()!!
        search.view!!.findViewById<EditText>(R.id.meipai_pk_invate_search_editText).setText("Star")
        search.click(R.id.meipai_pk_invate_search_button)
        // The search keyword is the first field of the SEARCH_REQ.
        assertEquals("Star", ProtocolServerStub.lastSent(Pk.MAX, Pk.SEARCH_REQ)!!.unpack().popString())

        // Passing no type leaves that field out of the answer, matching the layout of a search
        // answer.
        Pk.rows(Pk.SEARCH_RSP, 0, null, Pk.row(601, "Star D"))
        val row = search.list(R.id.meipai_pk_invate_search_recyclerView).single()
        assertEquals("Star D", row.text(R.id.meipai_pk_invite_item_name))
        row.findViewById<View>(R.id.meipai_pk_invite_item_state_button).performClick()
        Pk.idle()
        assertEquals(listOf(601L), Pk.sent(Pk.INVITE, 1)!!.first)
    }

    @Test
    fun randomMatchSearchesThenConnects() {
        val r = anchorMenu()
        r.activity.popup<MeiPaiPKInviteDialogFragment>()!!.click(R.id.meipai_pk_invate_random)
        // The random button sends GO and closes the menu right away, before any answer.
        assertNotNull(ProtocolServerStub.lastSent(Pk.MAX, Pk.GO))
        assertNull(r.activity.popup<MeiPaiPKInviteDialogFragment>())

        // State 1, type 1 means matching is in progress. It opens the random dialog with the left
        // nick and sets the room's PK tip.
        Pk.notify(1, 1, lnick = "Me")
        val random = r.activity.popup<MeiPaiPKInviteRandom>()!!
        assertEquals("Me", random.text(R.id.text_random_left_user_name))
        assertEquals("匹配中...", r.text(R.id.meipai_pkicon_tips_textView))

        // Type 4 fills in the opponent and switches both the dialog button and the room tip to the
        // match-success text.
        Pk.notify(1, 4, lnick = "Me", rnick = "Opp", ltime = 3)
        assertEquals("Opp", random.text(R.id.text_random_right_user_name))
        assertEquals("匹配成功", random.text(R.id.button_cancel_random_pk))
        assertEquals("匹配成功", r.text(R.id.meipai_pkicon_tips_textView))
    }

    @Test
    fun randomMatchRefusalAndFailedCancelShowTheirTips() {
        val r = anchorMenu()
        r.activity.popup<MeiPaiPKInviteDialogFragment>()!!.click(R.id.meipai_pk_invate_random)
        // Result 1 is a refusal of the match: its errDesc is toasted and the menu comes back.
        Pk.notify(1, 1, result = 1, errDesc = "暂无可匹配的主播")
        assertEquals("暂无可匹配的主播", Pk.lastToast())
        assertNotNull("back to the menu", r.activity.popup<MeiPaiPKInviteDialogFragment>())

        // The same notify without a result opens the random dialog again, so the cancel path can
        // be tried.
        Pk.notify(1, 1)
        val random = r.activity.popup<MeiPaiPKInviteRandom>()!!
        val searchIcon = random.view!!.findViewById<View>(R.id.image_pk_random_search_icon)
        // Cancel sends QUIT and closes the dialog; the search icon must be hidden along with it.
        random.click(R.id.button_cancel_random_pk)
        assertNotNull(ProtocolServerStub.lastSent(Pk.MAX, Pk.QUIT))
        assertNull(r.activity.popup<MeiPaiPKInviteRandom>())
        assertEquals("the search stops with the dialog", View.GONE, searchIcon.visibility)
        val toasts = ShadowToast.shownToastCount()
        // A failed cancel (result 5) gives one toast, and unlike the result-1 refusal above it
        // does not reopen the menu.
        Pk.notify(1, 1, result = 5, errDesc = "取消匹配失败")
        assertEquals("取消匹配失败", Pk.lastToast())
        assertEquals("one tip", toasts + 1, ShadowToast.shownToastCount())
        assertNull("the menu stays closed", r.activity.popup<MeiPaiPKInviteDialogFragment>())
    }

    @Test
    fun beInvitedDialogShowsTheInviterAndSendsTheAnswer() {
        val r = PkRoom(audience = false).also { room = it }
        // Type 3 carries the inviter in ext (uid, name, seconds left and so on), which opens the
        // be-invited dialog with the ten-minute button visible.
        Pk.notify(1, 3, ext = mapOf("ivUid" to "77", "ivName" to "Inviter", "ivLeftsec" to "10", "ivFanStar" to "3", "ivGender" to "1"))
        val dialog = r.activity.popup<MeiPaiPKBeInvitedDialog>()!!
        assertEquals("Inviter邀请您进行PK", dialog.text(R.id.meipai_pk_invate_be_invited_name_textView))
        assertTrue(dialog.view!!.findViewById<View>(R.id.meipai_pk_invate_be_invited_tenminute_button).isShown)

        dialog.click(R.id.meipai_pk_invate_be_invited_tenminute_button)
        // The ten-minute button sends SWITCH_REQ with switch 2 and value 0, plus "temporal" set to
        // "1" in its extendInfo.
        val (switch, ext) = Pk.sent(Pk.SWITCH_REQ, 2)!!
        assertEquals(listOf(2L, 0L), switch)
        assertEquals("1", ext["temporal"])

        dialog.click(R.id.meipai_pk_invate_be_invited_accept_button)
        // Accepting answers with the inviter's uid and 1, then closes the dialog; a later result 4
        // still shows its errDesc.
        assertEquals(listOf(77L, 1L), Pk.sent(Pk.ANSWER, 2)!!.first)
        assertNull(r.activity.popup<MeiPaiPKBeInvitedDialog>())
        Pk.notify(1, 3, result = 4, errDesc = "邀请已失效")
        assertEquals("邀请已失效", Pk.lastToast())
    }

    @Test
    fun reInviteAfterTheResultIsAnsweredAsARematch() {
        val r = PkRoom(audience = false).also { room = it }
        // A type-6 notify with isAgainInvited "1" opens the same dialog as a rematch offer,
        // without the ten-minute option.
        Pk.notify(1, 6, ltime = 60, ext = mapOf("isAgainInvited" to "1", "ivUid" to "78", "ivName" to "Again", "ivLeftsec" to "10"))
        val dialog = r.activity.popup<MeiPaiPKBeInvitedDialog>()!!
        assertEquals(View.INVISIBLE, dialog.view!!.findViewById<View>(R.id.meipai_pk_invate_be_invited_tenminute_button).visibility)
        dialog.click(R.id.meipai_pk_invate_be_invited_refuse_button)
        // Refusing answers on ANSWER_AGAIN with the inviter's uid and 2, where accept sent 1 on
        // ANSWER.
        assertEquals(listOf(78L, 2L), Pk.sent(Pk.ANSWER_AGAIN, 2)!!.first)
    }
}
