/*
 * Draws a gift as a background image plus a scrolling strip of LED-style text (the message's
 * anchor name) on a GlAnimationView. loadLedTextBitmap has to run first: it builds the LED bitmap
 * and the mLedBitmapTarget, sizes the text area and derives the scroll rate and the rule's
 * display_time. addGiftImage then creates the background target and records the horizontal
 * anchors. Drawing starts with startGiftAnimation and scrolling with afterBeginningAnimation. Each
 * onChildTextureDraw draws the background, moves the LED texture window by the elapsed time and
 * draws it above. onGiftAnimationEnd releases the loader and drops both targets.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.utils.LedBitmapLoader;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.animation.view.opengl.TextureIdManager;
import com.yy.mobile.config.BasicConfig;

/**
 * GL实现
 */
public class GiftLedGLTarget extends GiftTarget implements GlImageTarget.OnLoadImageFailedListener {
    private GlImageTarget mLedBitmapTarget;
    private GlImageTarget mBackgroundTarget;
    private LedBitmapLoader mLedBitmapLoader;

    /**
     * Pixels the text moves per millisecond of animation time, set only when giftRule.speed is
     * positive.
     */
    private float mMoveDis; //移动距离
    /**
     * X offset of the LED bitmap's left edge from the left edge of the text area; it runs from
     * mWidth down to minus the LED width.
     */
    private int mScroll; //滚动距离
    private int mWidth;
    private int mHeight;
    private float mBackGroundLeft;
    private float mBackGroundMid;
    /**
     * Time of the previous LED frame, so each frame moves by the delta since the last one.
     */
    private long mLedStartTime;
    private float mOffsetX;

    /**
     * Gates all drawing in onChildTextureDraw; isStartPlayLed gates only scrolling and the LED
     * layer.
     */
    private boolean isVisible = false;
    private boolean isStartPlayLed;

    public GiftLedGLTarget() {
        super(true);
    }

    public void loadLedTextBitmap(int width, int height, float displayScale, GiftMessage message, GiftRule giftRule, Bitmap suffixBitmap) {
        mLedBitmapLoader = new LedBitmapLoader(BasicConfig.getInstance().getAppContext());
        mLedBitmapLoader.setTextSize(32);
        mLedBitmapLoader.setText(message.getAnchorName());
        mLedBitmapLoader.setDotColor(Color.WHITE, Color.TRANSPARENT);

        // The text area is the gift size minus the rule's padding on each side.
        mWidth = width - giftRule.padding_left - giftRule.padding_right;
        mHeight = height - giftRule.padding_top - giftRule.padding_bottom;


        if (displayScale < 1) {
            int w = (int) (mWidth * displayScale);
            int h = (int) (mHeight * displayScale);
            mLedBitmapLoader.createLedBitmap(w, h, suffixBitmap);
        } else {
            mLedBitmapLoader.createLedBitmap(mWidth, mHeight, suffixBitmap);
            // When displayScale is at least 1, the bitmap is made at the unpadded size and only
            // its reported size is scaled afterwards.
            mLedBitmapLoader.setLedBitmapSize((int) (mLedBitmapLoader.getLedWidth() * displayScale), (int) (mLedBitmapLoader.getLedHeight() * displayScale));
        }

        // Compound assignment truncates to int, so from here on mWidth and mHeight are the scaled
        // text-area size.
        mWidth *= displayScale;
        mHeight *= displayScale;

        mLedBitmapTarget = new GlImageTarget();
        mLedBitmapTarget.setIsDrawWhenLoadBitmap(false);
        TextureIdManager.TextureData data = new TextureIdManager.TextureData();
        data.bitmap = mLedBitmapLoader.getLedBitmap();
        // Supplying texture data directly makes GlImageTarget.createTextureData skip the resource
        // lookup.
        mLedBitmapTarget.setTextureData(data);
        mLedBitmapTarget.setLayoutParams(mWidth, mHeight);

        if (giftRule.speed > 0) {
            // Example: mWidth 600 and speed 300 give 2 px/ms; with a 400 px LED bitmap,
            // display_time = (600 + 400) / 2 = 500, the time for the text to enter at the right
            // edge and fully leave at the left.
            mMoveDis = mWidth / giftRule.speed;
            giftRule.display_time = (int) ((mWidth + mLedBitmapLoader.getLedWidth()) / mMoveDis);
        }
    }

    @Override
    protected void addGiftImage(Context context, ViewGroup parentView, float startX, float startY, int index) {
        String imageUrl = getGiftImagePath();
        mBackgroundTarget = new GlImageTarget();
        mBackgroundTarget.setOnLoadImageFailedListener(this);
        mLedBitmapTarget.setIsDrawWhenLoadBitmap(false);
        mBackgroundTarget.setLayoutParams(getGiftImageWidth(), getGiftImageHeight());
        // GlImageTarget draws at translation plus x/y, so the half sizes put the background's
        // center at start plus half its size.
        mBackgroundTarget.setX(getGiftImageWidth() / 2);
        mBackgroundTarget.setY(getGiftImageHeight() / 2);
        mBackgroundTarget.setTranslationX(startX);
        mBackgroundTarget.setTranslationY(startY);
        mBackgroundTarget.addDrawable(imageUrl);
        //LedTarget自身的原点是mBackgroundTarget左上角, 故这里设置translate使其原点重合(X，Y的translate不一样，需要分开处理)
        mLedBitmapTarget.setY(mBackgroundTarget.getY() + startY);

        // Left edge of the text area in view coordinates: the gift's start plus the left padding
        // scaled like the image.
        mBackGroundLeft = startX + mGiftRule.padding_left * mImageScale;
        // The background's horizontal center, the pivot used by refreshLedBitmapScale.
        mBackGroundMid = startX + mBackgroundTarget.getX();


        // Both flags are cleared so nothing draws until startGiftAnimation and the text does not
        // move until afterBeginningAnimation.
        isVisible = false;
        isStartPlayLed = false;
    }

