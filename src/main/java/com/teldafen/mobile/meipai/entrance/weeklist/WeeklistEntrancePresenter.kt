/*
 * Presenter that starts the weeklist status query with the current channel owner's uid and the
 * app's local version name. It also loads entry icons through GlideUtil, passing the first-charge
 * entry drawable along with the image path.
 */
package com.teldafen.mobile.meipai.entrance.weeklist

import android.content.Context
import android.widget.ImageView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.entrance.weeklist.core.IMPWeeklistCore
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.util.VersionUtil
import com.yymobile.core.CoreFactory
import com.yymobile.core.basechannel.IChannelLinkCore

class WeeklistEntrancePresenter : MvpPresenter<IWeeklistEntranceView>() {

    companion object {
        val TAG = "WeeklistEntrancePresenter"
    }

    fun queryData(ctx: Context) {
        val anchorUid = CoreFactory.getCore(IChannelLinkCore::class.java).channelOwUid
        CoreFactory.getCore(IMPWeeklistCore::class.java).queryWeeklistStatusReq(anchorUid, VersionUtil.getLocalName(ctx))
    }

    fun updateEntryIcon(ctx: Context, path: String, iv: ImageView) {
        GlideUtil.loadImage(ctx, path, iv, R.drawable.icon_firstcharge_entry)
    }
}
