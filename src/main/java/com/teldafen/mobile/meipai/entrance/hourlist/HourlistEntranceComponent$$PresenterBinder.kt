/*
 * Creates a fresh HourlistEntrancePresenter for a view on bindPresenter and drops both references
 * on unbindPresenter; the bindData and unBindData hooks are empty.
 */
package com.teldafen.mobile.meipai.entrance.hourlist

import com.yy.android.sniper.api.mvp.PresenterBinder

class `HourlistEntranceComponent$$PresenterBinder`<P : HourlistEntrancePresenter, V : HourlistEntranceComponent> : PresenterBinder<P, V> {
    private var view:HourlistEntranceComponent? = null
    private var presenter: HourlistEntrancePresenter? = null;

    private fun bindData() {

    }

    private fun unBindData() {

    }

    override fun bindPresenter(t: V): P {
        this.view = t
        this.presenter = HourlistEntrancePresenter()
        bindData()
        return this.presenter as P
    }

    override fun unbindPresenter() {
        unBindData()
        this.view = null
        // After unbinding, a later bindPresenter builds a new presenter rather than reusing the
        // old one.
        this.presenter = null
    }
}
