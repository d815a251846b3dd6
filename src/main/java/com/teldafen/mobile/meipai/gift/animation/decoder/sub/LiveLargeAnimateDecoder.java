/*
 * Runs the large, freely floating gift animations and keeps the live ones in mLargeGiftTargets,
 * sorted by gift value. Incoming messages go straight to the shared GiftMessageDispatcher.
 * checkGiftNeedWatitForDispatch marks rule types 3 and 4 for dispatch, and
 * doSomeWithGiftTargetByDispatcher picks each target's start point. addGiftTargetToGroup then
 * inserts the views in value order and adds to the dispatcher's memory count. The dismiss listener
 * takes that memory back, drops finished targets and notifies the dispatcher; subclasses only
 * decide which message level they accept.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.decoder.AbstractAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.controller.GiftAnimateController;
import com.teldafen.mobile.meipai.gift.dispatcher.GiftMessageDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * 由这个类来作为统筹， 来运作 GiftRule , 来处理大礼物的能够自由浮游的礼物动画效果。
 */
public abstract class LiveLargeAnimateDecoder extends AbstractAnimateDecoder {
    private static final String TAG = "LiveLargeAnimateDecoder";

    /**
     * 保存需要浮游动画的大礼物特效对象
     */
    private ArrayList<GiftTarget> mLargeGiftTargets ;
    /**
     * Shared with other decoders: it receives every message handed to this decoder and keeps the
     * memory usage count that add and dismiss adjust in pairs.
     */
    private GiftMessageDispatcher mGiftMessageDispatcher;
    /**
     * 每个大礼物在 view 组中占用的子 view 数量，计算插入位置时
     * 索引需要乘以3。
     */
    private static int LARGE_GIFT_VIEW_PARTS = 3;
    public LiveLargeAnimateDecoder(Context context, ViewGroup viewGroup, GiftMessageDispatcher
                                   giftMessageDispatcher) {
        super(context, viewGroup);
        mLargeGiftTargets = new ArrayList<>(10);
        mGiftMessageDispatcher = giftMessageDispatcher;
    }

    @Override
    protected float getGiftViewHeight() {
        // Uses the full height with no margins subtracted, so randomCreateStartPoint scales rule
        // areas against the whole view.
        return mHeight;
    }

    @Override
    public boolean dealWithGiftMessage(GiftMessage giftMessage) {
        // The decoder does not queue anything itself; acceptance is whatever the dispatcher
        // returns.
        return mGiftMessageDispatcher.receivedGiftMessage(giftMessage);
    }

    @Override
    public boolean dealWithGiftMessage(ArrayList<GiftMessage> giftMessages) {
        return mGiftMessageDispatcher.receivedGiftMessage(giftMessages);
    }

    @Override
    public void clear() {
        GiftTarget giftTarget = null;
        // Each target is recycled before the list is emptied, so no view stays attached after
        // clear.
        for (int i = 0; i < mLargeGiftTargets.size(); i++) {
            giftTarget = mLargeGiftTargets.get(i);
            recycleGiftTarget(giftTarget);
        }
        mLargeGiftTargets.clear();
    }

    @Override
    public int desireGiftMessageType() {
        return GIFT_TYPE_LARGE;
    }

    @Override
    public void addGiftTargetToGroup(ArrayList<GiftTarget> giftTargets) {
        if(null == mGiftViewGroup) return ;
        // Assumes this decoder's large gifts are the last size×3 children, so this is the index of
        // the first of them; for example, 8 children and 2 targets give 2.
        int baseIndexPos = mGiftViewGroup.getChildCount() - mLargeGiftTargets.size() * LARGE_GIFT_VIEW_PARTS;
        Collections.sort(giftTargets,mTargetValueComparator);
                    // 追加新的大礼物在原有的基础上
        mLargeGiftTargets.addAll(giftTargets);
        // The new batch and the merged list are both sorted by value, so a target's list index
        // matches its value rank. For example, existing A(10), C(30) plus new B(20) gives A, B, C,
        // and B's three views go in at base+3, between A's and C's.
        Collections.sort(mLargeGiftTargets, mTargetValueComparator);
        for (int i = 0; i < giftTargets.size(); i++) {
            GiftTarget giftTarget = giftTargets.get(i);
            int targetHeight = giftTarget.getGiftImageHeight();
            int targetWidth = giftTarget.getGiftImageWidth();
            // targetWidth / 2 is integer division, so odd widths lose half a pixel when centring.
            float offsetX = mWidth / 2 - targetWidth / 2;
            // Half of the height left after both margins, minus half the image; for example,
            // height 1000, margins 100 and 100, image 200 gives 300.
            float offsetY = (mHeight - marginBottom - marginTop) / 2.0f - targetHeight / 2;
            // 默认就放置到屏幕中央
            int targetIndex = getTargetIndex(giftTarget);
            giftTarget.addTo(mContext, mGiftViewGroup, offsetX, offsetY, baseIndexPos +
                    (targetIndex * LARGE_GIFT_VIEW_PARTS), mWidth,GiftTarget.GiftFrom.LARGE,mOrientation == Configuration.ORIENTATION_LANDSCAPE);
            giftTarget.setGiftImageDismissListener(mLargeGiftDismissListener);
            // Matched by reduceMemoryUsage in the dismiss listener.
            mGiftMessageDispatcher.addMemoryUsage(giftTarget.getMemoryUsage());
        }
        requestAutoInvalidate();
    }

