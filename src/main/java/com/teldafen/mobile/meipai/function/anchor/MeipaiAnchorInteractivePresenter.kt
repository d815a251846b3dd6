/*
 * Loads the channel owner's basic user info and share info, then shows a share dialog with them.
 * onCreate fetches both on the IO scheduler and stores the pair in two fields on the main thread.
 * getShareInfo uses those fields directly when both are present and have non-empty share and image
 * URLs; otherwise it tries the same check as a Single and falls back to a fresh request. A
 * successful share sends a broadcast with the share URL, and a failed one shows a toast. onDestroy
 * dismisses the share action and cancels every pending subscription.
 */
package com.teldafen.mobile.meipai.function.anchor

import android.os.Bundle

import com.teldafen.mobile.meipai.api.YY2MPShareAction
import com.teldafen.mobile.meipai.api.YYShareCallback
import com.teldafen.mobile.meipai.api.YYShareInfo
import com.teldafen.mobile.meipai.chat.message.passthrough.MPShareBroadcastMgr
import com.teldafen.mobile.meipai.share.MeipaiShareInfoManager
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

class MeipaiAnchorInteractivePresenter : MvpPresenter<MeiPaiAnchorInteractiveComponent>() {
    companion object {
        const val TAG = "MeipaiAnchorInteractivePresenter"
    }

    /**
     * Collects the subscriptions from onCreate and getShareInfo so that onDestroy can cancel them
     * all at once.
     */
    private val disposable = CompositeDisposable()

    /**
     * This field and shareInfo stay null until onCreate's request succeeds, and both are set
     * together in its success handler.
     */
    private var basicUserInfo: MPBasicUserInfo? = null
    private var shareInfo: YYShareInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposable.add(
            requeseShareInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (userInfo, shareInfo) ->
                        MLog.info(TAG, "onCreate： userInfo = $userInfo, shareInfo = $shareInfo")
                        this@MeipaiAnchorInteractivePresenter.basicUserInfo = userInfo
                        this@MeipaiAnchorInteractivePresenter.shareInfo = shareInfo
                    },
                    RxUtils.errorConsumer("MeiPaiInteractivePresenter")
                )
        )
    }

    /**
     * The share info request starts only after the user info arrives, and both requests use the
     * same owner uid. The result is the pair (userInfo, shareInfo), and an error in either request
     * fails the whole Single.
     */
    private fun requeseShareInfo() =
        MeiPaiUserInfoCore.requestMPBasicUserInfo(ICoreManagerBase.getChannelLinkCore().channelOwUid)
            .flatMap { userInfo ->
                MeipaiShareInfoManager.requestShareInfo(ICoreManagerBase.getChannelLinkCore().channelOwUid)
                    .map { userInfo to it }
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * A new Single is built on each read, and its body runs at subscription time, so it checks the
     * fields as they are then. It fails whenever data is missing or a URL is empty, which lets
     * getShareInfo resume with a network request.
     */
    private val cacheShareInfo: Single<Pair<MPBasicUserInfo, YYShareInfo>>
        get() = Single.create { emitter ->
            val _basicInfo = basicUserInfo
            val _shareInfo = shareInfo
            if (_basicInfo != null && _shareInfo != null
                && _shareInfo.shareUrl.isNotEmpty()
                && _shareInfo.imgUrl.isNotEmpty()
            ) {
                emitter.onSuccess(_basicInfo to _shareInfo)
            } else {
                MLog.error(TAG, "the cache is invalid, cache = $shareInfo, $basicUserInfo")
                emitter.onError(RuntimeException("getCacheShareInfo: there is no cache"))
            }
        }

    /**
     * Because of the `!= true` comparisons, a non-null shareInfo whose shareUrl is "" fails the
     * check. That case goes to the Rx path, where cacheShareInfo also errors and requeseShareInfo
     * runs again.
     */
    fun getShareInfo() {
        // 如果已有缓存数据并且数据正确，直接使用缓存数据
        if (basicUserInfo != null && shareInfo != null
            && (shareInfo?.shareUrl?.isEmpty() != true)
            && (shareInfo?.imgUrl?.isEmpty() != true)
        ) {
            showShareDialog(basicUserInfo!!, shareInfo!!)
        } else { // 否则先使用缓存，缓存不存在就重新请求
            // The result of this path is not written back to the fields, so each call made before
            // onCreate's fetch succeeds triggers another request.
            disposable.add(
                cacheShareInfo
                    .onErrorResumeNext(Function { requeseShareInfo() })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { (userInfo, shareInfo) ->
                            MLog.info(
                                TAG,
                                "getShareInfo： userInfo = $userInfo, shareInfo = $shareInfo"
                            )
                            showShareDialog(userInfo, shareInfo)
                        },
                        { MLog.error(TAG, "getShareInfo: but fail error = $it") }
                    )
            )
        }
    }

    private fun showShareDialog(userInfo: MPBasicUserInfo, shareInfo: YYShareInfo) {
        // If no view is attached, the safe call skips the dialog and no callback is registered.
        view?.showShareDialog(
            shareInfo,
            object : YYShareCallback {
                override fun onSuccess() {
                    MLog.info(TAG, "getShareInfo: success")
                    MPShareBroadcastMgr.withShareUrl(shareInfo.shareUrl).sendBroadcast()
                }

                override fun onFail() {
                    MLog.info(TAG, "getShareInfo: fail")
                    SingleToastUtil.showToast("分享失败")
                }

                override fun onReport() {
                    MLog.info(TAG, "getShareInfo: report")
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bridge may return null, and in that case only the subscriptions are disposed.
        ApiBridge.getApi(YY2MPShareAction::class.java)?.dismiss()
        disposable.dispose()
    }
}
