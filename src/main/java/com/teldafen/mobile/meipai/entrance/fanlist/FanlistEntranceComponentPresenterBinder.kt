/*
 * Supplies the fragment's presenter. bindPresenter keeps the view and returns a new
 * FanlistEntrancePresenter, and unbindPresenter drops both references.
 */
package com.teldafen.mobile.meipai.entrance.fanlist

import com.yy.android.sniper.api.mvp.PresenterBinder

class `FanlistEntranceComponent$$PresenterBinder`<P : FanlistEntrancePresenter, V : FanlistEntranceComponent> : PresenterBinder<P, V> {
    private var presenter: FanlistEntrancePresenter? = null
    private var view: FanlistEntranceComponent? = null

    private fun bindData() {

    }

    private fun unBindData() {

    }

    override fun bindPresenter(t: V): P {
        view = t
        // Each bind creates a fresh presenter, so no state carries over from an earlier bind.
        presenter = FanlistEntrancePresenter()
        bindData()

        return this.presenter as P
    }

    override fun unbindPresenter() {
        unBindData()
        view = null
        presenter = null
    }
}
