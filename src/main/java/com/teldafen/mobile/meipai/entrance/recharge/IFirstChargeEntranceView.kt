/*
 * Marker view type for the first-charge entry, with no methods of its own.
 */
package com.teldafen.mobile.meipai.entrance.recharge

import com.yy.mobile.mvp.MvpView

interface IFirstChargeEntranceView : MvpView {

}
