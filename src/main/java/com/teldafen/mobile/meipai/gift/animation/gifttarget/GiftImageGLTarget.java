/*
 * Shows a gift image as a GL texture instead of an Android view. addGiftImage builds a
 * GlImageTarget from GiftTarget's path and size and places it at the start translation. It stays
 * undrawn until startGiftAnimation sets it visible. For type 2 the frame parameters come from the
 * rule, and playback starts either at add or after the beginning animation, depending on
 * play_at_start. Ending clears the target so that drawing and late load failures are ignored.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;

public class GiftImageGLTarget extends GiftTarget implements GlImageTarget.OnLoadImageFailedListener {
    private GlImageTarget mGlImageTarget;
    private boolean isVisible = false;

    public GiftImageGLTarget() {
        super(true);
    }

    @Override
    protected void addGiftImage(Context context, ViewGroup parent, float startX, float startY, int layer) {
        String path = getGiftImagePath();
        int width = getGiftImageWidth();
        int height = getGiftImageHeight();
        mGlImageTarget = new GlImageTarget();
        mGlImageTarget.setOnLoadImageFailedListener(this);
        mGlImageTarget.setIsDrawWhenLoadBitmap(false);
        isVisible = false;
        mGlImageTarget.setLayoutParams(width, height);
        mGlImageTarget.addDrawable(path);
        // X and Y are the image centre, so half of the size puts the top-left corner at the
        // translation point. Integer division rounds down, for example 101 becomes 50.
        mGlImageTarget.setX(width / 2);
        mGlImageTarget.setY(height / 2);
        mGlImageTarget.setTranslationX(startX);
        mGlImageTarget.setTranslationY(startY);
        // type 2: gif
        if (mGiftRule.type == 2) {
            mGlImageTarget.setGifParams(mGiftRule.frames_number, mGiftRule.frame_rate, mGiftRule.loop_mode, mGiftRule.loop_from, mGiftRule.loop_to, mGiftRule.h_frames, mGiftRule.v_frames);
            if (mGiftRule.play_at_start) {
                startGifAnimation();
            }
        }
    }

    @Override
    protected Object getGiftImage() {
        return mGlImageTarget;
    }

    @Override
    public void startGiftAnimation(GiftRule giftRule) {
        super.startGiftAnimation(giftRule);
        isVisible = true;
    }

    @Override
    protected boolean afterBeginningAnimation() {
        if (super.afterBeginningAnimation()) {
            // This is the deferred start for a gif that was not started in addGiftImage.
            if (mGiftRule.type == 2 && !mGiftRule.play_at_start) {
                startGifAnimation();
            }
            return true;
        }
        return false;
    }

    private void startGifAnimation() {
        if (mGlImageTarget == null) {
            return;
        }
        mGlImageTarget.startGifAnimation();
    }

    @Override
    protected void onGiftAnimationEnd() {
        // Repeated end calls return here and do nothing.
        if (mCurrentState == STATE_ENDED) {
            return;
        }
        isVisible = false;
        // Once null, onChildTextureDraw skips drawing and onLoadFailed ignores late callbacks.
        mGlImageTarget = null;
        super.onGiftAnimationEnd();
    }

    @Override
    public int onChildTextureDraw(GlAnimationView glView, int zIndex) {
        // zIndex moves on by one only when an image was drawn.
        if (isVisible && mGlImageTarget != null) {
            mGlImageTarget.onTextureDraw(glView, zIndex);
            zIndex++;
        }
        return zIndex;
    }

    @Override
    public void onLoadFailed() {
        // A failure reported after the gift ended does not reach GiftTarget.
        if (mGlImageTarget == null) {
            return;
        }
        onGiftImageLoadFailed();
    }
}
