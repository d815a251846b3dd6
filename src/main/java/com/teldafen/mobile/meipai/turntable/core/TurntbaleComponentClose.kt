/*
 * Carries a page's request to close the turntable component.
 */
package com.teldafen.mobile.meipai.turntable.core

/**
 * 请求关闭转盘组件（H5 通过 ui.closeDial 发出）
 */
class TurntbaleComponentClose(val close: Boolean) {
    override fun toString(): String = "TurntbaleComponentClose(close=$close)"
}
