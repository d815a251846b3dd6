/*
 * Draws six copies of one star bitmap on a canvas, spreading them from the view centre to fixed
 * fractional target points with an overshoot, then rocking them side to side. startAnimation runs
 * a 460 ms ValueAnimator that drives the shared progress field and invalidates while
 * isTranslateAnimation is true. Once it ends, onDraw rotates the bitmap a few degrees per frame
 * and reposts drawRunnable every 30 ms, which keeps the rocking going. setVisibility and
 * onDetachedFromWindow stop that loop and cancel a running animator.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;

/**
 *  星星动画
 */
@SuppressLint("MissingBraces")
public class GuardStarView extends View {
    /**
     * The animator counts from 0 to 460; values over 400 fold back, so the last 60 units pull the
     * stars back toward their targets.
     */
    private final int SCALE_ANIMATION_DURATION = 400;
    private final int SCALE_ANIMATION_BACK = 60; // 回弹部分
    // 重绘间隔
    private final int DELAY_DURATION = 30;

    // 星星大小
    private final int[] starSizeArray = {DeviceUtils.dip2px(20), DeviceUtils.dip2px(20), DeviceUtils.dip2px(23), DeviceUtils.dip2px(26), DeviceUtils.dip2px(36), DeviceUtils.dip2px(30)};
    // 目标点scale 根据目标点与原点的差值动态计算星星的终点
    private final ScalePoint[] targetPointScaleArray = {
            new ScalePoint(0.14f, 0.27f),
            new ScalePoint(0.65f, 0.12f),
            new ScalePoint(0.2f, 0.5f),
            new ScalePoint(0.82f, 0.35f),
            new ScalePoint(0.5f, 0.48f),
            new ScalePoint(0.6f, 0.68f),
    };

    private Paint paint;
    /**
     * Decoded once in init; if it is null, onDraw draws nothing and posts no further frames.
     */
    private Bitmap bitmap;

    /**
     * Kept so startAnimation can skip calls while it runs and detach can cancel it.
     */
    private ValueAnimator valueAnimator;
    /**
     * Folded progress in the range 0 to 400 that onDraw reads for both position and size.
     */
    private int animatedValue;

    /**
     * Reused for every star on every frame instead of allocating new rects in onDraw.
     */
    private Rect srcRect = new Rect();
    private Rect targetRect = new Rect();

    // 转动相关
    private final int MAX_ROTATE = 16;
    /**
     * Each frame turns 4 degrees, so going from -16 to +16 takes eight 30 ms frames.
     */
    private final int ROTATE_SPEED = 4;
    /**
     * Rocking direction and angle persist across frames; startAnimation resets the angle to 0.
     */
    private boolean isLeftRotate = true;
    private int currentRotate = 0;
    private Matrix matrix = new Matrix();

    /**
     * True while the spread animation runs; onDraw then draws the plain bitmap and posts no redraw
     * of its own.
     */
    private boolean isTranslateAnimation = false;

    public GuardStarView(Context context) {
        super(context);
        init();
    }


