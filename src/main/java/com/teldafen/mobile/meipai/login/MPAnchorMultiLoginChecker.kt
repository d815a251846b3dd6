/*
 * Connects the anchor multi-login check to the start-live flow. preCheck runs the inherited check
 * for the current uid. When starting live fails, onStartLiveFail picks out multi-login errors and
 * shows a one-button dialog over the current FragmentActivity if that activity is still alive.
 */
package com.teldafen.mobile.meipai.login

import android.support.v4.app.FragmentActivity

import com.teldafen.mobile.meipai.dialog.MeipaiOkDialog
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.bizmodel.login.multi.AnchorMultiLoginChecker
import com.yy.mobile.bizmodel.login.multi.MultiLoginChecker.MultiLoginException
import com.yy.mobile.pluginstartlive.component.api.StartLiveCheckCore
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.ui.utils.dialog.OkDialogListener

import io.reactivex.Single

class MPAnchorMultiLoginChecker : AnchorMultiLoginChecker(), StartLiveCheckCore {

    override fun preCheck(): Single<Boolean> {
        return checkMultiLogin(LoginUtil.getUid())
    }

    override fun onStartLiveFail(e: Throwable): Boolean {
        if (e is MultiLoginException) {
            val activity = GlobalActivityManager.currentActivity
            if (activity is FragmentActivity && !activity.isFinishing) {
                MeipaiOkDialog.create(
                    "",
                    "当前账号已在其他设备登录，无法继续开播或观看，如非本人操作请及时更改密码。",
                    "知道了",
                    OkDialogListener {
                        // 点击后无操作，如果点击确认按钮执行该回调，否则不执行。
                    }
                ).show(activity.supportFragmentManager, "MultiLoginCheckDialog")
            }
            // Returns true even when no dialog could be shown, so a MultiLoginException counts as
            // handled either way; any other error returns false.
            return true
        }
        return false
    }
}
