/*
 * Holds the data for one barrage: the owner id used to filter it, the sender fields shown in the
 * bubble and used on click, and the content. The avatar bitmap is filled in after the image loads,
 * and toString feeds the logs.
 */
package com.teldafen.mobile.meipai.danmaku;

import android.graphics.Bitmap;

public class BarrageEntity {

    public long barrageOwnerId = 0;//弹幕的所有者
    public long senderId = 0;//发送者id
    public String senderNickname = "";//发送者名字
    public String senderAvatar = "";//发送者头像
    public Bitmap avatarBitmap = null;//设置了头像之后，传入Bitmap，用户避免重复加载网络图片

    public String sendContent = "";//弹幕内容
    public String style = "1";//推荐风格:1

    @Override
    public String toString() {
        return "BarrageEntity{" +
                "barrageOwnerId=" + barrageOwnerId +
                ", senderId=" + senderId +
                ", senderNickname='" + senderNickname + '\'' +
                ", senderAvatar='" + senderAvatar + '\'' +
                ", avatarBitmap=" + avatarBitmap +
                ", sendContent='" + sendContent + '\'' +
                ", style='" + style + '\'' +
                '}';
    }
}
