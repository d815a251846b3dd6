/*
 * Issues hourly-list status queries for the entrance and tells whether the logged-in user owns the
 * current channel. Queries go through IMPHourlistCore and return nothing here; the component
 * listens for HourlistStatusRspEvent instead.
 */
package com.teldafen.mobile.meipai.entrance.hourlist

import android.annotation.SuppressLint
import android.content.Context
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.teldafen.mobile.meipai.entrance.hourlist.core.IMPHourlistCore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 *
 * @Description Presenter
 */
class HourlistEntrancePresenter : MvpPresenter<IHourlistEntranceView>() {
    @SuppressLint("CheckResult")
    fun queryHourlistStatus(ctx: Context) {
        // The query runs after a 300 ms delay on the main thread, so the anchor uid and channel id
        // are read when the timer fires, not when this method is called.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val anchorUid = ICoreManagerBase.getChannelLinkCore().currentTopMicId
                    val channelId = ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid
                    MLog.info("HourlistEntrancePresenter", "queryHourlistStatus anchorUid=$anchorUid channelId=$channelId")
                    CoreFactory.getCore(IMPHourlistCore::class.java).queryHourListStatus(anchorUid, channelId, VersionUtil.getLocalName(ctx));
                }
    }

    /**
     * 是否是当前频道的主播
     */
    fun isOwUser() : Boolean {
        val anchorUid = ICoreManagerBase.getChannelLinkCore().channelOwUid
        // True only when the login uid equals channelOwUid.
        return LoginUtil.getUid().equals(anchorUid)
    }

}
