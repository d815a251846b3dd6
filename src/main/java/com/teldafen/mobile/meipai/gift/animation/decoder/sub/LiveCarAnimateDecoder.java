/*
 * Plays one mount car entrance at a time on the car layer and keeps MountCarQueue informed. The
 * car's rule is loaded when the dispatcher checks the message, but the car is never dispatched
 * here. The dispatcher then calls doSomeWithGiftTargetByDispatcher to place the car's paths, and
 * addGiftTargetToGroup to show it. The car's dismiss listener gives back its memory and tells the
 * queue that the player is free, which lets the next car start.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.content.Context;
import android.content.res.Configuration;

import com.teldafen.mobile.meipai.gift.animation.decoder.AbstractAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.view.GiftAnimationLayout;
import com.teldafen.mobile.meipai.gift.dispatcher.GiftMessageDispatcher;
import com.teldafen.mobile.meipai.gift.dispatcher.MountCarQueue;

/**
 * 座驾进场动画：一次只播放一个座驾，素材与大礼物相同（rule.json + 图片），显示在座驾图层的显示区域中央。
 * The queue is told when the car has ended, so the next entrance can start.
 */
public class LiveCarAnimateDecoder extends AbstractAnimateDecoder {

    /**
     * Receives memory accounting and the end-of-car notices; it is never null-checked here.
     */
    private final MountCarQueue mMountCarQueue;
    /**
     * The car on screen, or null; a new car recycles this one first, so at most one is kept.
     */
    private GiftTarget mCarTarget;

    public LiveCarAnimateDecoder(Context context, GiftAnimationLayout viewGroup, MountCarQueue mountCarQueue) {
        super(context, viewGroup);
        mMountCarQueue = mountCarQueue;
    }

    @Override
    public int desireGiftMessageType() {
        return GIFT_TYPE_LARGE;
    }

    @Override
    protected float getGiftViewHeight() {
        // The car layer uses its full height, with no margins taken off.
        return mHeight;
    }

    /**
     * Cars are shown through MountCarQueue, not dispatched here.
     */
    @Override
    public boolean dealWithGiftMessage(GiftMessage giftMessage) {
        return false;
    }

    @Override
    public GiftMessageDispatcher.GiftDispatchMessage checkGiftNeedWatitForDispatch(GiftMessage giftMessage) {
        GiftMessageDispatcher.GiftDispatchMessage message = new GiftMessageDispatcher.GiftDispatchMessage();
        // Only the rule is loaded here; returning isNeedDispatch false keeps the car out of the
        // normal dispatch queue.
        message.rule = loadGiftRule(giftMessage.getGiftId(), giftMessage.getGiftLocalPath(), GIFT_RULE, giftMessage);
        message.isNeedDispatch = false;
        return message;
    }

    /**
     * Centres the moving area in the showing area; the image is centred on the path origin.
     */
    @Override
    public void doSomeWithGiftTargetByDispatcher(GiftTarget giftTarget, GiftMessageDispatcher.DispatcherAttachMessage attachMessage) {
        GiftRule rule = giftTarget.getGiftRule();
        if (rule == null) {
            return;
        }
        float screenWidth = mWidth;
        float screenHeight = getGiftViewHeight();
        float movingWidth = 0, movingHeight = 0;
        // Without a usable moving_area the moving size stays 0, so the path origin lands at the
        // centre of the showing area.
        if (rule.moving_area != null && rule.moving_area.length >= 2) {
            movingWidth = screenWidth * rule.moving_area[0];
            movingHeight = screenHeight * rule.moving_area[1];
        }
        // The showing area defaults to the whole layer and needs all four fractions to replace it.
        float showLeft = 0, showTop = 0, showWidth = screenWidth, showHeight = screenHeight;
        if (rule.showing_area != null && rule.showing_area.length >= 4) {
            showLeft = screenWidth * rule.showing_area[0];
            showTop = screenHeight * rule.showing_area[1];
            showWidth = screenWidth * rule.showing_area[2];
            showHeight = screenHeight * rule.showing_area[3];
        }
        if (!giftTarget.hasInitImagePosition()) {
            // A negative half size puts the image's centre on each path point, unless a position
            // was already set.
            giftTarget.setGiftImagePosition(-giftTarget.getGiftImageWidth() / 2, -giftTarget.getGiftImageHeight() / 2);
        }
        // The moving area is centred inside the showing area. For a 1080x1920 layer with
        // moving_area [0.5, 0.25] and showing_area [0, 0.5, 1, 0.5], the moving area is 540x480
        // and the showing area is 1080x960 at top 960, giving left 270 and top 1200.
        int left = (int) ((showWidth - movingWidth) / 2f + showLeft);
        int top = (int) ((showHeight - movingHeight) / 2f + showTop);
        giftTarget.offsetGiftPath(left, top, screenWidth, screenHeight);
    }

    @Override
    public void addGiftTargetToGroup(GiftTarget giftTarget) {
        if (giftTarget == null) {
            return;
        }
        // When there is nowhere to show the car, the queue still hears that the car ended, so it
        // is not left waiting.
        if (mGiftViewGroup == null || mContext == null) {
            recycleGiftTarget(giftTarget);
            mMountCarQueue.callOnGiftImageAnimDismisss();
            return;
        }
        recycleGiftTarget(mCarTarget);
        mCarTarget = giftTarget;
        mMountCarQueue.addMemoryUsage(giftTarget.getMemoryUsage());
        giftTarget.setGiftImageDismissListener(mCarDismissListener);
        // The car is added above every existing child. The 0, 0 start is only used when no image
        // position was set before.
        giftTarget.addTo(mContext, mGiftViewGroup, 0, 0, mGiftViewGroup.getChildCount(), mWidth,
                GiftTarget.GiftFrom.LARGE, mOrientation == Configuration.ORIENTATION_LANDSCAPE);
        requestAutoInvalidate();
    }

    private final GiftTarget.GiftImageDismissListener mCarDismissListener = new GiftTarget.GiftImageDismissListener() {
        @Override
        public void onGiftDismiss(GiftTarget target) {
            if (target == null) {
                return;
            }
            mMountCarQueue.reduceMemoryUsage(target.getMemoryUsage());
            // Only the current car is cleared, so a car that was already replaced cannot null out
            // its successor.
            if (target == mCarTarget) {
                mCarTarget = null;
            }
            recycleGiftTarget(target);
            // The slot is reported free and the entrance reported ended, so the queue can start
            // the next car.
            mMountCarQueue.callHasEmptyImagePlayer();
            mMountCarQueue.callOnGiftImageAnimDismisss();
        }
    };

    @Override
    public void clear() {
        // The queue is not notified here, unlike the dismiss path.
        recycleGiftTarget(mCarTarget);
        mCarTarget = null;
    }
}
