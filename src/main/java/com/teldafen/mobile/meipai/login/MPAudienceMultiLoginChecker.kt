/*
 * Handles the audience side of a multi-login. When the online info lists more than one item, it
 * shows a one-button dialog over the current FragmentActivity. Confirming that dialog leaves the
 * channel and finishes that same activity.
 */
package com.teldafen.mobile.meipai.login

import android.support.v4.app.FragmentActivity

import com.teldafen.mobile.magnet.core.repo.OnLineInfo
import com.teldafen.mobile.meipai.dialog.MeipaiOkDialog
import com.yy.mobile.bizmodel.login.multi.AudienceMultiLoginChecker
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.ui.utils.dialog.OkDialogListener
import com.yymobile.core.ICoreManagerBase

class MPAudienceMultiLoginChecker : AudienceMultiLoginChecker() {
    override fun multiLoginAction(info: OnLineInfo) {
        // Zero or one online item means no other device is online, so nothing is shown.
        if (info.onLineItems.size <= 1) return

        // 其他设备登录时，走这里
        val activity = GlobalActivityManager.currentActivity
        if (activity is FragmentActivity && !activity.isFinishing) {
            MeipaiOkDialog.create(
                "",
                "当前账号已在其他设备登录，无法继续开播或观看，如非本人操作请及时更改密码。",
                "知道了",
                OkDialogListener {
                    // 点击确认按钮时执行该回调：退出频道并关闭页面
                    ICoreManagerBase.getChannelLinkCore()?.leaveChannel()
                    activity.finish()
                }
            ).show(activity.supportFragmentManager, "MultiLoginCheckDialog")
        }
    }
}
