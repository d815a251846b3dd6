/*
 * Process-wide registry that forwards each lifecycle call to every registered delegate in
 * insertion order. The list lives as long as the process, not a component, so callers must clear
 * it themselves. Adding one delegate twice makes it receive each call twice, and remove drops only
 * the first match. It keeps a list separate from ViewUpdateDelegateMgr.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate

object PkInconViewUpdateDelegateMgr {

    private val mViewDelegateList = mutableListOf<IViewUpdateDelegate>()

    fun add(delegate: IViewUpdateDelegate) {
        this.mViewDelegateList.add(delegate)
    }

    fun remove(delegate: IViewUpdateDelegate) {
        this.mViewDelegateList.remove(delegate)
    }

    fun clear() {
        this.mViewDelegateList.clear()
    }

    fun callOnInitView() {
        this.mViewDelegateList.forEach {
            it.onInit()
        }
    }

    fun callOnUpdateView() {
        this.mViewDelegateList.forEach {
            it.onUpdate()
        }
    }

    fun callOnStateChanged(lastState: Int, curState: Int) {
        this.mViewDelegateList.forEach {
            it.onStateChanged(lastState, curState)
        }
    }

    fun callOnDestroyView() {
        this.mViewDelegateList.forEach {
            it.onDestroy()
        }
    }

    fun callOnclosePk() {
        this.mViewDelegateList.forEach {
            it.onClosePk()
        }
    }

}
