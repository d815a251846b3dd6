/*
 * Lifecycle callbacks that a PK view delegate receives from the delegate managers.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate

interface IViewUpdateDelegate {
    fun onInit()
    fun onUpdate()
    fun onStateChanged(lastState: Int, curState: Int)
    fun onDestroy()
    fun onClosePk()
}
