/*
 * Creates a new presenter for the component and keeps references to both until unbinding.
 * bindPresenter stores the view, builds the presenter and returns it cast to P. unbindPresenter
 * clears both references.
 */
package com.teldafen.mobile.meipai.function.anchor

import com.yy.android.sniper.api.mvp.PresenterBinder

open class `MeipaiAnchorAdminListComponent$$PresenterBinder`<P : MeipaiAnchorAdminListPresenter, V : MeipaiAnchorAdminListComponent> : PresenterBinder<P, V> {
    private var view: MeipaiAnchorAdminListComponent? = null
    private var presenter: MeipaiAnchorAdminListPresenter? = null

    @Suppress("UNCHECKED_CAST")
    override fun bindPresenter(t: V): P {
        view = t
        presenter = MeipaiAnchorAdminListPresenter()
        bindData()
        return presenter as P
    }

    override fun unbindPresenter() {
        unBindData()
        view = null
        presenter = null
    }

    /**
     * Both hooks are empty, so binding wires no data between view and presenter.
     */
    private fun bindData() {}
    private fun unBindData() {}
}
