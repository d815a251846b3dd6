/*
 * Builds the text for PK notices and posts each one to the local user only, as a Notice-type
 * channel message through sendToSelf. Each method logs under TAG, picks a text, and builds and
 * sends it inside an MPCMTextFactory.create block. The two result methods map an integer code to a
 * fixed text. The object keeps no state other than TAG.
 */
package com.teldafen.mobile.meipai.pk.utils

import com.teldafen.mobile.meipai.chat.codec.MPCMTextFactory
import com.teldafen.mobile.meipai.chat.codec.buildNotice
import com.teldafen.mobile.meipai.chat.codec.sendToSelf
import com.teldafen.mobile.meipai.chat.codec.toChannelMessage
import com.teldafen.mobile.meipai.chat.message.ChannelMessageType
import com.yy.mobile.util.log.MLog

/**
 * PK通知管理
 */
object PkChannelMsgSendUtils {

    private const val TAG = "PkChannelMsgSendUtils"

    // PK开始的通知
    fun pkStartNotice(leftName: String, rightName: String) {
        MLog.info(TAG, "[PK][对战开始公告]")
        val msg = "主播与${rightName}开启了PK大作战，快来和主播并肩作战"
        MPCMTextFactory.create {
            val vo = buildNotice(msg)
            vo.toChannelMessage(ChannelMessageType.Notice).sendToSelf()
        }
    }

    // PK本场 最佳助攻
    fun pkBestHelperNotice(num: Long, uid: Long) {
        MLog.info(TAG, "[PK][本场最佳公告]")
        val msg = "在本次PK中，为主播壕送$num，成为本场最佳助攻"
        // The factory gets the uid here, and the block puts the sender's nickname before the plain
        // text, so the notice reads as a name followed by the gifted amount.
        MPCMTextFactory.create(uid) {
            addNickName(sender)
            addPlainText(msg)
            val vo = build()
            vo.toChannelMessage(ChannelMessageType.Notice).sendToSelf()
        }
    }

    // PK结果的通知：0表示平局，2表示败北，其他都为胜利
    fun pkResultNotice(resultCode: Int) {
        MLog.info(TAG, "[PK][结果的公告]")
        // Victory is the default: code 2 gives the loss text, code 0 gives the draw text, and any
        // other value, such as 1 or -1, keeps this text.
        var msg = "PK结束,恭喜主播取得了胜利"
        if (resultCode == 2) {
            msg = "PK结束，太遗憾了,主播惜败此局"
        } else if (resultCode == 0) {
            msg = "PK结束,主播实力相当,平局收尾"
        }

        MPCMTextFactory.create {
            val vo = buildNotice(msg)
            vo.toChannelMessage(ChannelMessageType.Notice).sendToSelf()
        }
    }

    // PK对方异常中断，提前结束,结果公告：2 表示败北，其他都为胜利
    fun pkUnNomalEndNotice(resultCode: Int) {
        MLog.info(TAG, "[PK][提前结束结果的公告]")
        // Only code 2 replaces this text. Any other value, 0 included, gives the
        // opponent-interrupted victory text, because this method has no draw case.
        var msg = "对方异常中断, PK结束,主播获得胜利"
        if (resultCode == 2) {
            msg = "PK结束，太遗憾了,主播惜败此局"
        }
        MPCMTextFactory.create {
            val vo = buildNotice(msg)
            vo.toChannelMessage(ChannelMessageType.Notice).sendToSelf()
        }
    }

}
