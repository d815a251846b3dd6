/*
 * Shows album easter eggs over the small combo gift they belong to. Each egg image is loaded on a
 * single background thread, so loads run one after another in arrival order. The loaded egg is
 * handed to the main thread, which asks the attach listener for its gift target. The egg is
 * centred on that gift's image, or recycled if the gift is gone or already dismissed. mEggTargets
 * tracks the eggs on screen until they dismiss, clear runs, or release stops pending work.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.decoder.AbstractAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 直播小礼物的专辑彩蛋：彩蛋跟着对应连击的小礼物走，显示在小礼物图片的中心。
 * Egg targets sit at the start of the view group, EGG_VIEW_PARTS child views each, below the small
 * gifts that LiveSmallGiftAnimateDecoder adds after them.
 */
public class LiveEggAnimateDecoder extends AbstractAnimateDecoder {

    /**
     * A GiftTarget adds this many child views: the sender group, the image and the combo.
     */
    public static final int EGG_VIEW_PARTS = 3;

    public interface ILiveGiftEggAttachListener {
        /**
         * The small gift target showing the egg's combo, or null.
         */
        GiftTarget findEggTargetAttachOn(GiftMessage giftEggMessage);
    }

    private ILiveGiftEggAttachListener mLiveEggAttachListener;
    private final ArrayList<GiftTarget> mEggTargets = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mLoadExecutor = Executors.newSingleThreadExecutor();

    public LiveEggAnimateDecoder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    public void setLiveEggAttachListener(ILiveGiftEggAttachListener listener) {
        this.mLiveEggAttachListener = listener;
    }

    @Override
    public int desireGiftMessageType() {
        return GIFT_TYPE_EGG;
    }

    @Override
    protected float getGiftViewHeight() {
        // Eggs use the layer height minus its top and bottom margins.
        return mHeight - marginTop - marginBottom;
    }

    public int getCurrentEggGiftSize() {
        return mEggTargets.size();
    }

    /**
     * Loads the egg off the main thread, then attaches it to its gift if that gift is still shown.
     */
    @Override
    public boolean dealWithGiftMessage(final GiftMessage giftMessage) {
        // True is returned even when nothing is loaded, so the message counts as handled while
        // paused or after release.
        if (mIsPause || mLoadExecutor == null) {
            return true;
        }
        mLoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final GiftTarget eggTarget = loadGiftImageTarget(giftMessage);
                if (eggTarget == null) {
                    return;
                }
                // View work must run on the main looper, so attaching is posted there after the
                // off-thread load.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        attachEgg(giftMessage, eggTarget);
                    }
                });
            }
        });
        return true;
    }

    private void attachEgg(GiftMessage giftMessage, GiftTarget eggTarget) {
        GiftTarget giftTarget = mLiveEggAttachListener != null ? mLiveEggAttachListener.findEggTargetAttachOn(giftMessage) : null;
        // The gift may have ended while the egg was loading; the egg is then recycled and never
        // shown.
        if (mGiftViewGroup == null || giftTarget == null || giftTarget.isImageTargetDismiss()) {
            recycleGiftTarget(eggTarget);
            return;
        }
        // This centres the egg on the gift image. For example, a gift image at left 100 and width
        // 200 with an egg 120 wide gives x = 100 + 40 = 140.
        float x = giftTarget.getGiftImageLeft() + (giftTarget.getGiftImageWidth() - eggTarget.getGiftImageWidth()) / 2f;
        float y = giftTarget.getGiftImageTop() + (giftTarget.getGiftImageHeight() - eggTarget.getGiftImageHeight()) / 2f;
        eggTarget.setGiftImageDismissListener(mEggDismissListener);
        mEggTargets.add(eggTarget);
        // Index 0 places the egg's parts below every gift already in the group.
        eggTarget.addTo(mContext, mGiftViewGroup, x, y, 0, mWidth, GiftTarget.GiftFrom.LARGE, isLandscape());
        requestAutoInvalidate();
    }

    private boolean isLandscape() {
        return mOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    private final GiftTarget.GiftImageDismissListener mEggDismissListener = new GiftTarget.GiftImageDismissListener() {
        @Override
        public void onGiftDismiss(GiftTarget target) {
            // remove only succeeds for a tracked egg, so an egg is recycled at most once through
            // this path.
            if (target != null && mEggTargets.remove(target)) {
                recycleGiftTarget(target);
            }
        }
    };

    @Override
    public void clear() {
        for (int i = 0; i < mEggTargets.size(); i++) {
            recycleGiftTarget(mEggTargets.get(i));
        }
        mEggTargets.clear();
    }

    @Override
    public void release() {
        super.release();
        // Dropping queued posts keeps a finished load from attaching an egg after release.
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadExecutor != null) {
            mLoadExecutor.shutdownNow();
            // A null executor makes later dealWithGiftMessage calls skip loading.
            mLoadExecutor = null;
        }
    }
}