    @Override
    public void doSomeWithGiftTargetByDispatcher(GiftTarget giftTarget,
                                                 GiftMessageDispatcher
                                                         .DispatcherAttachMessage attachMessage) {
        GiftRule giftRule = giftTarget.getGiftRule();

        boolean putOnMid = false;
        // Rule types 3 and 4 always start centred.
        if (giftRule.type == 3 || giftRule.type == 4) {
            // 类型 3、4 的大礼物固定显示到屏幕中央
            putOnMid = true;
        }
        // -1 when there is no attach message, so only an explicit arg1 of 0 counts as nothing
        // left.
        int leftSize = -1;
        if (attachMessage != null) {
            leftSize = attachMessage.arg1;
        }
        // && binds tighter than ||: the target is centred for types 3 and 4, or when no large
        // target is live and arg1 is 0; otherwise it goes to a random point.
        randomCreateStartPoint(giftTarget, putOnMid || mLargeGiftTargets.size() == 0 && leftSize == 0);
    }

    @Override
    public GiftMessageDispatcher.GiftDispatchMessage checkGiftNeedWatitForDispatch(GiftMessage
                                                                     giftMessage) {
        String animationId = giftMessage.getGiftId();
        String localPath = giftMessage.getGiftLocalPath();
        GiftRule rule = loadGiftRule
                (animationId, localPath, GIFT_RULE, giftMessage);
        GiftMessageDispatcher.GiftDispatchMessage messageResp = new GiftMessageDispatcher.GiftDispatchMessage();
        messageResp.rule = rule;
        // A null rule (nothing loaded) or any other type gives isNeedDispatch false.
        if (rule != null && (rule.type == 3 || rule.type == 4)) {
            messageResp.isNeedDispatch = true;
        } else {
            messageResp.isNeedDispatch = false;
        }
        return messageResp;
    }


