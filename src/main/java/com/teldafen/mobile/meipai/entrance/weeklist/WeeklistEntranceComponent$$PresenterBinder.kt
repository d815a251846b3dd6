/*
 * Creates a new WeeklistEntrancePresenter on each bindPresenter call, keeps it along with the view
 * and returns it cast to P, and unbindPresenter clears both references. The cast to P is
 * unchecked, so a P narrower than WeeklistEntrancePresenter would only fail where the caller uses
 * the result.
 */
package com.teldafen.mobile.meipai.entrance.weeklist

import com.yy.android.sniper.api.mvp.PresenterBinder

open class `WeeklistEntranceComponent$$PresenterBinder`<P : WeeklistEntrancePresenter, V : WeeklistEntranceComponent> : PresenterBinder<P, V> {
    private var view: WeeklistEntranceComponent? = null
    private var presenter: WeeklistEntrancePresenter? = null

    @Suppress("UNCHECKED_CAST")
    override fun bindPresenter(t: V): P {
        this.view = t
        this.presenter = WeeklistEntrancePresenter()
        this.bindData()
        return this.presenter as P
    }

    override fun unbindPresenter() {
        this.unBindData()
        this.view = null
        this.presenter = null
    }

    private fun bindData() {
    }

    private fun unBindData() {
    }
}
