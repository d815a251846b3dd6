/*
 * Carries whether the turntable is spinning, as the page reports it.
 */
package com.teldafen.mobile.meipai.turntable.core

/**
 * 转盘是否在转（H5 通过 ui.isDialRunning 告知）
 */
class TurntableComponentState(val isRunning: Boolean) {
    override fun toString(): String = "TurntableComponentState(isRunning=$isRunning)"
}
