/*
 * Shows the same LED-text gift with Android views instead of GL drawing. loadLedTextBitmap builds
 * the LED bitmap at the scaled text-area size and sets display_time from the rule's speed.
 * addGiftImage loads the background bitmap asynchronously and only then creates or reuses a
 * LedTextView and adds it, hidden, to the parent at the given index. startGiftAnimation shows the
 * view, afterBeginningAnimation starts it scrolling with the prepared loader, and
 * onGiftAnimationEnd releases the view and detaches it. Nothing is drawn on the GL surface, and
 * onChildTextureDraw leaves zIndex unchanged.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.utils.AnimateResourceLoader;
import com.teldafen.mobile.meipai.gift.animation.utils.LedBitmapLoader;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.animation.view.LedTextView;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.imageloader.ImageLoader;

public class GiftLedTarget extends GiftTarget {
    private LedTextView mLedTextView;
    private LedBitmapLoader mLedBitmapLoader;

    private ViewGroup.LayoutParams mImageParams;

    public GiftLedTarget() {
        super(false);
    }

    public void loadLedTextBitmap(int width, int height, float displayScale, GiftMessage message, GiftRule giftRule, Bitmap suffixBitmap) {
        mLedBitmapLoader = new LedBitmapLoader(BasicConfig.getInstance().getAppContext());
        mLedBitmapLoader.setTextSize(32);
        mLedBitmapLoader.setText(message.getAnchorName());
        mLedBitmapLoader.setDotColor(Color.WHITE, Color.TRANSPARENT);
        // The text area is the gift size minus the rule's padding on each side.
        width = width - giftRule.padding_left - giftRule.padding_right;
        height = height - giftRule.padding_top - giftRule.padding_bottom;

        // The bitmap is built at the scaled size, and moveDis and display_time below use the
        // same scaled width.
        width = (int) (width * displayScale);
        height = (int) (height * displayScale);
        mLedBitmapLoader.createLedBitmap(width, height, suffixBitmap);
        if (giftRule.speed > 0) {
            float moveDis = width / giftRule.speed;
            // Same rule as the GL version: time for the text to cross the area width plus its own
            // width at width / speed per unit of time.
            giftRule.display_time = (int) ((width + mLedBitmapLoader.getLedWidth()) / moveDis);
        }
    }

    @Override
    protected void addGiftImage(final Context context, final ViewGroup parentView, final float startX, final float startY, final int index) {
        String giftViewUrl = getGiftImagePath();
        // The view is created and added only when the bitmap arrives. On failure nothing is added:
        // the material is reported and the gift ends, as the GL version does.
        AnimateResourceLoader.getInstance().loadBitmap(giftViewUrl, new ImageLoader.BitmapLoadListener() {
            @Override
            public void onLoadFailed(Exception e) {
                onGiftImageLoadFailed();
            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                // The view and its layout params are made once and kept after the gift ends, so a
                // later load reuses them.
                if (mLedTextView == null) {
                    mLedTextView = new LedTextView(context);
                    mImageParams = new ViewGroup.LayoutParams(getGiftImageWidth(), getGiftImageHeight());
                } else {
                    // A reused view gets its rotation, alpha and scale reset, along with the
                    // layout size for the current image.
                    mLedTextView.setRotation(0);
                    mLedTextView.setAlpha(1f);
                    mLedTextView.setScaleX(1f);
                    mLedTextView.setScaleY(1f);
                    mImageParams.width = getGiftImageWidth();
                    mImageParams.height = getGiftImageHeight();
                }
                mLedTextView.setImageBitmap(bitmap);
                // Padding is scaled by mImageScale to match the image's drawn size; casting
                // truncates each value.
                int paddingLeft = (int) (mGiftRule.padding_left * mImageScale);
                int paddingRight = (int) (mGiftRule.padding_right * mImageScale);
                int paddingTop = (int) (mGiftRule.padding_top * mImageScale);
                int paddingBottom = (int) (mGiftRule.padding_bottom * mImageScale);
                mLedTextView.setLedingPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                mLedTextView.setSpeed(mGiftRule.speed);
                // Added but hidden; startGiftAnimation makes it visible.
                mLedTextView.setVisibility(View.GONE);
                mLedTextView.setTranslationX(startX);
                mLedTextView.setTranslationY(startY);
                // Inserted at the given index to keep its place in the parent's child order.
                parentView.addView(mLedTextView, index, mImageParams);

            }
        });
    }

    @Override
    protected Object getGiftImage() {
        return mLedTextView;
    }

    @Override
    public void startGiftAnimation(GiftRule giftRule) {
        super.startGiftAnimation(giftRule);
        // mLedTextView exists only after onResourceReady has run, so the background bitmap must
        // have loaded before this call.
        mLedTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean afterBeginningAnimation() {
        if (super.afterBeginningAnimation()) {
            // Uses the loader from loadLedTextBitmap, which must have been called earlier.
            mLedTextView.start(mLedBitmapLoader);
            return true;
        }
        return false;
    }

    @Override
    protected void onGiftAnimationEnd() {
        // In STATE_ENDED the view is neither released nor removed.
        if (mCurrentState == STATE_ENDED) {
            return;
        }
        if (mLedTextView != null) {
            mLedTextView.release();
            // The view is detached only if it still has a parent; the field is kept for reuse by
            // the next load.
            if (mLedTextView.getParent() != null) {
                ((ViewGroup) mLedTextView.getParent()).removeView(mLedTextView);
            }
            mLedTextView.setVisibility(View.GONE);

        }
        super.onGiftAnimationEnd();
    }

    @Override
    public int onChildTextureDraw(GlAnimationView view, int zIndex) {
        // No GL layers, so no z slots are used.
        return zIndex;
    }
}
