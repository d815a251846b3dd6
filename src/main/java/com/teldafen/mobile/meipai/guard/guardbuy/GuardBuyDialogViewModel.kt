/*
 * Gives the guard purchase dialog a lifecycle-scoped front to the guard core. It reads the normal
 * and exalted guard configs and the user's own guard info, triggers config queries, and sends
 * purchases aimed at the current anchor. comboType holds the package chosen in the dialog and
 * stays NORMAL until it is set.
 */
package com.teldafen.mobile.meipai.guard.guardbuy

import android.arch.lifecycle.ViewModel
import com.teldafen.mobile.meipai.guard.protocol.IMPGuardCore
import com.teldafen.mobile.meipai.guard.protocol.data.MPGuardConf
import com.teldafen.mobile.meipai.guard.protocol.data.MPMyGuardInfo
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yymobile.core.ICoreManagerBase

class GuardBuyDialogViewModel : ViewModel(), EventCompat {
    companion object {
        val NO_ENOUGH_MONEY_RESULT = 103002
        val LIANYUN_RES_LOGIN_STATUS_EXCEPTION = 660005
    }

    /**
     * The core is fetched once at construction and reused for every call.
     */
    val mGuardCoreImpl: IMPGuardCore = ICoreManagerBase.getCore(IMPGuardCore::class.java)
    var comboType: ComboType = ComboType.NORMAL

    init {
        // Binding starts with the view model and is undone in onCleared, so the two calls stay
        // paired over its lifetime.
        onEventBind()
    }

    fun buyMPGuard(type: IMPGuardCore.BuyMPGuardType, guardConf: MPGuardConf?) {
        // The anchor is resolved at call time, so a top mic change while the dialog is open
        // changes the id that is sent.
        mGuardCoreImpl.buyMPGuard(type, getAnchorId(), guardConf)
    }

    fun getNormalGuardConf(): MPGuardConf? {
        return mGuardCoreImpl.getNormalGuardConf()
    }

    fun getExaltedGuardConf(): MPGuardConf? {
        return mGuardCoreImpl.getExaltedGuardConf()
    }

    fun getMyGuardInfo(): MPMyGuardInfo? {
        return mGuardCoreImpl.getMyGuardInfo()
    }

    // Falls back to the logged-in user when no one is on the top mic
    fun getAnchorId(): Long {
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        var anchorId = channelLinkCore.getCurrentTopMicId()
        // An id of 0 means nobody is on the top mic. For example, 0 becomes the logged-in uid,
        // while 12345 is returned unchanged.
        if (anchorId == 0L) {
            anchorId = LoginUtil.getUid()
        }
        return anchorId
    }

    fun queryMPGuardConf() {
        mGuardCoreImpl.queryMPGuardConf()
    }

    override fun onCleared() {
        super.onCleared()
        onEventUnBind()
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }
}
