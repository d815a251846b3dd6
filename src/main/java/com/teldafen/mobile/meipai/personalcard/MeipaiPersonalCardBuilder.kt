package com.teldafen.mobile.meipai.personalcard

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.role.RoleMobuleUtil

/**
 * Opens the personal card of [uid]. The viewer's role ([fromType]) is worked out when the card is
 * built; [fromWhereArea] tells where the card was opened from.
 */
class MeipaiPersonalCardBuilder(val uid: Long) {

    /**
     * Who looks at the card: the anchor of the channel, one of its administrators, or anyone else.
     */
    enum class FromWhoType {
        ANCHOR,
        ADMINISTRATOR,
        AUDIENCE
    }

    /**
     * Where the card was opened: the anchor's name, the second anchor, a chat line or anywhere else.
     */
    enum class FromWhereArea {
        ANCHOR,
        SECOND_ANCHOR,
        CHAT_USER,
        OTHER
    }

    var fromWhereArea: FromWhereArea = FromWhereArea.OTHER
        private set

    /**
     * The chat line that was tapped, kept for a chat report.
     */
    var messageSend: String = ""

    private var fragmentManager: FragmentManager? = null

    /**
     * The viewer's role in the current channel: the channel owner is the anchor, a role of 200 or
     * more an administrator.
     */
    val fromType: FromWhoType
        get() {
            val myUid = LoginUtil.getUid()
            return when {
                myUid == ICoreManagerBase.getChannelLinkCore().channelOwUid -> FromWhoType.ANCHOR
                RoleMobuleUtil.getUserRole(myUid) >= 200 -> FromWhoType.ADMINISTRATOR
                else -> FromWhoType.AUDIENCE
            }
        }

    fun fromWhereArea(area: FromWhereArea): MeipaiPersonalCardBuilder {
        fromWhereArea = area
        return this
    }

    fun withChildFragmentManager(fm: FragmentManager?): MeipaiPersonalCardBuilder {
        fragmentManager = fm
        return this
    }

    /**
     * Shows the card in the given fragment manager, or else in the current activity's. Nothing is
     * shown when there is neither.
     */
    fun show() {
        val fm = fragmentManager
                ?: (GlobalActivityManager.INSTANCE.currentActivity as? FragmentActivity)?.supportFragmentManager
                ?: return
        if (fm.isStateSaved) return
        MeipaiPersonalCardComponent.createPersonalCard(this).show(fm, MeipaiPersonalCardComponent.TAG)
    }
}
