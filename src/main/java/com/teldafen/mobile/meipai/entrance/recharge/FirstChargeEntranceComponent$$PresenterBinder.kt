/*
 * Gives a FirstChargeEntranceComponent a new FirstChargeEntrancePresenter and holds both until
 * unbindPresenter clears them.
 */
package com.teldafen.mobile.meipai.entrance.recharge

import com.yy.android.sniper.api.mvp.PresenterBinder

class `FirstChargeEntranceComponent$$PresenterBinder`<P : FirstChargeEntrancePresenter, V : FirstChargeEntranceComponent>
    : PresenterBinder<P, V> {

    private var presenter: P? = null
    private var view: V? = null

    /**
     * The view is stored before the presenter is built, and the presenter returned is the one just
     * created.
     */
    override fun bindPresenter(t: V): P {
        this.view = t
        this.presenter = FirstChargeEntrancePresenter() as P
        this.bindData()
        return presenter!!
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
