/*
 * Holds the guard list state behind a dialog. It asks the guard core for pages of guard info about
 * the current anchor and receives the replies as bus events. Successful pages are added to
 * guardInfoList, and every reply is published through queryGuardInfoListResult. Bus binding starts
 * in init and ends in onCleared. The anchor id is resolved at creation and again on each channel
 * join.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.teldafen.mobile.meipai.guard.protocol.IMPGuardCore
import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo
import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardInfoListEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yymobile.core.ICoreManagerBase

/**
 *  模型层
 */
class GuardListDialogViewModel : ViewModel(), EventCompat {

    private var mGuardListDialogViewModelSniperEventBinder: `GuardListDialogViewModel$$EventBinder`? = null

    var mAnchorId = 0L
    val LIMIT = 20
    val mGuardCoreImpl = ICoreManagerBase.getCore(IMPGuardCore::class.java)
    var queryGuardInfoListResult: MutableLiveData<MPGuardInfoListEvent> = MutableLiveData()
    var mOffset = 0
    val guardInfoList = ArrayList<MPUserGuardInfo>()

    init {
        onEventBind()
        mAnchorId = getAnchorId()
    }

    fun getAnchorId() : Long {
        // Uses the current top mic as the anchor and falls back to the logged-in user's uid when
        // it is 0.
        var topMicId = ICoreManagerBase.getChannelLinkCore().currentTopMicId
        if (topMicId == 0L) {
            topMicId = LoginUtil.getUid()
        }
        return topMicId
    }

    fun queryGuardInfoList(){
        // Clearing first makes the next successful reply start a fresh list at offset 0.
        guardInfoList.clear()
        mGuardCoreImpl.queryGuardInfoList(mAnchorId, 0, LIMIT)
    }

    fun loadMoreGuardInfoList(){
        // The offset is the number of entries received so far; after two full pages of 20, the
        // next request starts at 40.
        mGuardCoreImpl.queryGuardInfoList(mAnchorId, guardInfoList.size, LIMIT)
    }

    fun queryUserGuardInfo() {
        mGuardCoreImpl.queryUserGuardInfo(mAnchorId)
    }

    override fun onCleared() {
        super.onCleared()
        onEventUnBind()
    }

    @BusEvent
    fun joinChannel(join: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
         mAnchorId = getAnchorId()
    }

    @BusEvent
    fun onQueryGuardInfoList(event: MPGuardInfoListEvent) {
        // Only result 0 adds entries, but every event, failures included, is posted to observers.
        if (event.result == 0) {
            guardInfoList.addAll(event.guardInfoList)
        }
        queryGuardInfoListResult.value = event
    }

    fun getGuardIcon(type: String) : Int {
        return mGuardCoreImpl.getGuardIcon(type)
    }

    override fun onEventBind() {
        // The binder is reused if it already exists, and its own guard ignores repeated binds.
        if (mGuardListDialogViewModelSniperEventBinder == null) {
            mGuardListDialogViewModelSniperEventBinder = `GuardListDialogViewModel$$EventBinder`()
        }
        mGuardListDialogViewModelSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (mGuardListDialogViewModelSniperEventBinder != null) {
            mGuardListDialogViewModelSniperEventBinder?.unBindEvent()
        }
    }
}
