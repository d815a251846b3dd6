/*
 * Logs the request, then opens the feedback service center from the given activity through
 * MobileLiveFeedback.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.app.Activity
import com.teldafen.mobile.meipai.api.MP2YYCustomServicePageAction
import com.yy.mobile.ui.utils.dialog.MobileLiveFeedback
import com.yy.mobile.util.log.MLog

class MP2YYCustomServicePageActionImpl : MP2YYCustomServicePageAction {
    override fun toCustomServicePage(activity: Activity) {
        MLog.info("MP2YYCustomServicePageActionImpl", "toCustomServicePage")

        // The arguments 2 and -1 are fixed on every call.
        MobileLiveFeedback.gotoFeedbackServerCenter(activity, 2, -1);
    }
}
