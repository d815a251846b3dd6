/*
 * Creates a fresh MeiPaiInteractivePresenter for each bind and keeps it with its view until unbind
 * clears both.
 */
package com.teldafen.mobile.meipai.function.audience

import com.yy.android.sniper.api.mvp.PresenterBinder

/**
 * Each bind creates a new presenter for the given component.
 */
class `MeiPaiInteractiveComponent$$PresenterBinder`<P : MeiPaiInteractivePresenter, V : MeiPaiInteractiveComponent> : PresenterBinder<P, V> {
    private var view: V? = null
    private var presenter: P? = null

    @Suppress("UNCHECKED_CAST")
    override fun bindPresenter(t: V): P {
        view = t
        // Unchecked cast: it only holds when P is MeiPaiInteractivePresenter itself, since this
        // instance is never of a subclass.
        presenter = MeiPaiInteractivePresenter() as P
        return presenter as P
    }

    override fun unbindPresenter() {
        view = null
        presenter = null
    }
}
