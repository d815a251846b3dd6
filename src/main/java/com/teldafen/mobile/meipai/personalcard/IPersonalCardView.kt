/*
 * The calls a personal card's presenter makes on its view: subscription state, fans and location,
 * and loaded user data.
 */
package com.teldafen.mobile.meipai.personalcard

import com.teldafen.mobile.meipai.userinfo.entity.MPPersonalCardUserInfo
import com.yy.mobile.mvp.MvpView

interface IPersonalCardView : MvpView {
    fun updateSubscribeBtn(isSubscribed: Boolean)

    fun initFansAndLocation(fansNum: Int, location: String)

    fun dataArrive(data: MPPersonalCardUserInfo)
}
