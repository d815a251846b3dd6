/*
 * Hands a new WeekCardContentPresenter to the view on each bindPresenter call and keeps both
 * references until unbindPresenter runs its hook and clears them.
 */
package com.teldafen.mobile.meipai.card

import com.yy.android.sniper.api.mvp.PresenterBinder

class `WeekCardContentComponent$$PresenterBinder`<P : WeekCardContentPresenter, V : WeekCardContentComponent> : PresenterBinder<P, V> {
    private var presenter: WeekCardContentPresenter? = null
    private var view: WeekCardContentComponent? = null

    override fun bindPresenter(t: V): P {
        this.view = t
        presenter = WeekCardContentPresenter()
        bindData()
        // The cast to P is unchecked, so callers get a plain WeekCardContentPresenter whatever P
        // they declare.
        return presenter as P
    }

    override fun unbindPresenter() {
        unBindData()
        this.view = null
        this.presenter = null
    }

    private fun bindData() {
        
    }

    private fun unBindData() {
        
    }
    
}
