/*
 * Fans gift messages out to a list of registered animation decoders and keeps them in step with
 * playback and layout changes. Sending walks the decoders in registration order and stops at the
 * first whose dispatchGiftMessage accepts the input, so the order of registerDecoder calls sets
 * precedence. The dispatcher, created only by the true-flag constructor, calls back into
 * findDecoderDealGiftMessage, which uses the same first-match rule. Pause, margin, size,
 * orientation, clear and release calls go to every decoder. The static helpers turn a combo count
 * and a weight into the gift value used for ranking.
 */
package com.teldafen.mobile.meipai.gift.controller;

import android.content.res.Configuration;

import com.teldafen.mobile.meipai.gift.animation.decoder.INGiftAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.utils.GiftTargetRecyclePool;
import com.teldafen.mobile.meipai.gift.dispatcher.GiftMessageDispatcher;

import java.util.ArrayList;

public class GiftAnimateController implements GiftMessageDispatcher.IGiftDispatcherListener {

    /**
     * Starts as portrait, so a first onConfigurationChanged with portrait does nothing.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Null after the no-argument constructor or a false flag, so every use is null-checked and
     * getGiftMessageDispatcher may return null.
     */
    private GiftMessageDispatcher mMessageDispatcher;

    private ArrayList<INGiftAnimateDecoder> mDecoderList = new ArrayList<>();

    public GiftAnimateController() {

    }

    public GiftAnimateController(boolean isLiveController) {
        if (isLiveController) {
            mMessageDispatcher = new GiftMessageDispatcher(this);
        }
    }

    /**
     * 注册解码器
     *
     * @param decoder
     */
    public void registerDecoder(INGiftAnimateDecoder decoder) {
        if (decoder != null) {
            // Duplicates are not filtered, so a decoder registered twice receives every broadcast
            // twice.
            mDecoderList.add(decoder);
        }
    }

    /**
     * 发送礼物消息
     *
     * @param messages
     * @return
     */
    public boolean sendGift(ArrayList<GiftMessage> messages) {
        // Returns true as soon as one decoder takes the whole list, and later decoders are not
        // asked; false means none accepted it, including when no decoder is registered.
        boolean result = false;
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            if (decoder.dispatchGiftMessage(messages)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 发送礼物消息
     *
     * @param message
     * @return
     */
    public boolean sendGift(GiftMessage message) {
        // Same first-match rule as the list overload, applied to a single message.
        boolean result = false;
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            if (decoder.dispatchGiftMessage(message)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 清除
     */
    public void clear() {
        // Clears on-screen and queued state but keeps the decoders registered, unlike release.
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            decoder.clear();
        }
        if (mMessageDispatcher != null) {
            mMessageDispatcher.clear();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Afterwards the list is empty, so every broadcast is a no-op until decoders are
        // registered again; the shared recycle pool singleton is also emptied for all of its
        // users.
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            decoder.release();
        }
        mDecoderList.clear();
        if (mMessageDispatcher != null) {
            mMessageDispatcher.release();
        }
        GiftTargetRecyclePool.getInstance().clear();
    }

    /**
     * 暂停与播放
     *
     * @param isPause
     */
    public void setPause(boolean isPause) {
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            decoder.setPause(isPause);
        }
    }

    /**
     * 更新底部边距
     *
     * @param marginBottom
     */
    public void setBottomMargin(int marginBottom) {
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            decoder.setBottomMargin(marginBottom);
        }
    }

    /**
     * 更新尺寸
     *
     * @param width
     * @param height
     */
    public void onDisplaySizeChanged(int width, int height) {
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            decoder.onDisplaySizeChanged(width, height);
        }
    }

    public void onConfigurationChanged(int newOrientation) {
        // Only a real change acts, and the screen is cleared before any decoder is told the new
        // orientation.
        if (mOrientation != newOrientation) {
            mOrientation = newOrientation;
            clearScreen();

            for (int i = 0; i < mDecoderList.size(); i++) {
                INGiftAnimateDecoder decoder = mDecoderList.get(i);
                decoder.onConfigurationChanged(newOrientation);
            }
        }
    }

    /**
     * 查询礼物消息派发到哪一个动画解码器处理
     *
     * @param message
     */
    @Override
    public INGiftAnimateDecoder findDecoderDealGiftMessage(GiftMessage message) {
        // Called by the dispatcher; returns the first non-null decoder whose check accepts the
        // message, or null when none does.
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            if (null != decoder && decoder.checkGiftMessageFitDecoder(message)) {
                return decoder;
            }
        }
        return null;
    }

    /**
     * Does the same work as clear().
     */
    public void clearScreen() {
        for (int i = 0; i < mDecoderList.size(); i++) {
            INGiftAnimateDecoder decoder = mDecoderList.get(i);
            decoder.clear();
        }
        if (mMessageDispatcher != null) {
            mMessageDispatcher.clear();
        }
    }

    /**
     * Returns -1 for a null message; otherwise returns the value computed from its combo end and
     * weight.
     */
    public static int getGiftValue(GiftMessage giftMessage) {
        if (giftMessage != null) {
            int comboTo = giftMessage.getComboTo();
            int weight = giftMessage.getWeight();
            return computeGiftValue(comboTo, weight);
        }
        return -1;
    }

    public static int computeGiftValue(int comboTo, int weight) {
        // Example: comboTo 5 and weight 10 give 50, while a comboTo of 0 or less gives the plain
        // weight 10.
        if (comboTo > 0) {
            return comboTo * weight;
        } else {
            return weight;
        }
    }

    public GiftMessageDispatcher getGiftMessageDispatcher() {
        return mMessageDispatcher;
    }
}
