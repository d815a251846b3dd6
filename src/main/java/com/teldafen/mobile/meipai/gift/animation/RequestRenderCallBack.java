package com.teldafen.mobile.meipai.gift.animation;

/**
 * 动画负责人请求必要的UI刷新
 */
public interface RequestRenderCallBack {

    /**
     * 一次性刷新
     */
    void requestInvalidate();

    /**
     * 开启刷新任务
     */
    void requestAutoInvalidate();
}
