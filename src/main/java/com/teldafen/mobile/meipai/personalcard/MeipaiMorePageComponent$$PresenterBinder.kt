/*
 * Holds the sheet and its presenter between bindPresenter and unbindPresenter, and unbinding only
 * drops both references.
 */
package com.teldafen.mobile.meipai.personalcard

import com.yy.android.sniper.api.mvp.PresenterBinder

/**
 * Each bind creates a new presenter for the given sheet.
 */
open class `MeipaiMorePageComponent$$PresenterBinder`<P : MeipaiMorePagePresenter, V : MeipaiMorePageComponent> : PresenterBinder<P, V> {
    private var view: MeipaiMorePageComponent? = null
    private var presenter: MeipaiMorePagePresenter? = null

    @Suppress("UNCHECKED_CAST")
    override fun bindPresenter(t: V): P {
        view = t
        presenter = MeipaiMorePagePresenter()
        // This cast to P is unchecked, and it holds when P is MeipaiMorePagePresenter itself.
        return presenter as P
    }

    override fun unbindPresenter() {
        view = null
        presenter = null
    }
}