    @Override
    protected Object getGiftImage() {
        return mBackgroundTarget;
    }

    @Override
    public void startGiftAnimation(GiftRule giftRule) {
        super.startGiftAnimation(giftRule);
        isVisible = true;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (mLedBitmapTarget != null) {
            mLedBitmapTarget.setAlpha(alpha);
        }
    }

    @Override
    protected boolean afterBeginningAnimation() {
        if (super.afterBeginningAnimation()) {
            isStartPlayLed = true;
            // The text starts just past the right edge, so the first visible width is zero.
            mScroll = mWidth;
            mLedStartTime = AnimationUtils.currentAnimationTimeMillis();
            return true;
        }
        return false;
    }

    private void nextLedFrame() {
        if (isStartPlayLed && mGiftRule != null && mLedBitmapLoader != null && mLedBitmapTarget != null) {
            int ledBitmapWidth = mLedBitmapLoader.getLedWidth();
            // Once the text has fully left on the left side, it wraps back to the right edge.
            if (mScroll <= -ledBitmapWidth) {
                mScroll = mWidth;
            }
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            long passTime = currentTime - mLedStartTime;
            mLedStartTime = currentTime;


            int startUV = 0;
            float leftX = mBackGroundLeft;
            // Pixels to move this frame, the per-millisecond rate times the milliseconds since the
            // last frame.
            int width = (int) (mMoveDis * passTime);

            mScroll = Math.max(mScroll - width, -ledBitmapWidth);
            // A negative scroll means the text's head is cut off at the left edge. Example: mWidth
            // 300, LED width 400, scroll -100 gives width 300 and U from 0.25 to 1.0. A scroll of
            // 200 gives width 100 starting 200 px in, with U from 0 to 0.25.
            if (mScroll < 0) {
                width = Math.min(ledBitmapWidth + mScroll, mWidth);
                startUV = -mScroll;
            } else {
                width = Math.min(mWidth - mScroll, ledBitmapWidth);
                leftX += mScroll;
            }

            int endUV = startUV + width;

            if (mLedBitmapTarget != null) {
                mLedBitmapTarget.setLayoutParams(width, mLedBitmapTarget.getHeight());
                // The translation is the visible strip's horizontal center.
                mLedBitmapTarget.setTranslationX(leftX + width / 2);
                // Offset of that center from the background's center, kept unscaled so
                // refreshLedBitmapScale can scale it.
                mOffsetX = mLedBitmapTarget.getTranslationX() - mBackGroundMid;
                if (mLedBitmapTarget.getScaleX() != 1f) {
                    refreshLedBitmapScale(mLedBitmapTarget.getScaleX());
                }
                // Only the visible slice of the bitmap is mapped, as normalized U, over its full
                // height.
                mLedBitmapTarget.setTextureMapping((float) startUV / ledBitmapWidth, 0, (float) endUV / ledBitmapWidth, 1);
            }
        }
    }

    @Override
    protected void onGiftAnimationEnd() {
        // In STATE_ENDED nothing is released and the superclass is not notified.
        if (mCurrentState == STATE_ENDED) {
            return;
        }
        if (mLedBitmapLoader != null) {
            mLedBitmapLoader.release();
        }
        // Clearing the background target makes a later onLoadFailed callback do nothing.
        mLedBitmapTarget = null;
        mBackgroundTarget = null;
        mLedBitmapLoader = null;
        isVisible = false;
        isStartPlayLed = false;
        super.onGiftAnimationEnd();
    }

    @Override
    public void updateGiftPosition(float dis) {
        super.updateGiftPosition(dis);
        // The LED target follows vertical moves only in STATE_STARTING and STATE_DISPLAYING.
        if (mCurrentState == STATE_STARTING || mCurrentState == STATE_DISPLAYING) {
            if (mLedBitmapTarget != null) {
                // Adds the move to the current value, so repeated calls add up.
                mLedBitmapTarget.setTranslationY(mLedBitmapTarget.getTranslationY() + dis);
            }
        }
    }

    private void refreshLedBitmapScale(float scaleX) {
        if (mLedBitmapTarget != null) {
            mLedBitmapTarget.setScaleX(scaleX);
            mLedBitmapTarget.setScaleY(scaleX);
            // Scales the strip's offset around the background's center. Example: center 200,
            // offset 50, scale 0.5 gives 225.
            float translationX = mBackGroundMid + mOffsetX * scaleX;
            mLedBitmapTarget.setTranslationX(translationX);
        }
    }

    @Override
    public int onChildTextureDraw(GlAnimationView view, int zIndex) {
        // Returns zIndex unchanged so later targets reuse the slots.
        if (!isVisible) {
            return zIndex;
        }
        if (mBackgroundTarget != null) {
            mBackgroundTarget.onTextureDraw(view, zIndex++);
        }
        // Advanced before drawing, so the LED layer uses this frame's elapsed time; it is drawn
        // one z slot above the background.
        nextLedFrame();
        if (isStartPlayLed && mLedBitmapTarget != null) {
            mLedBitmapTarget.onTextureDraw(view, zIndex++);
        }
        return zIndex;
    }

    @Override
    public void onLoadFailed() {
        // Ignored after the end, when the background was cleared; the helper ignores STATE_ENDED.
        if (mBackgroundTarget != null) {
            onGiftImageLoadFailed();
        }
    }
}
