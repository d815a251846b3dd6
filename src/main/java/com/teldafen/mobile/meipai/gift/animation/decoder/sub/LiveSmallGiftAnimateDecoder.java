/*
 * Shows small live gifts in two slots, top and bottom, each pairing a GiftTarget view with the
 * GiftMessage it shows or is waiting to show, and hands egg messages to a LiveEggAnimateDecoder.
 * An incoming gift first extends a combo already in a slot. Otherwise it takes a slot only if it
 * is worth more than that slot's gift. Targets for chosen gifts are loaded on a thread pool, then
 * posted back to a main-looper handler, which keeps each result only if its slot still expects the
 * same message. Slots are swapped so the more valuable gift sits higher. An egg whose gift is not
 * yet visible is parked on the gift message and played once the gift appears.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.decoder.AbstractAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.utils.DipUtils;
import com.teldafen.mobile.meipai.gift.controller.GiftAnimateController;
import com.yy.mobile.config.BasicConfig;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.NamedRunnable;

public class LiveSmallGiftAnimateDecoder extends AbstractAnimateDecoder {

    private static final String TAG = "LiveSmallGiftAnimateDec";

    private GiftTarget mGiftTop;

    private GiftMessage mGiftMessageTop;

    private GiftTarget mGiftBottom;

    private GiftMessage mGiftMessageBottom;

    private Handler mHandler;

    /**
     * Starts as 160 in dip and is converted to pixels in the constructor; it is the x position of
     * every gift target.
     */
    private float LIVE_GIFT_LEFT_PADDING = 160f;

    /**
     * Pixel height of a user info group: half of it centres the gift vertically, and the top slot
     * is moved up by all of it plus the item offset.
     */
    private float smallGiftItemHeight;

    // 2gift之间的间隔
    private float smallGiftItemOffset;

    /**
     * Shares the parent view group; its attach listener lets it look up the slot target that an
     * egg should hang on.
     */
    private LiveEggAnimateDecoder mLiveEggAnimateDecoder;

    /**
     * Bottom margins cached per orientation; a value still at or below zero is recomputed, so the
     * landscape value of 0 is fetched again on each call.
     */
    private float mPortGiftOffsetEventFragment;
    private float mLandGiftOffsetEventFragment;

    /**
     * The egg decoder is built before setGiftParamsWithOrientation runs, because that call passes
     * the bottom margin to it.
     */
    public LiveSmallGiftAnimateDecoder(Context context, ViewGroup parent) {
        super(context, parent);
        mLiveEggAnimateDecoder = new LiveEggAnimateDecoder(context, parent);
        mLiveEggAnimateDecoder.setLiveEggAttachListener(mEggAttachListener);
        mHandler = new Handler(Looper.getMainLooper());
        Resources res = context.getResources();

        smallGiftItemHeight = res.getDimension(R.dimen.meipai_live_live_gift_user_info_group_height);

        LIVE_GIFT_LEFT_PADDING = DipUtils.dip2px(LIVE_GIFT_LEFT_PADDING);

        smallGiftItemOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
        // 2gift可以放满屏幕
        marginTop = 0;

        setGiftParamsWithOrientation(Configuration.ORIENTATION_PORTRAIT);
    }


    /**
     * Targets are shifted using the old mHeight before it is overwritten. The y position is linear
     * in height, so the shift equals h minus the old height: a drop from 1920 to 1080 moves each
     * gift up by 840 px.
     */
    @Override
    public void onDisplaySizeChanged(int w, int h) {
        mLiveEggAnimateDecoder.onDisplaySizeChanged(w, h);
        updateGiftYPosition(mGiftTop, mHeight, h);
        updateGiftYPosition(mGiftBottom, mHeight, h);
        mWidth = w;
        mHeight = h;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // The scale is refreshed only in portrait, so a landscape resize keeps the previous
            // value.
            mScreenScale = mWidth / (float) BASE_WIDTH;
        }
    }

    @Override
    public void onConfigurationChanged(int orientation) {
        super.onConfigurationChanged(orientation);
        setGiftParamsWithOrientation(orientation);
    }

    @Override
    public boolean dispatchGiftMessage(ArrayList<GiftMessage> giftMessageList) {
        return super.dispatchGiftMessage(giftMessageList);
    }

    /**
     * Egg messages go to the egg decoder only while their gift is visible; otherwise false is
     * returned and the egg may stay parked on the gift message.
     */
    @Override
    public boolean dispatchGiftMessage(GiftMessage giftMessage) {
        boolean fitDecoder = checkGiftMessageFitDecoder(giftMessage);
        if (!fitDecoder) {
            return false;
        }
        if (giftMessage.getGift_type() == mLiveEggAnimateDecoder.desireGiftMessageType()) {
            if (isNeedEggDecoderTodoEggAnimation(giftMessage)) {
                return mLiveEggAnimateDecoder.dispatchGiftMessage(giftMessage);
            } else {
                return false;
            }
        }
        return dealWithGiftMessage(giftMessage);
    }

    @Override
    public boolean checkGiftMessageFitDecoder(GiftMessage giftMessage) {
        // Accepts both this decoder's small gift type and the egg type, so eggs reach
        // dispatchGiftMessage.
        return giftMessage != null && (giftMessage.getGift_type() == desireGiftMessageType()
                || giftMessage.getGift_type() == mLiveEggAnimateDecoder.desireGiftMessageType());
    }

    @Override
    public int desireGiftMessageType() {
        return GIFT_TYPE_SMALL;
    }

    @Override
    protected float getGiftViewHeight() {
        return mHeight - marginTop - marginBottom;
    }

    @Override
    public boolean dealWithGiftMessage(GiftMessage giftMessage) {
        return dealWithTwoGiftMessage(giftMessage, null);
    }

    /**
     * Only the first two messages are used; a null or empty list returns true without doing
     * anything.
     */
    @Override
    public boolean dealWithGiftMessage(ArrayList<GiftMessage> giftMessages) {
        if (giftMessages != null && giftMessages.size() > 0) {
            GiftMessage gift1 = giftMessages.get(0);
            GiftMessage gift2 = null;
            if (giftMessages.size() > 1) {
                gift2 = giftMessages.get(1);
            }
            return dealWithTwoGiftMessage(gift1, gift2);
        }
        return true;
    }

    /**
     * The top slot is checked before the bottom by doublehit id. If the matching slot has no
     * target yet, or its target was dismissed, the egg is stored on that gift message and false is
     * returned so playEggIfNeed can send it later. True means a matching target is on screen; no
     * match also yields false.
     */
    private boolean isNeedEggDecoderTodoEggAnimation(GiftMessage giftMessage) {
        boolean result = false;
        //直播小礼物的专辑彩蛋跟着礼物走，如果彩蛋消息对应的小礼物未展示，则把彩蛋挂在礼物消息上
        String eggDoubleHitId = giftMessage.getDoublehitId();
        if (null != mGiftMessageTop
                && !TextUtils.isEmpty(mGiftMessageTop.getDoublehitId())
                && mGiftMessageTop.getDoublehitId().equals(eggDoubleHitId)) {
            if (null == mGiftTop || mGiftTop.isImageTargetDismiss()) {
                mGiftMessageTop.setEggMessage(giftMessage);
                return false;
            }
            result = true;
        }

        if (!result && null != mGiftMessageBottom
                && !TextUtils.isEmpty(mGiftMessageBottom.getDoublehitId())
                && mGiftMessageBottom.getDoublehitId().equals(eggDoubleHitId)) {
            if (null == mGiftBottom || mGiftBottom.isImageTargetDismiss()) {
                mGiftMessageBottom.setEggMessage(giftMessage);
                return false;
            }
            result = true;
        }

        return result;
    }

    /**
     * Both positions are computed as a bottom slot; the top offset would cancel in the difference
     * anyway.
     */
    private void updateGiftYPosition(GiftTarget target, int oldHeight, int height) {
        if (target == null) {
            return;
        }
        float lastGiftY = getLiveGiftYPosition(oldHeight,
                target.getGiftImageHeight(), false);
        float giftY = getLiveGiftYPosition(height, target.getGiftImageHeight(),
                false);
        target.updateGiftPosition(giftY - lastGiftY);
    }

    /**
     * At density 2, with height 1920, marginBottom 400, item height 100 and image height 60 in
     * portrait: 1920 - 400 - 0 - 80 + 60 = 1500. The top slot also subtracts 100 + 40 and gets
     * 1360.
     */
    private float getLiveGiftYPosition(int height, int imageHeight, boolean isTop) {
        float topMargin = isTop ? smallGiftItemHeight + smallGiftItemOffset : 0;

        float giftHeight = height - marginBottom - topMargin - (smallGiftItemHeight + imageHeight) / 2;
        if (isLandscape()) {
            giftHeight += DipUtils.dip2px(9f);
        } else {
            giftHeight += DipUtils.dip2px(30f);
        }
        return giftHeight;
    }

    public boolean isLandscape() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns true when paused or given nothing. Each combo match sets its gift to null, so a gift
     * consumed by one slot is not placed again by a later step.
     */
    public boolean dealWithTwoGiftMessage(GiftMessage gift1, GiftMessage gift2) {
        if (mIsPause || (gift1 == null && gift2 == null)) {
            return true;
        }
        boolean result = false;
        if (updateComboPointIfExits(mGiftTop, gift1)) {
            result = true;
            if (gift1 != null) {
                playEggIfNeed(gift1);
            }
            gift1 = null;
        }
        if (updateComboPointIfExits(mGiftTop, gift2)) {
            result = true;
            if (gift2 != null) {
                playEggIfNeed(gift2);
            }
            gift2 = null;
        }
        if (updateComboPointIfExits(mGiftBottom, gift1)) {
            result = true;
            if (gift1 != null) {
                playEggIfNeed(gift1);
            }
            gift1 = null;
        }
        if (updateComboPointIfExits(mGiftBottom, gift2)) {
            result = true;
            if (gift2 != null) {
                playEggIfNeed(gift2);
            }
            gift2 = null;
        }
        // A replaceable target is recycled, which frees the slot. With no target yet, a load is
        // pending: a gift of the same combo raises the pending comboTo, so the loaded target shows
        // the highest count. With no match, the pending message is cleared, so onPostExecuteLive's
        // identity check discards the load.
        if (mGiftTop != null) {
            if (mGiftTop.canReplace()) {
                recycleGiftTarget(mGiftTop);
                mGiftTop = null;
                mGiftMessageTop = null;
            }
        } else if (isTwoGiftMessageFromSameCombo(gift1, mGiftMessageTop)) {
            if (gift1.getComboTo() > mGiftMessageTop.getComboTo()) {
                mGiftMessageTop.setComboTo(gift1.getComboTo());
            }
            gift1 = null;
            result = true;
        } else if (isTwoGiftMessageFromSameCombo(gift2, mGiftMessageTop)) {
            if (gift2.getComboTo() > mGiftMessageTop.getComboTo()) {
                mGiftMessageTop.setComboTo(gift2.getComboTo());
            }
            gift2 = null;
            result = true;
        } else {
            // 两条消息都对不上
            mGiftMessageTop = null;
        }

        if (mGiftBottom != null) {
            if (mGiftBottom.canReplace()) {
                recycleGiftTarget(mGiftBottom);
                mGiftMessageBottom = null;
                mGiftBottom = null;
            }
        } else if (isTwoGiftMessageFromSameCombo(gift1, mGiftMessageBottom)) {
            if (gift1.getComboTo() > mGiftMessageBottom.getComboTo()) {
                mGiftMessageBottom.setComboTo(gift1.getComboTo());
            }
            gift1 = null;
            result = true;
        } else if (isTwoGiftMessageFromSameCombo(gift2, mGiftMessageBottom)) {
            if (gift2.getComboTo() > mGiftMessageBottom.getComboTo()) {
                mGiftMessageBottom.setComboTo(gift2.getComboTo());
            }
            gift2 = null;
            result = true;
        } else {
            mGiftMessageBottom = null;
        }

        // The less valuable gift is placed first, so the more valuable one then competes against
        // the weaker slot. With both slots empty, gift2 fills the bottom slot and gift1 then takes
        // the top slot.
        GiftMessage[] newGifts = new GiftMessage[2];
        if (isMoreValuableThan(gift1, gift2)) {
            putGiftsToTarget(newGifts, gift2);
            putGiftsToTarget(newGifts, gift1);
        } else {
            putGiftsToTarget(newGifts, gift1);
            putGiftsToTarget(newGifts, gift2);
        }

        calculateExpensiveGift(newGifts);
        if (newGifts[0] != null || newGifts[1] != null) {
            result = true;
            // One task loads both gifts; index 0 belongs to the top slot and index 1 to the bottom
            // slot.
            mThreadPoolExecutor.execute(new LoadGiftResourceTask("LiveSmallGiftExcutor", newGifts[0], newGifts[1]));
        }
        return result;
    }

    private boolean isTwoGiftMessageFromSameCombo(GiftMessage gift1, GiftMessage gift2) {
        if (gift1 == null || gift2 == null) {
            return false;
        }
        return gift1.getDoublehitId() != null && gift1.getDoublehitId().equals(gift2.getDoublehitId());
    }

    /**
     * Returns true whenever the message continues the combo of a visible target, so repeats are
     * consumed; the display changes only when comboTo goes up.
     */
    private boolean updateComboPointIfExits(GiftTarget target, GiftMessage message) {
        if (target == null || message == null) {
            return false;
        }

        if (target.isImageTargetDismiss()) {
            return false;
        }

        GiftMessage messageInTarget = target.getGiftMessage();
        if (messageInTarget == null || messageInTarget.getDoublehitId() == null ||
                !messageInTarget.getDoublehitId().equals(message.getDoublehitId())) {
            return false;
        }

        if (message.getComboTo() > messageInTarget.getComboTo()) {
            target.updateCombPoint(message, true);
        }
        return true;
    }

    /**
     * Ties return false; a null first argument loses and a null second argument wins.
     */
    private boolean isMoreValuableThan(GiftMessage gift1, GiftMessage gift2) {
        if (gift1 == null) {
            return false;
        }
        if (gift2 == null) {
            return true;
        }

        int giftValue1 = GiftAnimateController.getGiftValue(gift1);
        int giftValue2 = GiftAnimateController.getGiftValue(gift2);

        if (giftValue1 > giftValue2) {
            return true;
        }
        return false;
    }

    /**
     * Equal values leave isTopGiftExpensive true, so only a strictly more valuable bottom gift
     * triggers a swap. Each visible target is moved to the other slot's y when the other slot's
     * value is non-negative. The fields and newGifts are swapped so the indexes keep matching the
     * slots.
     */
    private void calculateExpensiveGift(GiftMessage[] newGifts) {
        int giftValue1 = GiftAnimateController.getGiftValue(mGiftMessageTop);
        int giftValue2 = GiftAnimateController.getGiftValue(mGiftMessageBottom);

        boolean isTopGiftExpensive = true;
        if (giftValue1 > giftValue2) {
            isTopGiftExpensive = true;
        } else if (giftValue1 < giftValue2) {
            isTopGiftExpensive = false;
        }

        if (!isTopGiftExpensive) {
            boolean changePos = false;
            if (mGiftTop != null && giftValue2 >= 0) {
                changePos = true;
                mGiftTop.updateYPostion(mGiftTop.getGiftImageTop(), getLiveGiftYPosition(mHeight, mGiftTop.getGiftImageHeight(), false));
            }

            if (mGiftBottom != null && giftValue1 >= 0) {
                changePos = true;
                mGiftBottom.updateYPostion(mGiftBottom.getGiftImageTop(), getLiveGiftYPosition(mHeight, mGiftBottom.getGiftImageHeight(), true));
            }

            if (changePos) {
                GiftTarget tmpTarget = mGiftTop;
                GiftMessage tmpMessage = mGiftMessageTop;
                mGiftTop = mGiftBottom;
                mGiftMessageTop = mGiftMessageBottom;
                mGiftBottom = tmpTarget;
                mGiftMessageBottom = tmpMessage;

                if (newGifts != null) {
                    GiftMessage gift = newGifts[0];
                    newGifts[0] = newGifts[1];
                    newGifts[1] = gift;
                }
            }
        }
    }

    /**
     * Ties between the slots make bottom the candidate. The slot's message is set at once, so the
     * second call in dealWithTwoGiftMessage compares against the updated slots.
     */
    private void putGiftsToTarget(GiftMessage[] newGifts, GiftMessage gift) {
        if (gift == null) {
            return;
        }
        if (isMoreValuableThan(mGiftMessageBottom, mGiftMessageTop)) {
            if (isMoreValuableThan(gift, mGiftMessageTop)) {
                recycleGiftTarget(mGiftTop);
                mGiftTop = null;
                newGifts[0] = gift;
                mGiftMessageTop = gift;
            }
        } else {
            if (isMoreValuableThan(gift, mGiftMessageBottom)) {
                recycleGiftTarget(mGiftBottom);
                mGiftBottom = null;
                newGifts[1] = gift;
                mGiftMessageBottom = gift;
            }
        }
    }

    /**
     * Expects the chosen slot's target to be set already. indexPos places the gift view after the
     * views of current eggs, EGG_VIEW_PARTS per egg.
     */
    public void addGiftTargetToGroup(boolean isTop) {
        GiftTarget giftTarget = isTop ? mGiftTop : mGiftBottom;
        float giftX = LIVE_GIFT_LEFT_PADDING;
        int giftImageHeight = giftTarget.getGiftImageHeight();
        float giftY = getLiveGiftYPosition(mHeight, giftImageHeight, isTop);

        int indexPos = LiveEggAnimateDecoder.EGG_VIEW_PARTS * mLiveEggAnimateDecoder.getCurrentEggGiftSize();
        giftTarget.addTo(mContext, mGiftViewGroup, giftX, giftY, indexPos, mWidth, GiftTarget.GiftFrom.LIVE);
        giftTarget.startUserInfoGroupEntranceAnim(new EntranceAnimatorListener(giftTarget));

        // 新礼物定后，再计算贵贱
        calculateExpensiveGift(null);
    }

    /**
     * Starts the gift animation once the entrance animation ends, unless the target was dismissed
     * in the meantime.
     */
    private class EntranceAnimatorListener extends AnimatorListenerAdapter {
        private GiftTarget giftTarget;

        public EntranceAnimatorListener(GiftTarget tartget) {
            giftTarget = tartget;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (giftTarget == null || giftTarget.isImageTargetDismiss()) {
                return;
            }
            giftTarget.startGiftAnimation();
            requestAutoInvalidate();
        }
    }

    /**
     * Clearing the slot messages also makes any load still in flight fail the identity check in
     * onPostExecuteLive.
     */
    @Override
    public void clear() {
        recycleGiftTarget(mGiftTop);
        recycleGiftTarget(mGiftBottom);
        mGiftTop = null;
        mGiftBottom = null;
        mGiftMessageTop = null;
        mGiftMessageBottom = null;
        mLiveEggAnimateDecoder.clear();
    }

    /**
     * Removing handler callbacks drops pending onPostExecuteLive posts before the pool is shut
     * down.
     */
    @Override
    public void release() {
        super.release();
        mHandler.removeCallbacksAndMessages(null);
        mLiveEggAnimateDecoder.release();

        mThreadPoolExecutor.shutdownNow();
        mThreadPoolExecutor = null;
    }

    private static final int CORE_POOL_SIZE_DECODER = 5;

    private static final int MAXIMUM_POOL_SIZE_DECODER = 50;

    private static final long KEEP_ALIVE_TIME_DECODER = 30;

    /**
     * Five core threads; the queue has no bound, so submitted tasks wait there when the core
     * threads are busy.
     */
    private ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE_DECODER, MAXIMUM_POOL_SIZE_DECODER,
            KEEP_ALIVE_TIME_DECODER, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                    e.execute(r);
                }
            });

    /**
     * Captures the two messages at submission time; the loaded targets are kept in fields that the
     * main thread reads after the post.
     */
    private class LoadGiftResourceTask extends NamedRunnable {
        private GiftMessage mGiftMessageFirst;
        private GiftMessage mGiftMessageSecond;

        private GiftMessage giftTop;
        private GiftTarget targetTop;
        private GiftMessage giftBottom;
        private GiftTarget targetBottom;

        public LoadGiftResourceTask(String name, GiftMessage firstGift, GiftMessage secondGift) {
            super(name);
            mGiftMessageFirst = firstGift;
            mGiftMessageSecond = secondGift;
        }

        /**
         * loadGiftImageTarget runs on a pool thread; only the posted runnable touches the slots,
         * on the main looper.
         */
        @Override
        protected void execute() {
            System.currentTimeMillis();
            giftTop = mGiftMessageFirst;
            giftBottom = mGiftMessageSecond;

            if (giftTop != null) {
                targetTop = loadGiftImageTarget(giftTop);
            }
            if (giftBottom != null) {
                targetBottom = loadGiftImageTarget(giftBottom);
            }
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecuteLive();
                    }
                });
            }
        }

        /**
         * The == check accepts a result only if the slot still expects this exact message object.
         * A failed load (null target) empties that slot's message.
         */
        private void onPostExecuteLive() {
            if (giftTop != null && giftTop == mGiftMessageTop) {
                if (targetTop != null) {
                    mGiftTop = targetTop;
                    addGiftTargetToGroup(true);
                    playEggIfNeed(mGiftMessageTop);
                } else {
                    mGiftMessageTop = null;
                }
            }
            //bottom一样的
            if (giftBottom != null && giftBottom == mGiftMessageBottom) {
                if (targetBottom != null) {
                    mGiftBottom = targetBottom;
                    addGiftTargetToGroup(false);
                    playEggIfNeed(mGiftMessageBottom);
                } else {
                    mGiftMessageBottom = null;
                }
            }
        }
    }

    /**
     * The egg is detached before the check, so it is not dispatched twice;
     * isNeedEggDecoderTodoEggAnimation may park it again if the target is gone.
     */
    private void playEggIfNeed(GiftMessage giftMessage) {
        //需要检查是否有彩蛋待播放，如果有，跟着礼物走一起发过去播放
        GiftMessage giftEggMessage = giftMessage.getEggMessage();
        if (null != giftEggMessage) {
            giftMessage.setEggMessage(null);
            if (isNeedEggDecoderTodoEggAnimation(giftMessage)) {
                mLiveEggAnimateDecoder.dispatchGiftMessage(giftEggMessage);
            }
        }
    }

    /**
     * Returns the target of the slot whose message shares the egg's doublehit id, checking top
     * first; null when neither slot matches or the target is not loaded yet.
     */
    private LiveEggAnimateDecoder.ILiveGiftEggAttachListener mEggAttachListener = new LiveEggAnimateDecoder.ILiveGiftEggAttachListener() {
        @Override
        public GiftTarget findEggTargetAttachOn(GiftMessage giftEggMessage) {
            GiftTarget littleGiftTarget = null;
            String eggDoubleHitId = giftEggMessage.getDoublehitId();
            if (null != mGiftMessageTop && !TextUtils.isEmpty(mGiftMessageTop.getDoublehitId())
                    && mGiftMessageTop.getDoublehitId().equals(eggDoubleHitId)) {
                littleGiftTarget = mGiftTop;
            } else if (null != mGiftMessageBottom && !TextUtils.isEmpty(mGiftMessageBottom.getDoublehitId())
                    && mGiftMessageBottom.getDoublehitId().equals(eggDoubleHitId)) {
                littleGiftTarget = mGiftBottom;
            }
            return littleGiftTarget;
        }
    };

    /**
     * 根据横竖屏设置礼物栈高度
     */
    private void setGiftParamsWithOrientation(int orientation) {
        // The margin is handed to the egg decoder truncated to int.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPortGiftOffsetEventFragment <= 0) {
                mPortGiftOffsetEventFragment = getGiftMaringOffset(orientation);
            }
            marginBottom = mPortGiftOffsetEventFragment;
        } else {
            if (mLandGiftOffsetEventFragment <= 0) {
                mLandGiftOffsetEventFragment = getGiftMaringOffset(orientation);
            }
            marginBottom = mLandGiftOffsetEventFragment;
        }
        mLiveEggAnimateDecoder.setBottomMargin((int) marginBottom);
    }

    /**
     * 获取礼物栈离底部高度
     */
    private float getGiftMaringOffset(int orientation) {
        // Portrait lifts the gift stack by 50dp plus the chat list height; landscape uses no
        // margin.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int size = DipUtils.dip2px(50);
            int chatListHeight = (int) (BasicConfig.getInstance().getAppContext().getResources().getDimension(R.dimen.new_chatlist_height));
            return size + chatListHeight;
        } else {
            return 0;
        }
    }
}
