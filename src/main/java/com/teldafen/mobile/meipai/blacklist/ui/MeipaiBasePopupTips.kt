/*
 * Shows a popup centred in the window of a given view and dismisses it after three seconds. The
 * timer counts on the io scheduler and calls dismiss on the main thread. Dismissing clears any
 * pending timers, so an early manual dismiss cancels the timed one.
 */
package com.teldafen.mobile.meipai.blacklist.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class MeipaiBasePopupTips(open val context: Context)
    : PopupWindow(context) {

    /**
     * Timers are cleared rather than disposed, so the same popup can be shown again later.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    init {
        isFocusable = true
        isOutsideTouchable = true
        // Setting a background together with outside-touchable lets touches outside the popup
        // dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(view: View): MeipaiBasePopupTips {
        // Each call adds its own timer, so the earliest pending timer closes the popup.
        showAtLocation(view, Gravity.CENTER, 0, 0)
        // 3秒后自动关闭
        disposable.add(Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dismiss()
                })
        return this
    }

    override fun dismiss() {
        super.dismiss()
        disposable.clear()
    }
}
