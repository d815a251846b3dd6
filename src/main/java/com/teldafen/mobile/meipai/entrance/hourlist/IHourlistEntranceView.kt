package com.teldafen.mobile.meipai.entrance.hourlist

import com.yy.mobile.mvp.MvpView

/**
 * Empty: the entrance updates itself from bus events, the presenter pushes nothing to it.
 */
interface IHourlistEntranceView : MvpView {
}
