/*
 * Sweeps a light-card bitmap from right to left across a rounded-rectangle clip over a given
 * duration. startFlyLight sets the sweep width and duration and runs an accelerating
 * ValueAnimator, whose values drive onDraw through animatorValue and invalidate. isAnimationStart
 * gates drawing: it is set when a sweep starts and cleared when the animator ends. The animator
 * also ends after a cancel from hiding the view, from resetAni or from detaching. The bitmap is
 * released on detach and reloaded on the next attach.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.BitmapUtil;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;

public class GuardComingLight extends View {

    private static final String TAG = "GuardComingLight";
    /**
     * Holds the duration of the current sweep, and stays -1 until startFlyLight accepts one.
     */
    private long mDuration = -1;
    /**
     * Given in dp here and converted to pixels once in init.
     */
    private float mRectRadicus = 13;
    private float alpha = 1;
    private RectF mViewBound;
    private Path mPath = new Path();
    private Paint mPaint;
    private Bitmap lightBitmap;
    private int mDefaultStartPos;
    private boolean isAnimationStart;
    private ValueAnimator valueAnimator;
    private int animatorValue;
    private int viewHight;
    private int viewWidth;
    private float left;
    private int bitmap_width;

    public GuardComingLight(Context context) {
        super(context);
        init();
    }

    public GuardComingLight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        viewHight = DeviceUtils.dip2px(26);
        // bitmap_width is the offset in onDraw that puts the bitmap just inside the right edge at
        // the start and just past the left edge at the end.
        bitmap_width = DeviceUtils.dip2px(43);
        mRectRadicus = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRectRadicus, getResources().getDisplayMetrics());
        mDefaultStartPos = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefaultStartPos, getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightBitmap = BitmapUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.meipai_live_guard_light_card));
        /** 禁用硬件加速 **/
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isAnimationStart) {
            if (null == mViewBound) {
                mViewBound = new RectF(0, 0, getWidth(), getHeight());
            } else {
                mViewBound.set(0, 0, getWidth(), getHeight());
            }
            mPath.reset();
            mPath.addRoundRect(mViewBound, mRectRadicus, mRectRadicus, Path.Direction.CW);
            canvas.clipPath(mPath);
            // With viewWidth 400, mDuration 1000 and bitmap_width 86: animatorValue 0 gives left
            // 314, flush with the right edge; 500 gives 400*500/1000 = 200 and left 114; 1000
            // gives -86, fully off the left side. The product is an int and the division
            // truncates.
            left = viewWidth - (viewWidth * animatorValue / mDuration + bitmap_width);
            canvas.drawBitmap(lightBitmap, left, 0, mPaint);
        }

    }


    public void startFlyLight(final long duration, final int wideth) {
        // Rejecting these also keeps mDuration from being 0, since onDraw divides by it.
        if (duration <= 0) {
            return;
        }
        // A call while a sweep is running is ignored, including its new width and duration.
        if (valueAnimator == null || !valueAnimator.isRunning()) {
            viewWidth = wideth;
            isAnimationStart = true;
            mDuration = duration;
            // Goes through the overridden setVisibility, which never cancels the animator when
            // passed VISIBLE.
            setVisibility(View.VISIBLE);
            // Values run from 0 to duration, so animatorValue / mDuration is the accelerated
            // progress from 0 to 1.
            valueAnimator = ValueAnimator.ofInt(0, (int) duration);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    GuardComingLight.this.onAnimationUpdate(animation);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs after cancel(), so every way of stopping clears the draw flag and
                    // the progress.
                    super.onAnimationEnd(animation);
                    isAnimationStart = false;
                    animatorValue = 0;
                }
            });
            valueAnimator.start();

        }

    }

    public void resetAni() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // Only a running animator is cancelled and dropped. A finished one stays referenced
            // and is replaced by the next startFlyLight.
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view stops a running sweep, and the end listener then clears its state.
        if (visibility != View.VISIBLE && valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the bitmap released in onDetachedFromWindow so a re-attached view can draw
        // again.
        if (null == lightBitmap) {
            lightBitmap = BitmapUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.meipai_live_guard_light_card));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        if (null != lightBitmap) {
            BitmapUtil.release(lightBitmap);
            lightBitmap = null;
        }
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because the animator was built with ofInt.
        animatorValue = (Integer) animation.getAnimatedValue();
        invalidate();
    }
}
