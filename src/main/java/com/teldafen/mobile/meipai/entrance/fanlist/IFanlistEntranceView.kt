/*
 * Has no members; it only names the view type the presenter and fragment use.
 */
package com.teldafen.mobile.meipai.entrance.fanlist

import com.yy.mobile.mvp.MvpView

interface IFanlistEntranceView  : MvpView{
}
