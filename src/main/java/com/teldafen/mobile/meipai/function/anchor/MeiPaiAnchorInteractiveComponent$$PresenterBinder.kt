/*
 * Binds a MeiPaiAnchorInteractiveComponent to its presenter by creating the presenter and holding
 * both ends until unbind clears them.
 */
package com.teldafen.mobile.meipai.function.anchor

import com.yy.android.sniper.api.mvp.PresenterBinder

class `MeiPaiAnchorInteractiveComponent$$PresenterBinder`<P : MeipaiAnchorInteractivePresenter, V : MeiPaiAnchorInteractiveComponent> : PresenterBinder<P, V> {

    private var view: V? = null

    private var presenter: P? = null

    private fun bindData()

    {

    }

    private fun unBindData() {

    }

    @Suppress("UNCHECKED_CAST")
    override fun bindPresenter(t: V?): P {
        view = t
        // A fresh presenter is built on every bind, then cast to the requested type P.
        presenter = MeipaiAnchorInteractivePresenter() as P
        bindData()
        return presenter as P
    }

    override fun unbindPresenter() {
        unBindData()
        view = null
        presenter = null
    }
}
