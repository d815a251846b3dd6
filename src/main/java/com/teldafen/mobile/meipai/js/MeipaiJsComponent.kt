/*
 * Lets web JS ask whether youngster (safe) mode is on and open its dialog. Both methods look up
 * the safe-model API through ApiBridge on every call. When that API is unavailable they do
 * nothing, and isYoungsterMode then reports false.
 */
package com.teldafen.mobile.meipai.js

import com.duowan.mobile.jsannotation.JsMethod
import com.duowan.mobile.jsannotation.Param
import com.duowan.mobile.jsannotation.ParamType
import com.teldafen.mobile.meipai.api.YY2MPAppSafeModelAction
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.activity.GlobalActivityManager

class MeipaiJsComponent {

    /**
     * 是否开启青少年模式，已开启时弹出青少年模式弹窗
     */
    @JsMethod(module = "ui", methodName = "isYoungsterMode", description = "是否已开启青少年模式")
    fun isYoungsterMode(@Param(type = ParamType.JSON_PARAM) uidStr: String): Boolean {
        val safeModelAction = ApiBridge.getApi(YY2MPAppSafeModelAction::class.java)
        // Returns the mode flag and, when it is on, also opens the dialog through
        // showYoungsterDialog, which looks the API up again. A missing API yields false.
        return safeModelAction?.run {
            val isSafeModel = isAppSafeModel()
            if (isSafeModel) {
               showYoungsterDialog()
            }

           isSafeModel
        }?: false
    }

    /**
     * 弹出青少年模式弹窗
     */
    @JsMethod(module = "ui", methodName = "showYoungsterDialog", description = "弹窗青少年模式")
    fun showYoungsterDialog() {
        val safeModelAction = ApiBridge.getApi(YY2MPAppSafeModelAction::class.java)
        safeModelAction?.run {
            // The dialog is shown on whatever activity GlobalActivityManager reports as current at
            // call time.
            showSafeModelDialog(GlobalActivityManager.INSTANCE.currentActivity)
        }
    }


}
