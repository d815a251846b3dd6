/*
 * Builds a YYShareInfo from the given fields and passes it, with an empty callback, to the
 * YY2MPShareAction that ApiBridge supplies, which shows the share dialog. Activity results are
 * forwarded to the same action. When ApiBridge returns no action, both methods do nothing.
 */
package com.teldafen.mobile.meipai.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.teldafen.mobile.meipai.api.YY2MPShareAction
import com.teldafen.mobile.meipai.api.YYShareCallback
import com.teldafen.mobile.meipai.api.YYShareInfo
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.util.log.MLog
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.share.IShareCore

@DartsRegister(dependent = IShareCore::class)
class MeipaiShareCoreImp : AbstractBaseCore(), IShareCore {
    override fun showShareDialog(
        context: Context,
        title: String,
        content: String,
        shareUrl: String,
        imageUrl: String
    ) {
        val shareInfo = YYShareInfo(title, content, shareUrl, imageUrl)

        val callback = object : YYShareCallback {
            // Do nothing currently.
        }
        if (context is Activity) {
            ApiBridge.getApi(YY2MPShareAction::class.java)?.showShareDialog(context, shareInfo, callback, true)
        } else {
            // A plain Context cannot host a dialog, so the activity currently tracked by
            // GlobalActivityManager is passed instead.
            val activity = GlobalActivityManager.INSTANCE.currentActivity
            ApiBridge.getApi(YY2MPShareAction::class.java)
                ?.showShareDialog(activity, shareInfo, callback, true)
        }
    }

    /**
     * activity.onActivityResult里调用：核心用户处理[onActivityResult]
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        纪录有信息的intent
     */
    override fun onShareResultCall(requestCode: Int, resultCode: Int, data: Intent?) {
        MLog.info(
            "MeipaiShareCoreImp",
            "onShareResultCall: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // This needs to be called from the host activity's onActivityResult so the share action
        // gets results for activities it started. The ?. call skips forwarding when no action is
        // registered.
        ApiBridge.getApi(YY2MPShareAction::class.java)?.onActivityResult(requestCode, resultCode, data)
    }
}
