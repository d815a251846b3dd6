/*
 * Loads the channel owner's basic user info and share info in the background when the presenter is
 * created, and keeps both as a cache. A share dialog is then opened on the view from that pair.
 * The two requests are chained: share info is requested only after user info arrives, and the
 * results are stored on the main thread. getShareInfo uses the cached pair when both parts are
 * present and otherwise reruns the request chain. The dialog's callbacks broadcast the share URL,
 * show a toast or report the anchor, and onDestroy dismisses the share action and disposes pending
 * work.
 */
package com.teldafen.mobile.meipai.function.audience

import android.os.Bundle

import com.teldafen.mobile.meipai.api.YY2MPShareAction
import com.teldafen.mobile.meipai.api.YYShareCallback
import com.teldafen.mobile.meipai.api.YYShareInfo
import com.teldafen.mobile.meipai.chat.message.passthrough.MPShareBroadcastMgr
import com.teldafen.mobile.meipai.report.MeipaiReportModule
import com.teldafen.mobile.meipai.share.MeipaiShareInfoManager
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MeiPaiInteractivePresenter : MvpPresenter<MeiPaiInteractiveComponent>() {
    companion object {
        const val TAG = "MeiPaiInteractivePresenter"
    }


    /**
     * Collects the subscriptions from onCreate and getShareInfo so that onDestroy can cancel them
     * together; anything added after dispose is disposed immediately.
     */
    private val disposable = CompositeDisposable()

    /**
     * Set only by onCreate's success handler, together with basicUserInfo; both stay null if that
     * request fails.
     */
    private var shareInfo: YYShareInfo? = null
    private var basicUserInfo: MPBasicUserInfo? = null

    var mReportModule: MeipaiReportModule? = null

    /**
     * If no view or activity is available at construction, mReportModule stays null until onReport
     * creates it.
     */
    init {
        view?.activity?.run {
            mReportModule = MeipaiReportModule(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //订阅
        //请求shareInfo
        disposable.add(requeseShareInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    (userInfo, shareInfo) ->
                    MLog.info(TAG, "onCreate： userInfo = $userInfo, shareInfo = $shareInfo");
                    basicUserInfo = userInfo
                    this@MeiPaiInteractivePresenter.shareInfo = shareInfo
                }, RxUtils.errorConsumer(TAG)))
    }

    private fun requeseShareInfo(): Single<Pair<MPBasicUserInfo, YYShareInfo>> {
        // flatMap starts the share info request only after user info emits, so a failure in either
        // request fails the whole Single. channelOwUid is read separately for each request.
        return MeiPaiUserInfoCore.requestMPBasicUserInfo(ICoreManagerBase.getChannelLinkCore().channelOwUid).flatMap {
            userInfo ->
            MeipaiShareInfoManager.requestShareInfo(ICoreManagerBase.getChannelLinkCore().channelOwUid).map {
                shareInfo ->
                Pair(userInfo, shareInfo)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits only when both cached fields are non-null, and otherwise errors so that
     * onErrorResumeNext in getShareInfo can fall back to requesting the data.
     */
    private fun getCacheShareInfo(): Single<Pair<MPBasicUserInfo, YYShareInfo>> {
        return Single.create { emitter ->
            with(Pair(basicUserInfo, shareInfo)) {
                if (first != null && second != null) {
                    emitter.onSuccess(Pair(first!!, second!!))
                } else {
                    emitter.onError(RuntimeException("getCacheShareInfo: there is no cache"))
                }
            }
        }
    }


    fun getShareInfo() {
        val userInfo = basicUserInfo
        val shareInfo = shareInfo
        // Fast path that uses the cache; the else branch runs only when the cache is incomplete,
        // so getCacheShareInfo usually errors there and requeseShareInfo runs.
        if (userInfo != null && shareInfo != null) {
            showShareDialog(userInfo, shareInfo)
        } else
            disposable.add(getCacheShareInfo()
                    .onErrorResumeNext {
                        requeseShareInfo()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        (userInfo, shareInfo) ->
                        MLog.info(TAG, "getShareInfo： userInfo = $userInfo, shareInfo = $shareInfo");
                        // The fetched pair is shown but not written back to the cached fields, so
                        // a later call fetches again.
                        showShareDialog(userInfo, shareInfo)
                    }, {
                        // A failure is only logged, and no dialog or toast is shown.
                        MLog.error(TAG, "getShareInfo: but fail error = $it")
                    }))
    }


    private fun showShareDialog(userInfo: MPBasicUserInfo, shareInfo: YYShareInfo) {

        view?.showShareDialog(shareInfo, object : YYShareCallback {
            override fun onSuccess() {
                MLog.info(TAG, "getShareInfo: success")
                // Uses the shareUrl of the shareInfo captured when the dialog was opened.
                MPShareBroadcastMgr.withShareUrl(shareInfo.shareUrl).sendBroadcast()
            }

            override fun onFail() {
                MLog.info(TAG, "getShareInfo: fail")
                SingleToastUtil.showToast("分享失败")
            }

            override fun onReport() {
                MLog.info(TAG, "getShareInfo: report")
                // Creates the report module on demand when init could not create it.
                if (mReportModule == null) {
                    view?.activity?.run {
                        mReportModule = MeipaiReportModule(this)
                    }
                }
                // Reporting needs a logged-in user; otherwise a login dialog is shown and nothing
                // is reported.
                if (LoginUtil.isLogined()) {
                    mReportModule?.reportAnchor(ICoreManagerBase.getChannelLinkCore().currentTopMicId, userInfo.nickname)
                } else
                    LoginUtil.showLoginDialog(view?.context)
            }
        });
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any share UI still open before the subscriptions are disposed.
        ApiBridge.getApi(YY2MPShareAction::class.java)?.dismiss()
        disposable.dispose()
    }

}
