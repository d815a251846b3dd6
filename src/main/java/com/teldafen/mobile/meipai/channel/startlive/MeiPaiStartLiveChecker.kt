/*
 * Runs every registered start-live checker together: the pre-check emits true once all checkers'
 * pre-checks have emitted, and a start failure counts as handled if any checker handles it.
 */
package com.teldafen.mobile.meipai.channel.startlive

import android.annotation.SuppressLint

import com.teldafen.mobile.meipai.login.MPAnchorMultiLoginChecker
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.component.api.StartLiveCheckCore

import io.reactivex.Single

/**
 * 美拍启动直播拦截器
 */
@DartsRegister(dependent = StartLiveCheckCore::class)
class MeiPaiStartLiveChecker : StartLiveCheckCore {

    /** 检查器列表 */
    private val checkerList: List<StartLiveCheckCore> = listOf(
            MPAnchorMultiLoginChecker()
    )

    @SuppressLint("CheckResult")
    override fun preCheck(): Single<Boolean> {
        val singleList = checkerList.map { it.preCheck() }
        // The checkers' emitted values are ignored and true is emitted instead; the first error
        // from any checker fails the whole pre-check.
        return Single.zip(singleList, { true })
    }

    override fun onStartLiveFail(e: Throwable): Boolean {
        return checkerList.any { it.onStartLiveFail(e) }
    }

}