    /**
     * 计算随机坐标的开始点。
     */
    private void randomCreateStartPoint(GiftTarget target, boolean randomMid) {
        GiftRule giftRule = target.getGiftRule();
        if (giftRule == null)
            return;
        Random random = new Random();
        float screenWidth = mWidth;
        float screenHeight = getGiftViewHeight();
        float gameAreaWidth = 0, gameAreaHeight = 0;
        // moving_area holds width and height fractions of the view for the region the gift moves
        // in; it stays 0×0 when absent.
        if (giftRule.moving_area != null) {
            gameAreaWidth = screenWidth * giftRule.moving_area[0];
            gameAreaHeight = screenHeight * giftRule.moving_area[1];
        }
        float showAreaLeft = 0, showAreaTop = 0, showAreaWidth;
        float showAreaHeight;
        showAreaWidth = screenWidth;
        showAreaHeight = screenHeight;
        // showing_area holds left, top, width and height as fractions; without it the whole view
        // is used.
        if (giftRule.showing_area != null) {
            showAreaLeft = screenWidth * giftRule.showing_area[0];
            showAreaTop = screenHeight * giftRule.showing_area[1];
            showAreaWidth = screenWidth * giftRule.showing_area[2];
            showAreaHeight = screenHeight * giftRule.showing_area[3];
        }

        if (!target.hasInitImagePosition()) {
            // Without a preset position the image is centred on the path origin, for example at
            // (-50, -40) for a 100×80 image.
            target.setGiftImagePosition(-target.getGiftImageWidth() / 2, -target
                    .getGiftImageHeight() / 2);
        }
        int newleft = (int) showAreaLeft, newTop = (int) showAreaTop;
        // 随机放置到指定的区域
        if (randomMid) {
            // Centres the moving area inside the showing area; for example, a width of 1000, a
            // moving width of 600 and a left of 0 give 200.
            newleft = (int) ((showAreaWidth - gameAreaWidth) / 2.0f + showAreaLeft);
            newTop = (int) ((showAreaHeight - gameAreaHeight) / 2.0f + showAreaTop);
        } else {
            // 随机放置
            int random_width = (int) (showAreaWidth - gameAreaWidth);
            int random_height = (int) (showAreaHeight - gameAreaHeight);
            newleft += (random_width > 0 ? (random.nextInt(random_width)) : 0);
            newTop += (random_height > 0 ? (random.nextInt(random_height)) : 0);
            // 优先来进行边界判断
            int checkLeft = (int)target.getGiftImageLeft(),checkRight = checkLeft + (int)target.getGiftImageWidth(), checkTop = (int)target
                    .getGiftImageTop(), checkBottom = checkTop+(int)target
                    .getGiftImageHeight();
            // Pulls the image box back inside the showing area. The left and top edges win over
            // the right and bottom through else-if. For example, showAreaLeft 0, checkLeft −50 and
            // newleft 20 give −30 < 0, so newleft becomes 50.
            if (newleft + checkLeft < showAreaLeft) {
                newleft = (int) (showAreaLeft - checkLeft);
            } else if (newleft + checkRight > showAreaLeft + showAreaWidth) {
                newleft = (int) (showAreaLeft + showAreaWidth - checkRight);
            }
            if (newTop + checkTop < showAreaTop) {
                newTop = (int) (showAreaTop - checkTop);
            } else if (newTop + checkBottom > showAreaTop + showAreaHeight) {
                newTop = (int) (showAreaTop + showAreaHeight - checkBottom);
            }
        }

        // Hands the chosen origin and the view size to the target's path.
        target.offsetGiftPath(newleft, newTop, screenWidth, screenHeight);
    }

    /**
     * 移除已经结束的动画
     */
    private void removeRecycledGiftTarget() {
        for (int i = 0; i < mLargeGiftTargets.size(); i++) {
            GiftTarget t = mLargeGiftTargets.get(i);
            // Null entries are skipped and kept.
            if (t != null && t.isImageTargetDismiss()) {
                recycleGiftTarget(t);
                mLargeGiftTargets.remove(i);
                // Stepping back after remove keeps the element that shifted into slot i from being
                // skipped.
                i--;
            }
        }
    }

    /**
     * 获取 GiftTarget 在 mLargeGiftTargets 列表中的位置
     */
    private int getTargetIndex(GiftTarget giftTarget) {
        if (giftTarget == null) return -1;
        for (int i = 0; i < mLargeGiftTargets.size(); i++) {
            GiftTarget t = mLargeGiftTargets.get(i);
            // Matches with equals; -1 means null or not present.
            if (t != null && t.equals(giftTarget)) return i;
        }
        return -1;
    }

    /**
     * 礼物排序规则，按礼物价值升序排列
     */
    private Comparator<GiftTarget > mTargetValueComparator = new Comparator<GiftTarget>() {
        @Override
        public int compare(GiftTarget lhs, GiftTarget rhs) {
            GiftMessage lMessage = lhs.getGiftMessage();
            GiftMessage rMessage = rhs.getGiftMessage();
            // If either message is null the two count as equal. Collections.sort is stable, so
            // equal values keep their earlier order.
            if(lMessage != null && rMessage != null)
                return GiftAnimateController.getGiftValue(lMessage) - GiftAnimateController.getGiftValue(rMessage);
            return 0;
        }
    };
    /**
     * 大礼物的动画结束回调
     */
    private GiftTarget.GiftImageDismissListener mLargeGiftDismissListener = new GiftTarget
            .GiftImageDismissListener() {
        @Override
        public void onGiftDismiss(GiftTarget target) {
            if (null != target) {
                // Undoes the addMemoryUsage done in addGiftTargetToGroup.
                mGiftMessageDispatcher.reduceMemoryUsage(target.getMemoryUsage());
                // 类型 3、4 的礼物消失后通知分发器
                if (target.getType() == 3 || target.getType () == 4) {
                    mGiftMessageDispatcher.callHasEmptyImagePlayer();
                }
            }
            // Prunes every dismissed target, not only this one, and does so even when target is
            // null.
            removeRecycledGiftTarget();
            // Runs after pruning, so the dispatcher sees the reduced list.
            mGiftMessageDispatcher.callOnGiftImageAnimDismisss();
        }
    };

}
