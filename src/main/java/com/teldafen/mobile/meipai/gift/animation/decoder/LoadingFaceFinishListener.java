/*
 * Callback interface with one method that takes no arguments.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder;

/**
 * 是否加载完成
 */
public interface LoadingFaceFinishListener {
    void onLoadingEffectListener();
}
