/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.teldafen.mobile.meipai.gift.animation.callback;

public interface VipAnimBannerCallback {
    /**
     * 礼物横幅消失监听
     */
    void onBannerDismissed();
}
