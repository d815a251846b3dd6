/*
 * Asks the first-charge core for the user's status and loads the entry icon image. The result
 * comes back to the view as an RxBus event, not as a return value.
 */
package com.teldafen.mobile.meipai.entrance.recharge

import android.content.Context
import android.widget.ImageView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.entrance.recharge.core.IMPFirstChargeCore
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yymobile.core.CoreFactory
import java.util.LinkedHashMap

class FirstChargeEntrancePresenter : MvpPresenter<IFirstChargeEntranceView>() {

    companion object {
        val TAG: String = "FirstChargeEntrancePresenter"
    }

    fun queryData(ctx: Context) {
        // Logged-out users send no request, so no event ever follows.
        if (LoginUtil.isLogined()) {
            var firstChargeCore: IMPFirstChargeCore = CoreFactory.getCore(IMPFirstChargeCore::class.java)
            val uid: Long = LoginUtil.getUid()

            // The empty map is passed as the request's extra info.
            firstChargeCore.onFirstChargeStatusReq(uid, LinkedHashMap())
        }
    }


    //更新入口图片icon
    fun updateEntryIcon(ctx: Context, path: String, iv: ImageView) {
        // The bundled drawable is given to GlideUtil along with the remote path.
        GlideUtil.loadImage(ctx, path, iv, R.drawable.icon_firstcharge_entry)
    }
}
