/*
 * Takes the current channel's admin uids without the logged-in user and requests simple user info
 * for them. On success it pushes the result to the view. The pending request is held in a
 * CompositeDisposable that is cleared on destroy.
 */
package com.teldafen.mobile.meipai.function.anchor

import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.disposables.CompositeDisposable

class MeipaiAnchorAdminListPresenter: MvpPresenter<MeipaiAnchorAdminListComponent>() {

    private var disposable = CompositeDisposable()

    companion object {
        const val TAG = "MeipaiAnchorAdminListPresenter"
    }

    fun requestListOfUserInfo() {
        var list = ICoreManagerBase.getChannelLinkCore().run {
            // Filtering out the caller's own uid keeps the current user off the list.
            this.currentChannelAdminListInfo.channelAdminList.filter {
                it != LoginUtil.getUid()
            }
        }

        disposable.add(MeiPaiUserInfoCore.requestListOfSimpleUserInfo(list).subscribe({
            // If the view has been detached, the result is ignored.
            view?.updateRecyclerView(it)
        }, {
            // Errors are only logged, so the list is never filled in.
            MLog.error(TAG, "requestListOfUserInfo: occur error = $it")
        }
        ))
    }

    override fun onDestroy() {
        // Clearing disposes any request still in flight, so no result reaches the view after
        // destroy.
        disposable.clear()
        super.onDestroy()
    }

}
