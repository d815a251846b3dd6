package com.teldafen.mobile.meipai.pk.event;

/**
 * 客户端本地 切磋模块倒计时结束
 */
public class EventCountDownFinished {
}
