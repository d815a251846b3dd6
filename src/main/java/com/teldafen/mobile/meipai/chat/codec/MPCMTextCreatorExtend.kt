/*
 * Preset chat message recipes built on the creator. Each one appends its pieces in a fixed order
 * and may set colors before calling build. Every recipe except buildNotice starts with the
 * sender's nickname.
 */
package com.teldafen.mobile.meipai.chat.codec

import android.graphics.Color

import com.teldafen.mobile.meipai.chat.message.bean.MPCMText

fun MPCMTextCreator.buildShareText(): MPCMText {
    addNickName(sender)
    addPlainText("分享了直播")
    return build()
}

fun MPCMTextCreator.buildEnterChannel(): MPCMText {
    addNickName(sender)
    addPlainText("来了")
    return build()
}

fun MPCMTextCreator.buildNotice(content: String): MPCMText {
    addPlainText(content)
    // Color.parseColor reads these as #AARRGGBB. The 0x26 alpha makes the notice background a
    // mostly transparent black.
    textColor(Color.parseColor("#FFFEF899"))
    backgroundColor(Color.parseColor("#26000000"))
    return build()
}

fun MPCMTextCreator.buildChat(content: String): MPCMText {
    addNickName(sender)
    addPlainText(content)
    backgroundColor(Color.parseColor("#26000000"))
    return build()
}

fun MPCMTextCreator.buildSubscribe(): MPCMText {
    addNickName(sender)
    addPlainText("路转粉了")
    return build()
}

fun MPCMTextCreator.buildSendGift(giftName: String): MPCMText {
    addNickName(sender)
    addPlainText("送了")
    // The gift name and the local gift-background image URI both go to addIcon, so the gift
    // appears as an icon placeholder after the text.
    addIcon(giftName, "local://image/gift_background?name=gift_background_image")
    return build()
}

fun MPCMTextCreator.buildSendTurnTableGift(giftName: String, couponNum: Int, couponName: String): MPCMText {
    addNickName(sender)
    addPlainText("送了1个")
    addIcon(giftName, "local://image/gift_background?name=gift_background_image")
    // couponNum and couponName are interpolated straight into the plain text.
    addPlainText("获得${couponNum}个${couponName}")
    return build()
}
