package com.teldafen.mobile.meipai.api

import android.app.Activity
import android.content.Intent

/**
 * Share action served by the MP side: it shows its share sheet for the given info and reports the
 * outcome through the callback.
 */
interface YY2MPShareAction {
    fun showShareDialog(activity: Activity, info: YYShareInfo, callback: YYShareCallback?, showReport: Boolean)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun dismiss()
}
