/*
 * Empty view contract for the weeklist entrance, adding nothing to MvpView.
 */
package com.teldafen.mobile.meipai.entrance.weeklist

import com.yy.mobile.mvp.MvpView

interface IWeeklistEntranceView : MvpView {
}
