/*
 * Contract for gift animation decoders. A message is type-checked, dispatched, handled, turned
 * into a GiftTarget through a GiftRule, and added to a view group. The interface also takes
 * display size, orientation, pause and bottom-margin inputs, plus dispatcher hooks for waiting and
 * attaching extra data.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder;

import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.dispatcher.GiftMessageDispatcher;

import java.util.ArrayList;

public interface INGiftAnimateDecoder {
    /**
     * 检查是否符合动画解码器
     */
    boolean checkGiftMessageFitDecoder(GiftMessage giftMessage);

    /**
     * Batch form of the type check; AbstractAnimateDecoder judges a list by its first element.
     */
    boolean checkGiftMessageFitDecoder(ArrayList<GiftMessage> giftMessages);

    /**
     * 通知可显示区域尺寸改变
     *
     * @param width  可显示区域宽度
     * @param height 可显示区域高度
     */
    void onDisplaySizeChanged(int width, int height);

    /**
     * AbstractAnimateDecoder compares this value with Configuration.ORIENTATION_PORTRAIT and
     * applies it at the next display size change.
     */
    void onConfigurationChanged(int orientation);

    /**
     * 分发礼物
     */
    boolean dispatchGiftMessage(GiftMessage giftMessage);

    boolean dispatchGiftMessage(ArrayList<GiftMessage> giftMessages);

    /**
     * 实际处理礼物信息
     */
    boolean dealWithGiftMessage(GiftMessage giftMessage);

    boolean dealWithGiftMessage(ArrayList<GiftMessage> giftMessages);

    /**
     * 加载礼物资源
     */
    GiftTarget loadGiftImageTarget(GiftMessage giftMessage);

    /**
     * 加载礼物资源
     */
    GiftTarget loadGiftImageTarget(GiftMessage giftMessage, GiftRule giftRule);

    /**
     * In AbstractAnimateDecoder, ruleName is a file name resolved inside localPath, and a missing
     * file gives null.
     */
    GiftRule loadGiftRule(String giftId, String localPath, String ruleName,
                          GiftMessage giftMessage);

    /**
     * 将礼物资源添加到view group
     *
     * @param giftTarget 礼物资源
     */
    void addGiftTargetToGroup(GiftTarget giftTarget);

    /**
     * 将礼物资源添加到view group
     *
     * @param giftTargets 礼物资源
     */
    void addGiftTargetToGroup(ArrayList<GiftTarget> giftTargets);

    /**
     * AbstractAnimateDecoder's release calls clear first, then drops its context and view group.
     */
    void clear();

    void release();

    /**
     * 当前解码器需要处理的礼物消息类型
     */
    int desireGiftMessageType();

    void setPause(boolean pause);

    /**
     * 设置下边距
     *
     * @param bottomMargin 下边距
     */
    void setBottomMargin(int bottomMargin);

    /**
     * 检测礼物是否需要进行等待或者验证
     */
    GiftMessageDispatcher.GiftDispatchMessage checkGiftNeedWatitForDispatch(GiftMessage giftMessage);

    /**
     * Empty by default in AbstractAnimateDecoder.
     */
    void doSomeWithGiftTargetByDispatcher(GiftTarget giftTarget,
                                          GiftMessageDispatcher.DispatcherAttachMessage attachMessage);
}
