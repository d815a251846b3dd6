/*
 * Scrolls a bitmap from a LedBitmapLoader from right to left through the padded area of an image
 * view, wrapping around once it has fully left. start schedules a Timer task every 20 ms that
 * moves mScroll and computes the source and destination rectangles. onDraw sizes the area on first
 * use and draws that slice. The timer thread and the UI thread share the scroll state and
 * rectangles under the view's monitor, and the task asks for redraws with postInvalidate. release
 * stops the timer, zeroes the size so the next draw re-measures, and releases the loader.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.teldafen.mobile.meipai.gift.animation.BasicTransformations;
import com.teldafen.mobile.meipai.gift.animation.utils.LedBitmapLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>led文字跑马灯效果</p>
 */

public class LedTextView extends AppCompatImageView implements BasicTransformations {

    /**
     * Each tick is 20 ms. mMoveDis is in pixels per millisecond, so one tick moves mMoveDis * 20
     * pixels.
     */
    private static final int REFRESH_INTERVAL = 1000 / 50; //50fps

    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    private Rect mSrcRect = new Rect();
    private Rect mDstRect = new Rect();
    /**
     * 可绘制区域宽度
     */
    private int mWidth;
    /**
     * 可绘制区域高度
     */
    private int mHeight;
    /**
     * 文字移动速度
     */
    private float mSpeed;
    /**
     * 文字移动距离
     */
    private float mMoveDis;

    private Timer mGifTimer;
    private TimerTask mGifTimerTask;
    /**
     * The x of the bitmap's left edge relative to the drawable area. It starts at mWidth, just off
     * the right side.
     */
    private int mScroll;
    private LedBitmapLoader mLedBitmapLoader;

    public LedTextView(Context context) {
        super(context);
    }

    public LedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置速度
     */
    public void setSpeed(float speed) {
        // mSpeed acts as the time in milliseconds to cross the drawable width. Width 500 and speed
        // 2000 give 0.25 px/ms, which is 5 px per tick and 100 ticks to cross. A speed of 0 or
        // less makes start return without scheduling.
        this.mSpeed = speed;
    }

    private void stopGifTimer() {
        if (null != mGifTimerTask) {
            mGifTimerTask.cancel();
        }
        if (null != mGifTimer) {
            // A cancelled Timer cannot schedule again, so the fields are nulled and start builds a
            // new one.
            mGifTimer.cancel();
            mGifTimer.purge();
        }
        mGifTimerTask = null;
        mGifTimer = null;
    }

    /**
     * Stores the loader even if it returns early; a positive speed and a bitmap are needed to
     * schedule. Only a call that schedules stops the earlier timer first; after an early return it
     * keeps running until release().
     */
    public synchronized void start(LedBitmapLoader ledBitmapLoader) {
        this.mLedBitmapLoader = ledBitmapLoader;
        if (mSpeed <= 0 || mLedBitmapLoader == null || mLedBitmapLoader.getLedBitmap() == null) {
            return;
        }
        mSrcRect.top = 0;
        mSrcRect.bottom = mLedBitmapLoader.getLedBitmap().getHeight();
        // Before the first onDraw mWidth is 0, so this yields 0. onDraw recomputes it once the
        // width is known.
        mMoveDis = mWidth / mSpeed;
        stopGifTimer();
        mGifTimer = new Timer("gifTimer");
        mGifTimer.schedule(mGifTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (LedTextView.this) {
                    // Ticks before layout or after release return here without moving the text.
                    if (mLedBitmapLoader == null || mLedBitmapLoader.getLedBitmap() == null ||
                            mWidth <= 0 || mHeight <= 0) {
                        return;
                    }
                    int bitmapWidth = mLedBitmapLoader.getLedBitmap().getWidth();
                    // 图片完全移出左侧后，从右侧重新开始
                    if (mScroll <= -bitmapWidth) {
                        mScroll = mWidth;
                    }
                    //每一帧滚动几个像素点
                    int changeLength = (int) (mMoveDis * REFRESH_INTERVAL);

                    // changeLength is truncated to an int, so at under 1 px per tick the text does
                    // not move.
                    mScroll -= changeLength;
                    int visibleLen;
                    // With width 500, bitmap 800 and mScroll -100, the source starts at 100 and
                    // 500 pixels show. With mScroll 300, the source starts at 0 and min(200, 800)
                    // = 200 pixels are drawn from x 300 plus the left padding.
                    if (mScroll < 0) {
                        visibleLen = Math.min(bitmapWidth + mScroll, mWidth);
                        mSrcRect.left = -mScroll;
                        mDstRect.left = mPaddingLeft;
                    } else {
                        visibleLen = Math.min(mWidth - mScroll, bitmapWidth);
                        mSrcRect.left = 0;
                        mDstRect.left = mScroll + mPaddingLeft;
                    }
                    mSrcRect.right = mSrcRect.left + visibleLen;
                    mDstRect.right = mDstRect.left + visibleLen;
                    // This runs on the timer thread, so the redraw is posted rather than done
                    // here.
                    postInvalidate();
                }
            }
        }, 0, REFRESH_INTERVAL);
    }

    /**
     * 设置跑马灯绘制区域的padding
     */
    public void setLedingPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        this.mPaddingTop = paddingTop;
        this.mPaddingBottom = paddingBottom;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - mPaddingLeft - mPaddingRight;
        int height = getHeight() - mPaddingTop - mPaddingBottom;
        // 尺寸未初始化时（首次绘制或release后）进行初始化
        if (mWidth <= 0 || mHeight <= 0) {
            mWidth = width;
            mHeight = height;
            if (mSpeed > 0) {
                mMoveDis = mWidth / mSpeed;
            }
            // The destination's top and bottom are set only here, so padding changes apply after
            // the next re-measure.
            mDstRect.top = mPaddingTop;
            mDstRect.bottom = mPaddingTop + mHeight;
            mScroll = mWidth;
        }

        // The loader may be null (start(null) after earlier ticks), so it is checked before its
        // bitmap is read.
        if (mSrcRect.width() > 0 && mDstRect.width() > 0 && mLedBitmapLoader != null && mLedBitmapLoader.getLedBitmap() != null) {
            canvas.drawBitmap(mLedBitmapLoader.getLedBitmap(), mSrcRect, mDstRect, null);
        }
    }

    public synchronized void release() {
        // Zeroing the size makes the next onDraw re-measure; the timer itself is stopped.
        stopGifTimer();
        this.mWidth = 0;
        this.mHeight = 0;
        this.mSrcRect.set(0, 0, 0, 0);
        this.mDstRect.set(0, 0, 0, 0);
        if (mLedBitmapLoader != null) {
            mLedBitmapLoader.release();
        }
    }

}
