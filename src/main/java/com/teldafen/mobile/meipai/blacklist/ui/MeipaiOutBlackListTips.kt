/*
 * Popup that shows the "removed from blacklist" layout at 110×48 dp, with auto-dismiss and
 * centring inherited from the base class.
 */
package com.teldafen.mobile.meipai.blacklist.ui

import android.content.Context
import android.view.LayoutInflater
import com.teldafen.mobile.meipai.R
import com.yy.mobile.util.ResolutionUtils

class MeipaiOutBlackListTips(override val context: Context) : MeipaiBasePopupTips(context) {

    init {
        // 设置popWindow的布局
        contentView = LayoutInflater.from(context).inflate(R.layout.meipai_layout_popupwindow_out_blacklist, null)
        width = ResolutionUtils.convertDpToPixel(110f, context).toInt()
        height = ResolutionUtils.convertDpToPixel(48f, context).toInt()
    }
}
