/*
 * Reacts to channel role changes and role-change feedback for the logged-in user. A promotion or
 * demotion across a role value of 150 shows a one-button notice dialog, and a promotion also posts
 * a notice into the chat. The two feedback methods first require login, get a fresh
 * DialogLinkManager from getDialogManager and show a dialog; onCommonAuthUnicast also reports a
 * statistic event. No state is kept between calls.
 */
package com.teldafen.mobile.meipai.chat.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.sendToSelf
import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.teldafen.mobile.meipai.dialog.MeipaiOkDialog
import com.teldafen.mobile.meipai.api.YY2MPBindingPhoneAction
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityCheckUtils
import com.yy.mobile.ui.utils.dialog.DialogLinkManager
import com.yy.mobile.ui.utils.dialog.OkDialog
import com.yy.mobile.ui.utils.dialog.OkDialogListener
import com.yymobile.core.CoreFactory
import com.yymobile.core.channel.AdminInfo
import com.yymobile.core.role.RoleModuleCore
import com.yymobile.core.statistic.IHiidoStatisticCore

@DartsRegister(dependent = RoleModuleCore::class)
class MPRoleModuleCoreImpl : RoleModuleCore {
    override fun onChannelRolesChange(context: Context, uid: Long, role: AdminInfo, isUp: Boolean) {
        // The promotion dialog appears only when the event is about the current user and the new
        // role value is at least 150. For example, role 150 with isUp shows it and role 149 does
        // not.
        if (isUp && uid == LoginUtil.getUid() && role.role >= 150) {
            val content = context.getString(R.string.meipai_promote_to_admin_content)
            val okDialog = MeipaiOkDialog.create("", content, "我知道了", object : OkDialogListener {
                override fun onOk() {
                }
            })
            (context as FragmentActivity).supportFragmentManager?.let {
                okDialog.show(it, "")
            }
        } else if (!isUp && uid == LoginUtil.getUid() && role.preRole >= 150) {
            val content = context.getString(R.string.meipai_remove_admin_content)
            val okDialog = MeipaiOkDialog.create("", content, "我知道了", object : OkDialogListener {
                override fun onOk() {
                }

            })
            (context as FragmentActivity).supportFragmentManager?.let {
                okDialog.show(it, "")
            }
        }
        // This check runs after the dialogs are shown, so it only gates the chat notice below.
        if (!ActivityCheckUtils.checkActivityValid(context as Activity)) {
            return
        }

        // Unlike the dialog branch, this is not limited to the current user. Any positive uid
        // promoted to a role value of 150 or more gets a notice: that user's nickname, then fixed
        // text in a fixed colour, sent through sendToSelf.
        if (uid > 0 && isUp && role.role >= 150) {
            MPCMTextFactory.create(uid) {
                addNickName(sender)
                addPlainText("荣升管理员")
                textColor(Color.parseColor("#FFFFD25A"))
                build().toChannelMessage(ChannelMessageType.Notice).sendToSelf()
            }
        }
    }


    override fun onCommonAuthUnicast(context: Context) {
        if (!LoginUtil.isLogined()) return
        // Only the OK button does anything. It opens the phone-binding UI if the plugin bridge
        // returns that API; if the bridge returns null, nothing happens.
        getDialogManager(context).showTitleMessageOkCancelDialog(
            context.getString(R.string.str_changerole_feedback_title),
            context.getString(R.string.str_changerole_feedback),
            context.getString(R.string.str_changerole_feedback_ok),
            context.getString(R.string.str_changerole_feedback_cancel),
            true, true,
            object : DialogLinkManager.OkCancelDialogListener {
                override fun onOk() {
                    ApiBridge.getApi(YY2MPBindingPhoneAction::class.java)?.onUIBindingPhone(context)
                }

                override fun onCancel() {

                }
            }
        )
        // The statistic is sent as soon as the dialog is shown, whichever button the user later
        // picks.
        CoreFactory.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(
            LoginUtil.getUid(), "51025", "0001"
        )
    }

    override fun onChannelRolesChangeFeedback(context: Context, name: String) {
        if (!LoginUtil.isLogined()) return
        getDialogManager(
            context
        ).showDialog(
            OkDialog(
                String.format(
                    context.getString(R.string.str_changerole_anchor_feedback),
                    name
                ),
                context.getString(R.string.str_changerole_anchor_feedback_ok),
                0, true, null
            )
        )
    }

    /**
     * A new manager is made on each call, so separate calls never share a manager instance.
     */
    private fun getDialogManager(context: Context): DialogLinkManager {
        return DialogLinkManager(context)
    }
}
