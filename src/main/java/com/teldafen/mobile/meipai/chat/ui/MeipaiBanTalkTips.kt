package com.teldafen.mobile.meipai.chat.ui

import android.app.Activity
import android.view.LayoutInflater
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.blacklist.ui.MeipaiBasePopupTips
import com.yy.mobile.util.ResolutionUtils

/**
 * Centred tip "you are banned from talking", shown when a chat send is refused with reason 6;
 * it closes itself after 3 s.
 */
class MeipaiBanTalkTips(override val context: Activity) : MeipaiBasePopupTips(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.meipai_layout_popupwindow_ban_talk, null)
        width = ResolutionUtils.convertDpToPixel(226f, context).toInt()
        height = ResolutionUtils.convertDpToPixel(68f, context).toInt()
    }
}
