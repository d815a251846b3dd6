/*
 * Creates a fresh MeipaiPersonalCardPresenter on each bindPresenter call and keeps it alongside
 * the given view until unbindPresenter clears both references; the bindData and unBindData hooks
 * between those steps are empty.
 */
package com.teldafen.mobile.meipai.personalcard

import com.yy.android.sniper.api.mvp.PresenterBinder

open class `MeipaiPersonalCardComponent$$PresenterBinder`<P : MeipaiPersonalCardPresenter, V : MeipaiPersonalCardComponent> : PresenterBinder<P, V> {
    private var view: MeipaiPersonalCardComponent? = null
    private var presenter: MeipaiPersonalCardPresenter? = null
    override fun bindPresenter(t: V) : P {
        this.view = t
        this.presenter = MeipaiPersonalCardPresenter()
        bindData()
        @Suppress("UNCHECKED_CAST")
        return presenter!! as P
    }

    private fun bindData() {

    }

    override fun unbindPresenter() {
        unBindData()
        this.view = null
        this.presenter = null
    }

    private fun unBindData() {

    }
}