    public GuardStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuardStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        try {
            // On failure the bitmap stays null and the view draws nothing.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_guard_love_star);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1、旋转的实现
     * 2、大小平移
     *
     * @param canvas
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also skips the repost at the end, so a hidden view stops its redraw loop.
        if (bitmap == null || getVisibility() != VISIBLE)
            return;

        Bitmap rotateBitmap = null;
        //平移动画结束后左右摆动
        if (!isTranslateAnimation) {
            // The angle goes 0, -4, -8, -12, -16, flips, climbs to +16, flips again, and so keeps
            // rocking between -16 and +16.
            if (isLeftRotate) {
                currentRotate -= ROTATE_SPEED;
                if (Math.abs(currentRotate) >= MAX_ROTATE)
                    isLeftRotate = false;
            } else {
                currentRotate += ROTATE_SPEED;
                if (Math.abs(currentRotate) >= MAX_ROTATE)
                    isLeftRotate = true;
            }

            matrix.reset();
            // Adding 360 keeps the angle positive for the modulo below; a rotated createBitmap
            // returns a larger bitmap that fits the turned image.
            matrix.postRotate(360 + currentRotate);
            //返回的位图是根据一个源位图和一个3×3矩阵作为输入来创建的。
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        for (int index = 0; index < starSizeArray.length; index++) {  //6个star
            //根据大小变化计算位置
            int size = starSizeArray[index];  //星星尺寸
            // Position reaches its target at 340, where the size factor 0.5 + 340 / 680 is exactly
            // 1; at 400 they overshoot to about 1.18 and 1.09.
            float scale = ((float) animatedValue) / 340f;   //平移进度
            float bitmapSizeScale = 0.5f + (((float) animatedValue) / 2) / 340f;
            ScalePoint scalePoint = targetPointScaleArray[index];
            int left, top, right, bottom;
            // Interpolates from the centred spot to width * x; e.g. width 500, size 60, x 0.14:
            // from 220 toward 70, giving 145 at half progress.
            left = (int) ((getWidth() - size) / 2f + ((getWidth() * scalePoint.x) - ((getWidth() - size) / 2f)) * scale);
            top = (int) ((getHeight() - size) / 2f + ((getHeight() * scalePoint.y) - ((getHeight() - size) / 2f)) * scale);
            // Right and bottom come from the scaled size, so each star grows outward from its
            // top-left corner.
            right = (int) (left + size * bitmapSizeScale);
            bottom = (int) (top + size * bitmapSizeScale);

            targetRect.set(left, top, right, bottom);

            if (!(isTranslateAnimation)) {
                Bitmap bmp = bitmap;
                if (rotateBitmap != null)
                    bmp = rotateBitmap;
                //四个角旋转后的宽度
                int nSize = (int) (size * Math.sin(Math.PI / 180 * ((360 + currentRotate) % 90)) + size * Math.cos(Math.PI / 180 * ((360 + currentRotate) % 90)));
                // nSize is the bounding width of a square of side size turned by the angle modulo
                // 90; at -16 that is 74 degrees, 0.961 + 0.276, so 60 becomes 74.
                srcRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
                //按旋转后的尺寸扩展目标区域
                targetRect.set(targetRect.left - (nSize - size) / 2, targetRect.top - (nSize - size) / 2, targetRect.right + (nSize - size) / 2, targetRect.bottom + (nSize - size) / 2);

                // The rect was widened by half the growth on each side, so the larger rotated
                // bitmap is drawn without being squashed.
                canvas.drawBitmap(bmp, srcRect, targetRect, paint);
            } else {
                // During the spread, stars are drawn unrotated at the scaled size.
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

                canvas.drawBitmap(bitmap, srcRect, targetRect, paint);
            }
        }

        // Redraws post themselves 30 ms apart for as long as the view stays visible and has a
        // bitmap.
        if (!isTranslateAnimation)
            removeOrPostMessage(true);  //重新绘制
    }

    /**
     * Restarts from the centre; a call while the animator is still running is ignored.
     */
    public void startAnimation() {
        if (valueAnimator != null) {
            if (valueAnimator.isRunning())
                return;
        }

        currentRotate = 0;
        animatedValue = 0;
        // Stops the rocking loop so the spread draws only on animator updates.
        removeOrPostMessage(false);
        isTranslateAnimation = true;
        valueAnimator = ValueAnimator.ofInt(0, SCALE_ANIMATION_DURATION + SCALE_ANIMATION_BACK);  //  超出400 是为了 60 的回弹
        // With a decelerating curve the stars move fastest at the start.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(SCALE_ANIMATION_DURATION + SCALE_ANIMATION_BACK);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //超过 400 的部分用 400 减去取余结果折返，形成回弹
                animatedValue = (int) animation.getAnimatedValue();
                // Example: raw 430 gives 400 - 30 = 370; the final raw value 460 gives 340, where
                // every star sits exactly on its target.
                animatedValue = animatedValue > SCALE_ANIMATION_DURATION ? SCALE_ANIMATION_DURATION - animatedValue % SCALE_ANIMATION_DURATION : animatedValue;
                invalidate(); //系统重绘
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // The rocking begins at the next onDraw; since end also fires after a cancel,
                // cancelling switches to rocking as well.
                isTranslateAnimation = false;
            }
        });

        valueAnimator.start();
    }

    /**
     * Each run triggers onDraw, which posts this runnable again while rocking.
     */
    private Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);

        // Becoming visible posts a frame that restarts the rocking; any other value clears the
        // pending frame, and a running spread is cancelled below.
        removeOrPostMessage(visibility == VISIBLE);
        if (visibility != VISIBLE && (valueAnimator != null && valueAnimator.isRunning()))
            valueAnimator.cancel();   //不可见时候取消
    }

    /**
     * Removing first keeps at most one drawRunnable pending; when the view is not attached there
     * is no handler, so nothing happens.
     */
    private void removeOrPostMessage(final boolean isPost) {
        if (getHandler() == null)
            return;

        getHandler().removeCallbacks(drawRunnable);
        if (isPost)
            getHandler().postDelayed(drawRunnable, DELAY_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeOrPostMessage(false);
        // Also removed through the View itself, which does not rely on getHandler.
        removeCallbacks(drawRunnable);

        if (valueAnimator == null)
            return;

        // Cancelling fires the end listener, which switches the flag back to the rocking state.
        if (valueAnimator.isRunning())
            valueAnimator.cancel();

    }

    /**
     * Fractions of the view width and height giving each star's target top-left corner when
     * progress reaches 340.
     */
    private class ScalePoint {
        float x;
        float y;

        ScalePoint(final float x, final float y) {
            this.x = x;
            this.y = y;
        }
    }
}
